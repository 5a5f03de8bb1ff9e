/*
 * Builds the HTTPS request URLs, and one JSON body, that the app sends to its backend services,
 * using values saved through PreferencesUtil. The five header methods each form a host from a
 * fixed service label and the stored domain from getDclBd, with the getDclPfx value and a hyphen
 * in front when isPrefixNeeded is true. The endpoint methods add a path and query to one of those
 * headers, usually with the stored auth token. Most methods swap a null Context for the
 * application context before reading preferences, so callers may pass null.
 */
package com.zoho.assist.constants;

import android.content.Context;
import android.os.Build;

import com.zoho.assist.MyApplication;
import com.zoho.assist.model.MyComputer;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.PreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateUrls {

    /**
     * Service labels used as the first part of each host name; every header method joins one of
     * these to the stored domain.
     */
    static final String ZOHO_ACCOUNTS_URL = "accounts";
    static final String ZOHO_CONTACTS_URL = "contacts";
    static final String ZOHO_MEETING_URL = "meeting";
    static final String ZOHO_JOIN_URL = "join";
    static final String JPROXY_URL = "jproxy";

    /**
     * Checks the guest email before it is sent as the customer parameter: a local part from a
     * broad set of characters, one '@', then dot-separated groups of letters, digits and hyphens.
     */
    private static final String EMAIL_PATTERN =
            "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";
    public static Pattern pattern = Pattern.compile(EMAIL_PATTERN);

    /**
     * A fixed sign-in URL with no Context or preference lookup, so it does not follow the stored
     * prefix and domain used by the header methods.
     */
    public static String getLoginUrl() {
        return "https://accounts.zoho.com/login?scopes=JProxy/jmobileapi,ZohoMeeting/meetingapi,ZohoMeeting/assistapi,ZohoAssist/assistapi,ZohoContacts/photoapi&" +
                "override_css=false&ticket_cookiename=IAMAGENTTICKET&token_cookiename=IAMAUTHTOKEN&hide_fp=false&hide_signup=false&hide_remember=true&serviceurl=https" +
                "://jproxy.zoho.com/iam/nauth&getticket=true&hidegsignup=false";
    }

    public static String getMeetingUrlHeader(Context context) {
        if(context==null)
            context = MyApplication.getContext();

        if(PreferencesUtil.isPrefixNeeded(context)){
            return "https://"+PreferencesUtil.getDclPfx(context)+"-"+ ZOHO_MEETING_URL +"."+PreferencesUtil
                    .getDclBd(context)+"/";
        }
        return "https://"+ ZOHO_MEETING_URL +"."+PreferencesUtil.getDclBd(context)+"/";
    }

    public static String getJoinUrlHeader(Context context) {
        if(context==null)
            context = MyApplication.getContext();

        if(PreferencesUtil.isPrefixNeeded(context)){
            return "https://"+PreferencesUtil.getDclPfx(context)+"-"+ ZOHO_JOIN_URL +"."+PreferencesUtil
                    .getDclBd(context)+"/";
        }
        return "https://"+ ZOHO_JOIN_URL +"."+PreferencesUtil.getDclBd(context)+"/";
    }

    public static String getJproxyUrlHeader(Context context) {
        if(context==null)
            context = MyApplication.getContext();

        if(PreferencesUtil.isPrefixNeeded(context)){
            return "https://"+PreferencesUtil.getDclPfx(context)+"-"+ JPROXY_URL +"."+PreferencesUtil.getDclBd(context)+"/";
        }
        return "https://"+ JPROXY_URL +"."+PreferencesUtil.getDclBd(context)+"/";
    }

    public static String getContactsUrlHeader(Context context) {
        if(context==null)
            context = MyApplication.getContext();

        if(PreferencesUtil.isPrefixNeeded(context)){
            return "https://"+PreferencesUtil.getDclPfx(context)+"-"+ ZOHO_CONTACTS_URL +"."+PreferencesUtil
                    .getDclBd(context)+"/";
        }
        return "https://"+ ZOHO_CONTACTS_URL +"."+PreferencesUtil.getDclBd(context)+"/";
    }

    public static String getAccountsUrlHeader(Context context) {
        if(context==null)
            context = MyApplication.getContext();

        if(PreferencesUtil.isPrefixNeeded(context)){
            return "https://"+PreferencesUtil.getDclPfx(context)+"-"+ ZOHO_ACCOUNTS_URL +"."+PreferencesUtil
                    .getDclBd(context)+"/";
        }
        return "https://"+ ZOHO_ACCOUNTS_URL +"."+PreferencesUtil.getDclBd(context)+"/";
    }

    /**
     * Has no null-Context fallback of its own. getJproxyUrlHeader replaces a null Context, but the
     * token and zuid lookups here still receive the caller's original value.
     */
    public static String getAuthtokenCheckUrl(Context context) {
        return getJproxyUrlHeader(context)+"iam/validate?authtoken="+PreferencesUtil.getAuthToken(context)+"&zuid="+
                PreferencesUtil.getZuid(context);
    }

    public static String getAuthenticatedSession(Context context) {
        if(context==null)
            context = MyApplication.getContext();

        return getMeetingUrlHeader(context)+"api/v1/session?authtoken="+PreferencesUtil.getAuthToken(context);
    }

    /**
     * Builds the guest session URL. The customer parameter is added only when the stored guest
     * email matches the pattern, so an address that does not match still yields a usable URL
     * without it.
     */
    public static String getUnAuthenticatedSession(Context context) {
        if(context==null)
            context = MyApplication.getContext();

        String emailId = PreferencesUtil.getGuestEmailId(context);
        String url = getMeetingUrlHeader(context)+"api/v1/session?src=ANDROID";
        Matcher matcher = pattern.matcher(emailId);
        try {
            // UTF-8 support is required of every Java runtime, so the catch branch is a formality
            // that falls back to the URL without the customer parameter.
            return (matcher.matches())?url+"&customer="+URLEncoder.encode(emailId, "UTF-8") : url;
        } catch (UnsupportedEncodingException e) {
            Log.e("GenerateUrls", "RDS Core Exception", e);
            return url;
        }
    }

    /**
     * Passes an empty session id, which the overload below treats as absent, so the subject gets
     * no SessionId part.
     */
    public static ArrayList<String> getFeedbackUrls(Context context, String email, String rate, String message) throws Exception {
        if(context==null)
            context = MyApplication.getContext();

        return getFeedbackUrls(context,"",email,rate,message);
    }

    /**
     * Returns a list holding one encoded feedback URL, or an empty list when encoding fails. The
     * auth token is added only for a signed-in user.
     */
    public static ArrayList<String> getFeedbackUrls(Context context, String sessionId, String email, String rate, String message) throws Exception {
        if(context==null)
            context = MyApplication.getContext();

        // For example, rate "4" gives "Session Rating:: 4/5 : ". App version, device name and
        // Android version are then joined into the subject with " : ".
        String rating = "Session Rating:: "+rate+"/5 : ";
        String subject = "Feedback from Zoho Assist - Android App - " + rating + "v" + GeneralUtils.getAppVersionName(context) + " : " + GeneralUtils.getDeviceName() + " : " + GeneralUtils.getAndroidVersion();

        // A null or empty session id leaves the subject unchanged.
        if (sessionId != null && sessionId.length()>0){
            subject = subject + " : SessionId : " + sessionId;
        }
        Log.d("Feedback",subject);
        ArrayList<String> urlArray = new ArrayList<>();
        try {
            // Each user-supplied value is encoded on its own so that characters such as '&' or '='
            // in the message cannot split the query.
            String url = getJproxyUrlHeader(context)+"assist/feedback_assist?from="+
                    URLEncoder.encode(email, "UTF-8") +"&subject="+ URLEncoder.encode(subject, "UTF-8") +
                    "&message="+URLEncoder.encode(message, "UTF-8") +"&model="+ URLEncoder.encode(GeneralUtils.getDeviceName(), "UTF-8") +"&osversion="+
                    URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
            if (GeneralUtils.isSignedIn(context)){
                url = url +"&authtoken="+PreferencesUtil.getAuthToken(context);
            }
            // URLEncoder turns spaces into '+', and this swaps them for "%20". A literal plus sign
            // was already encoded as "%2B", so this change does not affect it.
            urlArray.add(url.replace("+", "%20"));
        } catch (UnsupportedEncodingException e) {
            Log.e("GenerateUrls", "RDS Core Exception", e);
        }
        return urlArray;
    }

    /**
     * Asks for up to 200 computers starting at index 1, in one request.
     */
    public static String getMyComputers(Context context) {
        if(context==null)
            context = MyApplication.getContext();

        return getMeetingUrlHeader(context)+"api/v1/unattended_computer?index=1&count=200&all=true&authtoken="+PreferencesUtil.getAuthToken(context);
    }

    /**
     * The session key is appended as it is, without encoding.
     */
    public static String getSharingUrl(Context context, String sessionKey) {
        if(context==null)
            context = MyApplication.getContext();

        return getMeetingUrlHeader(context)+"join?key="+sessionKey;
    }

    /**
     * Goes to the accounts host, not the meeting host, and uses the upper-case AUTHTOKEN parameter
     * name.
     */
    public static String deleteAuthToken(Context context){
        if(context==null)
            context = MyApplication.getContext();

        return getAccountsUrlHeader(context)+"apiauthtoken/delete?AUTHTOKEN="+PreferencesUtil.getAuthToken(context);
    }

    /**
     * Has the same path as the list request but no paging parameters; getEditComputerJson supplies
     * the body that goes with it.
     */
    public static String getEditComputerUrl(Context context) {
        if(context==null)
            context = MyApplication.getContext();

        return getMeetingUrlHeader(context)+"api/v1/unattended_computer?authtoken="+PreferencesUtil.getAuthToken(context);
    }

    public static String getDeleteComputerUrl(Context context, String urs_key) {
        if(context==null)
            context = MyApplication.getContext();

        return getMeetingUrlHeader(context)+"api/v1/unattended_computer?urs_key="+urs_key+"&authtoken="+
                PreferencesUtil.getAuthToken(context);
    }

    /**
     * Builds the body with the computer key and nickname. String.valueOf turns a null nickname
     * into the text "null" rather than leaving it out. The Context is not used after the null
     * check.
     */
    public static JSONObject getEditComputerJson(MyComputer myComputer, Context context) throws JSONException {
        if(context==null)
            context = MyApplication.getContext();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("urs_key", String.valueOf(myComputer.getKey()));
        jsonObject.put("nick_name", String.valueOf(myComputer.getNickName()));

        return jsonObject;
    }


    /**
     * Thumbnail of the signed-in user's picture, chosen by the stored zuid.
     */
    public static String profilePictureUrl(Context context) {
        if(context==null)
            context = MyApplication.getContext();

        return getContactsUrlHeader(context)+"file/download?t=user&fs=thumb&ID="+PreferencesUtil.getZuid(context)+"&authtoken="+PreferencesUtil.getAuthToken(context);
    }

    /**
     * Takes the token as an argument rather than from preferences, so it can be used before one is
     * stored; getProfileInfo below does the same.
     */
    public static String getUserPlan(Context context,String authToken) {
        if(context==null)
            context = MyApplication.getContext();

        return getMeetingUrlHeader(context)+"api/private/json/meetings/getUserDetails?authtoken="+authToken;
    }

    public static String getProfileInfo(Context context,String authToken) {
        if(context==null)
            context = MyApplication.getContext();

        return getJproxyUrlHeader(context)+"iam/userprofile?authtoken="+authToken;
    }

    /**
     * Requests a session for one unattended computer, chosen by the urs_key given in computer_id.
     */
    public static String getSessionKeyForURS(Context context,String urs_key) {
        if(context==null)
            context = MyApplication.getContext();

        return getMeetingUrlHeader(context)+"api/v1/session?src=ANDROID&authtoken="+PreferencesUtil.getAuthToken(context)+"&computer_id="+urs_key;
    }
}
