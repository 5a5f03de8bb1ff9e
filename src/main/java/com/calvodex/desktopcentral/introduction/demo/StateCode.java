/*
 * Maps US state and territory display names to the codes used by the demo flow: two-letter postal
 * codes for states, and the full name as the code for Washington DC and the five territories.
 * getStateCodeFromStateName scans every constant for an exact name match and falls back to South
 * Carolina's code when nothing matches.
 */
package com.calvodex.desktopcentral.introduction.demo;

/**
 * Constants fall in two groups: Washington DC and territories, whose code equals their name, then
 * states in reverse alphabetical order, with American Samoa placed among them.
 */
public enum StateCode {
    WASHINGTON_DC("Washington DC", "Washington DC"),
    US_VIRGIN_ISLANDS("U.S. Virgin Islands", "U.S. Virgin Islands"),
    PUERTO_RICO("Puerto Rico", "Puerto Rico"),
    NORTHERN_MARIANA_ISLANDS("Northern Mariana Islands", "Northern Mariana Islands"),
    GUAM("Guam", "Guam"),

    WYOMING("Wyoming", "WY"),
    WISCONSIN("Wisconsin", "WI"),
    WEST_VIRGINIA("West Virginia", "WV"),
    WASHINGTON("Washington", "WA"),
    VIRGINIA("Virginia", "VA"),
    VERMONT("Vermont", "VT"),
    UTAH("Utah", "UT"),
    TEXAS("Texas", "TX"),
    TENNESSEE("Tennessee", "TN"),
    SOUTH_DAKOTA("South Dakota", "SD"),
    SOUTH_CAROLINA("South Carolina", "SC"),
    RHODE_ISLAND("Rhode Island", "RI"),
    PENNSYLVANIA("Pennsylvania", "PA"),
    OREGON("Oregon", "OR"),
    OKLAHOMA("Oklahoma", "OK"),
    OHIO("Ohio", "OH"),
    NORTH_DAKOTA("North Dakota", "ND"),
    NORTH_CAROLINA("North Carolina", "NC"),
    NEW_YORK("New York", "NY"),
    NEW_MEXICO("New Mexico", "NM"),
    NEW_JERSEY("New Jersey", "NJ"),
    NEW_HAMPSHIRE("New Hampshire", "NH"),
    NEVADA("Nevada", "NV"),
    NEBRASKA("Nebraska", "NE"),
    MONTANA("Montana", "MT"),
    MISSOURI("Missouri", "MO"),
    MISSISSIPPI("Mississippi", "MS"),
    MINNESOTA("Minnesota", "MN"),
    MICHIGAN("Michigan", "MI"),
    MASSACHUSETTS("Massachusetts", "MA"),
    MARYLAND("Maryland", "MD"),
    MAINE("Maine", "ME"),
    LOUISIANA("Louisiana", "LA"),
    KENTUCKY("Kentucky", "KY"),
    KANSAS("Kansas", "KS"),
    IOWA("Iowa", "IA"),
    INDIANA("Indiana", "IN"),
    ILLINOIS("Illinois", "IL"),
    IDAHO("Idaho", "ID"),
    HAWAII("Hawaii", "HI"),
    GEORGIA("Georgia", "GA"),
    FLORIDA("Florida", "FL"),
    AMERICAN_SAMOA("American Samoa", "American Samoa"),
    DELAWARE("Delaware", "DE"),
    CONNECTICUT("Connecticut", "CT"),
    COLORADO("Colorado", "CO"),
    CALIFORNIA("California", "CA"),
    ARKANSAS("Arkansas", "AR"),
    ARIZONA("Arizona", "AZ"),
    ALASKA("Alaska", "AK"),
    ALABAMA("Alabama", "AL");

    private final String stateName;
    private final String code;

    StateCode(String stateName, String code) {
        this.stateName = stateName;
        this.code = code;
    }

    /**
     * The match is exact and case-sensitive on the display name, so "Texas" gives "TX" while
     * "texas" or "TX" gives the fallback. A null argument also falls back, because equals is
     * called on the stored non-null name and returns false.
     */
    public static String getStateCodeFromStateName(String stateName) {
        // Any unmatched name yields "SC" rather than null, so callers always get a code.
        String stateCode = StateCode.SOUTH_CAROLINA.getCode();
        for (StateCode state : StateCode.values()) {
            if (state.getStateName().equals(stateName)) {
                stateCode = state.getCode();
                break;
            }
        }
        return stateCode;
    }

    public String getCode() {
        return code;
    }

    public String getStateName() {
        return stateName;
    }
}
