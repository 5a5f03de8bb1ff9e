// Stand-in for the maker's older in-app update alert (com.zoho.zanalytics.inappupdates.AppUpdateAlert):
// there is no update host, so no update is found, no alert is shown and no event is reported.
package com.zoho.zanalytics.inappupdates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AppUpdateAlert {
    public interface AlertInfoCallBack {
        void status(AppUpdateAlertEvents status);
    }

    private AlertInfoCallBack callBack;

    public AppUpdateAlert(Activity activity, Bundle savedInstanceState) {
    }

    public void registerCallbacks(AlertInfoCallBack callBack) {
        this.callBack = callBack;
    }

    public void checkAndShowVersionAlert() {
    }

    public void doOnActivityResume() {
    }

    public void doOnActivityDestroy() {
        callBack = null;
    }

    public void doOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void doOnActivitySavedInstanceState(Bundle outState) {
    }
}
