/*
 * Renders one dam row in a lazy list by handing the map to the activity's ListDamItem, with no
 * banner.
 */
package com.galvedex.tamilnadudamsinfo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import java.util.HashMap

@Composable
internal fun LazyItemScope.DamItemPlain(
    activity: MainActivity,
    map: HashMap<String, String>,
) {
    activity.ListDamItem(map)
}
