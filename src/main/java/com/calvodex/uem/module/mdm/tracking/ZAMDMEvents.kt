/*
 * Holds compile-time string constants used as analytics event names, grouped into nested objects
 * by screen or feature. The features covered include device details and lists, groups, users,
 * remote device actions, enrollment, demo login and notifications. Nothing here has behavior or
 * state. Each const val is inlined at every call site that reads it, so the string value is what
 * gets recorded, not the Kotlin name or the object it sits in. Many constants come in triples
 * whose strings end in initiated, success and failure (or failed). The casing of the strings
 * differs between objects, and Kotlin string equality is case-sensitive.
 */
package com.calvodex.uem.module.mdm.tracking

/**
 * Has no members of its own besides the nested objects. These are plain nested objects, not inner
 * classes, so a name is read as ZAMDMEvents.Group.GROUP_LIST_LOAD_SUCCESS with no instance needed.
 */
object ZAMDMEvents {

    /**
     * Uses lower-case snake strings, unlike the Title_Case strings in most other objects here, so
     * the exact casing must be kept wherever these names are compared.
     */
    object DeviceDetails {
        const val DEVICE_DETAIL_FETCH_SUCCESS = "device_detail_fetch_success"
        const val DEVICE_DETAIL_FETCH_FAILURE = "device_detail_fetch_failure"

        /**
         * Only the failure side of the thumbnail load is here. The matching
         * location_thumbnail_load_success string lives in MDMAction, so covering that pair needs
         * both objects.
         */
        const val LOCATION_THUMBNAIL_LOAD_FAILED = "location_thumbnail_load_failed"
    }

    /**
     * Has only a success and failure pair, with no initiated entry for the list fetch.
     */
    object DeviceList {
        const val DEVICES_LIST_FETCH_SUCCESS = "devices_list_fetch_success"
        const val DEVICES_LIST_FETCH_FAILURE = "devices_list_fetch_failure"


    }

    /**
     * Holds ten distinct bucket labels. Nothing in this object maps a device count to a label, so
     * the boundaries exist only as text. The buckets widen from steps of 500 to steps of 1000 and
     * then 5000, ending in an open-ended top label.
     */
    object DeviceRange {
        const val DEVICE_RANGE_1_TO_500 = "Device_Range_1_to_500"
        const val DEVICE_RANGE_501_TO_1000 = "Device_Range_500_to_1000"
        const val DEVICE_RANGE_1001_TO_1500 = "Device_Range_1000_to_1500"
        const val DEVICE_RANGE_1501_TO_2000 = "Device_Range_1500_to_2000"
        const val DEVICE_RANGE_2001_TO_2500 = "Device_Range_2000_to_2500"
        const val DEVICE_RANGE_2501_TO_3000 = "Device_Range_2500_to_3000"
        const val DEVICE_RANGE_3001_TO_4000 = "Device_Range_3000_to_4000"
        const val DEVICE_RANGE_4001_TO_5000 = "Device_Range_4000_to_5000"
        const val DEVICE_RANGE_5001_TO_10000 = "Device_Range_5000_to_10000"
        /**
         * This is the only unbounded label in DeviceRange, so any count above the highest bounded
         * bucket has no other label here to fall into.
         */
        const val DEVICE_RANGE_GREATER_THAN_10K = "Device_Range_Greater_Than_10k"
    }

    /**
     * Separate from Groups below, despite the similar name. This object holds only the load
     * outcomes for the group list and group detail views.
     */
    object Group {
        const val GROUP_LIST_LOAD_SUCCESS = "Group_List_Load_Success"
        const val GROUP_LIST_LOAD_FAILURE = "Group_List_Load_Failure"
        const val GROUP_DETAIL_LOAD_SUCCESS = "Group_Detail_Load_Success"
        const val GROUP_DETAIL_LOAD_FAILURE = "Group_Detail_Load_Failure"
    }

