/*
 * Opens Help from the drawer and checks that a rule sentence is shown inside a scrollable node.
 * Substring matching lets the check name just one sentence of the longer text. The activity comes
 * from startAs, since the compose rule is empty.
 */
package org.ralrato.q9

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The help screen shows the rules, and they scroll.
@RunWith(RobolectricTestRunner::class)
class HelpTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun helpShowsTheRulesScrollable() {
        startAs("alice").use {
            rule.pick("Help")
            rule.onNodeWithText("more than 81 stones in the kazan wins", substring = true)
                .assertIsDisplayed()
                .assert(hasScrollAction())
        }
    }
}
