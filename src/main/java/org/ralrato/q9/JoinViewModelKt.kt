/*
 * Holds the join screen's data as private Compose MutableState at file level, each value exposed
 * through a read-only getter and an internal setter. A composable that reads a getter is
 * subscribed to that state, so a setter call redraws it. Top-level properties in one file
 * initialize in textual order, and the count's starting value depends on that.
 */
@file:JvmName("JoinViewModelKt")

package org.ralrato.q9

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Starts as a list holding one empty string, not an empty list; the duration and game id lists
 * start the same way.
 */
private val jvmListUsersState : MutableState<List<String>> = mutableStateOf(listOf(""))
val jvmListUsers : List<String> get() = jvmListUsersState.value
internal fun setJvmListUsers(incomeData : List<String>) { jvmListUsersState.value = incomeData }

private val jvmDurationState : MutableState<List<String>> = mutableStateOf(listOf(""))
val jvmDuration : List<String> get() = jvmDurationState.value
internal fun setJvmDuration(incomeData : List<String>) { jvmDurationState.value = incomeData }

private val jvmGameidState : MutableState<List<String>> = mutableStateOf(listOf(""))
val jvmGameid : List<String> get() = jvmGameidState.value
internal fun setJvmGameid(incomeData : List<String>) { jvmGameidState.value = incomeData }

/**
 * Starts at the size of the starting duration list, which is 1, matching the single empty entry in
 * each list. The list setters never update it.
 */
private val jvmWaitGamesCountState : MutableState<Int> = mutableStateOf(jvmDuration.size)
val jvmWaitGamesCount : Int get() = jvmWaitGamesCountState.value
internal fun setJvmWaitGamesCount(incomeData : Int) { jvmWaitGamesCountState.value = incomeData }

private val jvmProgressBarState : MutableState<Boolean> = mutableStateOf(true)
val jvmProgressBar: Boolean get() = jvmProgressBarState.value
internal fun setJvmProgressBar(incomeData : Boolean) { jvmProgressBarState.value = incomeData }
