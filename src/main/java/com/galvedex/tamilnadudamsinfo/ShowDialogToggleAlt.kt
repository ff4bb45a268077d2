/*
 * Writes the given flag into showDialog, the same as ShowDialogToggle; any reader of that state
 * recomposes.
 */
package com.galvedex.tamilnadudamsinfo

import androidx.compose.runtime.MutableState

internal class ShowDialogToggleAlt(
    private val showDialog: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(show: Boolean) {
        showDialog.value = show
    }
}
