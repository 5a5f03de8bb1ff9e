/*
 * Sends usage events to the Apptics analytics SDK unless the app is marked as using a demo server.
 * The demo flag is process-wide state set through setDemo, and every method reads it except the
 * three-argument addEvent.
 */
package com.calvodex.uem.framework.apptics.event_tracker

import com.zoho.apptics.analytics.AppticsEvents

/**
 * Records the app's usage events (an event name within a group) with the analytics SDK. Usage on
 * a demo server is not recorded.
 */
object TrackingService {
    private var isDemo = false

    fun setDemo(isDemo: Boolean) {
        this.isDemo = isDemo
    }

    fun addEvent(group: String, event: String) {
        // The SDK takes the event name before its group, the reverse of this method's order.
        if (!isDemo) AppticsEvents.addEvent(event, group)
    }

    /**
     * [isDemo] is the caller's own word on whether the server is the demo one.
     */
    fun addEvent(group: String, event: String, isDemo: Boolean) {
        // Only the argument is checked here; the stored demo flag is ignored.
        if (!isDemo) AppticsEvents.addEvent(event, group)
    }

    fun addEventWithMap(group: String, event: String, properties: Map<String, Any?>) {
        // Each property value is sent as its text, so a null value is sent as "null".
        if (!isDemo) AppticsEvents.addEvent(event, group, HashMap(properties.mapValues { it.value.toString() }))
    }
}

/**
 * An event of a failed action, with the error the server gave.
 */
fun TrackingService.addEventWithErrorMsg(group: String, event: String, errorMsg: String) =
    addEventWithMap(group, event, mapOf("error" to errorMsg))
