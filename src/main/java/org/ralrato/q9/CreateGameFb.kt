/*
 * Shows a confirmation toast, then writes a waiting-game record to the Realtime Database under
 * wait_games, keyed by a short id built from the user name.
 */
package org.ralrato.q9

import android.content.Context
import android.widget.Toast
import com.google.firebase.Firebase
import com.google.firebase.database.database

fun CreateWaitGameFb (context: Context, duration: Int, inUserName: String) {
    Toast.makeText(context, R.string.create_cont_confirm, Toast.LENGTH_LONG).show()
    val database = Firebase.database("https://example-project-default-rtdb.europe-west1.firebasedatabase.example")
    val userName_trim = inUserName.removePrefix("user").dropLast(4) //virtual user name trim
    // For "user12345678" the trim gives "1234", and a random 56 makes "123456"; the random number
    // is not padded.
    var game_id_short = userName_trim + (0..9999).random()
    var vKezmessage = "m" + System.currentTimeMillis() / 1000 / 60
    database.getReference("wait_games").child(game_id_short).apply {
        child("gameid").setValue(game_id_short)
        child("dengei").setValue("rfu")
        child("name").setValue(inUserName)
        child("duration").setValue(duration.toString())
        child("kez").setValue(vKezmessage)
    }

}
