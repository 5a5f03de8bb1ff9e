/*
 * Deserializes the response's "actions" list and derives, once at construction, the enums of the
 * enabled actions the app supports.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApplicableMDMDeviceActionsModel(

    @SerialName("actions")
    val actualActionsListFromResponse : List<MDMActionsModel> = listOf(),
) : APIModelParser {

    /**
     * Initialized after the constructor property, so it is built from the deserialized actions.
     */
    val supportedActionEnumsList : List<MDMSupportedActions> = buildSupportedActionEnumsList()

    /**
     * Always reports the model as valid, with no error.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true, null)
    }

    /**
     * Note:- Modify this function to add a condition to filer out the actions which are not allowed/supported in the mobile app
     */
    private fun buildSupportedActionEnumsList () : List<MDMSupportedActions> {
        return arrayListOf<MDMSupportedActions>().apply {
            // Skips actions with a null enum or is_enabled false, keeping response order and
            // duplicates; enabled A, disabled B and an enabled action with no enum yield [A].
            actualActionsListFromResponse.forEach { action ->
                action.supportedActionEnum?.let { enum ->
                    if (action.is_enabled)
                        add(enum)
                }
            }
        }
    }

}
