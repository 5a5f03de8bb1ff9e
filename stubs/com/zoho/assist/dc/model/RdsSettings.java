// Stand-in for the maker's remote-control SDK on-premise session settings (com.zoho.assist.dc.model.RdsSettings).
package com.zoho.assist.dc.model;

public class RdsSettings {
    public enum OS {
        WINDOWS,
        MAC,
        LINUX
    }

    public OS agentOs = OS.WINDOWS;
    public String agentOsName = "";
    public String clientId = "";
    public String clientIp = "";
    public String gatewayAddress = "";
    public String sessionKey = "";
    public String userId = "";
    public String viewerEmail = "";
    public String viewerKey = "";
    public String viewerUserName = "";
    public boolean isDefaultBlankScreen;
    public boolean isDefaultBlockInput;
    public boolean isGatewayNotReachable;
    public boolean isUsingMyCompGateway;
    public boolean isViewOnlyMode;
    public int wsPortGatewayStatus;
}
