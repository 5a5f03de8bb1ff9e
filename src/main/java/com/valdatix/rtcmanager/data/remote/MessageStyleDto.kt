/*
 * Holds bold, italic and underline flags decoded as Int through BooleanOrIntSerializer and exposes
 * each one as a Boolean.
 */
package com.valdatix.rtcmanager.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MessageStyleDto(
    @Serializable(with = BooleanOrIntSerializer::class)
    private val bold: Int = 0,
    @Serializable(with = BooleanOrIntSerializer::class)
    private val italic: Int = 0,
    @Serializable(with = BooleanOrIntSerializer::class)
    private val underline: Int = 0,
) {
    /**
     * Any nonzero value, such as 2 or -1, reads as true.
     */
    val isBold: Boolean get() = bold != 0
    val isItalic: Boolean get() = italic != 0
    val isUnderline: Boolean get() = underline != 0
}
