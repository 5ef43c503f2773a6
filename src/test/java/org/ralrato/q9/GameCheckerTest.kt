/*
 * Runs the GameChecker worker for alice against a database with one game where alice is to move.
 * It runs once with the notification permission granted and once with it denied, and counts the
 * notifications posted by the time doWork returns.
 */
package org.ralrato.q9

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The worker posts a reminder when a game waits for my move, and nothing without the
// notification permission.
@RunWith(RobolectricTestRunner::class)
class GameCheckerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use reads the notification manager's current list rather than an earlier
     * snapshot.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * Runs before each test: it clears the database and writes alice's side of gN with kerek me.
     */
    @Before
    fun aGameWaitsForMyMove() {
        ref("").removeValue()
        ref("exist_games/alice/gN").setValue(side("gN", "bob", "me"))
    }

    // The worker reports success only once its read is done: the notifications are counted then.
    private fun runChecker(): Int {
        // The worker takes its user id from input data under GameChecker.MY_USER_ID.
        val worker = TestListenableWorkerBuilder<GameChecker>(app)
            .setInputData(workDataOf(GameChecker.MY_USER_ID to "alice")).build()
        var result: ListenableWorker.Result? = null
        // -1 stands until the coroutine finishes, so a doWork that never returns leaves result
        // null and fails the check.
        var postedByThen = -1
        // Unconfined starts doWork on the test thread at once. idle() then runs the pending
        // main-looper work, so the coroutine can finish before its result is checked.
        CoroutineScope(Dispatchers.Unconfined).launch { result = worker.doWork(); postedByThen = notifications.size }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ListenableWorker.Result.success(), result)
        return postedByThen
    }

    @Test
    fun remindsOfMyMove() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(1, runChecker())
        // single() also proves that exactly one notification was posted.
        val notification = shadowOf(notifications.single())
        assertEquals("Q9", notification.contentTitle)
        assertEquals("Q9: a game is waiting for your move", notification.contentText)
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name,
            shadowOf(notifications.single().contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun postsNothingWithoutPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(0, runChecker())
        assertTrue(notifications.isEmpty())
    }
}
