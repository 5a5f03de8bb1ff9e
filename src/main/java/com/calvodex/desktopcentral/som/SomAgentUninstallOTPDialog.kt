/*
 * Shows a dialog that fetches an agent-uninstall one-time password and displays it with a live
 * countdown to its expiry. initDialog builds and shows the dialog and starts the fetch. A
 * successful response goes to showOTPDialog, which fills in the spaced digits and starts a
 * one-second CountDownTimer, while a failure dismisses the dialog. When the timer finishes with
 * the dialog still open, updateAgentUninstallOTP shows a loading text and fetches again, so the
 * cycle repeats until the dialog is dismissed. The dialog, indicator and countdown view are shared
 * fields, so initDialog must run before the other methods can find any views.
 */
package com.calvodex.desktopcentral.som

import android.app.Activity
import android.app.Dialog
import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import org.json.JSONObject
import java.util.Locale

class SomAgentUninstallOTPDialog {
    private var contentContainer: RelativeLayout? = null
    private var countDownTimer:TextView?=null
    private var indicator: View? = null
    private var dialog: Dialog? = null



    /**
     * Requests the OTP from som/agents/totp with mobileReq=true and records init, success and
     * failure tracking events; the loading indicator is hidden on either outcome.
     */
    private fun getAgentUninstallOTP(activity: Activity){
        TrackingService.addEvent(com.zoho.apptics.analytics.ZAEvents.som_computers.agent_uninstall_otp_fetch_init)

        val rHashMap: HashMap<String, String> = HashMap<String, String>()

        rHashMap.put("mobileReq", "true");
        NetworkConnection.getInstance(activity).sendEmberRequest(object : API {

            override fun success(json: JSONObject) {
                showOTPDialog(json,activity)
                indicator?.visibility = View.INVISIBLE
                TrackingService.addEvent(com.zoho.apptics.analytics.ZAEvents.som_computers.agent_uninstall_otp_fetch_success)

            }

            override fun error(errorObject: ErrorObject) {
                indicator?.visibility = View.INVISIBLE
                // The dialog is dismissed only while the activity still exists, so a late error
                // does not touch a destroyed window.
                if(!activity.isDestroyed()) {
                    if (dialog != null && dialog!!.isShowing) {
                        dialog!!.dismiss()
                    }
                }
                TrackingService.addEvent(com.zoho.apptics.analytics.ZAEvents.som_computers.agent_uninstall_otp_fetch_failure)

            }
        }, "som/agents/totp", rHashMap, false, true)
    }

    internal fun updateAgentUninstallOTP(activity: Activity) {
        var agentUninstallOtpTextView: TextView? = null

        dialog?.let {
          agentUninstallOtpTextView = it.findViewById(R.id.agent_uninstall_otp)
        }

        agentUninstallOtpTextView?.text = activity.getString(R.string.dcmobileapp_som_agent_uninstallation_otp_loading)


        indicator?.let {
            it.visibility = View.VISIBLE
        }

        getAgentUninstallOTP(activity)
    }

    internal fun updateCountDown(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000

        // Example: 3725000 ms gives 3725 s, so hr is 1, rem is 125, mn is 2 and sec is 5, shown as
        // " 01:02:05".
        val hr = seconds.toInt() / 3600
        val rem = seconds.toInt() % 3600
        val mn = rem / 60
        val sec = rem % 60
        val formattedCountdown = java.lang.String.format(
            Locale.getDefault(),
            "%02d:%02d:%02d", hr, mn, sec
        )


        countDownTimer?.let {
            it.text = " ${formattedCountdown}"
        }
    }

    public fun initDialog(activity: Activity) {
        dialog = Dialog(activity)
        dialog!!.setContentView(R.layout.agent_uninstall_restrict_dialog)
        contentContainer = dialog!!.findViewById(R.id.content_container)
        indicator = dialog!!.findViewById(R.id.indicatorAnimation)
        getAgentUninstallOTP(activity)
        dialog!!.setCancelable(true)
        dialog!!.show()

    }

    public fun showOTPDialog(jsonObject: JSONObject,activity: Activity) {
        val agentUninstallOtpTextView: TextView? = dialog?.findViewById(R.id.agent_uninstall_otp)
        val otpValidUntilTextView:TextView? = dialog?.findViewById(R.id.otp_valid_text)
        otpValidUntilTextView?.visibility = View.VISIBLE
        var otp = jsonObject.optString("otp")
        // Space out the OTP digits for readability.
        otp = otp.replace("".toRegex(), " ").trim { it <= ' ' }
        agentUninstallOtpTextView?.text = otp


        var closeBtn :TextView ? = dialog?.findViewById(R.id.close_btn)
        closeBtn?.setOnClickListener {
            dialog?.dismiss()
        }


        countDownTimer = dialog?.findViewById(R.id.otp_countDownTimer)
        countDownTimer?.visibility = View.VISIBLE
        var countDownTimestamp = jsonObject.optString("validUntil").toLong()

        // validUntil is read as an epoch time in milliseconds, and its gap to the current time
        // becomes the timer length, ticking once per second.
        val remainingTimeTillTimestamp = countDownTimestamp - System.currentTimeMillis()
        val timer = object : CountDownTimer(remainingTimeTillTimestamp, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateCountDown(millisUntilFinished)
            }

            // When the OTP expires while the dialog is still open, a new one is fetched. Its
            // response calls showOTPDialog again, which starts a fresh timer.
            override fun onFinish() {
                if (!activity.isFinishing && !activity.isDestroyed && dialog?.isShowing == true) {
                    updateAgentUninstallOTP(activity)
                }
            }
        }
        // Each call replaces the dismiss listener with one bound to the newest timer, so closing
        // the dialog stops that countdown and its refetch.
        dialog?.setOnDismissListener { timer.cancel() }
        timer.start()
    }
}