    /**
     * Holds the group-level action triples, each an initiated, success and failure string,
     * followed by one extra delete pair at the end.
     */
    object Groups {
        const val CREATE_GROUP_ACTION_INITIATED = "Create_Group_Action_Initiated"
        const val CREATE_GROUP_ACTION_SUCCESS = "Create_Group_Action_Success"
        const val CREATE_GROUP_ACTION_FAILURE = "Create_Group_Action_Failure"

        const val MODIFY_GROUP_ACTION_INITIATED = "Modify_Group_Action_Initiated"
        const val MODIFY_GROUP_ACTION_SUCCESS = "Modify_Group_Action_Success"
        const val MODIFY_GROUP_ACTION_FAILURE = "Modify_Group_Action_Failure"

        const val DELETE_GROUP_ACTION_INITIATED = "Delete_Group_Action_Initiated"
        const val DELETE_GROUP_ACTION_SUCCESS = "Delete_Group_Action_Success"
        const val DELETE_GROUP_ACTION_FAILURE = "Delete_Group_Action_Failure"

        /**
         * Add uses Members (plural) while remove uses Member (singular), in both the constant
         * names and the strings, so text searches must match each form exactly.
         */
        const val ADD_MEMBERS_TO_GROUP_ACTION_INITIATED = "Add_Members_To_Group_Action_Initiated"
        const val ADD_MEMBERS_TO_GROUP_ACTION_SUCCESS = "Add_Members_To_Group_Action_Success"
        const val ADD_MEMBERS_TO_GROUP_ACTION_FAILURE = "Add_Members_To_Group_Action_Failure"

        const val REMOVE_MEMBER_FROM_GROUP_ACTION_INITIATED = "Remove_Member_From_Group_Action_Initiated"
        const val REMOVE_MEMBER_FROM_GROUP_ACTION_SUCCESS = "Remove_Member_From_Group_Action_Success"
        const val REMOVE_MEMBER_FROM_GROUP_ACTION_FAILURE = "Remove_Member_From_Group_Action_Failure"

        /**
         * These three profile triples share their exact strings with Device_Mgmt_Devices, so a
         * recorded name does not show which of the two objects it came from.
         */
        const val ASSOCIATE_PROFILE_ACTION_INITIATED = "Associate_Profile_Action_Initiated"
        const val ASSOCIATE_PROFILE_ACTION_SUCCESS = "Associate_Profile_Action_Success"
        const val ASSOCIATE_PROFILE_ACTION_FAILURE = "Associate_Profile_Action_Failure"

        const val DISASSOCIATE_PROFILE_ACTION_INITIATED = "Disassociate_Profile_Action_Initiated"
        const val DISASSOCIATE_PROFILE_ACTION_SUCCESS = "Disassociate_Profile_Action_Success"
        const val DISASSOCIATE_PROFILE_ACTION_FAILURE = "Disassociate_Profile_Action_Failure"

        const val UPGRADE_PROFILE_ACTION_INITIATED = "Upgrade_Profile_Action_Initiated"
        const val UPGRADE_PROFILE_ACTION_SUCCESS = "Upgrade_Profile_Action_Success"
        const val UPGRADE_PROFILE_ACTION_FAILURE = "Upgrade_Profile_Action_Failure"

        const val GROUP_APP_DISTRIBUTE_ACTION_INITIATED = "Group_App_Distribute_Action_Initiated"
        const val GROUP_APP_DISTRIBUTE_ACTION_SUCCESS = "Group_App_Distribute_Action_Success"
        const val GROUP_APP_DISTRIBUTE_ACTION_FAILURE = "Group_App_Distribute_Action_Failure"

        const val GROUP_APP_UPGRADE_ACTION_INITIATED = "Group_App_Upgrade_Action_Initiated"
        const val GROUP_APP_UPGRADE_ACTION_SUCCESS = "Group_App_Upgrade_Action_Success"
        const val GROUP_APP_UPGRADE_ACTION_FAILURE = "Group_App_Upgrade_Action_Failure"

