/*
 * Builds the request body that saves remote-control settings and posts it to
 * "remotecontrol/settings". Most fields are copied from settingsData. Toggles that the settings
 * screen shows are taken from settingsMap instead, falling back to settingsData when the map has
 * no entry for that label. On success it shows a snackbar, reloads settingsData from the body it
 * sent, updates the stored prerequisite values, calls the listener and records a tracking event.
 * On error it only calls the listener, so the caller can restore its button.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.settings;

import android.content.Context;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsSettingsData;
import com.calvodex.desktopcentral.tools.remotecontrol.utils.RdsUtils;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RdsSaveSettingsActionImpl {

    /**
     * Returns the mapped value unboxed, or defaultValue when the key is absent or maps to null.
     * For example, on a cloud connection the aero theme label is never put in the map, so
     * settingsData.disableRemoteAeroTheme is sent.
     */
    private static boolean checkForNullValue(HashMap<String, Boolean> settingsMap, String key, boolean defaultValue) {
        if(settingsMap.get(key) != null) {
            return settingsMap.get(key);
        }
        return defaultValue;
    }

    /**
     * general_settings and integration_settings are nested in jsonObject, which is the POST body.
     * The settings object wraps jsonObject one level deeper under "settings" and is used only to
     * reparse settingsData on success.
     */
    public static void save(Context context, HashMap<String, Boolean> settingsMap, RdsSettingsData settingsData,
                            RdsSaveSettingsListener rdsSaveSettingsListener) {
        NetworkConnection networkConnection = NetworkConnection.getInstance(context);
        JSONObject jsonObject = new JSONObject();
        JSONObject settings = new JSONObject();
        JSONObject general_settings = new JSONObject();
        JSONObject integration_settings = new JSONObject();
        // If any put throws, the remaining puts in this block are skipped, but the request below
        // is still sent with whatever was added so far.
        try {
            general_settings.put("is_multi_conn_enabled", settingsData.isMultiConnEnabled);
            general_settings.put("viewer_type", settingsData.viewerType);
            general_settings.put("gateway_nonsecure_port", settingsData.gatewayNonSecurePort);
            general_settings.put("nio_port", settingsData.nioPort);
            general_settings.put("websocket_nonsecure_port", settingsData.websocketNonSecurePort);
            general_settings.put("idle_action", settingsData.idleAction);
            general_settings.put("is_ws_gateway_enabled", settingsData.isWsGatewayEnabled);
            general_settings.put("wan_compression_type", settingsData.wanCompressionType);
            general_settings.put("lan_compression_type", settingsData.lanCompressionType);
            general_settings.put("idle_timeout", settingsData.idleTimeout);
            general_settings.put("server_secure_port", settingsData.serverSecurePort);
            general_settings.put("is_permanent_prompt", settingsData.isPermanentPrompt);
            general_settings.put("ns_port", settingsData.nsPort);
            general_settings.put("use_ssl", settingsData.useSsl);
            general_settings.put("gateway_secure_port", settingsData.gatewaySecurePort);
            general_settings.put("is_session_timeout", settingsData.isSessionTimeout);
            general_settings.put("is_prompt_enabled", settingsData.isPromptEnabled);
            general_settings.put("server_nonsecure_port", settingsData.serverNonSecurePort);
            general_settings.put("websocket_secure_port", settingsData.websocketSecurePort);
            general_settings.put("end_user_disconnect", settingsData.endUserDisconnect);
            general_settings.put("show_agent_window", settingsData.showAgentWindow);

            // Quick launch is sent as an int: a true toggle becomes 1 and false becomes 0. Without
            // a map entry, the int enableQuickLaunch from settingsData is sent unchanged. This
            // matches the adapter, which turns the int into a Boolean by comparing it with 1.
            if(settingsMap.get(context.getString(R.string.dc_mobileapp_rcSettings_enableQuickLaunch_key_item)) != null) {
                general_settings.put("show_quick_launch", settingsMap.get(context.getString(R.string.dc_mobileapp_rcSettings_enableQuickLaunch_key_item)) ? 1 : 0);
            } else {
                general_settings.put("show_quick_launch", settingsData.enableQuickLaunch);
            }

            // The remaining on-screen toggles are sent as booleans, each preferring the user's
            // current switch state over the loaded value.
            general_settings.put("disable_remote_wallpaper", checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_disableWallpaper_key_item), settingsData.disableRemoteWallpaper));
            general_settings.put("disable_remote_aero_theme", checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_disableAeroTheme_key_item), settingsData.disableRemoteAeroTheme));
            general_settings.put("show_blank_screen", checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_blackenMonitor_key_item), settingsData.showBlankScreen));
            general_settings.put("lock_keyboard_mouse", checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_disableKeyBoardAndMouse_key_item), settingsData.lockKeyboardMouse));
            general_settings.put("capture_alpha_blending", checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_captureAlphaBlending_key_item), settingsData.captureAlphaBlending));
            general_settings.put("is_reason_box_enabled", checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_logReason_key_item), settingsData.isReasonBoxEnabled));
            general_settings.put("is_view_only_mode", checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_viewOnlyMode_key_item), settingsData.isViewOnlyMode));
            general_settings.put("hide_mouse_point_enabled", checkForNullValue(settingsMap, context.getString(R.string.dc_mobileapp_rcSettings_hideRemoteCursor_key_item), settingsData.hideMousePointEnabled));
            // The integration flag is never taken from the map; it always comes from settingsData.
            integration_settings.put("is_sdp_rds_enabled", settingsData.isSdpRdsEnabled);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("general_settings", general_settings);
            jsonObject.put("integration_settings", integration_settings);
            // This wrapping is not part of the request; it gives parseJSON the shape it is called
            // with on success.
            settings.put("settings", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        networkConnection.sendRequestPost(new API() {
            @Override
            public void success(JSONObject result) {
                networkConnection.errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_SETTINGS_SAVED_SUCCESSFULLY);
                // settingsData is refreshed from the body that was sent, not from the server's
                // result.
                settingsData.parseJSON(settings);
                // This must come after parseJSON so that the newly saved reason-box and
                // integration flags are stored.
                RdsUtils.setRdsPreRequisiteValues(context, settingsData.isReasonBoxEnabled, settingsData.isSdpRdsEnabled);
                rdsSaveSettingsListener.onFinish();
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.save_settings);
            }

            @Override
            public void error(ErrorObject e) {
                // The listener is called on both paths, so the save button leaves its loading
                // state whether or not the request succeeds.
                rdsSaveSettingsListener.onFinish();
            }
        }, "remotecontrol/settings", jsonObject);
    }
}
