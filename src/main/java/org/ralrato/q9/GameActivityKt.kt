/*
 * Plays one move for the local player on copies of both nine-pit lists and then saves both sides.
 * Stones from clickedOtau go across my later pits, then down the opponent's pits from 8, then up
 * my pits from 0, lap after lap, until the clicked pit holds one stone. A stone whose index
 * matches a tuzdyq goes to the matching kazan instead. A kazan passing 81 ends the game at once
 * through the callbacks. A move ending on the opponent's side is checked for a capture before both
 * boards are written through GameActivityFirebase.
 */
@file:JvmName("GameActivityKt")

package org.ralrato.q9

import android.content.Context
import android.widget.Toast

fun GameActivity(
    inMyOtaus: List<Int>,
    inQarsyOtaus: List<Int>,
    inMyQazan: Int,
    inQarsyQazan: Int,
    inMyTuzdyq: Int,
    qarsyTuzdyq: Int,
    clickedOtau: Int,
    allGameId: String,
    cbHideShadow: () -> Unit,
    cbGameover: () -> Unit,
    cbOtauClickable: () -> Unit,
    cbYouLose: () -> Unit,
    context: Context
) {
    var myOtaus = inMyOtaus.toMutableList()
    var myQazan = inMyQazan
    var myTuzdyq = inMyTuzdyq
    var qarsyOtaus = inQarsyOtaus.toMutableList()
    var qarsyQazan = inQarsyQazan
    var gameOver = false
    var endedOtau = -1
    var gameWin = "notme"
    var gameDefeat = "me"

    val qarsyOtausLength = 9

    // Every loop stops when the clicked pit holds one stone, so that stone stays behind. For
    // example, 5 stones in pit 6, with qarsyTuzdyq 8 and myTuzdyq 0, go one each to my pits 7 and
    // 8, then to the opponent's pits 8 and 7, which leaves endedOtau at 7.
    if (myOtaus[clickedOtau] > 1) {
        outerForIncr@ for (clOtau in (clickedOtau + 1 until 9)) {
            if (myOtaus[clickedOtau] <= 1) {
                break
            }
            // When qarsyTuzdyq is 8, every stone stays in my pits. Otherwise the pit at index
            // qarsyTuzdyq sends its stone to qarsyQazan, and a total of 82 ends the game as my
            // defeat.
            if (qarsyTuzdyq == 8 || qarsyTuzdyq != clOtau) {
                myOtaus[clOtau] += 1
                myOtaus[clickedOtau] -= 1
            } else {
                qarsyQazan += 1
                myOtaus[clickedOtau] -= 1
                if (qarsyQazan > 81) {
                    Toast.makeText(context, R.string.defeated, Toast.LENGTH_LONG).show()
                    gameOver = true
                    gameWin = "defeat"
                    gameDefeat = "win"
                    cbGameover()
                    cbOtauClickable()
                    cbYouLose()
                    break@outerForIncr
                }
            }
        }
        // Keeps going round the board until one stone is left in the clicked pit or the game ends.
        // Stones sown back into the clicked pit are counted apart and added once sowing ends.
        var sownIntoClicked = 0
        while ((myOtaus[clickedOtau] > 1) && !gameOver) {
            outerDecr@ for (clOtau in (8 downTo 0)) {
                if (myOtaus[clickedOtau] <= 1) {
                    break@outerDecr
                }
                // A myTuzdyq of 0 lets every stone reach the opponent. Any other value sends the
                // stone for that index into myQazan instead.
                if (myTuzdyq == 0 || myTuzdyq != clOtau) {
                    qarsyOtaus[clOtau] += 1
                    myOtaus[clickedOtau] -= 1
                } else {
                    myQazan += 1
                    myOtaus[clickedOtau] -= 1
                    if (myQazan > 81) {
                        Toast.makeText(context, R.string.winner, Toast.LENGTH_LONG).show()
                        gameOver = true
                        gameWin = "win"
                        gameDefeat = "defeat"
                        cbGameover()
                        cbOtauClickable()
                        break@outerDecr
                    }
                }
                // Holds the opponent pit that got the latest stone, so a lap that stops here
                // leaves the capture target.
                endedOtau = clOtau
            }
            outerForOuter@ for (clOtau in (0..8)) {
                if (myOtaus[clickedOtau] <= 1 || gameOver) {
                    break
                }
                // Stones passing the clicked pit are counted rather than added, so the stop test
                // sees only the stones still to sow.
                if (clOtau == clickedOtau) {
                    sownIntoClicked += 1
                    myOtaus[clickedOtau] -= 1
                } else if (qarsyTuzdyq == 8 || qarsyTuzdyq != clOtau) {
                    myOtaus[clOtau] += 1
                    myOtaus[clickedOtau] -= 1
                } else {
                    qarsyQazan += 1
                    myOtaus[clickedOtau] -= 1
                    if (qarsyQazan > 81) {
                        Toast.makeText(context, R.string.defeated, Toast.LENGTH_LONG).show()
                        gameOver = true
                        gameWin = "defeat"
                        gameDefeat = "win"
                        cbGameover()
                        cbOtauClickable()
                        cbYouLose()
                        break@outerForOuter
                    }
                }
                // Finishing on my own side clears endedOtau, so no capture is checked.
                endedOtau = -1
            }
        }
        // Example: 20 stones from pit 4 with no tuzdyq in the way go 4 to my pits 5 to 8, 9 to the
        // opponent, and 4 to my pits 0 to 3. One more is counted at pit 4 and one goes to pit 5,
        // which leaves 1, and adding the counted stone makes 2.
        myOtaus[clickedOtau] += sownIntoClicked
    } else if(myOtaus[clickedOtau] == 1) {
        // A single stone from pit 8 goes to my kazan when myTuzdyq is 8, otherwise to the
        // opponent's pit 8.
        if (clickedOtau == qarsyOtausLength-1) {
            // endedOtau becomes 8 on both branches, so the capture check runs on qarsyOtaus[8]
            // even after the stone went to myQazan.
            if (myTuzdyq == qarsyOtausLength-1) {
                myQazan += 1
                myOtaus[clickedOtau] -= 1
                if (myQazan > 81) {
                    Toast.makeText(context, R.string.winner, Toast.LENGTH_LONG).show()
                    gameOver = true
                    gameWin = "win"
                    gameDefeat = "defeat"
                    cbGameover()
                    cbOtauClickable()
                }
            }
            else {
                qarsyOtaus[qarsyOtausLength-1] += 1
                myOtaus[clickedOtau] -= 1
            }
            endedOtau = qarsyOtausLength-1
        }
        else if((qarsyTuzdyq == qarsyOtausLength-1) || (qarsyTuzdyq != clickedOtau+1 )) {
            myOtaus[clickedOtau+1] += 1
            myOtaus[clickedOtau] -= 1
        }
        else  {
            qarsyQazan += 1
            myOtaus[clickedOtau] -= 1
            if (qarsyQazan > 81) {
                Toast.makeText(context, R.string.defeated, Toast.LENGTH_LONG).show()
                gameOver = true
                gameWin = "defeat"
                gameDefeat = "win"
                cbGameover()
                cbOtauClickable()
                cbYouLose()
            }
        }
    }
    System.out.println("GameActivity, endedOtau: "+endedOtau)

    if ((endedOtau != -1) && (!gameOver)) {
        // An even count is taken whole. If qarsyOtaus[7] becomes 4, myQazan gains 4 and the pit
        // becomes 0.
        if (qarsyOtaus[endedOtau] % 2 == 0) {
            myQazan += qarsyOtaus[endedOtau]
            qarsyOtaus[endedOtau] = 0
        } else if ((myTuzdyq == qarsyOtausLength) && (qarsyOtaus[endedOtau] == 3) && (endedOtau != 0) && (qarsyTuzdyq != (qarsyOtausLength-1) - endedOtau)) {
            myQazan += qarsyOtaus[endedOtau]
            qarsyOtaus[endedOtau] = 0
            myTuzdyq = endedOtau
        }
        if (myQazan > 81) {
            Toast.makeText(context, R.string.winner, Toast.LENGTH_LONG).show()
            gameWin = "win"
            gameDefeat = "defeat"
            cbGameover()
            cbOtauClickable()
        }
    }
    System.out.println("GameActivity, myOtaus: " + myOtaus)
    System.out.println("GameActivity, qarsyOtaus: " + qarsyOtaus)
                        // Field 0 names my node, field 1 names the opponent's, and field 2 is the
                        // shared game key. So "a==b==g" writes to a/g and b/g, and fewer than
                        // three fields throws. With no game end, my kerek gets "notme" and the
                        // opponent's gets "me".
                        val tempAllGameId = allGameId.split("==")
                        GameActivityFirebase(
                            gafOtaus = myOtaus,
                            gafQazan = myQazan,
                            gafTuzdyq = myTuzdyq,
                            gafGameId = tempAllGameId[2],
                            gafUsername = tempAllGameId[0],
                            gafAllId = allGameId,
                            gafRedrawTaqta = false,
                            gafEndedGame = gameWin,
                            gafCallback = cbHideShadow
                        )
                        // Reversed, so the opponent's c1 holds qarsyOtaus[8] and c9 holds
                        // qarsyOtaus[0].
                        val tempInverseOtaus = listOf(
                            qarsyOtaus[8],
                            qarsyOtaus[7],
                            qarsyOtaus[6],
                            qarsyOtaus[5],
                            qarsyOtaus[4],
                            qarsyOtaus[3],
                            qarsyOtaus[2],
                            qarsyOtaus[1],
                            qarsyOtaus[0]
                        )
                        // Only this write has gafRedrawTaqta true, so gafComplete and cbHideShadow
                        // run after its q1 write succeeds, and it writes no t1.
                        GameActivityFirebase(
                            gafOtaus = tempInverseOtaus,
                            gafQazan = qarsyQazan,
                            gafTuzdyq = qarsyTuzdyq,
                            gafGameId = tempAllGameId[2],
                            gafUsername = tempAllGameId[1],
                            gafAllId = allGameId,
                            gafRedrawTaqta = true,
                            gafEndedGame = gameDefeat,
                            gafCallback = cbHideShadow
                        )
}