        const val GROUP_APP_REMOVAL_ACTION_INITIATED = "Group_App_Removal_Action_Initiated"
        const val GROUP_APP_REMOVAL_ACTION_SUCCESS = "Group_App_Removal_Action_Success"
        const val GROUP_APP_REMOVAL_ACTION_FAILURE = "Group_App_Removal_Action_Failure"

        /**
         * These are separate strings from the Delete_Group_Action pair above, and this pair ends
         * in Failed rather than Failure, so the two delete pairs are recorded as different events.
         */
        const val DELETE_GROUP_SUCCESS = "Delete_Group_Success"
        const val DELETE_GROUP_FAILED = "Delete_Group_Failed"
    }

    /**
     * Has only two buckets, split at 500, which is coarser than the ten labels in DeviceRange.
     */
    object MobileDeviceRange {
        const val MOBILE_DEVICE_RANGE_1_TO_500 = "Mobile_Device_Range_1_to_500"
        const val MOBILE_DEVICE_RANGE_GREATER_THAN_500 = "Mobile_Device_Range_Greater_than_500"
    }


    /**
     * All nine strings here are identical to the associate, disassociate and upgrade profile
     * strings in Groups. The outer object name never reaches the string, so events from the two
     * objects cannot be told apart by name.
     */
    object Device_Mgmt_Devices {
        const val ASSOCIATE_PROFILE_ACTION_INITIATED = "Associate_Profile_Action_Initiated"
        const val ASSOCIATE_PROFILE_ACTION_SUCCESS = "Associate_Profile_Action_Success"
        const val ASSOCIATE_PROFILE_ACTION_FAILURE = "Associate_Profile_Action_Failure"

        const val DISASSOCIATE_PROFILE_ACTION_INITIATED = "Disassociate_Profile_Action_Initiated"
        const val DISASSOCIATE_PROFILE_ACTION_SUCCESS = "Disassociate_Profile_Action_Success"
        const val DISASSOCIATE_PROFILE_ACTION_FAILURE = "Disassociate_Profile_Action_Failure"

        const val UPGRADE_PROFILE_ACTION_INITIATED = "Upgrade_Profile_Action_Initiated"
        const val UPGRADE_PROFILE_ACTION_SUCCESS = "Upgrade_Profile_Action_Success"
        const val UPGRADE_PROFILE_ACTION_FAILURE = "Upgrade_Profile_Action_Failure"
    }

    /**
     * Holds the user-list load pair, followed by user action triples and a second set of creation
     * and modification pairs.
     */
    object Users {

        const val USERS_LIST_LOAD_SUCCESS = "Users_List_Load_Success"
        const val USERS_LIST_LOAD_FAILURE = "Users_List_Load_Failure"

        /**
         * The Create_User_Action triple and the later User_Creation pair are distinct strings, so
         * they are counted as separate events even though both concern creating a user.
         */
        const val CREATE_USER_ACTION_INITIATED = "Create_User_Action_Initiated"
        const val CREATE_USER_ACTION_SUCCESS = "Create_User_Action_Success"
        const val CREATE_USER_ACTION_FAILURE = "Create_User_Action_Failure"

        const val MODIFY_USER_ACTION_INITIATED = "Modify_User_Action_Initiated"
        const val MODIFY_USER_ACTION_SUCCESS = "Modify_User_Action_Success"
        const val MODIFY_USER_ACTION_FAILURE = "Modify_User_Action_Failure"
        /**
         * Only delete has a single family here. Create and modify each also have a second pair
         * further down.
         */
        const val DELETE_USER_ACTION_INITIATED = "Delete_User_Action_Initiated"
        const val DELETE_USER_ACTION_SUCCESS = "Delete_User_Action_Success"
        const val DELETE_USER_ACTION_FAILURE = "Delete_User_Action_Failure"
        /**
         * This pair and the one after have no initiated entry, unlike the action triples above
         * them.
         */
        const val USER_CREATION_SUCCESS = "User_Creation_Success"
        const val USER_CREATION_FAILURE = "User_Creation_Failure"
        const val USER_MODIFICATION_SUCCESS = "User_Modification_Success"
        const val USER_MODIFICATION_FAILURE = "User_Modification_Failure"
    }

