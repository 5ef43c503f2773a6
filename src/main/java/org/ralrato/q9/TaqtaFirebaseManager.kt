/*
 * Loads one saved game for two players from the Realtime Database and copies it into
 * taqtaViewModel. The constructor splits its input into user, opponent and game IDs. It builds the
 * paths exist_games/<user>/<game> and exist_games/<opponent>/<game> and registers a one-shot read
 * on each. A read that finds data stores the raw map, and a handler then parses it into the fields
 * and pushes them to the view model. The two reads finish in no fixed order, but they write
 * separate fields, and a failed or empty read leaves the defaults in place.
 */
package org.ralrato.q9

import android.content.ContentValues
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.database
import com.google.firebase.database.getValue

class TaqtaFirebaseManager(inData: String) {
    var tfmQarsyTuzdyq: Int = 0
    var tfmMyQums: MutableList<Int> = mutableListOf(1, 2, 3, 4, 5, 6, 7, 8, 9)
    var tfmQarsyQums: MutableList<Int> = mutableListOf(9, 8, 7, 6, 5, 4, 3, 2, 1)
    val tfmQumsKeys: List<String> = listOf("c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8", "c9")
    var tfmMyKerek: String = "unknown_yet"
    var tfmMyQazan = 82
    var tfmQarsyQazan = 82
    var tfmMyTuzdyq = 8

    // Parts of inData: [0] my user ID, [1] opponent user ID, [2] game ID
    val gspInArray = inData.split("==")

    val database = Firebase.database("https://example-project-default-rtdb.europe-west1.firebasedatabase.example")
    val myRefExist = database.getReference("exist_games")
    val myRefTaqtaUserId = myRefExist.child(gspInArray[0])
    val myRefTaqtaQarsyUserId = myRefExist.child(gspInArray[1])
    val myRefTaqtaGameId = myRefTaqtaUserId.child(gspInArray[2])
    val myRefTaqtaQarsyGameId = myRefTaqtaQarsyUserId.child(gspInArray[2])

    var firebaseVariable: Map<String, Any?>? = null
    var firebaseQarsy: Map<String, Any?>? = null

    init {
        // Read from the database
        println("TaqtaFirebaseManager, my user ID is: " + gspInArray[0])
        println("TaqtaFirebaseManager, Game ID is: " + gspInArray[2])

        // A single-value listener fires once and then detaches, so later changes to this node are
        // not picked up.
        myRefTaqtaGameId.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    firebaseVariable = dataSnapshot.getValue<Map<String, Any?>?>()
                    tfmFirebaseHandling()
                }
            }

            override fun onCancelled(error: DatabaseError) {
                // Failed to read value
                Log.w(ContentValues.TAG, "Failed to read value.", error.toException())
            }
        })

        myRefTaqtaQarsyGameId.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    firebaseQarsy = dataSnapshot.getValue<Map<String, Any?>>()
                    tfmFirebaseHandlingQarsy()
                } else
                    println("TaqtsFirebaseManager, init, Nothing to show")
            }

            override fun onCancelled(error: DatabaseError) {
                // Failed to read value
                Log.w(ContentValues.TAG, "Failed to read value.", error.toException())
            }
        })
    }

    fun tfmFirebaseHandling() {
        for (i in 0..8) {
            // Each pit value is parsed from its string form: a stored 5 becomes "5" and then 5,
            // while a missing key gives "null" and toInt throws NumberFormatException.
            tfmMyQums[i] = firebaseVariable?.get(tfmQumsKeys[i]).toString().toInt()
        }
        tfmMyQazan = firebaseVariable?.get("q1").toString().toInt()
        tfmMyTuzdyq = firebaseVariable?.get("t1").toString().toInt()
        tfmMyKerek = firebaseVariable?.get("kerek").toString()
        // Hands this manager's own list instance to the view model, which keeps that reference as
        // is.
        taqtaViewModel.tvmSetMyqums(tfmMyQums)
        taqtaViewModel.tvmSetMyQazan(tfmMyQazan)
        taqtaViewModel.tvmSetMyTuzdyq(tfmMyTuzdyq)
        taqtaViewModel.tvmSetMyKerek(tfmMyKerek)
    }

    fun tfmFirebaseHandlingQarsy() {
        // Index i is filled from the same key as in the own-side loop, so the list keeps c1..c9
        // order; the reversal for display happens in tvmGetQarsyQums.
        for (i in 8 downTo 0) {
            tfmQarsyQums[i] = firebaseQarsy?.get(tfmQumsKeys[i]).toString().toInt()
        }
        tfmQarsyQazan = firebaseQarsy?.get("q1").toString().toInt()
        tfmQarsyTuzdyq = firebaseQarsy?.get("t1").toString().toInt()
        taqtaViewModel.tvmSetQarsyQums(tfmQarsyQums)
        taqtaViewModel.tvmSetQarsyQazan(tfmQarsyQazan)
        taqtaViewModel.tvmSetQarsyTuzdyq(tfmQarsyTuzdyq)

    }

}
