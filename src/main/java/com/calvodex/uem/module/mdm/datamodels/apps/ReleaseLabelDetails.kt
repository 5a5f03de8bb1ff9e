/*
 * Pairs a release label's id and name for kotlinx.serialization; an absent key decodes as null.
 */
package com.calvodex.uem.module.mdm.datamodels.apps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReleaseLabelDetails(
    @SerialName("release_label_id") val releaseLabelId: String? = null,
    @SerialName("release_label_name") val releaseLabelName: String? = null
)
