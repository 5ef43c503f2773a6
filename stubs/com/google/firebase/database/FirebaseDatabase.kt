// Stand-in for Firebase's Realtime Database SDK (com.google.firebase:firebase-database), which no
// registry here serves: a small working in-memory database, one tree per database URL, with only
// the members that the app calls. Writes land at once; listener callbacks and task successes
// arrive on the main thread after the call returns, as with the real service.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase

fun Firebase.database(url: String): FirebaseDatabase =
    synchronized(FirebaseDatabase.instances) { FirebaseDatabase.instances.getOrPut(url) { FirebaseDatabase() } }

class FirebaseDatabase internal constructor() {
    internal val root: MutableMap<String, Any> = mutableMapOf()

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, segments(path))

    internal fun read(path: List<String>): Any? = synchronized(root) {
        var node: Any? = root
        for (key in path) node = (node as? Map<*, *>)?.get(key)
        copy(node)
    }

    internal fun write(path: List<String>, value: Any?) = synchronized(root) {
        if (path.isEmpty()) {
            root.clear()
            (stored(value) as? Map<*, *>)?.forEach { (key, child) -> root[key as String] = child!! }
            return@synchronized
        }
        val parents = mutableListOf<MutableMap<String, Any>>(root)
        for (key in path.dropLast(1)) {
            @Suppress("UNCHECKED_CAST")
            val next = parents.last()[key] as? MutableMap<String, Any> ?: mutableMapOf()
            parents.last()[key] = next
            parents.add(next)
        }
        val newValue = stored(value)
        if (newValue == null) parents.last().remove(path.last()) else parents.last()[path.last()] = newValue
        // A node with no children no longer exists.
        for (i in parents.indices.reversed().drop(1)) {
            if (parents[i + 1].isEmpty()) parents[i].remove(path[i])
        }
    }

    internal companion object {
        val instances = mutableMapOf<String, FirebaseDatabase>()
        val mainThread = Handler(Looper.getMainLooper())

        /**
         * Segments are not checked here, whereas the real SDK throws DatabaseException for keys
         * containing ".", "#", "$", "[" or "]".
         */
        fun segments(path: String) = path.split("/").filter { it.isNotEmpty() }

        // Whole numbers are kept as Long, as the service gives them back; empty maps are no value.
        fun stored(value: Any?): Any? = when (value) {
            null -> null
            is Int, is Short, is Byte -> (value as Number).toLong()
            is Float -> value.toDouble()
            is Map<*, *> -> value.entries.mapNotNull { (key, child) -> stored(child)?.let { key.toString() to it } }
                .toMap(mutableMapOf<String, Any>()).ifEmpty { null }
            else -> value
        }

        fun copy(node: Any?): Any? =
            if (node is Map<*, *>) node.entries.sortedBy { it.key as String }.associateTo(LinkedHashMap<String, Any>()) {
                it.key as String to copy(it.value)!!
            } else node
    }
}

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {
    fun child(pathString: String) = DatabaseReference(database, path + FirebaseDatabase.segments(pathString))

    fun setValue(value: Any?): Task<Void> {
        database.write(path, value)
        return Tasks.forResult(null)
    }

    fun removeValue(): Task<Void> = setValue(null)

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        // Only onDataChange is ever called here; the real SDK calls onCancelled when a read is
        // refused, for example by security rules.
        FirebaseDatabase.mainThread.post { listener.onDataChange(DataSnapshot(database.read(path))) }
    }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DataSnapshot internal constructor(private val value: Any?) {
    fun exists() = value != null

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(type: GenericTypeIndicator<T>): T? = value as T?
}

inline fun <reified T> DataSnapshot.getValue(): T? = getValue(object : GenericTypeIndicator<T>() {})

abstract class GenericTypeIndicator<T>

class DatabaseError internal constructor(private val message: String) {
    fun toException() = DatabaseException(message)
}

class DatabaseException(message: String) : RuntimeException(message)
