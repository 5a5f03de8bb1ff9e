// Stand-in for the maker's Apptics event recorder (com.zoho.apptics.analytics.AppticsEvents):
// events are only written to the log, as there is no analytics host.
package com.zoho.apptics.analytics

import android.util.Log

object AppticsEvents {
    @JvmStatic
    fun addEvent(event: EventProtocol) {
        Log.d("Apptics", "event ${event.getGroupId()}/${event.getValue()}")
    }

    @JvmStatic
    fun addEvent(event: EventProtocol, properties: HashMap<String, String>) {
        Log.d("Apptics", "event ${event.getGroupId()}/${event.getValue()} $properties")
    }

    @JvmStatic
    fun addEvent(event: String, group: String) {
        Log.d("Apptics", "event $group/$event")
    }

    @JvmStatic
    fun addEvent(event: String, group: String, properties: HashMap<String, String>) {
        Log.d("Apptics", "event $group/$event $properties")
    }
}
