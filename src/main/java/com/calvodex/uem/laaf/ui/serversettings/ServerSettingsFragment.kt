/*
 * Edits the on-premise server address in two modes. isSigningIn tells them apart by the host
 * activity. Before sign-in, connect sets LoginFlow's protocol, host and port, then either skips to
 * the login page or runs server discovery first. From settings, the fields start from DataVault,
 * and a successful discovery writes the address to ServerDataHandler with the current auth token.
 */
package com.calvodex.uem.laaf.ui.serversettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.laaf.R
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.login.LoginFlow
import com.calvodex.uem.laaf.ui.UserEntryActivity
import com.calvodex.uem.laaf.ui.login.LoginFragment
import com.calvodex.uem.laaf.util.ui.errorMessage
import com.calvodex.uem.laaf.util.ui.showSignInError

import kotlinx.coroutines.launch

/**
 * The on-premise server's name, port and protocol. Before sign-in the server is checked (server
 * discovery) and its sign-in page follows; once signed in (from Settings) a server that moved is
 * checked and kept for the session.
 */
class ServerSettingsFragment : Fragment() {

    /**
     * This is worked out from the host on each read, so it is true only while the fragment sits in
     * a UserEntryActivity.
     */
    private val isSigningIn get() = activity is UserEntryActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.laaf_fragment_server_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val serverName = view.findViewById<EditText>(R.id.serverName)
        val serverPort = view.findViewById<EditText>(R.id.serverPort)
        val protocol = view.findViewById<RadioGroup>(R.id.serverProtocol)
        // The banner shows only during sign-in and only for a non-zero drawable id.
        LoginFlow.preLoginInfo?.appBannerDrawable?.takeIf { it != 0 && isSigningIn }?.let {
            view.findViewById<ImageView>(R.id.laafBanner).apply { setImageResource(it); isVisible = true }
        }
        if (!isSigningIn) {
            serverName.setText(DataVault.serverName)
            serverPort.setText(DataVault.serverPort)
            // Any stored protocol other than "http" checks HTTPS.
            protocol.check(if (DataVault.serverProtocol == "http") R.id.protocolHttp else R.id.protocolHttps)
        }
        view.findViewById<Button>(R.id.serverConnect).setOnClickListener {
            val host = serverName.text.toString().trim()
            val port = serverPort.text.toString().trim()
            when {
                host.isEmpty() -> view.showSignInError(getString(R.string.laaf_server_name_empty))
                // A non-number gives null, and null is outside the range too. So "abc", "0" and
                // "70000" are rejected, while "8383" passes.
                port.toIntOrNull() !in 1..65535 -> view.showSignInError(getString(R.string.laaf_server_port_invalid))
                else -> connect(view, if (protocol.checkedRadioButtonId == R.id.protocolHttp) "http" else "https", host, port)
            }
        }
    }

    private fun connect(view: View, protocol: String, host: String, port: String) {
        // These three are set before either branch, so the skip path and discovery both see the
        // new address.
        LoginFlow.protocol = protocol
        LoginFlow.host = host
        LoginFlow.port = port
        // Only an explicit false skips the check; a null preLoginInfo or flag still runs
        // discovery.
        if (isSigningIn && LoginFlow.preLoginInfo?.customServerCheck == false) {
            // The address is stored right away with empty extra values and marked neither cloud
            // nor MSP.
            DataVault.storeServer(protocol, host, port, "", "", isCloud = false, isMSP = false)
            (activity as UserEntryActivity).showPage(LoginFragment())
            return
        }
        view.showSignInError(null)
        view.findViewById<ProgressBar>(R.id.laafProgress).isVisible = true
        viewLifecycleOwner.lifecycleScope.launch {
            LoginFlow.discoverServer({
                view.findViewById<ProgressBar>(R.id.laafProgress).isVisible = false
                if (isSigningIn) {
                    (activity as UserEntryActivity).showPage(LoginFragment())
                } else {
                    // toInt cannot fail here because the click handler already checked the port is
                    // 1 to 65535. The existing auth token is kept with the new address.
                    ServerDataHandler.setServerData(protocol, host, port.toInt(), ServerDataHandler.getAuthToken())
                    Toast.makeText(requireContext(), R.string.laaf_server_saved, Toast.LENGTH_SHORT).show()
                }
            }, { errorModel ->
                view.findViewById<ProgressBar>(R.id.laafProgress).isVisible = false
                view.showSignInError(requireContext().errorMessage(errorModel))
            })
        }
    }
}