    /**
     * Holds six names: four keyed by a license kind, one without any kind, and one for an unknown
     * kind. Choosing among them is not done in this object.
     */
    object DeviceTracking {
        const val DAILY_ACTIVE_STANDARD_LICENSE_TRACKING =
            "Daily_Active_Standard_License_Tracking"

        const val DAILY_ACTIVE_PROFESSIONAL_LICENSE_TRACKING =
            "Daily_Active_Professional_License_Tracking"
        const val DAILY_ACTIVE_FREE_LICENSE_TRACKING =
            "Daily_Active_Free_License_Tracking"
        const val DAILY_ACTIVE_TRIAL_LICENSE_TRACKING = "Daily_Active_Trial_License_Tracking"
        /**
         * This is the only name here without a license word, so it stands apart from the
         * per-license set.
         */
        const val DAILY_ACTIVE_DEVICE_TRACKING = "Daily_Active_Device_Tracking"
        const val DAILY_ACTIVE_UNKNOWN_LICENSE_TRACKING =
            "Daily_Active_Unknown_License_Tracking"
    }


    /**
     * The largest group, holding device-level remote actions, group-level actions and kiosk pause
     * and resume, all as lower-case snake strings. Most entries form initiated, success and
     * failure triples. The two map-view names and the two entries after them stand alone.
     */
    object MDMAction {

        /**
         * These two use Title_Case, unlike every other string in MDMAction, and neither has a
         * failure partner.
         */
        const val OSM_MAP_VIEW_LOADED = "OSM_Map_View_Loaded"
        const val GOOGLE_MAP_VIEW_LOADED = "Google_Map_View_Loaded"

        const val LOCATE_DEVICE_MAP_VIEW_LOADED = "locate_device_map_view_loaded"
        /**
         * This success string has its failure counterpart in DeviceDetails, not in this object.
         */
        const val LOCATION_THUMBNAIL_LOAD_SUCCESS = "location_thumbnail_load_success"

        /**
         * This triple is distinct from device_shutdown_action and group_shutdown_action below, so
         * the three shutdown families record under separate names.
         */
        const val SHUTDOWN_ACTION_INITIATED = "shutdown_action_initiated"
        const val SHUTDOWN_ACTION_SUCCESS = "shutdown_action_success"
        const val SHUTDOWN_ACTION_FAILURE = "shutdown_action_failure"

        const val DEVICE_APP_DISTRIBUTE_ACTION_INITIATED = "device_app_distribute_action_initiated"
        const val DEVICE_APP_DISTRIBUTE_ACTION_SUCCESS = "device_app_distribute_action_success"
        const val DEVICE_APP_DISTRIBUTE_ACTION_FAILURE = "device_app_distribute_action_failure"

        const val DEVICE_APP_UPGRADE_ACTION_INITIATED = "device_app_upgrade_action_initiated"
        const val DEVICE_APP_UPGRADE_ACTION_SUCCESS = "device_app_upgrade_action_success"
        const val DEVICE_APP_UPGRADE_ACTION_FAILURE = "device_app_upgrade_action_failure"

        const val DEVICE_APP_REMOVAL_ACTION_INITIATED = "device_app_removal_action_initiated"
        const val DEVICE_APP_REMOVAL_ACTION_SUCCESS = "device_app_removal_action_success"
        const val DEVICE_APP_REMOVAL_ACTION_FAILURE = "device_app_removal_action_failure"

        /**
         * This triple is distinct from restart_device_action further down, which reverses the word
         * order. Each triple is its own event name.
         */
        const val DEVICE_RESTART_ACTION_INITIATED = "device_restart_action_initiated"
        const val DEVICE_RESTART_ACTION_SUCCESS = "device_restart_action_success"
        const val DEVICE_RESTART_ACTION_FAILURE = "device_restart_action_failure"

