// Stand-in for the maker's remote-control SDK view-only notice (com.zoho.assist.dc.views.ViewOnlyModeDialog):
// shows the text whose resource id is the "textId" argument.
package com.zoho.assist.dc.views;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ViewOnlyModeDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getInt("textId"))
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
