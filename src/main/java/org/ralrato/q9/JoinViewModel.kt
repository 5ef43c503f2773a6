/*
 * Thin wrapper over the file-level state in JoinViewModelKt: every getter reads that state and
 * every setter writes it. All instances therefore see the same values, and composables that read a
 * getter redraw when a setter runs. It also starts a FirebaseManager for a context and forwards
 * new-game records to FireCreateNewGame.
 */
package org.ralrato.q9

import android.content.Context
import androidx.lifecycle.ViewModel

class JoinViewModel : ViewModel() {

    /**
     * Builds a FirebaseManager from the given context and a lambda that returns 5, keeping no
     * reference to it; each call builds a new one.
     */
    fun setFirebaseManage(context: Context){
        FirebaseManager(inContext = context){
            5
        }
    }
    val jvmWaitGamesCount: Int get() = org.ralrato.q9.jvmWaitGamesCount
    /**
     * Sets the row count separately from the lists, so callers must keep it no larger than the
     * shortest list.
     */
    fun jvmSetWaitGames(incomeData: Int){
        setJvmWaitGamesCount(incomeData)
    }
    fun jvmSetListUsers(incomeData: List<String>){
        setJvmListUsers(incomeData)
    }
    fun jvmGetListUsers(): List<String>{
        return jvmListUsers
    }
    fun jvmSetDuration(incomeData: List<String>){
        setJvmDuration(incomeData)
    }
    fun jvmGetDuration(): List<String>{
        return jvmDuration
    }
    fun jvmSetGameid(incomeData: List<String>){
        setJvmGameid(incomeData)
    }
    fun jvmGetGameid(): List<String>{
        return jvmGameid
    }
    fun jvmSetProgressBar(incomeData: Boolean){
        setJvmProgressBar(incomeData)
    }
    fun jvmGetProgressBar(): Boolean{
        return jvmProgressBar
    }

    /**
     * Any argument left out is sent as "notknownyet". The values are passed on by position, in
     * parameter order.
     */
    fun jvmSetNewGames(
        inUsername: String = "notknownyet",
        inGameid: String = "notknownyet",
        inGameidDeleted: String = "notknownyet",
        inWhois: String = "notknownyet",
        inDuration: String = "notknownyet",
        inKerek: String = "notknownyet",
        inQarsyUserId: String = "notknownyet"
    ){
        FireCreateNewGame(inUsername, inGameid, inGameidDeleted, inWhois, inDuration, inKerek, inQarsyUserId)
    }
}