        const val DEVICE_CLEAR_APP_DATA_ACTION_INITIATED = "device_clear_app_data_action_initiated"
        const val DEVICE_CLEAR_APP_DATA_ACTION_SUCCESS = "device_clear_app_data_action_success"
        const val DEVICE_CLEAR_APP_DATA_ACTION_FAILURE = "device_clear_app_data_action_failure"

        /**
         * This triple shares its verb with shutdown_action above, but the device_ prefix makes it
         * a separate string.
         */
        const val DEVICE_SHUTDOWN_ACTION_INITIATED = "device_shutdown_action_initiated"
        const val DEVICE_SHUTDOWN_ACTION_SUCCESS = "device_shutdown_action_success"
        const val DEVICE_SHUTDOWN_ACTION_FAILURE = "device_shutdown_action_failure"

        const val LOCATE_DEVICE_ACTION_INITIATED = "locate_device_action_initiated"
        const val LOCATE_DEVICE_ACTION_SUCCESS = "locate_device_action_success"
        const val LOCATE_DEVICE_ACTION_FAILURE = "locate_device_action_failure"

        const val CLEAR_PASSCODE_ACTION_INITIATED = "clear_passcode_action_initiated"
        const val CLEAR_PASSCODE_ACTION_SUCCESS = "clear_passcode_action_success"
        const val CLEAR_PASSCODE_ACTION_FAILURE = "clear_passcode_action_failure"

        const val CORPORATE_WIPE_ACTION_INITIATED = "corporate_wipe_action_initiated"
        const val CORPORATE_WIPE_ACTION_SUCCESS = "corporate_wipe_action_success"
        const val CORPORATE_WIPE_ACTION_FAILURE = "corporate_wipe_action_failure"

        /**
         * This triple differs from device_restart_action only in word order, which is enough to
         * make every string different.
         */
        const val RESTART_DEVICE_ACTION_INITIATED = "restart_device_action_initiated"
        const val RESTART_DEVICE_ACTION_SUCCESS = "restart_device_action_success"
        const val RESTART_DEVICE_ACTION_FAILURE = "restart_device_action_failure"

        const val DEPROVISION_ACTION_INITIATED = "deprovision_action_initiated"
        const val DEPROVISION_ACTION_SUCCESS = "deprovision_action_success"
        const val DEPROVISION_ACTION_FAILURE = "deprovision_action_failure"

        const val REMOTE_VIEW_ACTION_INITIATED = "remote_view_action_initiated"
        const val REMOTE_VIEW_ACTION_SUCCESS = "remote_view_action_success"
        const val REMOTE_VIEW_ACTION_FAILURE = "remote_view_action_failure"

        const val REMOTE_LOCK_ACTION_INITIATED = "remote_lock_action_initiated"
        const val REMOTE_LOCK_ACTION_SUCCESS = "remote_lock_action_success"
        const val REMOTE_LOCK_ACTION_FAILURE = "remote_lock_action_failure"

        const val REMOTE_CONTROL_ACTION_INITIATED = "remote_control_action_initiated"
        const val REMOTE_CONTROL_ACTION_SUCCESS = "remote_control_action_success"
        const val REMOTE_CONTROL_ACTION_FAILURE = "remote_control_action_failure"

        const val REMOTE_ALARM_ACTION_INITIATED = "remote_alarm_action_initiated"
        const val REMOTE_ALARM_ACTION_SUCCESS = "remote_alarm_action_success"
        const val REMOTE_ALARM_ACTION_FAILURE = "remote_alarm_action_failure"

        const val RESET_PASSCODE_ACTION_INITIATED = "reset_passcode_action_initiated"
        const val RESET_PASSCODE_ACTION_SUCCESS = "reset_passcode_action_success"
        const val RESET_PASSCODE_ACTION_FAILURE = "reset_passcode_action_failure"

