package com.calvodex.uem.module.mdm.apimodels

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.network.Api
import com.calvodex.uem.framework.network.networkutils.HeaderConstants
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes

object MdmApiModels {
    /**
     * Starts and ends with a slash so it can follow a server address directly; the relative paths
     * below have no leading slash.
     */
    const val API_URL_PATH = "/api/"
    const val API_V1_URL_PATH = "/api/v1/"
    /**
     * Plain concatenation with no slash trimming: serverURL "S" gives "S/api/v1/", while "S/"
     * gives "S//api/v1/".
     */
    fun appendApiV1WithUrl(serverURL: String) = "$serverURL$API_V1_URL_PATH"
    fun appendApiWithUrl(serverURL: String) = "$serverURL$API_URL_PATH"
    /**
     * Example: serverURL "S" and deviceID "42" give "S/api/v1/mdm/devices/42".
     */
    fun appendApiV1AndDeviceIdWithUrl(serverURL: String, deviceID: String) =
        "${appendApiV1WithUrl(serverURL)}$MDM_DEVICES/$deviceID"

    /**
     * Root segment for almost every relative path below; INTERNAL, REPORTS and MDM_PROFILES add
     * one more segment to it.
     */
    const val MDM = "mdm"
    const val INTERNAL = "$MDM/internal"
    private const val REPORTS = "$MDM/reports"
    private const val MDM_PROFILES = "$MDM/profiles"
    private const val VERSIONS = "versions"
    private const val SUMMARY = "summary"
    private const val RESTART = "restart"
    private const val RESTART_VALIDATE = "restart/validate"
    private const val CLEAR_APP_DATA = "clear_app_data"
    private const val VALIDATE = "validate"

    // Users Endponits
    private const val USERS = "mdm/users"
    /**
     * The path is "mdm/users" whatever the verb, so the caller's httpMethod alone decides the
     * operation; each call builds a fresh header map.
     */
    fun usersApiModel(httpMethod: Enums.RequestMethod): Api = Api(
        USERS, httpMethod, headers = hashMapOf(
            HeaderConstants.primitiveHeaders.accept to "*/*"
        )
    )

    /**
     * Example: userID "u1" gives "mdm/users/u1".
     */
    fun usersDetailApiModel(userID: String, httpMethod: Enums.RequestMethod): Api = Api(
        "$USERS/$userID", httpMethod, headers = hashMapOf(
            HeaderConstants.primitiveHeaders.accept to "*/*"
        )
    )

    // Devices Endpoints
    const val MDM_DEVICES = "$MDM/devices"
    /**
     * Passes no httpMethod, so the request uses Api's default method.
     */
    fun devicesListApiModel(): Api = Api(
        MDM_DEVICES, headers = hashMapOf(
            HeaderConstants.primitiveHeaders.accept to "*/*"
        )
    )

    /**
     * The parameter is nullable, and a null deviceID is interpolated as the text null, giving
     * "mdm/devices/null".
     */
    fun deviceDetailApiModel(deviceID: String?): Api =
        Api("$MDM_DEVICES/${deviceID}", headers = hashMapOf(
            HeaderConstants.primitiveHeaders.accept to "*/*"
        )
        )


    /**
     * Passes no headers, so Api's default headers apply instead of the Accept header used
     * elsewhere; example path "mdm/devices/42/summary".
     */
    fun deviceSummaryApiModel(deviceID: String): Api = Api(
        "$MDM_DEVICES/${deviceID}/$SUMMARY"
    )


    // MDM - Modules Groups
    const val GROUPS = "$MDM/groups"
    /**
     * Tree prefixes; callers here append one final segment and always send them as POST.
     */
    private const val DEVICES_TREE = "$MDM_DEVICES/tree"
    private const val GROUPS_TREE = "$GROUPS/tree"
    /**
     * Expands to "mdm/groups/members", the same path that groupsForMembersApiModel builds from
     * GROUPS and MEMBERS.
     */
    private const val GROUPS_MEMBERS = "$GROUPS/members"

    fun groupsApiModel(httpMethod: Enums.RequestMethod): Api = Api(
        GROUPS, httpMethod, headers = hashMapOf(
            HeaderConstants.primitiveHeaders.accept to "*/*"
        )
    )

    fun groupsAndGroupsIDApiModel(groupID: String, httpMethod: Enums.RequestMethod): Api = Api(
        "$GROUPS/$groupID", httpMethod, headers = hashMapOf(
            HeaderConstants.primitiveHeaders.accept to "*/*"
        )
    )

