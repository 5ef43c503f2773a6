/*
 * Loads the current user's games from exist_games once, copies each game's fields into shared
 * top-level lists and publishes them to existGamesViewModel. The constructor clears the lists,
 * publishes an empty state and starts a single-value read, whose callback runs
 * efmFirebaseHandling. That method fills the lists and calls efmCheckResult, which turns each
 * movetime into what is shown and writes result or todelete marks. Only then are the lists sent to
 * the view model. Finally efmDeleteExecute reads every user's games, and firebaseDelete makes at
 * most one timeout, todelete or removal change per call.
 */
package org.ralrato.q9

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.database
import com.google.firebase.database.getValue

    /**
     * Top-level lists shared with the view model. They get one entry per game in read order, and
     * efmCheckResult pairs them with qarsylas and id by the same index i.
     */
    var movetime: MutableList <String> = mutableListOf()
    var kerek: MutableList <String> = mutableListOf()
    var duration: MutableList <String> = mutableListOf()
    /**
     * True while the read is pending. Each listener callback sets it to false when it finishes or
     * is cancelled.
     */
    var progressBar = true

/**
 * Constructing an instance clears the shared lists and starts the read at once; there is no
 * separate start call.
 */
class ExistFirebaseManager(inUserId: String, inContext: Context) {

    val context = inContext
    var efmUserId: String = inUserId
    /**
     * Each game's "qarsy" value, also used as the other user's key under exist_games when both
     * sides of a game are marked.
     */
    var qarsylas: MutableList<String> = mutableListOf()
    /**
     * Each game's "id" value, the child key of the same game under both users.
     */
    var id: MutableList<String> = mutableListOf()

    val database: FirebaseDatabase = Firebase.database("https://example-project-default-rtdb.europe-west1.firebasedatabase.example")
    val myRefExist = database.getReference("exist_games")
    /**
     * Path exist_games/<efmUserId>, holding this user's games keyed by game id.
     */
    val myRefExistUserId = myRefExist.child(efmUserId)

    /**
     * Counts the entries read by efmFirebaseHandling, leaving out those whose kerek is todelete;
     * published as existGamesNumber.
     */
    var outerKeyCount = 0
    /**
     * Raw map of this user's games, set in onDataChange just before efmFirebaseHandling reads it.
     */
    var firebaseVariable: Map<String, Any>? = null

