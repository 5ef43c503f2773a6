/*
 * Navigation destination whose route string is "exist_screen".
 */
package org.ralrato.q9

object ExistScreen: ScreenDestination {
    override val route = "exist_screen"
}
