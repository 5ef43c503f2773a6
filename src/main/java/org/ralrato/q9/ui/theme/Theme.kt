/*
 * Wraps content in MaterialTheme, passing no colors, typography or shapes.
 */
package org.ralrato.q9.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun Q9Theme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
