package com.calvodex.desktopcentral.Common;

/**
 * Server build numbers from which a feature is available.
 */
public class BuildCheckNo {
    /**
     * Remote control through the mobile API (settings and connection).
     */
    public static final int RDS_API_NOT_AVAILABLE = 100225;
    /**
     * Remote control of Mac computers.
     */
    public static final int RDS_MAC_SUPPORT = 100370;
}
