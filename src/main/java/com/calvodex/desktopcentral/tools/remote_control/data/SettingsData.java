/*
 * Holds remote-control settings read from a JSON response: ports, compression types, prompt and
 * display flags, idle handling, and one integration flag. ParseJSON fills the fields in place and
 * returns the same instance. The class is Serializable so fragments can pass it through argument
 * and saved-state Bundles. Most values come from the "general_settings" object, and only
 * isSdpRdsEnabled comes from "integration_settings".
 */
package com.calvodex.desktopcentral.Tools.remote_control.data;

import java.io.Serializable;

import org.json.JSONObject;

public class SettingsData implements Serializable {

  public  int gatewayNonSecurePort;
  public  int gatewaySecurePort;
  public  int lanCompressionType;
  public  int nioPort;
  public  int nsPort;
  /**
   * The Boolean wrapper fields stay null until ParseJSON assigns them. If parsing fails before a
   * given field is reached, that field stays null, and unboxing it to a boolean would throw.
   */
  public  Boolean hideMousePointEnabled;
  public  Boolean lockKeyboardMouse;
  public  Boolean isMultiConnEnabled;
  public  Boolean isPromptEnabled;
  public  int serverNonSecurePort;
  public  Boolean showAgentWindow;
  public  int serverSecurePort;
  public  Boolean isPermanentPrompt;
  public  int wanCompressionType;
  public  int websocketSecurePort;
  public  Boolean disableRemoteWallpaper;
  public  Boolean isWsGatewayEnabled;
  /**
   * This is the only wrapper field with an initial value, so it reads false even when parsing
   * never reaches it.
   */
  public  Boolean isReasonBoxEnabled = false;
  public  Boolean isViewOnlyMode;
  public  int ftSecurePort;
  public  Boolean disableRemoteAeroTheme;
  public  int ftNonSecurePort;
  public  String viewerType;
  public  Boolean isSessionTimeout;
  public  Boolean useSsl;
  public  Boolean showBlankScreen;
  public  int websocketNonSecurePort;
  public  int idleTimeout;
  public  Boolean captureAlphaBlending;
  public  int idleAction;
  public  int endUserDisconnect;
  public  int enableQuickLaunch;
  public boolean isSdpRdsEnabled;

  /**
   * Reads from the "settings" key. The two-argument overload lets a caller choose a different
   * wrapper key for the same layout.
   */
  public SettingsData ParseJSON(JSONObject messageResponse)
  {
  	return ParseJSON(messageResponse,"settings");
  }
  public SettingsData ParseJSON(JSONObject messageResponse,String key)
  {
    try {
      // optJSONObject returns null when the key is absent. The next line then throws, the catch
      // block prints the error, and every field keeps its default.
      JSONObject settingsObject = messageResponse.optJSONObject(key);
      JSONObject generalSettingsJSON = settingsObject.optJSONObject("general_settings");
      // optInt gives 0 and optBoolean gives false when a key is missing or cannot be converted, so
      // a missing key looks the same as a real zero or false.
      this.gatewayNonSecurePort = generalSettingsJSON.optInt("gateway_nonsecure_port");
      this.gatewaySecurePort = generalSettingsJSON.optInt("gateway_secure_port");
      this.lanCompressionType = generalSettingsJSON.optInt("lan_compression_type");
      this.nioPort = generalSettingsJSON.optInt("nio_port");
      this.nsPort = generalSettingsJSON.optInt("ns_port");
      this.hideMousePointEnabled = generalSettingsJSON.optBoolean("hide_mouse_point_enabled");
      this.lockKeyboardMouse = generalSettingsJSON.optBoolean("lock_keyboard_mouse");
      this.isMultiConnEnabled = generalSettingsJSON.optBoolean("is_multi_conn_enabled");
      this.isPromptEnabled = generalSettingsJSON.optBoolean("is_prompt_enabled");
      this.serverNonSecurePort = generalSettingsJSON.optInt("server_nonsecure_port");
      this.showAgentWindow = generalSettingsJSON.optBoolean("show_agent_window");
      this.serverSecurePort = generalSettingsJSON.optInt("server_secure_port");
      this.isPermanentPrompt = generalSettingsJSON.optBoolean("is_permanent_prompt");
      this.wanCompressionType = generalSettingsJSON.optInt("wan_compression_type");
      this.websocketSecurePort = generalSettingsJSON.optInt("websocket_secure_port");
      this.disableRemoteWallpaper = generalSettingsJSON.optBoolean("disable_remote_wallpaper");
      this.isWsGatewayEnabled = generalSettingsJSON.optBoolean("is_ws_gateway_enabled");
      this.isReasonBoxEnabled = generalSettingsJSON.optBoolean("is_reason_box_enabled");
      this.isViewOnlyMode = generalSettingsJSON.optBoolean("is_view_only_mode");
      this.ftSecurePort = generalSettingsJSON.optInt("ft_secure_port");
      this.disableRemoteAeroTheme = generalSettingsJSON.optBoolean("disable_remote_aero_theme");
      this.ftNonSecurePort = generalSettingsJSON.optInt("ft_nonsecure_port");
      // optString gives an empty string, not null, when "viewer_type" is missing.
      this.viewerType = generalSettingsJSON.optString("viewer_type");
      this.isSessionTimeout = generalSettingsJSON.optBoolean("is_session_timeout");
      this.useSsl = generalSettingsJSON.optBoolean("use_ssl");
      this.showBlankScreen = generalSettingsJSON.optBoolean("show_blank_screen");
      this.websocketNonSecurePort = generalSettingsJSON.optInt("websocket_nonsecure_port");
      this.idleTimeout = generalSettingsJSON.optInt("idle_timeout");
      this.captureAlphaBlending = generalSettingsJSON.optBoolean("capture_alpha_blending");
      this.idleAction = generalSettingsJSON.optInt("idle_action");
      this.endUserDisconnect = generalSettingsJSON.optInt("end_user_disconnect");
      // The JSON key is "show_quick_launch", not a name matching the field. The 0 passed here is
      // the same fallback optInt would use anyway.
      this.enableQuickLaunch = generalSettingsJSON.optInt("show_quick_launch", 0);

      JSONObject integrationSettingsJSON = settingsObject.optJSONObject("integration_settings");
      // getBoolean throws when the key is missing, unlike the opt calls above. By this point every
      // general setting is already assigned, so a missing "integration_settings" or flag leaves
      // only isSdpRdsEnabled at false.
      this.isSdpRdsEnabled = integrationSettingsJSON.getBoolean("is_sdp_rds_enabled");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this;
  }

}
