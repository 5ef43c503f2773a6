/*
 * Builds the contents of the modal navigation drawer: a header, then a four-entry menu whose taps
 * send the shared NavHostController to a screen and then close the drawer.
 * MainActivityDrawerContent defines the entries and the click handler, and DrawerBody lays them
 * out and passes back the tapped MenuItem. The caller supplies the controller, a coroutine scope
 * and the DrawerState, because closing the drawer is a suspend call that has to run inside a
 * coroutine.
 */
package org.ralrato.q9

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The click handler matches only on each entry's id. Titles and descriptions are literals for home
 * and help and come from string resources for the other two entries.
 */
@Composable
fun MainActivityDrawerContent(
    navController: NavHostController,
    scope: CoroutineScope,
    drawerState: DrawerState
) {

    ModalDrawerSheet {
        DrawerHead()
        DrawerBody(
            items = listOf(
                MenuItem("home", "Home", "Go to home screen", Icons.Default.Home),
                MenuItem(
                    "settings",
                    stringResource(R.string.join_game),
                    stringResource(R.string.join_game_descr),
                    Icons.AutoMirrored.Filled.List
                ),
                MenuItem(
                    "create",
                    stringResource(R.string.create_game),
                    stringResource(R.string.create_cont_descr),
                    Icons.Default.Add
                ),
                MenuItem("help", "Help", "Go to help screen", Icons.Default.Info)
            ),
            onItemClick = { item ->
                println("Clicked on ${item.title}")
                when (item.id) {
                    "home" -> navController.navigate(ExistScreen.route) {
                        // launchSingleTop keeps a second copy of a destination from being pushed
                        // when it is already on top of the back stack, so repeated taps don't pile
                        // up screens.
                        launchSingleTop = true
                    }

                    "create" -> navController.navigate(CreateGame.route) {
                        launchSingleTop = true
                    }

                    "settings" -> navController.navigate(JoinGame.route) {
                        // The join-game entry carries the id "settings", so this branch is the one
                        // that opens JoinGame.route.
                        launchSingleTop = true
                    }

                    "help" -> navController.navigate(HelpScreen.route) {
                        launchSingleTop = true
                    }
                }

                scope.launch {
                    // The drawer closes after every tap, even if the id matches no branch. close()
                    // suspends while the drawer animates, so it is launched in the caller's scope.
                    drawerState.close()
                }
            }
        )
    }

}

// The drawer's menu: one row a item, its icon and title; a tap hands the item on.
@Composable
fun DrawerBody(items: List<MenuItem>, onItemClick: (MenuItem) -> Unit) {
    Column {
        for (item in items) {
            // clickable comes before padding, so the whole full-width row, padding included,
            // responds to taps.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onItemClick(item) }
                    .padding(16.dp)
            ) {
                // contentDescription is read by accessibility services, and the title is the
                // visible text.
                Icon(item.icon, contentDescription = item.contentDescription)
                Spacer(modifier = Modifier.width(16.dp))
                Text(item.title)
            }
        }
    }
}
