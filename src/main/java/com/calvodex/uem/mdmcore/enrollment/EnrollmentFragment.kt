/*
 * Shows device enrollment as a two-tab Compose screen (QR code and NFC tag) inside a
 * SwipeRefreshLayout, driven by an activity-scoped EnrollmentViewModel. A pull to refresh forces a
 * reload of the templates list, and the refresh spinner mirrors the view model's QR page loader.
 * The toolbar title, template dropdown and click listener are pushed through MDMCoreBuilder hooks
 * and recomputed on start, resume, page changes and list or loader updates. Picking a template in
 * the bottom sheet updates the view model and, when the picked template has no QR data, fetches
 * its full details by ID. In demo mode nothing is composed, and a dialog either runs the demo
 * action or navigates back.
 */
package com.calvodex.uem.mdmcore.enrollment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.enrollment.types.NFCBumpEnrollment
import com.calvodex.uem.mdmcore.enrollment.types.NFCEnrollmentStepsBottomFragment
import com.calvodex.uem.mdmcore.enrollment.types.NFCScannerFragment
import com.calvodex.uem.mdmcore.enrollment.types.NFCTagEnrollment
import com.calvodex.uem.mdmcore.enrollment.types.QREnrollment
import com.calvodex.uem.module.mdm.datamodels.enrollment.EnrollmentTemplateDetailsModel
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import com.calvodex.uem.uisdk.theme.AppTheme
import kotlinx.coroutines.launch

class EnrollmentFragment : Fragment() {

