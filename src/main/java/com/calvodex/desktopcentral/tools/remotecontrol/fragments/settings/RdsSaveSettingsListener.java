/*
 * The single callback takes no arguments, so the listener learns only that the save ended, not
 * how.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.settings;

/**
 * Told when a save of the remote control settings has finished, whether it succeeded or failed.
 */
public interface RdsSaveSettingsListener {
    void onFinish();
}
