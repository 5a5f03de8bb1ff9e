/*
 * Holds one configuration row and turns a "viewconfig" array into a list of them, in array order.
 * The execution counts stay strings, and the modified time passes through
 * Utilities.timeStampConversion. collection_status becomes a Status, and user_id decides the
 * Category.
 */
package com.calvodex.desktopcentral.Patch.view_configurations.data;

import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One patch configuration ("viewconfig" of patch/viewconfig) with its execution counts.
 */
public class ViewConfigData implements Serializable {
    /**
     * Counts are kept as text and read "0" when absent, and configLabel falls back to "--"; the
     * other strings fall back to an empty string.
     */
    public String collectionName, configLabel, firstName, collectionModifiedTime, osPlatformName, successCount,
            yetToApplyCount, failedCount, notApplicableCount, totalTargetCount;
    public Status statusLabel;
    public Category userId;

    /**
     * Configuration status codes of collection_status.
     */
    public enum Status {
        DRAFT("1", "Draft", "grey"), READY_TO_EXECUTE("2", "Ready To Execute", "blue"),
        IN_PROGRESS("3", "In Progress", "yellow"), EXECUTED("4", "Executed", "green"),
        SUSPENDED("5", "Suspended", "red");

        public final String id, displayValue, colour;

        Status(String id, String displayValue, String colour) {
            this.id = id;
            this.displayValue = displayValue;
            this.colour = colour;
        }

        /**
         * Matches the id exactly, so an unknown, empty or missing code such as "7" becomes DRAFT
         * rather than null.
         */
        static Status of(String id) {
            for (Status status : values()) {
                if (status.id.equals(id)) return status;
            }
            return DRAFT;
        }
    }

    /**
     * A configuration made by the system (user id 1) or by a user.
     */
    public enum Category {
        /**
         * statusId holds the text shown for the category.
         */
        SYSTEM("System Defined"), USER("User Defined");

        public final String statusId;

        Category(String statusId) {
            this.statusId = statusId;
        }
    }

    public ArrayList<ViewConfigData> ParseJSON(JSONObject jsonObject) {
        ArrayList<ViewConfigData> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("viewconfig");
        // A missing array gives an empty list, since the loop tests array for null before each
        // pass.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ViewConfigData data = new ViewConfigData();
            data.collectionName = object.optString("collection_name");
            data.configLabel = object.optString("label", "--");
            data.firstName = object.optString("first_name");
            data.collectionModifiedTime = Utilities.timeStampConversion(object.optLong("modified_time"));
            data.osPlatformName = object.optString("platform_name");
            data.successCount = object.optString("success_count", "0");
            data.yetToApplyCount = object.optString("yet_to_apply_count", "0");
            data.failedCount = object.optString("failed_count", "0");
            data.notApplicableCount = object.optString("not_applicable_count", "0");
            data.totalTargetCount = object.optString("target_count", "0");
            data.statusLabel = Status.of(object.optString("collection_status"));
            // Only the exact string "1" gives SYSTEM; any other id, including a missing one, gives
            // USER.
            data.userId = "1".equals(object.optString("user_id")) ? Category.SYSTEM : Category.USER;
            list.add(data);
        }
        return list;
    }
}
