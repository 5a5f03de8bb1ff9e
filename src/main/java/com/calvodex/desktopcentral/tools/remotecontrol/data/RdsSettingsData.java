/*
 * Holds remote control settings read from a JSON response, copying each key of a nested
 * general_settings object into a public field and one flag from a sibling integration_settings
 * object. The one-argument parseJSON reads under the settings key, and the two-argument form takes
 * any root key. Parsing fills the object in place and returns it, so a caller can construct and
 * parse in one expression. Any failure is swallowed, which leaves the fields set before the
 * failure and the defaults for the rest.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.data;

import java.io.Serializable;

import org.json.JSONObject;

public class RdsSettingsData implements Serializable {

    public int gatewayNonSecurePort;
    public int gatewaySecurePort;
    public int lanCompressionType;
    public int nioPort;
    public int nsPort;
    /**
     * The Boolean fields other than isReasonBoxEnabled are null until parseJSON reaches their
     * line; optBoolean then autoboxes a primitive, so after that they hold true or false, with
     * false for a missing key.
     */
    public Boolean hideMousePointEnabled;
    /**
     * Starts true, but parseJSON overwrites it with false when general_settings exists without
     * is_reason_box_enabled, because optBoolean defaults to false; the true survives only when
     * parsing stops before that line.
     */
    public Boolean isReasonBoxEnabled = true;
    public Boolean lockKeyboardMouse;
    public Boolean isMultiConnEnabled;
    public Boolean isPromptEnabled;
    public int serverNonSecurePort;
    public Boolean showAgentWindow;
    public int serverSecurePort;
    public Boolean isPermanentPrompt;
    public int wanCompressionType;
    public int websocketSecurePort;
    public Boolean disableRemoteWallpaper;
    public Boolean isWsGatewayEnabled;
    public Boolean isViewOnlyMode;
    public Boolean disableRemoteAeroTheme;
    public String viewerType;
    public Boolean isSessionTimeout;
    public Boolean useSsl;
    public Boolean showBlankScreen;
    public int websocketNonSecurePort;
    public Boolean captureAlphaBlending;
    public int idleTimeout;
    public int endUserDisconnect;
    public int idleAction;
    public int enableQuickLaunch;
    /**
     * Set only from integration_settings with getBoolean, so it stays false whenever that object
     * or that key is absent.
     */
    public boolean isSdpRdsEnabled = false;

    public RdsSettingsData parseJSON(JSONObject obj) {
        return parseJSON(obj, "settings");
    }

    /**
     * rootElement names the object that holds both general_settings and integration_settings, for
     * example fetchsettings for the fetchSettings response.
     */
    public RdsSettingsData parseJSON(JSONObject obj, String rootElement) {
        try {
            // optJSONObject returns null for a missing root, and the next line then throws a
            // NullPointerException that the catch below absorbs, so every field keeps its prior
            // value.
            JSONObject jsonObject = obj.optJSONObject(rootElement);

            JSONObject generalObject = jsonObject.optJSONObject("general_settings");

            // Missing integer keys read as 0 and missing booleans as false, so an absent port
            // cannot be told apart from a port of 0.
            gatewayNonSecurePort = generalObject.optInt("gateway_nonsecure_port");
            gatewaySecurePort = generalObject.optInt("gateway_secure_port");
            lanCompressionType = generalObject.optInt("lan_compression_type");
            nioPort = generalObject.optInt("nio_port");
            nsPort = generalObject.optInt("ns_port");
            hideMousePointEnabled = generalObject.optBoolean("hide_mouse_point_enabled");
            lockKeyboardMouse = generalObject.optBoolean("lock_keyboard_mouse");
            isMultiConnEnabled = generalObject.optBoolean("is_multi_conn_enabled");
            isPromptEnabled = generalObject.optBoolean("is_prompt_enabled");
            serverNonSecurePort = generalObject.optInt("server_nonsecure_port");
            showAgentWindow = generalObject.optBoolean("show_agent_window");
            serverSecurePort = generalObject.optInt("server_secure_port");
            isPermanentPrompt = generalObject.optBoolean("is_permanent_prompt");
            wanCompressionType = generalObject.optInt("wan_compression_type");
            websocketSecurePort = generalObject.optInt("websocket_secure_port");
            disableRemoteWallpaper = generalObject.optBoolean("disable_remote_wallpaper");
            isWsGatewayEnabled = generalObject.optBoolean("is_ws_gateway_enabled");
            isReasonBoxEnabled = generalObject.optBoolean("is_reason_box_enabled");
            isViewOnlyMode = generalObject.optBoolean("is_view_only_mode");
            disableRemoteAeroTheme = generalObject.optBoolean("disable_remote_aero_theme");
            viewerType = generalObject.optString("viewer_type");
            isSessionTimeout = generalObject.optBoolean("is_session_timeout");
            useSsl = generalObject.optBoolean("use_ssl");
            showBlankScreen = generalObject.optBoolean("show_blank_screen");
            websocketNonSecurePort = generalObject.optInt("websocket_nonsecure_port");
            idleTimeout = generalObject.optInt("idle_timeout");
            captureAlphaBlending = generalObject.optBoolean("capture_alpha_blending");
            idleAction = generalObject.optInt("idle_action");
            endUserDisconnect = generalObject.optInt("end_user_disconnect");
            enableQuickLaunch = generalObject.optInt("show_quick_launch", 0);

            JSONObject integrationSettings = jsonObject.optJSONObject("integration_settings");
            // Unlike the opt calls above, getBoolean throws when the key is missing or not a
            // boolean; the exception ends parsing here, after all general settings are already
            // set.
            isSdpRdsEnabled = integrationSettings.getBoolean("is_sdp_rds_enabled");

        } catch (Exception e) {

        }
        // Returns this on success and on failure alike, so callers cannot tell a partial parse
        // from a full one.
        return this;
    }
}
