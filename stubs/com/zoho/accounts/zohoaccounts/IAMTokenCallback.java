// Stand-in for the maker's sign-in SDK token callback (com.zoho.accounts.zohoaccounts.IAMTokenCallback).
package com.zoho.accounts.zohoaccounts;

public abstract class IAMTokenCallback {
    public abstract void onTokenFetchInitiated();

    public abstract void onTokenFetchComplete(IAMToken iamToken);

    public abstract void onTokenFetchFailed(IAMErrorCodes errorCode);
}
