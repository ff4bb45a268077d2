package com.galvedex.tamilnadudamsinfo

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Fills the whole window with the theme background, so MainScreen always draws over it.
 */
class MainActivityContent(private val activity: MainActivity) {
    @Composable
    fun Content() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            MainScreen(activity)
        }
    }

}
