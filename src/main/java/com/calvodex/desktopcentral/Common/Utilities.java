/*
 * Gathers static and instance helpers for an Android client. They read and write flags and server
 * details in one shared-preferences file, fire analytics events once per install, and turn epoch
 * times, durations, sizes and filter labels into display or request strings. They also pick API
 * paths from the stored server build number and show alert, permission and rating dialogs. Most
 * once-only trackers read a boolean key, add an event, then flip that key so later calls do
 * nothing. The rating path runs checkAndShowInAppRating, checkDateToShowInAppRating, a
 * three-second timer, showInAppRatingDialog, showInAppReviewDialog and trackInAppRating in that
 * order.
 */
package com.calvodex.desktopcentral.Common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.calvodex.desktopcentral.Common.AlertDialog.AlertMessageBuilder;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Framework.EditionType;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.calvodex.desktopcentral.som.summary.data.UEMValueFormatter;
import com.calvodex.desktopcentral.supportandsettings.Settings;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.squareup.picasso.Picasso;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.container.ChartContainer;
import com.zoho.charts.plot.plotdata.PiePlotOptions;

import rootdetection.RootDetector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Most members are static, but the filter converters, CancelButtonForFilter, NoData,
 * PercentageCalculator and clearFilterPopupSelection near the end are instance methods, so callers
 * need a Utilities object to use them.
 */
public class Utilities {

    /**
     * Defaults to false when the key was never written. Of the methods here, only
     * showCloudOrOnPremisePageOnStartup writes this key, and it only ever writes true.
     */
    public static boolean canShowCloudOrOnPremisePageOnStartup(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(context.getString(R.string.dc_mobileapp_show_cloudOrOnPremiseSelector_onStartup), false);
    }

