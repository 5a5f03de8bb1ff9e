/*
 * Maps an action's request path to the success ErrorObject shown after it; messageResponse is not
 * read. The path is lower-cased and tested with contains in a fixed order, and a path that matches
 * nothing gets the shutdown message.
 */
package com.calvodex.desktopcentral.Common.Data;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;

import org.json.JSONObject;

/**
 * Picks the success message shown after an action request, from the path it was posted to.
 */
public class PostActionResponse {

    public ErrorObject parseJSON(JSONObject messageResponse, String res) {
        // A null path becomes "", which matches no test and falls through to the shutdown message.
        String path = res == null ? "" : res.toLowerCase();
        // The order matters because some keys contain others. "uninstallagent" contains
        // "installagent", so it is tested first, and "unapprove" comes before "approve" for the
        // same reason.
        if (path.contains("uninstallagent")) {
            return ErrorObject.UN_INSTALLATION_SUCCESS;
        } else if (path.contains("installagent")) {
            return ErrorObject.INSTALLATION_SUCCESS;
        } else if (path.contains("removecomputer")) {
            return ErrorObject.REMOVE_COMPUTER_SUCCESS;
        } else if (path.contains("installpatch")) {
            return ErrorObject.PATCHES_DEPLOY_SUCCESS;
        } else if (path.contains("unapprove")) {
            return ErrorObject.PATCH_UNAPPROVE_SUCCESS;
        } else if (path.contains("approve")) {
            return ErrorObject.PATCH_APPROVE_SUCCESS;
        } else if (path.contains("decline")) {
            return ErrorObject.DECLINE_SUCCESS;
        } else if (path.contains("download")) {
            return ErrorObject.DOWNLOAD_SUCCESS;
        } else if (path.contains("updatedb")) {
            return ErrorObject.UPDATE_DB_SUCCESS;
        } else if (path.contains("remotecontrol/settings")) {
            return ErrorObject.RDS_SETTINGS_SAVED_SUCCESSFULLY;
        } else if (path.contains("wakeonlan")) {
            return ErrorObject.TOOLS_WOL_INIT_SUCCESS;
        } else if (path.contains("scan")) {
            return ErrorObject.SCAN_SUCCESS;
        }
        return ErrorObject.TOOLS_SHUTDOWN_INIT_SUCCESS;
    }
}
