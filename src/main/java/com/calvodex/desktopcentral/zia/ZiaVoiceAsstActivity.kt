/*
 * An Android screen that runs a chat and voice assistant on top of an inherited assistant
 * activity, filling in its layout, network calls, tracking and navigation hooks. onCreate leads to
 * initViews, which builds the layout and then runs firstTimeWorkFlow: a first launch gets the
 * tutorial and a tracking-consent dialog, and later launches get a greeting. User queries go
 * through sendServerInfo or sendConfirmation to two chatbot endpoints, and replies go to the
 * inherited onSuccess together with onViewMoreClicked, which maps an action name to an inventory
 * or patch screen. The two request fields hold shared state: each callback clears its own field,
 * and cancelRequest cancels both. Tracking consent and a count of successful queries are kept in
 * shared preferences; the count decides whether onBackPressed offers an in-app rating.
 */
package com.calvodex.desktopcentral.zia

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.URLUtil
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
import com.calvodex.desktopcentral.dashboard.DashBoardActivity
import com.calvodex.desktopcentral.supportandsettings.ContactUs
import com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.assist.activities.MainActivity
import com.zoho.chatbotclient.VoiceAssistantActivity

import org.json.JSONObject

import java.util.HashMap

class ZiaVoiceAsstActivity : VoiceAssistantActivity() {


    /**
     * Three states: null means consent has not been read yet. isTrackingEnabled() fills it once
     * from preferences, and the dialog buttons overwrite it directly.
     */
    private var isTrackingEnabled: Boolean? = null

