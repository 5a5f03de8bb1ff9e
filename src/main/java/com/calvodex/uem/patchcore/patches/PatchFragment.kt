/*
 * Lists patches of one of three kinds (missing, supported or downloaded) and lets the user open
 * one patch or deploy several. onViewCreated wires up the list, pull to refresh and an activity
 * menu whose first entries switch the kind. Each switch or refresh goes through loadPatches, which
 * picks the repository call for viewType and gives it a parser that ends in showPatches.
 * showPatches stores the list in patches, where the adapter's click callback looks up patches by
 * id. Long presses gather patches into selectedPatches, which deploySelectedPatches checks and
 * copies into the activity-scoped DeployPatchViewModel before it navigates; every load empties
 * that selection.
 */
package com.calvodex.uem.patchcore.patches

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatches
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatchesDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.downloadedpatches.DownloadedPatchesDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.supportedpatches.SupportedPatchesDCAPIModel
import com.calvodex.uem.module.pmp.repository.PMPRepository
import com.calvodex.uem.patchcore.PatchCoreBuilder
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.patchcore.actions.PatchActionHelper
import com.calvodex.uem.patchcore.actions.deploypatch.DeployPatchViewModel
import com.calvodex.uem.patchcore.util.PatchCoreErrorViewsTemplate
import com.calvodex.uem.patchcore.util.PatchCoreUtil
import com.calvodex.uem.uisdk.adapter.GenericListAdapter
import com.calvodex.uem.uisdk.databinding.FragmentListBinding
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.dto.ListItemModel
import com.calvodex.uem.uisdk.tablet.TabletUtils
import kotlinx.coroutines.launch

/**
 * The patches tab: the missing (applicable), supported or downloaded patches, optionally narrowed
 * by the filter the dashboard passes (filterKey = filterDisplayValue).
 */
class PatchFragment : Fragment() {

