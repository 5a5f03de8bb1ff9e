/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.calvodex.administrator.desktopcentral;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.calvodex.desktopcentral.permission.C2D_MESSAGE";
    }
}
