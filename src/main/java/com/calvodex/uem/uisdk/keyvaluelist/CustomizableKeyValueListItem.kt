/*
 * Holds one details row: its texts, an id to tell it apart, the value kind and optional extras. It
 * is not a data class, so two instances are equal only if they are the same object.
 */
package com.calvodex.uem.uisdk.keyvaluelist

import android.os.Bundle
import com.calvodex.uem.uisdk.commonutils.TextViewType

/**
 * A details row whose value can be a link. uniqueID tells the tapped row apart; extras travel
 * with it to the tap handler.
 */
class CustomizableKeyValueListItem(
    val key: String?,
    val value: String?,
    val title: String?,
    val uniqueID: String? = null,
    val valueType: TextViewType = TextViewType.NORMAL_TEXT,
    extras: Bundle? = null
) {
    val extrasBundle: Bundle? = extras
}
