// Stand-in for the maker's remote-control SDK on-premise connection state (com.zoho.assist.dc.model.DcConnectionParams).
package com.zoho.assist.dc.model;

public class DcConnectionParams {
    public boolean agentRebooting;
    public boolean agentRebootTimedOut;
    public String agentUserName = "";
    public int curMonitor = 1;
    public int noOfMonitors = 1;
    public boolean isBlackenMonitor;
    public boolean isBlockInput;
    public boolean isConnStarted;
    public boolean isShuttingDown;
    public boolean isUsingMMProtocol;
    public boolean isViewOnlyMode;
}
