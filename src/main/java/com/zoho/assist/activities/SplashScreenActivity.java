/*
 * Decides where the app goes at launch. onCreate may force a logout through a dialog that cannot
 * be dismissed, then checks storage permission. Once PermissionUtil's check returns true and the
 * static shouldGotoLandingPage flag allows it, gotoLandingPage runs. That check can happen in
 * onCreate, after the permission prompt, or on return with request code 100. For signed-in users,
 * gotoLandingPage validates the saved auth token over the network and passes the outcome to
 * doProcess. doProcess waits until no dialog activity is open, then replaces the task with
 * LandingPageActivity on first load or StartScreen otherwise, passing whether auth was found
 * invalid.
 */
package com.zoho.assist.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zoho.assist.MyApplication;
import com.zoho.assist.R;
import com.zoho.assist.constants.GenerateUrls;
import com.zoho.assist.helpers.LogoutUser;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.JAnalyticsEventDetails;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.PermissionUtil;
import com.zoho.assist.util.PreferencesUtil;
import com.zoho.assist.util.RequestProcessor;
import com.zoho.assist.util.RequestProcessorListener;
import com.zoho.assist.util.ShowDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SplashScreenActivity extends AppCompatActivity {

	/**
	 * Filled with a single storage permission in onCreate. onRequestPermissionsResult reads index
	 * 0, and reads index 1 only when the list holds two or more entries.
	 */
	ArrayList<String> permissionsNeeded;
	/**
	 * The last permission dialog shown, kept so a later grant can dismiss it if it is still
	 * showing.
	 */
	Dialog permissionDialog;

	/**
	 * Replaced on each doProcess call; the polling runnable reposts itself through it.
	 */
	Handler handler;

	/**
	 * Set by the auth check: true when the server reports the token invalid, false when it reports
	 * it valid.
	 */
	boolean isInvalid = false;

	/**
	 * Static, so every instance shares it. It is false while the forced-logout dialog is pending,
	 * which stops the permission paths from navigating until the user taps Ok.
	 */
	public static boolean shouldGotoLandingPage = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_splash_screen);
			View rootView = findViewById(android.R.id.content);
			if (rootView != null) {
				// Pads only left and right by the system bar insets, keeps top and bottom at zero,
				// and returns the insets unconsumed so child views still receive them.
				ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
					Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
					// Apply the left and right system bar insets as padding
					v.setPadding(systemBars.left, 0, systemBars.right, 0);
					
					return windowInsets;
				});
			}
			permissionsNeeded = new ArrayList<String>();

			permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

			// A signed-in user whose scope flag is stored as the text "false" (any case) must be
			// logged out first. Any other stored value skips the dialog.
			if(GeneralUtils.isSignedIn(this) && PreferencesUtil.isAssistScopeHandled(this).equalsIgnoreCase("false")) {
				shouldGotoLandingPage = false;
				Dialog logoutDialog = ShowDialog.getForceUpdateDialog(this, "Hello!", "We've made some updates to the app. You will be logged out for these changes to be applied.", "Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LogoutUser logoutUser = new LogoutUser(SplashScreenActivity.this);
						logoutUser.logoutAction(true);
						try {
                            // Resets the flag so permission callbacks that arrive later may
                            // navigate again; navigation from this button does not wait for the
                            // permission check.
                            shouldGotoLandingPage = true;
                            gotoLandingPage();
                        } catch (Exception e) {
                            Log.e(getLocalClassName(), "RDS Core Exception", e);
                        }
					}
				});
				// Neither back nor an outside tap can close it, so Ok is the only way forward.
				logoutDialog.setCancelable(false);
				logoutDialog.setCanceledOnTouchOutside(false);
                try {
					logoutDialog.show();
				} catch (Exception e) {
					Log.e(getLocalClassName(), "RDS Core Exception", e);
				}
			} else {
				shouldGotoLandingPage = true;
			}
			
			// For signed-in users, reads the stored prefix, domain and token values, and marks the
			// user for registration when none is recorded.
			if(GeneralUtils.isSignedIn(this)) {
				PreferencesUtil.getDclPfx(this);
				PreferencesUtil.isPrefixNeeded(this);
				PreferencesUtil.getDclBd(this);
				PreferencesUtil.getAuthToken(this);
				if(!PreferencesUtil.hasRegisteredDcl(this)) {
					PreferencesUtil.setRegisterUser(this, true);
				}
			}
			
			// Navigates only when the permission check returns true and no forced logout is
			// pending. Otherwise navigation waits for onRequestPermissionsResult, onActivityResult
			// or the logout dialog.
			if (PermissionUtil.checkForPermissionsAndDoAction(this, permissionsNeeded, 1)) {
				if(shouldGotoLandingPage) {
				    gotoLandingPage();
				}
			}
		} catch(Exception e) {
            // Setup failures are logged and reported as a CAUGHT_EXCEPTION analytics event
            // carrying a timestamp, the screen name and the stack trace; each catch below follows
            // the same pattern.
            Log.e(getLocalClassName(), "RDS Core Exception", e);
            HashMap<String, String> analyticsEventDetails = new HashMap<>();
            analyticsEventDetails.put("timestamp",System.currentTimeMillis()+"");
            analyticsEventDetails.put("screen","SplashScreenActivity");
            analyticsEventDetails.put("exception",GeneralUtils.getStackTrace(e));
            JAnalyticsEventDetails.sendEvent("Misc","CAUGHT_EXCEPTION",analyticsEventDetails,false);
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // setHideOverlayWindows exists from API 31. It asks the system to hide non-system overlay
        // windows over this window, and it is reapplied on every resume.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getWindow().setHideOverlayWindows(true);
        }
    }

	/**
	 * Signed-out users go straight to doProcess(false). For signed-in users the token is checked
	 * asynchronously, and navigation happens from onSuccess.
	 */
	public void gotoLandingPage() throws Exception {
		if (GeneralUtils.isSignedIn(this)) {
			RequestProcessor processor = new RequestProcessor(this, 1);
			processor.setListener(new RequestProcessorListener.SimpleRequestProcessor() {
				@Override
				public void onLoading() {
					// Do Nothing
				}
				
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject json = new JSONObject(response);
						// A RESULT of "TRUE" in any case, e.g. {"RESULT":"true"}, leads to
						// doProcess(false). Any other value logs the user out and passes true, so
						// the next screen gets invalidAuth=true. A response that is not JSON or
						// lacks RESULT throws, and only the catch runs, with no navigation.
						if(json.getString("RESULT").equalsIgnoreCase("TRUE")) {
							isInvalid = false;
							doProcess(false);
						} else {
							isInvalid = true;
							LogoutUser logoutUser = new LogoutUser(SplashScreenActivity.this);
							logoutUser.logoutAction(true);
							doProcess(true);
						}
					}catch (Exception e) {
                        Log.e(getLocalClassName(), "RDS Core Exception", e);
                        HashMap<String, String> analyticsEventDetails = new HashMap<>();
                        analyticsEventDetails.put("timestamp",System.currentTimeMillis()+"");
                        analyticsEventDetails.put("screen","SplashScreenActivity");
                        analyticsEventDetails.put("exception",GeneralUtils.getStackTrace(e));
                        JAnalyticsEventDetails.sendEvent("Misc","CAUGHT_EXCEPTION",analyticsEventDetails,false);
					}
				}
			});
			processor.execute(GenerateUrls.getAuthtokenCheckUrl(this), "VALIDATE_AUTH");
		} else {
			doProcess(false);
		}
	}

	/**
	 * The runnable polls every 100 ms while MyApplication.isDialogActivityOpened is true. For
	 * example, a dialog that closes after 350 ms is seen open at 0, 100, 200 and 300 ms, and the
	 * switch happens at about 400 ms.
	 */
	private void doProcess(boolean isInvalidAuth) throws Exception {
		handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (MyApplication.isDialogActivityOpened) {
					handler.postDelayed(this, 100);
				}else {
					try {
						// On first load LandingPageActivity is chosen and the flag is cleared, so
						// later launches go to StartScreen.
						if (PreferencesUtil.isFirstLoad(SplashScreenActivity.this)) {
							PreferencesUtil.setPrefsFirstTime(SplashScreenActivity.this, false);
							Intent i = new Intent(SplashScreenActivity.this, LandingPageActivity.class);
							// The flags clear the existing task so the chosen screen becomes its
							// root, and finish() removes this splash. Both are skipped while a
							// stream activity is open.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							i.putExtra("invalidAuth", isInvalidAuth);
							if(!MyApplication.isStreamActivityOpened) {
								startActivity(i);
								finish();
							}
						} else {
							Intent i = new Intent(SplashScreenActivity.this, StartScreen.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							i.putExtra("invalidAuth", isInvalidAuth);
							if(!MyApplication.isStreamActivityOpened) {
							startActivity(i);
							finish();
							}
						}
					}catch (Exception e) {
                        Log.e(getLocalClassName(), "RDS Core Exception", e);
                        HashMap<String, String> analyticsEventDetails = new HashMap<>();
                        analyticsEventDetails.put("timestamp",System.currentTimeMillis()+"");
                        analyticsEventDetails.put("screen","SplashScreenActivity");
                        analyticsEventDetails.put("exception",GeneralUtils.getStackTrace(e));
                        JAnalyticsEventDetails.sendEvent("Misc","CAUGHT_EXCEPTION",analyticsEventDetails,false);
					}
				}
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean isResult = false;
		// isResult ends true when any entry is not granted; an empty result array has no denied
		// entry and takes the granted branch.
		for (int i=0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				isResult = true;
			}
		}
		if (isResult) {

			// With one permission in the list, size < 2 is true and index 1 is never read. Without
			// a rationale, the first such denial records that permission was asked and shows the
			// dialog with true, and later denials show it with false. With a rationale, the dialog
			// is shown with true.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsNeeded.get(0)) && (permissionsNeeded.size() < 2 || !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsNeeded.get(1)))) {
				if(PreferencesUtil.isPermissionAsked(this)){
					permissionDialog = ShowDialog.showPermissionDialog(this,false);
					permissionDialog.show();
				}else{
					PreferencesUtil.setPermissionAsked(this, true);
					permissionDialog = ShowDialog.showPermissionDialog(this,true);
					permissionDialog.show();
				}
			}else{
				permissionDialog = ShowDialog.showPermissionDialog(this,true);
				permissionDialog.show();
			}

		} else {
			// On grant, any leftover permission dialog is dismissed, then navigation proceeds
			// unless a forced logout is pending.
			if(permissionDialog != null && permissionDialog.isShowing()) {
				permissionDialog.dismiss();
			}

			try {
				if(shouldGotoLandingPage) {
				    gotoLandingPage();
				}
			}catch (Exception e) {
                Log.e(getLocalClassName(), "RDS Core Exception", e);
                HashMap<String, String> analyticsEventDetails = new HashMap<>();
                analyticsEventDetails.put("timestamp",System.currentTimeMillis()+"");
                analyticsEventDetails.put("screen","SplashScreenActivity");
                analyticsEventDetails.put("exception",GeneralUtils.getStackTrace(e));
                JAnalyticsEventDetails.sendEvent("Misc","CAUGHT_EXCEPTION",analyticsEventDetails,false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// Only request code 100 is handled: permissions are checked again, and if the check
		// returns true the dialog is dismissed and navigation proceeds as on a grant. Other codes
		// do nothing.
		switch(requestCode) {
			case 100:{
				if (PermissionUtil.checkForPermissionsAndDoAction(this, permissionsNeeded, 1)) {
					if(permissionDialog != null && permissionDialog.isShowing()) {
						permissionDialog.dismiss();
					}
					try {
						if(shouldGotoLandingPage) {
						    gotoLandingPage();
						}
					} catch (Exception e) {
                        Log.e(getLocalClassName(), "RDS Core Exception", e);
                        HashMap<String, String> analyticsEventDetails = new HashMap<>();
                        analyticsEventDetails.put("timestamp",System.currentTimeMillis()+"");
                        analyticsEventDetails.put("screen","SplashScreenActivity");
                        analyticsEventDetails.put("exception",GeneralUtils.getStackTrace(e));
                        JAnalyticsEventDetails.sendEvent("Misc","CAUGHT_EXCEPTION",analyticsEventDetails,false);
					}
				}
			}
		}

	}
}
