/*
 * Adds the two language choices to a dropdown menu. When clicked, each item passes false to
 * onDismiss, saves its language and restarts MainActivity.
 */
package com.galvedex.tamilnadudamsinfo

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable

@Composable
internal fun ColumnScope.MenuItems(
    onDismiss: (Boolean) -> Unit,
    context: Context,
    activity: MainActivity,
) {
    DropdownMenuItem(
        onClick = SwitchToTamilAction(onDismiss, context, activity),
        text = MenuItemTexts.changeToTamil,
    )
    DropdownMenuItem(
        onClick = SwitchToEnglishAction(onDismiss, context, activity),
        text = MenuItemTexts.changeToEnglish,
    )
}
