// Stand-in for the maker's remote-control SDK floating-bar actions (com.zoho.assist.listenerImplementations.FloatingBarListenerImpl):
// only the picture quality the settings dialog reads.
package com.zoho.assist.listenerImplementations;

public class FloatingBarListenerImpl {
    public enum Quality {
        DEFAULT,
        REDUCED
    }

    public static Quality currentQuality = Quality.DEFAULT;
}
