/*
 * Checks which agent and approval actions SOMActionHelper offers for a computer. The agent actions
 * come from its installation status code or its live status, and the approval actions from its
 * approval status, all under the SOM rights stored through UserPermission. init() prepares the
 * preferences before each test, and each test stores the rights it needs before asking for
 * actions.
 */
package com.calvodex.uem.somcore.actions

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.calvodex.uem.framework.filters.ComputerApprovalStatus
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.som.actionutil.SOMSupportedActions
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.laaf.core.storage.Persistence
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The agent actions a computer's sheet offers follow its status and the user's SOM rights. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SOMActionHelperTest {

    @Before
    fun init() {
        // Runs before every test because Robolectric gives each test a fresh application context.
        Persistence.initialiseSharedPreference(ApplicationProvider.getApplicationContext(), "som_test")
    }

    @Test
    fun agentActionsFollowTheInstallationOrLiveStatus() {
        // Grants only SOM_Write, in the second list. That is why the approval check at the end of
        // this test returns nothing.
        UserPermission.storePermissions(emptyList(), listOf("SOM_Write"), emptyList())
        assertEquals(listOf(SOMSupportedActions.UNINSTALL_AGENT, SOMSupportedActions.REMOVE_AGENT),
            SOMActionHelper.getActionBasedOnInstallationStatus(22))
        assertEquals(listOf(SOMSupportedActions.INSTALL_AGENT, SOMSupportedActions.REMOVE_AGENT),
            SOMActionHelper.getActionBasedOnInstallationStatus(29))
        assertEquals(listOf(SOMSupportedActions.UNINSTALL_AGENT, SOMSupportedActions.REMOVE_AGENT),
            SOMActionHelper.getSOMActionBasedOnLiveStatus(LiveStatus.DOWN.statusID))
        assertEquals(listOf(SOMSupportedActions.INSTALL_AGENT, SOMSupportedActions.REMOVE_AGENT),
            SOMActionHelper.getSOMActionBasedOnLiveStatus(-1))
        // Approval needs the SOM admin right.
        assertEquals(emptyList<Any>(), SOMActionHelper.getApprovalActions(ComputerApprovalStatus.YET_TO_APPROVE))
    }

    @Test
    fun approvalOffersWhatTheComputerDoesNotHaveYet() {
        // Grants only SOM_Admin, in the third list, so approval actions appear while agent actions
        // do not.
        UserPermission.storePermissions(emptyList(), emptyList(), listOf("SOM_Admin"))
        assertEquals(listOf(SOMSupportedActions.DEVICE_APPROVE, SOMSupportedActions.DEVICE_DECLINE),
            SOMActionHelper.getApprovalActions(ComputerApprovalStatus.YET_TO_APPROVE))
        // A declined computer is offered only DEVICE_APPROVE, since it already has the declined
        // status.
        assertEquals(listOf(SOMSupportedActions.DEVICE_APPROVE), SOMActionHelper.getApprovalActions(ComputerApprovalStatus.DECLINED))
        // Without the write right no agent action is offered.
        assertEquals(emptyList<Any>(), SOMActionHelper.getActionBasedOnInstallationStatus(22))
    }
}
