/*
 * Launches MainActivity under Robolectric with native graphics and checks the first screen's top
 * bar and list headers. It then prints every text and content description, saves a PNG of the
 * window, and opens the drawer.
 */
package org.ralrato.q9

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

// The README's start command: prints the first screen's texts and writes its picture to
// target/start-screen.png.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    /**
     * Starts MainActivity before each test; the screenshot below draws from this rule's activity.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsTopBarDrawerAndMyGames() {
        rule.onNodeWithText("warum?").assertIsDisplayed()
        rule.onNodeWithContentDescription("refresh screen").assertIsDisplayed()
        rule.onNodeWithText("Opponent").assertIsDisplayed()
        rule.onNodeWithText("Time left").assertIsDisplayed()

        // Walks the unmerged semantics tree depth-first. For each node it adds the content
        // description and then the text, each joined into one string; a node with neither adds
        // nothing.
        fun texts(node: SemanticsNode): List<String> =
            listOfNotNull(node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(),
                node.config.getOrNull(SemanticsProperties.Text)?.joinToString()) + node.children.flatMap { texts(it) }
        println("First screen: " + texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()))
        // A View must be drawn on the UI thread. The decor view holds the whole window, so the
        // bitmap takes its width and height.
        rule.runOnUiThread {
            val view = rule.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // PNG is lossless, so quality 100 has no effect. The relative path resolves against
            // the test's working directory, and the target folder must already exist or opening
            // the stream throws.
            File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        // The drawer's items are shown only after the menu button opens it, so Home is checked
        // after the click.
        rule.onNodeWithContentDescription("Navigation Drawer").performClick()
        rule.onNodeWithText("Home").assertIsDisplayed()
    }
}
