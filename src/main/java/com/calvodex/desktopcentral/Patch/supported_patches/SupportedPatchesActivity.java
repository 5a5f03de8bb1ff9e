/*
 * Reuses AllPatchActivity with its own endpoint, list key, title and drawer item. All four are set
 * in the constructor, so they hold before any lifecycle callback runs.
 */
package com.calvodex.desktopcentral.Patch.supported_patches;

import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity;
import com.calvodex.desktopcentral.R;

/**
 * The patches that the server supports ("supportedpatches" of patch/supportedpatches), listed,
 * searched and opened like the network's patches.
 */
public class SupportedPatchesActivity extends AllPatchActivity {

    public SupportedPatchesActivity() {
        url = "patch/supportedpatches";
        listKey = "supportedpatches";
        titleId = R.string.dc_mobileapp_nav_supported_patches;
        drawerItem = 305L;
    }
}
