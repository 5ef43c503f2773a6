/*
 * Starts alice with an empty game list, writes a game for her after the screen has settled, and
 * checks that it appears only after the refresh button is tapped.
 */
package org.ralrato.q9

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The top bar's refresh button shows a game that arrived after the screen loaded.
@RunWith(RobolectricTestRunner::class)
class RefreshTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun refreshShowsANewGame() {
        startAs("alice").use {
            rule.waitForText("alice")
            rule.waitForIdle()
            ref("exist_games/alice/gR").setValue(side("gR", "dave", "notme"))
            ref("exist_games/dave/gR").setValue(side("gR", "alice", "me"))
            // Checked before the tap, so the later check shows that the refresh brought the game
            // in.
            rule.onNodeWithText("dave").assertDoesNotExist()
            rule.onNodeWithContentDescription("refresh screen").performClick()
            rule.waitForIdle()
            rule.onNodeWithText("dave").assertIsDisplayed()
        }
    }
}
