package com.calvodex.uem.framework.ssl

import java.security.KeyStore
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

/**
 * The certificate checks of the app's TLS connections.
 */
object SSLHandlerUtil {
    /**
     * The platform's trust managers: a server's certificate must chain to a trusted authority.
     */
    fun getDefaultTrustManager(): Array<TrustManager> =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }.trustManagers
}
