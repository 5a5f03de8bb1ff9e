/*
 * Holds one group's app association, decoded from snake_case JSON keys; every field defaults to
 * null, so missing keys still decode, and two helpers turn the raw codes into display labels.
 */
package com.calvodex.uem.module.mdm.datamodels.apps

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GroupAppDetailsModel(
    @SerialName("app_name")
    val appName: String? = null,
    
    @SerialName("app_type")
    val appType: String? = null,
    
    @SerialName("platform_type")
    val platformType: String? = null,
    
    @SerialName("associated_by")
    val associatedBy: String? = null,
    
    @SerialName("is_paid_app")
    val isPaidApp: Boolean? = null,
    
    @SerialName("app_category")
    val appCategory: String? = null,
    
    @SerialName("remarks")
    val remarks: String? = null,
    
    @SerialName("associated_on")
    val associatedOn: String? = null,
    
    @SerialName("status")
    val status: String? = null
) : APIModelParser {
    /**
     * Always reports the model as valid with no error, whatever fields are null.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true, null)
    }
    
    /**
     * For example, appType "2" with platformType "1" gives "Apple Enterprise App", and with any
     * other platformType, null included, gives "Android Enterprise App". Unmatched codes are
     * returned unchanged, and a null appType gives "Unknown".
     */
    fun getAppTypeDisplay(): String {
        return when (appType) {
            "0", "1" -> if (platformType == "1") "App Store App" else "Play Store App"
            "2" -> if (platformType == "1") "Apple Enterprise App" else "Android Enterprise App"
            else -> appType ?: "Unknown"
        }
    }

    /**
     * A null isPaidApp is shown as "Free".
     */
    fun getLicenseTypeDisplay(): String {
        return if (isPaidApp == true) "Paid" else "Free"
    }
}
