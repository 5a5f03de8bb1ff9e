// Stand-in for the maker's remote-control SDK start screen (com.zoho.assist.activities.StartScreen),
// the home screen of the SDK's own stand-alone app, which this app does not have: it closes at once.
package com.zoho.assist.activities;

import android.app.Activity;
import android.os.Bundle;

public class StartScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
