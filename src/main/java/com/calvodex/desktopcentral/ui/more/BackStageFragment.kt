/*
 * Shows the "More" screen as an expandable list built from BackStageViewModel items, with an
 * optional header naming the selected MSP customer or MAA instance. onCreateView inflates the
 * layout and sets the toolbar title, and onViewCreated fills the header and starts collecting the
 * view model's items. The adapter is built from the first list collected while it is null, and
 * onResume asks the view model to refresh. Item taps go to a nav controller: parents either start
 * the authenticated agent-uninstall OTP flow or follow their own directions, and three MDM child
 * actions enter the MDM graph first.
 */
package com.calvodex.desktopcentral.ui.more

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.constants.AppConstants
import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.core.security.applock.AppLocker
import com.calvodex.desktopcentral.databinding.FragmentListLocalBinding
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.security.deviceauthentication.AuthManager
import com.calvodex.uem.laaf.core.maa.MaaVault
import com.calvodex.uem.laaf.core.msp.CustomerVault
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.ui.msp.CustomersActivity
import com.calvodex.uem.somcore.agentuninstallotp.AgentUninstallOTPFragment
import com.calvodex.uem.uisdk.commonutils.UiUtils.navigateSafely
import com.calvodex.uem.uisdk.commonutils.UiUtils.verifiedShow
import com.calvodex.uem.uisdk.expandablerecyclerview.ExpandableItem
import com.calvodex.uem.uisdk.expandablerecyclerview.ExpandableListAdapter
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import com.calvodex.uem.uisdk.tablet.TabletUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class BackStageFragment : Fragment() {

    private var _binding: FragmentListLocalBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    internal val binding get() = _binding!!
    /**
     * viewModels() scopes the view model to this fragment, so it outlives view re-creation.
     */
    private val viewModel: BackStageViewModel by viewModels()
    /**
     * Null means the next collected item list builds a new adapter.
     */
    internal var adapter: ExpandableListAdapter? = null

    // A new customer: the root screen starts again, so its subtitle and data are the customer's.
    private val customerChooser = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) requireActivity().recreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListLocalBinding.inflate(layoutInflater)
        (activity as ECRootActivity).setMasterToolBarText(getString(R.string.title_more))
        // The toolbar title is set before the view is returned, each time the view is created.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Disable Swipe to refresh.
        binding.emptyView.root.visibility = View.GONE
        // The list cannot be pulled to refresh; items change only through refreshItems in
        // onResume.
        binding.refreshLayout.isEnabled = false
        // The header stays hidden unless a customer or instance is selected. The MSP and MAA
        // checks are independent, so if both held, the MAA block runs second and its title and
        // name win.
        if (DataVault.isMSP() && CustomerVault.currCustomer != null) {
            binding.instanceSwitchContainer.root.isVisible = true
            binding.instanceSwitchContainer.userNameTv.text =
                getString(R.string.msp_selected_customer_title)
            binding.instanceSwitchContainer.emailTv.text =
                CustomerVault.currCustomer?.customerName
        }
        if (DataVault.isMAA() && MaaVault.currInstance != null) {
            binding.instanceSwitchContainer.root.isVisible = true
            binding.instanceSwitchContainer.userNameTv.text =
                getString(R.string.maa_selected_instance_title)
            binding.instanceSwitchContainer.emailTv.text =
                MaaVault.currInstance?.APPACCOUNT_NAME
        }

        // The tap is handled according to the mode, not the text shown. MAA opens the instance
        // list in this nav controller with the argument false. MSP starts CustomersActivity, and
        // an OK result recreates the activity.
        binding.instanceSwitchContainer.root.setOnClickListener {
            if (DataVault.isMAA()) {
                (activity as ECRootActivity).setMasterToolBarText(getString(com.calvodex.uem.laaf.R.string.laaf_maa_select_instance))
                findNavController().navigateSafely(
                    BackStageFragmentDirections.actionBackStageFragmentToMAAInstancesFragment(false)
                )
            }
            if (DataVault.isMSP()) {
                customerChooser.launch(Intent(context, CustomersActivity::class.java))
            }
        }
        // The coroutine is tied to the fragment's lifecycle scope. collectLatest cancels the block
        // for an older list when a newer one arrives.
        lifecycleScope.launch {
            viewModel.items.collectLatest { items ->
                if (adapter == null) {
                    // The adapter gets a mutable copy of the emitted list, and the lambda below
                    // receives each tapped item.
                    adapter = ExpandableListAdapter(items.toMutableList()) { item ->
                        when (item) {
                            is ExpandableItem.Parent -> {
                                // The OTP id is checked before the item's directions, so that
                                // entry always goes through authentication.
                                if (item.id == AppConstants.BackStageFragment.AGENT_UNINSTALL_OTP) {
                                    openAgentUninstallOTP()
                                } else {
                                    // Yields the controller and directions to use, or null. It is
                                    // null when the item has no directions, or when a tablet item
                                    // with fireClickNav finds no secondary controller; then the
                                    // tap does nothing. A phone, or an item without fireClickNav,
                                    // always uses this fragment's controller.
                                    val navDestination =
                                        item.navDirections?.let { navDirections ->
                                            if (TabletUtils.isTablet(resources) && item.fireClickNav) {
                                                val ecActivity =
                                                    requireActivity() as ECRootActivity
                                                ecActivity.secondaryNavController
                                            } else {
                                                findNavController()
                                            }?.let { navController ->
                                                Pair(navController, navDirections)
                                            }
                                        }
                                    navDestination?.let { (navController, navDirections) ->
                                        navController.navigateSafely(navDirections)
                                    }
                                }
                            }

                            is ExpandableItem.Child -> {
                                // A child without directions does nothing when tapped.
                                item.navDirections?.let { navDirections ->
                                    val mdmDestinationId = when (navDirections.actionId) {
                                        R.id.action_backStageFragment_to_mdmUsersFragment ->
                                            com.calvodex.uem.mdmcore.R.id.mdm_users_nav_graph

                                        R.id.action_backStageFragment_to_mdmGroupsFragment ->
                                            com.calvodex.uem.mdmcore.R.id.mdmGroupsFragment

                                        R.id.action_backStageFragment_to_mdmEnrollmentFragment ->
                                            com.calvodex.uem.mdmcore.R.id.mdmEnrollmentFragment

                                        else -> null
                                    }
                                    if (mdmDestinationId != null) {
                                        // On a tablet the MDM page opens in the secondary pane
                                        // when that controller exists. Otherwise it falls back to
                                        // this fragment's controller, and the pane's visibility is
                                        // left unchanged.
                                        if (TabletUtils.isTablet(resources)) {
                                            val ecActivity = requireActivity() as ECRootActivity
                                            val targetNavController =
                                                ecActivity.secondaryNavController
                                            if (targetNavController != null) {
                                                navigateToMdmDestination(
                                                    targetNavController,
                                                    mdmDestinationId
                                                )
                                                // The pane is shown only after the navigation has
                                                // been started in it.
                                                ecActivity.setSecondaryHostFragmentVisibility(true)
                                            } else {
                                                navigateToMdmDestination(
                                                    findNavController(),
                                                    mdmDestinationId
                                                )
                                            }
                                        } else {
                                            navigateToMdmDestination(
                                                findNavController(),
                                                mdmDestinationId
                                            )
                                        }
                                    } else {
                                        // Non-MDM children navigate in place through
                                        // navigateSafely.
                                        findNavController().navigateSafely(navDirections)
                                    }
                                }
                            }
                        }
                    }
                    binding.list.adapter = adapter
                }
            }
        }
    }

    /**
     * Asks AuthManager for extra authentication before the OTP screen opens. Without a configured
     * app lock, the app lock settings open instead. On success the OTP fragment is shown as a
     * dialog in the parent fragment manager, tagged with its class name. On failure the error
     * message is shown against this view's root.
     */
    internal fun openAgentUninstallOTP() {
        LogMaster.info("openAgentUninstallOTP", "Starting authentication for Agent Uninstall OTP")

        // The OTP is a critical action, so it always asks for the extra authentication.
        AuthManager.authenticateUser(
            activity = requireActivity(),
            dataStorageService = LocalPersistenceService.getInstance(),
            isDemoServer = DataVault.isDemoServer(),
            isAdditionalAuthRequired = true,
            isAppLockConfigured = AppLocker.isAppLockConfigured(),
            onNoAppLockConfigured = {
                AppLocker.startAppLockSettingsActivity(requireActivity())
            },
            onAuthSuccess = {
                LogMaster.info("openAgentUninstallOTP", "Authentication successful for Agent Uninstall OTP")
                val fragment = AgentUninstallOTPFragment()
                fragment.verifiedShow(parentFragmentManager, fragment::class.java.name)
            },
            onAuthFailure = { authError ->
                SecurityUiHelper.handleAuthError(authError.errorMsg, binding.root)
                LogMaster.error("openAgentUninstallOTP", "Authentication failed for Agent Uninstall OTP")
            },
        )
    }

    /**
     * Takes a bare destination id, not directions. The MDM graph must be entered before the target
     * inside it can be reached.
     */
    internal fun navigateToMdmDestination(navController: NavController, destinationId: Int) {
        // getResourceEntryName throws for an unknown id. In that case the log shows the id's
        // decimal form.
        val destinationName = runCatching { resources.getResourceEntryName(destinationId) }
            .getOrDefault(destinationId.toString())
        LogMaster.info("BackStageMdmRoute", "Navigate via mdm_navigation -> $destinationName")
        // Enter the MDM graph first, then open the target page with the graph entry popped.
        navController.navigate(com.calvodex.uem.mdmcore.R.id.mdm_navigation)
        // Popping mdm_navigation inclusively removes the graph entry pushed just before. Back from
        // the target then skips that entry.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(com.calvodex.uem.mdmcore.R.id.mdm_navigation, inclusive = true)
            .build()
        navController.navigate(destinationId, null, navOptions)
    }

    /**
     * Runs each time the screen returns to the foreground, including the first display.
     */
    override fun onResume() {
        super.onResume()
        // Asks the view model to rebuild its item list.
        viewModel.refreshItems()
        (activity as ECRootActivity).showEmptyDetailViewWith(com.calvodex.uem.uisdk.R.string.empty_tablet_fragment_text)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter tied to the destroyed list view, so the next view's collection builds
        // a new one for its own list.
        adapter = null
    }

}
