// Stand-in for the maker's sign-in SDK account chooser (com.zoho.accounts.zohoaccounts.AccountChooserBottomSheetDialog):
// asks for the account to sign in with and signs it in on this device (no outside host).
package com.zoho.accounts.zohoaccounts;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.HashMap;

public class AccountChooserBottomSheetDialog extends DialogFragment {
    private IAMTokenCallback callback;
    private String email = "";
    private boolean answered;

    public static AccountChooserBottomSheetDialog newInstance(Activity activity, IAMTokenCallback callback, HashMap<String, String> params) {
        AccountChooserBottomSheetDialog dialog = new AccountChooserBottomSheetDialog();
        dialog.callback = callback;
        return dialog;
    }

    AccountChooserBottomSheetDialog withEmail(String email) {
        this.email = email;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText input = new EditText(requireContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setHint("Email address");
        input.setText(email);
        return new AlertDialog.Builder(requireContext())
                .setTitle("Sign in")
                .setView(input)
                .setPositiveButton("Sign in", (d, which) -> {
                    String account = input.getText().toString().trim();
                    if (account.isEmpty()) {
                        finish(IAMErrorCodes.no_user);
                        return;
                    }
                    answered = true;
                    if (callback != null) {
                        callback.onTokenFetchInitiated();
                        callback.onTokenFetchComplete(IAMOAuth2SDKImpl.getInstance(requireContext()).signIn(account));
                    }
                })
                .setNegativeButton("Cancel", (d, which) -> finish(IAMErrorCodes.user_cancelled))
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        finish(IAMErrorCodes.user_cancelled);
    }

    private void finish(IAMErrorCodes error) {
        if (!answered && callback != null) {
            answered = true;
            callback.onTokenFetchFailed(error);
        }
    }
}
