/*
 * Wraps the given content in MaterialTheme with its default colours, typography and shapes.
 */
package com.galvedex.tamilnadudamsinfo.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun OrderTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
