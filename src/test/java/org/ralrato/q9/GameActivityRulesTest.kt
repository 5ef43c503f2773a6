/*
 * For each move, builds a fresh game with two sides in the database, constructs GameActivity with
 * both rows, kazans, tuzdyqs and the clicked pit, and drains the main looper so its writes land.
 * Each test then reads c1 to c9, q1, t1 and kerek back from the players' records. The callbacks
 * passed in count the game-over and losing calls for the end-of-game test.
 */
package org.ralrato.q9

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The sowing rules of GameActivity, read back from both players' records.
@RunWith(RobolectricTestRunner::class)
class GameActivityRulesTest {
    /**
     * Incremented by the second and fourth callbacks given to GameActivity; move resets both to
     * zero.
     */
    private var gameOver = 0
    private var youLose = 0

    // My move from pit; qarsy is the opponent's row as the board shows it.
    private fun move(my: List<Int>, qarsy: List<Int>, pit: Int, myQazan: Int = 0, qarsyQazan: Int = 0,
                     myTuzdyq: Int = 9, qarsyTuzdyq: Int = 9) {
        // Wipes the whole database, then writes both sides, with me to move and nine stones in
        // each pit of the records.
        ref("").removeValue()
        ref("exist_games/me/g").setValue(side("g", "you", "me"))
        ref("exist_games/you/g").setValue(side("g", "me", "notme"))
        gameOver = 0
        youLose = 0
        // The id string me==you==g follows the me==opponent==game id form that the game screen
        // route carries.
        GameActivity(my, qarsy, myQazan, qarsyQazan, myTuzdyq, qarsyTuzdyq, pit, "me==you==g", {},
            { gameOver++ }, {}, { youLose++ }, ApplicationProvider.getApplicationContext<Context>())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun myPits() = (1..9).map { read("exist_games/me/g/c$it") }
    // The opponent's record holds the row in its own order, the reverse of the board's.
    private fun qarsyPits() = (1..9).map { read("exist_games/you/g/c$it") }.reversed()
    /**
     * Pits come back as Long, which is how the database listener returns whole numbers.
     */
    private fun longs(vararg values: Int) = values.map { it.toLong() }
    /**
     * Nine zero pits, with the given index-to-count pairs set; for example, row(8 to 3) is eight
     * zeros followed by 3.
     */
    private fun row(vararg pits: Pair<Int, Int>) = List(9) { 0 }.toMutableList().apply { pits.forEach { (i, n) -> this[i] = n } }

    @Test
    fun aSingleStoneMovesOneOnAndFromPit8ToTheOpponent() {
        // The one stone from pit 3 lands in pit 4, and the turn passes to the opponent.
        move(row(3 to 1), row(), 3)
        assertEquals(longs(0, 0, 0, 0, 1, 0, 0, 0, 0), myPits())
        assertEquals("notme", read("exist_games/me/g/kerek"))
        assertEquals("me", read("exist_games/you/g/kerek"))

        // A stone from the last pit goes to the opponent's row. In board order it lands at index
        // 8, next to my pit 8.
        move(row(8 to 1), row(), 8)
        assertEquals(longs(0, 0, 0, 0, 0, 0, 0, 0, 0), myPits())
        assertEquals(longs(0, 0, 0, 0, 0, 0, 0, 0, 1), qarsyPits())

        // My tuzdyq on the opponent's pit 8 takes that stone into my kazan.
        move(row(8 to 1), row(), 8, myTuzdyq = 8)
        assertEquals(1L, read("exist_games/me/g/q1"))
        assertEquals(longs(0, 0, 0, 0, 0, 0, 0, 0, 0), qarsyPits())
    }

    @Test
    fun manyStonesGoRoundTheBoardAndOneMoreIntoTheClickedPit() {
        // The 20 stones go like this: one back into pit 0, eight into pits 1 to 8, nine over the
        // opponent's row, then two into pits 0 and 1. The last stone lands on my own row, so
        // nothing is taken.
        move(row(0 to 20), row(), 0)
        assertEquals(longs(2, 2, 1, 1, 1, 1, 1, 1, 1), myPits())
        assertEquals(longs(1, 1, 1, 1, 1, 1, 1, 1, 1), qarsyPits())
        assertEquals(0L, read("exist_games/me/g/q1"))
    }

    @Test
    fun anEvenCountIsTakenAndAnOddOneLeft() {
        // Three stones from pit 8 go one each into pit 8, the opponent's index 8 and their index
        // 7. Index 7 goes from 1 to 2, an even count, which is taken into q1.
        move(row(8 to 3), row(7 to 1), 8)
        assertEquals(2L, read("exist_games/me/g/q1"))
        assertEquals(longs(0, 0, 0, 0, 0, 0, 0, 0, 1), qarsyPits())

        // Index 7 goes from 4 to 5, an odd count, so it stays and q1 remains 0.
        move(row(8 to 3), row(7 to 4), 8)
        assertEquals(0L, read("exist_games/me/g/q1"))
        assertEquals(longs(0, 0, 0, 0, 0, 0, 0, 5, 1), qarsyPits())
    }

    @Test
    fun aCountOfThreeMakesATuzdyqOnlyWhereTheRulesAllow() {
        // Index 7 goes from 2 to 3 and becomes my tuzdyq t1=7, and its 3 stones go into my kazan.
        move(row(8 to 3), row(7 to 2), 8)
        assertEquals(7L, read("exist_games/me/g/t1"))
        assertEquals(3L, read("exist_games/me/g/q1"))
        assertEquals(0L, qarsyPits()[7])

        // Not a second tuzdyq, not on the opponent's pit 0, not facing the opponent's tuzdyq.
        for ((myTuzdyq, qarsyTuzdyq) in listOf(4 to 9, 9 to 1)) {
            move(row(8 to 3), row(7 to 2), 8, myTuzdyq = myTuzdyq, qarsyTuzdyq = qarsyTuzdyq)
            assertEquals(myTuzdyq.toLong(), read("exist_games/me/g/t1"))
            assertEquals(3L, qarsyPits()[7])
        }
        // Ten stones from pit 8 end on the opponent's index 0, making 3 there, yet t1 stays 9.
        move(row(8 to 10), row(0 to 2), 8)
        assertEquals(9L, read("exist_games/me/g/t1"))
        assertEquals(3L, qarsyPits()[0])
    }

    @Test
    fun aKazanPast81EndsTheGame() {
        move(row(8 to 3), row(7 to 1), 8, myQazan = 80)
        assertEquals("win", read("exist_games/me/g/kerek"))
        assertEquals("defeat", read("exist_games/you/g/kerek"))
        assertEquals(1 to 0, gameOver to youLose)

        // My stone sown into the opponent's tuzdyq on my row goes to the opponent's kazan.
        move(row(0 to 3), row(), 0, qarsyQazan = 81, qarsyTuzdyq = 1)
        assertEquals(82L, read("exist_games/you/g/q1"))
        assertEquals(longs(2, 0, 0, 0, 0, 0, 0, 0, 0), myPits())
        assertEquals("defeat", read("exist_games/me/g/kerek"))
        assertEquals("win", read("exist_games/you/g/kerek"))
        assertEquals(1 to 1, gameOver to youLose)
    }
}
