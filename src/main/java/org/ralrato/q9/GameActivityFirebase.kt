/*
 * Writes one player's board for a game into the realtime database as soon as the class is built,
 * under exist_games, then the username, then the game id. The nine pit counts go to c1 through c9,
 * the kazan to q1, the end-of-game marker to kerek and a minute stamp to movetime. Only the q1
 * write has a listener. When it succeeds, a redraw instance passes the full id to gafComplete and
 * runs the callback, and any other instance writes t1.
 */
package org.ralrato.q9

import com.google.firebase.Firebase
import com.google.firebase.database.database

class GameActivityFirebase(
    gafOtaus: List<Int>,
    gafQazan: Int,
    gafTuzdyq: Int,
    gafGameId: String,
    gafUsername: String,
    gafAllId: String,
    gafRedrawTaqta: Boolean,
    gafEndedGame: String,
    gafCallback: () -> Unit
) {
    init {
                    val dbUrl = "https://example-project-default-rtdb.europe-west1.firebasedatabase.example"
                    val existGames = Firebase.database(dbUrl).getReference("exist_games")
                    System.out.println("GameActivityFirebase, gafUsername: " + gafUsername)
                    val userGames = existGames.child(gafUsername)
                    System.out.println("GameActivityFirebase, gafGameId: " + gafGameId)
                    val database = userGames.child(gafGameId)
                    // Whole minutes since the epoch with an m prefix, so 120000 ms gives "m2".
                    database.child("movetime").setValue("m" + (System.currentTimeMillis() / 1000 / 60))

                    // gafOtaus needs at least nine entries or this indexing throws, and entries
                    // past the ninth are never written.
                    database.child("c1").setValue(gafOtaus[0])
                    database.child("c2").setValue(gafOtaus[1])
                    database.child("c3").setValue(gafOtaus[2])
                    database.child("c4").setValue(gafOtaus[3])
                    database.child("c5").setValue(gafOtaus[4])
                    database.child("c6").setValue(gafOtaus[5])
                    database.child("c7").setValue(gafOtaus[6])
                    database.child("c8").setValue(gafOtaus[7])
                    database.child("c9").setValue(gafOtaus[8])
                    database.child("kerek").setValue(gafEndedGame)

                    database.child("q1").setValue(gafQazan).addOnSuccessListener {
                        if (gafRedrawTaqta) {
                            gafComplete(gafAllId)
                            gafCallback()
                        } else database.child("t1").setValue(gafTuzdyq)
                    }
    }
}
