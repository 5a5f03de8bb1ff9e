/*
 * Asks the user to confirm agent install, agent uninstall or computer removal for a set of
 * resource ids, then posts the ids to the matching server path and records analytics for the
 * outcome. Install goes straight from the confirmation to the request. Uninstall and removal first
 * require device lock authentication, log its result, and send only after it succeeds. sendMessage
 * is the shared exit for all three actions: it builds the JSON body, posts it and picks the
 * success or failure event by matching the path text. Nothing is kept between calls.
 */
package com.calvodex.desktopcentral.som.computer

import android.content.Context

import com.calvodex.desktopcentral.Common.AlertDialogView
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthCallback
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.zoho.apptics.analytics.ZAEvents

import java.util.HashMap
import java.util.HashSet
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SomComputersActionClass {

    /**
     * Picks the event by exact match on a short key such as "/uninstallagent", separate from the
     * request path given to sendMessage, and any other key logs nothing. The error text is
     * attached only on failure when non-null, so a null error logs the failure event with an empty
     * map.
     */
    private fun checkAndUpdateAuthTracking(url: String, isAuthSuccess: Boolean, error: String?) {
        val eventPropValues: HashMap<String, String> = HashMap()
        if (isAuthSuccess.not() && error != null) {
            eventPropValues["actual_error"] = error
        }
        when(url) {
            "/removecomputer" -> {
                if(isAuthSuccess) {
                    TrackingService.addEvent(ZAEvents.Additional_Authentication.Remove_Agent_Additional_Authentication_Success)
                }
                else {
                    TrackingService.addEvent(ZAEvents.Additional_Authentication.Remove_Agent_Additional_Authentication_Failed, eventPropValues)
                }
            }
            "/installagent" -> {
                if(isAuthSuccess) {
                    TrackingService.addEvent(ZAEvents.Additional_Authentication.Install_Agent_Additional_Authentication_Success)
                }
                else {
                    TrackingService.addEvent(ZAEvents.Additional_Authentication.Install_Agent_Additional_Authentication_Failed, eventPropValues)
                }
            }
            "/uninstallagent" -> {
                if(isAuthSuccess) {
                    TrackingService.addEvent(ZAEvents.Additional_Authentication.Uninstall_Agent_Additional_Authentication_Success)
                }
                else {
                    TrackingService.addEvent(ZAEvents.Additional_Authentication.Uninstall_Agent_Additional_Authentication_Failed, eventPropValues)
                }
            }
        }
    }
    
    @JvmStatic
    fun installAgent(context: Context, resourceIds: HashSet<String>) {
        // The title is the prompt, the count and a noun: 3 ids give "<install> 3 <agents>?", while
        // 1 or 0 ids take the singular, since only sizes above 1 use the plural.
        val message = context.getString(R.string.dc_mobileapp_som_comp_install) + " " + resourceIds.size + " " + (if (resourceIds.size > 1) {
            context.getString(R.string.dc_mobileapp_som_agents)
        } else {
            context.getString(R.string.dc_mobileapp_som_agent)
        }) + "?"
        val confirmationDialog=AlertDialogView.DcAlertDialog(context).setTitle(message)
        confirmationDialog.setNegativeButton(context.getString(R.string.dc_mobileapp_common_cancel)) { dialog, which ->
            dialog.cancel()
        }
        // Unlike uninstall and remove, install asks for no device lock authentication and logs no
        // authentication event.
        confirmationDialog.setPositiveButton(context.getString(R.string.dc_mobileapp_ok)) { dialog, which ->
            sendMessage("som/computers/installagent", resourceIds, context)
        }
        // Dismissing without a button press sends nothing, the same as Cancel.
        confirmationDialog.setCancelable(true)
        confirmationDialog.show()
    }

    @JvmStatic
    fun uninstallAgent(context: Context, resourceIds: HashSet<String>) {
        val message = context.getString(R.string.dc_mobileapp_som_comp_uninstall) +
                " " + resourceIds.size + " " + (if (resourceIds.size > 1)
            context.getString(R.string.dc_mobileapp_som_agents)
         else context.getString(R.string.dc_mobileapp_som_agent)) + "?"
        val confirmationDialog=AlertDialogView.DcAlertDialog(context).setTitle(message)
        confirmationDialog.setNegativeButton(context.getString(R.string.dc_mobileapp_common_cancel)) { dialog, which ->
            dialog.cancel()
        }
        // Authentication starts only after OK, and the request is sent only from success, so a
        // failed check sends nothing.
        confirmationDialog.setPositiveButton(context.getString(R.string.dc_mobileapp_ok)) { dialog, which ->
            DeviceLockAuthHelper.requestAuth(
                context, object : DeviceLockAuthCallback {
                override fun success() {
                    // The authentication event is logged before the request goes out; the "" error
                    // argument is ignored on success.
                    checkAndUpdateAuthTracking( "/uninstallagent" , true , "")
                    sendMessage("som/computers/uninstallagent", resourceIds, context)
                }

                override fun error(error: String?) {
                    checkAndUpdateAuthTracking( "/uninstallagent" , false , error )
                    // The same callback object goes to showAuthError, so any result it routes back
                    // lands in these same two methods.
                    DeviceLockAuthHelper.showAuthError(error, context, this)
                }
            })

        }

        confirmationDialog.setCancelable(true)
        confirmationDialog.show()
    }

    @JvmStatic
    fun removeComputer(context: Context, resourceIds: HashSet<String>) {
        // The noun is lowercased with the default locale to sit mid-sentence; the same rule,
        // plural only above 1, applies.
        val message = context.getString(R.string.dc_mobileapp_som_comp_remove) + " " + resourceIds.size + " " +
                (if (resourceIds.size > 1)
                    context.getString(R.string.dc_mobileapp_common_computers).lowercase(Locale.getDefault())
                else context.getString(R.string.dc_mobileapp_common_computer).lowercase(
                    Locale.getDefault())) + "?"
        val confirmationDialog=AlertDialogView.DcAlertDialog(context).setTitle(message)
        confirmationDialog.setNegativeButton(context.getString(R.string.dc_mobileapp_common_cancel)) { dialog, which ->
            dialog.cancel()
        }
        confirmationDialog.setPositiveButton(context.getString(R.string.dc_mobileapp_ok)) { dialog, which ->
            DeviceLockAuthHelper.requestAuth(
                context, object : DeviceLockAuthCallback {
                override fun success() {
                    checkAndUpdateAuthTracking( "/removecomputer" , true , "")
                    sendMessage("som/computers/removecomputer", resourceIds, context)
                }

                override fun error(error: String?) {
                    checkAndUpdateAuthTracking( "/removecomputer" , false , error)
                    DeviceLockAuthHelper.showAuthError(error, context, this)
                }
            })
        }
        confirmationDialog.setCancelable(true)
        confirmationDialog.show()
    }

    /**
     * The outcome is reported only through analytics, and the caller gets nothing back. The ids
     * come from a HashSet, so their order in the array follows the set's iteration order, not the
     * order they were added.
     */
    private fun sendMessage(url: String, resourceIds: HashSet<String>, context: Context) {
        val jsonObject = JSONObject()
        val computerIds = JSONArray()
        for (id in resourceIds) {
            computerIds.put(id)
        }
        try {
            jsonObject.put("resourceids", computerIds)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        NetworkConnection.getInstance(context).sendRequestPost(object : API {
            override fun success(data: JSONObject) {
                // "uninstallagent" must be tested first, because
                // "som/computers/uninstallagent".contains("installagent") is true, and reversing
                // the checks would log uninstalls as installs.
                if(url.contains("uninstallagent")) {
                    TrackingService.addEvent(ZAEvents.som_computers.uninstall_agent_success)
                }
                else if(url.contains("installagent")) {
                    TrackingService.addEvent(ZAEvents.som_computers.install_agent_success)
                }
                else if(url.contains("removecomputer")) {
                    TrackingService.addEvent(ZAEvents.som_computers.remove_agent_success)
                }
            }

            override fun error(errorData: ErrorObject) {
                var actionErrorEvent = HashMap<String, String>();
                // Both the user-facing message and the underlying error go into the failure event,
                // under keys spelled with spaces, unlike "actual_error" in the authentication
                // events.
                actionErrorEvent["error message"] = errorData.message
                actionErrorEvent["actual error"] = errorData.actualError

                // The same check order as in success applies here, for the same substring reason.
                if(url.contains("uninstallagent")) {
                    TrackingService.addEvent(ZAEvents.som_computers.uninstall_agent_failure, actionErrorEvent)
                }
                else if(url.contains("installagent")) {
                    TrackingService.addEvent(ZAEvents.som_computers.install_agent_failure, actionErrorEvent)
                }
                else if(url.contains("removecomputer")) {
                    TrackingService.addEvent(ZAEvents.som_computers.remove_agent_failure, actionErrorEvent)
                }
            }
        }, url, jsonObject)
    }
}
