/*
 * Shows the details of one test group, chosen by the navigation arguments collectionID and
 * groupName. A view model's load state switches the screen between progress, list and error views,
 * and its key-value items fill the list adapter. On phones, each successful load adds a menu
 * provider that offers suspend or resume to entitled users. Choosing an item either shows the demo
 * prompt or opens the dialog from PatchActionHandler, whose listener reports the result back
 * through showMessage or navigation. The binding is only valid between onCreateView and
 * onDestroyView; observers and the menu provider are tied to viewLifecycleOwner so they end with
 * the view.
 */
package com.calvodex.uem.patchcore.testandapprove

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TestGroupDetail
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TestGroupStatus
import com.calvodex.uem.patchcore.PatchCoreBuilder
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.patchcore.actions.PatchActionHandler
import com.calvodex.uem.patchcore.actions.PatchActionHelper
import com.calvodex.uem.patchcore.databinding.FragmentTestGroupDetailBinding
import com.calvodex.uem.patchcore.util.PatchCoreErrorViewsTemplate
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import com.calvodex.uem.uisdk.tablet.TabletUtils

internal class TestGroupDetailFragment : Fragment() {

    /**
     * Holds the binding only while the view exists; the getter below throws if used before
     * onCreateView or after onDestroyView.
     */
    private var _binding: FragmentTestGroupDetailBinding? = null
    private val binding
        get() = _binding!!

    private val args: TestGroupDetailFragmentArgs by navArgs()

    /**
     * The factory runs on first access to viewModel, reading args.collectionID then, so the
     * fragment must be opened with that navigation argument.
     */
    private val viewModel: TestGroupDetailViewModel by viewModels {
        TestGroupDetailViewModelFactory(
            requireActivity().application,
            args.collectionID,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The parent is passed only for layout parameters; attaching is left to the fragment
        // manager, which adds the returned root itself.
        _binding = FragmentTestGroupDetailBinding.inflate(inflater, container, false)
        LogMaster.info("SCREEN_NAVIGATION", "TEST_GROUP_DETAIL_SCREEN")
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val keyValueListAdapter = KeyValueListAdapter()
        // A fresh adapter is made for each view, so it never holds on to a destroyed view's list.
        binding.detailsOverviewList.adapter = keyValueListAdapter
        observeViewModel(keyValueListAdapter)
        // The callback is registered disabled, so as written it does not take over back presses;
        // it is removed with the view lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {
            findNavController().navigateUp()
        }
    }

