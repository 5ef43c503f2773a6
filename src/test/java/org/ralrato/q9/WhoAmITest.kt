/*
 * Starts the app with no stored name and checks that it makes a name from the current minute,
 * stores it and enqueues work tagged GameCheckerTag. It then restarts and checks that the same
 * name is read back from the store.
 */
package org.ralrato.q9

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The first start makes and stores a name, which the next start reads back.
@RunWith(RobolectricTestRunner::class)
class WhoAmITest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun firstStartMakesAStoredNameThatARestartShows() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // "no_name" is what a store without a name reads as.
        val first = startAs("no_name")
        rule.settle { whoamI.startsWith("user") }
        val name = whoamI
        // The name is user plus the minute count at start. The previous minute is allowed in case
        // the minute turned before this check.
        assertTrue(name, name.removePrefix("user").toLong() in minutesNow() - 1..minutesNow())
        // The stored name may lag behind whoamI, so this waits for the store as well.
        rule.settle { runBlocking { DataStoreManager(context).getName().first() } == name }
        assertTrue(WorkManager.getInstance(context).getWorkInfosByTag("GameCheckerTag").get()
            .any { it.state == WorkInfo.State.ENQUEUED })
        first.close()

        // Resetting whoamI means the restart's check can only pass once the name is read back from
        // the store.
        whoamI = "Idontknowyet"
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.settle { whoamI == name }
            // The name appears in the drawer head, which shows only once the drawer is open.
            rule.onNodeWithContentDescription("Navigation Drawer").performClick()
            rule.onNodeWithText(name).assertIsDisplayed()
        }
    }
}
