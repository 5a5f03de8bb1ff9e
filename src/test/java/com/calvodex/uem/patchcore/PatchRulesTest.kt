/*
 * Checks two rule sets in PatchActionHelper. The first is which actions a patch offers, given the
 * write-permission lambda held in PatchCoreBuilder, the patch's approval id, the API flavour, the
 * platform and the cloud flag. The second is whether a picked set of ApplicablePatches may be
 * deployed. PatchCoreBuilder's permission lambda and isCloud flag are shared static state, so a
 * test changes them as it goes and reset() puts them back afterwards.
 */
package com.calvodex.uem.patchcore

import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions.APPROVE
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions.DECLINE
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions.DEPLOY_PATCH
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions.DOWNLOAD
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions.UN_APPROVE
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatches
import com.calvodex.uem.module.pmp.helper.filters.ApprovalStatusDCAPI
import com.calvodex.uem.patchcore.actions.PatchActionHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the patch actions and deployments rest on. */
class PatchRulesTest {

    @After
    fun reset() {
        // Sets both flags back to false after every test, because they are global and a granted
        // permission or cloud edition would otherwise carry into the next test.
        PatchCoreBuilder.hasPatchWritePermission = { false }
        PatchCoreBuilder.isCloud = false
    }

    @Test
    fun patchActionsFollowPermissionApprovalSettingsPlatformAndEdition() {
        val approved = ApprovalStatusDCAPI.APPROVED.id
        val notApproved = ApprovalStatusDCAPI.NOT_APPROVED.id
        // Without write permission the list is empty, even though every other argument matches the
        // call below that returns four actions.
        assertEquals(emptyList<Any>(), PatchActionHelper.getPatchActions(true, "DC_API", notApproved, true))

        PatchCoreBuilder.hasPatchWritePermission = { true }
        assertEquals(listOf(DEPLOY_PATCH, APPROVE, DECLINE, DOWNLOAD), PatchActionHelper.getPatchActions(true, "DC_API", notApproved, true))
        // Once the patch is approved, APPROVE gives way to UN_APPROVE, and with these arguments on
        // LINUX neither DEPLOY_PATCH nor DECLINE is offered.
        assertEquals(listOf(UN_APPROVE, DOWNLOAD), PatchActionHelper.getPatchActions(true, "DC_API", approved, false, OSPlatformType.LINUX))
        // Legacy ids differ: the DC id of "approved" is unknown there, so both approval actions show.
        assertEquals(listOf(APPROVE, UN_APPROVE, DOWNLOAD), PatchActionHelper.getPatchActions(true, "LEGACY_API", approved, false))
        // The first argument drives the decline choice: false keeps DECLINE while APPROVE and
        // UN_APPROVE drop out, and DOWNLOAD stays either way.
        assertEquals(listOf(DECLINE, DOWNLOAD), PatchActionHelper.getPatchActions(false, "DC_API", approved, false))
        // A null first argument leaves no approval or decline action at all, only DOWNLOAD.
        assertEquals(listOf(DOWNLOAD), PatchActionHelper.getPatchActions(null, "DC_API", approved, false))

        PatchCoreBuilder.isCloud = true
        // The cloud edition drops DOWNLOAD from exactly the call that gave DECLINE and DOWNLOAD
        // above.
        assertEquals(listOf(DECLINE), PatchActionHelper.getPatchActions(false, "DC_API", approved, false))
    }

    @Test
    fun pickedPatchesDeployOnlyWhenTheyShareAPlatformAndAreMissing() {
        // patchId joins platform and count, so every patch built here differs from the others in
        // the set. missingSystems holds the count as text.
        fun patch(platform: String, missing: String) = ApplicablePatches(patchId = platform + missing, platformName = platform, missingSystems = missing)
        assertFalse(PatchActionHelper.checkDeployPatchCriteria(emptySet()))
        assertTrue(PatchActionHelper.checkDeployPatchCriteria(setOf(patch("Mac", "2"))))
        assertFalse(PatchActionHelper.checkDeployPatchCriteria(setOf(patch("Windows", "0"))))
        assertTrue(PatchActionHelper.checkDeployPatchCriteria(setOf(patch("Windows", "1"), patch("Windows", "3"))))
        assertFalse(PatchActionHelper.checkDeployPatchCriteria(setOf(patch("Windows", "1"), patch("Mac", "3"))))
        assertFalse(PatchActionHelper.checkDeployPatchCriteria(setOf(patch("Windows", "1"), patch("Windows", "0"))))
        // Sharing a platform with missing systems is not enough: two Solaris patches are refused
        // where the same pair on Windows would pass.
        assertFalse(PatchActionHelper.checkDeployPatchCriteria(setOf(patch("Solaris", "1"), patch("Solaris", "2"))))
    }
}
