package org.ralrato.q9

/**
 * Navigation destination for the help page, reached through the route "help_screen".
 */
object HelpScreen : ScreenDestination {
    override val route = "help_screen"
}
