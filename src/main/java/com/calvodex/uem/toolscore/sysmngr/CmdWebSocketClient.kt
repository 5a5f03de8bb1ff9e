/*
 * Returns the asynchronous HTTP client used for the console's web socket: the library's default
 * instance, with its SSL middleware set to a TLS context, SSLHandlerUtil's default trust managers
 * and RAPHostNameVerifier.
 */
package com.calvodex.uem.toolscore.sysmngr

import com.koushikdutta.async.http.AsyncHttpClient
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.ssl.SSLHandlerUtil
import com.calvodex.uem.toolscore.helper.RAPHostNameVerifier
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext

class CmdWebSocketClient {
  companion object {
    @JvmStatic
    fun getInstance(): AsyncHttpClient {
      val asyncHttpClient: AsyncHttpClient = AsyncHttpClient.getDefaultInstance()
      // If TLS is unavailable, the error is only logged, the context is null, and the
      // configuration below still runs.
      val sslContext = try {
        SSLContext.getInstance("TLS").apply {
          try {
            init(null, SSLHandlerUtil.getDefaultTrustManager(), null)
          } catch (ex: KeyManagementException) {
            LogMaster.error("CmdWebSocketClient", "KeyManagementException in getInstance(): ${ex.message}")
          }
        }
      } catch (ex: NoSuchAlgorithmException) {
        LogMaster.error("CmdWebSocketClient", "NoSuchAlgorithmException in getInstance(): ${ex.message}")
        null
      }

      // These settings change the library's shared default instance and are reapplied on every
      // call.
      asyncHttpClient.sslSocketMiddleware.sslContext = sslContext
      asyncHttpClient.sslSocketMiddleware.trustManagers = SSLHandlerUtil.getDefaultTrustManager()
      asyncHttpClient.sslSocketMiddleware.hostnameVerifier = RAPHostNameVerifier()

      return asyncHttpClient
    }
  }
}
