/*
 * Seeds a game where alice is to move with five stones in her kazan. It opens the game from the
 * list, taps her last pit, and checks both sides' records and the view model the board reads back.
 * A second test opens a won game and a lost game and waits for each one's result word.
 */
package org.ralrato.q9

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// A tap on my last pit sows into the opponent's row, takes an even count, writes both sides
// and passes the turn; a finished game shows its word over the board.
@RunWith(RobolectricTestRunner::class)
class PlayMoveTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun pits(path: String) = (1..9).map { read("$path/c$it") }

    @Test
    fun tapOnMyPitSowsWritesBothSidesAndPassesTheTurn() {
        startAs("alice") {
            ref("exist_games/alice/gP").setValue(side("gP", "bob", "me", qazan = 5))
            ref("exist_games/bob/gP").setValue(side("gP", "alice", "notme"))
        }.use {
            rule.waitForText("bob")
            rule.onNodeWithText("bob").performClick()
            // The board's data arrives asynchronously, so the test waits until the view model
            // holds alice's turn and kazan.
            rule.settle { taqtaViewModel.tvmGetMyKerek() == "me" && taqtaViewModel.tvmGetMyQazan() == 5 }
            // Pits are the nodes that take both clicks and scrolls; there must be nine, and index
            // 8 is the last.
            val myPits = rule.onAllNodes(hasClickAction() and hasScrollAction())
            myPits.assertCountEquals(9)
            myPits[8].performClick()
            rule.waitForIdle()

            // Nine stones from pit 8: one goes back into it and eight go into bob's row.
            assertEquals(List(8) { 9L } + 1L, pits("exist_games/alice/gP"))
            // The last stone makes a pit 10, an even count that is taken, and 5 plus 10 makes 15.
            assertEquals(15L, read("exist_games/alice/gP/q1"))
            assertEquals("notme", read("exist_games/alice/gP/kerek"))
            // Bob's record keeps his own order, the reverse of the board. So the emptied pit is
            // his c8, c1 to c7 rise to 10, and c9 is untouched.
            assertEquals(List(7) { 10L } + 0L + 9L, pits("exist_games/bob/gP"))
            assertEquals(0L, read("exist_games/bob/gP/q1"))
            assertEquals("me", read("exist_games/bob/gP/kerek"))
            // The board is read again and the overlay is gone.
            assertEquals("notme", taqtaViewModel.tvmGetMyKerek())
            assertEquals(15, taqtaViewModel.tvmGetMyQazan())
            // No progress indicator remains once the write has been read back.
            rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).assertCountEquals(0)
        }
    }

    @Test
    fun aFinishedGameShowsItsWordOverTheBoard() {
        startAs("alice") {
            ref("exist_games/alice/gW").setValue(side("gW", "carol", "win"))
            ref("exist_games/carol/gW").setValue(side("gW", "alice", "defeat"))
            ref("exist_games/alice/gL").setValue(side("gL", "dave", "defeat"))
            ref("exist_games/dave/gL").setValue(side("gL", "alice", "win"))
        }.use {
            rule.waitForText("carol")
            rule.onNodeWithText("carol").performClick()
            // Each result word shows over the board according to alice's own kerek in that game.
            rule.waitForText("You won")
            rule.pick("Home")
            rule.onNodeWithText("dave").performClick()
            rule.waitForText("You lost")
        }
    }
}
