/*
 * Seeds exist_games sides, builds an ExistFirebaseManager for alice, and drains the main looper so
 * that its reads and writes finish. It then checks the entries in existGamesViewModel and the
 * kerek and movetime fields written back. The last test calls CheckOutdated and DeleteExecute
 * directly on wait_games records instead.
 */
package org.ralrato.q9

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The time and clean-up rules of my games (ExistFirebaseManager) and of the waiting games
// (CheckOutdated, DeleteExecute).
@RunWith(RobolectricTestRunner::class)
class ExistFirebaseManagerRulesTest {
    /**
     * Read once per test instance. Every seeded time is an offset from it, which places each
     * threshold exactly one minute to either side.
     */
    private val now = minutesNow()

    /**
     * Clears the whole database first, so each load replaces whatever an earlier one seeded. The
     * manager's constructor starts the work, and idle() then runs it to the end.
     */
    private fun load(games: Map<String, Map<String, Any>>) {
        ref("").removeValue()
        games.forEach { (path, game) -> ref("exist_games/$path").setValue(game) }
        ExistFirebaseManager("alice", ApplicationProvider.getApplicationContext<Context>())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun timeLeftIsCountedAndAnyoneOverdueLoses() {
        // g1 is two minutes into a five-minute move, so 3 minutes are left. g2 is six minutes in
        // and overdue, so dave, who is to move, loses and erin wins, even though neither of them
        // is alice.
        load(mapOf(
            "alice/g1" to side("g1", "bob", "me", now - 2, "5"),
            "bob/g1" to side("g1", "alice", "notme", now - 2, "5"),
            "dave/g2" to side("g2", "erin", "me", now - 6, "5"),
            "erin/g2" to side("g2", "dave", "notme", now - 6, "5")))
        // Only alice's own games reach the list, which is why it holds a single entry.
        assertEquals(listOf("3"), existGamesViewModel.evmGetMovetime())
        assertEquals("me", read("exist_games/alice/g1/kerek"))
        assertEquals("defeat", read("exist_games/dave/g2/kerek"))
        assertEquals("win", read("exist_games/erin/g2/kerek"))
    }

    @Test
    fun finishedGamesAreMarkedAfterADay() {
        // 1439 minutes is just under a day and 1441 just over. So only gOld is marked todelete on
        // both sides, and its movetime is reset to the marking minute.
        load(mapOf(
            "alice/gNew" to side("gNew", "carol", "defeat", now - 1439),
            "carol/gNew" to side("gNew", "alice", "win", now - 1439),
            "alice/gOld" to side("gOld", "bob", "win", now - 1441),
            "bob/gOld" to side("gOld", "alice", "defeat", now - 1441)))
        // The list still holds both results, gNew's defeat and gOld's win.
        assertEquals(listOf("defeat", "win"), existGamesViewModel.evmGetMovetime())
        assertEquals("defeat", read("exist_games/alice/gNew/kerek"))
        assertEquals("win", read("exist_games/carol/gNew/kerek"))
        assertEquals("todelete", read("exist_games/alice/gOld/kerek"))
        assertEquals("todelete", read("exist_games/bob/gOld/kerek"))
        assertEquals("m$now", read("exist_games/bob/gOld/movetime"))
    }

    @Test
    fun aFinishedGameAfterOneJustLostStillShowsItsResult() {
        // g1 is overdue and becomes a defeat during this same load; g2, which comes after it, must
        // still read win.
        load(mapOf(
            "alice/g1" to side("g1", "bob", "me", now - 6, "5"),
            "alice/g2" to side("g2", "carol", "win", now - 30)))
        assertEquals(listOf("defeat", "win"), existGamesViewModel.evmGetMovetime())
    }

    @Test
    fun markedGamesAreHiddenAndRemovedAfterADay() {
        // gA was marked under a day ago, so it stays but is hidden. gB was marked over a day ago,
        // so it is removed.
        load(mapOf(
            "alice/gA" to side("gA", "bob", "todelete", now - 1439),
            "alice/gB" to side("gB", "bob", "todelete", now - 1441)))
        // Neither marked game counts in existGamesNumber.
        assertEquals(0, existGamesViewModel.existGamesNumber)
        assertEquals("todelete", read("exist_games/alice/gA/kerek"))
        assertNull(read("exist_games/alice/gB"))

        // A side left with only kerek and movetime, as the marking writes recreate it.
        load(mapOf(
            "alice/gA" to side("gA", "bob", "todelete", now - 1439),
            "bob/gB" to mapOf("kerek" to "todelete", "movetime" to "m${now - 1441}")))
        // A side holding nothing but kerek and movetime is removed all the same.
        assertNull(read("exist_games/bob/gB"))
    }

    @Test
    fun waitGamesAreMarkedAfterThreeDaysAndRemovedADayLater() {
        // CheckOutdated takes game ids mapped to minute strings without the m prefix. 4319 and
        // 4321 minutes fall on either side of three days, 4320.
        ref("").removeValue()
        for (id in listOf("gNew", "gOld")) ref("wait_games/$id").setValue(mapOf("dengei" to "rfu", "kez" to "m0"))
        CheckOutdated(mutableMapOf("gNew" to "${now - 4319}", "gOld" to "${now - 4321}"))
        assertEquals(mapOf("dengei" to "rfu", "kez" to "m0"), read("wait_games/gNew"))
        assertEquals(mapOf("dengei" to "todelete", "kez" to "m$now"), read("wait_games/gOld"))

        // DeleteExecute takes a kez-style time with the m prefix and removes the record only once
        // more than a day has passed.
        DeleteExecute("gNew", "m${now - 1439}")
        DeleteExecute("gOld", "m${now - 1441}")
        assertEquals("rfu", read("wait_games/gNew/dengei"))
        assertNull(read("wait_games/gOld"))
    }
}
