/*
 * Shows one group's name, description and created time in a Compose info bottom sheet. At
 * construction the detail is serialized to a JSON string in the fragment arguments. Each read of
 * currGroupDetail decodes it again. onCreateView turns it into an ordered label-to-value map and
 * hands that to InfoBottomSheet inside a ComposeView.
 */
package com.calvodex.uem.mdmcore.inventory.groups.members.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.localisation.resources.SharedRes
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupDetailModel
import com.calvodex.uem.uisdk.keyvaluelist.composable.InfoBottomSheet
import com.calvodex.uem.uisdk.theme.AppTheme

/**
 * The detail may be null; every row then still appears, with a null name and description and a
 * created time converted from 0. It travels in the arguments, so the sheet the fragment manager
 * rebuilds after a rotation or process restore shows it again.
 */
class GroupInfoBottomSheetFragment(groupDetail: GroupDetailModel? = null) :
    BottomSheetDialogFragment() {
    init {
        // This runs at construction, so replacing arguments later would drop the detail. The
        // default null parameter gives the sheet the no-argument constructor the fragment manager
        // needs to rebuild it.
        arguments = bundleOf("groupDetail" to groupDetail?.let { Utilities.json.encodeToString(GroupDetailModel.serializer(), it) })
    }

    /**
     * Decodes the JSON on every read, so onCreateView parses the same string three times.
     */
    private val currGroupDetail: GroupDetailModel?
        get() = arguments?.getString("groupDetail")?.let { Utilities.json.decodeFromString(GroupDetailModel.serializer(), it) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // mapOf keeps insertion order, so the rows show name, then description, then created time.
        // An empty description shows as "--", while a null one stays null.
        val groupInfoMap = mapOf(
            SharedRes.getLocalString(
                context = requireContext(),
                resId = MDMFWResHub.strings.mdmfw_group_modify_group_name_placeholder
            )
                    to currGroupDetail?.name,
            SharedRes.getLocalString(
                context = requireContext(),
                resId = MDMFWResHub.strings.mdmfw_group_modify_group_description
            )
                    to currGroupDetail?.description?.ifEmpty { "--" },
            SharedRes.getLocalString(
                context = requireContext(),
                resId = MDMFWResHub.strings.mdmfw_group_info_group_created_time
            )
                    to Utilities.convertEpochToStringTimeStamp(currGroupDetail?.createdTime)
        )

        return ComposeView(requireContext()).apply {
            // The close action dismisses this dialog fragment.
            setContent {
                AppTheme {
                    InfoBottomSheet(
                        title = SharedRes.getLocalString(
                            context = this.context,
                            resId = MDMFWResHub.strings.mdmfw_group_info
                        ),
                        items = groupInfoMap,
                        onClose = { dismiss() }
                    )
                }
            }
        }
    }
}
