/*
 * Builds the remote-session settings dialog, whose rows forward clicks to a FloatingBarListener
 * after closing the dialog. onCreateView reads shared state from ConnectionParams,
 * FloatingBarListenerImpl.currentQuality and MainActivity.socketClient. It uses that state to dim
 * rows to alpha 0.3 and detach their click handlers when they cannot be used now. onResume sizes
 * the window for tablet, landscape or portrait, and onPause dismisses the dialog. setListener must
 * be called before an enabled row is clicked, because onClick calls the listener directly.
 */
package com.zoho.assist.fragments;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.listenerImplementations.FloatingBarListenerImpl;
import com.zoho.assist.listeners.FloatingBarListener;
import com.zoho.assist.model.ParticipantDetails;
import com.zoho.assist.util.ConstantStrings;
import com.zoho.assist.util.Log;

public class SettingsDialogFragment  extends DialogFragment implements View.OnClickListener{

    /**
     * Receives the chosen action; assigned only through setListener.
     */
    FloatingBarListener listener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_dialog, container, false);
        // All rows start out clickable, and the checks below detach the handler from unavailable
        // rows, so a later check that sets the handler again re-enables a row.
        view.findViewById(R.id.session_details).setOnClickListener(this);
        view.findViewById(R.id.run_as_service).setOnClickListener(this);
        view.findViewById(R.id.reduce_quality).setOnClickListener(this);
        view.findViewById(R.id.ctrl_alt_del).setOnClickListener(this);
        view.findViewById(R.id.reboot).setOnClickListener(this);
        view.findViewById(R.id.safe_mode_reboot).setOnClickListener(this);

        // Run as service is offered only for a Windows agent that does not already have it
        // enabled; in every other case the row is dimmed and detached.
        if (ConnectionParams.getInstance().agentOS != ParticipantDetails.ParticipantOS.WINDOWS) {
            view.findViewById(R.id.run_as_service).setAlpha(0.3f);
            view.findViewById(R.id.run_as_service).setOnClickListener(null);
        } else {
            if (!ConnectionParams.getInstance().runAsServiceEnabled) {
                view.findViewById(R.id.run_as_service).setAlpha(1);
                view.findViewById(R.id.run_as_service).setOnClickListener(this);
            } else {
                view.findViewById(R.id.run_as_service).setAlpha(0.3f);
                view.findViewById(R.id.run_as_service).setOnClickListener(null);
            }
        }
        // The status text names the quality the row would switch to: when the current quality is
        // DEFAULT it shows the reduced-quality text, otherwise the default-quality text.
        if(FloatingBarListenerImpl.currentQuality == FloatingBarListenerImpl.Quality.DEFAULT){
            TextView status = (TextView) view.findViewById(R.id.color_quality_status_text);
            status.setText(ConstantStrings.SETTINGS_REDUCED_COLOR_QUALITY);
        }else{
            TextView status = (TextView) view.findViewById(R.id.color_quality_status_text);
            status.setText(ConstantStrings.SETTINGS_DEFAULT_COLOR_QUALITY);
        }

        // True while a reboot is in progress and the agent has not yet reported back.
        boolean isAgentUpAgainRestart = MainActivity.socketClient.isRebooting && !MainActivity.socketClient.isAgentUpAgain;

        // True while the agent is down or lost and not yet back up.
        boolean isAgentAlive = MainActivity.socketClient.isAgentDownOrLost && !MainActivity.socketClient.isAgentUpAgain;

        Log.i("onCreateView: ", "" + isAgentUpAgainRestart);

        // agentNotLive is true when either condition above holds.
        boolean agentNotLive = supportRestart(isAgentAlive, isAgentUpAgainRestart);

        // Reboot, safe mode reboot and Ctrl+Alt+Del are disabled when the agent is not live, the
        // agent is not Windows, or the LICENSE_TYPE entry of successParams is anything other than
        // "1" (case-insensitive).
        if(agentNotLive ||
                ConnectionParams.getInstance().agentOS != ParticipantDetails.ParticipantOS.WINDOWS ||
                !ConnectionParams.getInstance().successParams.get("LICENSE_TYPE").equalsIgnoreCase("1")){
            view.findViewById(R.id.reboot).setAlpha(0.3f);
            view.findViewById(R.id.safe_mode_reboot).setAlpha(0.3f);
            view.findViewById(R.id.ctrl_alt_del).setAlpha(0.3f);
            view.findViewById(R.id.ctrl_alt_del).setOnClickListener(null);
            view.findViewById(R.id.reboot).setOnClickListener(null);
            view.findViewById(R.id.safe_mode_reboot).setOnClickListener(null);
        }

        if (agentNotLive ||
                ConnectionParams.getInstance().agentOS != ParticipantDetails.ParticipantOS.WINDOWS) {
            view.findViewById(R.id.ctrl_alt_del).setAlpha(0.3f);
        }

        // This must follow the license and OS checks: when the agent is live and
        // MainActivity.isUrs is set, Ctrl+Alt+Del is restored at full alpha even if those checks
        // disabled it.
        if (!agentNotLive && MainActivity.isUrs) {
            view.findViewById(R.id.ctrl_alt_del).setAlpha(1);
            view.findViewById(R.id.ctrl_alt_del).setOnClickListener(this);
        }

        // Changing quality is blocked while the agent is down, lost or restarting.
        if (agentNotLive || isAgentUpAgainRestart) {
            view.findViewById(R.id.reduce_quality).setAlpha(0.3f);
            view.findViewById(R.id.reduce_quality).setOnClickListener(null);
        }
        // Applied last so nothing above can re-enable these rows once sharing has stopped; session
        // details and run as service are left as they were.
        if(MainActivity.socketClient.stoppedSharing){
            disableSettingsOptions(view);
        }

        // The close icon is the only control that dismisses the dialog without notifying the
        // listener.
        ImageView closeView = (ImageView) view.findViewById(R.id.settings_dialog_close);
        closeView.setClickable(true);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        return view;
    }

    // True while the agent is down/lost or rebooting and not yet back up.
    private boolean supportRestart(boolean isAgentAlive, boolean isAgentUpAgainRestart) {
        return (isAgentAlive || isAgentUpAgainRestart);
    }

    public void setListener(FloatingBarListener listener){
        this.listener = listener;
    }
    @Override
    public void onResume() {

        // Tablets get half the screen width, and phones in landscape get five sixths of it: for
        // example, with a width of 1920 the result is 1920 - 320 = 1600. Phones in portrait get
        // the full width. The height always wraps its content.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        if(getResources().getBoolean(R.bool.isTablet)) {

            getDialog().getWindow().setLayout(width/2, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getDialog().getWindow().setLayout(width - (width/6), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        super.onResume();
    }
    /**
     * Dims and detaches the four session-control rows while leaving session details and run as
     * service untouched.
     */
    private void disableSettingsOptions (View view) {
        view.findViewById(R.id.ctrl_alt_del).setAlpha(0.3f);
        view.findViewById(R.id.reboot).setAlpha(0.3f);
        view.findViewById(R.id.safe_mode_reboot).setAlpha(0.3f);
        view.findViewById(R.id.reduce_quality).setAlpha(0.3f);
        view.findViewById(R.id.ctrl_alt_del).setOnClickListener(null);
        view.findViewById(R.id.reboot).setOnClickListener(null);
        view.findViewById(R.id.safe_mode_reboot).setOnClickListener(null);
        view.findViewById(R.id.reduce_quality).setOnClickListener(null);
    }
    @Override
    public void onClick(View view) {
        // Each branch dismisses first, so the dialog is gone before the listener acts; only the
        // quality row passes the clicked view on.
        if(view.getId() == R.id.session_details){
            getDialog().dismiss();
            listener.onSessionDetails();
        }else if(view.getId() == R.id.run_as_service)
        {
            getDialog().dismiss();
            listener.onRunAsService();
        }else if(view.getId() == R.id.reduce_quality)
        {
            getDialog().dismiss();
            listener.onChangeQuality(view);
        }else if(view.getId() == R.id.ctrl_alt_del)
        {
            getDialog().dismiss();
            listener.onCtrlAltDel();
        }
        else if(view.getId() == R.id.reboot){
            getDialog().dismiss();
            listener.onReboot();
        }else if(view.getId() == R.id.safe_mode_reboot){
            getDialog().dismiss();
            listener.onSafeModeReboot();
        }
    }
    /**
     * Closing on pause means the dialog is only ever rebuilt through onCreateView, which
     * recomputes which rows are available.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }
}