    init {

        // Clear the existing data
        movetime.clear()
        // The lists are top-level and outlive earlier instances, so without clearing, a new load
        // would append to the previous games.
        kerek.clear()
        duration.clear()

        progressBar = true

        qarsylas.clear()
        id.clear()

        // Outer key count reset
        this.outerKeyCount = 0

        // Publishes the empty state first, so no games from an earlier load are shown while the
        // read is pending.
        existGamesViewModel.existGamesNumber = outerKeyCount
        existGamesViewModel.evmSetListExistUsers(qarsylas)
        existGamesViewModel.evmSetMovetime(movetime)
        existGamesViewModel.evmSetProgressBar(progressBar)

        // A single read, not a live listener: later changes to this node do not refresh the lists.
        myRefExistUserId.addListenerForSingleValueEvent(object : ValueEventListener {
            @SuppressLint("SuspiciousIndentation")
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    progressBar = true
                    // Use the new getValue method with reified type parameter
                    firebaseVariable = snapshot.getValue<Map<String, Any>>()
                    println("ExistFirebaseManager, Exist Games list: $firebaseVariable")
                    // Runs inside the callback, so the view model gets the games only after the
                    // data has arrived.
                    efmFirebaseHandling(efmUserId, context)
                } else {
                    println("ExistFirebaseManager, init, Nothing to show")
                }
                // efmFirebaseHandling has already published progressBar as true, so this second
                // call is what hides the progress state, for an empty node as well.
                progressBar = false
                existGamesViewModel.evmSetProgressBar(progressBar)
            }

            override fun onCancelled(error: DatabaseError) {
                // Handle errors here
                Log.w(ContentValues.TAG, "Failed to read value.", error.toException())
                // A failed read also ends the progress state, leaving the empty lists published by
                // init.
                progressBar = false
                existGamesViewModel.evmSetProgressBar(progressBar)
            }
        })

    }

    fun efmFirebaseHandling(inUserId: String, context: Context)  {

        // Copies each game into a mutable map. A value that is not a map becomes an empty map, so
        // it adds nothing to the lists but is still counted.
        val dataMap: MutableMap<String, Any?> = mutableMapOf()

        if (firebaseVariable != null) {
            for ((key, innerMap) in firebaseVariable!!) {
                val convertedInnerMap: MutableMap<Any?, Any?> = mutableMapOf()
                val innerMapValues = (innerMap as? Map<*, *>) ?: emptyMap<Any?, Any?>()
                for ((innerKey, value) in innerMapValues) {
                    convertedInnerMap[innerKey] = value
                }
                dataMap[key] = convertedInnerMap
            }
        } else {
            println("Error: Unable to convert Firebase data to a Kotlin map")
        }

        // Example: a game {qarsy: "u2", id: "g1", movetime: "m1000000", kerek: "me", duration:
        // "60"} appends "u2", "g1", "1000000", "me" and "60" to the matching lists.
        loop@ for ((key, value) in dataMap) {

            // Skip entries marked for deletion
            if ((value as? Map<*, *>)?.get("kerek") == "todelete") {
                continue@loop // Skip to the next iteration
            }

            if (value is Map<*, *>) {
                // Iterate over the inner map entries
                for ((innerKey, innerValue) in value) {
                    val stringInnerKey = innerKey as String

                    when (stringInnerKey) {

                        "qarsy" -> {
                            qarsylas.add(innerValue.toString())
                        }

                        "id" -> {
                            id.add(innerValue.toString())
                        }

                        "movetime" -> {
                            // drop(1) removes the leading character that this code writes as "m"
                            // in "m$kez", leaving minutes since the epoch, e.g. "m1000000" becomes
                            // "1000000".
                            val drop = innerValue.toString().drop(1)
                            println("FireBasemanager, movetime is: $drop")
                            movetime.add(drop)
                        }

                        "kerek" -> {
                            kerek.add(innerValue.toString())
                        }

                        "duration" -> {
                            duration.add(innerValue.toString())
                        }
                    }
                }
            }
            outerKeyCount++ // Increment the count for each outer key processed
        }

        // Must run before publishing, because it rewrites each movetime entry from a number into
        // the value shown.
        efmCheckResult()

        existGamesViewModel.existGamesNumber = outerKeyCount
        existGamesViewModel.evmSetListExistUsers(qarsylas)
        existGamesViewModel.evmSetMovetime(movetime)
        existGamesViewModel.evmSetProgressBar(progressBar)
        existGamesViewModel.evmSetGameId(id)

        // Cleanup runs after publishing and covers all users, not only efmUserId.
        efmDeleteExecute()

    }

    /**
     * Walks the games by index and replaces movetime[i] with the value to show: the duration for
     * "notme", minutes left or a result string for "me", and a result string for "win" or
     * "defeat". An expired "me" game is written to Firebase as a defeat for this user and a win
     * for the other.
     */
    @SuppressLint("StringFormatInvalid")
    fun efmCheckResult() {

        // Once a defeat has been written in this pass, later finished games are not checked for
        // todelete in the same pass.
        var bLose = false
        for (i in movetime.indices) {
            println("ExistFirebaseManager, efmCheckResult, movetime at start: $movetime")
            println("ExistFirebaseManager, efmCheckResult, kerek: $kerek[i]")

            if (kerek[i] == "notme") {
                movetime[i] = duration[i]
            } else if (kerek[i] == "me") {

                // Calculate minutes elapsed since epoch
                val kez: Long = ((System.currentTimeMillis() / 1000 / 60))
                println("ExistFirebaseManager, kez: $kez")
                println("ExistFirebaseManager, movetime[i]: ${movetime[i]}")

                // Example: kez 1000030 and movetime 1000000 give move 30; with duration 60, toLose
                // is 30 and "30" is shown.
                val move = kez.toInt() - movetime[i].toInt()

                val toLose = duration[i].toInt() - move
                // Handle the scenario where toLose is negative
                if (toLose < 0) {
                    // Example: kez 1000100, movetime 1000000 and duration 60 give toLose -40. Both
                    // sides are written and stamped with the new movetime, so later 1440-minute
                    // checks count from now.
                    val reference1 = myRefExistUserId.child(id[i])
                    reference1.child("kerek").setValue("defeat")
                    reference1.child("movetime").setValue("m$kez")

                    val reference2 = myRefExist.child(qarsylas[i])
                    val reference3 = reference2.child(id[i])
                    reference3.child("kerek").setValue("win")
                    reference3.child("movetime").setValue("m$kez")

                    movetime[i] = context.applicationContext.getString(R.string.defeat)
                    bLose = true

                } else if (toLose > duration[i].toInt()) {

                    movetime[i] = context.applicationContext.getString(R.string.win)

                } else {

                    movetime[i] = toLose.toString()

                }
            } else if (kerek[i] == "win") {

                println("ExistFirebaseManager, efmCheckResult, movetime[i]: ${movetime[i]}")

                if (!bLose) {
                    // movetime[i] still holds the number stripped in efmFirebaseHandling here; it
                    // is replaced by text only after this call.
                    efmDeleteMarkExecute(movetime[i].toInt(), id[i], qarsylas[i])

                }
                movetime[i] = context.applicationContext.getString(R.string.win)

            } else if (kerek[i] == "defeat") {

                if (!bLose) {
                    efmDeleteMarkExecute(movetime[i].toInt(), id[i], qarsylas[i])

                }
                movetime[i] = context.applicationContext.getString(R.string.defeat)
            }
        }
    }

    /**
     * Marks both sides of a finished game todelete once more than 1440 minutes have passed since
     * its movetime. Example: movetime 1000000 at kez 1001500 gives diff 1500, so both are marked
     * and stamped m1001500.
     */
    private fun efmDeleteMarkExecute(inMovetime: Int, inGameId: String, inQarsylas: String) {

        // Calculate minutes elapsed since epoch
        val kez: Long = ((System.currentTimeMillis() / 1000 / 60))

        // Calculate the difference between kez and movetime
        val diff = kez.toInt() - inMovetime
        println("ExistFirebaseManager, efmDeleteMarkExecute, diff: $diff")
        if (diff > 1440) {
            val reference1 = myRefExistUserId.child(inGameId)
            reference1.child("kerek").setValue("todelete")
            // The new stamp restarts the count, so firebaseDelete removes the entry only after
            // another 1440 minutes.
            reference1.child("movetime").setValue("m$kez")
            val reference2 = myRefExist.child(inQarsylas)
            val reference3 = reference2.child(inGameId)
            reference3.child("kerek").setValue("todelete")
            reference3.child("movetime").setValue("m$kez")
        }
    }

    /**
     * Reads the whole exist_games node, covering all users, once and passes it to firebaseDelete.
     */
    private fun efmDeleteExecute() {

        var firebaseExist: Map<String, Any>? = null
        myRefExist.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    // Use the new getValue method with reified type parameter
                    firebaseExist = snapshot.getValue<Map<String, Any>>()
                    println("efmDeleteExecute, Exist Games list: $firebaseExist")
                    firebaseDelete(firebaseExist)
                }
            }

            override fun onCancelled(error: DatabaseError) {
                // Handle errors here
                Log.w(ContentValues.TAG, "Failed to read value.", error.toException())
            }
        })

    }

    /**
     * Walks users, then their games. Each write branch ends the whole walk, so a call marks or
     * removes at most one game.
     */
    internal fun firebaseDelete(inData: Map<String, Any?>?) {

        val dataMap: MutableMap<String, Any?> = mutableMapOf()
        if (inData != null) {
            for ((key, innerMap) in inData) {
                val convertedInnerMap: MutableMap<Any?, Any?> = mutableMapOf()
                for ((innerKey, value) in (innerMap as? Map<*, *>) ?: emptyMap<Any?, Any?>()) {
                    convertedInnerMap[innerKey] = value
                }
                dataMap[key] = convertedInnerMap
            }
        } else {
            println("Error: Unable to convert Firebase data to a Kotlin map")
        }

        // A local counter that hides the field of the same name and counts games visited across
        // all users.
        var outerKeyCount = 0 // Counter for inner entries processed

        var bEndLoop = false

// Now you can iterate over dataMap and extract the keys
        loop@ for ((key, value) in dataMap) {

            // Ensure value is a map before iterating over its entries
            if (value is Map<*, *>) {
                // Iterate over each element in the nested map
                for ((innerKey, innerValue) in value) {
                    // Cast keys to String if needed
                    val stringInnerKey = innerKey as String
                    // From the ninth game visited the flag is set, but the walk still finishes the
                    // current user's games before stopping at the check below.
                    if (outerKeyCount > 7) {
                        bEndLoop = true
                    }

                    outerKeyCount++

                    if (innerValue is Map<*, *>) {

                        val movetimeFrom = (innerValue["movetime"] as String).drop(1)
                        println("efmDeleteExecute, movetimeFrom: $movetimeFrom")

                        // A side recreated by the marking writes holds only kerek and movetime.
                        val durationFrom = innerValue["duration"] as String?
                        val qarsyFrom = innerValue["qarsy"] as String?

                        // Calculate minutes elapsed since epoch
                        val kez: Long = ((System.currentTimeMillis() / 1000 / 60))
                        // Calculate the difference between kez and movetime
                        val diff = kez.toInt() - movetimeFrom.toInt()

                        val kerek = innerValue["kerek"] as String
                        println("efmDeleteExecute, Kerek: $kerek")

                        // Applies the same timeout rule as efmCheckResult, but to any user's game.
                        if (kerek == "me" && durationFrom != null && qarsyFrom != null) {

                            val toLose = durationFrom.toInt() - diff
                            // Handle the scenario where toLose is negative
                            if (toLose < 0) {

                                // Writes defeat to this user's copy and win to the copy under
                                // qarsyFrom, both stamped with kez.
                                val reference1 = myRefExist.child(key)
                                val reference2 = reference1.child(stringInnerKey)
                                reference2.child("kerek").setValue("defeat")
                                reference2.child("movetime").setValue("m$kez")

                                println("efmDeleteExecute, We marked the game as Defeat, USer ID: $key, Game ID: $stringInnerKey")

                                val reference3 = myRefExist.child(qarsyFrom)
                                val reference4 = reference3.child(stringInnerKey)
                                reference4.child("kerek").setValue("win")
                                reference4.child("movetime").setValue("m$kez")

                                println("efmDeleteExecute, We marked the game as Win, USer ID: $qarsyFrom, Game ID: $stringInnerKey")
                                break@loop
                            }
                        } else if (kerek == "win" || kerek == "defeat") {

                            // Only this user's copy is marked here; the other side's copy is
                            // handled when its own entry passes this check in a later call.
                            if (diff > 1440) {
                                val reference1 = myRefExist.child(key)
                                val reference2 = reference1.child(stringInnerKey)
                                reference2.child("kerek").setValue("todelete")
                                reference2.child("movetime").setValue("m$kez")
                                println("efmDeleteExecute, We marked the game as ToDelete, USer ID: $key, Game ID: $stringInnerKey")
                                break@loop
                            }
                        } else if (kerek == "todelete") {
                            // A todelete entry whose stamp is more than 1440 minutes old is
                            // removed entirely.
                            if (diff > 1440) {
                                val reference1 = myRefExist.child(key)
                                val reference2 = reference1.child(stringInnerKey)
                                reference2.removeValue()
                                println("efmDeleteExecute, We deleted the game, USer ID: $key, Game ID: $stringInnerKey")

                                break@loop
                            }
                        }

                    }
                }

            }

            // Ends the walk after the user during whose games the limit was reached.
            if (bEndLoop) {
                break@loop
            }
        }

    }
}
