/*
 * Renders one dam row with a full-width banner ad stacked above it; DamListContent uses this in
 * place of DamItemPlain for its chosen rows.
 */
package com.galvedex.tamilnadudamsinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import java.util.HashMap

@Composable
internal fun LazyItemScope.DamItemWithBanner(
    activity: MainActivity,
    map: HashMap<String, String>,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The factory runs when this item is first composed, so the ad request starts then and the
        // dam row is drawn below it.
        AndroidView(
            factory = BannerAdFactory,
            modifier = Modifier.fillMaxWidth(),
        )
        activity.ListDamItem(map)
    }
}
