/*
 * Maps collection status codes to test-group states and derives which patch test-group actions
 * each state allows. Code 2 is RESUME and code 5 is SUSPEND; a null, any other code or an
 * unparseable string gives UNKNOWN. getSupportedActions accepts either a state or a raw code.
 */
package com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions

enum class TestGroupStatus(val collnStatus: Int) {
    RESUME(collnStatus = 2),
    SUSPEND(collnStatus = 5),
    UNKNOWN(0);

    companion object {

        fun getTestGroupStatus(collnStatus: Int?): TestGroupStatus {
            return when (collnStatus) {
                2 -> RESUME
                5 -> SUSPEND
                else -> UNKNOWN
            }
        }

        fun getTestGroupStatus(collnStatus: String): TestGroupStatus {
            return try {
                // Any exception from Utilities.toCheckedInt is caught below and yields UNKNOWN.
                Utilities.toCheckedInt(collnStatus).let {
                    when (it) {
                        2 -> RESUME
                        5 -> SUSPEND
                        else -> UNKNOWN
                    }
                }
            } catch (e: Exception) {
                UNKNOWN
            }
        }

        fun getSupportedActions(status: TestGroupStatus): List<PMPSupportedActions> {
            return getSupportedActions(status.collnStatus)
        }

        /**
         * The action offered is the opposite of the current state. Status 5 gives
         * [PATCH_TEST_GROUP_RESUME, PATCH_TEST_GROUP_DELETE], status 2 gives suspend plus delete,
         * and any other code gives delete alone.
         */
        fun getSupportedActions(status: Int): List<PMPSupportedActions> {
            val actionsList = mutableListOf<PMPSupportedActions>()
            val currentStatus = getTestGroupStatus(status)

            if (currentStatus == SUSPEND) {
                actionsList.add(PMPSupportedActions.PATCH_TEST_GROUP_RESUME)
            }

            if (currentStatus == RESUME) {
                actionsList.add(PMPSupportedActions.PATCH_TEST_GROUP_SUSPEND)
            }

            // Delete action is supported for every status.
            actionsList.add(PMPSupportedActions.PATCH_TEST_GROUP_DELETE)

            return actionsList
        }
    }
}
