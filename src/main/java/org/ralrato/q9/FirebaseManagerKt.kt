/*
 * Holds the shared prefViewModel, which FirebaseManager assigns before reading it, and the single
 * fmJoinViewModel that every FirebaseManager fills. It also holds the aging rules for wait_games.
 * Entries over three days old get marked, and marked entries are removed a day after marking.
 */
package org.ralrato.q9

import com.google.firebase.Firebase
import com.google.firebase.database.database

lateinit var prefViewModel: PrefViewModel

val fmJoinViewModel = JoinViewModel()

fun CheckOutdated(inData: MutableMap<String,String>) {
    // Marks the first wait game older than three days (in minutes) for deletion
        val kez = System.currentTimeMillis() / 1000 / 60
        for ((outerkey, innervalue) in inData) {
            // 3*24*60 = 4320 minutes. For example, now = 28,333,333 and stamp = 28,328,000 gives
            // 5,333, which is over 4320, so that entry is marked.
            if(kez.toInt()-innervalue.toInt()>3*24*60) {
                DeleteMarkExecute(outerkey,kez.toInt())
                break
            }
        }
}

fun DeleteMarkExecute(inData: String, kez: Int){
    val database = Firebase.database("https://example-project-default-rtdb.europe-west1.firebasedatabase.example")
    val myRef = database.getReference("wait_games")
    myRef.child(inData).child("dengei").setValue("todelete")
    myRef.child(inData).child("kez").setValue("m"+kez)
}


fun DeleteExecute(inGameId: String, inKez: String){

    val kezNow = System.currentTimeMillis() / 1000 / 60
    val kezBefore = inKez.drop(1).toInt()            //drop the leading marker symbol
    // 24*60 = 1440 minutes, counted from the kez written when the entry was marked.
    if(kezNow.toInt()-kezBefore > 24*60){
        val database = Firebase.database("https://example-project-default-rtdb.europe-west1.firebasedatabase.example")
        val myRef = database.getReference("wait_games")
        myRef.child(inGameId).removeValue()
    }
}
