/*
 * Named feature areas that EventTracking entries are grouped under. Each constant carries a
 * readable moduleName that differs from its enum name.
 */
package com.calvodex.desktopcentral.Common.tracking

enum class Module(val moduleName: String) {

    SOM("Som Computers"),

    INV_SCAN_SYSTEM("Inventory ScanSystems"),

    PATCH_APPROVAL("Patch Approval"),

    PATCH_SCAN("Patch ScanSystems"),

    REMOTE_CONTROL("Remote Control"),

    REMOTE_SHUTDOWN("Remote Shutdown"),

    WOL("Wake On LAN"),

    PATCH_INSTALL("Patch Install"),

    USER_TRACKING("User Tracking"),

    VOICE_ASSISTANT("Voice Assistant")

}
