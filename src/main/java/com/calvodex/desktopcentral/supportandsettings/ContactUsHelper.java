/*
 * Holds the static helpers behind the contact-us and feedback screen: choosing the feedback
 * server, asking for storage permission, building the feedback payload, and showing the dialogs
 * around sending it. The feedback payload comes in two shapes that share the same device and
 * product details. getFeedBackInfoMap returns a flat string map. getFeedBackJSON returns a
 * form-style JSON object that can also carry a Base64 screenshot. Both payloads take their
 * description from getFeedBackDescWithRealTimeUsage, and both read server details that the app
 * stored earlier under keys named by string resources.
 */
package com.calvodex.desktopcentral.supportandsettings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.EditionType;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsHelper {

    /** The setting of the app's preferences that points the feedback form and its screenshot at another server. */
    public static final String FEEDBACK_SERVER_URL = "FEEDBACK_SERVER_URL";

    /** A feedback address: the fixed one of the string, or its path on the server that FEEDBACK_SERVER_URL names. */
    public static String feedbackUrl(Context context, int address) {
        String server = SharedPrefHelper.INSTANCE.getInstance(context).getString(FEEDBACK_SERVER_URL, "");
        // An empty stored value, which is also the default, keeps the fixed address. Otherwise
        // only the path of the fixed address is kept and appended to the stored value, so a fixed
        // address with path /f/p becomes the stored value followed by /f/p. Its scheme, host and
        // query are dropped.
        return server.isEmpty() ? context.getString(address) : server + Uri.parse(context.getString(address)).getPath();
    }

    /**
     * Picks one of three routes, checked in order. A stored never-ask-again flag sends the user to
     * the system settings. A pending rationale shows an explanation dialog first. Otherwise the
     * permission request is launched directly, and its result arrives through the caller's
     * launcher.
     */
    public static void checkAndRequestReadStoragePermission(Activity activity, String requiredPermission, ActivityResultLauncher<String> permissionLauncher) {
        String neverAskAgainKey = activity.getString(R.string.dc_mobileapp_contactus_permission_never_ask_again);
        boolean neverAskAgain = SharedPrefHelper.INSTANCE.getInstance(activity).getBoolean(neverAskAgainKey, false);

        if (neverAskAgain) {
            Utilities.promptForPermissionViaSettings(activity, R.string.dc_mobileapp_contactus_storagePermission_warnMsg);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, requiredPermission)) {
            // The never-ask-again key's resource id is passed along with the launcher, so the
            // dialog works with the same preference key read above.
            Utilities.showPermissionRationaleDialog(activity, permissionLauncher, requiredPermission,
                    R.string.dc_mobileapp_contactus_permission_rationale_dialog_msg, R.string.dc_mobileapp_contactus_permission_never_ask_again);
        } else {
            permissionLauncher.launch(requiredPermission);
        }
    }

    /**
     * Builds the description text sent by both payload builders.
     */
    public static String getFeedBackDescWithRealTimeUsage(String feedbackDesc, String realTimeUseCase, Enums.FeedBackType feedbackType) {

        // An empty description is replaced by the word Empty, so the field is never blank.
        StringBuilder feedbackDescWithRealTimeUsage = new StringBuilder(feedbackDesc.isEmpty() ? "Empty" : feedbackDesc);

        // The use case is appended only for IDEAS feedback and only when it is non-empty. For
        // example, an IDEAS entry with description "a" and use case "b" gives "a", a blank line,
        // the scenario prompt, then "b".
        if (feedbackType == Enums.FeedBackType.IDEAS && !realTimeUseCase.isEmpty()) {
            feedbackDescWithRealTimeUsage.append("\n\n").append("Describe a scenario where this will benefit you:\n").append(realTimeUseCase);
        }

        return feedbackDescWithRealTimeUsage.toString();
    }

    /**
     * Builds the flat payload: the product, type, description, name and email, plus device details
     * packed as a JSON string under Info.
     */
    public static HashMap<String, String> getFeedBackInfoMap(Context context, String feedbackDesc, String realTimeUseCase, Enums.FeedBackType feedBackType, String reportedBy, String replyToEmail) {
        HashMap<String, String> feedBackInformationMap = new HashMap<>();

        // Every entry goes into the result map only after all values are read. Any exception while
        // reading them is logged and leaves the returned map empty rather than partly filled.
        try {
            String deviceVersionNumber = Build.VERSION.RELEASE;
            SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
            String serverBuildNumber = preferences.getString(context.getString(R.string.build_number), "");
            String licenseType = preferences.getString(context.getString(R.string.server_license_type), "");
            String productType = EditionType.INSTANCE.getProductType(context) != null ? EditionType.INSTANCE.getProductType(context) : "";
            String language = preferences.getString(context.getString(R.string.server_base_language), "");
            String appVersion = Utilities.getCurrentMobileAppVersion(context);
            String deviceModel = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.BRAND + " " + Build.PRODUCT;
            // The first matching edition wins. If none matches, the label stays as the bare
            // prefix. A cloud connection adds a suffix, so an MSP cloud setup reads as the MSP
            // label followed by Cloud.
            String product = "Android - ";
            if (BuildConfigConstants.isDC(context)) {
                product += "Endpoint Central";
            } else if (BuildConfigConstants.isDCMSP(context)) {
                product += "Endpoint Central MSP";
            } else if (BuildConfigConstants.isPMP(context)) {
                product += "Patch Manager Plus";
            } else if (BuildConfigConstants.isRAP(context)) {
                product += "Remote Access Plus";
            }
            if (Utilities.isCloudConnection(context)) {
                product += " Cloud";
            }

            HashMap<String, String> deviceInfoHashMap = new HashMap<>();
            deviceInfoHashMap.put("server_build_no", serverBuildNumber);
            deviceInfoHashMap.put("server_licence_type", licenseType);
            deviceInfoHashMap.put("server_product_type", productType);
            deviceInfoHashMap.put("server_language", language);
            deviceInfoHashMap.put("mobile_os_version", deviceVersionNumber);
            deviceInfoHashMap.put("mobile_app_version", appVersion);
            deviceInfoHashMap.put("mobile_device_model", deviceModel);
            deviceInfoHashMap.put("isAndroidApp", "true");
            deviceInfoHashMap.put("Product", product);

            // The map becomes a JSON object, and its string form is stored as a single value, so
            // Info holds nested JSON text.
            JSONObject deviceInfoJSONObject = new JSONObject(deviceInfoHashMap);

            feedBackInformationMap.put("Product", product);
            feedBackInformationMap.put("Feedback_Type", Enums.FeedBackType.getFeedbackValue(context, feedBackType));
            feedBackInformationMap.put("Description", getFeedBackDescWithRealTimeUsage(feedbackDesc, realTimeUseCase, feedBackType));
            feedBackInformationMap.put("Name", reportedBy);
            feedBackInformationMap.put("Email", replyToEmail);
            feedBackInformationMap.put("Info", deviceInfoJSONObject.toString());
            feedBackInformationMap.put("privatelink", "YOUR_PRIVATE_LINK_KEY");
        } catch (Exception ex) {
            Log.d("Feedback params-Ex", ex.toString());
        }

        return feedBackInformationMap;
    }
    /**
     * Builds the form-style payload. The keys Radio, MultiLine, SingleLine, Email, FileUpload,
     * SingleLine1 and MultiLine1 carry the feedback type, description, name, email, screenshot,
     * product and device details. Unlike the flat map, its device details leave out
     * server_product_type.
     */
    public static JSONObject getFeedBackJSON(Activity activity, String feedbackDesc, String realTimeUsGe, Enums.FeedBackType feedBackType, String reportedBy, String replyToEmail, boolean isMsp, String screenshotBase64) {
        JSONObject jsonObject = new JSONObject();

        // Only JSONException is caught. A failure part-way returns the object with whatever keys
        // were already put.
        try {
            String deviceVersionNumber = Build.VERSION.RELEASE;
            SharedPreferences preferences = activity.getSharedPreferences(activity.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
            String serverBuildNumber = preferences.getString(activity.getString(R.string.build_number), "");
            String licenseType = preferences.getString(activity.getString(R.string.server_license_type), "");
            String language = preferences.getString(activity.getString(R.string.server_base_language), "");
            String appVersion = Utilities.getCurrentMobileAppVersion(activity);
            String deviceModel = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.BRAND + " " + Build.PRODUCT;
            String product = "Android - ";
            if (BuildConfigConstants.isDC(activity)) {
                product += "Endpoint Central";
            } else if (BuildConfigConstants.isDCMSP(activity)) {
                product += "Endpoint Central MSP";
            }else if (BuildConfigConstants.isPMP(activity)) {
                product += "Patch Manager Plus";
            } else if (BuildConfigConstants.isRAP(activity)) {
                product += "Remote Access Plus";
            }
            if (Utilities.isCloudConnection(activity)) {
                product += " Cloud";
            }

            HashMap<String, String> deviceInfoHashMap = new HashMap<>();
            deviceInfoHashMap.put("server_build_no", serverBuildNumber);
            deviceInfoHashMap.put("server_licence_type", licenseType);
            deviceInfoHashMap.put("server_language", language);
            deviceInfoHashMap.put("mobile_os_version", deviceVersionNumber);
            deviceInfoHashMap.put("mobile_app_version", appVersion);
            deviceInfoHashMap.put("mobile_device_model", deviceModel);
            deviceInfoHashMap.put("isAndroidApp", "true");
            deviceInfoHashMap.put("Product", product);

            JSONObject deviceInfoJSONObject = new JSONObject(deviceInfoHashMap);


            jsonObject.put("Radio", Enums.FeedBackType.getFeedbackValue(activity, feedBackType));
            jsonObject.put("MultiLine", getFeedBackDescWithRealTimeUsage(feedbackDesc, realTimeUsGe, feedBackType));
            jsonObject.put("SingleLine", reportedBy);
            jsonObject.put("Email", replyToEmail);
            // The screenshot is attached only when isMsp is true, and otherwise FileUpload is
            // absent.
            if (isMsp) {
                jsonObject.put("FileUpload", screenshotBase64);
            }
            jsonObject.put("SingleLine1", product);
            jsonObject.put("MultiLine1", deviceInfoJSONObject.toString());


        }catch (JSONException ex){
            Log.d("ContactUs-Ex", ex.toString());
        }

        return jsonObject;
    }

    /**
     * Opens a chooser for writing an email to the given address, with surrounding whitespace
     * trimmed.
     */
    public static void sendEmail(Activity activity, String emailId) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId.trim()});
        // The mailto selector limits the chooser to email apps while the ACTION_SEND intent still
        // carries the recipient extra.
        emailIntent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        try {
            activity.startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } catch (ActivityNotFoundException ex) {
            // With no app able to handle the intent, a toast replaces the chooser.
            Toast.makeText(activity, activity.getString(R.string.dc_mobileapp_common_no_email_client), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Warns before sending when the description is shorter than 15 characters, when no screenshot
     * is attached, or both. Each case has its own message. Nothing is shown when the description
     * has at least 15 characters and a screenshot is attached. For example, a 10-character
     * description with an attachment gets only the description warning.
     */
    public static void showIssueWarnMsg(Context context, String issueDesc, boolean isAttached) {
        AlertDialog.Builder issueWarnMsg = new AlertDialog.Builder(context);
        issueWarnMsg.setTitle(R.string.dc_mobileapp_contactus_issueWarn_title);
        issueWarnMsg.setPositiveButton(R.string.dc_mobileapp_ok, (dialog, id) -> {
            // Do nothing
        });
        if (issueDesc.length() < 15 && !isAttached) {
            issueWarnMsg.setMessage(R.string.dc_mobileapp_contactus_issueWarn_screenshot_desc);
            AlertDialog alert = issueWarnMsg.create();
            alert.show();
            // The button only exists after show(), so its colour must be set after the dialog is
            // shown.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
        } else if (issueDesc.length() < 15) {
            issueWarnMsg.setMessage(R.string.dc_mobileapp_contactus_issueWarn_desc);
            AlertDialog alert = issueWarnMsg.create();
            alert.show();
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
        } else if (!isAttached) {
            issueWarnMsg.setMessage(R.string.dc_mobileapp_contactus_issueWarn_screenshot);
            AlertDialog alert = issueWarnMsg.create();
            alert.show();
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
        }
    }

    public static void showSuccessDialog(Activity activity) {
        AlertDialog.Builder feedbackMsg = new AlertDialog.Builder(activity);
        feedbackMsg.setTitle(R.string.dc_mobileapp_contactus_feedback_thanks);
        feedbackMsg.setPositiveButton(R.string.dc_mobileapp_ok, (dialog, id) -> {
            // Do nothing
        });
        AlertDialog alert = feedbackMsg.create();
        // The dialog is not shown on a finishing activity.
        if(!activity.isFinishing()){
            alert.show();
        }
        // An unshown dialog has no button yet, so this check covers the finishing case above.
        if (alert.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.alert_dialog_btn_blue_color));
        }
    }

    /**
     * Opens a chooser for any image type. The pick comes back to the activity's result callback
     * under requestCode.
     */
    public static void startImageSelectionIntent(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.dc_mobileapp_contactus_select_picture)), requestCode);
    }

    /**
     * Returns true when the text does not match the platform email pattern, so a true result marks
     * the address as rejected.
     */
    public static boolean validateEmailId(String email) {
        return !Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
