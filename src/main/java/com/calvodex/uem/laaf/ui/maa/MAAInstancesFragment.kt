/*
 * Lists the user's app-account instances from the MDM service and applies a pick. The instance
 * goes into MaaVault and the server default is optionally updated. Then either
 * UserEntryActivity.finishSignIn runs, or the current activity is restarted in a fresh task. The
 * companion's fetchInstances is shared with UserEntryActivity, which uses it to decide whether
 * this page is needed at all. Both requests record success or failure as tracking events.
 */
package com.calvodex.uem.laaf.ui.maa

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ListView
import android.widget.ProgressBar

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.laaf.R
import com.calvodex.uem.laaf.core.maa.MaaInstance
import com.calvodex.uem.laaf.core.maa.MaaVault
import com.calvodex.uem.laaf.ui.UserEntryActivity
import com.calvodex.uem.laaf.util.ui.errorMessage
import com.calvodex.uem.laaf.util.ui.showSignInError
import com.calvodex.uem.module.mdm.tracking.ZAMDMEvents

import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import org.json.JSONObject

/**
 * The instances (app accounts) of a user who has several: the user picks the one to work on,
 * after sign-in and from the More list to switch. With the argument toShowSetDefaultBtn the
 * picked instance can also be made the account's default on the server. A switch starts the
 * root screen again (extra Maa_Intent), so that its subtitle and requests follow the new one.
 */
class MAAInstancesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.laaf_fragment_maa_instances, container, false)

    /**
     * Runs in two hosts: UserEntryActivity during sign-in, and the root screen when switching.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The root screen's toolbar already names the page.
        view.findViewById<View>(R.id.maaTitle).isVisible = activity is UserEntryActivity
        // A checked box that is hidden is ignored when an item is clicked.
        val setDefault = view.findViewById<CheckBox>(R.id.maaSetDefault).apply {
            isVisible = arguments?.getBoolean(SHOW_SET_DEFAULT) == true
        }
        val list = view.findViewById<ListView>(R.id.maaInstanceList)
        // Shown until fetchInstances reports, and hidden after either outcome.
        val progress = view.findViewById<ProgressBar>(R.id.laafProgress).apply { isVisible = true }
        viewLifecycleOwner.lifecycleScope.launch {
            fetchInstances { instances, errorModel ->
                progress.isVisible = false
                // On error the list stays empty and the error is shown on the page.
                if (errorModel != null) {
                    view.showSignInError(requireContext().errorMessage(errorModel))
                    return@fetchInstances
                }
                // Rows show the names in the order of instances, so a clicked position maps back
                // to the same index.
                list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, instances.map { it.APPACCOUNT_NAME })
                list.setOnItemClickListener { _, _, position, _ ->
                    choose(instances[position], setDefault.isVisible && setDefault.isChecked)
                }
            }
        }
    }

    private fun choose(instance: MaaInstance, asDefault: Boolean) {
        // Set before any request, so the pick is kept even if setting the default fails.
        MaaVault.currInstance = instance
        viewLifecycleOwner.lifecycleScope.launch {
            // Finishes before the next step in this coroutine; its failure is only tracked, never
            // shown, and the switch goes on.
            if (asDefault) setDefaultInstance(instance)
            val activity = requireActivity()
            // During sign-in the pick ends the sign-in; anywhere else it switches the instance.
            if (activity is UserEntryActivity) {
                activity.finishSignIn()
            } else {
                // Starts a new instance of the same activity class with Maa_Intent true. NEW_TASK
                // with CLEAR_TASK removes the old task's activities, so nothing from the previous
                // instance stays on the back stack.
                startActivity(
                    Intent(activity, activity::class.java).putExtra("Maa_Intent", true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            }
        }
    }

    companion object {
        /** The argument of the navigation graph's action. */
        const val SHOW_SET_DEFAULT = "toShowSetDefaultBtn"

        private const val EVENT_GROUP = "MAA"
        /**
         * Both requests use this path on the MDM service; the default is set at its /default
         * child.
         */
        private const val INSTANCES_PATH = "/api/v1/mdm/appaccounts"

        /** The signed-in user's instances (empty for an account that has none), or the error. */
        internal suspend fun fetchInstances(onResult: (List<MaaInstance>, ErrorModel?) -> Unit) {
            APIServiceModelHandler.sendReqWithBaseServerUrl(
                Enums.RequestMethod.GET, INSTANCES_PATH, null, null, InstancesResponse(),
                object : APIResponseParser<InstancesResponse> {
                    override fun onSuccess(response: InstancesResponse) {
                        TrackingService.addEvent(EVENT_GROUP, ZAMDMEvents.MAA.MAA_INSTANCES_FETCH_SUCCESS)
                        // Example: one entry with APPACCOUNT_ID a and APPACCOUNT_NAME A gives
                        // MaaInstance(a, A); missing fields become empty strings.
                        onResult(response.appAccounts.orEmpty().map { MaaInstance(it.id, it.name) }, null)
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        TrackingService.addEvent(EVENT_GROUP, ZAMDMEvents.MAA.MAA_INSTANCES_FETCH_FAILED)
                        // An error always comes with an empty list, so a caller that ignores the
                        // error sees no instances.
                        onResult(emptyList(), errorModel)
                    }
                }, isMDMService = true)
        }

        /** Makes [instance] the account's default instance on the server. */
        private suspend fun setDefaultInstance(instance: MaaInstance) {
            // A PUT whose body holds only the chosen ID; the answer has no model, so only success
            // or failure is used.
            APIServiceModelHandler.sendAPIRequestWithNoModel(
                Enums.RequestMethod.PUT, "$INSTANCES_PATH/default", null, null,
                object : ApiResponseListener {
                    override fun onSuccess(successResponse: SuccessResponse) =
                        TrackingService.addEvent(EVENT_GROUP, ZAMDMEvents.MAA.MAA_INSTANCES_USER_DETAILS_UPDATE_SUCCESS)

                    override fun onFailure(errorModel: ErrorModel) =
                        TrackingService.addEvent(EVENT_GROUP, ZAMDMEvents.MAA.MAA_INSTANCES_USER_DETAILS_UPDATE_FAILED)
                }, JSONObject().put("APPACCOUNT_ID", instance.APPACCOUNT_ID).toString(), isMDMService = true)
        }
    }

    @Serializable
    internal data class InstancesResponse(@SerialName("appaccounts") val appAccounts: List<InstanceModel>? = null) : APIModelParser {
        @Serializable
        data class InstanceModel(
            @SerialName("APPACCOUNT_ID") val id: String = "",
            @SerialName("APPACCOUNT_NAME") val name: String = ""
        )

        /**
         * An empty list is valid and means the account has no instances; only a missing
         * appaccounts key fails validation.
         */
        override fun validateModel(): Pair<Boolean, ErrorModel?> =
            if (appAccounts != null) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
    }
}
