/*
 * A single no-argument callback, so the listener learns only that the flow finished.
 */
package com.calvodex.desktopcentral.logIn;

/**
 * Told when the sign-in has stored the session and opened the first screen.
 */
public interface LoginWorkflowListener {

    void onLoginFlowCompleted();
}
