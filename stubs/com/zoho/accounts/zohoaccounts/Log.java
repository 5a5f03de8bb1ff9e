// Stand-in for the maker's sign-in SDK logger (com.zoho.accounts.zohoaccounts.Log).
package com.zoho.accounts.zohoaccounts;

class Log {
    static void e(String message) {
        android.util.Log.e("IAM", message);
    }
}
