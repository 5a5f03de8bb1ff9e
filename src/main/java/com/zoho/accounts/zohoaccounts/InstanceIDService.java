/*
 * Whenever Firebase refreshes the instance ID token, fetches the new token and saves it in stored
 * preferences under "instcook", the same string as IAMConstants.INSTANCETOK_COOKIE_NAME.
 */
package com.zoho.accounts.zohoaccounts;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class InstanceIDService extends FirebaseInstanceIdService {
    
    @Override
    public void onTokenRefresh() {
        //refresh the updated token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        //Setting token to preference
        Util.setIntoStoredPref(getApplicationContext(), "instcook",refreshedToken);
    }
}
