/*
 * Callback that receives an SSLSocketFactory on success, or an error message string otherwise.
 */
package com.calvodex.desktopcentral.Common.Framework.network

import javax.net.ssl.SSLSocketFactory

interface SSLContextCreationHandler {

    fun success(socketFactory: SSLSocketFactory)

    fun error(errormsg: String)

}
