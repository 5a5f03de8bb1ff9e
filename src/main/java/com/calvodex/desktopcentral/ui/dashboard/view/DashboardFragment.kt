/*
 * Builds the home dashboard screen from one combined summary that the view model loads according
 * to the user's permissions, and fills the agent install, patch, inventory and operating system
 * cards from its parts. onViewCreated finds the card containers, starts the loaders, registers
 * observers and then asks the view model to fetch. Each emission of dashboardCombinedData either
 * fills the cards and, once per view, runs the quick tour, tracking consent, what's new and
 * security reminder checks, or hands the error to handleError. A separate refreshDB observer
 * reports the result of a manual vulnerability database update started from the refresh icon. Most
 * cards tell the navigation graph which device, software or patch list to open when tapped,
 * passing the filter that matches the tapped item.
 */
package com.calvodex.desktopcentral.ui.dashboard.view

import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.constants.AppConstants.DashboardKeys
import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.core.security.PrivacySecurityUtil
import com.calvodex.desktopcentral.core.security.applock.AppLocker
import com.calvodex.desktopcentral.databinding.FragmentDashboardBinding
import com.calvodex.desktopcentral.helper.actions.ActionHelper
import com.calvodex.desktopcentral.helper.laaf.LaaFHelper
import com.calvodex.desktopcentral.helper.ui.AppErrorTemplates
import com.calvodex.desktopcentral.ui.dashboard.model.DashboardModelHelper
import com.calvodex.desktopcentral.ui.dashboard.viewmodel.DashboardViewModel
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.desktopcentral.ui.tutorials.TutorialsFragment
import com.calvodex.uem.feedbackkit.FeedbackKit
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.filters.AgentInstallStatus
import com.calvodex.uem.framework.helper.AndroidUtils
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.commondata.summary.dashboard.ApdSummary
import com.calvodex.uem.framework.model.datamodels.commondata.summary.dashboard.DashboardDataModel
import com.calvodex.uem.framework.model.datamodels.commondata.summary.dashboard.PatchScanSummary
import com.calvodex.uem.framework.model.datamodels.commondata.summary.dashboard.PatchSummary
import com.calvodex.uem.framework.model.datamodels.commondata.summary.dashboard.SystemSummary
import com.calvodex.uem.framework.model.datamodels.commondata.summary.dashboard.VulnerabilityDbSummary
import com.calvodex.uem.framework.model.datamodels.commondata.summary.inventory.AuditSummary
import com.calvodex.uem.framework.model.datamodels.commondata.summary.inventory.InventorySummary
import com.calvodex.uem.framework.model.datamodels.commondata.summary.inventory.SoftwareComplianceSummary
import com.calvodex.uem.framework.model.datamodels.commondata.summary.inventory.SoftwareSummary
import com.calvodex.uem.framework.model.datamodels.commondata.summary.inventory.WarrantySummary
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.framework.som.datamodel.dashboard.SOMSummaryLegacyModel
import com.calvodex.uem.laaf.core.demo.DemoHandler
import com.calvodex.uem.laaf.core.session.SessionManager
import com.calvodex.uem.laaf.core.tracking.util.TrackingUtil
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.ui.signup.SignupFragment
import com.calvodex.uem.module.inventory.helper.InventoryScanStatus
import com.calvodex.uem.module.inventory.helper.SoftwareComplianceStatus
import com.calvodex.uem.module.inventory.helper.SoftwareLicenseType
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.pmp.helper.filters.Health
import com.calvodex.uem.module.pmp.helper.filters.PatchStatus
import com.calvodex.uem.module.pmp.helper.filters.ScanStatus
import com.calvodex.uem.somcore.agentuninstallotp.AgentUninstallOTPHelper
import com.calvodex.uem.somcore.deviceapproval.DevicesForApprovalHelper
import com.calvodex.uem.uisdk.adapter.DialChartViewAdapter
import com.calvodex.desktopcentral.Common.Framework.PieChartHelper
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.common.AppticsTrackingState
import com.zoho.apptics.common.AppticsUser
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.plotdata.PiePlotOptions
import io.supercharge.shimmerlayout.ShimmerLayout
import java.util.Locale

/**
 * The host activity must be ECRootActivity. onCreateView and onDestroyView cast to it without a
 * check, so any other host throws ClassCastException.
 */
class DashboardFragment : Fragment() {


    /**
     * Scoped to this fragment by viewModels(), so it survives configuration changes but not the
     * fragment itself. It also carries rebootPendingDetails between the combined-data observer and
     * the devices overview card.
     */
    private val dashboardViewModel: DashboardViewModel by viewModels()

    /**
     * Set in onCreateView. Every later view access goes through the non-null binding getter, which
     * throws if read before onCreateView has run.
     */
    private var _binding: FragmentDashboardBinding? = null


    /**
     * Non-null access to the view binding
     */
    private val binding: FragmentDashboardBinding get() = _binding!!

    /**
     * Card containers looked up by id in onViewCreated. Being lateinit, reading one before that
     * lookup throws. Each update method makes its card visible only when it has data to show.
     */
    private lateinit var complianceSummaryContainer: ConstraintLayout
    private lateinit var warrantySummaryContainer: ConstraintLayout
    private lateinit var softwareSummaryContainer: ConstraintLayout
    private lateinit var osSummaryContainer: ConstraintLayout
    private lateinit var inventoryScanContainer: ConstraintLayout

    private lateinit var installedDevicesOverviewContainer: ConstraintLayout
    private lateinit var scanOverViewContainer: ConstraintLayout
    private lateinit var devicesOverViewContainer: ConstraintLayout

