/*
 * Displays the agent-uninstall password in a dialog and keeps it fresh. onViewCreated starts
 * fetchOTP, which shows the shimmer and asks AgentUninstallOTPHelper for the password in the
 * view's lifecycle scope. On success it shows the password and starts a countdown whose end calls
 * fetchOTP again. This loop runs until onDestroyView cancels the single timer held in the timer
 * field. A failure replaces the password and countdown with an error text and starts no timer. The
 * view fields are bound in onCreateView and must be set before fetchOTP runs.
 */
package com.calvodex.uem.somcore.agentuninstallotp

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.facebook.shimmer.ShimmerFrameLayout
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.somcore.R
import com.calvodex.uem.somcore.sombuilder.SomCoreBuilder
import kotlinx.coroutines.launch

/**
 * Shows the server's one-time password for uninstalling an agent and how long it stays valid;
 * when it runs out, the next one is fetched. Tapping the password copies it where the server
 * allows copying. The dialog is kept out of screenshots unless screen capture is allowed.
 */
class AgentUninstallOTPFragment : DialogFragment() {

    private var timer: CountDownTimer? = null
    private lateinit var shimmer: ShimmerFrameLayout
    private lateinit var otpText: TextView
    private lateinit var timerText: TextView
    private lateinit var errorText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_agent_uninstall_otp, container, false)
        shimmer = view.findViewById(R.id.shimmerLoader)
        otpText = view.findViewById(R.id.agent_uninstall_otp)
        timerText = view.findViewById(R.id.timer_content)
        errorText = view.findViewById(R.id.agent_uninstall_otp_error)
        view.findViewById<TextView>(R.id.agent_uninstall_header_txtView).setText(R.string.somcore_agent_uninstall_dialog_header)
        view.findViewById<TextView>(R.id.agent_uninstall_content).setText(R.string.somcore_agent_uninstall_dialog_content)
        // The copy flag is read at every tap, so a later change of the server setting applies at
        // once. Whatever text the password view holds at that moment is copied under the label
        // "OTP".
        otpText.setOnClickListener {
            if (SomCoreBuilder.serverConfig.enableCopyToClipboardStatusAllowed()) {
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("OTP", otpText.text))
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchOTP()
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window exists by onStart. The secure flag is only ever added here, never
        // cleared, and with the default ServerConfig (screen capture off) it is always added.
        if (!SomCoreBuilder.serverConfig.isScreenCaptureEnabled()) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    private fun fetchOTP() {
        showLoading(true)
        errorText.visibility = View.GONE
        // Launching in the view's lifecycle scope ties the request's coroutine to the view, so it
        // is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            AgentUninstallOTPHelper.getAgentUninstallOTP(object : APIResponseParser<AgentUninstallOTPModel> {
                override fun onSuccess(response: AgentUninstallOTPModel) {
                    showLoading(false)
                    otpText.text = response.messageResponse.otp
                    startTimer(response.messageResponse.validFor)
                }

                // No timer is started on failure, so no further fetch follows and the error text
                // stays shown.
                override fun onFailure(errorModel: ErrorModel) {
                    showLoading(false)
                    otpText.visibility = View.GONE
                    timerText.visibility = View.GONE
                    errorText.visibility = View.VISIBLE
                    errorText.setText(R.string.somcore_error_internal)
                }
            })
        }
    }

    /**
     * Cancelling the previous countdown first keeps only one timer alive; two timers would each
     * call fetchOTP when they end. E.g. validFor 30 counts 30 000 ms in 1 000 ms steps, and a tick
     * with 29 400 ms left shows 29, as the division rounds down. A validFor of 0 ends at once and
     * fetches again right away.
     */
    private fun startTimer(seconds: Int) {
        timer?.cancel()
        timer = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timerText.text = getString(R.string.somcore_agent_uninstall_otp_valid_for, (millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() = fetchOTP()
        }.start()
    }

    /**
     * Loading swaps the password and countdown for the shimmer. It leaves the error text as it is,
     * since fetchOTP and onFailure set that themselves.
     */
    private fun showLoading(loading: Boolean) {
        shimmer.visibility = if (loading) View.VISIBLE else View.GONE
        otpText.visibility = if (loading) View.GONE else View.VISIBLE
        timerText.visibility = if (loading) View.GONE else View.VISIBLE
    }

    /**
     * Cancelling here stops onFinish from calling fetchOTP after the views and the view lifecycle
     * scope are gone.
     */
    override fun onDestroyView() {
        timer?.cancel()
        super.onDestroyView()
    }
}
