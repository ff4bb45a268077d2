/*
 * Loads the dam list in the language stored in shared preferences, falling back to "ta" when the
 * helper or its stored language is null.
 */
package com.galvedex.tamilnadudamsinfo

import android.content.Context

import com.galvedex.tamilnadudamsinfo.util.SharedPrefUtil

internal fun fetchDamListForSavedLanguage(
    context: Context,
    viewModel: MainViewModel,
) {
    val sharedPrefUtil = SharedPrefUtil.getInstance(context)
    val language = sharedPrefUtil?.language ?: "ta"
    viewModel.fetchDamList(language)
}
