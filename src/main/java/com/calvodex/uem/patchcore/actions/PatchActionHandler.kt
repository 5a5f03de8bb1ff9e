package com.calvodex.uem.patchcore.actions

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.framework.security.deviceauthentication.AuthManager
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.pmp.datamodel.dcapi.actions.declinepatch.DeclineReasonDCAPIModel
import com.calvodex.uem.module.pmp.repository.PMPRepository
import com.calvodex.uem.patchcore.PatchCoreBuilder
import com.calvodex.uem.patchcore.actions.PatchActionHelper.actionIcon
import com.calvodex.uem.patchcore.util.PatchCoreUtil
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Asks for confirmation of a patch action (approve, unapprove, decline, download, scan, test group
 * suspend/resume/delete), sends it and reports the result to the caller's listener.
 */
class PatchActionHandler(private val activity: Activity, private val scope: CoroutineScope) {

    fun getDialogForPatchAction(
        action: PMPSupportedActions,
        ids: List<String>,
        name: String?,
        actionStatusListener: ActionStatusListener
    ): CustomDialog {
        val builder = CustomDialog.Builder()
            .setTitle(PatchActionHelper.getActionTitle(activity, action))
            .setMessage(getLocalString(activity, action.actionDialogMsg, listOf(name.orEmpty())))
            .setIcon(ResourcesCompat.getDrawable(activity.resources, action.actionIcon(), null))
            .setNegativeButton(getLocalString(activity, action.dialogNegativeBtn), null)
        var dialog = builder.build()
        builder.setPositiveButton(getLocalString(activity, action.dialogPositiveBtn)) {
            // The callers' listeners only track the start; none holds the action back.
            actionStatusListener.onActionInitiated(action, -1) {}
            val persistence = PatchCoreBuilder.localPersistenceHelper
            val send = {
                dialog.showStatus(ActionStatus.LOADING)
                withDeclineReason(action) { reason ->
                    performAction(scope, action, ids, reason, object : ActionStatusListener {
                        override fun onActionSuccess(action: ActionsInterface, response: String) {
                            dialog.showStatus(ActionStatus.SUCCESS, getLocalString(activity, action.actionSuccessMsg, listOf(action.actionName)))
                            Handler(Looper.getMainLooper()).postDelayed({ dialog.dismiss() }, 2000L)
                            actionStatusListener.onActionSuccess(action, response)
                        }

                        override fun onActionFailed(action: ActionsInterface, errorModel: ErrorModel) {
                            dialog.showStatus(ActionStatus.FAILED, getLocalString(activity, action.actionFailureMsg, listOf(action.actionName)))
                            actionStatusListener.onActionFailed(action, errorModel)
                        }
                    })
                }
            }
            if (persistence == null) send() else AuthManager.authenticateUser(
                activity, persistence, PatchCoreBuilder.isDemo, action.isAdditionalAuthRequired,
                PatchCoreBuilder.isAppLockConfigured(),
                onNoAppLockConfigured = { PatchCoreBuilder.startAppLockActivity?.invoke(activity) },
                onAuthSuccess = send,
                onAuthFailure = { dialog.showStatus(ActionStatus.FAILED, it.errorMsg) }
            )
        }.setPositiveButtonBg(if (action.isActionCritical) R.color.red else R.color.color_primary)
        dialog = builder.build()
        return dialog
    }

    /**
     * The new decline flow asks for one of the server's decline reasons first; the old flow and
     * every other action go on at once.
     */
    private fun withDeclineReason(action: PMPSupportedActions, proceed: (String?) -> Unit) {
        if (action != PMPSupportedActions.DECLINE || !PatchCoreUtil.shouldUseNewDeclinePatchFlow()) return proceed(null)
        scope.launch {
            PMPRepository.getPatchDeclineReasonsWithDCApi(apiResponseParser = object : APIResponseParser<DeclineReasonDCAPIModel> {
                override fun onSuccess(response: DeclineReasonDCAPIModel) {
                    val reasons = response.reasons.map { it.jsonObject }
                    MaterialAlertDialogBuilder(activity, R.style.UEMMaterialAlertDialogStyle)
                        .setTitle(PatchActionHelper.getActionTitle(activity, action))
                        .setItems(reasons.map { it["reason"]?.jsonPrimitive?.content.orEmpty() }.toTypedArray()) { _, which ->
                            proceed(reasons[which]["id"]?.jsonPrimitive?.content)
                        }.show()
                }

                override fun onFailure(errorModel: ErrorModel) = proceed(null)
            })
        }
    }

