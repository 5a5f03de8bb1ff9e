// Stand-in for the maker's remote-control SDK application base class
// (com.zoho.assist.ui.streaming.StreamApplication): an open Application that keeps the app context
// for the SDK and the app's session-end callback, which the stand-in viewer calls when it closes.
package com.zoho.assist.ui.streaming;

import android.app.Application;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class StreamApplication extends Application {
    public static Application assistApplicationContext;
    private static Function1<? super Boolean, Unit> sessionEndCallback;

    public void setAssistApplicationContext(Application application) {
        assistApplicationContext = application;
    }

    /** The callback is told whether the session ended from the viewer itself. */
    public void onSessionEnd(Function1<? super Boolean, Unit> callback) {
        sessionEndCallback = callback;
    }

    static void notifySessionEnd(boolean endedNatively) {
        if (sessionEndCallback != null) sessionEndCallback.invoke(endedNatively);
    }
}
