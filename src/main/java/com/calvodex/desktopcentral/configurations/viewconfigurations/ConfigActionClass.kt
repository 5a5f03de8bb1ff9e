/*
 * Shows confirmation dialogs for actions on configuration collections and sends the matching
 * network request once the user confirms. Each public send...Request method builds a message and a
 * request payload, then calls buildAlertDialogForConfirmation. Its positive button runs the
 * optional confirmation callback and then one of two private senders. Each sender passes the
 * action's HTTP method and media types to NetworkConnection and hands the result to the
 * ConfigActionListener. showSuccessAlert is a separate general dialog helper that uses the same
 * show-and-colour steps.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.text.Spanned
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.android.volley.Request
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.zoho.apptics.analytics.ZAEvents
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state; everything lives in the nested enum and the static companion methods.
 */
class ConfigActionClass {
    /**
     * Each action holds the Volley request method and the content and accept media types the
     * senders send. The URL comes from the caller's endpoint argument, not from this enum's
     * endpoint value.
     */
    enum class ConfigAction(var requestMethod: Int, var endpoint: String,var contentType: String, var acceptType: String){
        DEPLOY(Request.Method.POST,"draft/deploy","application/deployDraftConfig.v1+json", "application/deployCollnDetails.v1+json"),
        SUSPEND(Request.Method.POST,"suspend","application/suspendCollection.v1+json", "application/suspendCollnDetails.v1+json"),
        RESUME(Request.Method.POST,"resume","application/resumeCollection.v1+json", "application/resumeCollnDetails.v1+json"),
        SAVE_AS_TEMPLATE(Request.Method.POST,"saveAsTemplate","application/collectionDetails.v1+json", "application/collnTemplateDetails.v1+json"),
        MOVE_TO_TRASH(Request.Method.POST,"moveToTrash","application/moveConfigToTrash.v1+json", "application/moveConfigToTrashStatus.v1+json"),
        RESTORE(Request.Method.POST,"trash/restore","application/restoreTrashConfig.v1+json", "application/restoreTrashConfigStatus.v1+json"),
        /**
         * DELETE and EMPTY_TRASH carry Request.Method.DELETE, while every other action is a POST;
         * the senders forward this value as it is.
         */
        DELETE(Request.Method.DELETE,"trash/delete","application/deleteConfigTrash.v1+json", "application/deletedConfigStatus.v1+json"),
        EMPTY_TRASH(Request.Method.DELETE,"trash/empty","application/emptyTrash.v1+json", "application/emptyTrashStatus.v1+json")
    }
    companion object{
        /**
         * No request is sent until the positive button is tapped. Both payloads are taken as
         * arguments, but isJSONRequest picks which one is used, so callers pass an empty map or an
         * empty JSONObject for the other.
         */
        @SuppressLint("ResourceAsColor")
        @JvmStatic
        fun buildAlertDialogForConfirmation(
            context: Context,
            message: CharSequence,
            configAction: ConfigAction,
            configActionListener: ConfigActionListener,
            endpoint: String,
            queryParams: HashMap<String,String>,
            isJSONRequest: Boolean,
            jsonObject: JSONObject,
            onActionConfirmationListener: (() -> Unit)?
        ) {

            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder.setMessage(message)
            // The click cancels the dialog first, then runs the caller's hook, then sends the
            // request, so any UI the hook sets up, such as a progress state, is in place before
            // the network call starts.
            alertDialogBuilder.setPositiveButton(context.getString(R.string.dc_mobileapp_ok)) { dialogInterface, i ->
                dialogInterface.cancel()
                if(onActionConfirmationListener != null)
                    onActionConfirmationListener()

                // With true, only jsonObject goes out and queryParams is ignored; with false, only
                // queryParams goes out and jsonObject is ignored.
                if(isJSONRequest)
                    sendConfigActionJSONRequest(context,configAction, configActionListener,endpoint, jsonObject)
                else
                    sendConfigActionRequest(context,configAction, configActionListener,endpoint, queryParams)
            }
            // Cancelling only closes the dialog: the confirmation hook is not called and no
            // request is made.
            alertDialogBuilder.setNegativeButton(context.getString(R.string.dc_mobileapp_common_cancel)) { dialogInterface, i ->
                dialogInterface.cancel()
            }

            val alertDialog = alertDialogBuilder.create()
            // If show() throws, the exception text is sent as a tracking event instead of being
            // rethrown.
            try {
                alertDialog.show()
            } catch (e: Exception) {
                HashMap<String, String>().apply {
                    this.put("Exception",e.toString())
                    TrackingService.addEvent(ZAEvents.AlertDialogCrash.CrashCheck, this)
                }
            }

            // Colours are applied after show() because AlertDialog creates its buttons when the
            // dialog is first shown.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.alert_dialog_btn_blue_color
                )
            )
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.alert_dialog_btn_black_color
                )
            )
        }

        @JvmStatic
        private fun sendConfigActionJSONRequest(
            context: Context,
            configAction: ConfigAction,
            configActionListener: ConfigActionListener,
            endpoint: String,
            jsonObject: JSONObject
        ) {
            // The anonymous API object sends the network callbacks on to the listener: error goes
            // to onConfigActionFailure and success goes to onConfigActionSuccess with the response
            // JSON.
            NetworkConnection.getInstance(context).sendEmberRequestPostJSON(configAction.requestMethod,object : API {
                override fun error(errorObject: ErrorObject) {
                    configActionListener.onConfigActionFailure(errorObject)
                }

                override fun success(json: JSONObject) {
                    configActionListener.onConfigActionSuccess(json)
                }
            }, endpoint, configAction.contentType, configAction.acceptType, jsonObject)
        }

        /**
         * Same callback wiring as the JSON sender, but it passes the string map in place of a JSON
         * body.
         */
        @JvmStatic
        private fun sendConfigActionRequest(
            context: Context,
            configAction: ConfigAction,
            configActionListener: ConfigActionListener,
            endpoint: String,
            queryParams: HashMap<String, String>,
        ) {
            NetworkConnection.getInstance(context).sendEmberRequestPost(configAction.requestMethod,object : API {
                override fun error(errorObject: ErrorObject) {
                    configActionListener.onConfigActionFailure(errorObject)
                }

                override fun success(json: JSONObject) {
                    configActionListener.onConfigActionSuccess(json)
                }
            }, endpoint, configAction.contentType, configAction.acceptType,queryParams)
        }

        @JvmStatic
        fun sendDeployRequest(
            context: Context,
            configActionListener: ConfigActionListener,
            endpoint: String,
            collectionId: String,
            collectionName: String,
            onActionConfirmationListener: (() -> Unit)?
        ) {
            // Deploy identifies its target only through the collectionId query parameter.
            val queryParams = hashMapOf("collectionId" to collectionId)

            // The name is quoted and wrapped in bold black font markup. For example, "Wallpaper"
            // gives Deploy 'Wallpaper'? with the quoted name in bold.
            val message: Spanned = StringHelper.fromHtml("Deploy <font color='#000000'><b>" + "'" + collectionName + "'" + "</b></font>?")

            buildAlertDialogForConfirmation(context,message,ConfigAction.DEPLOY,configActionListener,endpoint,queryParams,false,JSONObject(),onActionConfirmationListener)
        }

        @JvmStatic
        fun sendSuspendRequest(
            context: Context,
            configActionListener: ConfigActionListener,
            endpoint: String,
            collectionName: String,
            onActionConfirmationListener: (() -> Unit)?
        ) {
            // The verb comes from a string resource, while the quoted, bold name is added as
            // markup, as in the deploy message.
            val message = StringHelper.fromHtml(context.getString(R.string.dc_mobileapp_suspend) + "<font color='#000000'><b>" + "'" + collectionName + "'" + "</b></font>?")

            // Suspend, resume and save-as-template send an empty map and no JSON, so the endpoint
            // alone must identify the collection.
            buildAlertDialogForConfirmation(context,message,ConfigAction.SUSPEND,configActionListener,endpoint, HashMap(),false, JSONObject(),onActionConfirmationListener)
        }

        @JvmStatic
        fun sendResumeRequest(
            context: Context,
            configActionListener: ConfigActionListener,
            endpoint: String,
            collectionName: String,
            onActionConfirmationListener: (() -> Unit)?
        ) {
            val message =
                StringHelper.fromHtml(context.getString(R.string.dc_mobileapp_resume) + "<font color='#000000'><b>" + "'" + collectionName + "'" + "</b></font>?")
            buildAlertDialogForConfirmation(context,message,ConfigAction.RESUME,configActionListener, endpoint, HashMap(),false, JSONObject(),onActionConfirmationListener)
        }

        @JvmStatic
        fun sendSaveAsTemplateRequest(
            context: Context,
            configActionListener: ConfigActionListener,
            endpoint: String,
            collectionName: String,
            onActionConfirmationListener: (() -> Unit)?
        ) {
            // Here the name sits in the middle of the sentence, between "Save" and "as a
            // template?".
            val message = StringHelper.fromHtml("Save <font color='#000000'><b>" + "'" + collectionName + "'" + "</b></font> as a template?")
            buildAlertDialogForConfirmation(context,message,ConfigAction.SAVE_AS_TEMPLATE,configActionListener,endpoint, HashMap(),false, JSONObject(),onActionConfirmationListener)
        }

        @JvmStatic
        fun sendMoveToTrashRequest(
            context: Context,
            configActionListener: ConfigActionListener,
            endpoint: String,
            collectionIds: HashSet<String>,
            collectionName: String,
            isMultiAction: Boolean,
            onActionConfirmationListener: (() -> Unit)?
        ) {
            // For several items the message is plain text with a count. A set of 3 gives "Move 3
            // configurations to trash?", and a set of 1 gives "Move 1 configuration to trash?".
            // For one item, the HTML form with the quoted name is used instead, and collectionName
            // is used only there.
            val message: CharSequence =
                if(isMultiAction)
                    ("Move " + collectionIds.size + " " + (if(collectionIds.size > 1) "configurations" else "configuration")  + " to trash?")
                else
                    StringHelper.fromHtml("Move <font color='#000000'><b>" + "'" + collectionName + "'" + "</b></font> to trash?",)
            val jsonObject = JSONObject()
            // Both the single and multi cases send the whole set as a collectionIds JSON array.
            // Being a HashSet, it has no duplicates, and its order is not fixed.
            jsonObject.put("collectionIds", JSONArray(collectionIds))
            buildAlertDialogForConfirmation(context,message,ConfigAction.MOVE_TO_TRASH,configActionListener,endpoint,HashMap(),true,jsonObject,onActionConfirmationListener)
        }

        @JvmStatic
        fun sendRestoreRequest(
            context: Context,
            configActionListener: ConfigActionListener,
            endpoint: String,
            collectionId: String,
            collectionName: String,
            onActionConfirmationListener: (() -> Unit)?
        ) {
            // Restore follows the deploy pattern: a resource verb with a bold name, and the id
            // sent as a collectionId query parameter.
            val message: Spanned = StringHelper.fromHtml(context.getString(R.string.dc_mobileapp_restore) + "<font color='#000000'><b>" + "'" + collectionName + "'" + "</b></font>?")
            val queryParams = hashMapOf("collectionId" to collectionId)

            buildAlertDialogForConfirmation(context,message,ConfigAction.RESTORE,configActionListener,endpoint,queryParams,false,JSONObject(),onActionConfirmationListener)
        }

        @JvmStatic
        fun sendDeleteRequest(
            context: Context,
            configActionListener: ConfigActionListener,
            endpoint: String,
            collectionIds: HashSet<String>,
            collectionName: String,
            isMultiAction: Boolean,
            onActionConfirmationListener: (() -> Unit)?
        ) {

            // Same count rule as move-to-trash, so a set of 2 gives "Delete 2 configurations
            // permanently?".
            val message: CharSequence =
                if(isMultiAction)
                    ("Delete " + collectionIds.size + " " + (if(collectionIds.size > 1) "configurations" else "configuration") + " permanently?")
                else
                    StringHelper.fromHtml("Delete <font color='#000000'><b>" + "'" + collectionName + "'" + "</b></font>  permanently?")

            val jsonObject = JSONObject()
            // Like move-to-trash, the ids travel in the JSON body, and isJSONRequest is true
            // below.
            jsonObject.put("collectionIds", JSONArray(collectionIds))

            buildAlertDialogForConfirmation(context,message,ConfigAction.DELETE, configActionListener,endpoint, HashMap(),true, jsonObject,onActionConfirmationListener)
        }

        @JvmStatic
        fun sendEmptyTrashRequest(
            context: Context,
            configActionListener: ConfigActionListener,
            endpoint: String,
            onActionConfirmationListener: (() -> Unit)?
        ) {
            // A fixed plain string with no name or ids, since emptying the trash targets no single
            // collection.
            val message = "Empty trash permanently?"
            buildAlertDialogForConfirmation(context,message,ConfigAction.EMPTY_TRASH, configActionListener,endpoint, HashMap(),false, JSONObject(),onActionConfirmationListener)
        }

        @SuppressLint("ResourceAsColor")
        @JvmStatic
        fun showSuccessAlert(
            context: Context,
            message: CharSequence,
            positiveButtonTitle: String,
            onPositiveBtnClickListener: (() -> Unit)?,
            negativeBtnTitle: String = "",
            onNegativeBtnClickListener: (() -> Unit)?,
            isCancelable: Boolean
        ) {
            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder.setMessage(message)
            alertDialogBuilder.setPositiveButton(positiveButtonTitle) { dialog, id ->
                dialog.cancel()
                onPositiveBtnClickListener?.invoke()
            }
            // The negative button is added only for a non-empty title, and the default is "", so a
            // call without a title gives a single-button dialog.
            if (negativeBtnTitle.isNotEmpty()) {
                alertDialogBuilder.setNegativeButton(negativeBtnTitle) { dialog, id ->
                    dialog.cancel()
                    onNegativeBtnClickListener?.invoke()
                }
            }

            val alertDialog: AlertDialog = alertDialogBuilder.create()
            try {
                alertDialog.show()
            } catch (e: Exception) {
                HashMap<String, String>().apply {
                    this.put("Exception",e.toString())
                    TrackingService.addEvent(ZAEvents.AlertDialogCrash.CrashCheck, this)
                }
            }
            // Applied after show(). With false, the back key and taps outside do not close the
            // dialog, so only a button dismisses it.
            alertDialog.setCancelable(isCancelable)
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.alert_dialog_btn_blue_color
                    )
                )
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.alert_dialog_btn_black_color
                    )
                )
        }
    }
}
