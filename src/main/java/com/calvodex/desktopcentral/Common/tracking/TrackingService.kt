/*
 * Routes analytics events to the Apptics recorder from three event types (Apptics events,
 * older-kit events and EventTracking wrappers), and sets the tracking level. It also keeps a
 * per-device flag showing that the logged-in user was tracked. The flag lives in shared
 * preferences: addUser and loggedInEntry set it, and removeUser clears it.
 */
package com.calvodex.desktopcentral.Common.tracking

import android.content.Context
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.introduction.DemoServerHelper
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.EventProtocol
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.common.AppticsTrackingState
import com.zoho.zanalytics.ZAEventProtocol
import org.json.JSONException

object TrackingService {

    fun addUser(context: Context){
        if(!getIsUserTracked(context)){
            setIsUserTracked(context, true)
        }
    }

    fun loggedInEntry(context: Context){
        addEvent(ZAEvents.User_Tracking.logged_in_entry)
        addUser(context)
    }

    fun setTrackingStatus(context: Context, shouldTrack: Boolean){
        // A demo-server setup forces crash-only tracking even when shouldTrack is true; both
        // levels exclude PII.
        if(DemoServerHelper.checkIfDemoServerSetup(context) || !shouldTrack) {
            AppticsSettings.setTrackingStatus(AppticsTrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII)
        }else AppticsSettings.setTrackingStatus(AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII)
    }

    fun addEvent(event: EventProtocol){
        AppticsEvents.addEvent(event)
    }

    fun addEvent(event: EventProtocol, customProp: HashMap<String,String>?){

        // Null and empty maps both go to the overload without properties.
        if(customProp == null || customProp.isEmpty()){
            AppticsEvents.addEvent(event)
        }else{
            AppticsEvents.addEvent(event, customProp)
        }

    }

    /**
     * Events of the older analytics kit (com.zoho.zanalytics.ZAEvents, which the old screens
     * import) go to the same recorder, named by their constant and grouped by their enum.
     */
    fun addEvent(event: ZAEventProtocol){
        addEvent(event, null)
    }

    fun addEvent(event: ZAEventProtocol, customProp: HashMap<String,String>?){
        // Enum events use their constant name and anything else uses its value as text; the group
        // is the event class's simple name.
        val name = (event as? Enum<*>)?.name ?: event.value.toString()
        val group = event.javaClass.simpleName
        if(customProp == null || customProp.isEmpty()){
            AppticsEvents.addEvent(name, group)
        }else{
            AppticsEvents.addEvent(name, group, customProp)
        }
    }

    fun addEvent(event: EventTracking){
        AppticsEvents.addEvent(event.event, event.module.moduleName )
    }

    @Throws(JSONException::class)
    fun addEvent(event: EventTracking, customProp: HashMap<String, String>?){
        // Unlike the other overloads, an empty but non-null map is passed through as properties.
        if(customProp != null) {
            AppticsEvents.addEvent(event.event, event.module.moduleName, customProp)
        }else {
            AppticsEvents.addEvent(event.event, event.module.moduleName)
        }
    }

    private fun getIsUserTracked(context: Context): Boolean{
        return SharedPrefHelper.getInstance(context).getBoolean(
            context.getString(R.string.shared_pref_is_user_tracked_on_app_logged_in),
            false
        )
    }

    private fun setIsUserTracked(context: Context, isUserTracked: Boolean){
        SharedPrefHelper.putBoolean(context, R.string.shared_pref_is_user_tracked_on_app_logged_in, isUserTracked )
    }

    fun removeUser(context: Context){
        setIsUserTracked(context, false)
    }
}
