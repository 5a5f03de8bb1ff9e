/*
 * Declares a single no-argument callback, so a lambda can implement it.
 */
package com.calvodex.desktopcentral.applocker;

/**
 * Told when the app lock gives up on the user (too many wrong PINs or "forgot PIN"), so the
 * session can be ended.
 */
public interface DCAppLockListener {

    void onMaxAttemptsOrForgotPin();
}
