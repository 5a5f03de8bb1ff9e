/*
 * Reads the reply to a demo request form and sets status to Success only when the reply's message
 * equals the expected confirmation text; otherwise status stays failure. On success it also parses
 * the nested data and reads its ID, logging any error instead of throwing.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class DemoRequestFormResponse
{
    private final String statusValue = "Data Added Successfully";
    public JSONObject messageResponse;
    public String status;

    public DemoRequestFormResponse() {
        this.messageResponse = new JSONObject();
        this.status = "failure";
    }

    private void trackCreatorId(JSONObject messageResponse){
        try {
            if (messageResponse.has("data")){
                // getString returns the value as text, so data may be either a nested object or a
                // JSON-encoded string, and both are parsed here.
                JSONObject data = new JSONObject(messageResponse.getString("data"));
                if (data.has("ID")){
                    HashMap<String,String> additionalDetails = new HashMap<>();
                    additionalDetails.put("creatorId",data.getString("ID"));
                    additionalDetails.put("response",data.toString());
                }
            }
        } catch (Exception e) {
            Log.d("DemoRequestFormHandler","creatorIdException: "+e.getStackTrace().toString());
        }
    }

    public void parseJSONForDemoFormResponse(String response){
        try{
            // A response that is not JSON is caught and leaves status as failure.
            JSONObject messageResponse = new JSONObject(response);
            if (messageResponse.has("message") &&
                    messageResponse.getString("message").equals(statusValue)){
                this.status = "Success";
                trackCreatorId(messageResponse);
            }
        }catch (Exception e){
            Log.d("DemoRequestFormHandler","response: "+e.getStackTrace().toString());
        }
    }
}
