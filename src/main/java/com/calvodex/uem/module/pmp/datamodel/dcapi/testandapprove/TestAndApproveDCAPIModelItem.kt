/*
 * Holds one test-and-approve group record; every field has a default, so JSON that lacks any key
 * still decodes.
 */
package com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * collnStatusEnum is Transient, so serialization skips it, and each decode recomputes it from
 * collnStatus.
 */
@Serializable
data class TestAndApproveDCAPIModelItem(
    val collectionID: String = "",
    val collnStatus: Int? = null,
    val customGroupID: String = "",
    val customGroupName: String = "",
    val displayName: String = "",
    val downloadFailedCount: Int? = null,
    val downloadSuccessCount: Int? = null,
    val platformID: Int? = null,
    val totalPatchesCount: Int? = null,
    val unApprovedPatchesCount: Int? = null,
    @Transient
    val collnStatusEnum: TestGroupStatus = TestGroupStatus.getTestGroupStatus(collnStatus)
)
