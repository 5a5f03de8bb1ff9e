// Stand-in for the maker's app-lock SDK callbacks (com.zoho.applock.AppLockListener).
package com.zoho.applock;

public interface AppLockListener {
    void passcodeOn();

    void passcodeOff();

    void passcodeChange();

    void passcodeOnboardOn();

    void fingerprintOn();

    void fingerprintOff();

    void durationStatus(int lockDuration);

    void successAttempt(int successAttempt);

    void forgotPin(int attempts);

    void maxAttemptsReached(int attempts);

    void onAutoUnlocked();
}
