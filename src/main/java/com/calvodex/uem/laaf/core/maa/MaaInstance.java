/*
 * Immutable pair of an app account's id and name, built by MaaVault from stored values.
 */
package com.calvodex.uem.laaf.core.maa;

/**
 * One app account (instance) of a user who has several.
 */
public class MaaInstance {
    public final String APPACCOUNT_ID;
    public final String APPACCOUNT_NAME;

    public MaaInstance(String appAccountId, String appAccountName) {
        APPACCOUNT_ID = appAccountId;
        APPACCOUNT_NAME = appAccountName;
    }

    public String getAPPACCOUNT_NAME() {
        return APPACCOUNT_NAME;
    }
}
