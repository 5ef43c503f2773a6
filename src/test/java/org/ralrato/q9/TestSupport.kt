package org.ralrato.q9

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.Firebase
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.database
import com.google.firebase.database.getValue
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

// The one database URL that the app uses.
const val DB_URL = "https://example-project-default-rtdb.europe-west1.firebasedatabase.example"

fun ref(path: String) = Firebase.database(DB_URL).getReference(path)

fun minutesNow() = System.currentTimeMillis() / 1000 / 60

// Reads a value back through the database's own listener, as the app does.
fun read(path: String): Any? {
    var value: Any? = null
    ref(path).addListenerForSingleValueEvent(object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.getValue<Any>() }
        override fun onCancelled(error: DatabaseError) {}
    })
    shadowOf(Looper.getMainLooper()).idle()
    return value
}

// One player's side of a game, as FireCreateNewGame writes it.
fun side(id: String, qarsy: String, kerek: String, movetime: Long = minutesNow(), duration: String = "30",
         pits: List<Int> = List(9) { 9 }, qazan: Int = 0, tuzdyq: Int = 9) =
    pits.withIndex().associate { "c${it.index + 1}" to it.value } + mapOf(
        "id" to id, "qarsy" to qarsy, "kerek" to kerek, "movetime" to "m$movetime", "duration" to duration,
        "q1" to qazan, "t1" to tuzdyq, "whois" to "Bastaushy", "end" to "notyet")

// An empty database and the given stored user name, then MainActivity started as a user starts it.
fun startAs(userName: String, seed: () -> Unit = {}): ActivityScenario<MainActivity> {
    ref("").removeValue()
    runBlocking { DataStoreManager(ApplicationProvider.getApplicationContext()).setName(userName) }
    seed()
    return ActivityScenario.launch(MainActivity::class.java)
}

// Lets the app run until the condition holds: names and games reach the screens only after the
// DataStore's read on another thread.
fun ComposeTestRule.settle(condition: () -> Boolean) = waitUntil(10_000) { waitForIdle(); condition() }

fun ComposeTestRule.waitForText(text: String) = settle { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

// Opens the drawer with the top bar's menu button and taps one of its items.
fun ComposeTestRule.pick(title: String) {
    onNodeWithContentDescription("Navigation Drawer").performClick()
    onNodeWithText(title).performClick()
    waitForIdle()
}