    /**
     * Members of one group, "mdm/groups/{groupID}/members", as opposed to the group-less
     * GROUPS_MEMBERS path used by addMembersToGroupApiModel.
     */
    fun groupsMemberApiModel(groupID: String, httpMethod: Enums.RequestMethod): Api = Api(
        "$GROUPS/$groupID/$MEMBERS", httpMethod, headers = hashMapOf(
            HeaderConstants.primitiveHeaders.accept to "*/*"
        )
    )

    fun addMembersToGroupApiModel(httpMethod: Enums.RequestMethod): Api = Api(
        GROUPS_MEMBERS, httpMethod, headers = hashMapOf(
            HeaderConstants.primitiveHeaders.accept to "*/*"
        )
    )

    /**
     * Example: group "g1" and profile "p1" give "mdm/groups/g1/profiles/p1"; the method is Api's
     * default.
     */
    fun getProfileDetailsAssociateWithGroupApiModel(groupID: String, profileID: String): Api = Api(
        "$GROUPS/$groupID/$PROFILES/$profileID",
        headers = hashMapOf(
            HeaderConstants.primitiveHeaders.accept to "*/*"
        )
    )

    /**
     * Versions live under mdm/profiles, not under a group: profile "p1", version "3" give
     * "mdm/profiles/p1/versions/3".
     */
    fun getProfileDetailWithVersionApiModel(profileID: String, versionID: String): Api = Api(
        "$MDM_PROFILES/$profileID/$VERSIONS/$versionID",
        headers = hashMapOf(
            HeaderConstants.primitiveHeaders.accept to "*/*"
        )
    )

    private const val GROUP_PROFILE_EXECUTION_STATUS = "group_profile_execution_status"
    /**
     * Resolves to "mdm/reports/group_profile_execution_status".
     */
    fun getGroupProfileExecutionStatusApiModel(): Api = Api(
        "$REPORTS/$GROUP_PROFILE_EXECUTION_STATUS",
        headers = hashMapOf(
            HeaderConstants.primitiveHeaders.accept to "*/*"
        )
    )

    /**
     * One of three parallel per-device profile paths; this plain one is "mdm/devices/42/profiles".
     */
    fun profilesForDevicesApiModel(deviceID: String, httpMethod: Enums.RequestMethod): Api =
        Api("$MDM_DEVICES/$deviceID/$PROFILES", httpMethod, headers = hashMapOf(
            HeaderConstants.primitiveHeaders.accept to "*/*"
        )
        )

    // App Configuration
    private const val APP_CONFIGURATION = "app_configurations"

    /**
     * Inserts app_configurations before profiles: "mdm/devices/42/app_configurations/profiles".
     */
    fun appConfigProfilesForDevicesApiModel(deviceID: String, httpMethod: Enums.RequestMethod): Api =
        Api("$MDM_DEVICES/$deviceID/$APP_CONFIGURATION/$PROFILES", httpMethod, headers = hashMapOf(
            HeaderConstants.primitiveHeaders.accept to "*/*"
        )
        )

    // Data Usage
    private const val MDM_DATA_USAGE = "$MDM/datausage"
    private const val DATA_USAGE = "datausage"
    /**
     * These three public constants are bare segments with no mdm/ prefix, and no builder in this
     * object uses them.
     */
    const val MDM_NOTIFICATIONS = "message/MOBILE_ADMIN_APP"
    const val MDM_LOCATIONS = "locations"

    const val MDM_COMMANDHISTORY = "commandhistory"

    /**
     * Inserts the bare datausage segment: "mdm/devices/42/datausage/profiles".
     */
    fun dataUsageProfilesForDevicesApiModel(deviceID: String, httpMethod: Enums.RequestMethod): Api =
        Api("$MDM_DEVICES/$deviceID/$DATA_USAGE/$PROFILES", httpMethod, headers = hashMapOf(
            HeaderConstants.primitiveHeaders.accept to "*/*"
        )
        )

    /**
     * The final segment comes from MDMEnumTypes.APITree.getAPITreeID; the method is fixed to POST
     * and no headers are passed.
     */
    fun getGroupsTreeApiModel(apiTree: MDMEnumTypes.APITree): Api {
        return Api(
            "$GROUPS_TREE/${MDMEnumTypes.APITree.getAPITreeID(apiTree)}",
            httpMethod = Enums.RequestMethod.POST
        )
    }

    /**
     * Same scheme as getGroupsTreeApiModel, but under "mdm/devices/tree".
     */
    fun getDevicesTreeApiModel(apiTree: MDMEnumTypes.APITree): Api {
        return Api(
            "$DEVICES_TREE/${MDMEnumTypes.APITree.getAPITreeID(apiTree)}",
            httpMethod = Enums.RequestMethod.POST
        )
    }

