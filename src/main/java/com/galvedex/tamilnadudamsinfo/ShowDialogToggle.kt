/*
 * Writes the given flag into the shared showDialog state, so Compose recomposes whatever reads it.
 */
package com.galvedex.tamilnadudamsinfo

import androidx.compose.runtime.MutableState

internal class ShowDialogToggle(
    private val showDialog: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(show: Boolean) {
        showDialog.value = show
    }
}
