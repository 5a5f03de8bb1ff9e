/*
 * Parses a raw response string into three public fields that callers read afterwards: status,
 * messageResponse and errorCode. The two-argument parseJSON chooses between the enveloped form and
 * the MDM form. Text that cannot be parsed leaves status "error" with the invalid-response code.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The envelope of the server's REST answers: "status" is "success" or "error", the payload is
 * "message_response" and a failure carries "error_code". MDM answers have no envelope: the whole
 * object is the payload unless it carries an error code.
 */
public class HeaderMessage {

    /**
     * These defaults stand until parseJSON sets them, so an unparsed object reports failure with
     * the unknown-error code.
     */
    public String status = "error";
    public JSONObject messageResponse = new JSONObject();
    public String errorCode = Error.ErrorObject.UNKNOWN_ERROR.errorCode;

    public void parseJSON(String response) {
        parseJSON(response, false);
    }

    public void parseJSON(String response, boolean isMDMApi) {
        try {
            JSONObject json = new JSONObject(response);
            if (isMDMApi) {
                messageResponse = json;
                // Either spelling of the key marks failure, and error_code wins when both are
                // present. messageResponse still holds the whole object.
                if (json.has("error_code") || json.has("errorCode")) {
                    status = "error";
                    errorCode = json.has("error_code") ? json.optString("error_code") : json.optString("errorCode");
                } else {
                    status = "success";
                }
            } else {
                status = json.optString("status", "error");
                JSONObject payload = json.optJSONObject("message_response");
                messageResponse = payload == null ? new JSONObject() : payload;
                // A missing error_code keeps the earlier value, so a fresh object reporting
                // "success" still carries the unknown-error code.
                errorCode = json.optString("error_code", errorCode);
            }
        } catch (JSONException | NullPointerException e) {
            status = "error";
            errorCode = Error.ErrorObject.INVALID_RESPONSE_FROM_SERVER.errorCode;
            Log.d("Err-HeaderMessage", String.valueOf(e));
        }
    }
}
