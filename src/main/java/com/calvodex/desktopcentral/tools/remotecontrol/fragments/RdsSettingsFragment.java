/*
 * Loads the remote-control settings from "remotecontrol/settings" once when the view is created
 * and shows them in a RecyclerView. onCreateView keeps the container's context, finds the views
 * and starts the request. On success the response is parsed into settingsData, the prerequisite
 * flags are stored through RdsUtils, tracking events are logged and the list is shown. On failure
 * a snackbar is shown, plus an upgrade alert for a non-cloud server below a build threshold.
 * display shows the error view while settingsData is still null, as it is after a failed request.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.desktopcentral.Common.AlertDialogView;
import com.calvodex.desktopcentral.Common.BuildCheckNo;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsSettingsData;
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.settings.RdsSettingsListViewAdapter;
import com.calvodex.desktopcentral.tools.remotecontrol.utils.RdsUtils;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.HashMap;

import org.json.JSONObject;

public class RdsSettingsFragment extends Fragment {
    private RecyclerView settingsRecyclerView;
    /**
     * Captured in onCreateView and used for the network call, dialogs, the adapter and RdsUtils
     * instead of getContext().
     */
    private Context containerContext;
    private ProgressBar progressBar;
    private View errorView;
    /**
     * Stays null until a successful response; display uses that to choose the error view.
     */
    private RdsSettingsData settingsData = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.settings_list_layout, container, false);
        containerContext = container.getContext();
        progressBar = view.findViewById(R.id.progress_bar);
        errorView = view.findViewById(R.id.errorView);
        settingsRecyclerView = view.findViewById(R.id.list);
        progressBar.setVisibility(View.VISIBLE);
        getRdsSettings();
        return view;
    }

    /**
     * Records whether the fragment is added or detached, adds string forms of the context and
     * activity when present, and logs one event for each of the container context, getContext()
     * and getActivity() that is null. Runs on success before containerContext is passed to
     * RdsUtils.
     */
    private void checkAndTrackStatusOfContext() {
        HashMap<String, String> eventProperties = new HashMap<>();
        eventProperties.put("fragment_isadded", String.valueOf(this.isAdded()));
        eventProperties.put("fragment_isDetached", String.valueOf(this.isDetached()));
        if (getContext() != null) {
            eventProperties.put("getContext", String.valueOf(getContext()));
        }
        if (getActivity() != null) {
            eventProperties.put("getActivity", String.valueOf(getActivity()));
        }
        if (containerContext == null) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Android_Core.Fragment_Container_Context_isNull, eventProperties);
        }
        if (getContext() == null) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Android_Core.Fragment_Context_isNull, eventProperties);
        }
        if (getActivity() == null) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Android_Core.Fragment_Activity_isNull, eventProperties);
        }
    }

    /**
     * One-button dialog built on containerContext, with the message as its title.
     */
    private void showAlertDialog(String message) {
        new AlertDialogView.DcAlertDialog(containerContext)
                .setTitle(message)
                .setPositiveButton(getString(R.string.ok), (dialogInterface, ignored) -> dialogInterface.dismiss())
                .show();
    }

    private void display() {
        // After a failed request there is no data, so only the error view is shown and the list
        // gets no adapter.
        if (settingsData == null) {
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        RdsSettingsListViewAdapter adapter = new RdsSettingsListViewAdapter(containerContext, settingsData);
        settingsRecyclerView.setHasFixedSize(true);
        settingsRecyclerView.setLayoutManager(new LinearLayoutManager(containerContext));
        settingsRecyclerView.setAdapter(adapter);
    }

    private void getRdsSettings() {
        // Also set in onCreateView; setting it here keeps the method self-contained.
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection connection = NetworkConnection.getInstance(containerContext);
        // Logged before the request; a matching success or failed event follows in the callback.
        TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.tools_rds_settings_initiated);
        connection.sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                progressBar.setVisibility(View.INVISIBLE);
                settingsData = new RdsSettingsData();
                // Parsed before the tracking and RdsUtils calls, which read isReasonBoxEnabled and
                // isSdpRdsEnabled from it.
                settingsData.parseJSON(jsonObject);
                checkAndTrackStatusOfContext();
                RdsUtils.setRdsPreRequisiteValues(containerContext, settingsData.isReasonBoxEnabled, settingsData.isSdpRdsEnabled);
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.tools_rds_settings_success);
                display();
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.INVISIBLE);
                ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
                // The snackbar target is set only when an activity is attached, and that activity
                // is cast to RemoteDesktopActivity.
                if (getActivity() != null) {
                    errorMessageBuilder.setDisplaySnackBarActivity((RemoteDesktopActivity) getActivity());
                }
                // The alert needs both conditions. For example, an on-premise server older than
                // RDS_API_NOT_AVAILABLE gets the alert and the snackbar, while a cloud connection
                // gets only the snackbar.
                if (!Utilities.isCloudConnection(containerContext) && !Utilities.isBuildGreaterThanOrEqualTo(containerContext, BuildCheckNo.RDS_API_NOT_AVAILABLE)) {
                    showAlertDialog(getString(R.string.dc_mobileapp_errors_upgrade_desktop_central_server_to_latest));
                }
                errorMessageBuilder.snackBarBuilder(errorObject);
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.tools_rds_settings_failed);
                // settingsData is still null here after a failure, so display shows the error
                // view.
                display();
            }

        }, "remotecontrol/settings", false);
    }
}
