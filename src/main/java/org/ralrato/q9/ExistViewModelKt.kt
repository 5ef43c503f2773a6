/*
 * Keeps the Compose state that ExistViewModel reads and writes. Each list starts as one blank
 * entry and the progress flag starts true.
 */
package org.ralrato.q9

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

var evmExistGamesNumber: Int by mutableStateOf(1)

var evmListExistUsers by mutableStateOf(listOf(" "))
var evmMovetime by mutableStateOf(listOf(" "))
var evmGameId by mutableStateOf(listOf(" "))
var evmProgressBar by mutableStateOf(true)
