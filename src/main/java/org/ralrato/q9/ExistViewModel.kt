/*
 * Holds the user id used to start ExistFirebaseManager and exposes getters and setters over
 * top-level Compose state. Every instance reads and writes the same shared values, so they outlive
 * any one view model. setUserID must run before setExistFirebaseManage, or the placeholder id is
 * passed.
 */
package org.ralrato.q9

import android.content.Context
import androidx.lifecycle.ViewModel

class ExistViewModel():ViewModel(){
    var evmUserId = "notknownyet"

    /**
     * Constructs a new ExistFirebaseManager on each call, using whatever evmUserId holds at that
     * moment.
     */
    fun setExistFirebaseManage(context: Context){
        ExistFirebaseManager(evmUserId,context)
        println("ExistViewModel started once more")
    }

    fun setUserID(inUserId:String){
        evmUserId = inUserId
    }

    /**
     * Has no backing field. It reads and writes the shared evmExistGamesNumber state, so a change
     * made through any instance is seen by all.
     */
    var existGamesNumber : Int
        get() = evmExistGamesNumber
        set(numbers) {evmExistGamesNumber= numbers}

    fun evmSetListExistUsers(incomeData: List<String>) {
        evmListExistUsers = incomeData
    }
    fun evmGetListExistUsers(): List<String> {
        return evmListExistUsers
    }

    fun evmSetMovetime(incomeData: List<String>) {
        evmMovetime = incomeData
    }
    fun evmGetMovetime(): List<String> {
        return evmMovetime
    }

    fun evmSetGameId(incomeData: List<String>) {
        evmGameId = incomeData
    }
    fun evmGetGameId(): List<String> {
        return evmGameId
    }

    fun evmSetProgressBar(incomeData: Boolean){
        evmProgressBar= incomeData
    }

    fun evmGetProgressBar():Boolean{
        return evmProgressBar
    }
}
