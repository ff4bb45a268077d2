/*
 * Opens DamDetailScreen for one dam. It copies four of the dam's map entries into a Bundle under
 * the same keys and passes the Bundle as the "dam" extra.
 */
package com.galvedex.tamilnadudamsinfo

import android.content.Intent
import android.os.Bundle

import java.util.HashMap

internal class OpenDamDetailAction(
    private val damMap: HashMap<String, String>,
    private val activity: MainActivity,
) : Function0<Unit> {
    override fun invoke() {
        val bundle =
            Bundle().apply {
                putString("reservoirs", damMap["reservoirs"])
                // toString() turns a missing entry into the text "null", while the reservoirs key
                // keeps a real null.
                putString("Full Capacity (M Cft)", damMap["Full Capacity (M Cft)"].toString())
                putString("Full Depth (Feet)", damMap["Full Depth (Feet)"].toString())
                putString("value", damMap["value"].toString())
            }
        val intent = Intent(activity, DamDetailScreen::class.java)
        intent.putExtra("dam", bundle)
        activity.startActivity(intent)
    }
}
