/*
 * Signs the user out by recording a SIGN_OUT analytics event and constructing deleteAuthToken,
 * whose constructor sends a DELETE_AUTH request when a network is available. On either success or
 * error, the callback clears local preferences through logoutAction, removes WebView cookies and
 * shows a toast. It then restarts StartScreen in a cleared task and finishes the current activity,
 * so the context must be an Activity. With no network, the constructor only marks success false
 * and nothing else happens. logoutAction(true) can be called on its own to clear state, log the
 * event and drop cookies without a server call.
 */
package com.zoho.assist.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import com.zoho.assist.activities.StartScreen;
import com.zoho.assist.constants.GenerateUrls;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.JAnalyticsEventDetails;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.PreferencesUtil;
import com.zoho.assist.util.RequestProcessor;
import com.zoho.assist.util.RequestProcessorListener;

import java.util.HashMap;

public class LogoutUser {

	Context c;
	/**
	 * Read from the "registerUser" preference before the preference file is deleted; it is only
	 * logged.
	 */
	String isRegUser;
	/**
	 * Starts true and is set false when there is no network or cookie removal throws; it is never
	 * reset, and logoutAction returns it.
	 */
	boolean success = true;

	public LogoutUser(Context c) {
		this.c = c;
	}

	public void initiateLogOut(){
		HashMap<String, String> map = new HashMap<>();
		map.put("timestamp", System.currentTimeMillis()+"");
		map.put("isInvalidAuth", "false");
		JAnalyticsEventDetails.sendEvent("UserActions", "SIGN_OUT", map, false);

		// The request starts inside the constructor, so creating the object is enough and the
		// instance is not kept.
		new deleteAuthToken();
	}

	private String getLocalClassName() {
		return "LogoutUser";
	}

	class deleteAuthToken extends RequestProcessorListener.SimpleRequestProcessor {
		public deleteAuthToken() {
			String url = GenerateUrls.deleteAuthToken(c);
			if (GeneralUtils.isNetAvailable(c))
				new RequestProcessor(c, 1).setListener(this).execute(url, "DELETE_AUTH");
			else {
				Log.d("Error", "No Network");		
				success = false;
			}

		}

		/**
		 * Runs after the server accepts the token deletion.
		 */
		@Override
		public void onSuccess(String downloadResponse) {

			Log.d("Response : ", downloadResponse);
			// remove cookies and session details
			logoutAction();

			GeneralUtils.showToast(c, "Logout Success");
			CookieManager.getInstance();
			try{
				removeCookies();
			}catch(Exception e){
				Log.d("Exception Cookies:", e.toString());
				success = false;
			}


			Intent relaunch = new Intent(c,StartScreen.class);
			// NEW_TASK together with CLEAR_TASK discards the existing activities of the task, so
			// Back cannot return to signed-in screens.
			relaunch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			c.startActivity(relaunch);
			((Activity)c).finish();

		}

		/**
		 * The server delete failed, but the user is still signed out locally through the same
		 * steps and sees the same toast.
		 */
		@Override
		public void onError() {
			super.onError();
			// remove cookies and session details
			logoutAction();

			GeneralUtils.showToast(c, "Logout Success");
			try{
				removeCookies();
			}catch(Exception e){
				Log.d("Exception Cookies:", e.toString());
				success = false;
			}



			Intent relaunch = new Intent(c,StartScreen.class);
			relaunch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			c.startActivity(relaunch);
			((Activity)c).finish();

		}

		@Override
		public void onLoading() {

		}

	}

	public boolean logoutAction()
	{
		return logoutAction(false);
	}

	/**
	 * Preferences are read before they are deleted; the invalid-auth path logs its own event and
	 * clears cookies itself, since it does not go through the request callbacks.
	 */
	public boolean logoutAction(boolean isInvalidAuth)
	{
		if ((isRegUser =  PreferencesUtil.getFromPreferences(c,"registerUser")) != null) {
			Log.d("logoutAction", isRegUser + " register user");
		}
		deleteAllDatabase();
		deleteAllPreferences();
		deleteAllFiles();

		if(isInvalidAuth) {
			HashMap<String, String> map = new HashMap<>();
			map.put("timestamp", System.currentTimeMillis() + "");
			map.put("isInvalidAuth", "true");
			JAnalyticsEventDetails.sendEvent("UserActions", "SIGN_OUT", map, false);
			removeCookies();
		}

		return success;
	}

	private void removeCookies() {
		// Passing null means no callback, so the method returns without waiting for the removal to
		// finish.
		CookieManager.getInstance().removeAllCookies(null);
	}

	private void deleteAllPreferences() {
		PreferencesUtil.deletePreferenceFile(c);

	}

	private void deleteAllDatabase() {

	}

	private void deleteAllFiles()
	{

	}

}
