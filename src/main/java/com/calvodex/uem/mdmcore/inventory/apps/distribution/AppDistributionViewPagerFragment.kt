/*
 * Shows a tabbed screen for picking apps to distribute to the targets named in the fragment
 * arguments. When the arguments require a store choice, it first fetches VPP tokens and asks the
 * user to pick one in a dialog. It then builds the ViewPager2 tabs through
 * AppDistributionStateAdapter and a TabLayoutMediator, and copies the target details into the
 * activity-scoped view model. Selection changes arrive through the AppsFilterCallback methods and
 * go into the view model. A LiveData observer on that selection enables the continue button, which
 * opens UpdateAppsBottomSheetFragment. Filter and menu actions find the nested AppsListFragment
 * instances by walking the child fragment managers. Every exit resets the view model before it
 * navigates away.
 */
package com.calvodex.uem.mdmcore.inventory.apps.distribution

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.FragmentAssociationBinding
import com.calvodex.uem.mdmcore.inventory.actions.OnActionBtnClick
import com.calvodex.uem.mdmcore.inventory.apps.AppItem
import com.calvodex.uem.mdmcore.inventory.apps.AppsFilterCallback
import com.calvodex.uem.mdmcore.inventory.apps.AppsListFragment
import com.calvodex.uem.mdmcore.inventory.apps.AppsTreeAppItem
import com.calvodex.uem.mdmcore.inventory.apps.UpdateAppsBottomSheetFragment
import com.calvodex.uem.mdmcore.inventory.apps.distribution.stateadapter.AppDistributionStateAdapter
import com.calvodex.uem.mdmcore.inventory.devices.AppTypeFilter
import com.calvodex.uem.mdmcore.inventory.devices.LicenseTypeFilter
import com.calvodex.uem.module.mdm.datamodels.apps.VppAccountModel
import com.calvodex.uem.module.mdm.datamodels.apps.VppTokenDetail
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the AppsFilterCallback: selection changes feed the shared view model, filter clicks open
 * a dialog, and the remove and update callbacks always report failure.
 */
class AppDistributionViewPagerFragment : Fragment(), AppsFilterCallback {

    /**
     * Non-null only between onCreateView and onDestroyView; the async callbacks test _binding
     * directly, because the binding getter throws once it is null.
     */
    private var _binding: FragmentAssociationBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the selected apps outlive this fragment's view;
     * exitDistributionFlow clears them with reset().
     */
    private val viewModel: AppDistributionViewModel by activityViewModels()
    /**
     * Assigned only in attachDistributionTabs; the TabLayoutMediator lambda reads it, so tabs must
     * never be configured before the first attach.
     */
    private lateinit var stateAdapter: AppDistributionStateAdapter
    /**
     * Kept so that each new attachDistributionTabs call and onDestroyView can detach the previous
     * mediator instead of leaving two mediators wired to the same pager.
     */
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Kept so that the previous callback can be unregistered before a new one is added; otherwise
     * each re-attach would add another call to updateAppsMenu.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var vppDialog: CustomDialog? = null
    /**
     * Tokens from the last successful fetch, keeping only those with a non-blank businessStoreId;
     * when non-empty, a header tap opens the picker without refetching.
     */
    private var availableVppTokens: List<VppTokenDetail> = emptyList()
    /**
     * Set only when a header tap has to fetch first; the fetch success handler reads it once and
     * clears it, forcing the picker even if a store is already chosen.
     */
    private var pickerRequestedByUser = false

