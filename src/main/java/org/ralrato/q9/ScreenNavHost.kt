package org.ralrato.q9

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

@Composable
fun ScreenNavHost(
    navController: NavHostController,
    modifier: Modifier = Modifier
) {
    // ExistScreen is the start destination that navigateSingleTopTo pops back to.
    NavHost(
        navController = navController,
        startDestination = ExistScreen.route,
        modifier = modifier,
    ) {
		// This runs while the graph is built, not on each navigation between screens.
		println("ScreenNavHost, NavHost, Started the navcontroller")

        composable(route = ExistScreen.route)
        {
            ExistScreen(navController = navController)
        }

        composable(route = JoinGame.route)
        {
            JoinGame(
			navController = navController
            )
        }

        composable(route = CreateGame.route)
        {
			CreateGame()
        }

        composable(route = HelpScreen.route)
        {
            HelpScreen()
        }

        // The game screen matches the route with arguments, and its argument types come from
        // GameScreenDp.arguments.
        composable(
            route = GameScreenDp.routeWithArgs,
            arguments = GameScreenDp.arguments
        ) {
            GameScreenDp(it.arguments?.getString(GameScreenDp.accountTypeArg))
        }
    }
}

@SuppressLint("RestrictedApi")
fun NavHostController.navigateSingleTopTo(route: String) {
	// The back stack stays at the start destination plus the current screen, and each screen's
	// state is saved and restored.
	this.navigate(route) {
		popUpTo(
			this@navigateSingleTopTo.graph.findStartDestination().id
		) {//We pop up to the start destination of the graph to
//		avoid building up a large stack of destinations on the back
//		stack as users select items
			saveState = true
		}
		launchSingleTop = true//Avoid multiple copies of the same destination when
//		reselecting the same item
		restoreState = true//Restore state when reselecting a previously selected item
	}
}

/**
 * The value is added as a path segment, so route "x" with "abc" gives "x/abc".
 */
private fun NavHostController.navigateToSingleAccount(accountType: String) {
	this.navigateSingleTopTo("${GameScreenDp.route}/${accountType}")
}
