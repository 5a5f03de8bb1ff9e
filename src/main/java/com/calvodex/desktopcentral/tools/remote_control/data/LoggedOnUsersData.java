/*
 * Turns the "users_list" array inside a response's "computer" object into a list of user names,
 * and adds the same user drawable for each name so that both lists keep the same index.
 */
package com.calvodex.desktopcentral.Tools.remote_control.data;

import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoggedOnUsersData implements Serializable {
  public ArrayList<String> userList = new ArrayList<>();
  public ArrayList<Integer> userImage = new ArrayList<Integer>();
  public LoggedOnUsersData ParseJSON(JSONObject messageResponse)
  {
    // The lists are appended to, not cleared, so parsing twice into one instance adds every name
    // again. A missing "computer" object or "users_list" array throws, is caught and printed, and
    // the instance comes back with whatever was added before the failure.
    try {
      JSONObject computer = messageResponse.optJSONObject("computer");
      JSONArray usersList = computer.getJSONArray("users_list");
      for(int i=0;i<usersList.length();i++)
      {
        userList.add(usersList.getString(i));
        userImage.add(R.drawable.user);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this;
  }
}
