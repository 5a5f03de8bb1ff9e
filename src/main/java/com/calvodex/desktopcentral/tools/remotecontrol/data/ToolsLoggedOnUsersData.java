/*
 * Reads the user names under computer.users_list into userList and pairs each one with the same
 * user drawable in userImage, so the two lists stay the same length and aligned by index. Errors
 * are logged, and the lists keep whatever was added before the failure.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.data;

import com.calvodex.desktopcentral.R;
import com.zoho.assist.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolsLoggedOnUsersData implements Serializable {

    /**
     * Repeated parseJSON calls append rather than replace, so parsing into the same instance twice
     * duplicates entries.
     */
    public ArrayList<String> userList = new ArrayList<>();
    public ArrayList<Integer> userImage = new ArrayList<>();

    public ToolsLoggedOnUsersData parseJSON(JSONObject obj) {
        try {
            JSONObject jsonObject = obj.getJSONObject("computer");

            JSONArray jsonArray = jsonObject.getJSONArray("users_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                userList.add(jsonArray.getString(i));
                userImage.add(R.drawable.user);
            }
        } catch (Exception e) {
            Log.e("ParseErr-ToolsLogOnUsers", e.toString());
        }

        return this;
    }
}