    /**
     * Scoped to the host activity, so its state outlives this fragment's view and is shared with
     * any other fragment of that activity that requests the same type.
     */
    private val viewModel: EnrollmentViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; the loader collector in onViewCreated relies on it already being
     * set, or it would throw UninitializedPropertyAccessException.
     */
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /** When true, the enrollment template page (index 0) is visible; drives the toolbar state. */
    private var isEnrollmentTemplatePage = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only on a fresh creation; after a configuration change or state restore the bundle is
        // non-null and the view model's loaded data is kept.
        if (savedInstanceState == null) {
            viewModel.reset()
        }
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val uiState by viewModel.uiState.collectAsState()
                    val loader by viewModel.showQRPageLoader
                    // In demo mode the theme renders nothing, leaving the screen empty behind the
                    // dialog shown in onViewCreated.
                    if (!MDMCoreBuilder.isDemo) {
                        val fragmentManager: FragmentManager? = parentFragmentManager
                        // Remembered per fragment so the lambda stays stable across
                        // recompositions. The guard skips redundant toolbar work: the first report
                        // of page 0 matches the initial true and does nothing, while a swipe to
                        // page 1 flips the flag to false and refreshes the toolbar.
                        val onTemplatePageVisibilityChanged = remember(this@EnrollmentFragment) {
                            { visible: Boolean ->
                                if (isEnrollmentTemplatePage != visible) {
                                    isEnrollmentTemplatePage = visible
                                    updateEnrollmentToolbarState()
                                }
                            }
                        }
                        Enrollment(
                            template = uiState,
                            showQRPageLoader = loader,
                            manager = fragmentManager,
                            onTemplatePageVisibilityChanged = onTemplatePageVisibilityChanged
                        )
                    }
                }
            }
        }
        // The pull listener only starts the reload; the spinner is switched off by the collector
        // in onViewCreated when showQRPageLoader turns false.
        swipeRefreshLayout = SwipeRefreshLayout(requireContext()).apply {
            setColorSchemeResources(com.calvodex.uem.uisdk.R.color.color_primary)
            setOnRefreshListener {
                viewModel.getTemplatesList(true)
            }
            addView(
                composeView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        return swipeRefreshLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any data arrives, so the toolbar first shows the generic title for an empty
        // list.
        updateEnrollmentToolbarState()
        if (savedInstanceState == null) {
            // Same fresh-creation guard as the reset above, so a restored view does not refetch
            // templates.
            viewModel.getTemplatesList(true)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // snapshotFlow turns the Compose State into a Flow, letting a non-Compose view follow
            // it; collection stops when the view lifecycle is destroyed.
            snapshotFlow { viewModel.showQRPageLoader.value }.collect {
                swipeRefreshLayout.isRefreshing = it
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Renames the toolbar only while page 0 is visible and the name is non-empty; on page
            // 1 the generic title set by updateEnrollmentToolbarState stays.
            viewModel.uiState.collect { uiState ->
                if (isEnrollmentTemplatePage && uiState.templateName.isNotEmpty()) {
                    setToolbarName(uiState.templateName)
                }
            }
        }
        // A new list can move the toolbar from the empty-list state, with no click listener, to
        // the template picker.
        viewModel.templatesList.observe(viewLifecycleOwner) { list ->
            updateEnrollmentToolbarState()
        }
        viewModel.showTemplateListLoader.observe(viewLifecycleOwner) { isLoading ->
            if (!isLoading && viewModel.templatesList.value.isNullOrEmpty()) {
                updateEnrollmentToolbarState()
            }
        }
        if (MDMCoreBuilder.isDemo) {
            context?.let {
                // The callback's flag chooses between the demo action hook and leaving the screen
                // through the back dispatcher.
                UiUtils.showCommonActionNotApplicableInDemo(it) { allowAction ->
                    if (allowAction) {
                        MDMCoreBuilder.handleActionsInDemoMode?.invoke()
                    } else {
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            }
        }
        // Registers the picker at once; updateEnrollmentToolbarState replaces it with null while
        // the list is empty or page 1 is shown.
        MDMCoreBuilder.setToolbarClickListener?.invoke { openTemplateSelectionWindow() }
    }

    /**
     * Does nothing when the fragment has no context or the title is null or empty; otherwise sets
     * the title and shows the dropdown.
     */
    fun setToolbarName(title: String?) {
        context?.also {
            if (title?.isNotEmpty() == true) {
                MDMCoreBuilder.rootActivityConfig?.setDetailToolBarText(null, title)
                MDMCoreBuilder.setToolbarDropdownVisible?.invoke(true)
            }
        }
    }

    private fun openTemplateSelectionWindow() {
        // Every pick records the clicked template and index. Only when changeTemplates is true
        // does it rename the toolbar, push the template into the UI state and store the confirmed
        // index.
        val callback: (EnrollmentTemplateDetailsModel, TemplateListAdapter, Int, Boolean) -> Unit =
            { templateModel, adapter, index, changeTemplates ->
                viewModel.clickedTemplate = templateModel
                viewModel.clickedTemplateIndex.value = index
                if (changeTemplates) {
                    setToolbarName(templateModel.templateName)
                    viewModel.updateTemplateState(templateModel)
                    viewModel.confirmedTemplateIndex = index
                }
                // Lazy-load full details so the enrollment updates and AdvQRData is available for NFC
                if (templateModel.template_details.qrData.isEmpty()) {
                    viewModel.getEnrollmentTemplateByID(
                        templateId = templateModel.templateID,
                        callback = { detailsModel ->
                            adapter.setTemplateDetails(index, detailsModel)
                            viewModel.clickedTemplate = detailsModel
                            viewModel.clickedTemplateIndex.postValue(index)
                            if (changeTemplates) {
                                viewModel.updateTemplateState(detailsModel)
                            }
                        },
                    )
                }
            }
        // Each call shows a new sheet instance under the tag "Templates", wired to the callback
        // above.
        EnrollmentTemplatesBottomSheetFragment.getInstance(callback).show(parentFragmentManager, "Templates")
    }

    override fun onStop() {
        super.onStop()
        // Clears the shared toolbar hooks so another screen does not keep this fragment's dropdown
        // or picker; onStart restores them.
        MDMCoreBuilder.setToolbarDropdownVisible?.invoke(false)
        MDMCoreBuilder.setToolbarClickListener?.invoke(null)
    }

    override fun onStart() {
        super.onStart()
        updateEnrollmentToolbarState()
    }

    override fun onResume() {
        super.onResume()
        updateEnrollmentToolbarState()
    }

    /**
     * Updates the toolbar title, template dropdown and click listener for the visible page
     * and the loaded template list, then applies the screen capture setting.
     */
    private fun updateEnrollmentToolbarState() {
        // Page 1 gets the generic title, a hidden dropdown and no click listener; the early return
        // also skips the screen capture setting below.
        if (!isEnrollmentTemplatePage) {
            MDMCoreBuilder.rootActivityConfig?.setDetailToolBarText(
                null,
                getString(R.string.mdmcore_enrollment)
            )
            MDMCoreBuilder.setToolbarDropdownVisible?.invoke(false)
            MDMCoreBuilder.setToolbarClickListener?.invoke(null)
            return
        }
        // With no templates the dropdown stays visible but without a click listener, so tapping it
        // opens nothing.
        if (viewModel.templatesList.value.isNullOrEmpty()) {
            MDMCoreBuilder.rootActivityConfig?.setDetailToolBarText(
                null,
                getString(R.string.mdmcore_enrollment)
            )
            MDMCoreBuilder.setToolbarDropdownVisible?.invoke(true)
            MDMCoreBuilder.setToolbarClickListener?.invoke(null)
        } else {
            // A loaded list with an empty template name falls back to the device management title,
            // still with the dropdown and picker enabled.
            val title = viewModel.uiState.value.templateName
            if (title.isNotEmpty()) {
                setToolbarName(title)
            } else {
                MDMCoreBuilder.rootActivityConfig?.setDetailToolBarText(
                    null,
                    getString(R.string.mdmcore_mobile_device_management)
                )
            }
            MDMCoreBuilder.setToolbarDropdownVisible?.invoke(true)
            MDMCoreBuilder.setToolbarClickListener?.invoke { openTemplateSelectionWindow() }
        }
        // Reached only on page 0; applies the flag read from MDMCoreBuilder to the activity.
        SecurityUiHelper.setScreenCaptureEnabled(
            requireActivity(),
            MDMCoreBuilder.isScreenCaptureEnabled.invoke()
        )
    }

    /**
     * Lays out a tab row above a horizontal pager; page 0 hosts the QR enrollment and page 1 the
     * NFC tag enrollment.
     */
    @Composable
    fun Enrollment(
        template: EnrollmentTemplateDetailsModel,
        showQRPageLoader: Boolean,
        manager: FragmentManager? = null,
        onTemplatePageVisibilityChanged: ((Boolean) -> Unit)? = null
    ) {
        // Mirrors the pager's page: a tab click only animates the pager, and the effect below
        // copies the resulting page here, so the two cannot drift apart.
        var selectedTabIndex by remember {
            mutableStateOf(0)
        }
        val coroutineScope = rememberCoroutineScope()
        val pagerState = rememberPagerState(
            pageCount = { 2 },
            initialPage = 0
        )

        // Runs on first composition and again whenever currentPage changes, reporting true only
        // for page 0.
        LaunchedEffect(pagerState.currentPage) {
            selectedTabIndex = pagerState.currentPage
            onTemplatePageVisibilityChanged?.invoke(pagerState.currentPage == 0)
        }
        val tabTitles = listOf(
            stringResource(com.calvodex.uem.mdmcore.R.string.mdm_enrollment_qr_code),
            stringResource(com.calvodex.uem.mdmcore.R.string.mdm_enrollment_nfc_tag),
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            TabRow(
                selectedTabIndex = selectedTabIndex,
                containerColor = colorResource(com.calvodex.uem.uisdk.R.color.primary_background),
                indicator = { tabPositions ->
                    TabRowDefaults.Indicator(
                        modifier = Modifier
                            .tabIndicatorOffset(tabPositions[pagerState.currentPage])
                    )
                }
            ) {
                tabTitles.forEachIndexed { index, title ->
                    Tab(
                        selected = selectedTabIndex == index,
                        onClick = {
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        text = {
                            Text(
                                text = title,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    )
                }
            }
            /*
                Render the page for each tab
             */
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize(),
                verticalAlignment = Alignment.Top,
            ) { page ->
                when (page) {
                    0 -> {
                        // Remembered per manager; the tag from QREnrollment is passed on as the
                        // MDM_ENROLLMENT_STEPS_TAG argument, and nothing is shown while the
                        // manager is null.
                        val manageTagEnrollmentStepsBottomSheet: (String) -> Unit = remember(manager) {
                            { fragmentTag: String ->
                                manager?.also {
                                    val bundle = Bundle()
                                    bundle.putString("MDM_ENROLLMENT_STEPS_TAG", fragmentTag)
                                    val mdmEnrollmentStepsFragment =
                                        NFCEnrollmentStepsBottomFragment()
                                    mdmEnrollmentStepsFragment.arguments = bundle
                                    mdmEnrollmentStepsFragment.show(it, "BottomSheetFragment")
                                }
                            }
                        }
                        QREnrollment(
                            template = template,
                            isLoading = showQRPageLoader,
                            onStepClick = manageTagEnrollmentStepsBottomSheet
                        )
                    }

                    1 -> {
                        // Keyed on template as well, so the lambda reads the current advQRData;
                        // without that key, a scanner opened after switching templates would get
                        // the data captured in an earlier composition.
                        val nfcManagerFragment: (String) -> Unit = remember(manager, template) {
                            { fragmentTag: String ->
                                manager?.also {
                                    // Only these two tags open a sheet; any other tag is ignored.
                                    if (fragmentTag == "MDM_SCANNER_FRAGMENT_TAG") {
                                        val bundle = Bundle()
                                        bundle.putString(
                                            "FragmentBundleEnrollmentData",
                                            template.template_details.advQRData
                                        )
                                        val mdmNFCScannerFragment = NFCScannerFragment()
                                        mdmNFCScannerFragment.arguments = bundle
                                        mdmNFCScannerFragment.show(it, "NFCManagerFragment")
                                    } else if (fragmentTag == "MDM_ENROLLMENT_STEPS_TAG") {
                                        val bundle = Bundle()
                                        // The NFC steps sheet always receives the fixed value
                                        // ENROLLMENT_STEPS_NFC, unlike page 0, which forwards
                                        // whatever tag it is given.
                                        bundle.putString(
                                            "MDM_ENROLLMENT_STEPS_TAG",
                                            "ENROLLMENT_STEPS_NFC"
                                        )
                                        val mdmEnrollmentStepsFragment =
                                            NFCEnrollmentStepsBottomFragment()
                                        mdmEnrollmentStepsFragment.arguments = bundle
                                        mdmEnrollmentStepsFragment.show(
                                            it,
                                            "BottomSheetFragment"
                                        )
                                    }
                                }
                            }
                        }
                        NFCTagEnrollment(
                            isLoading = showQRPageLoader,
                            onTabSelected = nfcManagerFragment,
                        )
                    }

                    2 -> {
                        NFCBumpEnrollment()
                    }
                }
            }
        }
    }
}
