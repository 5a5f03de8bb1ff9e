/*
 * Holds one remote control computer and builds lists of them from the server's JSON. parseJSON can
 * be called on any instance and returns new instances, leaving its receiver's fields as they are.
 * Absent text fields become "--" or an empty string. Times pass through
 * Utilities.convertStringToTimeStamp, and the live and session states become enums.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;
import com.zoho.assist.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One computer of the remote control list: its agent and system details and the state of its
 * remote control session. rcResourceId is the id that session requests (view, disconnect) use.
 */
public class RdsComputerData implements Serializable {

    public String resourceId, rcResourceId, resourceName, domainNetbiosName, branchOfficeName;
    public String osPlatform, osPlatformName, osName, osVersion, servicePack, ipAddress, macAddress;
    public String agentVersion, agentLastContactTime, agentLoggedOnUsers, loginId, installationStatus;
    public String meetingStartupTime, meetingRequestTime, rcRemarks, remarksArgs;
    public Enums.ComputerLiveStatus computerLiveStatus;
    /**
     * Every new instance starts as YETTOSTART, and it keeps that value when parseJSON finds no
     * matching status text.
     */
    public Enums.RdsConnectionStatus statusId = Enums.RdsConnectionStatus.YETTOSTART;

    /**
     * Reads the "computers" array of remotecontrol/computers. The session state is matched to an
     * RdsConnectionStatus by its text; an unknown one reads as not started. A bad entry ends the
     * list with the computers read before it.
     */
    public ArrayList<RdsComputerData> parseJSON(JSONObject jsonObject) {
        ArrayList<RdsComputerData> list = new ArrayList<>();
        // A thrown exception skips every later entry, for example when "computers" is missing or
        // an entry is not an object. The list built so far is still returned, and it is empty when
        // nothing was read.
        try {
            JSONArray computers = jsonObject.getJSONArray("computers");
            for (int i = 0; i < computers.length(); i++) {
                JSONObject computer = computers.getJSONObject(i);
                RdsComputerData data = new RdsComputerData();
                data.resourceId = computer.optString("resource_id");
                // Falls back to resource_id when rc_resource_id is absent. The id is empty only if
                // both keys are missing.
                data.rcResourceId = computer.optString("rc_resource_id", data.resourceId);
                data.resourceName = computer.optString("resource_name", "--");
                data.domainNetbiosName = computer.optString("domain_netbios_name", "--");
                data.branchOfficeName = computer.optString("branch_office_name", "--");
                // This field has no default, so an absent key gives an empty string rather than
                // "--". The same holds for os_platform_name, installation_status and remarks_args.
                data.osPlatform = computer.optString("os_platform");
                data.osPlatformName = computer.optString("os_platform_name");
                data.osName = computer.optString("os_name", "--");
                data.osVersion = computer.optString("os_version", "--");
                data.servicePack = computer.optString("service_pack", "--");
                data.ipAddress = computer.optString("ip_address", "--");
                data.macAddress = computer.optString("mac_address", "--");
                data.agentVersion = computer.optString("agent_version", "--");
                data.agentLastContactTime = Utilities.convertStringToTimeStamp(computer.optString("agent_last_contact_time"));
                data.agentLoggedOnUsers = computer.optString("agent_logged_on_users", "--");
                data.loginId = computer.optString("login_id", "--");
                data.installationStatus = computer.optString("installation_status");
                data.meetingStartupTime = Utilities.convertStringToTimeStamp(computer.optString("meeting_startup_time"));
                data.meetingRequestTime = Utilities.convertStringToTimeStamp(computer.optString("meeting_request_time"));
                data.rcRemarks = computer.optString("rc_remarks", "--");
                data.remarksArgs = computer.optString("remarks_args");
                data.computerLiveStatus = Enums.setComputerStatus(computer.optString("computer_live_status"));
                String meetingStatus = computer.optString("meeting_status");
                // Compares case-insensitively against both the status's value and its constant
                // name. The loop keeps going after a hit, so when several statuses match, the last
                // one in declaration order wins.
                for (Enums.RdsConnectionStatus status : Enums.RdsConnectionStatus.values()) {
                    if (status.value.equalsIgnoreCase(meetingStatus) || status.name().equalsIgnoreCase(meetingStatus)) {
                        data.statusId = status;
                    }
                }
                list.add(data);
            }
        } catch (Exception e) {
            Log.e("ParseErr-RdsComputerData", e.toString());
        }
        return list;
    }
}
