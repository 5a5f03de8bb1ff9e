/*
 * Parses a remote office list into one object per office, keeping raw server values next to text
 * made for display. parseJSON appends to the list held by the instance it runs on and returns that
 * same list. parsePaginationJSON instead runs a fresh instance and wraps the result as element 0
 * of a new list. Lookup values come from the nested enums and from Enums, and timestamps are
 * formatted through Utilities.
 */
package com.calvodex.desktopcentral.som.remoteoffice.data;

import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One remote office row. The instance used for parsing also holds the list of rows parsed from a
 * response. Fields prefixed "real" keep the raw server codes, and their unprefixed partners keep
 * display text.
 */
public class SomRemoteOfficeData implements Serializable {
    public String colorQuality;
    public String compressionType;
    public String dataTransferRate;
    public String description;
    public String dnsName;
    public String dsComputer;
    public String dsEnabled;
    public String dsPort;
    public String dsStatus;
    public String dsVersion;
    public String ipAddress;
    public String lastContact;
    public String managedComputers;
    public String pollingInterval;
    public String protocol;
    public String realColorQuality;
    public String realCompressionType;
    public String realDsEnabled;
    public String realDsStatus;
    public String realProtocol;
    public String remarks;
    public String remoteOfficeName;
    public String updatedTime;
    public ArrayList<SomRemoteOfficeData> remoteOfficeData = new ArrayList<>();

    /**
     * Rows are appended to this instance's list, and that list is returned, so calling this twice
     * on one instance accumulates rows. If "remoteoffice" is absent, the length call throws and an
     * empty list comes back. A malformed element ends parsing but keeps the rows already added.
     */
    public ArrayList<SomRemoteOfficeData> parseJSON(JSONObject obj) {
        try {
            JSONArray jsonArray = obj.optJSONArray("remoteoffice");
            int length = jsonArray.length();
            for (int i = 0; i < length; i = i + 1) {
                JSONObject jo = jsonArray.getJSONObject(i);
                SomRemoteOfficeData data = new SomRemoteOfficeData();

                // A missing updated_time is read as 0 and still goes through timeStampConversion.
                data.updatedTime = Utilities.timeStampConversion(jo.optLong("updated_time"));
                data.dsStatus = jo.optString("ds_status");
                Enums enums = new Enums();
                // For this pair, dsStatus keeps the raw code and realDsStatus receives what
                // Enums.Dsstatus returns for it. One Enums instance per row serves this lookup and
                // the enable status lookup below.
                data.realDsStatus = enums.Dsstatus(data.dsStatus);

                // optBoolean gives false when the key is missing, so such rows show HTTP.
                Boolean isHttps = jo.optBoolean("is_https");
                // isHttps is boxed but never null, since optBoolean returns a primitive.
                if (isHttps) {
                    data.protocol = "HTTPS";
                } else {
                    data.protocol = "HTTP";
                }
                data.remoteOfficeName = jo.optString("branch_office_name");
                // Codes other than "1" and "0" leave compressionType null.
                data.realCompressionType = jo.optString("compression_type");
                // The raw code is compared as a string: "1" gives Best and "0" gives Fast.
                if (data.realCompressionType.equals(enumCompressionType.Best.mValue)) {
                    data.compressionType = "Best";
                } else if (data.realCompressionType.equals(enumCompressionType.Fast.mValue)) {
                    data.compressionType = "Fast";
                }
                data.dataTransferRate = jo.optString("data_transfer_rate");
                // Only "0" is replaced; any other rate is shown exactly as sent.
                if (data.dataTransferRate.equals(DataTransferRate.Unlimited.mValue)) {
                    data.dataTransferRate = "Unlimited";
                }
                data.pollingInterval = jo.optString("polling_int");
                // For example, "15" becomes "15 min". An empty value or the "--" placeholder is
                // left unchanged, so no unit is appended to it.
                if (!data.pollingInterval.isEmpty() && !data.pollingInterval.equals("--")) {
                    data.pollingInterval = data.pollingInterval + " min";
                }
                data.dnsName = jo.optString("ds_dns_name");
                data.description = jo.optString("branch_office_desc");
                data.dsVersion = jo.optString("ds_version");
                // agent_last_contact_time is handled like updated_time, so it is read as 0 when
                // absent.
                data.lastContact = Utilities.timeStampConversion(jo.optLong("agent_last_contact_time"));
                data.realColorQuality = jo.optString("colorquality_type");
                // An unmatched code leaves colorQuality null, while realColorQuality still holds
                // the code.
                if (data.realColorQuality.equals(SomRemoteOfficeData.enumColourQuality.Truecolor.mValue)) {
                    data.colorQuality = "Truecolor";
                } else if (data.realColorQuality.equals(SomRemoteOfficeData.enumColourQuality.High.mValue)) {
                    data.colorQuality = "High";
                } else if (data.realColorQuality.equals(SomRemoteOfficeData.enumColourQuality.Medium.mValue)) {
                    data.colorQuality = "Medium";
                } else if (data.realColorQuality.equals(SomRemoteOfficeData.enumColourQuality.Low.mValue)) {
                    data.colorQuality = "Low";
                }

                // has_masteragent stays raw in dsEnabled, and its Enums.enablestatus result goes
                // to realDsEnabled, following the same layout as the ds status pair.
                data.dsEnabled = jo.optString("has_masteragent");
                data.realDsEnabled = enums.enablestatus(data.dsEnabled);
                data.dsPort = jo.optString("ds_port");
                data.managedComputers = jo.optString("managed_computers");
                data.ipAddress = jo.optString("ds_ipaddress");

                // resource_name fills dsComputer, while the office's own name comes from
                // branch_office_name above.
                data.dsComputer = jo.optString("resource_name");
                data.remarks = jo.optString("remarks");
                // Both markers are removed but the text between them is kept.
                data.remarks = data.remarks.replace("[i18n]", "");
                data.remarks = data.remarks.replace("[/i18n]", "");
                // Each row is added to this instance's list, while the row's own remoteOfficeData
                // list stays empty.
                remoteOfficeData.add(data);
            }
        } catch (Exception e) {
            // The error is only logged, and the caller still receives the rows gathered before it.
            Log.d("SOMRemoteOffice-Parse", e.toString());

        }return remoteOfficeData;
    }

    /**
     * Element 0 holds the rows of the next page.
     */
    public ArrayList parsePaginationJSON(JSONObject obj) {
        // Because a fresh instance parses, repeated pagination calls never accumulate rows, unlike
        // repeated parseJSON calls on one kept instance.
        ArrayList<Object> pages = new ArrayList<>();
        pages.add(new SomRemoteOfficeData().parseJSON(obj));
        return pages;
    }

     /**
      * mValue is the server code that parseJSON compares compression_type against.
      */
     enum enumCompressionType{
        Best("1"),
        Fast("0");

        String mValue;
        enumCompressionType(String value){
            this.mValue = value;
        }

    }
    enum DataTransferRate{
        Unlimited("0");
        String mValue;
        DataTransferRate(String value){
            this.mValue = value;
        }

    }
    /**
     * Each constant's mValue is matched against colorquality_type, and a match stores the
     * constant's name as display text.
     */
    enum enumColourQuality{
        Truecolor("24"),
        High("16"),
        Medium("8"),
        Low("4");

        String mValue;
        enumColourQuality(String value){
            this.mValue = value;
        }

    }
    enum enumProtocol{
        HTTPS("false"),
        https("--");

        String mValue;
        enumProtocol(String value){
            this.mValue = value;
        }

    }
}
