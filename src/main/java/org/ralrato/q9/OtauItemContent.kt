/*
 * Builds a lazy-grid item lambda that calls Cirle with the captured color and radius, leaving the
 * Int index argument unused.
 */
package org.ralrato.q9

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal fun otauItemContent(inColor: Color, otRadius: Int): @Composable LazyGridItemScope.(Int) -> Unit =
    {
        Cirle(inColor, otRadius)
    }
