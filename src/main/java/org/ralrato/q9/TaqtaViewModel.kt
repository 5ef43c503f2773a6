/*
 * Holds the game state shown by the UI as Compose snapshot state, so composables that read these
 * properties recompose when a setter replaces a value. Values change only through the tvmSet
 * methods, which the Firebase manager calls after each read. The game ID string is kept here and
 * handed to a new manager by setTaqtaFirebaseManager.
 */
package org.ralrato.q9

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

class TaqtaViewModel : ViewModel() {
    var userGameID = "notknownyet"

    /**
     * Every pit shows 19 until the first database read replaces the list.
     */
    var tvmMyqums by mutableStateOf(listOf(19, 19, 19, 19, 19, 19, 19, 19, 19))
        private set
    var tvmMyQazan by mutableIntStateOf(82)
        private set
    var tvmMyTuzdyq by mutableIntStateOf(0)
        private set
    var tvmMyKerek by mutableStateOf("unknown_yet")
        private set

    var tvmQarsyQums by mutableStateOf(listOf(19, 19, 19, 19, 19, 19, 19, 19, 19))
        private set
    var tvmQarsyQazan by mutableIntStateOf(82)
        private set
    var tvmQarsyTuzdyq by mutableIntStateOf(8)
        private set

    fun setAllGameId(inData: String) {
        userGameID = inData
    }

    /**
     * Call setAllGameId with "me==opponent==game" first. The default "notknownyet" splits into a
     * single part, so the manager's constructor throws.
     */
    fun setTaqtaFirebaseManager() {
        // The new manager is not kept; its pending database listeners are what drive later updates
        // here.
        TaqtaFirebaseManager(userGameID)
    }

    fun tvmGetMyqums(): List<Int> {
        return tvmMyqums
    }

    fun tvmSetMyqums(inData: List<Int>) {
        tvmMyqums = inData
    }

    fun tvmGetMyQazan(): Int {
        return tvmMyQazan
    }

    fun tvmSetMyQazan(inData: Int) {
        tvmMyQazan = inData
    }
    fun tvmGetMyTuzdyq(): Int {
        return tvmMyTuzdyq
    }

    fun tvmSetMyTuzdyq(inData: Int) {
        tvmMyTuzdyq = inData
    }

    fun tvmGetMyKerek(): String {
        return tvmMyKerek
    }

    fun tvmSetMyKerek(inData: String) {
        tvmMyKerek = inData
    }

    fun tvmGetQarsyQums(): List<Int> {
        // Returns the opponent's pits reversed: stored [1, 2, ..., 9] comes back as [9, 8, ...,
        // 1], and the stored list must hold at least nine values.
        return listOf(
            tvmQarsyQums[8],
            tvmQarsyQums[7],
            tvmQarsyQums[6],
            tvmQarsyQums[5],
            tvmQarsyQums[4],
            tvmQarsyQums[3],
            tvmQarsyQums[2],
            tvmQarsyQums[1],
            tvmQarsyQums[0],
        )
    }

    fun tvmSetQarsyQums(inData: List<Int>) {
        tvmQarsyQums = inData
    }

    fun tvmGetQarsyQazan(): Int {
        return tvmQarsyQazan
    }

    fun tvmSetQarsyQazan(inData: Int) {
        tvmQarsyQazan = inData
    }

    fun tvmGetQarsyTuzdyq(): Int {
        // Returns the stored value subtracted from 8: a stored 3 gives 5, and the default 8 gives
        // 0.
        return 8 - tvmQarsyTuzdyq
    }

    fun tvmSetQarsyTuzdyq(inData: Int) {
        tvmQarsyTuzdyq = inData
    }
}
