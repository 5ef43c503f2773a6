package org.ralrato.q9

/**
 * Other screens must use the same "join_game" string to reach this screen.
 */
object JoinGame : ScreenDestination {
    override val route: String
        get() = "join_game"
}
