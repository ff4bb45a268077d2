/*
 * Shows the detail view for one dam inside an Activity. onCreate reads the reservoir name, lookup
 * value and full depth from the "dam" extra bundle, then composes a screen backed by
 * DamDetailScreenViewModel. The view model's history list, filled by fetchDamDetail, is sorted
 * newest first, and only its first entry is drawn: a trend icon, the TodayView card, a button that
 * opens HistoryListScreen and a pie chart against full depth. attachBaseContext runs before
 * onCreate and applies the language saved through SharedPrefUtil, so strings resolved on this
 * screen follow that choice.
 */
package com.galvedex.tamilnadudamsinfo

import android.content.Context
import android.content.Intent
import android.os.BaseBundle
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.composecharts.components.PieChart
import com.galvedex.tamilnadudamsinfo.ui.theme.OrderTheme
import com.galvedex.tamilnadudamsinfo.util.ContextUtils
import com.galvedex.tamilnadudamsinfo.util.SharedPrefUtil
import java.util.Locale

class DamDetailScreen : ComponentActivity() {

    companion object {
        const val ARG_ITEM_ID = "item_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "dam" extra must be present and hold a bundle; if the extra is missing, this cast
        // throws before any UI is set.
        val bundle = intent.extras?.get("dam") as BaseBundle
        // Each of these three strings stays empty when its key is absent from the bundle.
        var reservoirs = ""
        var value = ""
        var fullDepth = ""
        if (bundle.containsKey("reservoirs")) {
            reservoirs = bundle.getString("reservoirs").toString()
        }
        if (bundle.containsKey("value")) {
            value = bundle.getString("value").toString()
        }
        // The key includes spaces and the unit text, and must match the key the caller used
        // exactly.
        if (bundle.containsKey("Full Depth (Feet)")) {
            fullDepth = bundle.getString("Full Depth (Feet)").toString()
        }
        setContent {
            OrderTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    val detailModel: DamDetailScreenViewModel = viewModel<DamDetailScreenViewModel>()
                    // Without a reservoir name no fetch is started. LaunchedEffect keyed on Unit
                    // runs once when it enters composition, so recompositions caused by the list
                    // filling do not fetch again.
                    if(reservoirs.isNotEmpty()) {
                        LaunchedEffect(Unit) {
                            detailModel.fetchDamDetail(value)
                        }
                    }
                    Column(
                        modifier = Modifier
                            .padding(16.dp)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The sort runs during composition and reorders the list in place. Index 0
                        // becomes the newest entry and index 1 the one before it, which the trend
                        // icon and chart depend on.
                        if (detailModel.historyList.size > 1) {
                            detailModel.historyList
                                .sortByDescending { it.date }
                        }
                        // Only the first item produces UI; later entries are visited but draw
                        // nothing.
                        detailModel.historyList.forEachIndexed { index, item ->
                            if (index == 0) {
                                Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                                    // Trend icon compares the latest entry with the previous one, if any
                                    val other = detailModel.historyList.getOrNull(1)
                                    if (other != null) {
                                        // Example: a newest level of 80 against a previous 75
                                        // gives the up arrow in the inFlow colour, 70 gives the
                                        // down arrow, and equal levels give the two-way arrow.
                                        // With a single entry, no icon is shown.
                                        if (item.currentYearLevel > other.currentYearLevel) {
                                            Icon(
                                                painter = painterResource(id = R.drawable.ic_baseline_arrow_circle_up_24),
                                                contentDescription = "",
                                                tint = colorResource(id = R.color.inFlow)
                                            )
                                        } else if (item.currentYearLevel < other.currentYearLevel) {
                                            Icon(
                                                painter = painterResource(id = R.drawable.ic_baseline_arrow_circle_down_24),
                                                contentDescription = "",
                                                tint = colorResource(id = R.color.outFlow)
                                            )
                                        } else if (item.currentYearLevel == other.currentYearLevel) {
                                            Icon(
                                                painter = painterResource(id = R.drawable.ic_baseline_multiple_stop_24),
                                                contentDescription = "",
                                                tint = colorResource(id = R.color.same_flow)
                                            )
                                        }
                                    }
                                    Text(
                                        text = reservoirs.uppercase(),
                                        modifier = Modifier.padding(start = 10.dp, bottom = 10.dp),
                                        fontSize = 24.sp,
                                        fontWeight = FontWeight.ExtraBold,
                                    )
                                }
                                // TodayView receives this activity's intent together with the
                                // newest entry.
                                TodayView(item, intent)
                                Button(
                                    onClick = {
                                        val bundle = Bundle()
                                        bundle.putString("reservoirs", reservoirs)
                                        bundle.putString("value", value)
                                        val intent = Intent(this@DamDetailScreen, HistoryListScreen::class.java).apply {
                                            putExtra("dam", bundle)
                                        }
                                        startActivity(intent)
                                    },
                                    modifier = Modifier
                                        .padding(top = 10.dp, bottom = 10.dp)
                                        .fillMaxWidth()
                                ) {
                                    Text(text = stringResource(id = R.string.history))
                                }
                                Box(
                                    modifier = Modifier
                                        .padding(20.dp)
                                        .align(Alignment.CenterHorizontally)
                                ) {

                                    // fullDepth must parse as a float; an empty or non-numeric
                                    // value makes toFloat throw NumberFormatException during
                                    // composition. The current level and the full depth are paired
                                    // by position with the unavailable and available colours.
                                    val percentage = arrayListOf(item.currentYearLevel.toFloat(), fullDepth.toFloat())
                                    PieChart(
                                        pieColors = arrayListOf(
                                            colorResource(id = R.color.water_un_available),
                                            colorResource(id = R.color.water_available)
                                        ),
                                        percentages = percentage
                                    )
                                }
                            }
                        }
                        // The ad sits after the loop, so it is shown even when the history list is
                        // empty.
                        AdView()
                    }
                }
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // The locale is skipped when getInstance returns null, when no language is stored, or when
        // the base context is null.
        val language = SharedPrefUtil.getInstance(newBase)?.language
        if (language != null && newBase != null) {
            // The locale has to be applied here, before the base context is attached, because
            // resources resolved later in onCreate are read through this context.
            super.attachBaseContext(ContextUtils.updateLocale(newBase, Locale(language)))
        } else {
            super.attachBaseContext(newBase)
        }
    }
}
