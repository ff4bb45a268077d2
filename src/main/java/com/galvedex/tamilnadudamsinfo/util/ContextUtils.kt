/*
 * Copies the current configuration before setting the locale. The original context's resources are
 * left unchanged, and only the returned context resolves in the new locale.
 */
package com.galvedex.tamilnadudamsinfo.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object ContextUtils {
    /**
     * Gives a context whose resources resolve in the given locale, for attachBaseContext.
     */
    fun updateLocale(context: Context, locale: Locale): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
