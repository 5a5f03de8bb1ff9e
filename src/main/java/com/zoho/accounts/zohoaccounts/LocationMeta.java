package com.zoho.accounts.zohoaccounts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Locationmeta Model
 *
 */
class LocationMeta {
    private String baseDomain = null;
    /**
     * Keeps "$d" when equivalent_basedomains is empty or missing.
     */
    private String equivalentBasedomains = "$d";
    private String domainRegex="$d";
    private String serverURL = null;
    private String location = null;
    private boolean isPrefixed = false;

    /**
     * constructor creation
     * @param location json object
     */
    public LocationMeta(JSONObject location){
        // Fields are read in order. A missing key stops reading and leaves the later fields at
        // their defaults.
        try {
            baseDomain = location.getString("basedomain");
            serverURL = location.getString("server_url");
            isPrefixed = location.getBoolean("is_prefixed");
            this.location = location.getString("location");
            String ebds = location.getString("equivalent_basedomains");
            if(ebds != null && !ebds.isEmpty()){
                String temp = "";
                // Example: "a.com,b.co" builds "([^.]*a\.com$)|([^.]*b\.co$)|".
                for(String basedomain : ebds.split(",")){
                    temp = temp.concat("([^.]*"+(basedomain.replace(".", "\\."))+"$)|");
                }
                // Drops the trailing "|" left by the loop.
                equivalentBasedomains = temp.substring(0,temp.length()-1);
                // Allows dots before each domain, e.g. "(.*a\.com$)|(.*b\.co$)".
                domainRegex = equivalentBasedomains.replace("[^.]", ".");
            }
        }catch (JSONException e){
            // The object is still built, with only the fields read so far set.
            e.printStackTrace();
        }

    }

    /**
     * get base domain
     * @return String base domain
     */
    public String getBaseDomain() {
        return baseDomain;
    }

    /**
     * get server url
     * @return String server URL
     */
    public String getServerURL() {
        return serverURL;
    }

    /**
     * get location
     * @return String location
     */
    public String getLocation() {
        return location;
    }

    /**
     * return boolean value if url is prefixed with subdomain or not
     * @return boolean prefixed or no
     */
    public boolean isPrefixed() {
        return isPrefixed;
    }

    /**
     * get equivalent base domains
     * @return String equivalent base domains
     */
    public String getEquivalentBasedomains() {
        return equivalentBasedomains;
    }

    /**
     * get equivalent domain name regex
     * @return String domain name regex
     */
    public String getDomainRegex() {
        return domainRegex;
    }
}