    /**
     * The per-feature key defaults to true, so a feature that has never finished a rating flow
     * qualifies. Both rating dialogs write false to it after their success path. Because of the &&
     * short circuit, the date check, which also rewrites the stored date, runs only for a feature
     * whose flag is still true.
     */
    public static void checkAndShowInAppRating(final Activity context, Enums.InAppRatingActions action) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        boolean isAppRatingDialogShownForThisFeature = sharedPreferences.getBoolean(context.getString(action.resId), true);
        if (isAppRatingDialogShownForThisFeature && checkDateToShowInAppRating(context)) {
            // A new java.util.Timer is created on each qualifying call, and the dialog runs 3000
            // ms later on that timer's own thread rather than on the caller's thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    showInAppRatingDialog(context, action);
                }
            }, 3000);
        }
    }

    /**
     * All three conditions must hold: a non-cloud login, a device the root detector does not flag,
     * and a stored connection mode of exactly "http". A rooted device never reaches this alert;
     * checkAndShowRootDetectAlert handles that case.
     */
    public static void checkAndShowInHttpModeAlert(final Context context, String fromActivity) {
        if (!isCloudConnection(context) && !RootDetector.getInstance().isDeviceRooted() && isInHttpMode(context)) {
            AlertMessageBuilder.AlertBuilder alertBuilder = new AlertMessageBuilder.AlertBuilder(context, com.calvodex.desktopcentral.Common.Data.Error.AlertObject.HTTP_MODE_ALERT);
            // The button handler adds a tracking event first and then logs out only if a session
            // still exists, so tapping on a logged-out app just records the tap.
            alertBuilder.setAlertDialogClickListener(view -> {
                TrackingService.INSTANCE.addEvent(ZAEvents.Http_mode_security_alert.Login_Again_Btn_clicked);
                if (LoginActionHandler.isAppLoggedIn(context)) {
                    LoginActionHandler.logout(context, true);
                }
            });
            alertBuilder.setCancelable(false);

            alertBuilder.show();
            // The shown-event carries the caller-supplied screen label under the "From Activity"
            // key, so each call site should pass a distinct name.
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("From Activity", fromActivity);
            TrackingService.INSTANCE.addEvent(ZAEvents.Http_mode_security_alert.Http_mode_security_alert_shown, dataMap);

        }
    }
    /**
     * A rooted device gets a non-cancelable alert whose button records an event and then calls
     * finishAndRemoveTask. That call ends the whole task and removes it from the recent-apps list,
     * not just this activity.
     */
    public static void checkAndShowRootDetectAlert(final Activity context) {
        if (RootDetector.getInstance().isDeviceRooted()) {
            AlertMessageBuilder.AlertBuilder alertBuilder = new AlertMessageBuilder.AlertBuilder(context, com.calvodex.desktopcentral.Common.Data.Error.AlertObject.ROOT_ALERT);
            alertBuilder.setAlertDialogClickListener(view -> {
                TrackingService.INSTANCE.addEvent(ZAEvents.Root_Detection.Root_Detect_Alert_Close_App_Clicked);
                context.finishAndRemoveTask();
            });
            alertBuilder.setCancelable(false);
            alertBuilder.show();
        }
    }

    /**
     * Returns true if no rating date is stored yet or at least two days have passed
     * since the stored one; in both cases today's date is stored.
     * Else returns false
     */
    private static boolean checkDateToShowInAppRating(Activity context) {

        Date todaysDate = new Date(System.currentTimeMillis());
        long longTodaysDate = todaysDate.getTime();
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        // A stored value of 0 is the "never stored" marker, so the first call stores today and
        // returns true at once.
        long longNextDateToShowInAppRating = sharedPreferences.getLong(context.getString(R.string.dc_mobileapp_in_app_rating_shown_date), 0);
        if (longNextDateToShowInAppRating == 0) {
            /* If longNextDateToShowInAppRating is not set, set it now */
            SharedPrefHelper.INSTANCE.putLong(context, R.string.dc_mobileapp_in_app_rating_shown_date, longTodaysDate);
        } else {
            /* If longNextDateToShowInAppRating is set already,
              check if at least two days have passed since it,
              If yes, return true
              else return false */
            Date nextDate = new Date(longNextDateToShowInAppRating);
            // compareDates returns whole elapsed days, rounded down and clamped at zero, from the
            // stored date to now.
            Long differnetBetweenDates = compareDates(nextDate, todaysDate);
            // Example: stored Monday 10:00 and now Wednesday 09:00 gives 47 hours, which is 1 day,
            // so the method returns false. At Wednesday 10:00 it reaches 2 days and returns true.
            if (differnetBetweenDates < 2) {
                return false;
            }
            // The stored date is rewritten before the dialog is even scheduled, so the next
            // two-day window starts now whether or not the rating flow later succeeds.
            SharedPrefHelper.INSTANCE.putLong(context, R.string.dc_mobileapp_in_app_rating_shown_date, longTodaysDate);
        }

        return true;
    }

    /**
     * Tries int first and then long, so "3000000000" still counts as positive. Empty, decimal
     * ("1.5"), non-numeric ("--") or null input returns false, because both parse helpers catch
     * the NumberFormatException that parseInt and parseLong throw for those.
     */
    public static boolean checkIfGivenStringIsGreaterThanZero(String numberStr) {
        if (isParsableInt(numberStr)) {
            return Integer.parseInt(numberStr) > 0;
        } else return isParsableLong(numberStr) && Long.parseLong(numberStr) > 0;
    }

    /**
     * True as soon as any one of the four severity counts parses as a positive number. Counts such
     * as "--" or "0" are treated as no missing patches.
     */
    public static boolean checkMissingPatches(AllSystemsData allSystemsData) {
        return checkIfGivenStringIsGreaterThanZero(allSystemsData.criticalPatchCount)
                || checkIfGivenStringIsGreaterThanZero(allSystemsData.importantPatchCount)
                || checkIfGivenStringIsGreaterThanZero(allSystemsData.moderatePatchCount)
                || checkIfGivenStringIsGreaterThanZero(allSystemsData.lowPatchCount);
    }

    /**
     * Each step uses integer division, so partial units are dropped. Example: 36 hours apart gives
     * 129600 s, 2160 min, 36 h and then 1 day. A date2 earlier than date1 returns 0 instead of a
     * negative count.
     */
    public static Long compareDates(Date date1, Date date2) {
        long diff = date2.getTime() - date1.getTime();
        long seconds = diff / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        if (days < 0) {
            days = 0;
        }
        return days;
    }

    /**
     * Divides by the density scale densityDpi/160, where DENSITY_DEFAULT is 160, and rounds to the
     * nearest int. Example: 300 px on a 480 dpi screen has a scale of 3.0 and gives 100 dp.
     */
    public static int convertPixelsToDp(int px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return Math.round((float) px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Converts java.util.Date long epoch time to timestamp form(dd-MMM-yyyy, hh:mm a).
     */

    public static String convertStringToTimeStamp(String epochString) {
        // Stays "-" when the text is not a long. A parsable value still passes through
        // timeStampConversion, which also returns "-" for values of 1000 or less.
        String timeStamp = "-";
        try {
            if (isParsableLong(epochString)) {
                long epochTime = Long.parseLong(epochString);
                timeStamp = timeStampConversion(epochTime);
            }
        } catch (Exception e) {

        }

        return timeStamp;
    }

    /**
     * Formats epoch milliseconds as day, short month and year, with English month names from
     * Locale.US, in the device's default time zone. Values of 1000 or less, including 0 and
     * negatives, return "-".
     */
    public static String dateStamp(long epochtime) {
        String timeStamp = "-";
        Date date = new Date(epochtime);
        if (epochtime > 1000) {
            timeStamp = new SimpleDateFormat("dd-MMM-yyyy",Locale.US).format(date);
        }

        return timeStamp;
    }

    /**
     * Does a linear scan of the drawer's current items and returns on the first item whose
     * identifier matches. An empty drawer gives false.
     */
    public static boolean doesDrawerContainDrawerItem(Drawer drawer, long identifier) {
        for (IDrawerItem iDrawerItem : drawer.getDrawerItems()) {
            if (iDrawerItem.getIdentifier() == identifier) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replace the argument placeholders with data to the format string which
     * is resourceId or the exact content
     */
    public static String formatArgString(Context context, String formatString, String args) {

        // The literal "--" skips the resource lookup and is used as the template itself.
        if (!formatString.equals("--")) {
            // formatString is resourceId
            int resourceId = context.getResources().getIdentifier(formatString, "string", context.getPackageName());
            if (resourceId != 0) {
                // Content got is corresponding to the resourceId.
                formatString = context.getString(resourceId);
            }
        }

        // The values are split on "@@@". An empty args string yields one empty value, which
        // removes the first digit of the template.
        String values[] = args.split("@@@");
        for (String val : values) {
            // Each value replaces the first digit still left in the string, so placeholders are
            // filled left to right and the template must hold no other digit ahead of them. A
            // value that itself contains a digit becomes the target of the next pass. The value
            // is quoted before replaceFirst, so a '$' or '\' in it is inserted literally.
            // Example: "Hi {0}, {1}" with "A@@@B" gives "Hi {A},
            // {1}", then "Hi {A}, {B}", and the brace strip leaves "Hi A, B".
            formatString = formatString.replaceFirst("\\d", java.util.regex.Matcher.quoteReplacement(val));
        }
        // Removes every brace in the result, including any that came from the template text or
        // from the inserted values.
        return formatString.replace("{", "").replace("}", "");
    }

    /**
     * Returns "api/1.3" when no version has been stored under this key.
     */
    public static String getApiVersionToBeUsed(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        return sharedPreferences.getString(context.getString(R.string.Api_Version_To_Be_Used), "api/1.3");
    }

    /**
     * Outside PMP, a known build selects the path: 100370 or later gives api/1.3, 100225 to 100369
     * gives api/1.1, and anything lower gives api/1.0. Example: build 100300 gives api/1.1. With
     * no stored build the default api/1.3 stands.
     */
    public static String getAuthApiVersion(Context context) {
        String authApi = "api/1.3";
        if(ServerDiscoverDataKt.isBuildNumberAvailable(context)) {
            if (isBuildGreaterThanOrEqualTo(context, 100370)) {
                authApi = "api/1.3";
            } else if (isBuildGreaterThanOrEqualTo(context, 100225)) {
                authApi = "api/1.1";
            } else {
                authApi = "api/1.0";
            }
        }
            // For PMP, the build-based result above is discarded and replaced.
            if(BuildConfigConstants.isPMP(context))
            {
                // PMP does not use the build based version above.
                authApi = "api/1.3";
                // A cloud login, or a known build below 100420, drops PMP to api/1.0. An unknown
                // on-premise build keeps api/1.3.
                if (isCloudConnection(context) || (ServerDiscoverDataKt.isBuildNumberAvailable(context) && !isBuildGreaterThanOrEqualTo(context, 100420))) {
                    // For retro compatibility with On-Premise servers[<100420], use api/1.0.
                    authApi = "api/1.0";
                }
            }

        return authApi;
    }

    /**
     * Returns an empty string when the package lookup throws NameNotFoundException; the error is
     * only written to the debug log.
     */
    public static String getCurrentMobileAppVersion(Context context) {
        String currentVersion = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersion += pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("GetAppVersion-Err", e.toString());
        }
        return currentVersion;
    }

    /**
     * An empty stored id adds an Invalid_UserId tracking event and still returns an empty string,
     * so callers must handle "" themselves.
     */
    public static String getCurrentUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString(context.getString(R.string.user_id), "");
        if (!userId.isEmpty()) {
            return userId;
        } else {
            HashMap<String,String> infoMap = new HashMap<>();
            infoMap.put("Empty User ID", userId);
            TrackingService.INSTANCE.addEvent(ZAEvents.Notification.Invalid_UserId, infoMap);
            userId = "";
        }
        return userId;
    }


    /**
     * The same eleven colors are added twice in the same order, giving 22 entries, so index i and
     * index i + 11 always hold the same color.
     */
    public static ArrayList<Integer> getDashboardThemeColors() {
        ArrayList<Integer> themecolors = new ArrayList<>();
        themecolors.add(Color.parseColor("#40a8e2"));
        themecolors.add(Color.parseColor("#f1ad43"));
        themecolors.add(Color.parseColor("#49ae48"));
        themecolors.add(Color.parseColor("#f65854"));
        themecolors.add(Color.parseColor("#333366"));
        themecolors.add(Color.parseColor("#ffd200"));
        themecolors.add(Color.parseColor("#cc6699"));
        themecolors.add(Color.parseColor("#673AB7"));
        themecolors.add(Color.parseColor("#607d8b"));
        themecolors.add(Color.parseColor("#1DE9B6"));
        themecolors.add(Color.parseColor("#b388ff"));
        themecolors.add(Color.parseColor("#40a8e2"));
        themecolors.add(Color.parseColor("#f1ad43"));
        themecolors.add(Color.parseColor("#49ae48"));
        themecolors.add(Color.parseColor("#f65854"));
        themecolors.add(Color.parseColor("#333366"));
        themecolors.add(Color.parseColor("#ffd200"));
        themecolors.add(Color.parseColor("#cc6699"));
        themecolors.add(Color.parseColor("#673AB7"));
        themecolors.add(Color.parseColor("#607d8b"));
        themecolors.add(Color.parseColor("#1DE9B6"));
        themecolors.add(Color.parseColor("#b388ff"));
        return themecolors;
    }

    /**
     * Holds color resource ids, not resolved color ints, so callers must resolve each one through
     * the resources, for example with ContextCompat.getColor, before drawing.
     */
    public static ArrayList<Integer> getSomGraphColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(R.color.green);
        colors.add(R.color.yellow);
        colors.add(R.color.graph_purple);
        colors.add(R.color.red);
        colors.add(R.color.orange);
        return colors;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
     * When no activity resolves the intent, nothing happens and no error is raised.
     */
    public static void goToDialPad(Context context, String phoneNumber) {
        Intent phoneCallIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (isExplicitAppIntentSupported(context, phoneCallIntent)) {
            context.startActivity(phoneCallIntent);
        }
    }

    /**
     * Opens the app's Play Store page, falling back to the web page
     * when no app can handle the market link.
     */
    private static void goToPlayStoreForReview(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Defaults to false. The value is written by setCheckForValidOnPremiseServer.
     */
    public static boolean hasValidOnPremiseServer(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(context.getString(R.string.Has_Valid_OnPremise_Server), false);
    }

    /**
     * The context is cast to Activity, so passing a non-Activity context throws
     * ClassCastException. When no view has focus there is no window token to use, and the method
     * returns without doing anything.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View currentFocusedView = ((Activity) context).getCurrentFocus();
        if (currentFocusedView == null) {
            return;
        }

        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    /**
     * Whether the app is installed is decided only by whether getPackageInfo throws
     * NameNotFoundException. The GET_ACTIVITIES flag only asks for extra detail that is never
     * read.
     */
    public static boolean isAppInstalled(Activity activity, String packageName) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Defaults to false. showSecurityEnhancementAlert writes true here once it has shown its
     * dialog.
     */
    public static boolean isAppLockAlertShown(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(context.getString(R.string.dc_mobileapp_showAppLockAlert), false);
    }

    /**
     * An unset key reads as false, so every caller here, including the HTTP alert, the auth
     * version choice and login tracking, treats that state as an on-premise login.
     */
    public static boolean isCloudConnection(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(context.getString(R.string.is_cloud_login), false);
    }

    /**
     * Queries with flags 0 and returns true when at least one activity can handle the intent.
     */
    public static boolean isExplicitAppIntentSupported(Context context, Intent intent) {
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfoList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * The comparison is exact and case sensitive, so "HTTP", "https" or an unset mode all return
     * false.
     */
    public static boolean isInHttpMode(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        String connectionMode = sharedPreferences.getString(context.getString(R.string.connection_mode), "");
        return connectionMode != null && connectionMode.equals("http");
    }

    /**
     * Requires both the stored MSP flag and a server build of 100225 or later. A missing build
     * counts as 1, so that case returns false.
     */
    public static boolean isMSPCompatible(Context context) {
        boolean isMsp = ServerData.getIsMsp(context);
        boolean isBuildCompatible = Utilities.isBuildGreaterThanOrEqualTo(context, 100225);

        return isMsp && isBuildCompatible;
    }

    /**
     * Keeps only string forms of the values. A nested object is first converted by recursion and
     * then stored as its map text, for example "{b=1}". Arrays and numbers are stored through
     * their own toString. Only keys for which opt returns null are skipped.
     */
    public static HashMap<String, String> jsonToMap(JSONObject object) {
        HashMap<String, String> map = new HashMap();
        Iterator<String> keysIterator = object.keys();
        while (keysIterator.hasNext()) {
            String key = keysIterator.next();
            Object value = object.opt(key);
            if (value instanceof JSONObject) {
                value = jsonToMap((JSONObject) value);
            }
            if (value != null) {
                map.put(key, value.toString());
            }
        }

        return map;
    }

    /**
     * Logs out only when the device is rooted and a session exists. It uses the one-argument
     * logout, while the HTTP alert passes true as a second argument.
     */
    public static void logoutUserForRootedDevice(Activity activity) {
        if (RootDetector.getInstance().isDeviceRooted() && LoginActionHandler.isAppLoggedIn(activity)) {
            LoginActionHandler.logout(activity);
        }
    }

    public static String longTimeAgo(long seconds) {
        String timeString = "-";
        // The 50-second cutoff means anything under a minute shows "-". Values from 51 to 59
        // seconds still produce "0 days, 0 hours, 0 mins".
        if (seconds > 50) {
            long timeInSec = seconds;

            // Minutes and hours are the remainder within the next larger unit; days are not
            // bounded. Example: 90061 s gives "1 days, 1 hours, 1 mins".
            long minuteTemp = timeInSec % 3600;
            long minute = minuteTemp / 60;

            long hourTemp = timeInSec % 86400;
            long hour = hourTemp / 3600;

            long month = timeInSec / 86400;
            timeString = "" + month + " days, " + hour + " hours, " + minute + " mins";
        }
        return timeString;
    }

    /**
     * The input is a byte count as text. Integer division truncates to whole megabytes, so 1048575
     * gives "0 MB" and 5242880 gives "5 MB". Any text other than "--" that is not an int,
     * including values above the int range, throws NumberFormatException.
     */
    public static String patchSize(String patchSize) {
        if (!patchSize.equals("--")) {
            int size = Integer.parseInt(patchSize);
            patchSize = (size / (1024 * 1024)) + " MB";
        } else {
            patchSize = "-";
        }
        return patchSize;
    }

    /**
     * The dialog has only a positive button, which opens this app's system details page so the
     * user can change the permission there. The button color is set after show() because the
     * button exists only once the dialog is shown.
     */
    public static void promptForPermissionViaSettings(final Context context, @StringRes int rationaleMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(rationaleMessage);
        builder.setPositiveButton(R.string.dc_mobileapp_common_open_settings, (dialog, which) -> {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        });
        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
    }

    /**
     * Decodes the drawable, copies it at the same size, and then rotates it by angle degrees.
     * Because createBitmap with a rotation matrix sizes the result to the rotated bounds, a 40x20
     * image turned 90 degrees comes back as 20x40.
     */
    public static Bitmap rotateImageView(Context context, float angle, @DrawableRes int drawableId) {
        Matrix matrix = new Matrix();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        matrix.postRotate(angle);
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * @param view            -> the view to be traversed for getting the child views
     * @param isToBeClickable -> true, if you want the children to be clickable or else false
     */
    public static void setClickableForAllChildViews(View view, boolean isToBeClickable) {
        // Sets both clickable and enabled, so false also gives the disabled visual state. A null
        // view is ignored, which also stops the recursion at any missing child.
        if (view != null) {
            view.setClickable(isToBeClickable);
            view.setEnabled(isToBeClickable);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int index = 0; index < viewGroup.getChildCount(); index++) {
                    // Recursively traverse through the view to consider all the child
                    // views for the ViewGroup viewGroup.
                    setClickableForAllChildViews(viewGroup.getChildAt(index), isToBeClickable);
                }
            }
        }

    }

    /**
     * A null path skips loading, and the image view keeps whatever it showed before. Otherwise the
     * URL is built from the current connection mode and server name, and the placeholder is
     * displayed while the image loads.
     */
    public static void setCustomerLogo(Context context, String customerLogoPath, @NotNull ImageView imgView) {
        if (customerLogoPath != null) {
            String connectionMode = NetworkConnection.getInstance(context).getConnectionMode();
            String serverName = NetworkConnection.getInstance(context).getServerName();
            Picasso.with(context).
                    load(getCustomerLogoUrl(connectionMode, serverName , customerLogoPath)).
                    placeholder(R.drawable.customer_placeholder).
                    into(imgView);
        }
    }

    /**
     * Uses the system display density rather than a context's. Example: 8 dp at a density of 2.75
     * gives 22 px.
     */
    public static float convertDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static String getCustomerLogoUrl(@NotNull String connectionMode, @NotNull String serverName, String customerLogoPath) {
        return connectionMode + "://" + serverName
                + customerLogoPath;
    }

    /**
     * True for any cloud login, for any PMP build, or for an on-premise server at build 100686 or
     * later. A missing build number counts as 1.
     */
    public static boolean isPatchConfigCompatible(Context context) {
        return isCloudConnection(context) || isBuildGreaterThanOrEqualTo(context, 100686) || BuildConfigConstants.isPMP(context);
    }

    /**
     * Both the text color and the label come from the severity enum: colorId is a color resource,
     * and title is passed to setText.
     */
    public static void setSeverity(TextView textView, Enums.Severity severity) {
        Context context = textView.getContext();
        textView.setTextColor(ContextCompat.getColor(context, severity.colorId));
        textView.setText(severity.title);
    }

    /**
     * Returns only the largest non-zero unit, and minutes and hours are remainders within the next
     * larger unit. Example: 7260 s gives hour 2 and minute 1, so the result is "2 hours". Anything
     * under 60 s returns "-".
     */
    public static String shortTimeAgo(long seconds) {
        long minute = seconds % 3600 / 60;
        long hour = seconds % 86400 / 3600;
        long month = seconds / 86400;
        if (month > 0) {
            return  month + " days";
        }
        if (hour > 0) {
            return hour + " hours";
        }
        if (minute > 0) {
            return minute + " minutes";
        }
        return "-";
    }

    /**
     * Takes timestamps in milliseconds and leaves hours unbounded. Examples: 5400 s gives "1 Hr",
     * 125 s gives "2 Mins", and 1 s gives "1 Secs". A difference under one second falls through to
     * the last line and gives "0:0:0".
     */
    public static String shortTimeDifference(long timestamp1, long timestamp2) {
        long timeInSec = (timestamp2 - timestamp1)/1000;
        long second = timeInSec % 60;
        long minute = timeInSec % 3600 / 60;
        long hour = timeInSec / 3600;
        if (hour > 0) {
            if(hour == 1) {
                return hour + " Hr";
            }
            return hour + " Hrs";
        }
        if (minute > 0) {
            if(minute == 1) {
                return minute + " Min";
            }
            return minute + " Mins";
        }
        if (second > 0) {
            return second + " Secs";
        }
        return hour + ":" + minute + ":" + second;
    }

    /**
     * First requests a ReviewInfo and then launches the review flow with it. A failed request is
     * only logged, so the feature flag stays true and the feature can qualify again after the next
     * two-day window.
     */
    private static void showInAppReviewDialog(Activity activity,Enums.InAppRatingActions ratingAction) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // request is returned successfully ...
                ReviewInfo reviewInfo = task.getResult();
                // launch review flow using reviewInfo object
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(flowTask -> {
                    // On a successful flow, the event is tracked and this feature's flag is set to
                    // false, so checkAndShowInAppRating stops offering the rating for this
                    // feature.
                    if(flowTask.isSuccessful()){
                        HashMap<String, String> trackReview = new HashMap<>();
                        // The status value stored for tracking is the task object's toString text.
                        trackReview.put("Review Status", flowTask.toString());
                        trackInAppRating(ratingAction, trackReview);
                        SharedPrefHelper.INSTANCE.putBoolean(activity,ratingAction.resId,false);
                    }
                    Log.d("review", flowTask.toString());
                    Log.d("review-success", String.valueOf(flowTask.isSuccessful()));
                });
            } else {
                // Inform failure
                Log.d("review","task failure");
            }
        });
    }

    /**
     * Allow hands the permission string to the caller's launcher, which runs the system request.
     * Deny writes true under the caller-supplied preference key. Dismissing the dialog any other
     * way writes nothing.
     */
    public static void showPermissionRationaleDialog(final Context context, ActivityResultLauncher<String> requestPermissionLauncher, String permission, @StringRes int rationaleMessage, @StringRes int sharedPrefKey) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(rationaleMessage));
        builder.setPositiveButton(R.string.dc_mobileapp_common_allow, (dialog, which) -> {
            requestPermissionLauncher.launch(permission);
        });
        builder.setNegativeButton(R.string.dc_mobileapp_common_deny, (dialog, which) -> {
            SharedPrefHelper.INSTANCE.putBoolean(context, sharedPrefKey, true);
        });

        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color));
    }

    /**
     * Rate now opens the store page, tracks the event with an empty map and sets the feature flag
     * to false. Later does nothing, so the flag stays true and the prompt can return after the
     * two-day window.
     */
    private static void showRateUsDialog(Context context, Enums.InAppRatingActions ratingAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.dc_mobileapp_contactus_feedback_thanks) + "\n" + context.getString(R.string.dc_mobileapp_contactus_rateUsDialog_title));
        builder.setMessage(R.string.dc_mobileapp_contactus_rateUsDialog_msg);
        builder.setPositiveButton(R.string.dc_mobileapp_contactus_rateUsDialog_rateNow, (dialog, which) -> {
            goToPlayStoreForReview(context);
            HashMap<String, String> trackReview = new HashMap<>();
            trackInAppRating(ratingAction, trackReview);
            SharedPrefHelper.INSTANCE.putBoolean(context,ratingAction.resId,false);
        });
        builder.setNegativeButton(R.string.dc_mobileapp_contactus_rateUsDialog_later, (dialog, which) -> {

        });

        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color));
    }

    /**
     * Shown at most once, and never when a demo server is set up, because the shown flag is
     * written right after show() whatever the user picks. The button passed as negative opens
     * Settings. The one passed as positive, using the "later" text, turns app lock off.
     */
    public static void showSecurityEnhancementAlert(Context context) {
        if (!isAppLockAlertShown(context) && !DemoServerHelper.checkIfDemoServerSetup(context)) {

            new AlertDialogView.DcAlertDialog(context)
                    .setTitle(context.getString(R.string.dc_mobileapp_common_security_privacy_warning_title))
                    .setMessage(context.getString(R.string.dc_mobileapp_common_security_privacy_warning_msg))
                    .setNegativeButton(context.getString(R.string.dc_mobileapp_security_privacy_warning_positive_btn_text), (dialog, which) -> {
                        dialog.dismiss();
                        context.startActivity(new Intent(context, Settings.class));
                    })
                    .setPositiveButton(context.getString(R.string.dc_mobileapp_common_later), (dialog, which) -> {
                        dialog.dismiss();
                        DeviceLockAuthHelper.setAppLockEnabled(context, false);
                    }).setCancelable(true)
                    .show();
            SharedPrefHelper.INSTANCE.putBoolean(context, R.string.dc_mobileapp_showAppLockAlert, true);
        }
    }

    /**
     * Builds a placeholder donut with two slices, 100 and 0, a 70% hole, center text "0", and no
     * legend, tooltip or entry labels. Colors are assigned in entry order, so the 100 slice gets
     * the first fixed color and the card color goes to the empty slice. cardColour must be a
     * string that Color.parseColor accepts.
     */
    public static ChartContainer summaryDummyGraphConversion(ChartContainer mChartContainer, String cardColour) {
        ArrayList<Entry> values = new ArrayList<>();
        HashMap<Double, String> hashMap = new HashMap<>();
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#F5F5F2"));
        colors.add(Color.parseColor(cardColour));


        mChartContainer.getLegend().setEnable(false);
        mChartContainer.chart.setDescription(null);
        // The cast expects the chart's plot options to already hold a PIE entry.
        PiePlotOptions piePlotOptions = (PiePlotOptions) mChartContainer.chart.getPlotOptions().get(ZChart.ChartType.PIE);
        piePlotOptions.setOuterRingEnabled(false);
        piePlotOptions.setInnerRingEnabled(false);
        piePlotOptions.setCenterCircleEnabled(false);
        piePlotOptions.setDrawCenterText(true);
        piePlotOptions.mDrawHole = true;
        piePlotOptions.mHoleRadiusPercent = 0.70f;
        piePlotOptions.mRotationAngle = 0f;
        piePlotOptions.setCenterText("0");
        piePlotOptions.centerTextSizeInDp = 20;
        piePlotOptions.centerTextColor = Color.parseColor("#000000");
        piePlotOptions.setDrawEntryLabel(false);

        Entry v1 = new Entry("", (double) 100);
        values.add(v1);
        Entry v2 = new Entry("", (double) 0);
        values.add(v2);
        // The formatter maps both slice values, 0 and 100, to a single space, so the value labels
        // render blank even though drawing of values is turned on.
        hashMap.put((double) 0, " ");
        hashMap.put((double) 100, " ");

        DataSet dataSet1 = new DataSet(values, "", ZChart.ChartType.PIE);
        dataSet1.setDrawValues(true);
        mChartContainer.tooltipView.setEnable(false);

        UEMValueFormatter valueFormatter = new UEMValueFormatter(hashMap);
        mChartContainer.chart.setDefaultValueFormatter(valueFormatter);

        ChartData data1 = new ChartData(dataSet1);
        data1.setDrawValues(true);
        dataSet1.setColors(colors);
        mChartContainer.chart.setData(data1, true);

        return mChartContainer;
    }

    /**
     * A timestamp2 of 0 or less returns "-". Hours are unbounded and there is no zero padding.
     * Example: 3725000 ms gives "1:2:5".
     */
    public static String timeDifference(long timestamp1, long timestamp2) {
        String timeString = "-";
        if (timestamp2 > 0) {
            long timeInSec = (timestamp2 - timestamp1) / 1000;
            long second = timeInSec % 60;

            long minuteTemp = timeInSec % 3600;
            long minute = minuteTemp / 60;

            long hourTemp = timeInSec / 3600;
            long hour = hourTemp;

            timeString = "" + hour + ":" + minute + ":" + second;

        }
        return timeString;
    }

    /**
     * Same rule as dateStamp, but adds 12-hour time with an AM/PM marker. It uses Locale.US and
     * the default time zone.
     */
    public static String timeStampConversion(long epochTime) {
        Date date = new Date(epochTime);
        String timeStamp = "-";
        if (epochTime > 1000) {
            timeStamp = new SimpleDateFormat("dd-MMM-yyyy, hh:mm a", Locale.US).format(date);
        }
        return timeStamp;
    }

    /**
     * Records the error's string form and, when the server sent a body, the raw body decoded with
     * the platform default charset, which is UTF-8 on Android.
     */
    public static void trackAPI1_4Failure(VolleyError error) {
        HashMap<String, String> errorTrackMap = new HashMap<>();
        errorTrackMap.put("error_info", error.toString());
        if (error.networkResponse != null) {
            if (error.networkResponse.data != null) {
                errorTrackMap.put("actual_error", new String(error.networkResponse.data));
            }
        }
        TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.Auth_api_V_1_4_Failed, errorTrackMap);
    }

    /**
     * The first call stores the current time as dd/MM/yyyy HH:mm:ss and fires the event. Later
     * calls fire the event only when the stored time is not strictly inside the current month's
     * bounds computed below. Any failure, including a stored value that does not parse, is caught
     * and logged.
     */
    public static void trackActiveDevices(Context context) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
            String lastTracked = sharedPreferences.getString(context.getString(R.string.active_device_tracking),"");
            /*Checking for first time user & put the current time as the last tracked time*/
            if (lastTracked.equals("")) {
                /*Track the active devices the first time*/
                Date newDate = new Date();
                SharedPrefHelper.INSTANCE.putString(context, R.string.active_device_tracking,simpleDateFormat.format(newDate));
                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("Date tracked",simpleDateFormat.format(newDate));
                TrackingService.INSTANCE.addEvent(ZAEvents.DeviceTracking.Active_Device_Tracking,dataMap);
            }
            else {
                //Reading the saved date
                lastTracked = sharedPreferences.getString(context.getString(R.string.active_device_tracking),simpleDateFormat.format(new Date()));
                //Getting first and last day of the current month
                Calendar calendar = Calendar.getInstance();
                // Adding zero months leaves the date unchanged. The two set calls keep the current
                // time of day, so the bounds are day 1 and the last day of the month at the
                // current clock time. Example: at 15 March 14:00 the bounds are 1 March 14:00 and
                // 31 March 14:00, so a stored 1 March 09:00 counts as outside.
                calendar.add(Calendar.MONTH,0);
                calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
                Date firstDayOfMonth = calendar.getTime();
                calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                Date lastDayOfMonth = calendar.getTime();
                Date lastTrackedDate = simpleDateFormat.parse(lastTracked);
                if (!(lastTrackedDate.after(firstDayOfMonth) && lastTrackedDate.before(lastDayOfMonth))) {
                    Date newDate = new Date();
                    String name = simpleDateFormat.format(newDate);
                    HashMap<String,String> dataMap = new HashMap<>();
                    dataMap.put("Date tracked",name);
                    TrackingService.INSTANCE.addEvent(ZAEvents.DeviceTracking.Active_Device_Tracking,dataMap);
                }
            }
        }
        catch (Exception e) {
            Log.i("ActiveDeviceException","Error in tracking Active Device"+e);
        }
    }

    /**
     * Fires one range event only once per install. Upper bounds are inclusive: 500 maps to the
     * 1-to-500 event and 501 to the 500-to-1000 event. Zero or negative counts also land in the
     * first range. The flag is set after whichever event fires.
     */
    public static void trackDeviceRange(Context context, int usedlicense) {
        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.INSTANCE;
        boolean trackingCheckDeviceRange = sharedPrefHelper.getInstance(context).getBoolean(context.getString(R.string.track_device_range), false);
        if (!trackingCheckDeviceRange) {
            if (usedlicense <= 500) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Device_Range.Device_Range_1_to_500);
            } else if (usedlicense <= 1000) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Device_Range.Device_Range_500_to_1000);
            } else if (usedlicense <= 1500) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Device_Range.Device_Range_1000_to_1500);
            } else if (usedlicense <= 2000) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Device_Range.Device_Range_1500_to_2000);
            } else if (usedlicense <= 2500) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Device_Range.Device_Range_2000_to_2500);
            } else if (usedlicense <= 3000) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Device_Range.Device_Range_2500_to_3000);
            } else if (usedlicense <= 4000) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Device_Range.Device_Range_3000_to_4000);
            } else if (usedlicense <= 5000) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Device_Range.Device_Range_4000_to_5000);
            } else if (usedlicense <= 10000) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Device_Range.Device_Range_5000_to_10000);
            } else {
                TrackingService.INSTANCE.addEvent(ZAEvents.Device_Range.Device_Range_Greater_Than_10k);
            }
            sharedPrefHelper.putBoolean(context, R.string.track_device_range, true);
        }
    }

    /**
     * The login flag defaults to true, meaning not yet fired. The event fires only after
     * trackFirstTimeAppOpen has set its flag, and a cloud or on-premise variant is added alongside
     * it.
     */
    public static void trackFirstTimeAppLogin(Context context){
        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.INSTANCE;
        SharedPreferences sharedPreferences = sharedPrefHelper.getInstance(context);
        boolean isFirstTimeAppOpenEventFired = sharedPreferences.getBoolean(context.getString(R.string.first_time_app_open), false);
        boolean isFirstTimeAppLoginEventFired = sharedPreferences.getBoolean(context.getString(R.string.first_time_app_login), true);
        //Track First Time App Login only once, after the First Time App Open is tracked.
        if(isFirstTimeAppOpenEventFired && isFirstTimeAppLoginEventFired){
            TrackingService.INSTANCE.addEvent(ZAEvents.First_time_app_open_and_login.First_time_app_login);
            if (isCloudConnection(context)) {
                // Tracks Adoption when it's Cloud Server.
                TrackingService.INSTANCE.addEvent(ZAEvents.First_time_app_open_and_login.Cloud_First_time_app_login);
            } else {
                // Tracks Adoption when it's On-Premise Server.
                TrackingService.INSTANCE.addEvent(ZAEvents.First_time_app_open_and_login.OP_First_time_app_login);
            }
            //Once the First Time Login is tracked, putting the shared preference to false
            //Next time, if user logs in, it won't be tracked since the preference is set false already
            sharedPrefHelper.putBoolean(context, R.string.first_time_app_login, false);
        }
    }

    /**
     * Sets the open flag after firing. trackFirstTimeAppLogin needs this flag to be true, so the
     * open must be tracked before any login can be.
     */
    public static void trackFirstTimeAppOpen(Context context){
        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.INSTANCE;
        boolean isFirstTimeAppOpen = sharedPrefHelper.getInstance(context).getBoolean(context.getString(R.string.first_time_app_open), false);
        if(!isFirstTimeAppOpen){
            TrackingService.INSTANCE.addEvent(ZAEvents.First_time_app_open_and_login.First_time_app_open);
            sharedPrefHelper.putBoolean(context, R.string.first_time_app_open, true);
        }
    }

    /**
     * Maps each rating action to its own event. The MDM cases add their event without the map, so
     * trackReview is dropped for them. Any action without a case adds no event.
     */
    private static void trackInAppRating(Enums.InAppRatingActions ratingAction, HashMap<String, String> trackReview) {
        switch (ratingAction){
            case ZIA:
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_Zia_Shown,trackReview);
                break;
            case CMD_PROMPT:
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_Cmd_Prompt_Shown,trackReview);
                break;
            case REMOTE_SHUTDOWN:
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_Remote_Shutdown_Shown,trackReview);
                break;
            case REMOTE_RESTART:
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_Restart_Shown,trackReview);
                break;
            case PATCH_DEPLOY:
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_Patch_Deploy_Shown,trackReview);
                break;
            case LIKE_FEEDBACK:
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_Like_Feedback_Shown,trackReview);
                break;
            case MDM_LOCATE_DEVICE:
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_MDM_Locate_Device_Shown,trackReview);
                break;
            case MDM_REMOTE_LOCK:
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_MDM_RemoteLock_Shown);
                break;
            case MDM_CLEAR_PASSCODE:
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_MDM_ClearPasscode_Shown);
                break;
            case MDM_RESET_PASSCODE:
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_MDM_ResetPasscode_Shown);
                break;
            case MDM_RESTART_DEVICE:
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_MDM_Restart_Shown);
                break;
            case MDM_PAUSE_KIOSK:
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_MDM_Pause_Kiosk_Shown);
                break;
            case MDM_RESUME_KIOSK:
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Rating_MDM_Resume_Kiosk_Shown);
                break;
        }
    }

    /**
     * Runs once per trackString key. For computers_managed, both the computers and the
     * mobile-device events are added with the same map. A key matching neither branch still has
     * its flag set without any event.
     */
    public static void trackManagedEndpoints(Context context, @StringRes int trackString, HashMap<String,String> dataMap) {
        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.INSTANCE;
        boolean trackingCheck = sharedPrefHelper.getInstance(context).getBoolean(context.getString(trackString), false);
        if (!trackingCheck) {
            if (trackString == R.string.computers_managed) {
                TrackingService.INSTANCE.addEvent(ZAEvents.DeviceTracking.Computers_Managed, dataMap);
                TrackingService.INSTANCE.addEvent(ZAEvents.DeviceTracking.MobileDevices_Managed, dataMap);
            } else if (trackString == R.string.mobileDevices_managed) {
                TrackingService.INSTANCE.addEvent(ZAEvents.DeviceTracking.MobileDevices_Managed, dataMap);
            }
            sharedPrefHelper.putBoolean(context, trackString, true);
        }
    }

    /**
     * Uses the same range boundaries as trackDeviceRange, but with its own once-only key and the
     * mobile event group.
     */
    public static void trackMobileDeviceRange(Context context, int usedlicense) {
        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.INSTANCE;
        boolean trackingCheckMobileDeviceRange = sharedPrefHelper.getInstance(context).getBoolean(context.getString(R.string.track_mobile_device_range), false);
        if (!trackingCheckMobileDeviceRange) {
            if (usedlicense <= 500) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Mobile_Device_Range.Mobile_Device_Range_1_to_500);
            } else if (usedlicense <= 1000) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Mobile_Device_Range.Mobile_Device_Range_500_to_1000);
            } else if (usedlicense <= 1500) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Mobile_Device_Range.Mobile_Device_Range_1000_to_1500);
            } else if (usedlicense <= 2000) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Mobile_Device_Range.Mobile_Device_Range_1500_to_2000);
            } else if (usedlicense <= 2500) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Mobile_Device_Range.Mobile_Device_Range_2000_to_2500);
            } else if (usedlicense <= 3000) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Mobile_Device_Range.Mobile_Device_Range_2500_to_3000);
            } else if (usedlicense <= 4000) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Mobile_Device_Range.Mobile_Device_Range_3000_to_4000);
            } else if (usedlicense <= 5000) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Mobile_Device_Range.Mobile_Device_Range_4000_to_5000);
            } else if (usedlicense <= 10000) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Mobile_Device_Range.Mobile_Device_Range_5000_to_10000);
            } else {
                TrackingService.INSTANCE.addEvent(ZAEvents.Mobile_Device_Range.Mobile_Device_Range_Greater_Than_10k);
            }
            sharedPrefHelper.putBoolean(context, R.string.track_mobile_device_range, true);
        }
    }

    /**
     * Not gated by any once-only flag, so each call outside a demo setup adds exactly two events,
     * one for each boolean.
     */
    public static void trackSgsAndServerAnalyticsTrackingStatus(Context context, boolean isSgsConfigured, boolean isSgsAnalyticsTrackingEnabled) {
        if (!DemoServerHelper.checkIfDemoServerSetup(context)) {
            if (isSgsConfigured) {
                TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.SGS_Configured);
            } else {
                TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.SGS_Not_Configured);
            }
            if (isSgsAnalyticsTrackingEnabled) {
                TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.server_jatracking_enabled);
            } else {
                TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.server_jatracking_disabled);
            }
        }
    }

    /**
     * The key defaults to true, so only the first call ever adds the event before flipping the key
     * to false.
     */
    public static void trackTotalLogin(Context context) {
        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.INSTANCE;
        boolean trackingTotalLoginCheck = sharedPrefHelper.getInstance(context).getBoolean(context.getString(R.string.track_total_login_check), true);
        if (trackingTotalLoginCheck) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Total_login_success);
            sharedPrefHelper.putBoolean(context, R.string.track_total_login_check, false);
        }

    }

    /**
     * Runs once per install. Both values are upper-cased with the English locale before matching,
     * so a stored "r" is treated as "R". An empty stored license matches no case and takes the
     * default branch as an unknown license.
     */
    public static void trackUserLicense(Context context) {
        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.INSTANCE;
        boolean trackingUserLicenseCheck = sharedPrefHelper.getInstance(context).getBoolean(context.getString(R.string.track_user_license), true);
        if (trackingUserLicenseCheck) {
            String license = sharedPrefHelper.getInstance(context).getString(context.getString(R.string.server_license_type), "");
            String productType = EditionType.INSTANCE.getProductType(context);
            HashMap<String,String> licenseMap = new HashMap<>();
            if(license != null && productType != null) {
                licenseMap.put("License",license);
                licenseMap.put("Product Type",productType);
                trackingLicense(license.toUpperCase(Locale.ENGLISH),productType.toUpperCase(Locale.ENGLISH), licenseMap,false);
            } else {
                licenseMap.put("License","null");
                licenseMap.put("Product Type","null");
                TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Unknown_License,licenseMap);
            }
            sharedPrefHelper.putBoolean(context, R.string.track_user_license, false);
        }
    }

    /**
     * Same lookup as trackUserLicense, but with no once-only flag, and it passes true so that the
     * _Usage variants of the events are used.
     */
    public static void trackUserLicenseBasedOnUsage(Context context) {
        String license = SharedPrefHelper.INSTANCE.getInstance(context).getString(context.getString(R.string.server_license_type), "");
        String productType = EditionType.INSTANCE.getProductType(context);
        HashMap<String,String> licenseMap = new HashMap<>();
        if(license != null && productType != null) {
            licenseMap.put("License",license);
            licenseMap.put("Product Type",productType);
            trackingLicense(license.toUpperCase(Locale.ENGLISH),productType.toUpperCase(Locale.ENGLISH), licenseMap,true);
        } else {
            licenseMap.put("License","null");
            licenseMap.put("Product Type","null");
            TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Unknown_License,licenseMap);
        }

    }

    /**
     * Expects upper-cased input. For "R", the product type is checked by substring in a fixed
     * order and the first match wins, so "UEM_SECURITY" goes to the UEM event. Every case uses
     * isUsageLicense to choose between the _Usage and plain event.
     */
    public static void trackingLicense(String license, String productType, HashMap<String, String> licenseMap, boolean isUsageLicense) {
        switch (license) {
            case "R":
                if (productType.contains("PROFESSIONAL")) {
                    if(isUsageLicense)
                        TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Professional_License_User_Usage, licenseMap);
                    else
                        TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Professional_License_User, licenseMap);
                } else if (productType.contains("ENTERPRISE")) {
                    if (isUsageLicense)
                        TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Enterprise_License_User_Usage, licenseMap);
                    else
                        TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Enterprise_License_User, licenseMap);
                } else if (productType.contains("UEM")) {
                    if (isUsageLicense)
                        TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.UEM_License_User_Usage, licenseMap);
                    else
                        TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.UEM_License_User, licenseMap);
                } else if (productType.contains("TOOLSADDON")) {
                    if (isUsageLicense)
                        TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Tools_Addon_License_User_Usage, licenseMap);
                    else
                        TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Tools_Addon_License_User, licenseMap);
                } else if (productType.contains("SECURITY")) {
                    if (isUsageLicense)
                        TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Security_Edition_License_User_Usage, licenseMap);
                    else
                        TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Security_Edition_License_User, licenseMap);
                } else {
                    if (isUsageLicense)
                        TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Unknown_License_Usage, licenseMap);
                    else
                        TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Unknown_License, licenseMap);
                }
                break;
            case "T":
                if (isUsageLicense)
                    TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Trial_License_User_Usage, licenseMap);
                else
                    TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Trial_License_User, licenseMap);
                break;
            case "F":
                if (isUsageLicense)
                    TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Free_License_User_Usage, licenseMap);
                else
                    TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Free_License_User, licenseMap);
                break;
            default:
                if (isUsageLicense)
                    TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Unknown_License_Usage, licenseMap);
                else
                    TrackingService.INSTANCE.addEvent(ZAEvents.User_License_Tracking.Unknown_License, licenseMap);
                break;
        }
    }

    /**
     * The match is exact and case sensitive, and any unmatched label returns an empty string. A
     * null input throws NullPointerException.
     */
    public String AccessTypeFilterConvertor(String input)
    {
        if(input.equals("Allowed"))
        {
            return "1";
        }
        else if(input.equals("Prohibited"))
        {
            return "2";
        }
        else if(input.equals("Not Assigned"))
        {
            return "0";
        }
        else
        {
            return "";
        }
    }

    /**
     * Text longer than 15 characters is cut to its first 12 plus "...", so it stays 15 long;
     * "Operating System Name" becomes "Operating Sy...". Then "   x" is appended, and only that
     * suffix is colored, through the span from the text length to the end.
     */
    public Spannable CancelButtonForFilter(String text) {

        if(text.length() > 15)
        {
            text = text.substring(0, 12) + "...";
        }
        String cancelBtn = "   x";
        String string = text + cancelBtn;
        Spannable span = new SpannableString(string);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")), text.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    /**
     * Both compliance spellings map to "2", and "Not Available" maps to "-1". Any other label
     * returns an empty string.
     */
    public String ComplianceStatusFilterConvertor(String input)
    {
        if(input.equals("Under licensed"))
        {
            return "0";
        }
        else if(input.equals("Over licensed"))
        {
            return "1";
        }
        else if(input.equals("In Compliance") || input.equals("License In Compliance"))
        {
            return "2";
        }
        else if(input.equals("Expired"))
        {
            return "3";
        }
        else if(input.equals("Not Available"))
        {
            return "-1";
        }
        else
        {
            return "";
        }
    }

    /**
     * Maps the three license-type labels to "1", "2" and "0" by exact match, and any other label
     * to an empty string.
     */
    public String LicenseTypeFilterConvertor(String input)
    {
        if(input.equals("Commercial"))
        {
            return "1";
        }
        else if(input.equals("Non Commercial"))
        {
            return "2";
        }
        else if(input.equals("Unidentified"))
        {
            return "0";
        }
        else
        {
            return "";
        }
    }

    /**
     * Maps the three live-status labels to "1", "2" and "3" by exact match, and any other label to
     * an empty string.
     */
    public String LiveStatusFilterConvertor(String input)
    {
        if(input.equals("Live"))
        {
            return "1";
        }
        else if(input.equals("Down"))
        {
            return "2";
        }
        else if(input.equals("Unknown"))
        {
            return "3";
        }
        else
        {
            return "";
        }
    }

    /**
     * Null, "--" and an empty string all display as "-". Any other text, including whitespace, is
     * returned unchanged.
     */
    public String NoData(String input)
    {
        if(input == null || input.equals("--") || input.equals(""))
        {
            return "-";
        }
        else
        {
            return input;
        }
    }

    /**
     * Case-insensitive, so "32 BIT" gives "32-bit". A label already written with a hyphen, such as
     * "64-bit", does not match and returns an empty string.
     */
    public String OsCompatibilityFilterConvertor(String input) {
        if (input.equalsIgnoreCase("32 bit"))
        {
            return "32-bit";
        }
        else if(input.equalsIgnoreCase("64 bit"))
        {
            return "64-bit";
        }
        else
            return "";
    }

    /**
     * %.0f rounds half up to a whole percent. Examples: 1 of 3 gives 33.33 and then "33", and 2 of
     * 3 gives "67". For 0 of 0 the division yields NaN, and that text is swapped for "0".
     */
    public String PercentageCalculator(int usedCount, int totalCount) {
        double float_inst_installation = ((double) usedCount / totalCount) * 100;
        // If Total dir count = 0, then float_inst_installation = 0.0/0 NaN
        // String.format  returns 'NaN', which is java's way of String.format,
        // but we need 0 instead of 'NaN'
        if (float_inst_installation != 100) {
            String float_inst_installation_str = String.format("%.0f", float_inst_installation);
            if (float_inst_installation_str.equals("NaN")) {
                return "0";
            } else {
                return float_inst_installation_str;
            }
        } else {
            return String.format("%.0f", float_inst_installation);
        }
    }

    /**
     * Returns an unrounded float percentage; for example, 1 of 4 gives 25.0.
     */
    public static float percentageCalculator(float numerator, float denominator) {
        return (numerator / denominator) * 100f;
    }

    /**
     * Maps the four scan-status labels to "-1", "0", "1" and "2" by exact match, and any other
     * label to an empty string.
     */
    public String ScanStatusFilterConvertor(String input)
    {
        if(input.equals("Not Done"))
        {
            return "-1";
        }
        else if(input.equals("Failed"))
        {
            return "0";
        }
        else if(input.equals("In Progress"))
        {
            return "1";
        }
        else if(input.equals("Success"))
        {
            return "2";
        }
        else
        {
            return "";
        }
    }

    /**
     * Null entries are skipped, and calling with no arguments does nothing. A selection of -1 is
     * what each dialog receives as its cleared state.
     */
    public void clearFilterPopupSelection(FilterDialog... filterDialogs) {
        for (FilterDialog filterDialog : filterDialogs) {
            if (filterDialog != null) {
                filterDialog.setSelection(-1);
            }
        }
    }

    /**
     * matches tests the whole string against ASCII letters and digits only. The * allows zero
     * characters, so an empty string returns true, while "é" or "a b" returns false.
     */
    public static boolean checkIfStringIsAlphanumeric(String str) {
        return str.matches("[a-zA-Z0-9]*");
    }

    /**
     * A missing build number counts as 1, so any comparison against a real build number returns
     * false until the server build is known.
     */
    public static boolean isBuildGreaterThanOrEqualTo(Context context, int buildNumber) {
        int currentBuild;
        currentBuild = ServerDiscoverDataKt.isBuildNumberAvailable(context) ? ServerDiscoverDataKt.getBuildNumber(context) : 1;
        return currentBuild >= buildNumber;
    }

    /**
     * The range is half-open, start included and end excluded. Example: with 100225 and 100370,
     * build 100369 is in range and 100370 is not. A missing build counts as 1.
     */
    public static boolean isBuildInRange(Context context, int startBuildNumber, int endBuildNumber) {
        int currentBuild;
        boolean isInRange = true;
        currentBuild = ServerDiscoverDataKt.isBuildNumberAvailable(context) ? ServerDiscoverDataKt.getBuildNumber(context) : 1;
        if (currentBuild < startBuildNumber || currentBuild >= endBuildNumber) {
            isInRange = false;
        }
        return isInRange;
    }

    /**
     * Method to check if given string is parsable to double
     */
    public static boolean isParsableDouble(String val) {
        try {
            // parseDouble trims surrounding whitespace and accepts forms such as "NaN", "Infinity"
            // and "1e3", so those return true. A null argument throws NullPointerException rather
            // than NumberFormatException, so it is not caught here.
            Double.parseDouble(val);
        } catch (NumberFormatException ex) {
            return false;
        }
        return true;
    }

    /**
     * Method to check if given string is parsable to int
     */
    public static boolean isParsableInt(String val) {
        try {
            // parseInt accepts a leading sign, such as "+5", but rejects spaces, decimals and
            // values outside the int range. A null argument raises NumberFormatException, so it
            // returns false.
            Integer.parseInt(val);
        } catch (NumberFormatException ex) {
            return false;
        }
        return true;
    }

    /**
     * Method to check if given string is parsable to long
     */
    public static boolean isParsableLong(String val) {
        try {
            // Uses the same rules as isParsableInt but over the long range, so "3000000000" passes
            // here while it fails the int check.
            Long.parseLong(val);
        } catch (NumberFormatException ex) {
            return false;
        }
        return true;
    }

    public static boolean isTablet(Resources resources) {
        //Device configuration
        Configuration config = resources.getConfiguration();
        boolean tablet = false;
        // The limit is strict: a width of 640 dp returns false and 641 returns true.
        if (config.screenWidthDp > 640) {
            tablet = true;
        }
        //this will return true if the device is in landscape mode or if it is a tablet.
        return tablet;
    }

    /**
     * Package-private hook that the timer in checkAndShowInAppRating calls. It goes straight to
     * the review flow, never to the rate-us dialog.
     */
    static void showInAppRatingDialog(Activity context, Enums.InAppRatingActions ratingAction) {
        showInAppReviewDialog(context, ratingAction);
    }

    /**
     * Pull-to-refresh stays enabled only while the first item is visible and its top edge sits
     * exactly at the list top. This keeps a swipe-down mid-list scrolling the list instead of
     * triggering a refresh.
     */
    public static void resolveSwipeAndListScroll(final ListView listView, final SwipeRefreshLayout swipeRefreshLayout) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When the list has no child views, the refresh layout keeps whatever enabled
                // state it had before.
                if (listView.getChildAt(0) != null) {
                    swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0);
                }
            }
        });
    }

    /**
     * Reads the global "device_name" setting. It can return null when the setting is absent, and
     * it returns "undefined" only when the lookup throws.
     */
    public static String getMobileDeviceName(Context context) {
        try {
            return android.provider.Settings.Global.getString(context.getContentResolver(), "device_name");
        } catch (Exception e) {
            return "undefined";
        }
    }

    /**
     * Stores the flag that hasValidOnPremiseServer reads back.
     */
    public static void setCheckForValidOnPremiseServer(Context context, boolean hasValidOnPremiseServer) {
        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.Has_Valid_OnPremise_Server, hasValidOnPremiseServer);
    }

    /**
     * Only ever writes true. canShowCloudOrOnPremisePageOnStartup reads this key.
     */
    public static void showCloudOrOnPremisePageOnStartup(Context context){
        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.dc_mobileapp_show_cloudOrOnPremiseSelector_onStartup, true);
    }

    /**
     * Package-private entry to the rate-us dialog, which sends users to the store page instead of
     * the in-app review flow.
     */
    static void showRateUsPrompt(Context context, Enums.InAppRatingActions ratingAction) {
        showRateUsDialog(context, ratingAction);
    }
}
