package org.ralrato.q9

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException

// Extension property to access DataStore
// At top level, so the process holds one DataStore for the file however many managers are made.
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/**
 * Keeps the login name in the "settings" preferences file, so it persists across app restarts.
 */
class DataStoreManager(context: Context) {

    // Access the DataStore instance
    private val dataStore = context.dataStore

    // Key to store and retrieve the login name
    companion object {
        /**
         * Changing this key string orphans names saved under it, and getName then returns
         * "no_name".
         */
        val loginNameKey = stringPreferencesKey("USER_NAME_KEY")
    }

    /**
     * Saves the given login name to DataStore.
     * @param loginName The string value to be saved.
     */
    suspend fun setName(loginName: String) {
        // The edit is applied atomically, and getName collectors then receive the new value.
        dataStore.edit { preferences ->
            preferences[loginNameKey] = loginName
        }
    }

    /**
     * Retrieves the stored login name as a Flow.
     * Provides a default value if the key does not exist.
     */
    fun getName(): Flow<String> = dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                // On IO errors, emit empty preferences
                emit(emptyPreferences())
            } else {
                // Re-throw other exceptions
                throw exception
            }
        }
        .map { preferences ->
            preferences[loginNameKey] ?: "no_name" // Return a default value if not set
        }
}
