/*
 * A no-argument callback that closes the dialog by passing false to onDismiss.
 */
package com.galvedex.tamilnadudamsinfo

internal class DismissFalseAction(
    private val onDismiss: (Boolean) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onDismiss(false)
    }
}
