/*
 * Turns a SOM computers JSON response into SomComputerData records. parseJSON walks the
 * "computers" array and builds one record per entry, copying each key into a String field. Epoch
 * fields go through Utilities.timeStampConversion and status codes are mapped through Enums. Each
 * record is appended to the calling instance's somComputerData list. parsePaginationJSON runs the
 * same parse on a fresh instance and wraps the result as the single element of a new list.
 */
package com.calvodex.desktopcentral.som.computer.data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One computer record from the SOM computers response; parseJSON also fills the list field with
 * one record per entry.
 */
public class SomComputerData implements Serializable {
    /**
     * Every field here that parseJSON fills comes from optString, which yields an empty string
     * rather than null when a key is absent. The four agent date fields instead hold the text
     * returned by Utilities.timeStampConversion.
     */
    public String agentLoggedOnUsers, AssetTag, BootUpState, BranchOfficeId, branchOfficeName, ComputerDescription,
            ComputerStatus, ComputerStatusUpdateTime, Copies, domainNetBiosName, ipAddress,
            LiveStatusResourceId, Memory, macAddress, Model, NoOfProcessors, PrimaryOwnerName, ProductNumber, ServiceTag,
            ShippingDate, SystemType, owner, ownerEmailId, resourceId, DisplayName, UserName, remarks, agentVersion,
            agentLastContactTime, agentInstalledOn, agentUpgradedOn, agentUninstalledOn,
            osPlatformName, osName, osVersion, servicePack;
    public String RealAgentLastContactTime, realInstallationStatus, RealLiveStatus;
    public String ComputerResourceId, resourceName;
    /**
     * Derived from the "computer_live_status" text by the static Enums.setComputerStatus rather
     * than copied raw.
     */
    public Enums.ComputerLiveStatus computerLiveStatus;
    /**
     * Filled only by parseJSON on the instance that called it; each parsed entry keeps its own
     * empty list.
     */
    public ArrayList<SomComputerData> somComputerData = new ArrayList<>();
    public String InstalledDate;
    public String WarrantyExpiryDate;
    public String SwUsageType,installationStatus;
    public String OsPlatform;
    public String location;
    /**
     * LastSyncTime is the converted form of the numeric "last_sync_time", while the other fields
     * on this line are copied as strings.
     */
    public String Architecture,LastSyncTime,Domain,UserComponentId,UninstallStatus,UninstallRemarks;
    public String OsFlavorId;
    public String LastSuccessfulScan;
    public String SoftwareName,SoftwareVersion;

