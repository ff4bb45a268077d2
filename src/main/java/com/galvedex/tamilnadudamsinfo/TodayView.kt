/*
 * Shows one reading of a dam: the date, the level over the dam's full depth, storage over full
 * capacity, inflow, outflow, and last year's level and storage, followed by a banner ad. Full
 * depth and capacity are not in DamHistory. TodayView reads them as strings from the Bundle the
 * Intent carries under "dam", keyed by display labels that include units. AdView wraps the ads
 * SDK's banner view in AndroidView and starts its one load when that view is created.
 */
package com.galvedex.tamilnadudamsinfo

import android.content.Intent
import android.os.BaseBundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.galvedex.tamilnadudamsinfo.pojo.DamHistory
import com.galvedex.tamilnadudamsinfo.ui.theme.OrderTheme

@Composable
fun TodayView(damHistory: DamHistory, intent: Intent) {
    val damExtras = intent.extras
    // The intent must carry a Bundle extra under "dam"; if it is absent the cast of null to
    // BaseBundle throws, so this screen cannot open without it.
    val damBundle = (damExtras?.get("dam")) as BaseBundle
    // A missing key gives an empty string, so the value still shows but with nothing after the
    // slash, e.g. "45.68/".
    val full_capacity = if (damBundle.containsKey("Full Capacity (M Cft)"))
        // getString gives null for a key whose value is not a String, and toString then shows the
        // text "null".
        damBundle.getString("Full Capacity (M Cft)").toString() else ""
    // The key includes its unit and brackets, so it must match the Bundle's key exactly, character
    // for character.
    val full_depth = if (damBundle.containsKey("Full Depth (Feet)"))
        damBundle.getString("Full Depth (Feet)").toString() else ""
    val link = buildAnnotatedString {
        append("I have read")
        withStyle(style = SpanStyle(color = Color.Blue)) {
            append(" Terms and Condition")
        }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The date string is shown as DamHistory holds it, without any parsing.
        Text(
            text = damHistory.date, modifier = Modifier.padding(bottom = 8.dp),
            fontSize = 18.sp, fontWeight = FontWeight.Bold
        )
        Text(
            text = buildAnnotatedString {
                // The number follows the label directly, so any separator must be in the resource;
                // AppJobsTest matches the two as one string, such as the label plus "110.40/120".
                append(stringResource(R.string.current_year_level))
                // The span repeats the Text's 20 sp bold, so only the primary colour sets the
                // number apart from its label.
                withStyle(
                    style = SpanStyle(
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )

                ) {
                    // "%.2f" rounds to two places using the device's default locale, so 45.678
                    // with full_depth "120" shows "45.68/120", and some locales use a comma as the
                    // decimal mark.
                    append(
                        "%.2f".format(damHistory.currentYearLevel)
                                + "/" + full_depth
                    )
                }

            }, modifier = Modifier.padding(bottom = 20.dp),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Text(text = buildAnnotatedString {
            append(stringResource(R.string.current_capacity))
            withStyle(
                style = SpanStyle(
                    color = MaterialTheme.colorScheme.primary, fontSize = 14.sp
                )
            ) {
                // Unlike the level line, this joins with spaces: 1234.5 and "5000" show "1234.50 /
                // 5000".
                append("%.2f".format(damHistory.currentYearStorage) + " / " + full_capacity)
            }

        },
            fontSize = 14.sp
        )
        Text(text = buildAnnotatedString {
            append(stringResource(R.string.current_inflow))
            // Inflow and outflow use the fixed inFlow and outFlow colour resources, the same
            // colours as HistoryItem's trend arrows, not the theme's colours.
            withStyle(style = SpanStyle(color = colorResource(R.color.inFlow), fontSize = 14.sp)) {
                append("%.2f".format(damHistory.currentYearInFlow))
            }

        }, fontSize = 14.sp)
        Text(
            text = buildAnnotatedString {
                append(stringResource(R.string.current_outflow))
                withStyle(
                    style = SpanStyle(
                        color = colorResource(R.color.outFlow),
                        fontSize = 14.sp
                    )
                ) { append("%.2f".format(damHistory.currentYearOutFlow)) }

            },
            fontSize = 14.sp
        )
        // The string resource must hold a format placeholder, or the formatted last-year value is
        // not shown.
        Text(
            text = stringResource(
                R.string.last_year_level,
                "%.2f".format(damHistory.lastYearLevel)
            ),
            color = colorResource(R.color.last_year),
            fontSize = 12.sp
        )
        // Both last-year lines use the last_year colour at 12 sp, smaller than the 14 sp current
        // figures.
        Text(
            text = stringResource(
                R.string.last_year_storage,
                "%.2f".format(damHistory.lastYearStorage)
            ),
            modifier = Modifier.padding(bottom = 10.dp),
            color = colorResource(R.color.last_year),
            fontSize = 12.sp
        )
    }
    // This is emitted after the Column rather than inside it, so the banner sits as a sibling in
    // the caller's layout.
    AdView()
}

/**
 * factory runs once, when the AndroidView is first composed, so the banner is built and loaded
 * only then and not on recomposition. Inside factory, AdView(context) resolves to the SDK's view
 * class rather than this composable, because this composable takes no arguments.
 */
@Composable
fun AdView() {
    AndroidView(
        modifier = Modifier.fillMaxWidth(),
        factory = { context ->
            AdView(context).apply {
                // The size is set before loadAd, which needs it to be known first.
                setAdSize(AdSize.BANNER)
                adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                loadAd(AdRequest.Builder().build())
            }
        }
    )
}

@Composable
fun Greeting(name: String) {
    Text(text = name)
}

@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    // Only Greeting is previewed, because TodayView needs a DamHistory and an Intent that carries
    // a "dam" Bundle.
    OrderTheme {
        Greeting("Android")
    }
}
