/*
 * Turns the "details" array of an Outlook profile configuration JSON into a flat list of display
 * rows for an expandable detail view. parseConfigDetailsJSON reads each array entry into one
 * instance of the class, filling the add-only fields just when the action is ADD, then passes the
 * whole list to getDetailViewListItems. getDetailViewListItems walks the instances in order and
 * appends header rows and key/value rows. The row builder relies on unset fields keeping their
 * declared defaults, and it picks rows using the same action, cached-mode, logon-prompt and
 * connection fields the parser set.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows;

import android.content.res.Resources;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.OutlookProfileAction;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.OutlookProfileAuthType;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.OutlookProfileConnectionType;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.OutlookProfileLogonAuthType;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.YesOrNoOption;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One parsed profile entry; fields keep their declared defaults (empty strings and DEFAULT enum
 * constants) unless the parser overwrites them, which for every field after profileName happens
 * only for the ADD action.
 */
public class OutlookProfileConfigModel implements Serializable {

    private OutlookProfileAction action = OutlookProfileAction.DEFAULT;
    private String profileName = "";
    private YesOrNoOption overwriteProfile = YesOrNoOption.DEFAULT;
    private YesOrNoOption defaultProfile = YesOrNoOption.DEFAULT;
    private String server = "";
    private String userName = "";

    /**
     * An empty value is what hides the exchange section in the row builder, which is why the
     * parser reads it without a fallback: a missing accountName key gives the empty string rather
     * than "-".
     */
    private String exchangeAccount = "";

    private YesOrNoOption useCachedMode = YesOrNoOption.DEFAULT;
    private YesOrNoOption downloadSharedFolder = YesOrNoOption.DEFAULT;
    private YesOrNoOption downloadPublicFolder = YesOrNoOption.DEFAULT;
    /**
     * Empty means no location was sent; the row builder then shows the default store-location text
     * in its place.
     */
    private String fileStoreLoc  = "";
    private YesOrNoOption encryptData = YesOrNoOption.DEFAULT;
    private YesOrNoOption promptLogon = YesOrNoOption.DEFAULT;

    private OutlookProfileLogonAuthType logonAuthType = OutlookProfileLogonAuthType.DEFAULT;
    private OutlookProfileConnectionType connMethod = OutlookProfileConnectionType.DEFAULT;

    /**
     * Kept as a raw boolean rather than a yes/no option, so it is never displayed itself; it only
     * decides whether the proxy URL and principal name rows appear.
     */
    private boolean isHttpConnection = false;
    private String proxyUrl  = "";
    private String principalName  = "";

    private YesOrNoOption onFastNetwork = YesOrNoOption.DEFAULT;
    private YesOrNoOption onSlowNetwork = YesOrNoOption.DEFAULT;
    private OutlookProfileAuthType authType = OutlookProfileAuthType.DEFAULT;

