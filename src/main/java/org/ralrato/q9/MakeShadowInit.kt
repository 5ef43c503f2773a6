package org.ralrato.q9

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Factory lambda: each call creates a new MutableState holding false.
 */
internal val makeShadowInit: () -> MutableState<Boolean> = {
    mutableStateOf(false)
}
