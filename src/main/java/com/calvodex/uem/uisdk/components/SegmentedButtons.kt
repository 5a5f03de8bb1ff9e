/*
 * Provides a stateless segmented control: SegmentedButtons draws the bordered row and each
 * SegmentedButtonItem takes an equal share of it. Which segment is selected lives with the caller,
 * who passes selected to each item and updates it from onClick.
 */
package com.calvodex.uem.uisdk.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.calvodex.uem.uisdk.R

/**
 * A row of equally wide segments, one of them selected, with a border round the whole row.
 */
@Composable
fun SegmentedButtons(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // fillMaxWidth comes before border, so the border traces the full width.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .border(BorderStroke(1.dp, colorResource(R.color.color_primary)), RoundedCornerShape(8.dp)),
        content = content
    )
}

/** A segment of SegmentedButtons: filled when selected, plain otherwise. */
@Composable
fun RowScope.SegmentedButtonItem(
    selected: Boolean,
    onClick: () -> Unit,
    label: @Composable () -> Unit
) {
    // Selected means a primary fill with on-primary content; otherwise there is no fill and the
    // content is primary, so the border colour carries the unselected look.
    val background = if (selected) colorResource(R.color.color_primary) else Color.Transparent
    val contentColor = if (selected) colorResource(R.color.color_on_primary) else colorResource(R.color.color_primary)
    // weight(1f) needs RowScope, which is why the item is an extension on it, and items all
    // weighted 1 share the width equally; clickable comes before padding, so the padded area is
    // tappable too.
    Box(
        modifier = Modifier
            .weight(1f)
            .background(background)
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // A Material 3 Text with no colour of its own reads LocalContentColor, so a Text label
        // follows the selection.
        CompositionLocalProvider(LocalContentColor provides contentColor) { label() }
    }
}
