/*
 * Renders one entry of a dam's level history as a column: a row holding a trend arrow and the bold
 * date, then five labelled figures. The arrow comes from comparing this entry's currentYearLevel
 * with that of prevDamHistory, so the caller passes each entry together with the one it is
 * measured against. The first three figures are a plain label resource followed by a coloured
 * number span. The two last-year figures come from format resources that take the number as an
 * argument. Every number is formatted to two decimals.
 */
package com.galvedex.tamilnadudamsinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galvedex.tamilnadudamsinfo.pojo.DamHistory
import com.galvedex.tamilnadudamsinfo.ui.theme.OrderTheme

/**
 * There is no modifier parameter, so the item's width and outer spacing come only from the
 * caller's layout; a null prevDamHistory leaves the row with the date alone.
 */
@Composable
fun HistoryItem(damHistory: DamHistory, prevDamHistory: DamHistory?) {
    androidx.compose.foundation.layout.Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Row (
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            // Trend icon: level compared with the previous entry
            if (prevDamHistory != null) {
                // The last branch tests for equality explicitly, so if none of the three
                // comparisons holds, no trend icon is drawn.
                if(damHistory.currentYearLevel > prevDamHistory.currentYearLevel){
                    // A rise such as 110.4 after 109 draws the upward arrow tinted inFlow.
                    // AppJobsTest.trendColors finds these icons by their empty content description
                    // and reads the pixel at each icon's centre, so changing that description or
                    // the tint breaks it.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_baseline_arrow_circle_up_24),
                        contentDescription = "",
                        tint = colorResource(id = R.color.inFlow)
                    )
                } else if(damHistory.currentYearLevel < prevDamHistory.currentYearLevel) {
                    // A fall such as 109 after 112 draws the downward arrow in the outFlow colour.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_baseline_arrow_circle_down_24),
                        contentDescription = "",
                        tint = colorResource(id = R.color.outFlow)
                    )
                } else if(damHistory.currentYearLevel == prevDamHistory.currentYearLevel) {
                    // Equal levels, such as 112 after 112, draw the two-way arrow in same_flow.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_baseline_multiple_stop_24),
                        contentDescription = "",
                        tint = colorResource(id = R.color.same_flow)
                    )
                }
            }
            // The 10 dp start padding still applies when no icon is shown, so the date stays
            // indented.
            Text(
                text = damHistory.date, modifier = Modifier.padding(
                    top = 0.dp,
                    start = 10.dp,
                    end = 0.dp,
                    bottom = 8.dp
                ),
                fontWeight = FontWeight.Bold, fontSize = 18.sp
            )
        }
        Text(
            buildAnnotatedString {
                // The label is appended with no separator, so any colon or space before the number
                // must be part of the string resource.
                append(stringResource(id = R.string.level))
                // The level value uses the same_flow colour, which is also the colour of the
                // unchanged-level icon.
                withStyle(SpanStyle(color = colorResource(id = R.color.same_flow), fontSize = 14.sp, )) {
                    // Uses the device's default locale, so the decimal separator can differ; a
                    // level of 12.3 renders as "12.30".
                    append(String.format("%.2f", damHistory.currentYearLevel))
                }
            }, fontSize = 14.sp
        )
        Text(
            buildAnnotatedString {
                append(stringResource(id = R.string.inflow))
                // Only the number takes the inFlow colour and its own 14 sp size; the label keeps
                // the Text's colour.
                withStyle(SpanStyle(color = colorResource(id = R.color.inFlow), fontSize = 14.sp, )) {
                    append(String.format("%.2f", damHistory.currentYearInFlow))
                }
            }, fontSize = 14.sp
        )
        Text(
            buildAnnotatedString {
                append(stringResource(id = R.string.outflow))
                // The outflow number is tinted outFlow, which matches the downward trend arrow
                // above.
                withStyle(SpanStyle(color = colorResource(id = R.color.outFlow), fontSize = 14.sp, )) {
                    append(String.format("%.2f", damHistory.currentYearOutFlow))
                }
            }, fontSize = 14.sp
        )
        // The formatted number is passed as a format argument, so the last_year_level resource
        // must contain a placeholder for it.
        Text(
            text = stringResource(
                id = R.string.last_year_level,
                String.format("%.2f", damHistory.lastYearLevel)
            ), fontSize = 14.sp
        )
        // The bottom padding on the last line is the only gap between consecutive entries.
        Text(
            text = stringResource(
                id = R.string.last_year_storage,
                String.format("%.2f", damHistory.lastYearStorage)
            ), modifier = Modifier.padding(bottom = 10.dp), fontSize = 14.sp
        )
    }
}

@Composable
fun Greeting2(name: String) {
    Text(text = "Hello $name!")
}

@Preview(showBackground = true)
@Composable
fun DefaultPreview2() {
    OrderTheme() {
    }
}
