/*
 * Builds a one-button alert dialog from an AlertObject and shows it. The AlertObject supplies
 * resource ids for the icon, title, message, button color and button text. The constructor
 * inflates and fills the layout. Callers may then attach a click listener and set cancelability
 * before calling show.
 */
package com.calvodex.desktopcentral.Common.AlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Data.Error.AlertObject;
import com.calvodex.desktopcentral.R;

public class AlertMessageBuilder
{
    public static class AlertBuilder
    {
        private Dialog alertDialog;
        private RelativeLayout btnLayout;

        public AlertBuilder(Context context,AlertObject alertObject)
        {
            alertDialog=new Dialog(context);
            alertDialog.setContentView(R.layout.alert_dialog_with_image);

            ImageView alertIcon=alertDialog.findViewById(R.id.alert_icon);
            TextView alertTitle=alertDialog.findViewById(R.id.alert_title);
            TextView alertMessage=alertDialog.findViewById(R.id.alert_msg);
            // Kept as a field because the click listener set later goes on the whole button
            // container, not only on its label.
            btnLayout=alertDialog.findViewById(R.id.alert_btn_container);
            TextView alertBtnText= alertDialog.findViewById(R.id.alert_btn_text);

            alertIcon.setImageResource(alertObject.iconId);
            alertTitle.setText(alertObject.alertTitleId);
            alertMessage.setText(alertObject.alertMsgId);

            btnLayout.setBackgroundColor(ContextCompat.getColor(context,alertObject.btnColorId));
            alertBtnText.setText(alertObject.btnTextId);
        }

        /**
         * Nothing here dismisses the dialog, so the listener decides what a tap on the button
         * does. This method returns void, so it cannot be chained the way setCancelable can.
         */
        public void setAlertDialogClickListener(View.OnClickListener listener)
        {
            btnLayout.setOnClickListener(listener);
        }

        /**
         * Returns the builder so the call can be chained before show(). A null Boolean would throw
         * when it is unboxed for the dialog call.
         */
        public AlertBuilder setCancelable(Boolean cancelable)
        {
            alertDialog.setCancelable(cancelable);
            return this;
        }

        public void show()
        {
            alertDialog.show();
        }
    }
}
