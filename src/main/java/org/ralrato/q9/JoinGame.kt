/*
 * Shows a list of games waiting for a second player and lets the user join one. JoinGame draws a
 * header and hands off to AllRowsJoin. AllRowsJoin shows a spinner while the shared progress flag
 * is set; otherwise it shows one clickable OneRowJoin per waiting game, taking the name, duration
 * and game id from the same index of three parallel lists. Clicking a row records the new game
 * twice through the top-level joinViewModel, once from each player's side, then navigates to the
 * game screen with both users and the new id packed into the route. All data comes from observable
 * state in JoinViewModelKt, so setting those values redraws the list.
 */
package org.ralrato.q9

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text as Material3Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

/**
 * Navigation destination for this screen; its route string is the same text that JoinGame writes
 * into refreshOption.
 */
object JoinGame : ScreenDestination {
    override val route: String
        get() = "join_game"
}

/**
 * One instance shared by every composable here, created with the file's top-level properties
 * rather than through viewModel(), so it is not tied to any screen's lifecycle. Its getters read
 * the file-level state in JoinViewModelKt, so any JoinViewModel instance sees the same data.
 */
val joinViewModel: JoinViewModel = JoinViewModel()

/**
 * The whole body runs again on each recomposition, so the log line, the setFirebaseManage call and
 * the refreshOption assignment repeat every time the screen redraws. The header labels come from
 * string resources and are passed down, so JoinHeader itself reads no resources.
 */
@Composable
fun JoinGame(navController: NavController) {
    println("This is Join Game Screen")
    val whereIsContext = LocalContext.current
    joinViewModel.setFirebaseManage(whereIsContext)
    val beginner = stringResource(id = R.string.beginner)
    val duration = stringResource(id = R.string.duration)
    // Stores the same string as JoinGame.route.
    refreshOption = "join_game"

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        JoinHeader(inHeaderTextUser = beginner, inHeaderTextTime = duration)
        // Called without the optional arguments, so the count, all three lists and the progress
        // flag come from joinViewModel's defaults.
        AllRowsJoin(navController)
    }
}

/**
 * The defaults are read from the shared model whenever the caller omits them. Every list must hold
 * at least countWaitGames entries, because each row indexes all three lists.
 */
@Composable
fun AllRowsJoin(
    navController: NavController,
    countWaitGames: Int = joinViewModel.jvmWaitGamesCount,
    jgListUsers: List<String> = joinViewModel.jvmGetListUsers(),
    jgDuration: List<String> = joinViewModel.jvmGetDuration(),
    jgGameid: List<String> = joinViewModel.jvmGetGameid(),
    jgProgressBar: Boolean = joinViewModel.jvmGetProgressBar()
) {
    // The progress flag starts as true in JoinViewModelKt, so the spinner shows until a setter
    // turns it off; while it is set, none of the lists are indexed.
    if (jgProgressBar) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(
                modifier = Modifier
                    .height(20.dp)
                    .fillMaxWidth()
            )
            JoinCircularIndicator()
        }
    } else {
        LazyColumn() {
            // When countWaitGames is zero, the list shows no rows.
            items(countWaitGames) { index ->
                OneRowJoin(
                    navController = navController,
                    orjBastaushiId = jgListUsers[index],
                    orjDuration = jgDuration[index],
                    inGameId = jgGameid[index]
                )
                // Gap placed after every row, including the last one.
                Spacer(
                    modifier = Modifier
                        .height(12.dp)
                        .fillMaxWidth()
                )
            }
        }
    }
}


/**
 * One waiting game, with the listed player's name on the left and the duration on the right,
 * pushed apart by SpaceBetween. The whole row is the click target, and orjBastaushiId becomes
 * inUsername in the first record and inQarsyUserId in the second.
 */
@Composable
fun OneRowJoin(
    navController: NavController,
    orjBastaushiId: String,
    orjDuration: String,
    inGameId: String,
    ) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The new game id is the listed game id with a random number from 0 to 999
                // appended as text. For example, "g12" plus 457 gives "g12457". The listed id is
                // kept separately as inGameidDeleted.
                val newGameID = inGameId+(0..999).random()

                // Record the new game for both players, then open it
                joinViewModel.jvmSetNewGames(
                    inUsername = orjBastaushiId,
                    inGameid = newGameID,
                    inGameidDeleted = inGameId,
                    inWhois = "Bastaushy",
                    inDuration = orjDuration,
                    inKerek = "me",
                    inQarsyUserId = whoamI
                )

                // This mirrors the record above. inUsername and inQarsyUserId swap places, and inWhois
                // and inKerek flip, so each player's record points at the other player.
                joinViewModel.jvmSetNewGames(
                    inUsername = whoamI,
                    inGameid = newGameID,
                    inGameidDeleted = inGameId,
                    inWhois = "Qostaushy",
                    inDuration = orjDuration,
                    inKerek = "notme",
                    inQarsyUserId = orjBastaushiId
                )

                // The route argument joins the current user, the listed player and the new id with
                // "==". For example, whoamI "u1", listed player "u2" and new id "g12457" give
                // "u1==u2==g12457". If routeWithArgs holds no "{account_type}" text, replace
                // leaves the route unchanged. Navigation is requested only after both records have
                // been sent.
                navController.navigate(
                    GameScreenDp.routeWithArgs.replace(
                        "{account_type}", "" +  whoamI +"=="+  orjBastaushiId +"=="+ newGameID
                    )
                ) {
                    // If the game destination is already on top of the back stack, this keeps a
                    // second copy of it from being stacked.
                    launchSingleTop = true
                }

            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        OneUserJoin(userName = orjBastaushiId)
        DurationJoin(text = orjDuration)
    }
}

