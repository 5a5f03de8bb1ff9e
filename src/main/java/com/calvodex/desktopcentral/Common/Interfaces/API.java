/*
 * Callback pair through which NetworkConnection hands back either the response JSON or an
 * ErrorObject.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;

import org.json.JSONObject;

/**
 * Result callback of NetworkConnection's requests.
 */
public interface API {

    void success(JSONObject response);

    void error(ErrorObject errorObject);
}
