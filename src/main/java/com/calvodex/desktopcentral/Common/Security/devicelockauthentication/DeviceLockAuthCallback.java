/*
 * Result of a device-lock check: success, or an error message that is null when the prompt was
 * cancelled or did not return OK.
 */
package com.calvodex.desktopcentral.Common.Security.devicelockauthentication;

public interface DeviceLockAuthCallback {

    void success();

    void error(String error);
}