    /**
     * The query in flight. Its tag holds the user's input text, which the success callback reads
     * back, and both callbacks reset the field to null.
     */
    private var request: StringRequest? = null
    /**
     * Same role as request, for the confirmation call; it is kept separate so that a query and a
     * confirmation can be cancelled independently of each other.
     */
    private var confirmRequest: StringRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    /**
     * The voice-assistant layout is inflated into the content_frame of the shared drawer layout.
     * The toolbar is set up before super.initViews(), and firstTimeWorkFlow runs last. The two ids
     * on the next lines come from a different R class than the rest. The floating voice button is
     * hidden on this screen.
     */
    override fun initViews() {
        setContentView(R.layout.activity_base_drawer)
        val frameLayout = findViewById<ViewGroup>(R.id.content_frame)
        layoutInflater.inflate(R.layout.activity_voice_assistant, frameLayout)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.back_icon)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(com.calvodex.administrator.desktopcentral.R.id.toolbar_title).text =
            getString(R.string.dc_mobileapp_zia_title)
        findViewById<FloatingActionButton>(com.calvodex.administrator.desktopcentral.R.id.voiceAsstBtn).hide()
        super.initViews()
        firstTimeWorkFlow()
    }

    /**
     * The first-time flag defaults to true when it is absent, so a fresh install takes the
     * tutorial branch. The flag is written false before the tutorial and dialog appear, so that
     * branch runs only once per stored preference value.
     */
    private fun firstTimeWorkFlow() {
        val sharedPrefHelper = SharedPrefHelper.getInstance(this)
        if (sharedPrefHelper.getBoolean(
                getString(R.string.shared_pref_key_voice_bot_first_time), true
            )
        ) {
            SharedPrefHelper.putBoolean(
                this, R.string.shared_pref_key_voice_bot_first_time, false
            )

            addTutorialPreview(*getTutorial())
            askTrackingPermission()
        } else {
            addAssistantReply("Hi, how can I help?")
            // Marks the inherited tutorial state as done, because the tutorial is skipped on this
            // path.
            isTutorialShown = true
        }
    }

    /**
     * Builds three tutorial categories, each with sample queries and its own preview colour.
     * Callers spread the array into addTutorialPreview's vararg.
     */
    private fun getTutorial(): Array<TutorialData> {
        return arrayOf(
            TutorialData(
                "Patch", arrayListOf(
                    "Get complete patch summary",
                    "Deploy missing patches in \"test-1234\"",
                    "Deploy approved patches to all computers",
                    "Scan for missing patches",
                    "List computers based on vulnerability",
                    "Show configurations created by me"
                ), ContextCompat.getColor(this, R.color.preview_1)
            ),
            TutorialData(
                "Inventory", arrayListOf(
                    "List computers under \"test\" domain",
                    "List all Windows XP computers",
                    "Uninstall \"Chrome 2017\" from \"test-1234\"",
                    "Run inventory scan on \"test-1234\"",
                    "Inventory scan network computers"
                ), ContextCompat.getColor(this, R.color.preview_2)
            ),
            TutorialData(
                "Remote Control & Tools", arrayListOf(
                    "Remotely control \"test-1234\"",
                    "Lock \"test-1234\"",
                    "Shutdown a computer",
                    "Wake up \"test-1234\""
                ), ContextCompat.getColor(this, R.color.preview_3)
            )
        )
    }

    /**
     * The dialog cannot be cancelled, so the only way to close it is Yes or No; each writes the
     * same preference key and updates the cached field.
     */
    private fun askTrackingPermission() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage(getString(R.string.dc_mobileapp_zia_tracking_constent))
        // This listener is empty because the real privacy action is attached after show(). The
        // button views exist only after the dialog is shown.
        builder.setNeutralButton(getString(R.string.dc_mobileapp_zia_privacy_policy_btn)) { _, _ -> }
        builder.setNegativeButton(getString(R.string.dc_mobileapp_common_no)) { _, _ ->
            isTrackingEnabled = false
            SharedPrefHelper.putBoolean(
                this, R.string.shared_pref_key_track_unsupported_query, false
            )
        }
        builder.setPositiveButton(getString(R.string.dc_mobileapp_common_yes)) { _, _ ->
            isTrackingEnabled = true
            SharedPrefHelper.putBoolean(
                this, R.string.shared_pref_key_track_unsupported_query, true
            )
        }
        val alertDialog = builder.create()
        alertDialog.show()

        val privacyPolicyBtn = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
        // Setting the button view's own click listener replaces the dialog's built-in handler, so
        // opening the privacy URL does not close the dialog and the user still has to answer.
        privacyPolicyBtn?.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        getString(R.string.dc_mobileapp_me_privacy_policy_url)
                    )
                )
            )
        }
        if (privacyPolicyBtn != null) {
            privacyPolicyBtn.paintFlags = privacyPolicyBtn.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
            .setTextColor(ContextCompat.getColor(this, R.color.alert_dialog_btn_blue_color))
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(ContextCompat.getColor(this, R.color.alert_dialog_btn_black_color))
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(this, R.color.alert_dialog_btn_blue_color))
    }

    /**
     * Sends a GET to "chatbot/query". On success with a non-null JSON body, the reply goes to
     * onSuccess together with the original input text; a null body only clears the field. On
     * error, a connection failure gives the "couldn't reach" message and every other failure gives
     * the "couldn't process" message.
     */
    override fun sendServerInfo(params: HashMap<String, String>) {
        request =
            NetworkConnection.getInstance(this)?.sendActionRequest(Enums.RequestMethod.GET,
                object : API {
                    override fun success(json: JSONObject?) {
                        if (json != null) {
                            onSuccess(
                                request?.tag as? String,
                                json,
                                ::onViewMoreClicked
                            )
                        }
                        request = null
                    }

                    override fun error(errorObject: ErrorObject?) {
                        request = null
                        val errorMessage = if (errorObject?.isConnectionError == true) {
                            "Sorry we couldn't reach the server"
                        } else {
                            "Sorry we couldn't process your query"
                        }
                        onError(errorMessage)
                    }
                }, "chatbot/query", params, false, false
            )
        // The tag is the "input" parameter, and it is null if params has no such key. The success
        // callback reads it back as a String.
        request?.setTag(params["input"])
    }

    /**
     * Works like sendServerInfo, but against "chatbot/confirmaction" and with the separate
     * confirmRequest field, so the two calls do not overwrite each other.
     */
    override fun sendConfirmation(params: HashMap<String, String>) {
        confirmRequest =
            NetworkConnection.getInstance(this)?.sendActionRequest(Enums.RequestMethod.GET,
                object : API {
                    override fun success(json: JSONObject?) {
                        if (json != null) {
                            onSuccess(confirmRequest?.tag as? String, json, ::onViewMoreClicked)
                        }
                        confirmRequest = null
                    }

                    override fun error(errorObject: ErrorObject?) {
                        confirmRequest = null
                        val errorMessage = if (errorObject?.isConnectionError == true) {
                            "Sorry we couldn't reach the server"
                        } else {
                            "Sorry we couldn't process your query"
                        }
                        onError(errorMessage)
                    }
                }, "chatbot/confirmaction", params, false, false
            )
        confirmRequest?.setTag(params["input"])
    }

    /**
     * Reads the preference only on the first call and caches it. A missing key means false, so
     * nothing is tracked until the user answers Yes.
     */
    override fun isTrackingEnabled(): Boolean {
        if (isTrackingEnabled == null) {
            isTrackingEnabled = SharedPrefHelper.getInstance(this)
                .getBoolean(getString(R.string.shared_pref_key_track_unsupported_query), false)
        }
        return isTrackingEnabled ?: false
    }

    /**
     * For example, a stored count of 3 or more triggers the rating check, and 2 does not. The
     * dashboard is then brought forward with REORDER_TO_FRONT instead of being created again.
     * super.onBackPressed is not called, so nothing here finishes this activity.
     */
    override fun onBackPressed() {
        val queryMasterKey = getString(R.string.dc_mobileapp_zia_query_success_count)

        val sharedPrefHelper = SharedPrefHelper.getInstance(this)
        val queryCount = sharedPrefHelper.getInt(queryMasterKey, 0)
        if (queryCount >= 3) {
            Utilities.checkAndShowInAppRating(this, Enums.InAppRatingActions.ZIA)
        }
        val intent = Intent(this, DashBoardActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
        startActivity(intent)
    }

    /**
     * Shows the consent dialog again, which lets the user change an earlier answer.
     */
    override fun onPrivacyPolicyClicked() {
        askTrackingPermission()
    }

    /**
     * Shows the same three categories; isOnClickedPreview marks that the user opened them by hand.
     */
    override fun onTutorialClicked() {
        addTutorialPreview(*getTutorial(), isOnClickedPreview = true)
    }

    // Maps a chatbot action to the screen that lists its full result
    private fun onViewMoreClicked(module: String, action: String): ((JSONObject) -> Unit)? {
        // Matching is exact and case-sensitive. Some pairs, such as "Hardware" and "Hardware
        // Computers", open the same screen. For example, "Software Computers" opens
        // SoftwareActivity, and any name not listed leaves intent null, so the method returns
        // null.
        var intent: Intent? = null
        when (action) {
            "Computers" -> {
                intent = Intent(this, ComputerActivity::class.java)
            }
            "Hardware" -> {
                intent = Intent(this, HardwareActivity::class.java)
            }
            "Hardware Computers" -> {
                intent = Intent(this, HardwareActivity::class.java)
            }
            "Managed License Computers" -> {
                intent = Intent(this, ManagedLicensesActivity::class.java)
            }
            "Managed License" -> {
                intent = Intent(this, ManagedLicensesActivity::class.java)
            }
            "Prohibited Software" -> {
                intent = Intent(this, ProhibitiedSoftwareActivity::class.java)
            }
            "Remote Control History" -> {
                intent = Intent(this, RemoteDesktopActivity::class.java)
            }
            "Scan Computers" -> {
                intent = Intent(this, ScanSystemsActivity::class.java)
            }
            "Software" -> {
                intent = Intent(this, SoftwareActivity::class.java)
            }
            "Software Computers" -> {
                intent = Intent(this, SoftwareActivity::class.java)
            }
            "All Patches" -> {
                intent = Intent(this, AllPatchActivity::class.java)
            }
            "All Patches Computers" -> {
                intent = Intent(this, AllPatchActivity::class.java)
            }
            "Patch Configurations" -> {
                intent = Intent(this, ViewConfigurationsActivity::class.java)
            }
            "Patch Scan Systems" -> {
                intent = Intent(this, PatchScanSystemsActivity::class.java)
            }
            "Patch Systems" -> {
                intent = Intent(this, AllSystemsActivity::class.java)
            }
        }
        intent?.let {
            // The extra is set once on the captured Intent. The returned lambda ignores its JSON
            // argument and starts that same Intent each time it is invoked.
            it.putExtra("HAS_BACK_ACTIVITY_KEY", true)
            return { _: JSONObject ->
                startActivity(it)
            }
        }
        return null
    }

    /**
     * Opens the contact screen with a flag asking it to show a back icon instead of the hamburger
     * icon.
     */
    override fun onFeedbackIconClicked() {
        val contactUs = Intent(this, ContactUs::class.java)
        contactUs.putExtra("CHANGE_HAMBURGER_ICON_TO_BACK_ICON", true)
        startActivity(contactUs)
    }

    /**
     * Cancels whichever calls are still held; the fields themselves are not set to null here.
     */
    override fun cancelRequest() {
        request?.cancel()
        confirmRequest?.cancel()
    }

    override fun trackOnMicClicked() {
        TrackingService.addEvent(ZAEvents.Zia.Mic_Clicked)
    }

    override fun trackOnKeyboardClicked() {
        TrackingService.addEvent(ZAEvents.Zia.Keyboard_Btn_Clicked)
    }

    /**
     * The three flags are checked independently, so one query can record more than one source
     * event.
     */
    override fun trackQuerySource(
        isTutorialQuery: Boolean, isVoiceQuery: Boolean, isKeyboardQuery: Boolean
    ) {
        if (isTutorialQuery) {
            TrackingService.addEvent(ZAEvents.Zia.Tutorial_Queries)
        }
        if (isVoiceQuery) {
            TrackingService.addEvent(ZAEvents.Zia.Voice_Queries)
        }
        if (isKeyboardQuery) {
            TrackingService.addEvent(ZAEvents.Zia.Queries_through_keyboard)
        }
    }

    override fun ziaCouldNotRecognize() {
        TrackingService.addEvent(ZAEvents.Zia.Recognition_Failure)
    }

    override fun ziaCouldRecognize() {
        TrackingService.addEvent(ZAEvents.Zia.Recognition_Success)
    }

    /**
     * Records the module and action, then increments the stored success count. For example, a
     * count of 2 becomes 3, and the next back press then runs the rating check.
     */
    override fun trackSuccessQueryDetails(module: String, action: String) {
        val queryDetailsMap = HashMap<String, String>()
        queryDetailsMap["module"] = module
        queryDetailsMap["action"] = action
        TrackingService.addEvent(ZAEvents.Zia.Recognition_Detail, queryDetailsMap)

        val queryMasterKey = getString(R.string.dc_mobileapp_zia_query_success_count)
        val sharedPrefHelper = SharedPrefHelper.getInstance(this)
        var queryCount = sharedPrefHelper.getInt(queryMasterKey, 0)
        queryCount++
        SharedPrefHelper.putInt(this, R.string.dc_mobileapp_zia_query_success_count, queryCount)
    }

    /**
     * Sends the raw query text as the event's only value.
     */
    override fun trackUnsupportedQuery(query: String) {
        val unsupportedQueryMap = HashMap<String, String>()
        unsupportedQueryMap["query"] = query
        TrackingService.addEvent(ZAEvents.Zia.Unsupported_Query, unsupportedQueryMap)
    }

    /**
     * Handles only the action "take remote control" when view.description holds an http or https
     * URL. That URL is passed as "rdsSettings" to the remote session screen, and the method
     * returns true to mark the reply as handled. A missing description gives an empty string from
     * optString, so the method returns false, and so does a URL with another scheme.
     */
    override fun checkAndProceedForRemoteControl(
        response: JSONObject,
        module: String,
        action: String
    ): Boolean {
        val view = response.optJSONObject("view")
        val url = view?.optString("description")
        if (action == "take remote control" && !url.isNullOrEmpty() && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(
                url
            ))
        ) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("rdsSettings", url)
            startActivity(intent)
            return true
        }
        return false
    }

}
