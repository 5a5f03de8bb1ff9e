/*
 * Builds the navigation action that opens the command console screen, putting a websocket URL, a
 * resource ID, a resource platform and an action type into the argument Bundle under fixed keys.
 * Callers get it only through the companion factory, which returns the private data class as
 * NavDirections; a new Bundle is built each time arguments is read.
 */
package com.calvodex.uem.toolscore

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import java.io.Serializable

class CmdNavigationDirections private constructor() {
  private data class OpenCmdConsoleFragment(
    val webSocketUrl: String,
    val resID: String,
    val resPlatform: String,
    val actionType: RAPSupportedActions
  ) : NavDirections {
    override val actionId: Int = R.id.openCmdConsoleFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("webSocketUrl", this.webSocketUrl)
        result.putString("resID", this.resID)
        result.putString("resPlatform", this.resPlatform)
        // The check is on the class, not on the value, so every call takes the same branch:
        // Parcelable when the class implements it, else Serializable.
        if (Parcelable::class.java.isAssignableFrom(RAPSupportedActions::class.java)) {
          result.putParcelable("actionType", this.actionType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RAPSupportedActions::class.java)) {
          result.putSerializable("actionType", this.actionType as Serializable)
        } else {
          // Thrown only when arguments is read, not when the action is created.
          throw UnsupportedOperationException("${RAPSupportedActions::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions
    ): NavDirections = OpenCmdConsoleFragment(webSocketUrl, resID, resPlatform, actionType)
  }
}
