// Stand-in for the maker's remote-control SDK on-premise socket listener
// (com.zoho.assist.dc.listener_implementation.DcStatusChangeListener): holds the session's command processor.
package com.zoho.assist.dc.listener_implementation;

import com.zoho.assist.dc.CommandProcessor;
import com.zoho.assist.dc.model.RdsSettings;

public class DcStatusChangeListener {
    public CommandProcessor commandProcessor = new CommandProcessor(new RdsSettings());
}
