/*
 * Exposes the stored name from DataStoreManager as LiveData collected on the IO dispatcher, and
 * writes new names in viewModelScope, so a save still running is cancelled when the model is
 * cleared.
 */
package org.ralrato.q9

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrefViewModel (application: Application
): AndroidViewModel(application) {
    val dataStore = DataStoreManager(application)

    val getName: LiveData<String> = dataStore.getName().asLiveData(Dispatchers.IO)

    fun setName(loginName: String) {
        viewModelScope.launch {
            dataStore.setName(loginName)
        }
    }
}
