/*
 * Callback pair reporting SGS initialisation success, or failure with an ErrorObject.
 */
package com.calvodex.desktopcentral.logIn.sgs

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject

interface SGSCallListener {
    fun onSGSInitialiseSuccess();
    fun onSGSInitialiseFailed(error : ErrorObject)
}
