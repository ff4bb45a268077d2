/*
 * Builds the app's main screen as a composable object that the activity can call directly. On
 * first composition it starts a fetch of the dam list for the saved language, then lays out a
 * header row above the list held in the MainViewModel. One remembered flag for the settings menu
 * is shared between the activity's menu and its language toggle, and both change it through
 * callbacks. Content wraps the same screen in a full-window Surface.
 */
package com.galvedex.tamilnadudamsinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.gms.ads.MobileAds

/**
 * Implementing a composable function type lets an instance be passed or called wherever a
 * composable lambda is expected, and it reaches the activity's composable helpers through the held
 * activity.
 */
class MainActivityContent(
    private val activity: MainActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // viewModel() returns the instance from the nearest ViewModelStoreOwner, so recompositions
        // reuse one view model instead of creating a new one.
        val vm: MainViewModel = viewModel()
        val localContext = LocalContext.current
        // remember keeps this flag across recompositions, and any write from either callback
        // recomposes the readers.
        var showSettingsMenu by remember { mutableStateOf(false) }

        // Keyed on Unit, so the fetch runs once when this content enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) { fetchDamListForSavedLanguage(localContext, vm) }
        MobileAds.initialize(localContext) {}

        // Box overlays its children in order, so later children are drawn on top of MenuSample.
        Box {
            activity.MenuSample(showSettingsMenu, { showSettingsMenu = it })
            Column {
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.primary)
                    .padding(10.dp)) {
                    // Weights 10f and 1f split the row's width after padding 10 to 1, so 330dp
                    // gives the title 300dp and the toggle 30dp.
                    Text(
                        modifier = Modifier
                            .weight(10f)
                            .align(Alignment.CenterVertically),
                        text = stringResource(id = R.string.app_name),
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.ExtraBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Box(modifier = Modifier.weight(1f)) {
                        activity.LanguageToggleSetting {
                            showSettingsMenu = it
                        }
                    }
                }
                activity.getList(vm.damList)
            }
        }
    }

    /**
     * Fills the whole window with the theme background, so the main screen always draws over it.
     */
    @Composable
    fun Content() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            // Calling invoke here gives the screen the Surface's content colour.
            invoke()
        }
    }
}
