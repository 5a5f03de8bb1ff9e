/*
 * Decodes who holds a computer's remote session, keeping meetingStatus as the raw id from the
 * answer and offering it as an enum.
 */
package com.calvodex.uem.module.rap.datamodels.computer

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.module.rap.helper.filters.RAPFWEnums
import kotlinx.serialization.Serializable

/**
 * Who holds the computer's remote session now: the technician sharing it, the one asking, and the
 * session's status id.
 */
@Serializable
data class RapSharedDetailsModel(
    val alreadySharedUser: String = "",
    val currentUser: String = "",
    val meetingStatus: String = RAPFWEnums.MeetingStatus.DEFAULT.statusID
) : APIModelParser {

    /**
     * Recomputed on every read through setMeetingStatusByID and not serialized, since it has no
     * backing field; when the key is absent, the stored id defaults to DEFAULT's statusID.
     */
    val meetingStatusEnum: RAPFWEnums.MeetingStatus
        get() = RAPFWEnums.MeetingStatus.setMeetingStatusByID(meetingStatus)

    /**
     * Validation always passes, whatever the decoded fields hold.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
