/*
 * A no-argument callback that calls onDismiss with true, the opposite of DismissFalseAction.
 */
package com.galvedex.tamilnadudamsinfo

internal class LanguageToggleDismissTrue(
    private val onDismiss: (Boolean) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onDismiss(true)
    }
}
