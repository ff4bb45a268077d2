/*
 * Stores one language code in the private "settings" preferences file. getInstance makes a new
 * wrapper on each call and gives null for a null context. setLanguage uses apply, which updates
 * memory at once and writes to disk later.
 */
package com.galvedex.tamilnadudamsinfo.util

import android.content.Context

class SharedPrefUtil private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * The saved language code, "ta" while none is saved.
     */
    val language: String?
        get() = preferences.getString(LANGUAGE, "ta")

    fun setLanguage(language: String) {
        preferences.edit().putString(LANGUAGE, language).apply()
    }

    companion object {
        private const val LANGUAGE = "language"

        fun getInstance(context: Context?): SharedPrefUtil? = context?.let { SharedPrefUtil(it) }
    }
}
