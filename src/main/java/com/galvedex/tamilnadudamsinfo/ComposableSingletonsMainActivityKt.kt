package com.galvedex.tamilnadudamsinfo

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The texts of MenuItems' two items.
 */
internal object ComposableSingletonsMainActivityKt {
    val lambda2Tndaminfo: @Composable () -> Unit = { Text(text = "Change to Tamil") }
    val lambda3Tndaminfo: @Composable () -> Unit = { Text(text = "Change to English") }
}
