/*
 * Builds the create-game screen, where the user enters a move time in minutes and submits it.
 * NumericOutlinedTextField cleans every edit to a number from 1 to 720 before it reaches the
 * screen's textValue state. The screen enables SimpleButton from that text, and a click passes the
 * number and the shared whoamI name to CreateWaitGameFb. Each composition also writes this
 * screen's route into the shared refreshOption variable.
 */
package org.ralrato.q9

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Navigation destination for this screen; its route string is the same value that CreateGame
 * stores in refreshOption.
 */
object CreateGame : ScreenDestination {
    override val route = "create_game"
}

@Composable
fun CreateGame() {
    val context = LocalContext.current
    refreshOption = "create_game"
    System.out.println("CreateGame.kz, CreateGame, refreshOption: " + refreshOption)
    // Starts false because the field starts empty, so no game can be created before a value is
    // typed.
    var isButtonEnabled by remember { mutableStateOf(false) }
    var textValue by remember { mutableStateOf("") }

    Column (
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(10.dp),
            contentAlignment = Alignment.Center
        ) {

            Column (
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                Text(stringResource(R.string.move_time_long))
                Spacer(Modifier.height(16.dp))
                NumericOutlinedTextField(
                    value = textValue,
                    onValueChange = {
                        textValue = it
                        if (textValue.length > 0) {
                            isButtonEnabled = true
                        }
                        else {
                            isButtonEnabled = false
                        }
                    }
                )
                // toInt() cannot fail here, since the button is only enabled once textValue holds
                // a cleaned digit string.
                SimpleButton(
                    isEnabled = isButtonEnabled,
                    onClick = {
                        CreateWaitGameFb(context, textValue.toInt(), whoamI)
                    }
                )
            }
        }
    }
}

@Composable
fun NumericOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit
) {

    // Every edit is cut down to its digits and clamped: "12a5" becomes "125", "999" becomes "720",
    // and a digit run too long for an Int parses to null, falls to 0 and becomes "1".
    OutlinedTextField(
        value = value,
        onValueChange = {
            // Ensure the value is a valid integer within the range 1-720
            val intValue = it.filter { char -> char.isDigit() }.toIntOrNull() ?: 0
            onValueChange(intValue.coerceIn(1, 720).toString())
        },
        label = { Text(stringResource(R.string.less_or_eq) + " 720 ("
                + stringResource(R.string.minutes) + ")") },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        visualTransformation = VisualTransformation.None
    )
}

@Composable
fun SimpleButton(onClick: () -> Unit, isEnabled: Boolean) {
    Button(
        onClick = onClick,
        enabled = isEnabled,
    ) {
        Text(stringResource(R.string.create_game))
    }
}
