/*
 * Handles the English menu choice: it closes the menu, stores "en" as the language, then starts a
 * new MainActivity and finishes the current one.
 */
package com.galvedex.tamilnadudamsinfo

import android.content.Context
import android.content.Intent

import com.galvedex.tamilnadudamsinfo.util.SharedPrefUtil

internal class SwitchToEnglishAction(
    private val onDismiss: (Boolean) -> Unit,
    private val context: Context,
    private val activity: MainActivity,
) : Function0<Unit> {
    override fun invoke() {
        onDismiss(false)
        // If no preference helper is returned, the language stays unchanged but the restart still
        // happens.
        SharedPrefUtil
            .getInstance(context)
            ?.setLanguage("en")
        val intent = Intent(context, MainActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }
}
