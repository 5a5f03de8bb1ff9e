/*
 * Holds fixed string labels, grouped first by feature area (inventory, patch, remote control,
 * tools) and then into query names and action phrases. Query names are title-case labels and
 * action names are lowercase phrases. Nothing here keeps state or runs logic. Callers read each
 * value by its full path, such as ZiaConstants.Patch.ActionConstants.RESUME_TASK.
 */
package com.calvodex.desktopcentral.zia

object ZiaConstants {

    /**
     * Inventory is a class, but its nested objects need no instance, so
     * ZiaConstants.Inventory.QueryConstants.COMPUTERS can be read directly.
     */
    class Inventory {

        /**
         * Each value is a const val, so the compiler inlines the string wherever it is read, and
         * changed text reaches callers only after they are recompiled.
         */
        object QueryConstants {
            const val COMPUTERS = "Computers"
            const val SCAN_COMPUTERS = "Scan Computers"
            const val HARDWARE = "Hardware"
            /**
             * Several queries come in pairs: a base name, and the same name followed by Computers.
             */
            const val HARDWARE_COMPUTERS = "Hardware Computers"
            const val SOFTWARE = "Software"
            const val SOFTWARE_COMPUTERS = "Software Computers"
            const val MANAGED_LICENSE = "Managed License"
            const val MANAGED_LICENSE_COMPUTERS = "Managed License Computers"
            const val PROHIBITED_SOFTWARE = "Prohibited Software"
        }

        object ActionConstants {
            const val ADD_LICENSE = "add license"
            const val SCHEDULE_INV_SCAN = "scheduled inventory scan"
            const val UNINSTALL_SOFTWARE = "uninstall software"
            const val MOVE_ACCESS_TYPE = "move access type"
        }
    }

    class Patch {
        object QueryConstants {
            const val PATCH_CONFIGURATIONS = "Patch Configurations"
            const val PATCH_SYSTEMS = "Patch Systems"
            const val PATCH_SCAN_SYSTEMS = "Patch Scan Systems"
            const val ALL_PATCHES = "All Patches"
            const val ALL_PATCHES_COMPUTERS = "All Patches Computers"
        }

        object ActionConstants {
            const val SUSPEND_APD_TASK = "suspend task"
            /**
             * The text of SUSPEND_APD_TASK is a prefix of this value, so the two differ only by
             * the trailing word.
             */
            const val SUSPEND_APD_TASK_AFT_TIME = "suspend task after"
            const val RESUME_TASK = "resume task"
            const val INSTALL_APPROVED_PATCHES = "deploy approved patches"
            const val INSTALL_MISSING_PATCHES = "deploy missing patches"
            const val DECLINE_PATCHES = "decline patches"
        }
    }

    /**
     * RemoteControl defines exactly one query and one action.
     */
    class RemoteControl {
        object QueryConstants {
            const val REMOTE_CONTROL_HISTORY = "Remote Control History"
        }

        object ActionConstants {
            const val REMOTE_CONTROL_ACTION = "take remote control"
        }
    }

    /**
     * Tools defines actions only and has no QueryConstants object.
     */
    class Tools {
        object ActionConstants {
            const val WAKE_UP = "wake up"
            const val SCHEDULE_WAKEUP = "schedule wakeup"
            const val REMOTE_SHUTDOWN = "remote shutdown"
            const val ADD_SHUTDOWN_TASK = "add shutdown task"
            const val REMOVE_SHUTDOWN_TASK = "remove shutdown task"
            const val EXECUTE_SHUTDOWN_TASK_NOW = "execute shutdown task now"
            const val CREATE_ANNOUNCEMENT = "create announcement"
            const val DELETE_ANNOUNCEMENT = "delete_announcement"
            const val SUSPEND_ANNOUNCEMENT = "suspend announcement"
        }
    }

}
