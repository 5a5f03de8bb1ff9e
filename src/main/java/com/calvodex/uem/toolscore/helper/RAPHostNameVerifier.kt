package com.calvodex.uem.toolscore.helper

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/**
 * Host name verifier that checks the host name against the peer certificate
 * using the platform's default host name verification.
 */
class RAPHostNameVerifier : HostnameVerifier {
    /**
     * Taken once per instance, so later changes to the default verifier do not affect this one.
     */
    private val platformVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        // A missing host name or session fails verification rather than being passed to the
        // platform verifier.
        if (hostname == null || session == null) return false
        return platformVerifier.verify(hostname, session)
    }
}
