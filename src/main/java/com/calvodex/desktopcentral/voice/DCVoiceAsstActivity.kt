/*
 * Hosts a chat-style voice assistant screen inside the app's drawer layout and connects it to the
 * app's network layer, analytics and other screens. Startup runs onCreate, then initViews, then
 * firstTimeWorkFlow, which on the first launch shows the tutorial and a tracking-consent dialog.
 * Queries and confirmations go out as GET requests tagged with the user's input text, and each
 * reply is handed to onSuccess together with onViewMoreClicked, which maps a result's action name
 * to a screen to open. The in-flight request fields and the cached consent flag are the only state
 * kept between callbacks.
 */
package com.calvodex.desktopcentral.voice

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.webkit.URLUtil
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.android.volley.toolbox.StringRequest
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.dashboard.DashBoardActivity
import com.calvodex.desktopcentral.Inventory.Computers.ComputerActivity
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareActivity
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitiedSoftwareActivity
import com.calvodex.desktopcentral.Inventory.ScanSystems.ScanSystemsActivity
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsActivity
import com.calvodex.desktopcentral.Patch.scan_systems.PatchScanSystemsActivity
import com.calvodex.desktopcentral.Patch.view_configurations.ViewConfigurationsActivity
import com.calvodex.desktopcentral.supportandsettings.ContactUs
import com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity
import com.zoho.assist.activities.MainActivity
import com.zoho.chatbotclient.VoiceAssistantActivity
import com.zoho.zanalytics.ZAEvents

import java.util.HashMap

import org.json.JSONObject

/**
 * Relies on the base activity to call the overridden hooks. This class supplies layout,
 * persistence, networking, analytics and navigation for them.
 */
class DCVoiceAsstActivity : VoiceAssistantActivity() {

    /**
     * The pending "chatbot/query" request. It is set when the request is sent, read for its tag in
     * the success callback, and cleared on success or error so cancelRequest only touches a live
     * request.
     */
    private var request: StringRequest? = null
    /**
     * The pending "chatbot/confirmaction" request, kept only so its tag can be read when the reply
     * arrives.
     */
    private var confirmRequest: StringRequest? = null


    override fun onTutorialClicked() {
        val tutorial = getTutorial()
        // The spread operator passes the tutorial array as the vararg of addPreview. Unlike the
        // first-launch call in firstTimeWorkFlow, it passes addReply = true.
        addPreview(*tutorial, addReply = true)
    }

    override fun onPrivacyPolicyClicked() {
        // Reopens the same consent dialog shown on first launch, so the user can change their
        // tracking choice later.
        askTrackingPermission()
    }

    override fun onFeedbackIconClicked() {
        val intent = Intent(this, ContactUs::class.java).apply {
            // Asks ContactUs to show a back icon instead of the drawer icon, since it is opened
            // from here rather than from the drawer.
            putExtra("CHANGE_HAMBURGER_ICON_TO_BACK_ICON", true)
        }
        startActivity(intent)
    }

    override fun onQuestionAllowedToTrack(query: String) {
        val params = HashMap<String, String>().apply {
            this["query"] = query
        }
        // The raw query text goes into the event parameters under the key "query".
        TrackingService.addEvent(ZAEvents.Zia.Unsupported_Query, params)
    }

    override fun ziaCouldNotRecognize() {
        TrackingService.addEvent(ZAEvents.Zia.Recognition_Failure)
    }

    override fun ziaCouldRecognize() {
        TrackingService.addEvent(ZAEvents.Zia.Recognition_Success)
    }

    override fun onQuerySuccess(module: String, action: String) {
        val params = HashMap<String, String>().apply {
            this["module"] = module
            this["action"] = action
        }
        TrackingService.addEvent(ZAEvents.Zia.Recognition_Detail, params)
        // After logging the recognized module/action pair, this may prompt for an in-app rating,
        // labelled with the given reason string.
        Utilities.checkAndShowInAppRating(this, "zia recognition success")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Layout setup runs only after super.onCreate has returned.
        initViews()
    }

    override fun initViews() {
        // The assistant layout is inflated into the drawer layout's content_frame, so this screen
        // shares the toolbar and drawer of the other screens.
        setContentView(R.layout.activity_base_drawer)
        val inflater = layoutInflater
        inflater.inflate(
            R.layout.activity_voice_assistant,
            findViewById(R.id.content_frame)
        )

        // configure tool bar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.back_icon)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // The floating voice button from the shared layout is hidden on this screen.
        findViewById<FloatingActionButton>(com.calvodex.administrator.desktopcentral.R.id.voiceAsstBtn).hide()
        findViewById<TextView>(com.calvodex.administrator.desktopcentral.R.id.toolbar_title).text= "Zia"
        // The base setup runs only after setContentView and the inflate, so the assistant views
        // already exist in content_frame when it looks for them.
        super.initViews()

        if (!Utilities.isTablet(resources)) {
            // Converts 50 dp to pixels using the screen density. For example, at a density of 2.0
            // this yields 100f, so the title gets a 100 px left margin. Tablets keep the layout's
            // own margin.
            val dpMarginLeft = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                50f,
                resources.displayMetrics
            )
            val left = dpMarginLeft.toInt()
            val params = findViewById<TextView>(com.calvodex.administrator.desktopcentral.R.id.toolbar_title)!!.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(left, 0, 0, 0)
        }

