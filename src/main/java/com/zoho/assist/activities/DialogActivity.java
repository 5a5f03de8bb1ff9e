/*
 * Shows a two-button prompt meant to be opened through the deep-link dialog action; with any other
 * action it launches SplashScreenActivity and calls finish(). The session key and client id read
 * from the launching intent are carried into MainActivity, under different extra names, when the
 * positive button is pressed. Before that launch it resets several session preferences. The
 * negative button returns to StartScreen. The window pads for the side system bars, ignores
 * touches outside, and hides overlay windows while resumed on API 31 and later.
 */
package com.zoho.assist.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zoho.assist.MyApplication;
import com.zoho.assist.R;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.PreferencesUtil;

public class DialogActivity extends AppCompatActivity {
    Button positive;
    Button negative;
    /**
     * getStringExtra returns null for a missing extra, so these can become null and are then
     * forwarded as null extras.
     */
    String sessionKey = "";
    String clientId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // equalsIgnoreCase is called on the literal, so a null intent action compares false
        // instead of throwing.
        if(!"com.zoho.assist.deeplink.dialog".equalsIgnoreCase(getIntent().getAction())){
            startActivity(new Intent(this,SplashScreenActivity.class));
            finish();
        }
        setContentView(R.layout.activity_dialog);
        LinearLayout activityRoot = findViewById(R.id.activity_dialog_root);
        // Requested on every creation; 10 is the request code that identifies this request in the
        // permission result.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},10);
        setTitle("");
        // Keeps the prompt open until one of the two buttons is pressed.
        setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawable(null);
        // Pads only the left and right system-bar insets, forcing top and bottom to 0, and returns
        // the insets unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(activityRoot, (v, insets) -> {
            Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(inset.left, 0, inset.right, 0);
            return insets;
        });
        try{
            sessionKey = getIntent().getStringExtra("sessionkey");
            clientId = getIntent().getStringExtra("clientid");
        }catch (Exception e){
            Log.e(getLocalClassNameForLog(), "RDS Core Exception", e);
        }

       positive = (Button) findViewById(R.id.positive_button_main);
       negative = (Button) findViewById(R.id.negative_button_main);

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyApplication.getContext(), MainActivity.class);
                intent.putExtra("meetingId", sessionKey);
                intent.putExtra("clientId", clientId);
                // NEW_TASK together with CLEAR_TASK clears the existing task, so MainActivity
                // starts as its new root.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Values are stored as strings; resetting the reconnect count to "0" and removing
                // session_connected gives the new session fresh state.
                PreferencesUtil.saveValueToPreferences(MyApplication.getContext(), "shouldSendOSEvent", "true");
                PreferencesUtil.saveValueToPreferences(MyApplication.getContext(), "shouldSendLogEvent", "true");
                PreferencesUtil.saveValueToPreferences(MyApplication.getContext(), "totalReconnects", "0");
                PreferencesUtil.deleteFromPreferenecs(MyApplication.getContext(), "session_connected");
                startActivity(intent);
                finish();

            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DialogActivity.this, StartScreen.class);
                startActivity(intent);
                finish();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // setHideOverlayWindows exists only from API 31, so the check keeps older devices from
        // calling it; it is reapplied on every resume.
        if(Build.VERSION.SDK_INT >= 31)
            getWindow().setHideOverlayWindows(true);
    }

    private String getLocalClassNameForLog() {
        return "DialogActivity";
    }
}
