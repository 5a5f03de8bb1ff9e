/*
 * Builds and shows TSnackbar messages at the top of a screen. They come either from an
 * ErrorObject, whose color, icon and identity choose the duration, text style and whether to show
 * at all, or from text, colors and duration the caller gives. The ErrorObject path needs a target
 * view set first through setDisplaySnackBarView or setDisplaySnackBarActivity, and snackBarBuilder
 * returns null until then. Expired or invalid token errors also schedule a logout two seconds
 * later.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.androidadvance.topsnackbar.TSnackbar;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;

import java.util.Timer;
import java.util.TimerTask;

public class ErrorMessageBuilder {
    /**
     * Set by either setter; the last call wins.
     */
    private View displaySnackView;

    /* may be used for showing errors with generic timing and icon for multiple screens */
    private TSnackbar buildGenericSnackBar(ErrorObject errorObject, View snackBarLayout) {
        // Green messages get LENGTH_SHORT and all others LENGTH_LONG, unless changed to indefinite
        // further down.
        int duration = (errorObject.colorId == R.color.green) ? TSnackbar.LENGTH_SHORT : TSnackbar.LENGTH_LONG;
        TSnackbar snackBar = TSnackbar.make(snackBarLayout, errorObject.message, duration);

        //customize snackBar
        View snackBarView = snackBar.getView();
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);

        if (errorObject == ErrorObject.NOTIFICATION_TAP_TO_READ){
            textView.setTextColor(ContextCompat.getColor(snackBarLayout.getContext(),R.color.clickable_notification_chip_text_color));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.setTextColor(Color.WHITE);
            textView.setCompoundDrawablePadding(20);
        }

        if (errorObject == ErrorObject.API_ERROR_EXPIRED_TOKEN
                || errorObject == ErrorObject.INVALID_OAUTHTOKEN) {
            // The task runs on the Timer's own thread after 2000 ms and logs out only if the app
            // still counts as logged in, so a logout done in the meantime is not repeated.
            TimerTask closeActivityTask = new TimerTask() {
                @Override
                public void run() {
                    if(LoginActionHandler.isAppLoggedIn(snackBarLayout.getContext())){
                        LoginActionHandler.logout(snackBarLayout.getContext());
                    }
                }
            };
            new Timer().schedule(closeActivityTask, 2000);
        }

        // Runs after the text color set above, so the yellow warning's black text replaces the
        // white.
        if (errorObject.colorId == R.color.no_internet_connection_warning_yellow) {
            snackBar.setIconLeft(R.drawable.alerticon_black, 20);
            textView.setTextColor(Color.BLACK);
        }
        else {
            snackBar.setIconLeft(errorObject.iconId, 20);
        }

        snackBarView.setBackgroundColor(ContextCompat.getColor(snackBarView.getContext(), errorObject.colorId));
        // Text is 20sp on tablets and 15sp otherwise, as in buildSnackBar.
        if(Utilities.isTablet(snackBarLayout.getContext().getResources())) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        // LENGTH_INDEFINITE replaces the duration chosen at make time, so these messages stay
        // until dismissed.
        if( errorObject == ErrorObject.API_NOT_AVAILABLE
                || errorObject == ErrorObject.API_NOT_AVAILABLE_FOR_MASTER_BUILD_BETWEEN_465_AND_468
                || errorObject == ErrorObject.PMP_TOOLS_ACTION_UNSUPPORTED_FOR_VERSION_BELOW_100344
                || errorObject == ErrorObject.PMP_TOOLS_WOL_NOT_SUPPORTED_USER_ROLE_FROM_346_TO_422
                || errorObject == ErrorObject.NOTIFICATION_BUILD_WARNING
                || errorObject == ErrorObject.CONFIG_BUILD_VERSION_WARN
        ) {
            snackBar.setDuration(TSnackbar.LENGTH_INDEFINITE);
        }

        // These errors are fully styled but not shown; the built snackbar is still returned.
        if(errorObject == ErrorObject.SCAN_TASK_NOT_PERFORMED_EXCEPTION
                || errorObject == ErrorObject.API_ERROR_MODULE_NOT_AVAILABLE
                || errorObject == ErrorObject.API_VERSION_NOT_SUPPORTED) {
            // Skip showing the snackBar
        }
        else {
            snackBar.show();
        }

        return snackBar;
    }

    /**
     * backgroundColor and textColor are resolved color values, not resource ids, and the icon case
     * compares backgroundColor with the resolved warning yellow. Unlike the ErrorObject path, this
     * always shows.
     */
    public TSnackbar buildSnackBar(String message, int backgroundColor, int textColor, int duration, View snackBarLayout) {
        TSnackbar snackBar = TSnackbar.make(snackBarLayout, message, duration);

        //customize snackBar
        View snackBarView = snackBar.getView();
        snackBarView.setBackgroundColor(backgroundColor);
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        if(Utilities.isTablet(snackBarLayout.getContext().getResources())) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        textView.setTextColor(textColor);

        if(backgroundColor == ContextCompat.getColor(snackBarLayout.getContext(), R.color.no_internet_connection_warning_yellow)) {
            snackBar.setIconLeft(R.drawable.alerticon_black, 20);
            textView.setCompoundDrawablePadding(20);
        }

        snackBar.show();

        return snackBar;
    }

    public TSnackbar snackBarBuilder(ErrorObject errorObject) {
        if (displaySnackView == null) {
            //need to call setDisplaySnackBarView or setDisplaySnackBarActivity with proper args
            return null;
        }

        return buildGenericSnackBar(errorObject, displaySnackView);
    }

    public void setDisplaySnackBarActivity(BaseDrawerActivity activity) {
        this.displaySnackView = activity.snackBarLayout;
    }

    public void setDisplaySnackBarView(View displaySnackView) {this.displaySnackView = displaySnackView;}
}
