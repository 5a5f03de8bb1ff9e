/*
 * Saves remote control settings to the server and, on success, mirrors them into the local
 * SettingsData. sendMessage copies the current settings into a general_settings object, letting
 * entries in subScopeNonBoolean override eight boolean fields and the quick launch value. It wraps
 * that object with integration_settings and posts the result to remotecontrol/settings. The same
 * payload, nested under a settings key, is passed to SettingsData.ParseJSON only after the server
 * reports success. The listener's onFinish runs on both success and error.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.settings;

import android.content.Context;

import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PostActionSaveSettings {

	/**
	 * subScopeNonBoolean maps preference keys, taken from string resources, to the values the user
	 * changed. When a key is absent, the stored SettingsData value is sent unchanged.
	 */
	public static void sendMessage(final Context context, HashMap<String, Boolean> subScopeNonBoolean, final SettingsData settingsData,
			final SaveSettingsListener saveSettingsListener) {
		final NetworkConnection networkConnection = NetworkConnection.getInstance(context);
		final JSONObject parseSettings = new JSONObject();
		JSONObject settings = new JSONObject();
		JSONObject generalSettings = new JSONObject();
		JSONObject integrationSettings = new JSONObject();



		// A JSONException stops the remaining puts in this block but is only logged, so the
		// request is still sent with whatever fields were already added.
		try{
			generalSettings.put("is_multi_conn_enabled", settingsData.isMultiConnEnabled);
			generalSettings.put("viewer_type", settingsData.viewerType);
			generalSettings.put("gateway_nonsecure_port", settingsData.gatewayNonSecurePort);
			generalSettings.put("nio_port", settingsData.nioPort);
			generalSettings.put("websocket_nonsecure_port", settingsData.websocketNonSecurePort);
			generalSettings.put("idle_action", settingsData.idleAction);
			generalSettings.put("is_ws_gateway_enabled", settingsData.isWsGatewayEnabled);
			generalSettings.put("ft_secure_port", settingsData.ftSecurePort);
			generalSettings.put("wan_compression_type", settingsData.wanCompressionType);
			generalSettings.put("lan_compression_type", settingsData.lanCompressionType);
			generalSettings.put("idle_timeout", settingsData.idleTimeout);
			generalSettings.put("server_secure_port", settingsData.serverSecurePort);
			generalSettings.put("is_permanent_prompt", settingsData.isPermanentPrompt);
			generalSettings.put("ns_port", settingsData.nsPort);
			generalSettings.put("use_ssl", settingsData.useSsl);
			generalSettings.put("ft_nonsecure_port", settingsData.ftNonSecurePort);
			generalSettings.put("gateway_secure_port", settingsData.gatewaySecurePort);
			generalSettings.put("is_session_timeout", settingsData.isSessionTimeout);
			generalSettings.put("is_prompt_enabled", settingsData.isPromptEnabled);
			generalSettings.put("server_nonsecure_port", settingsData.serverNonSecurePort);
			generalSettings.put("websocket_secure_port", settingsData.websocketSecurePort);
			generalSettings.put("end_user_disconnect", settingsData.endUserDisconnect);
			generalSettings.put("show_agent_window", settingsData.showAgentWindow);
			// Quick launch is the only override converted to 1 or 0. Without an override, the
			// stored enableQuickLaunch value is sent as it is.
			if (subScopeNonBoolean.get(context.getString(R.string.dc_mobileapp_rcSettings_enableQuickLaunch_key_item)) != null) {
				generalSettings.put("show_quick_launch", subScopeNonBoolean.get(context.getString(R.string.dc_mobileapp_rcSettings_enableQuickLaunch_key_item)) ? 1 : 0);
			} else {
				generalSettings.put("show_quick_launch", settingsData.enableQuickLaunch);
			}
			// Each line sends the user's choice when its key is present and the stored flag
			// otherwise. For example, with the viewOnlyMode key mapped to true, is_view_only_mode
			// is sent as true whatever isViewOnlyMode holds.
			generalSettings.put("disable_remote_wallpaper", checkForNullValue(subScopeNonBoolean, context.getString(R.string.dc_mobileapp_rcSettings_disableWallpaper_key_item), settingsData.disableRemoteWallpaper));
			generalSettings.put("disable_remote_aero_theme", checkForNullValue(subScopeNonBoolean, context.getString(R.string.dc_mobileapp_rcSettings_disableAeroTheme_key_item), settingsData.disableRemoteAeroTheme));
			generalSettings.put("show_blank_screen", checkForNullValue(subScopeNonBoolean, context.getString(R.string.dc_mobileapp_rcSettings_blackenMonitor_key_item), settingsData.showBlankScreen));
			generalSettings.put("lock_keyboard_mouse", checkForNullValue(subScopeNonBoolean, context.getString(R.string.dc_mobileapp_rcSettings_disableKeyBoardAndMouse_key_item), settingsData.lockKeyboardMouse));
			generalSettings.put("capture_alpha_blending", checkForNullValue(subScopeNonBoolean, context.getString(R.string.dc_mobileapp_rcSettings_captureAlphaBlending_key_item), settingsData.captureAlphaBlending));
			generalSettings.put("is_reason_box_enabled", checkForNullValue(subScopeNonBoolean, context.getString(R.string.dc_mobileapp_rcSettings_logReason_key_item), settingsData.isReasonBoxEnabled));
			generalSettings.put("is_view_only_mode", checkForNullValue(subScopeNonBoolean, context.getString(R.string.dc_mobileapp_rcSettings_viewOnlyMode_key_item), settingsData.isViewOnlyMode));
			generalSettings.put("hide_mouse_point_enabled", checkForNullValue(subScopeNonBoolean, context.getString(R.string.dc_mobileapp_rcSettings_hideRemoteCursor_key_item), settingsData.hideMousePointEnabled));

			integrationSettings.put("is_sdp_rds_enabled", settingsData.isSdpRdsEnabled);


		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// putting general and integration settings under settings
			settings.put("general_settings", generalSettings);
			settings.put("integration_settings", integrationSettings);

			// parseSettings wraps the posted object one level deeper under a settings key. Only
			// the inner settings object is sent; the wrapper is kept for the local update on
			// success.
			parseSettings.put("settings", settings); // JSON to pass to ParseJSON method of the settings data
		} catch (JSONException e) {
			e.printStackTrace();
		}
		networkConnection.sendRequestPost(new API() {
			@Override
			public void success(JSONObject jsonObject) {

				// Local SettingsData is updated only after the server accepts the save, so a
				// failed request leaves it holding the old values.
				networkConnection.errorMessageBuilder.snackBarBuilder(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.RDS_SETTINGS_SAVED_SUCCESSFULLY);
				settingsData.ParseJSON(parseSettings);
				saveSettingsListener.onFinish();

			}

			@Override
			public void error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject error) {
				// On error no local state changes, but onFinish is still called so the listener
				// hears back on both paths.
				saveSettingsListener.onFinish();
			}

		}, "remotecontrol/settings", settings);
	}

	/**
	 * Returns the map's value for key when one exists and the fallback value otherwise. A stored
	 * false counts as present, so it overrides a true fallback.
	 */
	private static boolean checkForNullValue(HashMap<String, Boolean> subScopeNonBoolean, String key, boolean value) {
		if (subScopeNonBoolean.get(key) != null) {
			return subScopeNonBoolean.get(key);
		}
		return value;
	}
}
