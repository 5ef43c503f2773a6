/*
 * Creating this object does all its work in init. It writes a fresh game record under
 * exist_games/username/gameid, then flags the wait_games entry named by gameidDeleted for
 * deletion. The record gets nine cells c1 to c9 set to 9, q1 set to 0 and t1 set to 9. It also
 * stores the passed whois, duration, kerek and qarsy values, end set to notyet, and a minute stamp
 * in movetime. The object keeps no state afterwards.
 */
package org.ralrato.q9

import com.google.firebase.Firebase
import com.google.firebase.database.database

class FireCreateNewGame(username:String="notknownyet",
                        gameid: String="notknownyet",
                        gameidDeleted: String="notknownyet",
                        inWhois:String="notknownyet", inDuration: String="notknownyet",inKerek:String="notknownyet",
                        inQarsyUserId:String="notknownyet") {
    init {
        val database =
            Firebase.database("https://example-project-default-rtdb.europe-west1.firebasedatabase.example")
        println("FireCreateNewGame, incoming Game ID is: $gameid")
        val myRef = database.getReference("exist_games")
        // Each field is its own setValue call rather than one grouped write, so the record is
        // built up field by field.
        myRef.child(username).child(gameid).child("id").setValue(gameid)
        myRef.child(username).child(gameid).child("c1").setValue(9)
        myRef.child(username).child(gameid).child("c2").setValue(9)
        myRef.child(username).child(gameid).child("c3").setValue(9)
        myRef.child(username).child(gameid).child("c4").setValue(9)
        myRef.child(username).child(gameid).child("c5").setValue(9)
        myRef.child(username).child(gameid).child("c6").setValue(9)
        myRef.child(username).child(gameid).child("c7").setValue(9)
        myRef.child(username).child(gameid).child("c8").setValue(9)
        myRef.child(username).child(gameid).child("c9").setValue(9)

        myRef.child(username).child(gameid).child("q1").setValue(0)
        myRef.child(username).child(gameid).child("t1").setValue(9)

        myRef.child(username).child(gameid).child("whois").setValue(inWhois)
        myRef.child(username).child(gameid).child("duration").setValue(inDuration)

        // The stamp is whole minutes since the Unix epoch. For example, 1,700,000,000,000 ms /
        // 1000 / 60 = 28,333,333, which is stored as m28333333.
        val kez = System.currentTimeMillis() / 1000/60
        val inputKey = "m"+kez.toString()
        myRef.child(username).child(gameid).child("movetime").setValue(inputKey)
        myRef.child(username).child(gameid).child("kerek").setValue(inKerek)
        myRef.child(username).child(gameid).child("end").setValue("notyet")
        myRef.child(username).child(gameid).child("qarsy").setValue(inQarsyUserId)

        // The wait_games entry is only flagged here, not removed. FirebaseManager later deletes a
        // flagged entry once its stamp is more than a day old.
        this.DeleteMarkExecute(gameidDeleted)
    }


    /**
     * Sets dengei to todelete and rewrites kez with the current minute. The one-day wait in
     * DeleteExecute is therefore counted from this marking.
     */
    fun DeleteMarkExecute(inData: String){
        val kez = System.currentTimeMillis() / 1000/60
        val database =
            Firebase.database("https://example-project-default-rtdb.europe-west1.firebasedatabase.example")
        val myRef = database.getReference("wait_games")
        myRef.child(inData).child("dengei").setValue("todelete")
        myRef.child(inData).child("kez").setValue("m" + kez)
    }
}
