/*
 * Both callbacks take no arguments, so the implementer learns only the outcome, never any detail
 * of it.
 */
package com.calvodex.desktopcentral.introduction;

/**
 * Result of setting up and signing in to the demo server.
 */
public interface DemoServerResponseHandler {

    void success();

    void failure();
}
