/*
 * There are three load states: loading, success, or an error with an optional message.
 */
package com.calvodex.uem.patchcore.testandapprove

sealed class TestAndApproveLoadState {
    object Success : TestAndApproveLoadState()
    data class Error(val message: String?) : TestAndApproveLoadState()
    object Loading : TestAndApproveLoadState()
}
