/*
 * Fetches the user meta from the base server and turns its userIcon field into a Bitmap, passing
 * either the image or a bare failure to the caller.
 */
package com.calvodex.uem.framework.repository.userinfo

import android.graphics.Bitmap
import android.util.Base64
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.repository.meta.model.usermeta.UserMetaEMSAPIModel
import com.calvodex.uem.framework.sharedmodule.convertByteArrayToImage

/**
 * The signed-in user's details.
 */
object UserInfoRepository {
    /**
     * The user's picture, which the server sends in the user meta as Base64 image data.
     */
    suspend fun fetchUserImage(onSuccess: (Bitmap) -> Unit, onFailure: () -> Unit) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = Enums.RequestMethod.GET,
            apiIdentifier = "/emsapi/uac/userMeta",
            params = emptyMap(),
            headers = emptyMap(),
            apiModel = UserMetaEMSAPIModel(),
            responseParser = object : APIResponseParser<UserMetaEMSAPIModel> {
                override fun onSuccess(response: UserMetaEMSAPIModel) {
                    // A null or blank icon skips decoding and ends in onFailure.
                    val image = response.userIcon?.takeIf { it.isNotBlank() }?.let {
                        // substringAfter drops a data-URL prefix such as "data:image/png;base64,";
                        // without that marker the whole string is decoded. runCatching turns
                        // invalid Base64 into null.
                        runCatching { convertByteArrayToImage(Base64.decode(it.substringAfter("base64,"), Base64.DEFAULT)) }.getOrNull()
                    }
                    if (image != null) onSuccess(image) else onFailure()
                }

                // The error details are dropped; the caller only learns that no picture is
                // available.
                override fun onFailure(errorModel: ErrorModel) = onFailure()
            }
        )
    }
}
