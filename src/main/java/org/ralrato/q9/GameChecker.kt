/*
 * Runs as a background coroutine worker that reads one user's games once from exist_games. It
 * flags every game whose kerek is "me", the value GameActivity puts into the opponent's record
 * after a move that does not end the game. The one-shot listener completes a CompletableDeferred,
 * and doWork awaits it, so the worker's result follows the outcome of the read.
 */
package org.ralrato.q9

import android.content.ContentValues.TAG
import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.firebase.Firebase
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.database
import com.google.firebase.database.getValue
import kotlinx.coroutines.CompletableDeferred

class GameChecker(appContext : Context, private val params: WorkerParameters) : CoroutineWorker(appContext, params) {

    companion object {
        /**
         * The input-data key for the user id. A missing value makes the !! in doWork throw.
         */
        const val MY_USER_ID = "My_user_id"
    }

    override suspend fun doWork(): Result {

        val gcMyId = params.inputData.getString(MY_USER_ID)
        System.out.println("GameChecker, I am started do Work, gcMyId: "+gcMyId)

        val dbUrl = "https://example-project-default-rtdb.europe-west1.firebasedatabase.example"
        val database = Firebase.database(dbUrl).getReference("exist_games")
        val myFirebase = database.child(gcMyId!!)

        // The read is asynchronous, so doWork waits for it to arrive or fail before reporting.
        val readDone = CompletableDeferred<Result>()
        myFirebase.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {

                if (snapshot.exists()) {
                    // The snapshot exists
                    val firebaseData = snapshot.getValue<Map<String, Any>>()
                    gcFirebaseHandling(firebaseData)

                } else {
                    // The snapshot does not exist
                    println("GameChecker, doWork, Nothing to show")
                }
                // An absent node still reports success, and only a cancelled read reports failure.
                readDone.complete(Result.success())
            }
            override fun onCancelled(error: DatabaseError) {
                // Failed to read value
                Log.w(TAG, "Failed to read value.", error.toException())
                readDone.complete(Result.failure())
            }
        })

        return readDone.await()
    }

    fun gcFirebaseHandling(inData : Map<String, Any>?) {
        // Children that are not maps become empty maps and never match. A null value gives an
        // empty map, so nothing is checked.
        val dataMap: Map<String, Map<String, Any?>> = inData?.mapValues { (_, value) ->
            (value as? Map<String, Any?>)?.mapValues { it.value } ?: emptyMap()
        } ?: run {
            println("Error: Unable to convert Firebase data to a Kotlin map")
            emptyMap()
        }

        for (game in dataMap) {
            val myValues = dataMap[game.key]
            // createNotificationChannel runs once for each matching game, so two matches make two
            // calls.
            if (myValues?.get("kerek") == "me") {
                System.out.println("GameChecker, gcFirebaseHandler, Men zhuru kerekpin")
                NotificationHelper(applicationContext).createNotificationChannel()
            }
        }
    }
}