    /**
     * Example: an argument of " a, ,b" yields ["a", "b"]; a missing argument becomes "", which
     * splits to [""] and is then filtered to an empty list.
     */
    private val targetIds: List<String> by lazy {
        arguments?.getString(ARG_TARGET_IDS_CSV)
            .orEmpty()
            .split(",")
            .map { it.trim() }
            .filter { it.isNotBlank() }
    }
    private val targetName: String by lazy { arguments?.getString(ARG_TARGET_NAME).orEmpty() }
    /**
     * Defaults to true both when the key is absent and when the fragment has no arguments.
     */
    private val isDeviceTarget: Boolean by lazy { arguments?.getBoolean(ARG_IS_DEVICE_TARGET, true) ?: true }
    /**
     * The store id passed in by the caller; the picker choice in selectedBusinessStoreId takes
     * precedence over it wherever both are read.
     */
    private val businessStoreId: String? by lazy { arguments?.getString(ARG_BUSINESS_STORE_ID) }
    private val requiresVppSelection: Boolean by lazy {
        arguments?.getBoolean(ARG_REQUIRES_VPP_SELECTION, false) ?: false
    }
    private val launchedFromExternalHost: Boolean by lazy {
        arguments?.getBoolean(ARG_LAUNCHED_FROM_EXTERNAL_HOST, false) ?: false
    }
    /**
     * Seeded from businessStoreId in initializeDistributionFlow and replaced on picker confirm;
     * readers fall back to businessStoreId when this is null.
     */
    private var selectedBusinessStoreId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAssociationBinding.inflate(inflater, container, false)
        (context as AppCompatActivity).supportActionBar?.setTitle(targetName)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the button container so it sits above the navigation bar; for example, a 48px bar
        // plus a 16px spacing_normal gives 64px. The insets are returned unconsumed, so child
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val navBarHeight = systemBarsInsets.bottom
            val paddingBottom = resources.getDimensionPixelSize(R.dimen.spacing_normal)
            binding.associateBtnContainer.setPadding(
                binding.associateBtnContainer.paddingLeft,
                binding.associateBtnContainer.paddingTop,
                binding.associateBtnContainer.paddingRight,
                navBarHeight + paddingBottom
            )
            insets
        }
        setupHeader()

        // Disable continue button until apps are selected
        binding.associateBtn.isClickable = false
        // Matches the empty-selection branch of the observer below, so the button looks disabled
        // before LiveData delivers its first value.
        binding.associateBtn.text = getString(R.string.mdm_app_distribution_continue)
        binding.associateBtn.setTextColor(
            resources.getColor(
                com.calvodex.uem.uisdk.R.color.dark_grey,
                null
            )
        )
        binding.associateBtn.setBackgroundResource(com.calvodex.uem.uisdk.R.drawable.grey_bg_action_btn_indicator)

        // Bound to viewLifecycleOwner; back always leaves the whole flow, resetting the view
        // model, rather than only popping this fragment.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    exitDistributionFlow()
                }
            }
        )

        // Observe selected apps and update button text/state
        viewModel.selectedApps.observe(viewLifecycleOwner) { selectedApps ->
            if (selectedApps.isNullOrEmpty()) {
                // Disable button when no apps are selected
                binding.associateBtn.isClickable = false
                binding.associateBtn.text = getString(R.string.mdm_app_distribution_continue)
                binding.associateBtn.setTextColor(
                    resources.getColor(
                        com.calvodex.uem.uisdk.R.color.dark_grey,
                        null
                    )
                )
                binding.associateBtn.setBackgroundResource(com.calvodex.uem.uisdk.R.drawable.grey_bg_action_btn_indicator)
            } else {
                // Enable button with app count
                binding.associateBtn.isClickable = true
                // With three apps selected, the continue label gets " (3)" appended.
                binding.associateBtn.text =
                    getString(R.string.mdm_app_distribution_continue) + " (${selectedApps.size})"
                binding.associateBtn.setTextColor(
                    resources.getColor(
                        com.calvodex.uem.uisdk.R.color.white,
                        null
                    )
                )
                binding.associateBtn.setBackgroundResource(com.calvodex.uem.uisdk.R.drawable.blue_bg_action_btn_indicator)
            }
        }

        // Runs after the observer and back handler are registered; it either starts a token fetch
        // or attaches the tabs immediately.
        initializeDistributionFlow()

        binding.associateBtn.setOnClickListener {
            // Re-checks the current value because only isClickable guards the button, and the list
            // may be empty at click time.
            val selectedApps = viewModel.selectedApps.value.orEmpty()
            if (selectedApps.isEmpty()) return@setOnClickListener

            // Each selected app becomes an (appId, releaseLabelId) pair for the bottom sheet.
            val appsToUpdate = selectedApps.map { appItem ->
                Pair(appItem.appId, appItem.releaseLabelId)
            }

            // The store id prefers the picker choice over the argument. Only a successful action
            // ends the flow; on failure the user stays on this screen with the selection intact.
            UpdateAppsBottomSheetFragment.newDistributionInstance(
                appDetails = appsToUpdate,
                targetIds = targetIds,
                isDeviceTarget = isDeviceTarget,
                businessStoreId = selectedBusinessStoreId ?: businessStoreId,
                onActionBtnClick = object : OnActionBtnClick {
                    override fun onActionSuccess(itemId: Int, jsonObjectString: String) {
                        exitDistributionFlow()
                    }

                    override fun onActionFailed(itemId: Int, errorHandler: ErrorHandler) {}
                }
            ).show(parentFragmentManager, "AppDistributionConfirm")
        }
    }

    /**
     * Reuses the cached tokens if there are any; otherwise it sets pickerRequestedByUser so the
     * fetch result opens the picker instead of going straight to the tabs.
     */
    private fun setupHeader() {
        binding.selectedBusinessStoreText.setOnClickListener {
            if (availableVppTokens.isNotEmpty()) {
                showVppTokenPicker(availableVppTokens)
            } else {
                pickerRequestedByUser = true
                fetchVppTokens()
            }
        }
    }

    /**
     * Example: requiresVppSelection=true with no businessStoreId argument starts a fetch; any
     * other combination shows the tabs right away with the argument store id.
     */
    private fun initializeDistributionFlow() {
        selectedBusinessStoreId = businessStoreId
        updateSelectedBusinessStoreLabel()

        if (requiresVppSelection && selectedBusinessStoreId.isNullOrBlank()) {
            fetchVppTokens()
        } else {
            attachDistributionTabs()
        }
    }

    private fun fetchVppTokens() {
        showProgress(true)
        // The request runs on a new IO scope that is not tied to the fragment lifecycle, so each
        // result hops to Main and re-checks _binding before touching views.
        CoroutineScope(Dispatchers.IO).launch {
            MDMRepository.getVppAccountInfo(
                apiResponseParser = object : APIResponseParser<VppAccountModel> {
                    override fun onSuccess(response: VppAccountModel) {
                        // Tokens without a business store id are dropped, since a confirmed choice
                        // is stored only as that id.
                        val tokens = response.vppTokenDetails.orEmpty().filter {
                            !it.businessStoreId.isNullOrBlank()
                        }
                        // The cache is written on the callback's thread before the hop to Main, so
                        // a later header tap can skip the fetch.
                        availableVppTokens = tokens
                        CoroutineScope(Dispatchers.Main).launch {
                            // The view may be gone by the time the response arrives
                            if (_binding == null) return@launch
                            // Reads the flag and clears it, so a later automatic fetch is not
                            // treated as a user request.
                            val pickerRequested = pickerRequestedByUser
                            pickerRequestedByUser = false
                            // Cases: no tokens shows the tabs with whatever id exists; tokens
                            // present, no user request, and either a store already set or
                            // selection optional also shows the tabs; otherwise, e.g. a required
                            // selection with no store and two tokens, opens the picker.
                            if (tokens.isEmpty()) {
                                showProgress(false)
                                attachDistributionTabs()
                            } else if (!pickerRequested &&
                                (!selectedBusinessStoreId.isNullOrBlank() || !requiresVppSelection)
                            ) {
                                showProgress(false)
                                updateSelectedBusinessStoreLabel()
                                attachDistributionTabs()
                            } else {
                                showVppTokenPicker(tokens)
                            }
                        }
                    }

                    // On failure the screen still shows the tabs, with selectedBusinessStoreId
                    // unchanged and no picker.
                    override fun onFailure(errorModel: ErrorModel) {
                        CoroutineScope(Dispatchers.Main).launch {
                            if (_binding == null) return@launch
                            showProgress(false)
                            attachDistributionTabs()
                        }
                    }
                }
            )
        }
    }

    /**
     * Builds the store picker. Cancel leaves the flow entirely, while confirm stores the choice,
     * clears selected apps and rebuilds the tabs.
     */
    private fun showVppTokenPicker(tokens: List<VppTokenDetail>) {
        availableVppTokens = tokens
        val dialogContent = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_vpp_location_picker, binding.root, false)
        val vppLocationDropdown = dialogContent.findViewById<AutoCompleteTextView>(R.id.vppLocationDropdown)
        val labels = tokens.map(::tokenLabel)
        vppLocationDropdown.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                labels
            )
        )
        // Pre-fills the current store's label. If two tokens share a label, the match resolves to
        // the first token with that label.
        selectedBusinessStoreId?.let { storeId ->
            val defaultIndex = labels.indexOfFirst { label ->
                tokens.firstOrNull { tokenLabel(it) == label }?.businessStoreId == storeId
            }
            if (defaultIndex >= 0) {
                vppLocationDropdown.setText(labels[defaultIndex], false)
            }
        }
        // Cancelling dismisses the dialog and exits the whole flow, since the screen cannot
        // proceed without a store.
        val dialogBuilder = CustomDialog.Builder()
            .setTitle("Distribute Apps")
            .setMessage("Apps added via this content token can only be distributed to $targetName")
            .setNegativeButton(getString(R.string.mdm_common_cancel)) {
                vppDialog?.dismiss()
                exitDistributionFlow()
            }
        dialogBuilder.setAdditionalLayoutView(dialogContent)
        // Matches the dropdown text back to a token by label; if the text matches none (for
        // example, it is empty), the first token is used. Selected apps are cleared so that
        // choices made under the previous store do not carry over.
        dialogBuilder.setPositiveButton(getString(R.string.common_confirm)) {
            val selectedLabel = vppLocationDropdown.text?.toString().orEmpty()
            val selectedToken = tokens.firstOrNull { tokenLabel(it) == selectedLabel } ?: tokens.firstOrNull()
            selectedBusinessStoreId = selectedToken?.businessStoreId
            LogMaster.debug(
                "AppDistribution",
                "VPP token selected. selectedToken=$selectedToken, selectedBusinessStoreId=$selectedBusinessStoreId"
            )
            viewModel.clearSelectedApps()
            vppDialog?.dismiss()
            LogMaster.debug(
                "AppDistribution",
                "Before attachDistributionTabs: selectedBusinessStoreId=$selectedBusinessStoreId"
            )
            updateSelectedBusinessStoreLabel()
            attachDistributionTabs()
        }
        vppDialog = dialogBuilder.build()
        // Content stays hidden while the dialog is open; attachDistributionTabs makes it visible
        // again through showProgress(false).
        binding.detailsContainer.visibility = View.GONE
        vppDialog?.show(childFragmentManager, VPP_LOCATION_DIALOG_TAG)
    }

    /**
     * Example: location "North" and organisation "Acme" give "North - Acme". A null part is
     * skipped, and when both are null the business store id (or "") is used.
     */
    private fun tokenLabel(token: VppTokenDetail): String {
        return listOfNotNull(token.locationName, token.organisationName).joinToString(" - ").ifBlank {
            token.businessStoreId ?: ""
        }
    }

    private fun attachDistributionTabs() {
        // Async callers may arrive after the view is gone; this guard prevents the binding getter
        // from throwing.
        if (!isAdded || _binding == null) return

        showProgress(false)

        LogMaster.debug(
            "AppDistribution",
            "attachDistributionTabs called: selectedBusinessStoreId=$selectedBusinessStoreId, " +
                "businessStoreId=$businessStoreId, isDeviceTarget=$isDeviceTarget, targetIds=$targetIds"
        )

        // A fresh adapter on every call rebuilds the pages with the current store id; older
        // callbacks and mediators are replaced below.
        stateAdapter = AppDistributionStateAdapter(this)
        val storeIdToUse = selectedBusinessStoreId ?: businessStoreId

        LogMaster.debug("AppDistribution", "calling stateAdapter.setData with storeIdToUse=$storeIdToUse")

        stateAdapter.setData(
            targetIds = targetIds,
            targetName = targetName,
            isDeviceTarget = isDeviceTarget,
            businessStoreId = storeIdToUse
        )
        binding.detailViewPager.adapter = stateAdapter

        // Removes the previous callback before registering a new one, so each page change calls
        // updateAppsMenu only once.
        pageChangeCallback?.let { binding.detailViewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateAppsMenu(position)
            }
        }
        binding.detailViewPager.registerOnPageChangeCallback(pageChangeCallback!!)

        // Publishes the same target values to the shared view model, using the same store-id
        // fallback as the adapter.
        viewModel.targetIds.value = targetIds
        viewModel.targetName.value = targetName
        viewModel.isDeviceTarget.value = isDeviceTarget
        viewModel.businessStoreId.value = selectedBusinessStoreId ?: businessStoreId
        binding.selectedBusinessStoreText.visibility =
            if (selectedBusinessStoreId.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.selectedBusinessStoreText.text = selectedTokenDisplayName(selectedBusinessStoreId)

        // Tab titles come from the adapter's tab type at each position; the yet-to-distribute tab
        // uses a literal title instead of a string resource.
        val mediator = TabLayoutMediator(
            binding.detailTabLayout,
            binding.detailViewPager
        ) { tab, position ->
            val tabType = stateAdapter.getTabType(position)
            tab.text = when (tabType) {
                AppDistributionStateAdapter.TabType.YET_TO_DISTRIBUTE -> "Available Apps"
                AppDistributionStateAdapter.TabType.DISTRIBUTED_APPS ->
                    getString(R.string.mdm_app_distribution_distributed_apps)

                AppDistributionStateAdapter.TabType.SELECTED_APPS ->
                    getString(R.string.mdm_app_distribution_selected_apps)
            }
        }
        // Only one mediator may link the tab layout and pager, so the old one is detached before
        // the new one attaches.
        tabMediator?.detach()
        tabMediator = mediator
        mediator.attach()

        // Posted so the menu update runs after the pager has processed the new adapter, when its
        // list fragments can be found.
        binding.detailViewPager.post {
            updateAppsMenu(binding.detailViewPager.currentItem)
        }
    }

    /**
     * Progress and content are mutually exclusive. The store header is hidden during progress and
     * otherwise shown only when a store id is set.
     */
    private fun showProgress(show: Boolean) {
        binding.emptyViewGroupDetail.progressLayout.visibility =
            if (show) View.VISIBLE else View.GONE
        binding.detailsContainer.visibility = if (show) View.GONE else View.VISIBLE
        if (show) binding.selectedBusinessStoreText.visibility = View.GONE
        else binding.selectedBusinessStoreText.visibility =
            if (selectedBusinessStoreId.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    private fun updateSelectedBusinessStoreLabel() {
        binding.selectedBusinessStoreText.visibility =
            if (selectedBusinessStoreId.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.selectedBusinessStoreText.text = selectedTokenDisplayName(selectedBusinessStoreId)
    }

    /**
     * Uses the cached token's label when the id is known; an id that came only from the arguments,
     * with no fetch, is shown raw, and null shows as "".
     */
    private fun selectedTokenDisplayName(storeId: String?): String {
        val token = availableVppTokens.firstOrNull { it.businessStoreId == storeId }
        return if (token != null) tokenLabel(token) else storeId.orEmpty()
    }

    /**
     * Hides every nested list fragment's menu, then shows one menu unless the page index is 2. It
     * prefers the visible fragment and otherwise uses the first one found.
     */
    private fun updateAppsMenu(position: Int) {
        val allAppsListFragments = findAllAppsListFragments()

        allAppsListFragments.forEach { it.hideMenu() }

        if (position != 2) {
            val fragmentToShow = findVisibleAppsListFragment() ?: allAppsListFragments.firstOrNull()
            fragmentToShow?.showMenu()
        }
    }

    private fun findVisibleAppsListFragment(): AppsListFragment? {
        return findVisibleAppsListFragment(childFragmentManager.fragments)
    }

    /**
     * Depth-first search through nested child managers; the first visible AppsListFragment in
     * manager order wins.
     */
    private fun findVisibleAppsListFragment(fragments: List<Fragment>): AppsListFragment? {
        fragments.forEach { fragment ->
            if (fragment is AppsListFragment && fragment.isVisible) {
                return fragment
            }
            findVisibleAppsListFragment(fragment.childFragmentManager.fragments)
                ?.let { return it }
        }
        return null
    }

    private fun findAllAppsListFragments(): List<AppsListFragment> {
        val result = mutableListOf<AppsListFragment>()
        collectAppsListFragments(childFragmentManager.fragments, result)
        return result
    }

    /**
     * Adds every AppsListFragment at any depth, in manager order, whether visible or not.
     */
    private fun collectAppsListFragments(
        fragments: List<Fragment>,
        result: MutableList<AppsListFragment>
    ) {
        fragments.forEach { fragment ->
            if (fragment is AppsListFragment) {
                result.add(fragment)
            }
            collectAppsListFragments(fragment.childFragmentManager.fragments, result)
        }
    }

    override fun onFilterClicked() {
        // Does nothing when no list fragment is visible; the dialog's filters apply only to the
        // fragment found here.
        val visibleFragment = findVisibleAppsListFragment() ?: return
        val dialogContent = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_apps_filter, binding.root, false)

        val appTypeDropdown = dialogContent.findViewById<AutoCompleteTextView>(R.id.appTypeDropdown)
        val licenseTypeDropdown = dialogContent.findViewById<AutoCompleteTextView>(R.id.licenseTypeDropdown)

        // Each list starts with the clear-all label, which createFilterOptionsAdapter renders in
        // bold.
        val appTypeOptions = listOf(getString(R.string.filter_clear_all)) + AppTypeFilter.getAllDisplayNames()
        val licenseTypeOptions =
            listOf(getString(R.string.filter_clear_all)) + LicenseTypeFilter.getAllDisplayNames()

        appTypeDropdown.setAdapter(createFilterOptionsAdapter(appTypeOptions))
        licenseTypeDropdown.setAdapter(createFilterOptionsAdapter(licenseTypeOptions))

        val currentAppTypeFilter = visibleFragment.getCurrentAppTypeFilter()
        val currentLicenseTypeFilter = visibleFragment.getCurrentLicenseTypeFilter()

        // Pre-selects the display name whose apiValue equals the fragment's current filter; with
        // no match the field starts empty.
        appTypeDropdown.setText(
            AppTypeFilter.entries.firstOrNull { it.apiValue == currentAppTypeFilter }?.displayName
                ?: "",
            false
        )
        licenseTypeDropdown.setText(
            LicenseTypeFilter.entries.firstOrNull { it.apiValue == currentLicenseTypeFilter }?.displayName
                ?: "",
            false
        )

        val filterDialogBuilder = CustomDialog.Builder()
            .setTitle(getString(R.string.mdm_common_filters))
            .setMessage(getString(R.string.mdm_apps_filter_dialog_message))
            .setNegativeButton(getString(R.string.mdm_common_cancel), null)
        filterDialogBuilder.setAdditionalLayoutView(dialogContent)
        var filterDialog = filterDialogBuilder.build()

        // Maps the chosen display names back to apiValue, passing null when fromDisplayName finds
        // nothing. The lambda captures the var filterDialog, so it dismisses the dialog assigned
        // after this call.
        filterDialogBuilder.setPositiveButton(getString(R.string.mdmcore_common_apply)) {
            val selectedAppType = appTypeDropdown.text?.toString().orEmpty()
            val selectedLicenseType = licenseTypeDropdown.text?.toString().orEmpty()
            visibleFragment.onFilterApplied(
                AppTypeFilter.fromDisplayName(selectedAppType)?.apiValue,
                LicenseTypeFilter.fromDisplayName(selectedLicenseType)?.apiValue
            )
            filterDialog.dismiss()
        }
        filterDialog = filterDialogBuilder.build()

        filterDialog.show(childFragmentManager, "AppDistributionAppsFilter")
    }

    /**
     * Nothing is needed here; button state follows viewModel.selectedApps instead.
     */
    override fun onAppsSelectionChanged(hasSelection: Boolean) {
    }

    /**
     * Reports failure with an empty message, so the caller gets no success callback.
     */
    override fun onRemoveApps(appIds: List<String>, onSuccess: () -> Unit, onFailure: (String) -> Unit) {
        // Removing apps is not supported in the distribution flow.
        onFailure("")
    }

    override fun onUpdateApps(
        appDetails: List<Pair<String, String>>,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Updating apps is not supported in the distribution flow.
        onFailure("")
    }


    /**
     * Only AppsTreeAppItem entries are stored; any other AppItem kind is dropped before the view
     * model sees it.
     */
    override fun onSelectedAppsChanged(selectedApps: List<AppItem>) {
        LogMaster.debug("AppDistribution", "onSelectedAppsChanged called with ${selectedApps.size} apps")
        viewModel.updateSelectedApps(selectedApps.filterIsInstance<AppsTreeAppItem>())
    }

    /**
     * Compares each row by string equality with the clear-all label: that row is bold at full
     * opacity, and the others are normal at 0.92 alpha.
     */
    private fun createFilterOptionsAdapter(options: List<String>): ArrayAdapter<String> {
        val clearAllLabel = getString(R.string.filter_clear_all)
        return object : ArrayAdapter<String>(requireContext(), android.R.layout.simple_dropdown_item_1line, options) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent)
                val textItem = view as? TextView
                if (textItem != null) {
                    val isClearAll = getItem(position) == clearAllLabel
                    textItem.setTypeface(null, if (isClearAll) Typeface.BOLD else Typeface.NORMAL)
                    textItem.alpha = if (isClearAll) 1f else 0.92f
                }
                return view
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters while the binding still exists, because the getter throws once _binding is
        // null.
        pageChangeCallback?.let { binding.detailViewPager.unregisterOnPageChangeCallback(it) }
        tabMediator?.detach()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Exits when a store is required, none is chosen, tokens are loaded, and the picker is not
        // showing, for example after the dialog is dismissed without either button.
        if (requiresVppSelection &&
            selectedBusinessStoreId.isNullOrBlank() &&
            availableVppTokens.isNotEmpty() &&
            childFragmentManager.findFragmentByTag(VPP_LOCATION_DIALOG_TAG) == null
        ) {
            exitDistributionFlow()
        }
    }

    /**
     * Resets the shared view model before leaving. An external launch pops the whole
     * mdm_navigation graph inclusively; otherwise it navigates up one level.
     */
    private fun exitDistributionFlow() {
        viewModel.reset()
        val navController = findNavController()
        if (launchedFromExternalHost) {
            navController.popBackStack(R.id.mdm_navigation, true)
        } else {
            navController.navigateUp()
        }
    }

    companion object {
        /**
         * Argument keys read lazily above; the target ids are passed as a single comma-separated
         * string.
         */
        const val ARG_TARGET_IDS_CSV = "targetIdsCsv"
        const val ARG_TARGET_NAME = "targetName"
        const val ARG_IS_DEVICE_TARGET = "isDeviceTarget"
        const val ARG_BUSINESS_STORE_ID = "businessStoreId"
        const val ARG_REQUIRES_VPP_SELECTION = "requiresVppSelection"
        const val ARG_LAUNCHED_FROM_EXTERNAL_HOST = "launchedFromExternalHost"
        private const val VPP_LOCATION_DIALOG_TAG = "VppLocationDialog"
    }


}
