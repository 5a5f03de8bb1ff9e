/*
 * Lists the empty-state and error views shown by the patch core screens. Each one pairs a drawable
 * with a message string through the GenericErrorTemplate interface. EMPTY_RESPONSE_* entries are
 * for a load that returned nothing, and ERROR_FETCH_* entries for a load that failed. Every entry
 * uses the same drawable, so only the message tells them apart.
 */
package com.calvodex.uem.patchcore.util

import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate

/**
 * errorContent is a var. Because each enum constant is a single shared instance, assigning it
 * changes the message for every later use of that constant.
 */
enum class PatchCoreErrorViewsTemplate(override val image: Int, override var errorContent: Int): GenericErrorTemplate {
    EMPTY_RESPONSE_PATCHES(R.drawable.server_not_reachable, com.calvodex.uem.patchcore.R.string.pmpcore_error_no_patches_found),
    ERROR_FETCH_PATCHES(R.drawable.server_not_reachable, com.calvodex.uem.patchcore.R.string.pmpcore_error_patch_load_error),
    EMPTY_RESPONSE_DEPLOYMENTS(R.drawable.server_not_reachable, com.calvodex.uem.patchcore.R.string.pmpcore_error_no_deployments_found),
    ERROR_FETCH_DEPLOYMENTS(R.drawable.server_not_reachable, com.calvodex.uem.patchcore.R.string.pmpcore_error_deployments_load_error),
    EMPTY_RESPONSE_DEPLOYMENT_POLICY(R.drawable.server_not_reachable, com.calvodex.uem.patchcore.R.string.pmpcore_error_no_policy_found),
    ERROR_FETCH_POLICY(R.drawable.server_not_reachable, com.calvodex.uem.patchcore.R.string.pmpcore_error_policy_load_error),
    EMPTY_RESPONSE_DEVICES(R.drawable.server_not_reachable, com.calvodex.uem.patchcore.R.string.pmpcore_error_no_devices_found),
    ERROR_FETCH_DEVICE(R.drawable.server_not_reachable, com.calvodex.uem.patchcore.R.string.pmpcore_error_device_load_error),
    /**
     * Has no EMPTY_RESPONSE counterpart, unlike the other kinds of data listed here.
     */
    ERROR_FETCH_DETAILS(R.drawable.server_not_reachable, com.calvodex.uem.patchcore.R.string.pmpcore_error_details_load_error),
    /**
     * The test-and-approve entries use the test group strings, so the empty or failed test group
     * list shows these messages.
     */
    EMPTY_RESPONSE_TEST_AND_APPROVE(R.drawable.server_not_reachable, com.calvodex.uem.patchcore.R.string.pmpcore_error_no_test_group_found),
    ERROR_FETCH_TEST_AND_APPROVE(R.drawable.server_not_reachable, com.calvodex.uem.patchcore.R.string.pmpcore_error_test_group_load_error)
}
