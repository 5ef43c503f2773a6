package org.ralrato.q9

/**
 * Navigation route key; renaming it changes where other screens navigate.
 */
object CreateGame : ScreenDestination {
    override val route = "create_game"
}