    /**
     * Builds the rows for all profiles in input order, one block per profile, each starting with
     * its own main header, so two profiles repeat the title. The fourth DetailViewListItem
     * argument is true for section headers, which carry an empty value and the title as label.
     * Enum values go through resources.getString, so they are string resource ids; the connection
     * method's value is the one passed as text directly. An empty input list gives an empty
     * result.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<OutlookProfileConfigModel> configModel){
        ArrayList<ConfigDetailsExpListViewModel> detailsList = new ArrayList<>();
        for (int count=0;count<configModel.size();count++){
            OutlookProfileConfigModel currentDetail = configModel.get(count);
            //1. Main Config Header
            detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",resources.getString(R.string.dc_mobileapp_config_outlookProfile_title),"",true)));

            //2. Action
            detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(currentDetail.action.value),
                    resources.getString(R.string.dc_mobileapp_config_action_key),"",false)));

            //3. Profile name (Relevant for both)
            if(currentDetail.action==OutlookProfileAction.DELETE){
                // For DELETE only the profile name follows the action row; an action that is
                // neither DELETE nor ADD gets just the header and action rows.
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(currentDetail.profileName,
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_profileName_key),"",false )));
            }else if(currentDetail.action==OutlookProfileAction.ADD){
                //If user wants to add, then we have to add rest of values
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_profileDetails_title),"",true)));

                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(currentDetail.profileName,
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_profileName_key),"",false )));
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(currentDetail.overwriteProfile.value),
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_profileOverwrite_key),"",false )));
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(currentDetail.defaultProfile.value),
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_defaultProfile_key),"",false )));
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(currentDetail.server,
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_server_key),"",false )));
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(currentDetail.userName,
                        resources.getString(R.string.dc_mobileapp_common_username),"",false )));

                //4. Exchange details (Relevant only if user wants to add)
                if(!currentDetail.exchangeAccount.isEmpty()){
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                            resources.getString(R.string.dc_mobileapp_config_outlookProfile_general_title),"",true)));
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(currentDetail.exchangeAccount,
                            resources.getString(R.string.dc_mobileapp_config_outlookProfile_exAccount_key),"",false )));
                }

                //5. Advanced Options
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_advOptions_title),"",true)));

                //6. Use cached mode and it's value
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(currentDetail.useCachedMode.value),
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_cacheMode_key),"",false )));
                // Shared folder, public folder and store-location rows are shown only with cached
                // mode YES, so with NO or DEFAULT they are left out even though the parser read
                // them.
                if(currentDetail.useCachedMode==YesOrNoOption.YES){
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(currentDetail.downloadSharedFolder.value),
                            resources.getString(R.string.dc_mobileapp_config_outlookProfile_sharedFolders_key),"",false )));
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(currentDetail.downloadPublicFolder.value),
                            resources.getString(R.string.dc_mobileapp_config_outlookProfile_publicFolders_key),"",false )));

                    //7. File store location
                    String storeLoc = currentDetail.fileStoreLoc.isEmpty()?resources.getString(R.string.dc_mobileapp_config_outlookProfile_storeLoc_default_value):currentDetail.fileStoreLoc;
                    // Example: a profile sent without fileLocation has fileStoreLoc equal to "",
                    // so storeLoc becomes the default store-location string rather than a blank
                    // value.
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(storeLoc,
                            resources.getString(R.string.dc_mobileapp_config_outlookProfile_storeLoc_key),"",false )));
                }

                //8. Security Options
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_security_title),"",true)));

                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(currentDetail.encryptData.value),
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_encryptData_key),"",false )));
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(currentDetail.promptLogon.value),
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_loginPrompt_key),"",false )));
                // The logon authentication type row appears only when the logon prompt is YES.
                if(currentDetail.promptLogon==YesOrNoOption.YES){
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(currentDetail.logonAuthType.value),
                            resources.getString(R.string.dc_mobileapp_config_outlookProfile_logonAuth_key),"",false )));
                }

                //9. Accessing Exchange
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_accessExchange_title),"",true)));

                //10. Connection method
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(currentDetail.connMethod.value,
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_conn_key),"",false )));
                // The proxy URL row depends only on the HTTP flag, whatever the connection method,
                // while the principal name below also needs HTTPS; e.g. isHttpConnection true with
                // a non-HTTPS method shows the URL but no principal name.
                if(currentDetail.isHttpConnection){
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(currentDetail.proxyUrl,
                            resources.getString(R.string.dc_mobileapp_config_outlookProfile_proxyUrl_key),"",false )));
                }

                //11. Principal Name (Relevant for HTTPS over HTTP connection)
                if(currentDetail.connMethod== OutlookProfileConnectionType.HTTPS && currentDetail.isHttpConnection){
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(currentDetail.principalName,
                            resources.getString(R.string.dc_mobileapp_config_outlookProfile_principalName_key),"",false )));
                }

                //12. On fast and slow network
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(currentDetail.onFastNetwork.value),
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_fastNetworks_key),"",false )));
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(currentDetail.onSlowNetwork.value),
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_slowNetworks_key),"",false )));

                //13. Auth type
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(currentDetail.authType.value),
                        resources.getString(R.string.dc_mobileapp_config_outlookProfile_authType_key),"",false )));
            }
        }
        return detailsList;
    }

    /**
     * Reads the "details" array and always returns a detail model, even on failure. Any exception,
     * such as a missing "details" key or a non-object entry, is caught and logged, and profiles
     * parsed before it are still rendered, so a bad first entry yields an empty row list. Missing
     * string keys fall back to "-" and missing booleans to false before being mapped to yes/no
     * options.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources r, JSONObject jsonObject) {
        ArrayList<OutlookProfileConfigModel> outlookProfileDetails = new ArrayList<>();
        try {
            JSONArray detailsJSON = jsonObject.getJSONArray("details");
            for (int count=0;count<detailsJSON.length();count++){
                JSONObject currentDetail = detailsJSON.getJSONObject(count);
                OutlookProfileConfigModel currentProfileDetail = new OutlookProfileConfigModel();
                // The action is set first because it decides below whether the remaining keys are
                // read at all.
                currentProfileDetail.action = OutlookProfileAction.setOutlookProfileAction(currentDetail.optString("profileAction","-"));
                currentProfileDetail.profileName = currentDetail.optString("profileName","-");
                // Entries with any other action keep the declared defaults for all later fields,
                // which the row builder never shows for them.
                if(currentProfileDetail.action==OutlookProfileAction.ADD){
                    currentProfileDetail.overwriteProfile = YesOrNoOption.setYesOrNoOption(currentDetail.optBoolean("toOverWrite",false));
                    currentProfileDetail.defaultProfile = YesOrNoOption.setYesOrNoOption(currentDetail.optBoolean("isDefault",false));
                    currentProfileDetail.server = currentDetail.optString("server","-");
                    currentProfileDetail.userName = currentDetail.optString("userName","-");
                    // No fallback here: optString returns "" for a missing key, and the row
                    // builder treats an empty account as no exchange section.
                    currentProfileDetail.exchangeAccount = currentDetail.optString("accountName");

                    currentProfileDetail.useCachedMode = YesOrNoOption.setYesOrNoOption(currentDetail.optBoolean("isCachedMode",false));
                    currentProfileDetail.downloadSharedFolder = YesOrNoOption.setYesOrNoOption(currentDetail.optBoolean("isCacheShared",false));
                    currentProfileDetail.downloadPublicFolder = YesOrNoOption.setYesOrNoOption(currentDetail.optBoolean("isCachePublic",false));
                    // Also read without a fallback, so a missing key leaves "" and triggers the
                    // default location text.
                    currentProfileDetail.fileStoreLoc = currentDetail.optString("fileLocation");

                    currentProfileDetail.encryptData = YesOrNoOption.setYesOrNoOption(currentDetail.optBoolean("isEncrypt",false));
                    currentProfileDetail.promptLogon = YesOrNoOption.setYesOrNoOption(currentDetail.optBoolean("isPromptCredentials",false));
                    // Read whatever the logon prompt flag is; 0 is passed when the key is absent,
                    // and the mapping to an enum constant happens in setLogonAuthType.
                    currentProfileDetail.logonAuthType = OutlookProfileLogonAuthType.setLogonAuthType(currentDetail.optInt("logonAuthType",0));

                    // The connection method comes from the isSSLOnly flag alone, false when
                    // absent; the HTTPS check in the row builder compares against the result.
                    currentProfileDetail.connMethod = OutlookProfileConnectionType.setConnectionType(currentDetail.optBoolean("isSSLOnly",false));
                    currentProfileDetail.isHttpConnection = currentDetail.optBoolean("isHTTPConnection",false);
                    currentProfileDetail.proxyUrl = currentDetail.optString("proxyURL","-");
                    currentProfileDetail.principalName = currentDetail.optString("proxyPrincipalName","-");

                    currentProfileDetail.onFastNetwork = YesOrNoOption.setYesOrNoOption(currentDetail.optBoolean("isHTTPFastNW",false));
                    currentProfileDetail.onSlowNetwork = YesOrNoOption.setYesOrNoOption(currentDetail.optBoolean("isHTTPSlowNW",false));
                    // As with logon auth, an absent proxyAuthType is passed as 0 to setAuthType.
                    currentProfileDetail.authType = OutlookProfileAuthType.setAuthType(currentDetail.optInt("proxyAuthType",0));
                }
                // Added whatever the action, so non-ADD entries still produce their header and
                // action rows.
                outlookProfileDetails.add(currentProfileDetail);
            }
        }catch (Exception e){
            Log.d("Err-OutlookProfileModel",e.toString());
        }
        // Rows are built from whatever was collected, including after a caught exception.
        return new ConfigSpecificDetailModel(getDetailViewListItems(r,outlookProfileDetails));
    }
}
