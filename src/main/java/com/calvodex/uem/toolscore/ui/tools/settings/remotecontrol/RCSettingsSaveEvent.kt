package com.calvodex.uem.toolscore.ui.tools.settings.remotecontrol

/**
 * Because the class is sealed, a `when` over save outcomes can cover all three cases without an
 * else branch.
 */
sealed class RCSettingsSaveEvent {
    /** Save succeeded. */
    object Success : RCSettingsSaveEvent()

    /** Save failed with a message. */
    data class Error(val message: String) : RCSettingsSaveEvent()

    /** Save attempted in demo mode. */
    object DemoMode : RCSettingsSaveEvent()
}
