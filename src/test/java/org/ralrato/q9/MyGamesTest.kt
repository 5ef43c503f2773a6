/*
 * Seeds two games for alice: in one bob is to move, and in the other alice's five-minute move ran
 * out ten hours ago. It then checks the list, the results written back to both sides, and that
 * tapping bob's row opens his game.
 */
package org.ralrato.q9

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// My games with their opponents and times; an overdue move loses the game.
@RunWith(RobolectricTestRunner::class)
class MyGamesTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun myGamesListOpponentsAndMarkAnOverdueGame() {
        // Ten hours is far past the five-minute duration, so alice, who is to move in gB, loses.
        val tenHoursAgo = minutesNow() - 10 * 60
        startAs("alice") {
            ref("exist_games/alice/gA").setValue(side("gA", "bob", "notme", duration = "30"))
            ref("exist_games/bob/gA").setValue(side("gA", "alice", "me", duration = "30"))
            ref("exist_games/alice/gB").setValue(side("gB", "carol", "me", tenHoursAgo, duration = "5"))
            ref("exist_games/carol/gB").setValue(side("gB", "alice", "notme", tenHoursAgo, duration = "5"))
        }.use {
            rule.waitForText("bob")
            // gA's movetime is now, so the whole 30 minutes are shown as left.
            rule.onNodeWithText("30").assertIsDisplayed()
            rule.onNodeWithText("carol").assertIsDisplayed()
            rule.onNodeWithText("defeat").assertIsDisplayed()
            assertEquals("defeat", read("exist_games/alice/gB/kerek"))
            assertEquals("win", read("exist_games/carol/gB/kerek"))

            rule.onNodeWithText("bob").performClick()
            rule.waitForIdle()
            // userGameID takes the form me==opponent==game id.
            assertEquals("alice==bob==gA", taqtaViewModel.userGameID)
        }
    }
}
