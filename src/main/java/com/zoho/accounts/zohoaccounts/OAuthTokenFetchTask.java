/*
 * Exchanges an authorization code for OAuth tokens on a background thread and reports the outcome
 * to the ResultReceiver carried by the activity's intent. doInBackground posts the code, rt_hash
 * and client secret, and stores location metadata from a response header. It then fetches user
 * info and saves the current user, user, access token, refresh token and client secret through
 * IAMOAuth2SDK. It returns the access token on success, or null with errorCause set, and
 * onPostExecute turns that into a status bundle.
 */
package com.zoho.accounts.zohoaccounts;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Base64;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Async class to fetch oauth token from server
 */
class OAuthTokenFetchTask extends AsyncTask<String, String, String> {

  private Activity mActivity=null;

  /**
   * Subtracted from the computed expiry so a stored token counts as expired three minutes early;
   * with expires_in of 3,600,000 the stored expiry is now plus 3,420,000.
   */
  private static final int CUT_OFF_FOR_ACCESSTOKEN_EXPIRY = 1000 * 60 * 3; //3mins Before

  private static final String TAG = "OAUTH-Token-Fetch";
  /**
   * Error Reason
   */
  private String errorCause=null;

  /**
   * Constructor to initialise the context
   * @param activity activity
   */
  public OAuthTokenFetchTask(Activity activity){
    this.mActivity=activity;
  }

  @Override
  protected String doInBackground(String... params) {
    String authToken = null;

    try {
      IAMOAuth2SDK iamUtil = IAMOAuth2SDK.getInstance(mActivity);
      String scopeString = iamUtil.getInitialScopes();

      // Needs at least five params: [0] code, [1] rt_hash, [2] client secret, with [3] and [4]
      // passed to fetchUserInfo and [4] also choosing the token URL; fewer params throw here and
      // end in the catch block.
      String postData = "client_id="+ Util.getClientID(mActivity)+"&redirect_uri=" + URLUtils.getRedirectURL(mActivity) + "&client_secret=" + params[2] + "&code=" + params[0] + "&grant_type=authorization_code&rt_hash=" + params[1];
      String url = URLUtils.getIAMOAuthTokenURL(params[4]);
      NetworkingUtil.Response res = NetworkingUtil.connectToPOSTData(url, postData);

      JSONObject response = new JSONObject(res.getResponse());

      Map<String,List<String>> header = res.getHeader();
      // Runs before the token fields are checked, so location metadata is stored even for an error
      // response; a missing header makes get return null, and the resulting exception lands in the
      // catch block with a null token.
      String locationMetaDecoded = new String(Base64.decode(header.get(IAMConstants.KEY_LOCATION_META).get(0), Base64.DEFAULT));
      iamUtil.setLocationMeta(new JSONArray(locationMetaDecoded));
      if(response.has(IAMConstants.JSON_ACCESS_TOKEN) &&  response.has(IAMConstants.JSON_REFERSH_TOKEN))
      {
        // A later exception in this block clears this token before it reaches
        // onPostExecute.
        authToken =  response.getString(IAMConstants.JSON_ACCESS_TOKEN);
        // storing the access,refresh tokens and user info
        UserData user = iamUtil.fetchUserInfo(authToken, params[3], params[4]);

        // setting current user id
        iamUtil.setCurrentUser(user.getZuid());

        // stores user to local storage, But scopes are not saved anywhere
        iamUtil.addUser(user);

        // stores access token
        iamUtil.addAccessToken(user.getZuid(), scopeString, authToken, System.currentTimeMillis() + response.getLong(IAMConstants.JSON_EXPIRES_IN) - CUT_OFF_FOR_ACCESSTOKEN_EXPIRY);

        // stores refresh token
        iamUtil.setRefreshToken(user.getZuid(), response.getString(IAMConstants.JSON_REFERSH_TOKEN), scopeString);

        // sets client secret for all session of the user
        iamUtil.setClientSecret(user.getZuid(), params[2]);
      }else {
        Log.e("error response from Server"+ response.toString());
        errorCause = response.has(IAMConstants.JSON_ERROR) ? response.getString(IAMConstants.JSON_ERROR) : response.toString();
      }

    } catch (Exception e) {
      android.util.Log.e(TAG, "error in getting oauth token", e);
      errorCause = e.getMessage();
      authToken = null;
    }
    return authToken;
  }

  @Override
  protected void onPostExecute(String authToken) {
    try {
      // If the intent has no extras, getExtras() is null and the exception is only printed, so no
      // result is sent.
      ResultReceiver receiver = (ResultReceiver) mActivity.getIntent().getExtras().get(IAMConstants.EXTRAS_CALLBACK);
      if(receiver != null) {
        Bundle resultData = new Bundle();
        resultData.putString(IAMConstants.EXTRAS_TOKEN, authToken);
        // Status is true only for a non-null token, and the error entry is added only on failure.
        resultData.putBoolean(IAMConstants.EXTRAS_STATUS,authToken != null);
        if(authToken == null){
          resultData.putString(IAMConstants.EXTRAS_ERROR,errorCause);
        }
        receiver.send(IAMConstants.IAM_AUTH_RESPONSE_ID, resultData);
      }
    }catch (Exception e){
      e.printStackTrace();
    }

  }
}
