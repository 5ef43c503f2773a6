/*
 * Draws the screen's top bar: a fixed title, a menu button that only forwards its click to the
 * caller's onNavigationIconClick, and a refresh action that hands the current context to
 * RefreshScreen.
 */
package org.ralrato.q9

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBar(        // Top app bar with navigation and refresh buttons
    onNavigationIconClick: () -> Unit
) {
    // Read here during composition because onClick lambdas are not composable and cannot read
    // LocalContext themselves; this captured context is what RefreshScreen receives.
    val context = LocalContext.current

    TopAppBar(
        title = { Text("warum?", fontSize = 24.sp) },
        navigationIcon = {
            IconButton(
                onClick = onNavigationIconClick
            ) {
                Icon(
                    Icons.Filled.Menu,
                    contentDescription = "Navigation Drawer"
                )
            }
        },
        actions = {
            IconButton(
                onClick = {
                    RefreshScreen(context)
                }
            ) {
                // Color.Unspecified turns off tinting, so the drawable keeps its own colors.
                Icon(
                    painterResource(id = R.drawable.ic_refresh), "refresh screen", tint = Color.Unspecified
                )
            }
        }
    )
}
