package org.ralrato.q9

import androidx.navigation.NavType
import androidx.navigation.navArgument

/**
 * The game screen's destination. Callers replace "{account_type}" in routeWithArgs with
 * "me==opponent==game id".
 */
object GameScreenDp : ScreenDestination {
    override val route = "game_screen"
    const val accountTypeArg = "account_type"
    val routeWithArgs = "$route/{$accountTypeArg}"
    val arguments = listOf(navArgument(accountTypeArg) { type = NavType.StringType })
}