    /**
     * Reads each object of the "computers" array into a new record, appends it to this instance's
     * list and returns that list. For {"computers":[{"os_name":"X"}]} the list gains one record
     * whose osName is "X", and whose other optString-filled fields are empty strings.
     */
    public ArrayList<SomComputerData> parseJSON(JSONObject jsonObject) {

        Utilities utilities = new Utilities();

        try {
            // optJSONArray returns null when "computers" is absent or not an array. The length
            // call then throws and the catch returns the list unchanged. A failure on a later
            // entry stops the loop, and records added before it stay in the list.
            JSONArray somComputerDataArray = jsonObject.optJSONArray("computers");
            for (int i = 0; i < somComputerDataArray.length(); i++) {
                // This local shares the list field's name, so in the loop the bare name means this
                // new record and this.somComputerData means the caller's list.
                SomComputerData somComputerData = new SomComputerData();
                final JSONObject somComputerDataObj = somComputerDataArray.getJSONObject(i);
                // A new Enums instance per entry, used only for the Dsstatus mapping of
                // installationStatus.
                Enums enums=new Enums();

                somComputerData.agentLoggedOnUsers = somComputerDataObj.optString("agent_logged_on_users");
                somComputerData.AssetTag = somComputerDataObj.optString("asset_tag");
                somComputerData.BootUpState = somComputerDataObj.optString("boot_up_state");
                somComputerData.BranchOfficeId = somComputerDataObj.optString("branch_office_id");
                somComputerData.branchOfficeName = somComputerDataObj.optString("branch_office_name");
                somComputerData.ComputerDescription = somComputerDataObj.optString("computer_description");
                somComputerData.computerLiveStatus = Enums.setComputerStatus(somComputerDataObj.optString("computer_live_status"));

                somComputerData.ComputerStatus = somComputerDataObj.optString("computer_status");
                somComputerData.ComputerStatusUpdateTime = somComputerDataObj.optString("computer_status_update_time");
                somComputerData.Copies = somComputerDataObj.optString("copies");
                somComputerData.domainNetBiosName = somComputerDataObj.optString("domain_netbios_name");
                somComputerData.ipAddress = somComputerDataObj.optString("ip_address");
                somComputerData.LiveStatusResourceId = somComputerDataObj.optString("live_status_resource_id");
                somComputerData.Memory = somComputerDataObj.optString("memory");
                somComputerData.macAddress = somComputerDataObj.optString("mac_address");
                somComputerData.Model = somComputerDataObj.optString("model");
                somComputerData.NoOfProcessors = somComputerDataObj.optString("no_of_processors");
                somComputerData.PrimaryOwnerName = somComputerDataObj.optString("primary_owner_name");
                somComputerData.ProductNumber = somComputerDataObj.optString("product_number");
                somComputerData.ServiceTag = somComputerDataObj.optString("service_tag");
                somComputerData.ShippingDate = somComputerDataObj.optString("shipping_date");
                somComputerData.SystemType = somComputerDataObj.optString("system_type");
                somComputerData.resourceName=somComputerDataObj.optString("resource_name");
                somComputerData.WarrantyExpiryDate=somComputerDataObj.optString("warranty_expiry_date");
                somComputerData.SwUsageType=somComputerDataObj.optString("sw_usage_type");
                somComputerData.OsPlatform=somComputerDataObj.optString("os_platform");
                somComputerData.location=somComputerDataObj.optString("location");
                somComputerData.Architecture=somComputerDataObj.optString("architecture");
                somComputerData.InstalledDate=somComputerDataObj.optString("installed_date");
                somComputerData.SoftwareVersion=somComputerDataObj.optString("software_version");
                somComputerData.Domain=somComputerDataObj.optString("domain");
                somComputerData.UserComponentId=somComputerDataObj.optString("user_component_id");
                somComputerData.UninstallStatus=somComputerDataObj.optString("uninstall_status");
                somComputerData.UninstallRemarks=somComputerDataObj.optString("uninstall_remarks");
                somComputerData.OsFlavorId=somComputerDataObj.optString("osflavor_id");
                // optLong gives 0 when "last_sync_time" is absent or not a number, and that 0 is
                // still passed to the conversion.
                long timeStamp = somComputerDataObj.optLong("last_sync_time");
                somComputerData.LastSyncTime= Utilities.timeStampConversion(timeStamp);
                somComputerData.LastSuccessfulScan=somComputerDataObj.optString("last_successful_scan");

                somComputerData.UserName=somComputerDataObj.optString("user_name");
                somComputerData.DisplayName = somComputerDataObj.optString("display_name");
                somComputerData.owner = somComputerDataObj.optString("owner");
                somComputerData.ownerEmailId = somComputerDataObj.optString("owner_email_id");
                somComputerData.ComputerResourceId = somComputerDataObj.optString("computer_resource_id");

                somComputerData.agentVersion = somComputerDataObj.optString("agent_version");
                somComputerData.installationStatus = somComputerDataObj.optString("installation_status");
                // Must run after installationStatus is read on the line above, since the display
                // text is derived from it.
                somComputerData.realInstallationStatus = enums.Dsstatus(somComputerData.installationStatus);
                // remarks is filled from "status_label", not from a "remarks" key.
                somComputerData.remarks = somComputerDataObj.optString("status_label");
                // timeStamp is reused here. Each conversion reads it immediately after it is
                // assigned, so the sync time does not carry over into the contact time.
                timeStamp = somComputerDataObj.optLong("agent_last_contact_time");
                somComputerData.agentLastContactTime = Utilities.timeStampConversion(timeStamp);

                final long agentInstalledOn = somComputerDataObj.optLong("agent_installed_on");
                somComputerData.agentInstalledOn = Utilities.timeStampConversion(agentInstalledOn);
                final long agentUpgradedOn = somComputerDataObj.optLong("agent_upgraded_on");
                somComputerData.agentUpgradedOn = Utilities.timeStampConversion(agentUpgradedOn);
                final long agentUninstalledOn = somComputerDataObj.optLong("agent_uninstalled_on");
                somComputerData.agentUninstalledOn = Utilities.timeStampConversion(agentUninstalledOn);
                somComputerData.osPlatformName = somComputerDataObj.optString("os_platform_name");
                somComputerData.osName = somComputerDataObj.optString("os_name");
                somComputerData.osVersion = somComputerDataObj.optString("os_version");
                somComputerData.servicePack = somComputerDataObj.optString("service_pack");
                somComputerData.resourceId = somComputerDataObj.optString("resource_id");

                // Only reached when every read above succeeded, so a failing entry adds no record.
                this.somComputerData.add(somComputerData);
            }
        } catch (Exception e) {
        }

        // Returns this instance's list, so calling parseJSON twice on one object appends the
        // second response to the first.
        return somComputerData;
    }

    /**
     * Element 0 holds the rows of the next page.
     */
    public ArrayList parsePaginationJSON(JSONObject jsonObject) {
        ArrayList<Object> pages = new ArrayList<>();
        // Parsing on a fresh instance keeps these rows out of this object's own list. The returned
        // list becomes the only element of pages.
        pages.add(new SomComputerData().parseJSON(jsonObject));
        return pages;
    }
}
