/*
 * Two Compose rows. One puts a label and its value side by side. The other is a shimmering
 * placeholder with the same vertical padding, shown while the data loads.
 */
package com.calvodex.uem.uisdk.keyvaluelist.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.commonutils.shimmerEffect

/**
 * A label on the left and its value on the right; an empty value shows "--".
 */
@Composable
fun KeyValueRow(label: String, value: String?) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Both texts weigh 1, so each gets half the width. A long text wraps within its half
        // instead of pushing the other aside.
        Text(
            text = label,
            color = colorResource(R.color.text_secondary),
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f)
        )
        // The value is right-aligned within its half.
        Text(
            text = if (value.isNullOrEmpty()) "--" else value,
            color = colorResource(R.color.text_primary),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.End,
            modifier = Modifier.weight(1f)
        )
    }
}

/** The placeholder of a KeyValueRow while its data loads. */
@Composable
fun ShimmerRow() {
    // Uses the same vertical padding and arrangement as KeyValueRow, so placeholders and real rows
    // line up.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // clip comes before shimmerEffect, so the effect drawn after it has rounded corners.
        Box(Modifier.width(100.dp).height(14.dp).clip(RoundedCornerShape(4.dp)).shimmerEffect())
        Box(Modifier.width(140.dp).height(14.dp).clip(RoundedCornerShape(4.dp)).shimmerEffect())
    }
}
