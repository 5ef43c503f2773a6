/*
 * Re-initialises the shared view models for the current user, and sets up the taqta manager only
 * when egWholeIds equals defined.
 */
package org.ralrato.q9

import android.content.Context

var refreshOption = "nothing_yet"
fun  RefreshScreen(context: Context) {
	println("Refresh.kt, refreshScreen, egWholeIds: $egWholeIds")
	existGamesViewModel.setUserID(whoamI)
	existGamesViewModel.setExistFirebaseManage(context)
	joinViewModel.setFirebaseManage(context)
	if (egWholeIds == "defined") {
		taqtaViewModel.setTaqtaFirebaseManager()
	}
}
