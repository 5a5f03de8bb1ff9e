// Stand-in for the root-detection module (rootdetection.RootDetector), which no registry serves:
// a device counts as rooted when an su binary is found in the usual system paths.
package rootdetection;

import java.io.File;

public class RootDetector {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};
    private static final RootDetector INSTANCE = new RootDetector();

    public static RootDetector getInstance() {
        return INSTANCE;
    }

    public boolean isDeviceRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