    /**
     * Placeholder layouts for the patch cards. showLoader starts and stops their shimmer together
     * with the shimmer of the patch overview placeholder inside the binding.
     */
    private lateinit var scanOverViewShimmer: ShimmerLayout
    private lateinit var devicesOverViewShimmer: ShimmerLayout
    private lateinit var missingPOverViewShimmer: ShimmerLayout
    /**
     * The rotation running on the vulnerability database refresh icon. It is replaced on every
     * start and cancelled when refreshDB emits.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Guards the first-response checks so they run once per view. onDestroyView clears it, so a
     * recreated view runs them again.
     */
    private var sessionChecksCompleted = false
    /**
     * Set only when checkAndShowQuickTour has just shown the tutorial in this view.
     * checkAndShowSecurityDisclaimers and checkAndShowWhatsNew read it so they do not stack on top
     * of the tour.
     */
    private var quickTourShownThisSession = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflates with the fragment's own layoutInflater and without a parent, so the returned
        // root is attached by the fragment framework rather than here.
        _binding = FragmentDashboardBinding.inflate(layoutInflater)
        LogMaster.debug("Screen_Navigation", "Dashboard_Screen")
        // Hides the error template's progress bar from the start. Loading is shown through
        // loaderContainer and the shimmer placeholders instead.
        binding.errorContainer.progressLayout.visibility = View.GONE
        val rootActivity = activity as ECRootActivity
        rootActivity.setMasterToolBarText(null, rootActivity.getString(R.string.title_dashboard))
        // Hides the detail pane while the dashboard is shown. onDestroyView makes it visible
        // again.
        rootActivity.setDetailFragmentVisible(false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Invalidating first makes the activity rebuild its menu, so the provider added below
        // takes effect right away.
        activity?.invalidateMenu()
        // Tied to viewLifecycleOwner with RESUMED, so the notification menu shows only while this
        // view is resumed. It is removed automatically when the view goes away.
        activity?.addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    // Clears whatever items are already in the menu so that only the dashboard's
                    // notification action remains.
                    menu.clear()
                    menuInflater.inflate(R.menu.dashboard_notifications_menu, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    when (menuItem.itemId) {
                        R.id.notification_menu -> {
                            UiUtils.navigateSafely(findNavController(),
                                DashboardFragmentDirections.actionDashboardFragmentToNotificationFragment(false))
                        }
                    }
                    // Returns true for every item, so this provider reports any selected item as
                    // handled, not only the notification action.
                    return true
                }
            }, viewLifecycleOwner, Lifecycle.State.RESUMED
        )

        osSummaryContainer = view.findViewById(R.id.osSummaryContainer)
        inventoryScanContainer = view.findViewById(R.id.inventoryScanContainer)
        complianceSummaryContainer = view.findViewById(R.id.complianceContainer)
        warrantySummaryContainer = view.findViewById(R.id.warrantyOverviewContainer)
        softwareSummaryContainer = view.findViewById(R.id.softwareContainer)
        installedDevicesOverviewContainer = view.findViewById(R.id.installedDevicesContainer)
        scanOverViewContainer = view.findViewById(R.id.scanOverviewContainer)
        devicesOverViewContainer = view.findViewById(R.id.devicesVulnerabilityContainer)

        scanOverViewShimmer = view.findViewById(R.id.shimmerScanOverviewContainer)
        devicesOverViewShimmer = view.findViewById(R.id.shimmerDeviceVulnOverviewContainer)
        missingPOverViewShimmer = view.findViewById(R.id.shimmerMissingPatchVulnOverviewContainer)
        // Starts in loading state until the first combined-data emission. This must come after the
        // shimmer layouts above are assigned, because showLoader reads them.
        showLoader(true)

        // Handle back button: Close the activity
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back from the dashboard finishes the whole activity instead of popping a
                    // back stack. The callback is removed with the view lifecycle.
                    requireActivity().finish()
                }
            }
        )

        // Each emission is a pair of response and error. A response is checked first, so when both
        // are present the cards are filled and the error is ignored. A null emission, or one where
        // both parts are null, changes nothing and leaves the loader showing.
        dashboardViewModel.dashboardCombinedData.observe(viewLifecycleOwner) { data ->
            data?.let { (dashboardResponse, error) ->
                when {
                    dashboardResponse != null -> {
                        showLoader(false)
                        binding.root.isRefreshing = false
                        // The four checks run only on the first successful response of this view,
                        // never after a pull-to-refresh. The quick tour must run first because it
                        // sets quickTourShownThisSession, which the what's new and security checks
                        // read.
                        if (!sessionChecksCompleted) {
                            sessionChecksCompleted = true
                            checkAndShowQuickTour()
                            checkAndShowAppticsConsent()
                            checkAndShowWhatsNew()
                            checkAndShowSecurityDisclaimers()
                        }
                        // Read by the devices overview card that the patch dashboard fills next.
                        dashboardResponse.rebootPending?.let { rebootPending ->
                            val pendingDetails = rebootPending.toInt()
                            dashboardViewModel.rebootPendingDetails = pendingDetails
                        }
                        // Each part is optional. A missing part leaves its cards as they were, so
                        // a user without permission for a module simply gets no cards for it.
                        dashboardResponse.somSummary?.let { updateDashboardSOMComponents(it) }
                        dashboardResponse.patchDashboard?.let { updateDashboardPatchComponents(it, dashboardViewModel) }
                        dashboardResponse.inventorySummary?.let { updateInventoryDashboardComponents(it.message_response) }
                        dashboardResponse.osSummary?.let { updateOSSummaryDashboardComponents(it) }
                        binding.root.isRefreshing = false
                    }

                    // Only reached when there is no response. The refresh indicator stops here,
                    // while the loader state is left to handleError.
                    error != null -> {
                        binding.root.isRefreshing = false
                        handleError(error)
                    }
                }
            }
        }

        // The spinner stops on every emission, including null, before the result is read. On
        // failure the server's actualError is logged, or "Unknown_Error" when none is available.
        dashboardViewModel.refreshDB.observe(viewLifecycleOwner) { output ->
            stopSpinningAnimation()
            output?.let { (status, apiErrorModel) ->
                if (status) {
                    val message = getString(R.string.dashboard_db_update_success)
                    SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(binding.root, message, SnackBarType.SUCCESS)
                    LogMaster.info("DashboardFragment", "Vulnerability DB updated successfully.")
                    // The success path also records a tracking event. Failures are only logged.
                    TrackingService.addEvent("Patch", "Patch_DB_Update")
                } else {
                    val actualError = apiErrorModel?.serverError?.actualError ?: "Unknown_Error"
                    LogMaster.debug("PATCH_DB_UPDATE_FAILURE", actualError)
                    val failMessage = getString(R.string.dashboard_db_update_failed)
                    SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(binding.root, failMessage, SnackBarType.ERROR)
                }
            }
        }

        binding.vulnDBOverViewContainer.vulnDBRefresh.setOnClickListener {
            // On a demo server the update is never requested. A dialog explains that the action is
            // unavailable, and if the user chooses to sign up from it the sign-up dialog opens and
            // demo state records that sign-up began inside the demo.
            if (DataVault.isDemoServer()) {
                DemoHandler.showActionNotApplicableInDemo(requireContext()) { isSignUpWithinDemo ->
                    if (isSignUpWithinDemo) {
                        DemoHandler.setSignUpWithinDemo(true)
                        SignupFragment().show(parentFragmentManager, "SignupFragmentDialog")
                    }
                }
                return@setOnClickListener
            }
            // The spinner starts before the request and keeps turning until the refreshDB observer
            // above receives a result.
            startSpinningAnimation(binding.vulnDBOverViewContainer.vulnDBRefresh)
            LogMaster.info("DashboardFragment", "Vulnerability DB refresh clicked.")
            dashboardViewModel.refreshDB()
        }

        // The first fetch is issued after both observers are registered, so its result is
        // delivered to them.
        dashboardViewModel.fetchAllDashboardDataBasedOnPermissions()
        // Pull-to-refresh puts the screen back into loading state, fetches the combined data again
        // and re-syncs the agent settings. The session checks do not rerun because
        // sessionChecksCompleted stays true.
        binding.root.setOnRefreshListener {
            showLoader(true)
            dashboardViewModel.fetchAllDashboardDataBasedOnPermissions()
            syncSOMPrerequisite()
        }
        syncSOMPrerequisite()
    }

    /**
     * Fetches the agent uninstall OTP settings and the device approval settings. It runs once when
     * the view is created and again on every refresh. The calls run in the fragment's
     * lifecycleScope, not the view's. A null context falls back to requireActivity, which throws
     * if the fragment is detached.
     */
    fun syncSOMPrerequisite() {
        val context = context ?: requireActivity()
        AgentUninstallOTPHelper.getAgentSecuritySettings(context, lifecycleScope, null)
        DevicesForApprovalHelper.getDevicesForApprovalSettings(context, lifecycleScope, null)
    }

    /**
     * Always hides the empty or error template first, then switches between the loader and the
     * content. Passing true gives the example: content gone, loader visible, all four placeholders
     * shimmering. Passing false reverses each of these.
     */
    private fun showLoader(toShow: Boolean) {
        binding.errorContainer.clEmptyLayout.visibility = View.GONE
        binding.contentContainer.visibility = if (!toShow) View.VISIBLE else View.GONE
        binding.loaderContainer.visibility = if (toShow) View.VISIBLE else View.GONE
        doShimmerForView(toShow, binding.shimmerPatchOverviewContainer.root)
        doShimmerForView(toShow, devicesOverViewShimmer)
        doShimmerForView(toShow, scanOverViewShimmer)
        doShimmerForView(toShow, missingPOverViewShimmer)
    }

    /**
     * The only caller passes no hideView, so the content and loader are always hidden in favour of
     * the error container. Nothing else happens when SessionManager.checkAndHandleSGSCom reports
     * that it handled the error itself.
     */
    private fun handleError(errorModel: ErrorModel?, hideView: Boolean = true) {
        val context = activity ?: requireActivity()

        if (!SessionManager.checkAndHandleSGSCom(errorModel, context, LaaFHelper.logoutListener(context))) {
            if (hideView) {
                binding.contentContainer.visibility = View.GONE
                binding.loaderContainer.visibility = View.GONE
                binding.errorLayoutContainer.visibility = View.VISIBLE
            }
            // A session-expiry error is left to checkSessionExpiry with the logout listener, and
            // then the template stays hidden. Any other error shows the template.
            if (!SessionManager.checkSessionExpiry(errorModel?.serverError?.actualError, requireActivity(), LaaFHelper.logoutListener(requireActivity()))) {
                binding.errorContainer.clEmptyLayout.visibility = View.VISIBLE
                // setPadding takes pixels, so the inset of 60 on each side of the image is not
                // scaled by screen density.
                binding.errorContainer.imgEmpty.setPadding(60, 60, 60, 60)

                // With no network, the no-network template replaces the server message. Otherwise
                // the error's description (the server's, or the empty-data text) is shown, else its
                // message, falling back to the generic internal-error text.
                if (isDeviceConnectedToNetwork()) {
                    binding.errorContainer.imgEmpty.setImageResource(AppErrorTemplates.ERROR_FETCH_DETAILS.image)
                    binding.errorContainer.txtTopic.text = errorModel?.serverError?.run { apiErrorDescription.takeIf { ErrorParser.isValidErrorDescription(it) } ?: message }
                        ?: getString(com.calvodex.uem.uisdk.R.string.error_internal_error)
                } else {
                    binding.errorContainer.imgEmpty.setImageResource(CommonErrorTemplate.NO_NETWORK.image)
                    binding.errorContainer.txtTopic.text = getString(CommonErrorTemplate.NO_NETWORK.errorContent)
                }
            }

        }
    }

    /**
     * Fills the four inventory cards from the one allsummary block. Each card checks its own total
     * and stays hidden on zero, independently of the others.
     */
    fun updateInventoryDashboardComponents(dashboardData: InventorySummary) {
        updateSoftwareDashboardComponents(dashboardData.allsummary.software_summary)

        updateInventoryScanComponents(dashboardData.allsummary.audit_summary)

        updateSoftwareComplianceDashboardComponents(dashboardData.allsummary.software_compliance_summary)
        updateWarrantySummaryComponents(dashboardData.allsummary.warranty_summary)
    }

    private fun updateSoftwareDashboardComponents(dashboardData: SoftwareSummary) {
        // Counts are strings. toCheckedInt converts them before the zero test, and a total of zero
        // or less returns early without making the card visible.
        val totalCount = Utilities.toCheckedInt(dashboardData.total_software)
        if (totalCount <= 0) {
            LogMaster.error("Dashboard", "Software Summary total is zero, hiding the section.")
            return
        }

        softwareSummaryContainer.visibility = View.VISIBLE
        val softwareSummaryStringBuilder = getString(R.string.dashboard_som_summary_software)
        val softwareSummaryTitle = softwareSummaryContainer.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.overViewTextView)
        // The count is appended only when the raw string parses to a positive number. For example,
        // total_software "12" gives the title followed by " - 12".
        softwareSummaryTitle.text = if ((dashboardData.total_software.toIntOrNull() ?: 0) > 0) {
            "$softwareSummaryStringBuilder - ${dashboardData.total_software}"
        } else {
            softwareSummaryStringBuilder
        }
        val context = context ?: requireContext()
        val listOfSoftwareCount = DashboardModelHelper.getSoftwareSummaryList(context, dashboardData)


        // Each tap maps the position key to a license type and opens the software list filtered by
        // licensetypefilter. A position outside the three known keys opens the list with null
        // filter display and value.
        val softwareSummaryAdapter = DialChartViewAdapter(
            listOfSoftwareCount,
            binding.root,
            shouldCenterContentHorizontally = true,
            onItemClick = { position ->
                val key: SoftwareLicenseType? = when (position) {
                    DashboardKeys.SoftwareSummary.COMMERCIAL_SOFTWARE -> SoftwareLicenseType.COMMERCIAL
                    DashboardKeys.SoftwareSummary.NON_COMMERCIAL_SOFTWARE -> SoftwareLicenseType.NONCOMMERCIAL
                    DashboardKeys.SoftwareSummary.PROHIBITED_SOFTWARE -> SoftwareLicenseType.UNDEFINED
                    else -> null
                }
                UiUtils.navigateSafely(findNavController(),
                    DashboardFragmentDirections.actionDashboardFragmentToNavigationSoftware(
                        softwareViewType = SoftwareViewType.SoftwareList(null, null),
                        filterKey = "licensetypefilter",
                        filterDisplayKey = key?.status?.let { getLocalString(requireContext(), it) },
                        filterDisplayValue = key?.id
                    ))
            })

        val softwareSummaryListView = softwareSummaryContainer.findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.dashboardListView)
        // Laid out horizontally, the same as the inventory scan, warranty and patch scan cards.
        softwareSummaryListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        softwareSummaryListView.adapter = softwareSummaryAdapter
    }

    private fun updateInventoryScanComponents(dashboardData: AuditSummary) {
        // The total is the sum of the three scan states. For example, not_scanned "3", scan_failed
        // "1" and scan_success "6" give 10. The title then shows the summary text followed by " -
        // 10".
        val totalCount = Utilities.toCheckedInt(dashboardData.not_scanned) + Utilities.toCheckedInt(dashboardData.scan_failed) + Utilities.toCheckedInt(dashboardData.scan_success)
        if (totalCount <= 0) {
            LogMaster.error("Dashboard", "Inventory Scan Summary total is zero, hiding the section.")
            return
        }

        val inventoryScanSummaryStringBuilder = getString(R.string.inventory_scan_summary)
        inventoryScanContainer.visibility = View.VISIBLE
        val inventoryScanSummaryTitle = inventoryScanContainer.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.overViewTextView)
        inventoryScanSummaryTitle.text = "$inventoryScanSummaryStringBuilder - $totalCount"

        val context = context ?: requireContext()
        val listOfInventoryScanCount = DashboardModelHelper.getInventoryScanSummaryList(context, dashboardData)

        val inventoryScanSummaryAdapter = DialChartViewAdapter(listOfInventoryScanCount,
            binding.root,
            shouldCenterContentHorizontally = true,
            onItemClick = { position ->
                val key: InventoryScanStatus? = when (position) {
                    DashboardKeys.ScanSummary.SCAN_SUCCESS -> InventoryScanStatus.SUCCESS
                    DashboardKeys.ScanSummary.SCAN_FAILED -> InventoryScanStatus.FAILURE
                    DashboardKeys.ScanSummary.YET_TO_SCAN -> InventoryScanStatus.YET_TO_SCAN
                    else -> null
                }
                UiUtils.navigateSafely(findNavController(),
                    DashboardFragmentDirections.actionDashboardFragmentToDevicesFragment(
                        DevicesListType.INVENTORY_SCAN_COMPUTERS.id,
                        "scanstatusfilter",
                        key?.status?.let { getLocalString(requireContext(), it) } ?: "",
                        key?.id
                    ))
            })

        val inventoryScanSummaryListView = inventoryScanContainer.findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.dashboardListView)
        inventoryScanSummaryListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        inventoryScanSummaryListView.adapter = inventoryScanSummaryAdapter
    }

    private fun updateOSSummaryDashboardComponents(dashboardData: Map<String, String>) {
        // Sums every operating system count and treats any value that does not parse as 0. For
        // example, {"A": "5", "B": "x"} gives 5, so the card still shows. Only a total of zero
        // keeps it hidden.
        var totalCount = 0
        dashboardData.values.forEach { item -> totalCount += item.toIntOrNull() ?: 0 }
        if (totalCount > 0) {
            osSummaryContainer.visibility = View.VISIBLE

            // Adding inventory OS Summary Title
            osSummaryContainer.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.overViewTextView).text =
                getString(R.string.dashboard_inventory_operating_system) + " - " + totalCount

            // Drawing Doughnut Chart
            drawOSOverViewChart(dashboardData, totalCount, DashboardModelHelper.getOSSummaryColorListFor(resources))

            // Drawing List Item
            val osSummaryPieChartAdapter =
                DashboardPieChartAdapter(
                    listData = DashboardModelHelper.getOSSummaryList(dashboardData),
                    binding.root
                ) { _, overViewModal ->
                    if (overViewModal.content != requireContext().getString(R.string.details_os_android)
                        && overViewModal.content != requireContext().getString(R.string.details_os_iOS)) {
                        UiUtils.navigateSafely(findNavController(),
                            DashboardFragmentDirections.actionDashboardFragmentToDevicesFragment(
                                DevicesListType.INVENTORY_SCAN_COMPUTERS.id,
                                "osfilter",
                                overViewModal.content,
                                overViewModal.content
                            )
                        )
                    } else {
                        val deviceType = MDMEnumTypes.DevicePlatformType.setPlatformType(overViewModal.content)
                        UiUtils.navigateSafely(findNavController(),
                            DashboardFragmentDirections.actionDashboardFragmentToDevicesFragment(
                                DevicesListType.MOBILE_DEVICES.id,
                                "platform",
                                deviceType.platformName,
                                deviceType.platformName
                            )
                        )
                    }
                }

            osSummaryContainer.findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.dashboardListView).adapter = osSummaryPieChartAdapter
        }
    }

    private fun updateSoftwareComplianceDashboardComponents(dashboardData: SoftwareComplianceSummary) {
        // The compliance total is the sum of the four license states. It is used only to decide
        // visibility, since this card's title carries no count.
        val totalCount = Utilities.toCheckedInt(dashboardData.expired_license) + Utilities.toCheckedInt(dashboardData.license_in_compliance) +
            Utilities.toCheckedInt(dashboardData.over_licensed) + Utilities.toCheckedInt(dashboardData.under_licensed)
        if (totalCount <= 0) {
            LogMaster.error("Dashboard", "Software Compliance Summary total is zero, hiding the section.")
            return
        }
        complianceSummaryContainer.visibility = View.VISIBLE
        complianceSummaryContainer.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.overViewTextView).text = getString(R.string.dashboard_inventory_compliance_status)
        val context = context ?: requireContext()
        // Unlike the other dial cards, this one uses the adapter's default content alignment and
        // sets no layout manager here. Taps open the licensed software view filtered by compliance
        // status.
        val softwareComplianceSummaryAdapter = DialChartViewAdapter(
            DashboardModelHelper.getSoftwareComplianceSummaryList(context, dashboardData),
            binding.root,
            onItemClick = { position ->
                val softwareComplianceType = when (position) {
                    DashboardKeys.SoftwareComplianceSummary.LICENSE_IN_COMPLIANCE -> SoftwareComplianceStatus.INCOMPLIANCE
                    DashboardKeys.SoftwareComplianceSummary.OVER_LICENSED -> SoftwareComplianceStatus.OVER_LICENSED
                    DashboardKeys.SoftwareComplianceSummary.UNDER_LICENSED -> SoftwareComplianceStatus.UNDER_LICENSED
                    DashboardKeys.SoftwareComplianceSummary.EXPIRED_LICENSE -> SoftwareComplianceStatus.EXPIRED
                    else -> null
                }
                UiUtils.navigateSafely(findNavController(),
                    DashboardFragmentDirections.actionDashboardFragmentToNavigationSoftware(
                        softwareViewType = SoftwareViewType.LicensedSoftware(null, null),
                        filterKey = "compliancestatusfilter",
                        filterDisplayKey = softwareComplianceType?.status?.let { getLocalString(requireContext(), it) },
                        filterDisplayValue = softwareComplianceType?.id
                    ))
            }
        )
        val softwareComplianceSummaryListView = complianceSummaryContainer.findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.dashboardListView)
        softwareComplianceSummaryListView.adapter = softwareComplianceSummaryAdapter

    }

    private fun updateWarrantySummaryComponents(dashboardData: WarrantySummary) {
        val totalCount =
            Utilities.toCheckedInt(dashboardData.expired_warranty) + Utilities.toCheckedInt(dashboardData.warranty_in_compliance) + Utilities.toCheckedInt(dashboardData.unidentified)
        if (totalCount <= 0) {
            LogMaster.error("Dashboard", "Warranty Summary total is zero, hiding the section.")
            return
        }
        warrantySummaryContainer.visibility = View.VISIBLE
        warrantySummaryContainer.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.overViewTextView).text =
            getString(R.string.dashboard_inventory_warranty_summary)
        val context = context ?: requireContext()
        // The click handler is empty, so tapping a warranty item does nothing.
        val warrantySummaryAdapter = DialChartViewAdapter(
            DashboardModelHelper.getWarrantySummaryList(context, dashboardData),
            binding.root,
            shouldCenterContentHorizontally = true,
            onItemClick = { }
        )
        val warrantySummaryListView = warrantySummaryContainer.findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.dashboardListView)
        warrantySummaryListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        warrantySummaryListView.adapter = warrantySummaryAdapter

    }

    private fun updateDashboardSOMComponents(dashboardData: SOMSummaryLegacyModel) {
        // A summary whose installation total is exactly zero is shown as an error page using the
        // empty-devices text instead of filling the cards. UNKNOWN_ERROR is a shared enum, so its
        // previous description is saved before the swap and put back in finally, even if
        // handleError throws.
        if (dashboardData.isEmpty()) {
            val previousDescription = Enums.Error.UNKNOWN_ERROR.apiErrorDescription
            Enums.Error.UNKNOWN_ERROR.apiErrorDescription = getString(R.string.dashboard_error_empty_devices)
            try {
                handleError(emptyDataErrorHandler)
            } finally {
                Enums.Error.UNKNOWN_ERROR.apiErrorDescription = previousDescription
            }
            return
        }

        val installationSummaryModel = dashboardData.message_response?.summary?.installation_status_summary
        // A missing installation summary leaves the card hidden. A total of zero or less shows the
        // title without a count.
        installationSummaryModel?.let {
            installedDevicesOverviewContainer.visibility = View.VISIBLE
            val totalCount = installationSummaryModel.total
            val stringBuilder = getString(R.string.dashboard_som_summary_overview_title)
            installedDevicesOverviewContainer.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.overViewTextView)?.text = if (totalCount > 0) "$stringBuilder - $totalCount" else "$stringBuilder"
            val context = context ?: requireContext()
            val somDataList = DashboardModelHelper.getSOMSummaryList(context, it)

            val somDashBoardAdapter =
                DialChartViewAdapter(
                    somDataList,
                    binding.root,
                    onItemClick = { position ->
                        val agentStatus: AgentInstallStatus? = when(position) {
                            DashboardKeys.SOMSummary.INSTALLED -> AgentInstallStatus.INSTALLED
                            DashboardKeys.SOMSummary.YET_TO_INSTALL -> AgentInstallStatus.YET_TO_INSTALL
                            DashboardKeys.SOMSummary.INSTALLATION_FAILED -> AgentInstallStatus.INSTALLATION_FAILURE
                            DashboardKeys.SOMSummary.UNINSTALLED -> AgentInstallStatus.UNINSTALLED
                            DashboardKeys.SOMSummary.UN_INSTALLATION_FAILED -> AgentInstallStatus.UNINSTALLATION_FAILURE
                            else -> null
                        }
                        UiUtils.navigateSafely(findNavController(),
                            DashboardFragmentDirections.actionDashboardFragmentToDevicesFragment(
                            DevicesListType.ALL_COMPUTERS.id,
                            AgentInstallStatus.agentInstallationStatus,
                            agentStatus?.displayNameRes?.let { getLocalString(requireContext(), it) },
                            agentStatus?.apiReference
                        ))
                    }
                )

            installedDevicesOverviewContainer.findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.dashboardListView)?.adapter = somDashBoardAdapter
        }
    }

    private fun updateDashboardPatchComponents(dashboardData: DashboardDataModel, viewModel: DashboardViewModel) {
        // Only an explicit zero for total_systems skips the patch cards. A null response passes
        // this test, and then each card method gets null and returns without change, except
        // updateAPDSummary, which still shows with default values.
        if (dashboardData.isNotEmpty()) {

            updatePatchOverviewComponent(dashboardData.response?.summary?.patch_summary)
            updatePatchScanOverviewComponent(dashboardData.response?.summary?.patch_scan_summary)
            updateDevicesOverviewComponent(dashboardData.response?.summary?.system_summary, viewModel)
            updateAPDSummary(dashboardData.response?.summary?.apd_summary)
            // The vulnerability database card is filled only when the connection is not a cloud
            // one. On cloud connections it stays in its layout state.
            if (!DataVault.isCloudConnection()) {
                updateVulnerabilityDBSummary(dashboardData.response?.summary?.vulnerability_db_summary)
            }
        } else {
            LogMaster.info("DashboardFragment", "Dashboard data empty")
        }
    }

    private fun DashboardDataModel.isNotEmpty(): Boolean {
        // Returns true whenever total_systems is null or non-zero. For example, a null response
        // gives null == 0, which is false, so the result is true.
        return !(response?.summary?.system_summary?.total_systems == 0)
    }

    private fun SOMSummaryLegacyModel.isEmpty(): Boolean {
        // True only when the installation total is exactly 0. Any null along the chain gives
        // false, so the cards are filled, or left alone when the installation summary is missing.
        return message_response?.summary?.installation_status_summary?.total == 0
    }

    /**
     * UI for APD Summary
     */
    private fun updateAPDSummary(apdSummary: ApdSummary?) {
        // This card is always shown once this method is called, even with a null summary. It then
        // reads 0 tasks and "-" for the last and next task.
        binding.apdOverViewContainer.root.visibility = View.VISIBLE
        binding.apdOverViewContainer.apdCountTextView.text = (apdSummary?.number_of_apd_tasks ?: 0).toString()
        binding.apdOverViewContainer.apdLastExecText.text = apdSummary?.last_executed_task ?: "-"
        binding.apdOverViewContainer.apdNextExecText.text = apdSummary?.next_task ?: "-"
        binding.apdOverViewContainer.root.setOnClickListener {
            UiUtils.navigateSafely(findNavController(),
                DashboardFragmentDirections.actionDashboardToAPDView(1))
        }
    }

    /**
     * UI for Vulnerability DB update details.
     */
    private fun updateVulnerabilityDBSummary(vulnerabilityDbSummary: VulnerabilityDbSummary?) {
        vulnerabilityDbSummary?.let {
            binding.vulnDBOverViewContainer.root.visibility = View.VISIBLE
            // The status is compared in lower case with Locale.ROOT, so "SUCCESS" and "Success"
            // both count as success. Any other value, including empty, shows the failed text, red
            // colour and failed icon.
            val status = vulnerabilityDbSummary.last_db_update_status.lowercase(Locale.ROOT)
            if (status == "success") {
                binding.vulnDBOverViewContainer.vulnDBLastUpdateTextView.apply {
                    text = getString(R.string.dashboard_vulnerability_update_success)
                    setTextColor(ResourcesCompat.getColor(resources, com.calvodex.uem.uisdk.R.color.dashboard_green, null))
                }
                binding.vulnDBOverViewContainer.vulnDBImage.setImageDrawable(ResourcesCompat.getDrawable(resources, com.calvodex.uem.uisdk.R.drawable.ic_checked_circle, null))
            } else {
                binding.vulnDBOverViewContainer.vulnDBLastUpdateTextView.apply {
                    text = getString(R.string.dashboard_vulnerability_update_failed)
                    setTextColor(ResourcesCompat.getColor(resources, com.calvodex.uem.uisdk.R.color.dashboard_red, null))
                }
                binding.vulnDBOverViewContainer.vulnDBImage.setImageDrawable(ResourcesCompat.getDrawable(resources, com.calvodex.uem.uisdk.R.drawable.ic_failed_circle, null))
            }
            binding.vulnDBOverViewContainer.vulnDBLastSuccessfulUpdate.text = AndroidUtils.convertLongToTimeStamp(vulnerabilityDbSummary.last_db_update_time)
            binding.vulnDBOverViewContainer.vulnDBNextScheduledUpdate.text = AndroidUtils.convertLongToTimeStamp(vulnerabilityDbSummary.next_db_update_scheduled_time)
            // The refresh icon is shown only to users entitled to patch actions. Its click
            // handler, set in onViewCreated, is still attached when hidden.
            binding.vulnDBOverViewContainer.vulnDBRefresh.visibility = if (!ActionHelper.isUserEntitledToPerformPatchAction()) View.GONE else View.VISIBLE
        }
    }

    /**
     * UI Components for All-Systems Summary
     * @param systemSummary
     */
    private fun updateDevicesOverviewComponent(systemSummary: SystemSummary?, viewModel: DashboardViewModel) {
        systemSummary?.let {
            devicesOverViewContainer.visibility = View.VISIBLE
            val highlyVulnerableSystems = systemSummary.highly_vulnerable_systems
            val vulnerableSystems = systemSummary.moderately_vulnerable_systems
            val healthySystems = systemSummary.healthy_systems
            val unknownHealthSystems = systemSummary.health_unknown_systems
            // The title total is the sum of the four health counts. The dial list also receives
            // the reboot-pending count that the combined-data observer stored in the view model
            // before this card is built.
            val totalCount = (highlyVulnerableSystems + vulnerableSystems + healthySystems + unknownHealthSystems)

            val devicesOverViewTextStringBuilder = getString(R.string.dashboard_device_overview_title)
            val devicesOverViewTitle = devicesOverViewContainer.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.overViewTextView)
            devicesOverViewTitle.text =
                if (totalCount > 0) {
                    "$devicesOverViewTextStringBuilder - $totalCount"
                } else {
                    "$devicesOverViewTextStringBuilder"
                }

            val systemSummaryLastUpdatedTimeStamp =
                devicesOverViewContainer.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.lastUpdatedTime)

            systemSummaryLastUpdatedTimeStamp.text = AndroidUtils.convertLongToTimeStamp(systemSummary.system_summary_report_generation_time)
            val context = context ?: requireContext()

            val devicesOverViewListDataAdapter = DialChartViewAdapter(
                DashboardModelHelper.getSystemSummaryList(context, systemSummary, viewModel.rebootPendingDetails),
                binding.root,
                onItemClick = { position ->
                    val health = when (position) {
                        DashboardKeys.DeviceSummary.HIGHLY_VULNERABLE_SYSTEMS -> Health.HIGHLY_VULNERABLE
                        DashboardKeys.DeviceSummary.VULNERABLE_SYSTEMS -> Health.VULNERABLE
                        DashboardKeys.DeviceSummary.HEALTHY_SYSTEMS -> Health.HEALTHY
                        DashboardKeys.DeviceSummary.NOT_AVAILABLE_SYSTEMS -> Health.UNKNOWN
                        else -> null
                    }
                    UiUtils.navigateSafely(findNavController(),
                        DashboardFragmentDirections.actionDashboardFragmentToDevicesFragment(
                            DevicesListType.PATCH_ALL_SYSTEMS.id,
                            "healthfilter",
                            health?.status,
                            health?.id
                        ))
                }
            )
            val devicesOverViewListDataView =
                devicesOverViewContainer.findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.dashboardListView)
            devicesOverViewListDataView.adapter = devicesOverViewListDataAdapter
        }
    }

    /**
     * UI Components for Patch Scan Overview Summary
     * @param patchScanSummary
     */
    private fun updatePatchScanOverviewComponent(patchScanSummary: PatchScanSummary?) {
        patchScanSummary?.let {
            scanOverViewContainer.visibility = View.VISIBLE
            // The title count comes from scanned_systems alone, not from the sum of the dial
            // items.
            val totalScannedSystems = patchScanSummary.scanned_systems
            val scanOverViewStringBuilder = getString(R.string.dashboard_scan_overview_title)
            val scanOverViewTitle =
                scanOverViewContainer.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.overViewTextView)
            scanOverViewTitle.text =
                if (totalScannedSystems > 0) "$scanOverViewStringBuilder - $totalScannedSystems" else scanOverViewStringBuilder
            val scanOverViewLastUpdatedTimeStamp =
                scanOverViewContainer.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.lastUpdatedTime)

            scanOverViewLastUpdatedTimeStamp.text = AndroidUtils.convertLongToTimeStamp(patchScanSummary.scan_summary_report_generation_time)

            // Drawing List Item
            val context = context ?: requireContext()
            val scanOverViewListAdapter =
                DialChartViewAdapter(
                    listData = DashboardModelHelper.getScanSummaryList(context, patchScanSummary),
                    rootLayoutView = binding.root,
                    shouldCenterContentHorizontally = true,
                    onItemClick = { position ->
                        val status = when (position) {
                            DashboardKeys.ScanSummary.SCAN_SUCCESS -> ScanStatus.SUCCESS
                            DashboardKeys.ScanSummary.SCAN_FAILED -> ScanStatus.FAILURE
                            DashboardKeys.ScanSummary.YET_TO_SCAN -> ScanStatus.YET_TO_SCAN
                            else -> null
                        }
                        UiUtils.navigateSafely(findNavController(),
                            DashboardFragmentDirections.actionDashboardFragmentToDevicesFragment(
                                DevicesListType.PATCH_SCAN_COMPUTERS.id,
                                "scanstatusfilter",
                                status?.status,
                                status?.id
                            ))
                    }
                )

            val scanOverViewListView =
                scanOverViewContainer.findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.dashboardListView)
            scanOverViewListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            scanOverViewListView.adapter = scanOverViewListAdapter
        }
    }

    /**
     * UI Components for Patch Overview Summary
     * @param patchSummary
     */
    private fun updatePatchOverviewComponent(patchSummary: PatchSummary?) {
        // The chart is drawn before the text fields so it starts animating while the rest of the
        // card is being filled.
        patchSummary?.let {
            binding.patchOverviewContainer.root.visibility = View.VISIBLE

            // Drawing Doughnut Chart
            drawPatchOverViewChart(it)

            // Adding Patch OverView Title as TextView
            val totalPatchCount = it.missing_patches + it.installed_patches
            val stringBuilder = getString(R.string.dashboard_patch_overview_title)

            binding.patchOverviewContainer.patchOverViewTextView.text =
                if (totalPatchCount > 0) "$stringBuilder - $totalPatchCount" else stringBuilder

            // Setting patch summary last updated timestamp
            binding.patchOverviewContainer.patchOverviewLastUpdatedTime.text = AndroidUtils.convertLongToTimeStamp(it.patch_summary_report_generation_time)

            binding.patchOverviewContainer.patchOverviewInstallPatchesCount.text = it.installed_patches.toString()
            binding.patchOverviewContainer.patchOverviewMissingPatchesCount.text = it.missing_patches.toString()

            // The explore hints are made visible only when their count is positive. This method
            // never hides them again.
            if (it.installed_patches > 0) binding.patchOverviewContainer.installPatchExplore.visibility = View.VISIBLE
            binding.patchOverviewContainer.patchOverViewInstalledPatchContainer.setOnClickListener {
                // The count is checked again inside the listener, so a tap on a zero count does
                // nothing. The check reads patchSummary as captured when the card was filled, not
                // any later data.
                if (patchSummary.installed_patches > 0) {
                    LogMaster.info("DashboardFragment", "Installed Patches clicked.")
                    UiUtils.navigateSafely(findNavController(),
                        DashboardFragmentDirections.actionDashboardFragmentToNavigationPatches(
                            "patchstatusfilter",
                            PatchStatus.INSTALLED.status,
                            PatchStatus.INSTALLED.id
                        ))
                }
            }

            if (it.missing_patches > 0) binding.patchOverviewContainer.missingPatchExplore.visibility = View.VISIBLE
            binding.patchOverviewContainer.patchOverViewMissingPatchContainer.setOnClickListener {
                if (patchSummary.missing_patches > 0) {
                    LogMaster.info("DashboardFragment", "Missing Patches clicked.")
                    UiUtils.navigateSafely(findNavController(),
                        DashboardFragmentDirections.actionDashboardFragmentToNavigationPatches(
                            "patchstatusfilter",
                            PatchStatus.MISSING.status,
                            PatchStatus.MISSING.id
                        ))
                }
            }
        }
    }

    /**
     * Draw Chart for Patch OverView
     * @param patchSummary
     */
    private fun drawPatchOverViewChart(patchSummary: PatchSummary) {
        // instantiate() returns the chart object that receives the data and plot options below.
        // The legend and tooltip are turned off so only the ring and its centre total show.
        val patchSummaryPieChart = binding.patchOverviewContainer.patchOverViewChart.instantiate()
        val chartLegend = binding.patchOverviewContainer.patchOverViewChart.legend
        chartLegend.setContinuousLegend(false)
        // Disabling chart legend
        chartLegend.setEnable(false)
        // Disabling chart tool tip
        binding.patchOverviewContainer.patchOverViewChart.tooltipView.setEnable(false)
        var entries = ArrayList<Entry>()

        // With both counts at zero, two entries of 0.0 and 1.0 are added so the ring still draws
        // as one full slice in the second colour. Otherwise installed patches take green and
        // missing patches take red, following the colour list order.
        if ((patchSummary.missing_patches + patchSummary.installed_patches) == 0) {
            entries.add(Entry("", 0.0))
            entries.add(Entry("", 1.0))
        } else {
            entries.add(Entry("", patchSummary.installed_patches.toDouble()))
            entries.add(Entry("", patchSummary.missing_patches.toDouble()))
        }

        val dataSet = DataSet(entries, "", ZChart.ChartType.PIE)
        dataSet.setHighlightEnabled(true)

        val colorList = listOf(
            ResourcesCompat.getColor(resources, com.calvodex.uem.uisdk.R.color.dashboard_green, null),
            ResourcesCompat.getColor(resources, com.calvodex.uem.uisdk.R.color.dashboard_red, null)
        )

        dataSet.setColors(colorList)
        dataSet.setDrawValues(false)
        // setDrawValues(false) hides the slice labels, but the formatter is still handed the
        // summary.
        dataSet.setValueFormatter(PatchOverViewValueFormatter(patchSummary))

        patchSummaryPieChart.setData(ChartData(dataSet), true)

        // The centre text shows the compact total of installed plus missing patches. The rotation
        // of 270 degrees sets where the first slice starts, and the hole covers 0.82 of the
        // radius, leaving a thin ring.
        val pieChartConfig = patchSummaryPieChart.plotOptions[ZChart.ChartType.PIE] as PiePlotOptions?
        pieChartConfig?.setCenterText(UiUtils.compactNumber(patchSummary.missing_patches + patchSummary.installed_patches))
        pieChartConfig?.setOuterRingEnabled(false)
        pieChartConfig?.setInnerRingEnabled(false)
        pieChartConfig?.setCenterCircleEnabled(false)
        pieChartConfig?.mRotationAngle = 270F
        pieChartConfig?.mDrawHole = true
        pieChartConfig?.mHoleRadiusPercent = 0.82f
        pieChartConfig?.centerTextColor = ResourcesCompat.getColor(resources, R.color.text_primary, null)
        pieChartConfig?.centerTextSizeInDp = 25
        pieChartConfig?.centerTextFont = Typeface.DEFAULT_BOLD
        // Runs the chart's entry animation over 700 ms once the data and options are set.
        PieChartHelper.performInitialAnimation(
            patchSummaryPieChart, null, 700
        )
    }

    /**
     * Draw Chart for OS OverView Summary
     * @param osSummary
     */
    private fun drawOSOverViewChart(osSummary: kotlin.collections.Map<String, String>, total: Int, colorList: List<Int>) {
        // Works the same way as the patch chart: the legend and tooltip are off, and there is a
        // hole with the total in the centre. The difference is one slice per map entry in the
        // map's iteration order, which must match the order of the colour list passed in.
        val patchSummaryPieChart = binding.osSummaryContainer.pieChartView.instantiate()
        val chartLegend = binding.osSummaryContainer.pieChartView.legend
        chartLegend.setContinuousLegend(false)
        // Disabling chart legend
        chartLegend.setEnable(false)
        // Disabling chart tool tip
        binding.osSummaryContainer.pieChartView.tooltipView.setEnable(false)
        val entries = ArrayList<Entry>()

        // With a total of zero the chart is a single slice of weight 1. Otherwise each value is
        // parsed as a double, and unparsable values give a zero-weight slice.
        if (total == 0) {
            entries.add(Entry("", 1.0))
        } else {
            osSummary.forEach { item ->
                entries.add(Entry("", item.value.toDoubleOrNull() ?: 0.0))
            }
        }

        val dataSet = DataSet(entries, "", ZChart.ChartType.PIE)
        dataSet.setHighlightEnabled(true)

        dataSet.setColors(colorList)
        dataSet.setDrawValues(false)
        dataSet.setValueFormatter(OsOverViewValueFormatter(total))

        patchSummaryPieChart.setData(ChartData(dataSet), true)

        val pieChartConfig = patchSummaryPieChart.plotOptions[ZChart.ChartType.PIE] as PiePlotOptions?
        pieChartConfig?.setCenterText(UiUtils.compactNumber(total))
        pieChartConfig?.setOuterRingEnabled(false)
        pieChartConfig?.setInnerRingEnabled(false)
        pieChartConfig?.setCenterCircleEnabled(false)
        pieChartConfig?.mRotationAngle = 270F
        pieChartConfig?.mDrawHole = true
        pieChartConfig?.mHoleRadiusPercent = 0.82f
        pieChartConfig?.centerTextColor = ResourcesCompat.getColor(resources, R.color.text_primary, null)
        pieChartConfig?.centerTextSizeInDp = 25
        pieChartConfig?.centerTextFont = Typeface.DEFAULT_BOLD
        PieChartHelper.performInitialAnimation(
            patchSummaryPieChart, null, 700
        )
    }


    private fun startSpinningAnimation(view: ImageView) {
        // Rotates the icon from 0 to 360 degrees once per second, repeating without end, until
        // stopSpinningAnimation cancels it. Each call replaces the stored animator with a new one.
        animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
            duration = 1000 // Duration of the rotation in milliseconds
            repeatCount = ObjectAnimator.INFINITE // Infinite rotation
            start() // Start the animation
        }
    }

    private fun stopSpinningAnimation() {
        // Cancels only the animator stored most recently. It does nothing if no spin has started.
        animator?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both flags are reset so that a recreated view runs the first-response checks again. The
        // detail pane hidden in onCreateView is restored.
        sessionChecksCompleted = false
        quickTourShownThisSession = false
        (activity as ECRootActivity).setDetailFragmentVisible(true)
    }

    /**
     * Starts or stops the shimmer of one placeholder. showLoader calls this for each placeholder
     * with the same flag.
     */
    private fun doShimmerForView(load: Boolean, parent: ShimmerLayout) {
        if (load) {
            parent.startShimmerAnimation()
        } else {
            parent.stopShimmerAnimation()
        }
    }

    /**
     * Quick tour, shown once if it has not been shown before.
     * */
    private fun checkAndShowQuickTour() {
        // The persisted "TutorialsShown" flag makes the tour appear only once across launches.
        // Marking the session flag here stops the security reminder and tells what's new that the
        // tour has just been shown.
        if (!LocalPersistenceService.getInstance().getBoolean("TutorialsShown", false)) {
            TutorialsFragment().show(parentFragmentManager, "javaClass")
            quickTourShownThisSession = true
            LocalPersistenceService.getInstance().putBoolean("TutorialsShown", true)
        }
    }

    /**
     * Applock setup reminder
     */
    private fun checkAndShowSecurityDisclaimers() {
        // Skipped on demo servers, when the quick tour has just been shown in this view, or once
        // the reminder has been recorded as shown. The flag is saved right after the alert opens,
        // so the reminder appears at most once and is never repeated even if dismissed.
        if (DataVault.isDemoServer()
            || quickTourShownThisSession
            || LocalPersistenceService.getInstance().getBoolean("SECURITY_DISCLAIMER_ALERT_SHOWN", false)
        ) {
            return
        }
        SecurityUiHelper.showCommonSecurityEnhancementAlert(requireActivity(), null) { AppLocker.startAppLockSettingsActivity(requireActivity()) }
        LocalPersistenceService.getInstance().putBoolean("SECURITY_DISCLAIMER_ALERT_SHOWN", true)
    }

    /**
     * App tracking consent dialog
     */
    private fun checkAndShowAppticsConsent() {
        // Demo servers never see the consent dialog. Otherwise FeedbackKit decides whether to show
        // it and calls back with the user's choice.
        if (DataVault.isDemoServer()) return
        FeedbackKit.showTrackingConsent(requireContext(), parentFragmentManager, useFragmentDialog = true) { isAccepted ->
            val userEmailId = DataVault.getUserEmail(requireContext()) ?: ""
            // Accepting enables tracking with personal data and identifies the user by e-mail when
            // one is stored, removing the user otherwise. Declining keeps usage and crash tracking
            // but without personal data, and removes the user. Both choices refresh FeedbackKit's
            // identity afterwards.
            if (isAccepted) {
                AppticsSettings.setTrackingStatus(AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII)
                if (userEmailId.isNotEmpty()) {
                    AppticsUser.setUser(userEmailId)
                } else {
                    AppticsUser.removeCurrentUser()
                }
            } else {
                AppticsSettings.setTrackingStatus(AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII)
                AppticsUser.removeCurrentUser()
            }
            FeedbackKit.refreshIdentity()
        }
    }

    /**
     * Show What's New popup through FeedbackKit
     */
    private fun checkAndShowWhatsNew() {

        // True only when the tutorial flag was already saved before this view's tour check. On a
        // first launch the tour has just set the flag, so the session flag makes this false.
        val isTutorialShown = LocalPersistenceService.getInstance().getBoolean("TutorialsShown", false) && !quickTourShownThisSession
        // A failed package lookup or a null version name both fall back to an empty version
        // string, so the what's new check still runs.
        val appVersionName = try {
            requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        FeedbackKit.checkAndShowWhatsNew(requireContext(), appVersionName = appVersionName, TrackingUtil.isFirstTimeAppOpen(),
            isTutorialShown, parentFragmentManager)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so a change to the screen capture setting made on another
        // screen takes effect when the user returns here.
        SecurityUiHelper.setScreenCaptureEnabled(requireActivity(), PrivacySecurityUtil.enableScreenCaptureStatus)
    }

    /**
     * The instance is created lazily, on first use. That first use must
     * happen while the fragment is attached.
     */
    private val emptyDataErrorHandler: ErrorModel by lazy {
        // Built once and reused. Its description text comes from the temporary swap done in
        // updateDashboardSOMComponents around each use.
        ErrorModel(Enums.Error.UNKNOWN_ERROR)
    }
}
