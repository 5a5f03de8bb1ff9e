/*
 * Classifies an Ember API reply as success or error and keeps the parsed JSON, error code and
 * message in public fields for the caller. A reply is an error when it carries either the
 * camelCase or the snake_case error keys, and a success otherwise. The list variant first tries
 * the body as a JSON array and wraps it under customers, falling back to the object parse when
 * that fails.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmberReqRespHandler {

    public boolean isSuccess = false;
    public String errorCode = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode;
    public String errorMsg = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.message;
    public JSONObject messageResponse = new JSONObject();

    public void parseJSON(String response_string){
        try{
            messageResponse = new JSONObject(response_string);
            // The camelCase keys are checked first. If only one key of a pair is present, the
            // other falls back to the internal error code or message.
            if(messageResponse.has("errorCode") || messageResponse.has("errorMsg")){
                isSuccess = false;
                errorCode = messageResponse.optString("errorCode",Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode);
                errorMsg = messageResponse.optString("errorMsg",Error.ErrorObject.EMBER_API_INTERNAL_ERROR.message);
            } else if(messageResponse.has("error_code") || messageResponse.has("error_description")){
                isSuccess = false;
                errorCode = messageResponse.optString("error_code",Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode);
                errorMsg = messageResponse.optString("error_description",Error.ErrorObject.EMBER_API_INTERNAL_ERROR.message);
            } else {
                // Any JSON object without error keys counts as success, even an empty one.
                isSuccess = true;
            }
        } catch (JSONException e) {
            // Reached when the body is not a JSON object, for example a bare array. The fields go
            // back to the internal error.
            isSuccess = false;
            errorCode = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode;
            errorMsg = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.message;
            Log.d("Err-EmberReqResp",e.toString());
        }
    }

    public void parseJSON(String response_string, boolean isListResponse){
        if(isListResponse){
            try{
                // For example, an array body becomes a messageResponse with the array under
                // customers. An error object is not an array, so it goes to the object parse and
                // its error keys are still read.
                JSONArray responseArray = new JSONArray(response_string);
                JSONObject response_json = new JSONObject();
                response_json.put("customers", responseArray);
                this.isSuccess = true;
                this.messageResponse = response_json;
            } catch (JSONException e) {
                parseJSON(response_string);
            }
        } else {
            parseJSON(response_string);
        }
    }
}
