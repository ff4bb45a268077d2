/*
 * A single composable that turns a list of values into arcs on a fixed 200 dp canvas, where each
 * arc starts where the one before it ended.
 */
package com.example.composecharts.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Draws each value as a slice that takes its share of the values' sum, in the colour at the same
 * index, clockwise from the top.
 */
@Composable
fun PieChart(pieColors: List<Color>, percentages: List<Float>) {
    val total = percentages.sum()
    Canvas(modifier = Modifier.size(200.dp)) {
        var startAngle = -90f
        // With values 1 and 3 the total is 4, so the sweeps are 90 and 270 degrees: the first arc
        // runs from -90 to 0 and the second from 0 to 270.
        percentages.forEachIndexed { index, value ->
            val sweepAngle = 360f * value / total
            // pieColors must be at least as long as percentages, or this index throws.
            drawArc(color = pieColors[index], startAngle = startAngle, sweepAngle = sweepAngle, useCenter = true)
            startAngle += sweepAngle
        }
    }
}
