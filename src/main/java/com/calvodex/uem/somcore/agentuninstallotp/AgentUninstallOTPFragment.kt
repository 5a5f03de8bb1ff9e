package com.calvodex.uem.somcore.agentuninstallotp

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.som.datamodel.agentsettings.AgentUninstallOTPModel
import com.calvodex.uem.framework.som.repository.SOMRepository
import com.calvodex.uem.somcore.R
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Shows the server's one-time password for an agent's uninstallation with the time it stays
 * valid, and fetches the next one when it runs out.
 */
class AgentUninstallOTPFragment : DialogFragment() {

    private var countDown: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.agent_uninstall_restrict_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.close_btn).setOnClickListener { dismiss() }
        fetchOTP(view)
    }

    private fun fetchOTP(view: View) {
        view.findViewById<TextView>(R.id.agent_uninstall_otp).text = getString(R.string.dcmobileapp_som_agent_uninstallation_otp_loading)
        view.findViewById<View>(R.id.indicatorAnimation).visibility = View.VISIBLE
        lifecycleScope.launch {
            SOMRepository.getAgentUninstallOTP(object : APIResponseParser<AgentUninstallOTPModel> {
                override fun onSuccess(response: AgentUninstallOTPModel) = showOTP(view, response.message_response)

                override fun onFailure(errorModel: ErrorModel) {
                    LogMaster.error("AgentUninstallOTPFragment", "OTP not fetched: ${errorModel.serverError.actualError}")
                    dismissAllowingStateLoss()
                }
            })
        }
    }

    private fun showOTP(view: View, otp: AgentUninstallOTPModel.OTP) {
        view.findViewById<View>(R.id.indicatorAnimation).visibility = View.INVISIBLE
        // The digits are spaced out for reading.
        view.findViewById<TextView>(R.id.agent_uninstall_otp).text = otp.otp.toList().joinToString(" ")
        view.findViewById<View>(R.id.otp_valid_text).visibility = View.VISIBLE
        val timer = view.findViewById<TextView>(R.id.otp_countDownTimer)
        timer.visibility = View.VISIBLE
        countDown?.cancel()
        countDown = object : CountDownTimer(otp.validUntil - System.currentTimeMillis(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                timer.text = String.format(Locale.getDefault(), " %02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
            }

            override fun onFinish() = fetchOTP(view)
        }.start()
    }

    override fun onDestroyView() {
        countDown?.cancel()
        super.onDestroyView()
    }
}
