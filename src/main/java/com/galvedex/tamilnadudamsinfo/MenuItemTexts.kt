/*
 * Two menu labels held as composable lambdas whose text is literal rather than a string resource,
 * so they stay in English in every locale.
 */
package com.galvedex.tamilnadudamsinfo

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The texts of MenuItems' two items.
 */
internal object MenuItemTexts {
    val changeToTamil: @Composable () -> Unit = { Text(text = "Change to Tamil") }
    val changeToEnglish: @Composable () -> Unit = { Text(text = "Change to English") }
}
