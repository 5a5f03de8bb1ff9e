/*
 * Shows a user's details in a bottom sheet built with Compose. The constructor writes its inputs
 * into the arguments bundle, and the two getters read them back from there. onCreateView then
 * composes one or both sheets inside the app theme, depending on which value is present.
 */
package com.calvodex.uem.mdmcore.inventory.users.list.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.mdmcore.inventory.users.detail.UserInfoViewModel
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.users.UserDetailModel
import com.calvodex.uem.uisdk.keyvaluelist.composable.InfoBottomSheet
import com.calvodex.uem.uisdk.theme.AppTheme

/**
 * Takes either a userId or a ready userDetailModel. With both set, both sheets are composed. With
 * neither, the sheet is empty. Both travel in the arguments, so the sheet the fragment manager
 * rebuilds after a rotation or process restore shows them again.
 */
class UserInfoBottomSheetFragment(
    userId: String? = null,
    userDetailModel: UserDetailModel? = null
) : BottomSheetDialogFragment() {
    init {
        // The model is stored as a JSON string, so the getter must decode it with the same
        // serializer. A null model is stored as a null entry.
        arguments = bundleOf(
            "userId" to userId,
            "userDetailModel" to userDetailModel?.let { Utilities.json.encodeToString(UserDetailModel.serializer(), it) }
        )
    }

    val userId: String? get() = arguments?.getString("userId")
    /**
     * The string is decoded on every access, so each read, including each recomposition, builds a
     * new model object.
     */
    val userDetailModel: UserDetailModel?
        get() = arguments?.getString("userDetailModel")?.let { Utilities.json.decodeFromString(UserDetailModel.serializer(), it) }

    /**
     * The view model is created lazily, so it is only instantiated when the userId branch below
     * reads it.
     */
    private val viewModel by viewModels<UserInfoViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    BottomSheetContent()
                }
            }
        }
    }

    @Composable
    private fun BottomSheetContent() {
        // The id is passed as userName. Closing either sheet dismisses the whole fragment.
        userId?.let {
            UserInfoBottomSheet(
                userInfoViewModel = viewModel,
                userName = it,
                onDismiss = ::dismiss
            )
        }
        // Each missing field shows "--". mapOf keeps insertion order, so the rows stay mail,
        // phone, device count, domain. A null userName falls back to the generic localized title.
        userDetailModel?.let {
            val context = requireContext()
            InfoBottomSheet(
                items = mapOf(
                    getLocalString(context, MDMFWResHub.strings.mdm_user_info_user_mail) to (it.userEmail ?: "--"),
                    getLocalString(context, MDMFWResHub.strings.mdm_user_info_user_phone_number) to (it.phoneNumber ?: "--"),
                    getLocalString(context, MDMFWResHub.strings.mdm_user_info_user_devices_count) to (it.deviceCount ?: "--"),
                    getLocalString(context, MDMFWResHub.strings.mdm_user_info_user_domain) to (it.domainName ?: "--")
                ),
                title = it.userName ?: getLocalString(context, MDMFWResHub.strings.mdm_user_info),
                onClose = ::dismiss
            )
        }
    }
}
