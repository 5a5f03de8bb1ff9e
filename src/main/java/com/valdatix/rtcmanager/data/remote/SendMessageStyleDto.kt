/*
 * Carries bold, italic and underline as plain Booleans, each false unless set.
 */
package com.valdatix.rtcmanager.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageStyleDto(
    val bold: Boolean = false,
    val italic: Boolean = false,
    val underline: Boolean = false,
)
