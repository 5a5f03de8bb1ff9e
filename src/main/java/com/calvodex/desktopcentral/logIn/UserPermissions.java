/*
 * Answers whether the signed-in user holds a given access level for a module. The constructor
 * loads three string sets of permission keys from shared preferences. checkPermissions builds a
 * key of the form "<module>_<Read|Write|Admin>" and tests membership in the set for that level.
 * For example, PATCH with WRITE builds "PatchMgmt_Write" and checks it against writePermissions.
 */
package com.calvodex.desktopcentral.logIn;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvodex.desktopcentral.R;

import java.util.HashSet;
import java.util.Set;

public class UserPermissions
{

    /**
     * A missing preference key yields an empty set, so every check against that level returns
     * false.
     */
    private final Set<String> readPermissions;
    private final Set<String> writePermissions;
    private final Set<String> adminPermissions;


    public enum Permission
    {
        READ, WRITE, ADMIN
    }

    public UserPermissions(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        readPermissions = preferences.getStringSet(context.getString(R.string.read_permission), new HashSet<>());
        writePermissions = preferences.getStringSet(context.getString(R.string.write_permission), new HashSet<>());
        adminPermissions = preferences.getStringSet(context.getString(R.string.admin_permission), new HashSet<>());
    }


    public enum Module
    {
        INVENTORY, SOM, PATCH, TOOL_RDS, TOOLS, TOOLS_PM, SETTINGS, CONFIGURATIONS, SWDEPLOY, COMMON, MDM_INVENTORY
    }


    /**
     * Every Module constant has a case, so moduleName is never left empty. A null module makes the
     * switch throw a NullPointerException.
     */
    public Boolean checkPermissions(Permission permission, Module module)
    {
        String moduleName = "";
        switch (module)
        {
            case INVENTORY:
                moduleName = "Inventory";
                break;
            case SOM:
                moduleName = "SOM";
                break;
            case PATCH:
                moduleName = "PatchMgmt";
                break;
            case TOOLS_PM:
                moduleName = "Tools_PM";
                break;
            case TOOL_RDS:
                moduleName = "Tool_RDS";
                break;
            case TOOLS:
                moduleName = "Tools";
                break;
            case SETTINGS:
                moduleName = "Settings";
                break;
            case CONFIGURATIONS:
                moduleName = "Configurations";
                break;
            case SWDEPLOY:
                moduleName = "SWDeploy";
                break;
            case COMMON:
                moduleName = "Common";
                break;
            case MDM_INVENTORY:
                moduleName = "MDM_Inventory";
                break;
        }

        moduleName += "_";

        // Levels are independent: ADMIN does not imply READ or WRITE, and each level checks only
        // its own set. The returned Boolean is never null.
        boolean result = false;
        switch (permission)
        {
            case READ:
                moduleName += "Read";
                result = readPermissions.contains(moduleName);
                break;
            case WRITE:
                moduleName += "Write";
                result = writePermissions.contains(moduleName);
                break;
            case ADMIN:
                moduleName += "Admin";
                result = adminPermissions.contains(moduleName);
                break;
        }

        return result;
    }
}
