// Stand-in for the app-lifecycle hook module (applifecycle.AppLifecycleHook), which no registry
// serves: the app reports that it became active; the stand-in has nothing to hand it on to.
package applifecycle;

public class AppLifecycleHook {
    private static final AppLifecycleHook INSTANCE = new AppLifecycleHook();

    public static AppLifecycleHook getInstance() {
        return INSTANCE;
    }

    public void onAppActive() {
    }
}
