// Stand-in for the maker's app-lock SDK screens (part of com.zoho.applock): one plain PIN screen.
// As the lock screen it asks for the PIN (five tries, then the app is told and the lock is reset;
// "Forgot PIN" does the same). As the settings screen it sets a PIN (typed twice), or, while one is
// set, changes the lock duration or turns the PIN off after the PIN is typed.
package com.zoho.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvodex.desktopcentral.R;

public class AppLockActivity extends Activity {
    private static final String EXTRA_UNLOCK = "unlock";
    private static final int[] DURATION_BUTTONS = {R.id.applock_duration_0, R.id.applock_duration_1, R.id.applock_duration_2, R.id.applock_duration_3};
    private AppLock appLock;
    private EditText pin;
    private TextView message;
    private String firstEntry;
    private int failedAttempts;

    static Intent intent(Context context, boolean unlock) {
        Intent intent = new Intent(context, AppLockActivity.class).putExtra(EXTRA_UNLOCK, unlock);
        return unlock ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP) : intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLock = AppLock.get();
        if (!appLock.screenCaptureAllowed) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.applock_screen);
        ((ImageView) findViewById(R.id.applock_icon)).setImageResource(appLock.iconRes);
        pin = findViewById(R.id.applock_pin);
        message = findViewById(R.id.applock_message);
        TextView title = findViewById(R.id.applock_title);
        Button ok = findViewById(R.id.applock_ok);
        Button off = findViewById(R.id.applock_off);
        Button forgot = findViewById(R.id.applock_forgot);
        RadioGroup durations = findViewById(R.id.applock_duration);
        boolean unlock = getIntent().getBooleanExtra(EXTRA_UNLOCK, false);
        boolean pinSet = appLock.getStatus() == 1;
        forgot.setVisibility(unlock ? View.VISIBLE : View.GONE);
        durations.setVisibility(!unlock && pinSet ? View.VISIBLE : View.GONE);
        off.setVisibility(!unlock && pinSet ? View.VISIBLE : View.GONE);
        if (unlock) {
            title.setText(R.string.applock_enter_pin);
            ok.setOnClickListener(v -> tryUnlock());
            forgot.setOnClickListener(v -> {
                appLock.listener.forgotPin(failedAttempts);
                reset();
            });
        } else if (pinSet) {
            title.setText(R.string.applock_settings);
            durations.check(DURATION_BUTTONS[appLock.getLockDuration()]);
            durations.setOnCheckedChangeListener((group, checkedId) -> {
                for (int code = 0; code < DURATION_BUTTONS.length; code++) {
                    if (DURATION_BUTTONS[code] == checkedId) {
                        appLock.setLockDuration(code);
                        appLock.listener.durationStatus(code);
                    }
                }
            });
            ok.setOnClickListener(v -> finish());
            off.setOnClickListener(v -> {
                if (appLock.checkPin(pin.getText().toString())) {
                    appLock.clearAllAppLockData();
                    appLock.listener.passcodeOff();
                    finish();
                } else {
                    message.setText(R.string.applock_wrong_pin);
                }
            });
        } else {
            title.setText(R.string.applock_set_pin);
            ok.setOnClickListener(v -> setPin());
        }
    }

    private void setPin() {
        String entry = pin.getText().toString();
        pin.setText("");
        if (entry.length() < 4) {
            message.setText(R.string.applock_pin_too_short);
        } else if (firstEntry == null) {
            firstEntry = entry;
            message.setText(R.string.applock_pin_again);
        } else if (firstEntry.equals(entry)) {
            appLock.setPin(entry);
            appLock.listener.passcodeOn();
            finish();
        } else {
            firstEntry = null;
            message.setText(R.string.applock_pin_mismatch);
        }
    }

    private void tryUnlock() {
        String entry = pin.getText().toString();
        pin.setText("");
        if (appLock.checkPin(entry)) {
            appLock.listener.successAttempt(failedAttempts + 1);
            appLock.unlocked();
            finish();
        } else if (++failedAttempts >= AppLock.MAX_ATTEMPTS) {
            appLock.listener.maxAttemptsReached(failedAttempts);
            reset();
        } else {
            message.setText(getString(R.string.applock_wrong_pin_tries, AppLock.MAX_ATTEMPTS - failedAttempts));
        }
    }

    /** The PIN is gone: the lock is cleared and the app (which signs the user out) takes over. */
    private void reset() {
        appLock.clearAllAppLockData();
        appLock.unlocked();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A lock screen that goes away without the PIN (e.g. its task is removed) locks again next time.
        if (getIntent().getBooleanExtra(EXTRA_UNLOCK, false) && !isChangingConfigurations()) appLock.lockShown = false;
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra(EXTRA_UNLOCK, false)) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }
}