        const val COMPLETE_WIPE_ACTION_INITIATED = "complete_wipe_action_initiated"
        const val COMPLETE_WIPE_ACTION_SUCCESS = "complete_wipe_action_success"
        const val COMPLETE_WIPE_ACTION_FAILURE = "complete_wipe_action_failure"

        const val ENABLE_LOST_MODE_ACTION_INITIATED = "enable_lost_mode_action_initiated"
        const val ENABLE_LOST_MODE_ACTION_SUCCESS = "enable_lost_mode_action_success"
        const val ENABLE_LOST_MODE_ACTION_FAILURE = "enable_lost_mode_action_failure"

        const val STOP_LOST_MODE_ACTION_INITIATED = "stop_lost_mode_action_initiated"
        const val STOP_LOST_MODE_ACTION_SUCCESS = "stop_lost_mode_action_success"
        const val STOP_LOST_MODE_ACTION_FAILURE = "stop_lost_mode_action_failure"

        const val SCAN_ACTION_INITIATED = "scan_action_initiated"
        const val SCAN_ACTION_SUCCESS = "scan_action_success"
        const val SCAN_ACTION_FAILURE = "scan_action_failure"


        /**
         * The group_ prefix separates this triple and the later group ones from the device_
         * triples that use the same verb, such as device_shutdown_action and
         * device_clear_app_data_action.
         */
        const val GROUP_SHUTDOWN_ACTION_INITIATED = "group_shutdown_action_initiated"
        const val GROUP_SHUTDOWN_ACTION_SUCCESS = "group_shutdown_action_success"
        const val GROUP_SHUTDOWN_ACTION_FAILURE = "group_shutdown_action_failure"



        /**
         * The kiosk pairs end in failed rather than failure, so anything matching on a _failure
         * suffix misses them.
         */
        const val PAUSE_KIOSK_ACTION_INITIATED = "pause_kiosk_action_initiated"
        const val PAUSE_KIOSK_ACTION_SUCCESS = "pause_kiosk_action_success"
        const val PAUSE_KIOSK_ACTION_FAILED = "pause_kiosk_action_failed"


        /**
         * Follows the same failed suffix as the pause triple above.
         */
        const val RESUME_KIOSK_ACTION_INITIATED = "resume_kiosk_action_initiated"
        const val RESUME_KIOSK_ACTION_SUCCESS = "resume_kiosk_action_success"
        const val RESUME_KIOSK_ACTION_FAILED = "resume_kiosk_action_failed"


        const val GROUP_CLEAR_APP_DATA_ACTION_INITIATED = "group_clear_app_data_action_initiated"
        const val GROUP_CLEAR_APP_DATA_ACTION_SUCCESS = "group_clear_app_data_action_success"
        const val GROUP_CLEAR_APP_DATA_ACTION_FAILURE = "group_clear_app_data_action_failure"


        const val GROUP_RESTART_ACTION_INITIATED = "group_restart_action_initiated"
        const val GROUP_RESTART_ACTION_SUCCESS = "group_restart_action_success"
        const val GROUP_RESTART_ACTION_FAILURE = "group_restart_action_failure"

    }

    //Profile region
    object Profile {
        /**
         * Holds only the load outcomes for the profile list. The profile associate, disassociate
         * and upgrade actions live in Groups and Device_Mgmt_Devices.
         */
        const val PROFILE_LIST_LOAD_SUCCESS = "Profile_List_Load_Success"
        const val PROFILE_LIST_LOAD_FAILURE = "Profile_List_Load_Failure"
    }