    /**
     * Bare segments that the functions above already use; const values are compile-time constants,
     * so their position in the object does not matter.
     */
    private const val APPS = "apps"
    private const val PROFILES = "profiles"
    private const val MEMBERS = "members"

    /**
     * Group-wide profile path "mdm/groups/profiles" with no group ID in it.
     */
    fun groupsProfilesActionsApiModel(httpMethod: Enums.RequestMethod): Api {
        return Api(
            "$GROUPS/$PROFILES",
            httpMethod, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            )
        )
    }

    /**
     * Resolves to "mdm/groups/app_configurations/profiles".
     */
    fun groupsProfilesAppConfigActionsApiModel(httpMethod: Enums.RequestMethod): Api {
        return Api(
            "$GROUPS/$APP_CONFIGURATION/$PROFILES",
            httpMethod, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            )
        )
    }

    /**
     * Unlike the other two group-wide profile paths, the data usage one sits under mdm/datausage:
     * "mdm/datausage/profiles/groups".
     */
    fun groupsProfilesDataUsageActionsApiModel(httpMethod: Enums.RequestMethod): Api {
        return Api(
            ASSOCIATE_DATAUSAGE_PROFILE_TO_GROUP,
            httpMethod, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            )
        )
    }

    /**
     * Builds exactly the same Api as groupsProfilesDataUsageActionsApiModel for the same
     * httpMethod.
     */
    fun dataUsageProfileGroupActionsApiModel(httpMethod: Enums.RequestMethod): Api {
        return Api(
            ASSOCIATE_DATAUSAGE_PROFILE_TO_GROUP,
            httpMethod, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            )
        )
    }

    /**
     * Per-group profile path, for example "mdm/groups/g1/profiles"; the trailing comma in
     * hashMapOf is allowed Kotlin syntax.
     */
    fun groupIDProfilesActionsApiModel(groupID: String, httpMethod: Enums.RequestMethod): Api {
        return Api(
            "$GROUPS/$groupID/$PROFILES",
            httpMethod, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*",
            )
        )
    }

    fun groupIDAppConfigProfilesActionsApiModel(groupID: String, httpMethod: Enums.RequestMethod): Api {
        return Api(
            "$GROUPS/$groupID/$APP_CONFIGURATION/$PROFILES",
            httpMethod, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*",
            )
        )
    }

    /**
     * Per-group data usage keeps the groups prefix, "mdm/groups/g1/datausage/profiles", unlike the
     * group-wide variant.
     */
    fun groupIDDataUsageProfilesActionsApiModel(groupID: String, httpMethod: Enums.RequestMethod): Api {
        return Api(
            "$GROUPS/$groupID/$DATA_USAGE/$PROFILES",
            httpMethod, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*",
            )
        )
    }

    /**
     * Same path and headers as addMembersToGroupApiModel.
     */
    fun groupsForMembersApiModel(httpMethod: Enums.RequestMethod): Api {
        return Api(
            "$GROUPS/$MEMBERS",
            httpMethod, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            )
        )
    }

    /**
     * Expands to "mdm/datausage/profiles/groups" and "mdm/datausage/groups/verify".
     */
    private const val ASSOCIATE_DATAUSAGE_PROFILE_TO_GROUP = "$MDM_DATA_USAGE/$PROFILES/groups"
    private const val DATA_USAGE_GROUP_VERIFY = "$MDM_DATA_USAGE/groups/verify"

    /**
     * The caller chooses the verb for "mdm/datausage/groups/verify".
     */
    fun dataUsageGroupVerifyApiModel(httpMethod: Enums.RequestMethod): Api {
        return Api(
            DATA_USAGE_GROUP_VERIFY,
            httpMethod, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            )
        )
    }

    /**
     * The list path ends in a fixed template type segment, while the detail base has none and
     * takes a template ID.
     */
    const val ENROLLMENT_TEMPLATE_LIST = "$MDM/enroll/templates/template_type/22"
    const val ENROLLMENT_TEMPLATE_DETAIL = "$MDM/enroll/templates"

    fun getEnrollmentTemplateListApiModel(): Api {
        return Api(
            ENROLLMENT_TEMPLATE_LIST, httpMethod = Enums.RequestMethod.GET, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            )
        )
    }

    /**
     * Example: templateID "t9" gives a GET of "mdm/enroll/templates/t9".
     */
    fun getEnrollmentTemplateDetailsApiModel(templateID: String): Api {
        return Api(
            "$ENROLLMENT_TEMPLATE_DETAIL/$templateID", httpMethod = Enums.RequestMethod.GET,
            headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            )
        )
    }

    /**
     * ACTIONS is declared before the path built from it. Example path: "mdm/devices/42/actions/recent_command".
     */
    const val ACTIONS = "actions"
    const val RECENT_COMMAND = "$ACTIONS/recent_command"
    /**
     * Passes no httpMethod, so Api's default applies.
     */
    fun getRecentCommandApiModel(
        deviceID: String
    ): Api {
        return Api(
            "$MDM_DEVICES/$deviceID/$RECENT_COMMAND",
            headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            )
        )
    }

    const val DEPROVISION_WIPE_OPTIONS = "deprovision/wipe_options"
    /**
     * Uses the mdm/internal namespace: "mdm/internal/deprovision/wipe_options", sent as POST.
     */
    fun getWipeOptionsApiModel(): Api {
        return Api(
            "$INTERNAL/$DEPROVISION_WIPE_OPTIONS",
            headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            ), httpMethod = Enums.RequestMethod.POST
        )
    }

    /**
     * For Get All Profile List
     */
    fun getAllProfiles(): Api {
        // Only a path is given, so the method and headers are Api's defaults; the path is
        // "mdm/profiles".
        return Api(
            MDM_PROFILES
        )
    }

    /**
     * Written as a literal, but equal to MDM_DEVICES, ACTIONS and "deprovision" joined with
     * slashes; the path holds no device ID.
     */
    const val DEPROVISION_POST_ACTION = "mdm/devices/actions/deprovision"
    fun getDeprovisionActionApiModel(): Api {
        return Api(
            DEPROVISION_POST_ACTION,
            headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            ), httpMethod = Enums.RequestMethod.POST
        )
    }

    /**
     * The last segment is the actionEndpoint of MDMSupportedActions.RETURN_TO_SERVICE; no headers
     * are passed, so Api's defaults apply.
     */
    fun getReturnToServiceActionApiModel(deviceID: String): Api {
        return Api(
            path = "$MDM_DEVICES/$deviceID/$ACTIONS/${MDMSupportedActions.RETURN_TO_SERVICE.actionEndpoint}",
            httpMethod = Enums.RequestMethod.POST,

            )
    }

    /**
     * Resolves to "mdm/actions/restart/validate"; restartActionApiModelV1 posts to
     * "mdm/actions/restart".
     */
    fun restartActionValidateApiModel(): Api {
        return Api(
            "$MDM/$ACTIONS/$RESTART_VALIDATE", httpMethod = Enums.RequestMethod.POST, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            )
        )
    }

    /**
     * Resolves to "mdm/actions/shutdown/validate".
     */
    fun shutdownActionValidateApiModel(): Api {
        return Api(
            "$MDM/$ACTIONS/shutdown/$VALIDATE", httpMethod = Enums.RequestMethod.POST, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            )
        )
    }

    fun shutdownActionApiModelV1(): Api {
        return Api(
            "$MDM/$ACTIONS/shutdown", httpMethod = Enums.RequestMethod.POST, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            )
        )
    }

    fun restartActionApiModelV1(): Api {
        return Api(
            "$MDM/$ACTIONS/$RESTART", httpMethod = Enums.RequestMethod.POST, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            )
        )
    }

    /**
     * Posts to the generic "mdm/actions/validate" with no clear_app_data segment, and adds a JSON
     * Content-Type that the restart and shutdown validators do not send.
     */
    fun clearAppDataValidateApiModel(): Api {
        return Api(
            "$MDM/$ACTIONS/$VALIDATE", httpMethod = Enums.RequestMethod.POST, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*",
                HeaderConstants.primitiveHeaders.contentType to "application/json"
            )
        )
    }

    /**
     * GET of "mdm/picklist/apps"; PICKLIST_APPS is declared further down.
     */
    fun clearAppDataPickListApiModel(): Api {
        return Api(
            "$MDM/$PICKLIST_APPS", httpMethod = Enums.RequestMethod.GET, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            )
        )
    }

    /**
     * Resolves to "mdm/actions/clear_app_data" with a JSON Content-Type.
     */
    fun clearAppDataExecuteApiModel(): Api {
        return Api(
            "$MDM/$ACTIONS/$CLEAR_APP_DATA", httpMethod = Enums.RequestMethod.POST, headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*",
                HeaderConstants.primitiveHeaders.contentType to "application/json"
            )
        )
    }


    private const val PICKLIST_APPS = "picklist/apps"

    /**
     * Example: group "g1" and app "a5" give a GET of "mdm/groups/g1/apps/a5".
     */
    fun getGroupAppDetailsApiModel(
        groupId: String,
        appId: String
    ): Api {
        return Api(
            path = "$GROUPS/$groupId/$APPS/$appId",
            headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            ),
            httpMethod = Enums.RequestMethod.GET
        )
    }

    /**
     * Same path as the device branch of removeAppsApiModel and updateAppsApiModel; only the verb
     * differs.
     */
    fun getDeviceAppsForClearAppDataApiModel(
        deviceId: String
    ): Api {
        return Api(
            path = "$MDM_DEVICES/$deviceId/$APPS",
            headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            ),
            httpMethod = Enums.RequestMethod.GET
        )
    }

    /**
     * "mdm/apps"; getAppUpdateSettingsApiModel and MDM_APPS_ACCOUNT_VPP build the same prefix from
     * MDM and APPS instead of using it.
     */
    const val MDM_APPS = "$MDM/$APPS"
    private const val TREE_APPS = "2"
    /**
     * Appends the fixed TREE_APPS segment instead of calling getAPITreeID, giving
     * "mdm/groups/tree/2".
     */
    fun getGroupAppsApiModel(): Api {
        return Api(
            path = "$GROUPS_TREE/$TREE_APPS",
            headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            ),
            httpMethod = Enums.RequestMethod.POST
        )
    }

    fun getDeviceAppsApiModel(): Api {
        return Api(
            path = "$DEVICES_TREE/$TREE_APPS",
            headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            ),
            httpMethod = Enums.RequestMethod.POST
        )
    }

    fun removeAppsApiModel(
        isGroup: Boolean,
        targetId: String
    ): Api {
        // isGroup picks the prefix: isGroup false with targetId "7" gives "mdm/devices/7/apps",
        // true gives "mdm/groups/7/apps".
        val endPoint = if (isGroup) {
            "$GROUPS/$targetId/$APPS"
        } else {
            "$MDM_DEVICES/$targetId/$APPS"
        }
        return Api(
            path = endPoint,
            headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*",
                HeaderConstants.primitiveHeaders.contentType to "application/json"
            ),
            httpMethod = Enums.RequestMethod.DELETE
        )
    }

    /**
     * Same path choice as removeAppsApiModel; the two differ only in POST versus DELETE.
     */
    fun updateAppsApiModel(
        isGroup: Boolean,
        targetId: String
    ): Api {
        val endPoint = if (isGroup) {
            "$GROUPS/$targetId/$APPS"
        } else {
            "$MDM_DEVICES/$targetId/$APPS"
        }
        return Api(
            path = endPoint,
            headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*",
                HeaderConstants.primitiveHeaders.contentType to "application/json"
            ),
            httpMethod = Enums.RequestMethod.POST
        )
    }

    /**
     * GET of "mdm/apps/settings".
     */
    fun getAppUpdateSettingsApiModel(): Api {
        return Api(
            path = "$MDM/$APPS/settings",
            headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            ),
            httpMethod = Enums.RequestMethod.GET

        )
    }

    /**
     * No target ID in the path: "mdm/groups/apps", sent as POST with a JSON Content-Type.
     */
    fun distributeAppsToGroupsApiModel(): Api {
        return Api(
            path = "$GROUPS/$APPS",
            headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*",
                HeaderConstants.primitiveHeaders.contentType to "application/json"
            ),
            httpMethod = Enums.RequestMethod.POST
        )
    }

    /**
     * Device counterpart, "mdm/devices/apps".
     */
    fun distributeAppsToDevicesApiModel(): Api {
        return Api(
            path = "$MDM_DEVICES/$APPS",
            headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*",
                HeaderConstants.primitiveHeaders.contentType to "application/json"
            ),
            httpMethod = Enums.RequestMethod.POST
        )
    }

    const val MDM_APPS_ACCOUNT_VPP = "$MDM/$APPS/account/vpp"

    /**
     * GET of "mdm/apps/account/vpp".
     */
    fun getVppAccountInfoApiModel(): Api {
        return Api(
            path = MDM_APPS_ACCOUNT_VPP,
            headers = hashMapOf(
                HeaderConstants.primitiveHeaders.accept to "*/*"
            ),
            httpMethod = Enums.RequestMethod.GET

        )
    }


    /**
     * Resolves to "mdm/reports/device_platform_type".
     */
    const val MDM_PLATFORM_SUMMARY = "$REPORTS/device_platform_type"

    const val ACTIVE_SESSIONS = "$MDM/active_sessions"


    const val MDM_MSP_CUSTOMERS = "customers"

    /**
     * The only constant here that begins with a host name and carries its own version segment; it
     * has no scheme.
     */
    const val ZOHO_MAPS_SEARCH = "maps.zoho.com/api/v2/search"

}