    private fun observeViewModel(keyValueListAdapter: KeyValueListAdapter) {
        // Each state sets all three views, so exactly one of progress, list and error layout is
        // visible afterwards.
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is TestGroupDetailViewModel.LoadState.Loading -> {
                    showList(false)
                    showErrorLayout(false)
                    showProgress(true)
                }

                is TestGroupDetailViewModel.LoadState.Success -> {
                    showProgress(false)
                    showErrorLayout(false)
                    showList(true)
                    // On tablets no menu provider is added from here; on phones the provider gets
                    // the loaded detail so it can pick suspend or resume.
                    if (!TabletUtils.isTablet(resources)) {
                        showActions(state.detail)
                    }
                }

                is TestGroupDetailViewModel.LoadState.Error -> {
                    // orEmpty keeps the log line readable when the error has no message.
                    LogMaster.debug("TEST_GROUP_DETAIL", "LOAD_FAILED - ${state.message.orEmpty()}")
                    showProgress(false)
                    showList(false)
                    showErrorLayout(true)
                    handleError(PatchCoreErrorViewsTemplate.ERROR_FETCH_DETAILS)
                }
            }
        }
        // Each emission replaces the whole adapter list, and when a tablet activity config is set,
        // the toolbar title is reset to groupName; with no config the safe call skips it.
        viewModel.keyValueList.observe(viewLifecycleOwner) { items ->
            keyValueListAdapter.setKeyValueList(items)

            PatchCoreBuilder.tabletActivityConfig?.setDetailToolBarText(
                spMsg = null,
                msg = args.groupName,
            )
        }
    }

    /**
     * Invalidating first makes the activity rebuild its menu, so the provider added below runs
     * onCreateMenu with the current detail.
     */
    private fun showActions(detail: TestGroupDetail?) {

        requireActivity().run {
            invalidateOptionsMenu()
            invalidateMenu()
            addMenuProvider(
                object : MenuProvider {

                    override fun onCreateMenu(
                        menu: Menu,
                        menuInflater: MenuInflater,
                    ) {
                        // Clearing before inflating stops items from an earlier build of the menu
                        // from appearing twice.
                        menu.clear()
                        menuInflater.inflate(R.menu.test_group_detail, menu)
                        if (PatchActionHelper.isUserEntitledToPerformPatchAdminActions()) {
                            // Example: a status of SUSPEND shows the resume item; any other
                            // result, including whatever a null detail maps to, shows the suspend
                            // item.
                            when (
                                TestGroupStatus.getTestGroupStatus(detail?.collnStatus)
                            ) {
                                TestGroupStatus.SUSPEND ->
                                    menu.findItem(R.id.resume_group_detail).isVisible = true

                                else -> {
                                    menu.findItem(R.id.suspend_group_detail).isVisible = true
                                }
                            }
                        }
                    }

                    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                        // Items this menu does not hold, such as the up button, are left to the
                        // activity and other providers.
                        if (menuItem.itemId != R.id.suspend_group_detail && menuItem.itemId != R.id.resume_group_detail) return false
                        // In demo mode no real action runs; the demo handler is invoked only if
                        // the user confirms the prompt.
                        if (PatchCoreBuilder.isDemo) {
                            UiUtils.showCommonActionNotApplicableInDemo(requireContext()) {
                                if (it) {
                                    PatchCoreBuilder.handleActionsInDemoMode?.invoke()
                                }
                            }
                        } else {
                            val action = getActionFromMenuItem(menuItem)
                            // With no detail loaded no dialog is built, yet the item is still
                            // reported as consumed below.
                            detail?.let { groupDetail ->
                                val dialog =
                                    PatchActionHandler
                                        .getInstance(
                                            requireActivity(),
                                            this@TestGroupDetailFragment.lifecycleScope,
                                        ).getDialogForPatchAction(
                                            action = action,
                                            ids = listOf(groupDetail.collectionID),
                                            name = groupDetail.customGroupName,
                                            actionStatusListener =
                                                object : ActionStatusListener {
                                                    // The action goes ahead at once, with no extra
                                                    // confirmation from this screen.
                                                    override fun onActionInitiated(
                                                        action: ActionsInterface,
                                                        listItemPos: Int,
                                                        proceedForAction: (Boolean) -> Unit,
                                                    ) {
                                                        proceedForAction(true)
                                                    }

                                                    override fun onActionSuccess(
                                                        action: ActionsInterface,
                                                        message: String,
                                                    ) {
                                                        // After a delete the group is gone, so the screen
                                                        // navigates up; suspend and resume instead show a
                                                        // success snackbar with groupName filled in, or an
                                                        // empty name when it is null.
                                                        if (action == PMPSupportedActions.PATCH_TEST_GROUP_DELETE) {
                                                            findNavController().navigateUp()
                                                        } else {
                                                            showMessage(
                                                                message =
                                                                    getLocalString(
                                                                        context = requireContext(),
                                                                        stringResource = action.actionSuccessMsg,
                                                                        args = listOf(args.groupName.orEmpty()),
                                                                    ),
                                                                type = SnackBarType.SUCCESS,
                                                            )
                                                        }
                                                    }

                                                    override fun onActionFailed(
                                                        action: ActionsInterface,
                                                        errorModel: ErrorModel,
                                                    ) {
                                                        // The failure text shown is the server's own error
                                                        // string from the error model.
                                                        showMessage(
                                                            message = errorModel.serverError.actualError,
                                                            type = SnackBarType.ERROR,
                                                        )
                                                    }
                                                },
                                        )
                                // A null dialog means nothing is shown; the fragment's simple
                                // class name is used as the dialog tag.
                                dialog?.show(
                                    parentFragmentManager,
                                    this@TestGroupDetailFragment.javaClass.simpleName,
                                )
                            }
                        }
                        // Suspend and resume are reported as consumed, so no other provider
                        // receives them.
                        return true
                    }
                },
                viewLifecycleOwner,
            )
        }
    }

    /**
     * Any id other than suspend or resume maps to delete, but the menu handler returns early for
     * other ids, so only suspend and resume reach this from the menu.
     */
    internal fun getActionFromMenuItem(menuItem: MenuItem) =
        when (menuItem.itemId) {
            R.id.suspend_group_detail -> PMPSupportedActions.PATCH_TEST_GROUP_SUSPEND
            R.id.resume_group_detail -> PMPSupportedActions.PATCH_TEST_GROUP_RESUME
            else -> PMPSupportedActions.PATCH_TEST_GROUP_DELETE
        }

    private fun showProgress(value: Boolean) {
        binding.emptyView.progressLayout.isVisible = value
    }

    private fun showList(value: Boolean) {
        binding.detailsOverviewList.isVisible = value
    }

    private fun showErrorLayout(value: Boolean) {
        binding.emptyView.clEmptyLayout.isVisible = value
    }

    private fun handleError(error: GenericErrorTemplate) {
        // Padding is given in raw pixels, so its on-screen size depends on screen density.
        binding.emptyView.imgEmpty.setPadding(60, 60, 60, 60)
        // Being offline overrides the template passed in: with no network the no-network image and
        // text are shown whatever error was given.
        if (!isDeviceConnectedToNetwork()) {
            binding.emptyView.imgEmpty.setImageResource(CommonErrorTemplate.NO_NETWORK.image)
            binding.emptyView.txtTopic.text =
                getString(CommonErrorTemplate.NO_NETWORK.errorContent)
        } else {
            binding.emptyView.imgEmpty.setImageResource(error.image)
            binding.emptyView.txtTopic.text = getString(error.errorContent)
        }
    }

    /**
     * The screen-capture setting is applied again on every resume, so it is restored after another
     * screen has changed it.
     */
    override fun onResume() {
        super.onResume()
        SecurityUiHelper.setScreenCaptureEnabled(
            requireActivity(),
            PatchCoreBuilder.isScreenCaptureEnabled(),
        )
    }

    internal fun showMessage(
        message: String,
        type: SnackBarType,
    ) {
        // Snackbar callbacks can arrive after the fragment is detached, so nothing is shown unless
        // it is still added and has a context.
        if (isAdded && context != null) {
            SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                binding.root,
                message,
                type,
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop it from
        // keeping the old view hierarchy.
        _binding = null
    }
}
