// Stand-in for the maker's remote-control SDK message dialog (com.zoho.assist.dc.views.ErrorDialog):
// shows the "title" and "msg" arguments with the buttons its type calls for.
package com.zoho.assist.dc.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

public class ErrorDialog extends DialogFragment {
    public enum DialogType {
        CONFIRM_MSG,
        ERROR_MSG,
        INFO_MSG,
        INFO_MSG_NOBUTTONS
    }

    private DialogType dialogType = DialogType.INFO_MSG;
    private View.OnClickListener onSubmitListener;
    private View.OnClickListener onCancelListener;

    public void setDialogType(DialogType dialogType) {
        this.dialogType = dialogType;
    }

    public void setOnSubmitListener(View.OnClickListener listener) {
        this.onSubmitListener = listener;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        this.onCancelListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title")).setMessage(args.getString("msg"));
        if (dialogType != DialogType.INFO_MSG_NOBUTTONS) {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        if (dialogType == DialogType.CONFIRM_MSG) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        AlertDialog dialog = builder.create();
        // The listeners get the button view; without one a button just closes the dialog.
        dialog.setOnShowListener(d -> {
            View ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (ok != null) ok.setOnClickListener(v -> {
                if (onSubmitListener != null) onSubmitListener.onClick(v); else dialog.cancel();
            });
            View cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (cancel != null) cancel.setOnClickListener(v -> {
                if (onCancelListener != null) onCancelListener.onClick(v);
                dialog.cancel();
            });
        });
        return dialog;
    }
}
