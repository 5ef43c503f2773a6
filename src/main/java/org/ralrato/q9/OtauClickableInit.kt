/*
 * Factory lambda: each call creates a new MutableState holding true.
 */
package org.ralrato.q9

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val otauClickableInit: () -> MutableState<Boolean> = {
    mutableStateOf(true)
}