    companion object {
        private const val PATCH_IDS = "patchIDs"
        private const val RESOURCE_IDS = "resourceIDs"

        fun getInstance(activity: Activity, lifecycleScope: CoroutineScope) = PatchActionHandler(activity, lifecycleScope)

        /**
         * Scans the given computers for missing patches, without a confirmation dialog.
         */
        fun performPatchScan(
            scope: CoroutineScope,
            action: PMPSupportedActions,
            resourceIds: List<String>,
            actionStatusListener: ActionStatusListener
        ) = performAction(scope, action, resourceIds, null, actionStatusListener)

        /**
         * The request body names the patches (or, for a scan, the computers) the action is for;
         * a test group action carries the group's id in its path.
         */
        fun constructBody(action: PMPSupportedActions, ids: List<String>, declineReason: String? = null): String =
            Utilities.json.encodeToString(buildJsonObject {
                putJsonArray(if (action == PMPSupportedActions.PATCH_SCAN || action == PMPSupportedActions.PATCH_SCAN_ALL) RESOURCE_IDS else PATCH_IDS) {
                    ids.forEach { add(it) }
                }
                declineReason?.let { put("declineReasonID", it) }
            })

        private fun performAction(
            scope: CoroutineScope,
            action: PMPSupportedActions,
            ids: List<String>,
            declineReason: String?,
            listener: ActionStatusListener
        ) {
            val body = constructBody(action, ids, declineReason)
            fun <T : APIModelParser> parser() = object : APIResponseParser<T> {
                override fun onSuccess(response: T) = listener.onActionSuccess(action, response.toString())
                override fun onFailure(errorModel: ErrorModel) = listener.onActionFailed(action, errorModel)
            }
            val groupId = ids.firstOrNull().orEmpty()
            scope.launch {
                when (action) {
                    PMPSupportedActions.APPROVE -> PMPRepository.approvePatchesWithDCAPI(apiResponseParser = parser(), jsonObjectAsString = body)
                    PMPSupportedActions.UN_APPROVE -> PMPRepository.unApprovePatchesWithDCAPI(apiResponseParser = parser(), jsonObjectAsString = body)
                    PMPSupportedActions.DECLINE -> PMPRepository.declinePatchesWithDCAPI(apiResponseParser = parser(), jsonObjectAsString = body)
                    PMPSupportedActions.DOWNLOAD -> PMPRepository.downloadPatchWithDCAPI(apiResponseParser = parser(), jsonObjectAsString = body)
                    PMPSupportedActions.PATCH_SCAN, PMPSupportedActions.PATCH_SCAN_ALL ->
                        PMPRepository.scanDeviceWithDCAPI(apiResponseParser = parser(), jsonObjectAsString = body)
                    PMPSupportedActions.PATCH_TEST_GROUP_SUSPEND -> PMPRepository.suspendTestGroup(groupId, apiResponseParser = parser())
                    PMPSupportedActions.PATCH_TEST_GROUP_RESUME -> PMPRepository.resumeTestGroup(groupId, apiResponseParser = parser())
                    PMPSupportedActions.PATCH_TEST_GROUP_DELETE -> PMPRepository.deleteTestGroup(groupId, apiResponseParser = parser())
                    // Deploying goes through the deploy patch screen.
                    PMPSupportedActions.DEPLOY_PATCH -> Unit
                }
            }
        }
    }
}
