/*
 * Opens the drawer for each item in turn and checks for a text from the screen it leads to. The
 * list ends on Home, so the last step returns to the start screen.
 */
package org.ralrato.q9

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Each drawer item opens its screen, and the drawer closes after the tap.
@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun eachItemOpensItsScreenAndClosesTheDrawer() {
        startAs("alice").use {
            for ((item, shown) in listOf("Join game" to "Starter", "Create game" to "Time for each move",
                    "Help" to "Each player has nine pits", "Home" to "Opponent")) {
                rule.pick(item)
                rule.onNodeWithText(shown, substring = true).assertIsDisplayed()
                // Home is a drawer item, so it not being shown proves the drawer closed after the
                // tap.
                rule.onNodeWithText("Home").assertIsNotDisplayed()
            }
        }
    }
}
