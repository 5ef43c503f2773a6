/*
 * Shows the player's existing games as a table of opponent and move time, backed by one file-level
 * ExistViewModel. ExistScreen wraps RealExistScreen in a Box and, while makeShadow is true, covers
 * it with a translucent gray layer and a spinner; one callback sets that flag and the other clears
 * it. RealExistScreen draws Header and then AllRows. Header also passes the user name to the view
 * model on every composition, and AllRows reads its count and lists from that view model. Tapping
 * a row navigates to the game screen with whoamI, the opponent and the game id joined by "==".
 */
package org.ralrato.q9

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/**
 * A single instance shared by every composable here; AllRows takes its default arguments from it.
 */
val existGamesViewModel = ExistViewModel()
/**
 * Set to "defined" when a row is clicked.
 */
var egWholeIds = "not_defined_yet"
/**
 * Used as the first segment of the navigation argument built in OneRow.
 */
var whoamI = "Idontknowyet"

@Composable
fun ExistScreen(
    navController: NavController,
)
{
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // rememberSaveable keeps the overlay flag across configuration changes as well as
        // recompositions.
        var makeShadow by rememberSaveable { mutableStateOf(false) }
        println("ExistGames.kt, ExistScreen, refreshOption: " + refreshOption )
        RealExistScreen(
            esCallback = { makeShadow = true },
            cbHideShadow = { makeShadow = false },
            navController
        )
        // if make Shadow
        if (makeShadow) {
            // matchParentSize sizes the layer to the Box after the Box is measured from
            // RealExistScreen, so the overlay covers the screen without changing its size.
            Spacer(
                Modifier
                    .matchParentSize()
                    .background(Color.Gray.copy(alpha = 0.7f))
            )
            // The Box's Center alignment places the spinner in the middle of the overlay.
            IndeterminateCircularIndicator()
        }

    }
}

@Composable
fun RealExistScreen(
    esCallback: () -> Unit,
    cbHideShadow: () -> Unit,
    navController: NavController
)
{
    println("RealExistScreen, This is Exist Game Screen to calculate")
    // Resolved here so that Header receives plain strings.
    val keyGameTime: String = stringResource(R.string.move_time)
    val keyGameOpponent: String = stringResource(R.string.opponent)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Header(keyGameOpponent, keyGameTime)
        AllRows(esCallback, cbHideShadow, navController)
    }
}

/**
 * The three lists are parallel and indexed by row position, and esGamesNumber must not exceed any
 * list's size. For example, a count of 3 with only 2 users makes index 2 throw
 * IndexOutOfBoundsException.
 */
@Composable
fun AllRows(
    arCallback: () -> Unit,
    cbHideShadow: () -> Unit,
    navController: NavController,
    esGamesNumber: Int = existGamesViewModel.existGamesNumber,
    esExistGameUsers: List<String> = existGamesViewModel.evmGetListExistUsers(),
    esMovetime: List<String> = existGamesViewModel.evmGetMovetime(),
    egarGameId: List<String> = existGamesViewModel.evmGetGameId(),
    esCircular: Boolean = existGamesViewModel.evmGetProgressBar()
)
{
    // While the view model reports progress, a spinner replaces the list entirely.
    if (esCircular) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier
                .height(20.dp)
                .fillMaxWidth()
            )
            IndeterminateCircularIndicator()
        }
    } else {
        // create lazy table with column
        LazyColumn(modifier = Modifier) {
            // The lambda runs for indices 0 until esGamesNumber, and a 12dp gap follows every row,
            // including the last.
            items(esGamesNumber) { index ->
                OneRow(
                    arCallback,
                    cbHideShadow,
                    navController,
                    esExistGameUsers[index],
                    esMovetime[index],
                    egarGameId[index]
                )
                Spacer(
                    Modifier
                        .height(12.dp)
                        .fillMaxWidth()
                )
            }
        }
    }
}

// create header text. Single row
@Composable
fun Header(inHeaderTextUser: String, inHeaderTextTime: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.teal_200)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = inHeaderTextUser,
            style = MaterialTheme.typography.h6
        )
        Text(
            text = inHeaderTextTime,
            style = MaterialTheme.typography.h6
        )
    }
    // on every composition, get the user id and the existing games for the user
    val context = LocalContext.current

    // Inside the callback, the user id is set before the Firebase setup is given the context.
    CheckUserName(context) { userName ->
        println("Exist Game Screen, user NAme: " + userName)
        existGamesViewModel.setUserID(userName)
        existGamesViewModel.setExistFirebaseManage(context)
    }
}
// this is one row for table
@Composable
fun OneRow(
    orCallback: () -> Unit,
    cbHideShadow: () -> Unit,
    navController: NavController,
    inUserName: String,
    inDuration: String,
    egorGameId: String
)
{
    // On click, both callbacks run first, then egWholeIds is set, then navigation happens. The
    // route argument replaces the "{account_type}" placeholder, e.g. "me==bob==g1" for user "me",
    // opponent "bob" and game "g1".
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                enabled = true,
                onClick = {
                    orCallback()
                    cbHideShadow()
                    println("ExistGames, OneRow, egorGameId: $egorGameId")
                    egWholeIds = "defined"
                    navController.navigate(
                        GameScreenDp.routeWithArgs.replace(
                            "{account_type}",
                            whoamI + "==" + inUserName + "==" + egorGameId
                        )
                    ) {
                        // launchSingleTop avoids pushing a second copy of the destination when it
                        // is already on top of the back stack.
                        launchSingleTop = true
                    }
                })
        ,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        OneUser(inUserName)
        Duration(inDuration)
    }
}

@Composable
fun OneUser(userName: String) {
    // Uses the material3 Text while taking color and typography from the Material 2 theme.
    androidx.compose.material3.Text(
        text = userName,
        color = MaterialTheme.colors.primary,
        style = MaterialTheme.typography.h6
    )
}

@Composable
fun Duration(text: String) {
    androidx.compose.material3.Text(
        text = text,
        color = MaterialTheme.colors.primary,
        style = MaterialTheme.typography.h6
    )
}

@Composable
fun IndeterminateCircularIndicator() {

    // Fixed at 64dp square, with a blue arc over a yellow track.
    CircularProgressIndicator(
        modifier = Modifier
            .width(64.dp)
            .height(64.dp),

        color = Color.Blue,
        trackColor = Color.Yellow,
    )
}
