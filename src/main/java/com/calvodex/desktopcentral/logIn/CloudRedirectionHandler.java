/*
 * Receives the OAuth sign-in redirect during creation and hands it straight to the SDK's
 * handleRedirection; it sets no layout of its own.
 */
package com.calvodex.desktopcentral.logIn;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;

public class CloudRedirectionHandler extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IAMOAuth2SDK.getInstance(this).handleRedirection(this);
    }
}
