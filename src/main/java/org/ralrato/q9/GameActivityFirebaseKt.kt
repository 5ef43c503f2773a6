/*
 * Passes the full game id to taqtaViewModel, then calls setTaqtaFirebaseManager.
 */
@file:JvmName("GameActivityFirebaseKt")

package org.ralrato.q9

fun gafComplete (gfGameId: String) {
    taqtaViewModel.setAllGameId(gfGameId)
    taqtaViewModel.setTaqtaFirebaseManager()
}