        // Runs last, so the greeting or tutorial is added only after the views are ready.
        firstTimeWorkFlow()
    }

    private fun firstTimeWorkFlow() {
        // A missing key counts as true, so a fresh install takes the first-time branch. The flag
        // is written false right away, so every later launch takes the else branch, even if this
        // one is interrupted.
        val isFirstTime = SharedPrefHelper.getInstance(this).getBoolean(getString(R.string.shared_pref_key_voice_bot_first_time), true)
        if(isFirstTime){
            SharedPrefHelper.putBoolean(this, R.string.shared_pref_key_voice_bot_first_time, false)
            // show tutorial
            val tutorial = getTutorial()
            addPreview(*tutorial)
            // ask permission to track "Not Supported" query
            askTrackingPermission()
        }else{
            addAssistantReply(getString(R.string.how_can_i_help))
            // Marks the tutorial as already seen on later launches, where only the greeting is
            // shown.
            setTutorialShown(true)
        }
    }
    /**
     * Cached consent. Null means the preference has not been read yet, and the dialog's Yes and No
     * handlers write both this field and the preference so the two stay in step.
     */
    private var isTrackingEnabled: Boolean? = null

    /**
     * Reads the preference at most once per activity instance. A missing key counts as no consent
     * (false).
     */
    override fun isTrackingEnabled(): Boolean {
        if(isTrackingEnabled == null){
            isTrackingEnabled = SharedPrefHelper.getInstance(this).getBoolean(getString(R.string.shared_pref_key_track_unsupported_query), false)
        }
        return isTrackingEnabled ?: false
    }

    private fun askTrackingPermission() {
        val builder = AlertDialog.Builder(this)
        // Not cancelable, so the dialog can only be closed with Yes or No, each of which stores an
        // explicit choice.
        builder.setCancelable(false)
        builder.setMessage(getString(R.string.dc_mobileapp_zia_tracking_constent))
        // The empty listener only creates the neutral button. Its real click handler is replaced
        // after show().
        builder.setNeutralButton("Privacy Policy") { _, _ -> }
        builder.setNegativeButton("No") { _, _ ->
            isTrackingEnabled = false
            SharedPrefHelper.putBoolean(this, R.string.shared_pref_key_track_unsupported_query, false)
        }
        builder.setPositiveButton("Yes") { _, _ ->
            isTrackingEnabled = true
            SharedPrefHelper.putBoolean(this, R.string.shared_pref_key_track_unsupported_query, true)
        }
        val dialog = builder.create()
        dialog.show()
        // getButton returns buttons only once the dialog is shown, so this must follow show().
        // Setting a plain View listener replaces the dialog's own handler, so Privacy Policy opens
        // the URL without closing the dialog and without recording a choice.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL)?.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.dc_mobileapp_me_privacy_policy_url)))
            startActivity(intent)
        }
        // Button colours can only be set here, after show(), for the same reason.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.alert_dialog_btn_black_color
            )
        )
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.alert_dialog_btn_black_color
            )
        )
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.alert_dialog_btn_blue_color
            )
        )
    }

    override fun cancelRequest() {
        // Only the query request is cancelled here. The confirmation request is not touched.
        request?.cancel()
    }


    override fun sendServerInfo(params: HashMap<String, String>) {
        // Sends a GET to "chatbot/query". The returned request gets its tag set to
        // params["input"]. For example, input "Lock \"test-1234\"" becomes the tag that the
        // success callback passes to onSuccess as the originating query. The tag is set only after
        // sendActionRequest returns, so success reads it through the field.
        request = NetworkConnection.getInstance(this)?.sendActionRequest(Enums.RequestMethod.GET, object : API {
            override fun success(json: JSONObject?) {
                json?.let {
                    // A null JSON body produces no onSuccess call, but the request is still
                    // cleared below. The tag is read before the field is nulled.
                    onSuccess(request?.tag as? String, it, ::onViewMoreClicked)
                }
                request = null

            }
            override fun error(errorObject: ErrorObject?) {
                request = null
                // Only an explicit true from isConnectionError gives the server-unreachable text.
                // False, or a null errorObject, gives the generic processing-failed text.
                val errorMsg = when(errorObject?.isConnectionError){
                    true -> "Sorry we couldn't reach the server"
                    else -> "Sorry we couldn't process your query"
                }
                onError(errorMsg)

            }
        }, "chatbot/query", params, false, false)?.also { it.tag = params["input"] }
    }

    override fun sendConfirmation(params: HashMap<String, String>) {
        // Works like sendServerInfo, but targets "chatbot/confirmaction" and keeps its own field.
        // That field is not cleared in either callback.
        confirmRequest = NetworkConnection.getInstance(this)?.sendActionRequest(Enums.RequestMethod.GET, object : API {
            override fun success(json: JSONObject?) {
                json?.let {
                    onSuccess(confirmRequest?.tag as? String, it, ::onViewMoreClicked)
                }
            }
            override fun error(errorObject: ErrorObject?) {
                val errorMsg = when(errorObject?.isConnectionError){
                    true -> "Sorry we couldn't reach the server"
                    else -> "Sorry we couldn't process your query"
                }
                onError(errorMsg)
            }
        }, "chatbot/confirmaction", params, false, false)?.also { it.tag = params["input"] }
    }

    /**
     * Returns a handler that opens the screen for a result, or null when the action has no screen.
     * Matching is against the QueryConstants strings. For example, "Patch Systems" opens
     * AllSystemsActivity, while "Lock" or any ActionConstants value falls to else and yields null.
     */
    fun onViewMoreClicked(
        module: String,
        action: String
    ): ((JSONObject)->Unit)? {
        val intent = when (action) {
            Inv.QueryConstants.COMPUTERS -> Intent(this, ComputerActivity::class.java)
            Inv.QueryConstants.SCAN_COMPUTERS -> Intent(this, ScanSystemsActivity::class.java)
            Inv.QueryConstants.SOFTWARE -> Intent(this, SoftwareActivity::class.java)
            // A plain query and its "Computers" variant open the same activity, here and for
            // Hardware, Managed License and All Patches.
            Inv.QueryConstants.SOFTWARE_COMPUTERS -> Intent(this, SoftwareActivity::class.java)
            Inv.QueryConstants.HARDWARE -> Intent(this, HardwareActivity::class.java)
            Inv.QueryConstants.HARDWARE_COMPUTERS -> Intent(this, HardwareActivity::class.java)
            Inv.QueryConstants.MANAGED_LICENSE -> Intent(this, ManagedLicensesActivity::class.java)
            Inv.QueryConstants.MANAGED_LICENSE_COMPUTERS -> Intent(this, ManagedLicensesActivity::class.java)
            Inv.QueryConstants.PROHIBITED_SOFTWARE -> Intent(this, ProhibitiedSoftwareActivity::class.java)
            Patch.QueryConstants.ALL_PATCHES -> Intent(this, AllPatchActivity::class.java)
            Patch.QueryConstants.ALL_PATCHES_COMPUTERS -> Intent(this, AllPatchActivity::class.java)
            Patch.QueryConstants.PATCH_SYSTEMS -> Intent(this, AllSystemsActivity::class.java)
            Patch.QueryConstants.PATCH_CONFIGURATIONS -> Intent(this, ViewConfigurationsActivity::class.java)
            Patch.QueryConstants.PATCH_SCAN_SYSTEMS -> Intent(this, PatchScanSystemsActivity::class.java)
            RemoteControl.QueryConstants.REMOTE_CONTROL_HISTORY -> Intent(this, RemoteDesktopActivity::class.java)
            else -> null
        }

        return if (intent != null) {
            // The extra is set once on the shared Intent, so every call of the returned handler
            // starts an identical screen.
            intent.putExtra("HAS_BACK_ACTIVITY_KEY", true)
            // The JSONObject argument is ignored. Only the chosen screen matters.
            val openScreen: (JSONObject) -> Unit = {
                startActivity(intent)
            }
            openScreen
        } else {
            null
        }
    }


    override fun overrideView(response: JSONObject, module: String, action: String): Boolean {
        // An empty string stands in when "view" or its "description" is absent, so the checks
        // below need no null handling.
        val description: String = response.optJSONObject("view")?.optString("description") ?: ""
        if (action == RemoteControl.ActionConstants.REMOTE_CONTROL_ACTION) {
            // Only an action equal to "take remote control" whose description is an http or https
            // URL is intercepted. The URL is passed unchanged as "rdsSettings". Returning true
            // tells the caller the response was handled here. Any other case returns false.
            if(description.length > 0 && (URLUtil.isHttpUrl(description) || URLUtil.isHttpsUrl(description))) {
                val intent = Intent(this@DCVoiceAsstActivity, MainActivity::class.java)
                intent.putExtra("rdsSettings", description)
                startActivity(intent)
                return true
            }
        }
        return false
    }

    /**
     * super is not called, so this activity is not finished. The dashboard is brought forward
     * instead, reusing its existing instance in the task if there is one, without a transition
     * animation.
     */
    override fun onBackPressed() {
        val intent = Intent(this, DashBoardActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
        startActivity(intent)
    }

    /**
     * Builds three preview categories of sample phrases, each with its own colour resource.
     * Colours are resolved through ContextCompat on every call.
     */
    private fun getTutorial(): Array<TutorialData>{
        return arrayOf(
            TutorialData(
                "Patch",
                arrayListOf(
                    "Get complete patch summary",
                    "Deploy missing patches in \"test-1234\"",
                    "Deploy approved patches to all computers",
                    "Scan for missing patches",
                    "List computers based on vulnerability",
                    "Show configurations created by me"
                ),
                ContextCompat.getColor(this, R.color.preview_1)
            ),
            TutorialData(
                "Inventory",
                arrayListOf(
                    "List computers under \"test\" domain",
                    "List all Windows XP computers",
                    "Uninstall \"Chrome 2017\" from \"test-1234\"",
                    "Run inventory scan on \"test-1234\"",
                    "Inventory scan network computers"
                ),
                ContextCompat.getColor(this, R.color.preview_2)
            ),
            TutorialData(
                "Remote Control & Tools",
                arrayListOf(
                    "Remotely control \"test-1234\"",
                    "Lock \"test-1234\"",
                    "Shutdown a computer",
                    "Wake up \"test-1234\""
                ),
                ContextCompat.getColor(this, R.color.preview_3)
            )
        )
    }

    /**
     * Values are matched with when and == by exact string equality, so case and spacing must match
     * the action strings passed into onViewMoreClicked and overrideView.
     */
    private companion object {
        object Inv{
            object QueryConstants{
                internal val COMPUTERS = "Computers"
                internal val SCAN_COMPUTERS = "Scan Computers"
                internal val SOFTWARE = "Software"
                internal val SOFTWARE_COMPUTERS = "Software Computers"
                internal val HARDWARE = "Hardware"
                internal val HARDWARE_COMPUTERS = "Hardware Computers"
                internal val MANAGED_LICENSE = "Managed License"
                internal val MANAGED_LICENSE_COMPUTERS = "Managed License Computers"
                internal val PROHIBITED_SOFTWARE = "Prohibited Software"
            }
            object ActionConstants{
                internal val ADD_LICENSE = "add license"
                internal val MOVE_ACCESS_TYPE = "move access type"
                internal val UNINSTALL_SOFTWARE = "uninstall software"
                internal val SCHEDULE_INV_SCAN = "scheduled inventory scan"
            }
        }

        object Patch{
            object QueryConstants{
                internal val ALL_PATCHES = "All Patches"
                internal val ALL_PATCHES_COMPUTERS = "All Patches Computers"
                internal val PATCH_SYSTEMS = "Patch Systems"
                internal val PATCH_CONFIGURATIONS = "Patch Configurations"
                internal val PATCH_SCAN_SYSTEMS = "Patch Scan Systems"
            }
            object ActionConstants{
                internal val INSTALL_MISSING_PATCHES = "deploy missing patches"
                internal val DECLINE_PATCHES = "decline patches"
                internal val SUSPEND_APD_TASK = "suspend task"
                internal val SUSPEND_APD_TASK_AFT_TIME = "suspend task after"
                internal val RESUME_TASK = "resume task"
                internal val INSTALL_APPROVED_PATCHES = "deploy approved patches"
            }
        }

        /**
         * The action constant gates the direct remote-session launch in overrideView. The query
         * constant maps to the history screen in onViewMoreClicked.
         */
        object RemoteControl{
            object ActionConstants{
                internal val REMOTE_CONTROL_ACTION = "take remote control"
            }
            object QueryConstants{
                internal val REMOTE_CONTROL_HISTORY = "Remote Control History"
            }
        }

        object Tools{
            object ActionConstants{
                internal val WAKE_UP = "wake up"
                internal val CREATE_ANNOUNCEMENT = "create announcement"
                internal val REMOTE_SHUTDOWN = "remote shutdown"
                internal val ADD_SHUTDOWN_TASK = "add shutdown task"
                internal val EXECUTE_SHUTDOWN_TASK_NOW = "execute shutdown task now"
                internal val REMOVE_SHUTDOWN_TASK = "remove shutdown task"
                internal val SCHEDULE_WAKEUP = "schedule wakeup"
                /**
                 * Unlike the other action values, which are space-separated, this one uses an
                 * underscore, so a match needs that exact form.
                 */
                internal val DELETE_ANNOUNCEMENT = "delete_announcement"
                internal val SUSPEND_ANNOUNCEMENT = "suspend announcement"
            }
        }
    }
}
