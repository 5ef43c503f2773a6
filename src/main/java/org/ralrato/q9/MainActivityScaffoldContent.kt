/*
 * Hosts the app's screens in a Scaffold whose top bar can be hidden through isTopBarVisible and
 * whose navigation icon opens the drawer.
 */
package org.ralrato.q9

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun MainActivityScaffoldContent(
    drawerState: DrawerState,
    isTopBarVisible: MutableState<Boolean>,
    scope: CoroutineScope,
    navController: NavHostController
) {
    // The effect is keyed on isClosed, so it runs again each time that flag changes. close() runs
    // only when the drawer already reports closed.
    LaunchedEffect(drawerState.isClosed) {
        if (drawerState.isClosed) drawerState.close()
    }

    Scaffold(
        topBar = {
            if (isTopBarVisible.value) {
                // open() suspends until the drawer finishes animating, so it runs in the caller's
                // scope.
                AppBar(onNavigationIconClick = {
                    scope.launch {
                        drawerState.open()
                        println("drawer opened:")
                    }
                })
            }
        }
    ) {
        // The Scaffold's inner padding is passed on, so the screens sit below the top bar.
        ScreenNavHost(navController, Modifier.padding(it))
    }
}
