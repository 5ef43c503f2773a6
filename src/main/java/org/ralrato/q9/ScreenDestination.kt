/*
 * Contract for screens that expose the route string used in navigation.
 */
package org.ralrato.q9

interface ScreenDestination {
    val route: String
}
