/*
 * Provides helpers for the MDM core screens. They map device platforms and profile types to
 * drawable icons, check alphanumeric input, hide the soft keyboard and turn server error JSON into
 * a user-facing message. The error parser relies on MDMCoreSnackBarData.getSnackBarWithCode to map
 * an error_code to a string resource. The nested MSP object holds one process-wide flag.
 */
package com.calvodex.uem.mdmcore.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes.DevicePlatformType
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes.ProfileType
import org.json.JSONObject

object MDMCoreUtil {

    object MSP {
        /**
         * Other code reads and writes this directly, and resetCustomerChange puts it back to
         * false. Because it is nullable, readers must handle null as well as true and false.
         */
        var didCustomerChange: Boolean? = false
        fun resetCustomerChange() {
            didCustomerChange = false
        }
    }

    fun getMobileDevicePlatformIcon(platform: DevicePlatformType?): Int {
        return when (platform) {
            DevicePlatformType.ANDROID -> R.drawable.ic_android
            DevicePlatformType.IOS -> R.drawable.ic_apple
            DevicePlatformType.WINDOWS -> com.calvodex.uem.uisdk.R.drawable.windows_list_icon
            DevicePlatformType.CHROMEOS -> R.drawable.ic_chrome
            else -> R.drawable.ic_default
        }
    }

    fun checkIfStringIsAlphaNumeric(data: String): Boolean {
        // The whole string must match and the star allows zero characters, so an empty string
        // returns true. Only ASCII letters and digits pass, so spaces, underscores or accented
        // letters return false.
        return "[a-zA-Z0-9]*".toRegex().matches(data)
    }

    /**
     * Checks the keys in a fixed order: error_code, then error_description, then
     * localized_error_description. If none is present, or if any exception is thrown (including
     * input that is not JSON), it returns resultErrorStr.
     */
    fun parseMDMErrorResponse(context: Context?, error: String, resultErrorStr: String = "Unknown Error"): String {
        try {
            val obj = JSONObject(error)
            if (obj.has("error_code")) {
                val errorResponse = MDMCoreSnackBarData.getSnackBarWithCode(obj.optString("error_code", "Unknown Error"))
                // With a null context no resource is read, so resultErrorStr is returned even for
                // a known code.
                val parsedMsg:String = context?.getString(errorResponse.snackBarMessage)?: resultErrorStr
                LogMaster.info("MDM_ADD_ERROR_DATA_TO_SNACK_BAR_VALUES", obj.toString())
                // A server error_description overrides the generic text only for an unrecognized
                // code, and only if ErrorParser accepts it. Example:
                // {"error_code":"X9","error_description":"Token expired"} can return "Token
                // expired", while "LOC0006" always yields the geotracking-disabled string.
                if (errorResponse == MDMCoreSnackBarData.UNKNOWN_ERROR) {
                    if (obj.has("error_description")) {
                        val errorDescription = obj.getString("error_description")
                        if (ErrorParser.isValidErrorDescription(errorDescription)) {
                            return errorDescription
                        }
                    }
                }
                return parsedMsg
            } else if (obj.has("error_description")) {
                return obj.optString("error_description", "Unknown Error")
            } else if (obj.has("localized_error_description")) {
                return obj.optString("localized_error_description", "Unknown Error")
            }
        } catch (ignored: Exception) { }
        return resultErrorStr
    }

    fun getBackgroundImg(): Int {
        return com.calvodex.uem.uisdk.R.drawable.common_background
    }

    fun hideKeyboardOnActivity(activity: Activity) {
        // Without a focused view there is no window token to pass, so the method returns without
        // doing anything.
        val currentFocus = activity.currentFocus ?: return
        val imm: InputMethodManager? = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
    }
    fun getProfileIcon(type: ProfileType?): Int {
        return when (type) {
            ProfileType.OEM -> R.drawable.ic_oem_profile
            ProfileType.TELECOM_EXP -> R.drawable.ic_tem_profile
            else -> R.drawable.ic_policy_profile
        }
    }
}
