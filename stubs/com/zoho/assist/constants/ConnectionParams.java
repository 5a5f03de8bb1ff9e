// Stand-in for the maker's remote-control SDK session state (com.zoho.assist.constants.ConnectionParams).
package com.zoho.assist.constants;

import com.zoho.assist.model.ParticipantDetails;

import java.util.HashMap;

public class ConnectionParams {
    private static final ConnectionParams INSTANCE = new ConnectionParams();

    public String agentId = "";
    public ParticipantDetails.ParticipantOS agentOS = ParticipantDetails.ParticipantOS.UNDECIDED;
    public int curMonitor = 1;
    public boolean runAsServiceEnabled;
    public final HashMap<String, ParticipantDetails> participantDetails = new HashMap<>();
    public final HashMap<String, String> successParams = new HashMap<>();

    public static ConnectionParams getInstance() {
        return INSTANCE;
    }
}
