// Stand-in for the maker's sign-in SDK error reporter (com.zoho.accounts.zohoaccounts.LogUtil):
// errors are written to the device log; there is no host to send them to.
package com.zoho.accounts.zohoaccounts;

import android.content.Context;

class LogUtil {
    static void sendLogs(Throwable error, Context context) {
        android.util.Log.e("IAM", "sign-in error", error);
    }
}
