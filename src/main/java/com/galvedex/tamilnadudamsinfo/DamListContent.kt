/*
 * Adds one lazy-list item for each dam map and chooses, by index, between a banner row and a plain
 * row.
 */
package com.galvedex.tamilnadudamsinfo

import androidx.compose.foundation.lazy.LazyListScope

import java.util.HashMap

internal class DamListContent(
    private val damList: List<HashMap<String, String>>,
    private val activity: MainActivity,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // Indexes are zero-based, so a 16-dam list gets banners on rows 4, 8, 13 and 16, and a
        // list of three or fewer gets none.
        damList.forEachIndexed { index, map ->
            lazyListScope.item {
                // Rows 3, 7, 12 and 15 show a banner ad above the dam item.
                if (index != 3 && index != 7 && index != 12 && index != 15) {
                    DamItemPlain(activity, map)
                } else {
                    DamItemWithBanner(activity, map)
                }
            }
        }
    }
}
