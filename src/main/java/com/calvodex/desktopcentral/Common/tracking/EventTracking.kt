/*
 * Fixed catalogue of trackable user actions. Each one pairs the Module it belongs to with a label
 * for the action. Several events share a module, for example four under PATCH_APPROVAL, so the
 * module alone does not identify an event.
 */
package com.calvodex.desktopcentral.Common.tracking

enum class EventTracking(val module: Module,   //which module
                          val event: String     // for what activity
                          ) {
    INSTALL_AGENT(Module.SOM,"Install Agent"),

    UNINSTALL_AGENT(Module.SOM,"UnInstall Agent"),

    REMOVE_AGENT(Module.SOM,"Remove Agent"),

    /**
     * INV_SCAN and INV_SCAN_ALL share a module and differ only by label, "Scan" versus "ScanAll".
     */
    INV_SCAN(Module.INV_SCAN_SYSTEM,"Scan"),

    INV_SCAN_ALL(Module.INV_SCAN_SYSTEM,"ScanAll"),

    /**
     * Creating a configuration and deploying a patch are both filed under PATCH_INSTALL, not
     * PATCH_APPROVAL.
     */
    PATCH_CREATE_CONFIG(Module.PATCH_INSTALL,"Create Configuration"),

    PATCH_DEPLOY(Module.PATCH_INSTALL,"Patch Deploy"),

    PATCH_APPROVE(Module.PATCH_APPROVAL,"Approved"),

    PATCH_NOT_APPROVE(Module.PATCH_APPROVAL,"Not Approved"),

    PATCH_DECLINED(Module.PATCH_APPROVAL,"Declined"),

    /**
     * Download is grouped with the approval actions rather than with a module of its own.
     */
    PATCH_DOWNLOAD(Module.PATCH_APPROVAL,"Download"),

    PATCH_SCAN(Module.PATCH_SCAN,"Patch Scan"),

    PATCH_SCAN_ALL(Module.PATCH_SCAN,"Patch Scan All"),

    RDS_CONNECT(Module.REMOTE_CONTROL,"Connect Initiated"),

    RDS_DISCONNECT(Module.REMOTE_CONTROL,"Disconnect"),

    /**
     * Its label is camel-cased with no space, unlike most other labels here.
     */
    RDS_VIEW_DESKTOP(Module.REMOTE_CONTROL,"viewDesktop"),

    RDS_SETTINGS(Module.REMOTE_CONTROL,"Save Settings"),

    SHUTDOWN(Module.REMOTE_SHUTDOWN,"Shutdown"),

    RESTART(Module.REMOTE_SHUTDOWN,"Restart"),

    HIBERNATE(Module.REMOTE_SHUTDOWN,"Hibernate"),

    STANDBY(Module.REMOTE_SHUTDOWN,"Stand By"),

    LOCK(Module.REMOTE_SHUTDOWN,"Lock"),

    /**
     * This label is the same text as Module.WOL's moduleName.
     */
    WOL(Module.WOL,"Wake On LAN"),

    LOGGED_IN_ENTRY(Module.USER_TRACKING,"Logged In Entry"),

    UNSUPPORTED_QUERY(Module.VOICE_ASSISTANT,"Unsupported Query"),

    RECOGNITION_SUCCESS(Module.VOICE_ASSISTANT,"Recognition Success"),

    RECOGNITION_FAILURE(Module.VOICE_ASSISTANT,"Recognition Failure"),

    /**
     * The label "Recognition Detail" does not repeat the word "Success" from the constant name.
     * The semicolon closes the constant list.
     */
    RECOGNITION_SUCCESS_DETAIL(Module.VOICE_ASSISTANT,"Recognition Detail");

}
