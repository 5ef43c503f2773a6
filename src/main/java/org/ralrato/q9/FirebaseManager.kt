/*
 * Reads wait_games once and builds the list of joinable games for the shared fmJoinViewModel. init
 * clears the lists and publishes them with the progress flag true, then starts an asynchronous
 * single read. When the read returns, firebaseHandling skips flagged entries and the current
 * user's own games. It collects names, durations and game ids into lists and passes the kept
 * entries' stamps to CheckOutdated. The progress flag is cleared after handling, or on failure.
 */
package org.ralrato.q9

import android.content.ContentValues
import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.Firebase
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.database

class FirebaseManager(inContext: Context, fmCallbackCount: () -> Int) {
    var firebaseVariable: Map<String, Any>? = null
    val context = inContext
    var beginner: MutableList<String> = mutableListOf()
    var duration: MutableList<String> = mutableListOf()
    var gameid: MutableList<String> = mutableListOf()
    /**
     * Keys are wait_games keys and values are kez minute stamps with the leading m removed.
     */
    val checkDate: MutableMap<String,String> = mutableMapOf()

    var fmProgressBar = true
    /**
     * Goes up once for each entry that is kept, and that count is published as the number of wait
     * games.
     */
    var outerKeyCount = 0

    init {
        beginner.clear()
        duration.clear()
        gameid.clear()
        fmProgressBar = true

        // Publishes the cleared state first, so that while the read is pending the screen shows
        // empty lists and the loading flag.
        fmJoinViewModel.jvmSetWaitGames(outerKeyCount)
        fmJoinViewModel.jvmSetListUsers(beginner)
        fmJoinViewModel.jvmSetDuration(duration)
        fmJoinViewModel.jvmSetGameid(gameid)
        fmJoinViewModel.jvmSetProgressBar(fmProgressBar)
        println("Firebase manager started")

        val database =
            Firebase.database("https://example-project-default-rtdb.europe-west1.firebasedatabase.example")
        val myRef = database.getReference("wait_games")
        // Reads once and does not listen for later changes. Another FirebaseManager must be
        // created to refresh the list.
        myRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    firebaseVariable  = snapshot.getValue(object : GenericTypeIndicator<Map<String, Any>>() {})
                    println("Wait Games list: $firebaseVariable")
                    firebaseHandling()
                }
                // Runs even when wait_games does not exist. In that case the lists stay empty and
                // only the progress flag changes.
                fmProgressBar = false //The end of loop
                fmJoinViewModel.jvmSetProgressBar(fmProgressBar)
            }

            override fun onCancelled(error: DatabaseError) {
                Log.w(ContentValues.TAG, "Failed to read value.", error.toException())
                fmProgressBar = false
                fmJoinViewModel.jvmSetProgressBar(fmProgressBar)
            }
        })
        // Called right after the listener is registered, without waiting for the read to finish.
        fmCallbackCount()
    }

    fun firebaseHandling() {

        println("incoming Data is $firebaseVariable")

        // An entry whose value is not a map becomes an empty map. innerMap["name"] is then null
        // and its string is "null".
        val myData: Map<String, Map<String, Any>> =
            firebaseVariable?.mapValues { entry -> (entry.value as? Map<String, Any> ?: emptyMap()).mapValues { it.value } }
                ?: run {
                    println("Error: Unable to convert Firebase data to a Kotlin map")
                    emptyMap()
                }
        // Once set, i stops any later flagged entry in this pass from reaching DeleteExecute. At
        // most one deletion check runs per read.
        var i = 0
        for ((outerKey, innerMap) in myData) {
            if(myData[outerKey]?.get("dengei") != "todelete") {
                var jvmMyUsername = "not_known_yet"
                // The context must be an AppCompatActivity, or this cast throws.
                prefViewModel = ViewModelProvider(context as AppCompatActivity).get(PrefViewModel::class.java)
                // The name arrives as the observer is added; it is removed at once so none pile up.
                val nameObserver = Observer<String> { jvmMyUsername = it }
                prefViewModel.getName.observe(context, nameObserver)
                prefViewModel.getName.removeObserver(nameObserver)
                // Games whose name matches the stored user name are left out, so users never see
                // their own wait games.
                if (innerMap["name"].toString() != jvmMyUsername) {
                    // Values are appended in map order. The three lists line up by index only when
                    // every kept entry has a name, duration and gameid.
                    for ((innerKey, innerValue) in innerMap) {
                        when (innerKey) {
                            "name" -> beginner.add(innerValue.toString())
                            "duration" -> duration.add(innerValue.toString())
                            "gameid" -> gameid.add(innerValue.toString())
                            "kez" -> {
                                // Drops the marker, so m28333333 becomes 28333333 for
                                // CheckOutdated.
                                checkDate[outerKey]=innerValue.toString().drop(1)
                            }
                        }
                    }
                    outerKeyCount++
                }
            } else{
                if(i==0) {
                    DeleteExecute(outerKey,myData[outerKey]?.get("kez").toString() )
                }
                i = 1
            }
        }

        // This publishes before onDataChange clears fmProgressBar, so the flag sent here is still
        // true.
        fmJoinViewModel.jvmSetWaitGames(outerKeyCount)
        fmJoinViewModel.jvmSetListUsers(beginner)
        fmJoinViewModel.jvmSetDuration(duration)
        fmJoinViewModel.jvmSetGameid(gameid)
        fmJoinViewModel.jvmSetProgressBar(fmProgressBar)
        CheckOutdated(checkDate)
    }
}
