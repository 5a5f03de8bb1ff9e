/*
 * Receives fetchFCMDeviceTokenAsync's result: the non-empty token, or the failure exception.
 */
package com.calvodex.notificationlibrary

import org.json.JSONException

interface NotificationDeviceTokenReceiver {
  @Throws(JSONException::class)
  fun onTokenFetchSuccess(token: String)

  fun onTokenFetchFailure(exception: Exception)

}
