/*
 * Keeps one shared handler. For a failed API call from a logged-in user, it asks the session
 * manager whether the server's actual error means the session expired, and passes it a logout
 * listener for that case.
 */
package com.calvodex.desktopcentral.core.network

import android.content.Context
import com.calvodex.desktopcentral.helper.laaf.LaaFHelper
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.laaf.core.session.SessionManager

class AppErrorHandler(private var context: Context) {

    companion object {
        private var _instance: AppErrorHandler? = null

        fun getInstance(context: Context): AppErrorHandler {
            // Only the first caller's context is kept, as its application context so that no
            // Activity is held; context arguments on later calls are ignored.
            if (_instance == null) _instance = AppErrorHandler(context.applicationContext)
            return _instance!!
        }
    }

    fun handleCommonAPIFailureWith(errorModel: ErrorModel) {
        if (SessionManager.isUserLoggedIn(context)) {
            SessionManager.checkSessionExpiry(
                errorModel.serverError.actualError,
                context,
                LaaFHelper.logoutListener(context)
            )
        }
    }
}
