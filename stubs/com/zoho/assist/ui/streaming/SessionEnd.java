// Stand-in helper for the maker's remote-control SDK: lets the stand-in viewer (in a sub-package)
// report the end of a session to StreamApplication.
package com.zoho.assist.ui.streaming;

public class SessionEnd {
    public static void report(boolean endedNatively) {
        StreamApplication.notifySessionEnd(endedNatively);
    }
}