/**
 * Material3 Text coloured and sized from the Material 2 theme (primary colour, h6). DurationJoin
 * below draws its text the same way.
 */
@Composable
fun OneUserJoin(userName: String) {
    Material3Text(
        text = userName,
        color = MaterialTheme.colors.primary,
        style = MaterialTheme.typography.h6
    )
}

@Composable
fun DurationJoin(text: String) {
    Material3Text(
        text = text,
        color = MaterialTheme.colors.primary,
        style = MaterialTheme.typography.h6
    )
}

/**
 * Column titles above the list, on a teal_200 background, with the two labels pushed to opposite
 * edges to line up with the row cells below.
 */
@Composable
fun JoinHeader(inHeaderTextUser: String, inHeaderTextTime: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                colorResource(id = R.color.teal_200)
            ),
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
}

/**
 * Fixed 64 by 64 dp indeterminate spinner, blue on a yellow track.
 */
@Composable
fun JoinCircularIndicator() {
    CircularProgressIndicator(
        modifier = Modifier
            .width(64.dp)
            .height(64.dp),
        color = Color.Blue,
        trackColor = Color.Yellow
    )
}


/**
 * A single-function form of the same screen, with header, spinner and rows built inline. Its data
 * comes from a model supplied by viewModel() rather than joinViewModel, but both read the same
 * file-level state, so the lists are the same.
 */
@Composable
fun JoinGame_old(
    model: JoinViewModel = viewModel(),
    countWaitGames: Int = model.jvmWaitGamesCount,
    jgListUsers: List<String> = model.jvmGetListUsers(),
    jgDuration: List<String> = model.jvmGetDuration(),
    jgGameid: List<String> = model.jvmGetGameid(),
    jgProgressBar: Boolean = model.jvmGetProgressBar(),
    navController: NavController
) {

    println("JoinGame started to count how many times")
    val whereIsContext = LocalContext.current
    model.setFirebaseManage(whereIsContext)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp)
    ) {
        Spacer(Modifier.fillMaxWidth())

        Column {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        colorResource(id = R.color.teal_200)
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.beginner),
                    style = MaterialTheme.typography.h6
                )
                Text(
                    text = stringResource(id = R.string.duration),
                    style = MaterialTheme.typography.h6
                )
            }
        }
        if (jgProgressBar) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(
                    modifier = Modifier
                        .height(20.dp)
                        .fillMaxWidth()
                )
                IndeterminateCircularIndicator()
            }
        } else {
            LazyColumn() {
                items(countWaitGames) { index ->
                    var whatDoYouChoose = jgGameid[index]
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Unlike OneRowJoin, this navigates first and only then records
                                // the games. The route argument is "join==" plus the listed game
                                // id rather than the new one, so game "g12" gives "join==g12".
                                navController.navigate(
                                    GameScreenDp.routeWithArgs.replace(
                                        "{account_type}", "join==" + whatDoYouChoose
                                    )
                                ) {
                                    launchSingleTop = true
                                }


                                // Built the same way as in OneRowJoin: the listed id with a random
                                // number from 0 to 999 appended, computed anew on each click.
                                val newGameId = jgGameid[index] + (0..999).random()

                                // The two records mirror each other as in OneRowJoin, with the
                                // fixed text "identifyPlease" where OneRowJoin uses whoamI.
                                model.jvmSetNewGames(
                                    inUsername = jgListUsers[index],
                                    inGameid = newGameId,
                                    inGameidDeleted = jgGameid[index],
                                    inWhois = "Bastaushy",
                                    inDuration = jgDuration[index],
                                    inKerek = "me",
                                    inQarsyUserId = "identifyPlease"
                                )

                                model.jvmSetNewGames(
                                    inUsername = "identifyPlease",
                                    inGameid = newGameId,
                                    inGameidDeleted = jgGameid[index],
                                    inWhois = "Qostaushy",
                                    inDuration = jgDuration[index],
                                    inKerek = "notme",
                                    inQarsyUserId = jgListUsers[index]
                                )
                            },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = jgListUsers[index],
                            color = MaterialTheme.colors.primary,
                            style = MaterialTheme.typography.h6
                        )
                        // Only this form aligns the duration text to the end.
                        Text(
                            text = jgDuration[index],
                            color = MaterialTheme.colors.primary,
                            style = MaterialTheme.typography.h6,
                            textAlign = TextAlign.End
                        )
                    }

                    Spacer(
                        modifier = Modifier
                            .height(12.dp)
                            .fillMaxWidth()
                    )

                }

            }

        }

    }
}
