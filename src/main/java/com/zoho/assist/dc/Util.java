/*
 * Collects UI helpers for the remote-control viewer, most of which reach the current screen
 * through the static MainActivity.socketClient.activity and MainActivity views. Dialog helpers
 * build an ErrorDialog with msg and title arguments, show it, and log rather than throw if showing
 * fails. The view-only dialog is added and removed by a shared fragment tag, and WebSocket close
 * codes are mapped to text through getString. The rate-us prompt is shown only while a stored flag
 * is true and at least five whole days have passed since the stored timestamp, which is updated
 * each time the check passes.
 */
package com.zoho.assist.dc;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.dc.views.ErrorDialog;
import com.zoho.assist.dc.views.ViewOnlyModeDialog;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Util {

    /**
     * Shared builder for the three show methods below. The message and title travel in the
     * arguments Bundle, so the dialog can read them back after Android recreates the fragment.
     */
    static ErrorDialog buildDialog(String msg, String title, ErrorDialog.DialogType dialogType) {
        ErrorDialog errorDialog = new ErrorDialog();
        errorDialog.setDialogType(dialogType);
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putString("title", title);
        errorDialog.setArguments(bundle);
        return errorDialog;
    }

    /**
     * Returns the dialog even when show throws, so callers can still keep it, for example to pass
     * it to hideDialog.
     */
    public static ErrorDialog showDialogWithoutConfirmMsg(String msg, String title, ErrorDialog.DialogType dialogType) {
        ErrorDialog errorDialog = buildDialog(msg, title, dialogType);
        errorDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeAssist);
        try {
            errorDialog.show(MainActivity.socketClient.activity.getFragmentManager(), "");
        } catch (Exception e) {
            Log.e("Util", "RDS Core Exception", e);
        }
        return errorDialog;
    }

    /**
     * The submit listener runs the caller's action first and then cancels the dialog, so the
     * action sees the dialog still open.
     */
    public static void showDialogConfirmMsg(String msg, String title, ErrorDialog.DialogType dialogType, final View.OnClickListener onClickListener) {
        final ErrorDialog errorDialog = buildDialog(msg, title, dialogType);
        errorDialog.setOnSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
                errorDialog.getDialog().cancel();
            }
        });
        errorDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeAssist);
        try {
            errorDialog.show(MainActivity.socketClient.activity.getFragmentManager(), "");
        } catch (Exception e) {
            Log.e("Util", "RDS Core Exception", e);
        }
    }

    /**
     * Submitting both closes the dialog and ends the remote session through the command processor
     * reached from MainActivity.socketClient.
     */
    public static ErrorDialog showCloseHandlerDialog(String msg, String title, ErrorDialog.DialogType dialogType) {
        final ErrorDialog errorDialog = buildDialog(msg, title, dialogType);
        errorDialog.setOnSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.getDialog().cancel();
                MainActivity.socketClient.dcStatusChangeListener.commandProcessor.endRemoteSession();
            }
        });
        errorDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeAssist);
        try {
            errorDialog.show(MainActivity.socketClient.activity.getFragmentManager(), "");
        } catch (Exception e) {
            Log.e("Util", "RDS Core Exception", e);
        }
        return errorDialog;
    }

    /**
     * Cancels the dialog after 6000 ms, but only if it is still attached. The no-argument Handler
     * posts to the calling thread's Looper, so this must be called from a thread that has one,
     * such as the UI thread.
     */
    public static void hideDialog(final ErrorDialog dialogFragment) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(dialogFragment.getDialog()!=null)
                    dialogFragment.getDialog().cancel();
            }
        }, 6000);
    }

    /**
     * Hides the pointer, shows one of two messages depending on isReadOnly, and closes the
     * floating layouts. The tag must match the one hideViewOnlyModeDialog looks up.
     */
    public static void showViewOnlyModeDialog(boolean isReadOnly) {
        MainActivity.pointer.setVisibility(View.INVISIBLE);
        ViewOnlyModeDialog dialogFragment = new ViewOnlyModeDialog();
        Bundle bundle = new Bundle();
        int textId = (isReadOnly)?R.string.dc_rc_viewer_you_are_in_viewOnlyMode:R.string.dc_rc_viewer_reqControl_to_access;
        bundle.putInt("textId", textId);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(((AppCompatActivity)MainActivity.socketClient.activity).getSupportFragmentManager(), "VIEW_ONLY_MODE_DIALOG_FRAGMENT");
        MainActivity.dragDropView.closeLayouts(MainActivity.floatingView);
    }

    /**
     * Does nothing when no fragment has the tag, so it is harmless to call when the dialog is not
     * showing.
     */
    public static void hideViewOnlyModeDialog() {
        FragmentManager fragmentManager = ((AppCompatActivity)MainActivity.socketClient.activity).getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("VIEW_ONLY_MODE_DIALOG_FRAGMENT");
        if(fragment!=null)
            fragmentManager.beginTransaction().remove(fragment).commit();
    }

    /**
     * dispView must be a ViewGroup, or the cast at the end throws. The added label shows the
     * current monitor number from ConnectionParams, centred, and is tagged so it can be found
     * later.
     */
    public static void monitorNumberTextBox(Context context, View dispView) {
        // applyDimension turns 4 and 5 dip into pixels for this screen's density.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        TextView textView = new TextView(context);
        textView.setTag(R.id.multi_screen_text);
        textView.setText(ConnectionParams.getInstance().curMonitor +"");
        textView.setTextSize(textSize);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(params);
        int color = ContextCompat.getColor(context, R.color.white);
        textView.setTextColor(color);
        textView.setPadding(0,0,0,(int)padding);
        ((ViewGroup)dispView).addView(textView);
    }

    /**
     * Resolves strings through the activity held by socketClient, so it needs that activity to be
     * set.
     */
    public static String getString(final int resId) {
        return MainActivity.socketClient.activity.getString(resId);
    }

    /**
     * Maps WebSocket close status codes to messages. Any code not listed, such as 1004, gets the
     * unknown-error text followed by " - " and the code.
     */
    static String getWebSocketErrorMsg(int errorCode) {
        switch (errorCode) {
            case 1000:
                return getString(R.string.dc_rc_viewer_error_normalClosure);
            case 1001:
                return getString(R.string.dc_rc_viewer_error_goingAway);
            case 1002:
                return getString(R.string.dc_rc_viewer_error_protocolError);
            case 1003:
                return getString(R.string.dc_rc_viewer_error_unsupportedData);
            case 1005:
                return getString(R.string.dc_rc_viewer_error_noStatusRecvd);
            case 1006:
                return getString(R.string.dc_rc_viewer_error_abnormalClosure);
            case 1007:
                return getString(R.string.dc_rc_viewer_error_invalidFrame);
            case 1008:
                return getString(R.string.dc_rc_viewer_error_policyViolation);
            case 1009:
                return getString(R.string.dc_rc_viewer_error_msgTooBig);
            case 1010:
                return getString(R.string.dc_rc_viewer_error_mandatoryExit);
            case 1011:
                return getString(R.string.dc_rc_viewer_error_internalServerError);
            case 1015:
                return getString(R.string.dc_rc_viewer_error_tlsHandshakeFailure);
            default:
                return getString(R.string.dc_rc_viewer_error_unknownError) + " - " + errorCode;
        }
    }

    /**
     * Only a view that is currently shown is changed, and INVISIBLE keeps its place in the layout.
     */
    public static void hideView(View view) {
        if (view.isShown()) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posts to the UI thread, so it can be called from background threads such as socket
     * callbacks.
     */
    public static void initiateCircleButton() {
        MainActivity.socketClient.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.dragDropView.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void setHandlerThread(Runnable runnable, int timeInterval) {
        // Uses the main Looper when the calling thread has none, so the runnable still runs.
        Looper looper = Looper.myLooper();
        if(looper == null)
            looper = Looper.getMainLooper();
        new Handler(looper).postDelayed(runnable, timeInterval);
    }

    /**
     * The rating flag defaults to true and is set to false only by the dialog's positive button.
     * The date check itself saves the current time, so choosing later still waits another five
     * days.
     */
    public static void checkAndShowInAppRating(Activity context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        if (preferences.getBoolean(context.getString(R.string.dc_mobileapp_show_in_app_rating_remote_control), true)) {
            if(checkDateToShowInAppRating(context)) {
                // The Timer callback runs off the UI thread, so the dialog is posted back with
                // runOnUiThread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showRateUsDialog(context);
                            }
                        });
                    }
                    //Show Rate us dialog after 3 seconds delay
                }, 3000);
            }
        }
    }

    /**
     * The first call, with no stored time (0), saves now and returns true at once. Later calls
     * return true only when at least 5 whole days have passed, and they save the new time when
     * they do.
     */
    private static boolean checkDateToShowInAppRating(Activity context) {
        Date currentDate = new Date(System.currentTimeMillis());
        long currentTime = currentDate.getTime();

        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        long showLastAt = preferences.getLong(context.getString(R.string.dc_mobileapp_in_app_rating_shown_date), 0L);

        if (showLastAt == 0L) {
            preferences.edit().putLong(context.getString(R.string.dc_mobileapp_in_app_rating_shown_date), currentTime).apply();
            return true;
        }

        Date showLastDate = new Date(showLastAt);
        Long difference = compareDates(showLastDate, currentDate);

        if (difference >= 5L) {
            preferences.edit().putLong(context.getString(R.string.dc_mobileapp_in_app_rating_shown_date), currentTime).apply();
            return true;
        }
        return false;
    }

    /**
     * Counts whole days using integer division. For example, 4 days 23 hours is 431,940,000 ms,
     * which gives 4, and a stored time in the future gives a negative value that is clamped to 0.
     */
    private static Long compareDates(Date showLastDate, Date currentDate) {
        long diff = currentDate.getTime() - showLastDate.getTime();
        long sec = diff / 1000;
        long min = sec / 60;
        long hr = min / 60;
        long days = hr / 24;
        if (days < 0)
            days = 0L;
        return days;
    }

    /**
     * The positive button opens the store page and turns the rating flag off for good. The
     * negative button does nothing beyond closing the dialog.
     */
    private static void showRateUsDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.dc_mobileapp_contactus_feedback_thanks) +"\n"+ context.getString(R.string.dc_mobileapp_contactus_rateUsDialog_title));
        builder.setMessage(R.string.dc_mobileapp_contactus_rateUsDialog_msg);
        builder.setPositiveButton(R.string.dc_mobileapp_contactus_rateUsDialog_rateNow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                goToPlayStoreForReview(context);
                context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE).edit().putBoolean(context.getString(R.string.dc_mobileapp_show_in_app_rating_remote_control), false).apply();
            }
        });
        builder.setNegativeButton(R.string.dc_mobileapp_contactus_rateUsDialog_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        // getButton returns buttons only after show, so the colours are set here rather than on
        // the builder.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color));
    }

    /**
     * Tries the market scheme first and falls back to the web store page when no app can handle
     * that scheme.
     */
    private static void goToPlayStoreForReview(Context context){
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * The test is inclusive: versionCode 30 with value 30 returns true.
     */
    public static boolean isBuildGreaterThan(int versionCode, int value) {
        return versionCode >= value;
    }
}
