/*
 * A modal bottom sheet that lists labelled values under a bold title, one KeyValueRow per entry.
 */
package com.calvodex.uem.uisdk.keyvaluelist.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Bottom sheet with a title and one KeyValueRow per entry of items, in the map's order.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InfoBottomSheet(
    title: String?,
    items: Map<String, String?>,
    onClose: () -> Unit
) {
    // onClose runs when the sheet is asked to close, for example by a swipe or an outside tap. The
    // caller then stops composing the sheet.
    ModalBottomSheet(onDismissRequest = onClose, modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            // A null title becomes empty text, so the spacing below it stays the same.
            Text(text = title.orEmpty(), fontWeight = FontWeight.Bold, fontSize = 20.sp, modifier = Modifier.fillMaxWidth())
            Spacer(Modifier.height(12.dp))
            // Rows follow the map's iteration order; a map built with mapOf keeps insertion order.
            items.forEach { (label, value) ->
                KeyValueRow(label, value)
                Spacer(Modifier.height(8.dp))
            }
            // Extra space below the last row.
            Spacer(Modifier.height(30.dp))
        }
    }
}
