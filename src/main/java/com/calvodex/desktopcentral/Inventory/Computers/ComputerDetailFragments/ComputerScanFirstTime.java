/*
 * Drives the inventory screen shown for a computer that arrives with an ErrorObject: when the
 * error is SCAN_TASK_NOT_PERFORMED_EXCEPTION it offers a scan button, otherwise it only shows an
 * unable-to-fetch message. Scan now posts the current resource id to inventory/computers/scan via
 * sendMessage and reveals a refresh button. Refresh goes through requestScanStatus to
 * getScanStatus, which queries inventory/scancomputers. A status of "2" triggers refreshMessage,
 * which loads the computer summary and rebuilds the parent activity's view pager adapter, while
 * "0" restores the failure view with the server's remarks. All of this reads the current row
 * through parent.scanComputerDataList and parent.currentPosition.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailActivity;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerSwipeViewAdapter;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerData;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.desktopcentral.R;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComputerScanFirstTime extends Fragment {

    /**
     * Assigned from outside; the scan and status paths null-check it, but refreshMessage
     * dereferences it directly, so it must be set before a status of "2" arrives.
     */
    public ComputerDetailActivity parent;
    ErrorObject errorObject;
    TextView infoText, scanning;
    Button scanNow;
    ProgressBar progressBar;
    ImageButton refreshButton;
    ImageView noData;
    /**
     * Updated from each scan-status response via parseJSON.
     */
    PageInfo page = new PageInfo();
    ScanComputerData scanComputerData;
    /**
     * Wraps the ids in the request body for the scan call, keeping list order: a list holding 101
     * becomes {"resourceids":[101]}, and an empty list yields an empty array. A JSONException is
     * only printed, so in that case the object is returned without the key.
     */
    private JSONObject buildJsonBody(ArrayList ids) {
        int length = ids.size();
        JSONObject resourceIds = new JSONObject();
        JSONArray resources = new JSONArray();
        for (int i = 0; i < length; i++) {
            resources.put(ids.get(i));
        }
        try {
            resourceIds.put("resourceids", resources);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resourceIds;
    }

    /**
     * Without a parent or list, the request goes out with no residfilter. The local
     * ScanComputerData serves only as a parser, and the first parsed entry of the response decides
     * what the UI does.
     */
    private void getScanStatus() {
        HashMap<String, String> jsonParams = new HashMap<>();
        if (parent != null && parent.scanComputerDataList != null)
            jsonParams.put("residfilter", parent.scanComputerDataList.get(parent.currentPosition).ResourceId);
        ScanComputerData scanComputerData = new ScanComputerData();
        NetworkConnection.getInstance(getActivity()).sendRequest(
                new API() {
                    @Override
                    public void success(JSONObject response) {
                        page.parseJSON(response);
                        ScanComputerData tempData =  (ScanComputerData) scanComputerData.parseJSON(response).get(0);
                        String scanStatus = tempData.ScanStatus;
                        // Only "2" and "0" change anything; any other status leaves the scanning
                        // view as it is, so the user can press refresh again.
                        if (scanStatus.equals("2")) {
                            refreshMessage();
                        } else if (scanStatus.equals("0")) {
                            scanning.setVisibility(View.INVISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            refreshButton.setVisibility(View.INVISIBLE);
                            String remarks = ((ScanComputerData)scanComputerData.parseJSON(response).get(0)).ScanRemarks;
                            // Remarks other than "--" are treated as a string resource name; if
                            // the lookup returns 0 the raw remarks are shown, otherwise the
                            // localized text replaces them.
                            if(!remarks.equals("--")) {
                                int id = getResources().getIdentifier(remarks, "string", getActivity().getPackageName());
                                if(id != 0)
                                    remarks = getString(id);
                            }
                            infoText.setText(infoText.getContext().getString(R.string.dc_mobileapp_inv_scan_failed)+"\n"+remarks);
                            infoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                            infoText.setVisibility(View.VISIBLE);
                            scanNow.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void error(ErrorObject errorObject) {

                    }
                }
                , "inventory/scancomputers", jsonParams, "--", "");
    }

    /**
     * Fills scanComputerData from saved state only when the arguments did not supply it, so it
     * must run after the arguments are read.
     */
    private void onScreenOrientationChange(Bundle savedInstanceState)
    {
        if (savedInstanceState != null) {
            if(scanComputerData == null) {
                scanComputerData = (ScanComputerData) savedInstanceState.getSerializable("ScanComputerData");
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorObject = (ErrorObject) getArguments().getSerializable("ErrorObject");
        scanComputerData = (ScanComputerData) getArguments().getSerializable("ScanComputerData");
        View rootView;
        onScreenOrientationChange(savedInstanceState);
        // Identity comparison against the constant; any other error, or none, falls through to the
        // plain no-data layout.
        if(errorObject == ErrorObject.SCAN_TASK_NOT_PERFORMED_EXCEPTION) {

            rootView = inflater.inflate(R.layout.scan_computer_first_time, container, false);
            infoText = rootView.findViewById(R.id.scan_not_performed_text);
            refreshButton = rootView.findViewById(R.id.refresh);
            progressBar = rootView.findViewById(R.id.progress_bar);
            noData = rootView.findViewById(R.id.scan_not_performed_image_view);
            scanNow = rootView.findViewById(R.id.scan_not_performed_button);
            scanning = rootView.findViewById(R.id.scanning);
            scanning.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            refreshButton.setVisibility(View.INVISIBLE);
            // scanComputerData must be non-null here; a status of "0" switches the prompt to the
            // red failure text before any scan is started.
            if(scanComputerData.ScanStatus.equals("0")) {
                scanning.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                refreshButton.setVisibility(View.INVISIBLE);
                infoText.setText(infoText.getContext().getString(R.string.dc_mobileapp_inv_scan_failed));
                infoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
            }
            // Hides the prompt and shows the progress views before sending, so the refresh button
            // is only reachable after a scan request.
            scanNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    infoText.setVisibility(View.INVISIBLE);
                    noData.setVisibility(View.INVISIBLE);
                    scanNow.setVisibility(View.INVISIBLE);
                    scanning.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    refreshButton.setVisibility(View.VISIBLE);
                    sendMessage();
                }
            });
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestScanStatus(ComputerScanFirstTime.this);
                }
            });
        } else {
            rootView = inflater.inflate(R.layout.no_data_list_view, container, false);
            TextView infoText = rootView.findViewById(R.id.no_data_text);
            infoText.setText(infoText.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the scan record across recreation; onScreenOrientationChange reads it back under
        // the same key.
        outState.putSerializable("ScanComputerData", scanComputerData);
    }

    public void refreshMessage() {
        HashMap<String, String> jsonParams = new HashMap<>();
        // The summary request carries the current row's resource id paired with "resid";
        // jsonParams stays empty.
        String scanResId = parent.scanComputerDataList.get(parent.currentPosition).ResourceId;
        ComputerData computerData = new ComputerData();
        NetworkConnection.getInstance(getActivity()).sendRequest(
                new API() {
                    @Override
                    public void success(JSONObject response) {
                        // Success shows the tabs and rebuilds the pager adapter with a null error,
                        // so the adapter receives the parsed ComputerData instead of an error.
                        parent.tabLayout.setVisibility(View.VISIBLE);
                        computerData.ParseJSON(response);
                        int position = parent.currentPosition;
                        parent.viewpager.setAdapter(new ComputerSwipeViewAdapter(getContext(), getActivity().getSupportFragmentManager(), null, computerData, parent.scanComputerDataList.get(position), parent));
                    }
                    @Override
                    public void error(ErrorObject errorObject) {
                        // On failure the tabs are hidden and the adapter is rebuilt with the error
                        // object, still passing the unparsed ComputerData.
                        parent.tabLayout.setVisibility(View.INVISIBLE);
                        int position = parent.currentPosition;
                        parent.viewpager.setAdapter(new ComputerSwipeViewAdapter(getContext(), getActivity().getSupportFragmentManager(), errorObject, computerData, parent.scanComputerDataList.get(position), parent));
                    }
                }
                , "inventory/compdetailssummary", jsonParams, scanResId, "resid");
    }

    /**
     * The resource id is tried as an int first and then as a long, so "5000000000", beyond int
     * range, is sent as a Long. An id that parses as neither, or a missing parent, leaves the list
     * empty, and the body then holds an empty array.
     */
    public void sendMessage() {
        ArrayList Ids = new ArrayList();
        if (parent != null && parent.scanComputerDataList != null) {
            if(Utilities.isParsableInt(parent.scanComputerDataList.get(parent.currentPosition).ResourceId)) {
                Ids.add(Integer.parseInt(parent.scanComputerDataList.get(parent.currentPosition).ResourceId));
            } else {
                if (Utilities.isParsableLong(parent.scanComputerDataList.get(parent.currentPosition).ResourceId)) {
                    Ids.add(Long.parseLong(parent.scanComputerDataList.get(parent.currentPosition).ResourceId));
                }
            }
        }
        // An analytics event is logged before the request, and a success or failure event follows
        // from the callbacks; the failure event carries actualError.
        TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan);
        JSONObject resourceIds = buildJsonBody(Ids);
        NetworkConnection.getInstance(getActivity()).sendRequestPost(new API() {
                                                                   @Override
                                                                   public void success(JSONObject response) {
                                                                       TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan_success);
                                                                       Log.d("response", response.toString());
                                                                   }

                                                                   @Override
                                                                   public void error(ErrorObject errorObject) {
                                                                       HashMap<String, String> eventProperties = new HashMap<>();
                                                                       eventProperties.put("error", errorObject.actualError);
                                                                       TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan_failure, eventProperties);
                                                                   }
                                                               }
                , "inventory/computers/scan", resourceIds);
    }

    /**
     * Static entry used by the refresh button listener; it only forwards to the instance's private
     * getScanStatus.
     */
    static void requestScanStatus(ComputerScanFirstTime object) {

        object.getScanStatus();
    }
}
