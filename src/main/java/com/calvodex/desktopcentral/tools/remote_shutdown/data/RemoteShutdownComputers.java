/*
 * Holds one remote shutdown computer and parses a server response into a list of them. parseJSON
 * reads each entry of the computers array into a new instance and maps status and operation codes
 * through Enums. It appends to this object's remoteDesktopData list only the entries whose
 * os_platform is "1" or "2".
 */
package com.calvodex.desktopcentral.Tools.remote_shutdown.data;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteShutdownComputers implements Serializable {
    public String adObjectId;
    public Enums.ShutdownOperations lastOperation;
    public String lastSyncTime;
    public Enums.ComputerLiveStatus computerLiveStatus;
    public String computerStatusUpdateTime;
    public String resId;
    public String domainNetbiosName;
    public Enums.ShutDownStatus shutdownStatus;
    public String rapResName; // name
    public String resourceName;
    public String osName;
    public String osPlatform;
    public String remarks;
    public String shutdownStatusUpdateTime;
    public long lastActionInitiatedOn;

    /**
     * parseJSON fills this list on the instance it is called on. The list is never cleared, so a
     * second call appends to the first result.
     */
    public ArrayList<RemoteShutdownComputers> remoteDesktopData = new ArrayList<>();

    public ArrayList<RemoteShutdownComputers> parseJSON(JSONObject jsonObjectMain) {
        try {
            JSONArray jsonArray;
            // optJSONArray yields null when computers is absent. The exception that follows is
            // caught below, and the list is returned as it stood.
            jsonArray = jsonObjectMain.optJSONArray("computers");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                RemoteShutdownComputers dataObj = new RemoteShutdownComputers();
                dataObj.resId = jsonObject.optString("resource_id");
                dataObj.computerLiveStatus = Enums.setComputerStatus(jsonObject.optString("computer_live_status"));
                dataObj.computerStatusUpdateTime = jsonObject.optString("computer_status_update_time");
                dataObj.lastSyncTime = jsonObject.optString("last_sync_time");
                dataObj.lastOperation = Enums.ShutdownOperations.hibernate.getValue(jsonObject.optInt("last_operation"));
                dataObj.osName = jsonObject.optString("os_name");
                dataObj.resourceName = jsonObject.optString("resource_name");
                dataObj.osPlatform = jsonObject.optString("os_platform");
                dataObj.remarks = jsonObject.optString("remarks");
                dataObj.domainNetbiosName = jsonObject.optString("domain_netbios_name");
                // A missing shutdown_status is passed as -1 rather than optInt's usual 0.
                dataObj.shutdownStatus = Enums.ShutDownStatus.setShutDownStatus(jsonObject.optInt("shutdown_status", -1));
                dataObj.shutdownStatusUpdateTime = jsonObject.optString("shutdown_status_update_time");
                dataObj.lastActionInitiatedOn = jsonObject.optLong("last_action_initiated_on");
                dataObj.rapResName = jsonObject.optString("name");
                dataObj.adObjectId = jsonObject.optString("adobject_id");
                // os_platform defaults to an empty string when absent, so such entries fail both
                // comparisons and are dropped.
                if (dataObj.osPlatform.equals("1") || dataObj.osPlatform.equals("2"))
                    remoteDesktopData.add(dataObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remoteDesktopData;
    }
}
