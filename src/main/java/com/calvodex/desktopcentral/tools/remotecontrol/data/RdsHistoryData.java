/*
 * Holds one remote control session and builds lists of them from the server's JSON; parseJSON
 * returns new instances and leaves its receiver untouched. Start and end arrive as numbers. They
 * are turned into display text, a full and a short duration, and a raw span in milliseconds.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.data;

import com.calvodex.desktopcentral.Common.Utilities;
import com.zoho.assist.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One remote control session of the history: who viewed which computer, when and for how long.
 * userConfirmationStatus holds the name of the string resource that describes the user's answer,
 * or "--".
 */
public class RdsHistoryData implements Serializable {

    public String connectionId, computerName, domainNetbiosName, logonUserName, viewerIp;
    public String startTime, endTime, duration, shortDuration, userConfirmationStatus;
    /** End minus start in milliseconds; negative while the session has no end time. */
    public long timeDuration;

    /**
     * Reads the "history" array of remotecontrol/history. A bad entry ends the list with the
     * sessions read before it.
     */
    public ArrayList<RdsHistoryData> parseJSON(JSONObject jsonObject) {
        ArrayList<RdsHistoryData> list = new ArrayList<>();
        try {
            JSONArray history = jsonObject.getJSONArray("history");
            for (int i = 0; i < history.length(); i++) {
                JSONObject session = history.getJSONObject(i);
                RdsHistoryData data = new RdsHistoryData();
                // optLong gives 0 for a missing key, so a session without end_time has end 0.
                long start = session.optLong("start_time");
                long end = session.optLong("end_time");
                data.connectionId = session.optString("connection_id", "--");
                data.computerName = session.optString("computer_name", "--");
                data.domainNetbiosName = session.optString("domain_netbios_name", "--");
                data.logonUserName = session.optString("logon_user_name", "--");
                data.viewerIp = session.optString("viewer_ip", "--");
                data.userConfirmationStatus = session.optString("user_confirmation_status", "--");
                data.startTime = Utilities.timeStampConversion(start);
                data.endTime = Utilities.timeStampConversion(end);
                // For start 1000 and end 61000 this gives 60000. With end 0 it gives -1 instead of
                // a large negative span.
                data.timeDuration = end > 0 ? end - start : -1;
                data.duration = Utilities.timeDifference(start, end);
                data.shortDuration = Utilities.shortTimeDifference(start, end);
                list.add(data);
            }
        } catch (Exception e) {
            Log.e("ParseErr-RdsHistoryData", e.toString());
        }
        return list;
    }
}
