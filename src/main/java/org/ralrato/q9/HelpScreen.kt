/*
 * Shows the long help text from a string resource in a scrollable Text, inside a full-size box
 * padded by 10 dp. The object supplies the route "help_screen", and the composable writes that
 * same string into the shared refreshOption, so either side has to change with the other.
 */
package org.ralrato.q9

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object HelpScreen : ScreenDestination {
    override val route = "help_screen"
}

/**
 * Each composition reruns this whole body, including the two lines below, not only the first
 * display.
 */
@Composable
fun HelpScreen() {
    // The same string as the route, written on every composition.
    refreshOption = "help_screen"
    println("Help Screen started, to count how many times it started")
    Column ( verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.fillMaxWidth())
                // The scroll modifier sits on the Text itself, so only the text scrolls.
                // rememberScrollState keeps the scroll position across recompositions.
                Text(text = stringResource(id = R.string.erezheLong),
                    modifier = Modifier.verticalScroll(rememberScrollState())
                )
            }
        }
    }
}
