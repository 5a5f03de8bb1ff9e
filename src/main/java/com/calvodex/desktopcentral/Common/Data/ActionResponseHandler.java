/*
 * Turns the raw body of an action request into a success flag, a response code and a JSON message,
 * which callers read from the public fields after parseJSON. MDM actions are judged first by HTTP
 * status and then by the body. Other actions are judged by the body's status text, with the
 * request URL choosing the success code. The fields start as failed with the Ember internal error
 * code and are overwritten in place by each parse.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionResponseHandler {

    public boolean isSuccess = false;
    public JSONObject messageResponse = new JSONObject();
    public String responseCode = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode;

    /**
     * Status 202 counts as success without reading the body, which is wrapped as a plain string,
     * so an empty or non-JSON 202 body still succeeds. Any other status needs a JSON body, and 200
     * succeeds only when status is exactly Success, case included.
     */
    private void parseMDMResponse(int statusCode,String response){
        try {
            if(statusCode == 202){
                this.isSuccess = true;
                this.responseCode = Error.ErrorObject.MDM_ACTION_SUCCESS.errorCode;
                this.messageResponse = new JSONObject();
                this.messageResponse.put("is_success",this.isSuccess);
                this.messageResponse.put("status_code",statusCode);
                this.messageResponse.put("response",response);
            } else {
                this.messageResponse = new JSONObject(response);
                if(statusCode == 200 &&
                        this.messageResponse.optString("status").equals("Success")) {
                    this.isSuccess = true;
                    this.messageResponse.put("status_code",statusCode);
                    this.messageResponse.put("is_success",this.isSuccess);
                    this.responseCode = Error.ErrorObject.MDM_ACTION_SUCCESS.errorCode;
                } else {
                    this.isSuccess = false;
                    this.messageResponse.put("status_code",statusCode);
                    this.messageResponse.put("is_success",this.isSuccess);
                    // The failure code is looked up in the snake_case keys first, then in the
                    // camelCase ones, and otherwise falls back to the MDM server error. If only
                    // the description key is present, optString supplies the fallback code. For
                    // example, status 400 with an errorCode of E100 gives responseCode E100.
                    if (this.messageResponse.has("error_code") || this.messageResponse.has("error_description")){
                        this.responseCode = this.messageResponse.optString("error_code", Error.ErrorObject.MDM_SERVER_ERROR.errorCode);
                    }else if (this.messageResponse.has("errorCode") || this.messageResponse.has("errorMsg")){
                        this.responseCode = this.messageResponse.optString("errorCode", Error.ErrorObject.MDM_SERVER_ERROR.errorCode);
                    } else{
                        responseCode = Error.ErrorObject.MDM_SERVER_ERROR.errorCode;
                    }
                }
            }
        } catch (Exception e) {
            // Reached when a non-202 body is not JSON, among other failures, and reports the
            // server error.
            this.isSuccess = false;
            this.responseCode = Error.ErrorObject.MDM_SERVER_ERROR.errorCode;
            Log.d("Err-MDMActionResp", e.toString());
        }
    }

    /**
     * The url is used only on the non-MDM path, to tell which action succeeded, and statusCode
     * only on the MDM path.
     */
    public void parseJSON(String response_string, String url,boolean isMDMAction,int statusCode) {
        if(isMDMAction){
            parseMDMResponse(statusCode,response_string);
        } else {
            try {
                this.messageResponse = new JSONObject(response_string);
                // The branches are tried in order and the first match wins. Only this first status
                // test ignores case.
                if (this.messageResponse.optString("status").equalsIgnoreCase("success")) {
                    this.isSuccess = true;
                    // Substring tests on the URL choose the success code, with trash/empty checked
                    // before trash/delete.
                    if (url.contains("suspend")) { // if successfully suspended
                        this.responseCode = Error.ErrorObject.CONFIG_SUSPEND_SUCCESS.errorCode;
                    } else if (url.contains("moveToTrash")) {
                        this.responseCode = Error.ErrorObject.CONFIG_MOVETOTRASH_SUCCESS.errorCode;
                    } else if (url.contains("trash/empty")) {
                        this.responseCode = Error.ErrorObject.CONFIG_EMPTYTRASH_SUCCESS.errorCode;
                    } else if (url.contains("trash/delete")) {
                        this.responseCode = Error.ErrorObject.CONFIG_DELETE_SUCCESS.errorCode;
                    }
                } else if (this.messageResponse.optString("status").equals("Resumed")) {
                    this.isSuccess = true;
                    this.responseCode = Error.ErrorObject.CONFIG_RESUME_SUCCESS.errorCode;

                } else if (this.messageResponse.optString("templateName").contains("_Template")) {
                    // Decided by the templateName field, not by status, so any body whose template
                    // name contains _Template counts as a successful save as template.
                    this.isSuccess = true;
                    this.responseCode = Error.ErrorObject.CONFIG_SAVEASTEMPLATE_SUCCESS.errorCode;

                } else if (this.messageResponse.optString("status").contains("restored successfully")) {
                    this.isSuccess = true;
                    this.responseCode = Error.ErrorObject.CONFIG_RESTORE_SUCCESS.errorCode;
                } else if (messageResponse.optString("status").equals("Deployed success") && (url.contains("deploy"))) {
                    // Needs both the exact status text and a URL containing deploy.
                    this.isSuccess = true;
                    this.responseCode = Error.ErrorObject.CONFIG_DEPLOY_SUCCESS.errorCode;
                } else if (this.messageResponse.has("errorCode") || this.messageResponse.has("errorMsg")){
                    // Unlike the MDM path, the camelCase error keys are checked here before the
                    // snake_case ones.
                    this.isSuccess = false;
                    this.responseCode = this.messageResponse.optString("errorCode", Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode);
                } else if (messageResponse.has("error_code") || this.messageResponse.has("error_description")){
                    this.isSuccess = false;
                    this.responseCode = this.messageResponse.optString("error_code", Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode);
                }else{
                    this.isSuccess = false;
                    this.responseCode = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode;
                }
            } catch (JSONException e) {
                // A body that is not a JSON object ends here as an internal error.
                this.isSuccess = false;
                this.responseCode = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode;
                Log.d("Err-ConfigActionResp", e.toString());
            }
        }

    }
}
