/*
 * Drives the Create game screen through the drawer, with the activity started by startAs because
 * the compose rule is empty. One test types a move time, submits it, and reads back the single
 * wait_games record to check its fields and time stamp. The other test checks how the move-time
 * field filters and bounds what is typed.
 */
package org.ralrato.q9

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

// Creating a game writes a wait game with the clamped move time.
@RunWith(RobolectricTestRunner::class)
class CreateGameTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Matches the submit button by both its text and its Button role, so the drawer item with the
     * same words is not picked.
     */
    private val button = hasText("Create game") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    @Test
    fun createWritesAWaitGame() {
        // use closes the activity scenario when the block ends, even when an assertion fails.
        startAs("user30000000").use {
            // whoamI is filled only after the stored name is read, and the record's name field
            // comes from it.
            rule.settle { whoamI == "user30000000" }
            rule.pick("Create game")
            // With no move time typed yet, the button stays disabled.
            rule.onNode(button).assertIsNotEnabled()
            // Typing 1000 must end up as 720 in the record, the upper bound the screen applies.
            rule.onNode(hasSetTextAction()).performTextInput("1000")
            rule.onNode(button).assertIsEnabled().performClick()

            assertEquals("The game is created and waits for an opponent", ShadowToast.getTextOfLatestToast())
            // single() fails unless exactly one wait game was written.
            val (id, game) = (read("wait_games") as Map<*, *>).entries.single()
            // The id must be 3000 followed by one to four digits.
            assertTrue("$id", "$id".matches(Regex("3000\\d{1,4}")))
            game as Map<*, *>
            assertEquals(mapOf("gameid" to id, "dengei" to "rfu", "name" to "user30000000", "duration" to "720"), game - "kez")
            // kez is m plus the minute of creation. The previous minute is accepted as well, since
            // the minute may turn between the write and this check.
            assertTrue(game["kez"] in listOf("m${minutesNow() - 1}", "m${minutesNow()}"))
        }
    }

    @Test
    fun moveTimeKeepsDigitsAndStaysAtLeastOne() {
        startAs("alice").use {
            rule.pick("Create game")
            val field = rule.onNode(hasSetTextAction())
            field.performTextInput("0")
            // A typed 0 is raised to the lower bound of 1.
            field.assert(hasText("1"))
            field.performTextReplacement("4x5")
            // Non-digits are dropped, so 4x5 becomes 45.
            field.assert(hasText("45"))
        }
    }
}