    /**
     * Mixes click events for tabs, the template dropdown and the apply button with the outcomes of
     * the template API calls and QR image generation.
     */
    object QREnrollment {
        const val QR_ENROLLMENT_TAB_CLICKED = "QR_Enrollment_Tab_Clicked"
        const val VERSION_6_OR_LATER_TAB_CLICKED = "Version_6_Or_Later_Tab_Clicked"
        const val VERSION_9_OR_LATER_TAB_CLICKED = "Version_9_Or_Later_Tab_Clicked"
        const val TEMPLATE_DROPDOWN_CLICKED = "Template_Dropdown_Clicked"
        const val TEMPLATES_LIST_APPLY_BUTTON_CLICKED = "Templates_List_Apply_Button_Clicked"
        const val TEMPLATE_LIST_DATA_API_CALL_SUCCESS = "Template_List_Data_API_Call_Success"
        const val TEMPLATE_LIST_DATA_API_CALL_FAILURE = "Template_List_Data_API_Call_Failure"
        const val TEMPLATE_DETAILS_DATA_API_CALL_SUCCESS = "Template_Details_Data_API_Call_Success"
        const val TEMPLATE_DETAILS_DATA_API_CALL_FAILURE = "Template_Details_Data_API_Call_Failure"
        const val QR_IMAGE_GENERATION_SUCCESS = "QR_image_geration_success"
        const val QR_IMAGE_GENERATION_FAILURE = "QR_image_geration_failure"
    }

    /**
     * Has no initiated entry. Two specific error strings sit beside the generic write failure, so
     * errors are split over three names rather than one.
     */
    object NFCEnrollment {
        const val NFC_TAG_TAB_CLICKED = "NFC_Tag_Tab_Clicked"

        const val NFC_ENROLLMENT_DEVICE_NOT_SUPPORTED_ERROR = "NFC_Enrollment_device_Not_Supported_Error"
        const val NFC_ENROLLMENT_DATA_SERIALIZATION_ERROR = "NFC_Enrollment_Data_Serialization_Error"
        const val NFC_WRITE_TO_TAG_SUCCESS = "NFC_Write_To_Tag_Success"
        const val NFC_WRITE_TO_TAG_FAILURE = "NFC_Write_To_Tag_Failure"


    }


    /**
     * Holds click and popup events only, with no success or failure outcomes.
     */
    object DemoLogin {
        const val CREATE_ACCOUNT_CLICKED = "Create_Account_Clicked"
        const val CREATE_ACCOUNT_POPUP_OPENED = "Create_Account_Popup_Opened"
        const val SHARE_URL_BUTTON_CLICKED = "Share_Url_Button_Clicked"
        const val COPY_URL_BUTTON_CLICKED = "Copy_Url_Button_Clicked"
    }

    /**
     * This object has a single click event.
     */
    object MDMMSP {
        const val CUSTOMER_LIST_VIEW_CLICKED = "Customer_List_View_Clicked"
    }

    /**
     * The fetch and update outcomes here end in Failed rather than Failure.
     */
    object MAA {
        /**
         * This availability pair is separate from the default-instance fetch pair below, so
         * whether a default instance exists is recorded apart from whether fetching it succeeded.
         */
        const val MAA_DEFAULT_INSTANCE_AVAILABLE = "MAA_Default_Instance_Available"
        const val MAA_DEFAULT_INSTANCE_NOT_AVAILABLE = "MAA_Default_Instance_Not_Available"
        const val MAA_INSTANCES_FETCH_SUCCESS = "MAA_Instances_Fetch_Success"
        const val MAA_INSTANCES_FETCH_FAILED = "MAA_Instances_Fetch_Failed"
        const val MAA_DEFAULT_INSTANCE_FETCH_SUCCESS = "MAA_Default_Instance_Fetch_Success"
        const val MAA_DEFAULT_INSTANCE_FETCH_FAILED = "MAA_Default_Instance_Fetch_Failed"
        const val MAA_INSTANCES_USER_DETAILS_UPDATE_SUCCESS = "MAA_Instances_User_Details_Update_Success"
        const val MAA_INSTANCES_USER_DETAILS_UPDATE_FAILED = "MAA_Instances_User_Details_Update_Failed"
    }


    /**
     * Holds one pair for the answer to the permission request, with no initiated entry.
     */
    object Notification {
        const val NOTIFICATION_PERMISSION_APPROVED = "Notification_Permission_Approved"
        const val NOTIFICATION_PERMISSION_DENIED = "Notification_Permission_Denied"
    }

}
