/*
 * Activity that, when created, passes itself to the IAMOAuth2SDK instance's handleRedirection. It
 * sets no layout or state of its own.
 */
package com.calvodex.desktopcentral.LogIn;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;

public class CloudLogin extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IAMOAuth2SDK iamoAuth2SDK = IAMOAuth2SDK.getInstance(this);
        iamoAuth2SDK.handleRedirection(this);
    }
}
