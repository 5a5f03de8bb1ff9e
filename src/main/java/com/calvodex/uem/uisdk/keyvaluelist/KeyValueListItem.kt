package com.calvodex.uem.uisdk.keyvaluelist

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A row of a details list: key and value, or a section heading (title). separator draws a line
 * under the row.
 */
@Parcelize
data class KeyValueListItem(
    val key: String? = null,
    val value: String? = null,
    val title: String? = null,
    val separator: Boolean? = null
) : Parcelable