    /**
     * Each entry's ordinal is its menu item id and its menu order in onCreateMenu, and
     * onMenuItemSelected turns the id back into an entry with getOrNull, so reordering the entries
     * changes which menu item loads which kind. For example, SUPPORTED has ordinal 1, so menu item
     * id 1 loads the supported patches.
     */
    enum class PatchViewType(val title: Int) {
        MISSING(R.string.pmpcore_patches_missing_title),
        SUPPORTED(R.string.pmpcore_patches_supported_title),
        DOWNLOADED(R.string.pmpcore_patches_downloaded_title)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. binding throws outside that span, so a
     * callback that can run later must check _binding first, as showPatches does.
     */
    private var _binding: FragmentListBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so the deploy screen reached by navigation reads the same instance
     * that this fragment fills.
     */
    private val deployPatchViewModel: DeployPatchViewModel by activityViewModels()
    private var viewType = PatchViewType.MISSING
    /**
     * The list last passed to showPatches. The click callback finds the tapped patch here by id,
     * so it must match what the adapter shows.
     */
    private var patches: List<ApplicablePatches> = emptyList()
    /**
     * Keyed by patch id, so a patch pressed twice is held once. Insertion order is kept, so the
     * first patch picked stays first.
     */
    private val selectedPatches = linkedMapOf<String, ApplicablePatches>()
    private val patchAdapter = GenericListAdapter(enableClick = true, enableLongClick = true) { isLongClick, item ->
        val patch = patches.firstOrNull { it.patchId == item.listItemDetailId } ?: return@GenericListAdapter
        if (isLongClick) {
            // The item's isSelected flag, as the adapter reports it, decides whether the patch
            // joins or leaves the selection.
            if (item.isSelected) selectedPatches[patch.patchId] = patch else selectedPatches.remove(patch.patchId)
        } else {
            openPatchDetail(patch)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListBinding.inflate(inflater, container, false)
        LogMaster.info("SCREEN_NAVIGATION", "PATCH_SCREEN")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = patchAdapter
        binding.swipeRefresh.setOnRefreshListener { loadPatches() }
        // Tied to viewLifecycleOwner, so the menu entries go away with the view and are added
        // again when the view is recreated.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // The kinds take item ids and menu orders 0 to 2 from their ordinals. The deploy
                // entry follows at order 3 and is added only for users entitled to patch actions.
                PatchViewType.entries.forEach { menu.add(Menu.NONE, it.ordinal, it.ordinal, it.title) }
                if (PatchActionHelper.isUserEntitledToPerformPatchAction()) {
                    menu.add(Menu.NONE, R.id.deploy_patch_detail, PatchViewType.entries.size, R.string.pmpfw_actions_deploy_patch)
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.deploy_patch_detail) {
                    deploySelectedPatches()
                    return true
                }
                // An id that matches no kind's ordinal returns false, which leaves the item to
                // other menu providers.
                viewType = PatchViewType.entries.getOrNull(menuItem.itemId) ?: return false
                loadPatches()
                return true
            }
        }, viewLifecycleOwner)
        PatchActionHelper.getApprovalSettings(lifecycleScope)
        loadPatches()
    }

    /**
     * Gives one query parameter only when both arguments are present and non-empty. For example, a
     * key with an empty display value yields no filter at all.
     */
    private fun filterParams(): Map<String, String> {
        val key = arguments?.getString("filterKey")
        val value = arguments?.getString("filterDisplayValue")
        return if (key.isNullOrEmpty() || value.isNullOrEmpty()) emptyMap() else mapOf(key to value)
    }

    /**
     * Shows the progress bar and the plain title at once; showPatches later hides the bar and adds
     * the count to the title.
     */
    private fun loadPatches() {
        binding.progressBar.isVisible = true
        // Cleared because the new list can drop patches, and ids kept from the old list would
        // otherwise still be deployed.
        selectedPatches.clear()
        PatchCoreBuilder.tabletActivityConfig?.setMasterToolBarText(null, getString(viewType.title))
        // Launched in the view's lifecycle scope, so the request is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val params = filterParams()
            when (viewType) {
                PatchViewType.MISSING -> PMPRepository.getAllPatches(params, apiResponseParser = parser<ApplicablePatchesDCAPIModel> { it.items })
                PatchViewType.SUPPORTED -> PMPRepository.getSupportedPatches(params, emptyMap(), parser<SupportedPatchesDCAPIModel> { it.items })
                PatchViewType.DOWNLOADED -> PMPRepository.getDownloadedPatches(params, emptyMap(), parser<DownloadedPatchesDCAPIModel> { it.items })
            }
        }
    }

    /**
     * Builds a parser for any response model T, with items pulling its patch list out. A success
     * always shows that list, with the empty-result message ready in case it is empty. A failure
     * shows an empty list with the fetch-error message.
     */
    private fun <T : APIModelParser> parser(items: (T) -> List<ApplicablePatches>) = object : APIResponseParser<T> {
        override fun onSuccess(response: T) = showPatches(items(response), PatchCoreErrorViewsTemplate.EMPTY_RESPONSE_PATCHES.errorContent)
        override fun onFailure(errorModel: ErrorModel) = showPatches(emptyList(), PatchCoreErrorViewsTemplate.ERROR_FETCH_PATCHES.errorContent)
    }

    private fun showPatches(list: List<ApplicablePatches>, emptyMessage: Int) {
        // Results can arrive after onDestroyView; without this return, binding would throw.
        if (_binding == null) return
        patches = list
        binding.progressBar.isVisible = false
        binding.swipeRefresh.isRefreshing = false
        patchAdapter.submitList(list.map {
            ListItemDetails(
                primaryText = it.patchDescription,
                secondaryText = PatchCoreUtil.getSecondaryTextFromResponse(it),
                icon = PatchCoreUtil.getIconBasedOnSeverityStatus(it.severityStatus),
                listItemDetailId = it.patchId
            )
        })
        binding.errorContainer.isVisible = list.isEmpty()
        // The message is set every time but can only be seen when the list is empty.
        binding.errorText.setText(emptyMessage)
        // For example, three missing patches give the missing title followed by "(3)".
        PatchCoreBuilder.tabletActivityConfig?.setMasterToolBarText(null, "${getString(viewType.title)}(${list.size})")
    }

    /**
     * Phones navigate to the details; tablets open them beside the list.
     */
    private fun openPatchDetail(patch: ApplicablePatches) {
        // The key "patchDetail" is the one PatchDetailViewPagerFragmentArgs.fromBundle requires,
        // and the value is the patch encoded as JSON.
        val args = bundleOf("patchDetail" to Utilities.json.encodeToString(ApplicablePatches.serializer(), patch))
        if (TabletUtils.isTablet(resources)) {
            // If no tablet configuration is set, the safe call means the tap does nothing.
            PatchCoreBuilder.tabletActivityConfig?.openFragmentInSecondaryHostFor(object : NavDirections {
                override val actionId = R.id.openPatchDetailFragment
                override val arguments = args
            })
        } else {
            findNavController().navigate(R.id.patchDetailViewPagerFragment, args)
        }
    }

    /**
     * Deploys the long-pressed patches: all of one platform and each missing somewhere.
     */
    private fun deploySelectedPatches() {
        // The map already holds each id only once; the set is built from its values.
        val selection = selectedPatches.values.toSet()
        when {
            selection.isEmpty() -> PatchActionHelper.buildEmptySelectionDialog(requireActivity(), PatchActionHelper.ActionType.PATCH)
            !PatchActionHelper.checkDeployPatchCriteria(selection) ->
                PatchActionHelper.buildPlatformMismatchDialog(requireActivity(), PatchActionHelper.ActionType.PATCH)
            else -> {
                // Filled before navigating because the deploy screen reads this view model. Every
                // picked patch arrives checked.
                deployPatchViewModel.patchesList.value = false to selection.map {
                    ListItemModel(
                        id = it.patchId,
                        primaryInfo = it.patchDescription,
                        secondaryInfo = PatchCoreUtil.getSecondaryTextFromResponse(it),
                        iconBg = null,
                        icon = PatchCoreUtil.getIconBasedOnSeverityStatus(it.severityStatus),
                        isChecked = true
                    )
                }
                // The first picked patch supplies the platform; reaching this branch means the
                // criteria check above has passed.
                deployPatchViewModel.setPlatformChosen(selection.first().platformType)
                findNavController().navigate(R.id.deployPatchFragment, bundleOf("originScreen" to "Patch"))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
