/*
 * Seeds three wait games: one by another player, one by alice herself and one marked todelete. It
 * then opens Join game and taps the only one listed. Finally it reads both new exist_games sides,
 * the wait game's marking and the game id held by taqtaViewModel.
 */
package org.ralrato.q9

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The waiting games of others are listed; a tap starts the game for both players.
@RunWith(RobolectricTestRunner::class)
class JoinGameTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Builds a wait_games record in the shape the join screen reads. The game id is g plus the
     * name, so bob's is gbob.
     */
    private fun wait(name: String, dengei: String = "rfu") =
        mapOf("gameid" to "g$name", "dengei" to dengei, "name" to name, "duration" to "45", "kez" to "m${minutesNow()}")

    @Test
    fun joinListsOthersWaitsAndStartsTheGame() {
        // The seed runs after the database is cleared and before the activity starts.
        startAs("alice") {
            for (game in listOf(wait("bob"), wait("alice"), wait("carol", "todelete"))) {
                ref("wait_games/${game["gameid"]}").setValue(game)
            }
        }.use {
            // Seeing alice's name shows the stored name has reached the screen.
            rule.waitForText("alice")
            rule.pick("Join game")
            rule.onNodeWithText("bob").assertIsDisplayed()
            rule.onNodeWithText("45").assertIsDisplayed()
            rule.onNodeWithText("carol").assertDoesNotExist()
            rule.onAllNodesWithText("alice").assertCountEquals(1) // the drawer head alone

            rule.onNodeWithText("bob").performClick()
            rule.waitForIdle()
            val (id, mine) = (read("exist_games/alice") as Map<*, *>).entries.single()
            // The new id must begin with the wait game's id; whatever follows is not checked.
            assertTrue("$id", "$id".startsWith("gbob"))
            mine as Map<*, *>
            // Both sides start with nine stones in each pit, an empty kazan, t1 of 9 and end
            // notyet.
            val board = (1..9).associate { "c$it" to 9L } + mapOf("q1" to 0L, "t1" to 9L, "id" to id, "duration" to "45", "end" to "notyet")
            assertEquals(board + mapOf("whois" to "Qostaushy", "kerek" to "notme", "qarsy" to "bob"), mine - "movetime")
            assertEquals(board + mapOf("whois" to "Bastaushy", "kerek" to "me", "qarsy" to "alice"),
                (read("exist_games/bob/$id") as Map<*, *>) - "movetime")
            // Joining marks the wait game todelete and stamps kez with this minute.
            assertEquals("todelete", read("wait_games/gbob/dengei"))
            assertEquals("m${minutesNow()}", read("wait_games/gbob/kez"))
            assertEquals("alice==bob==$id", taqtaViewModel.userGameID)
            assertEquals("notme", taqtaViewModel.tvmGetMyKerek())
        }
    }
}
