/*
 * Immutable data for one menu entry: id, title, icon description, icon.
 */
package org.ralrato.q9

import androidx.compose.ui.graphics.vector.ImageVector

data class MenuItem(
    val id: String,
    val title: String,
    val contentDescription: String,
    val icon: ImageVector
)
