/*
 * Hosts the signed-in UI. It inflates the root layout and builds a navigation shell that works on
 * phones and as a two-pane tablet layout, then configures the tools, SOM, patch, MDM and
 * notification modules with callbacks that read server state, user permissions and privacy flags.
 * onCreate fixes the setup order: layout and insets, root check, module setup, toolbar and
 * subtitle, nav controllers, bottom navigation, back handling, search, and notifications last. On
 * tablets a second NavController drives the detail pane, and most tab switches reset that pane to
 * an empty placeholder. Fragments send navigation, search and toolbar requests back through the
 * overridden base-activity methods, which route them to the main host or the detail host.
 */
package com.calvodex.desktopcentral

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationBarView
import com.calvodex.desktopcentral.core.network.AppErrorHandler
import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.core.security.PrivacySecurityUtil
import com.calvodex.desktopcentral.core.security.applock.AppLocker
import com.calvodex.desktopcentral.core.userscope.NavMenuProvider
import com.calvodex.desktopcentral.databinding.ActivityRootBinding
import com.calvodex.desktopcentral.helper.laaf.LaaFHelper
import com.calvodex.desktopcentral.ui.mdm.ECMDMDialogProvider
import com.calvodex.desktopcentral.ui.more.BackStageFragmentDirections
import com.calvodex.uem.feedbackkit.FeedbackKit
import com.calvodex.uem.feedbackkit.util.FeedbackLauncher
import com.calvodex.uem.feedbackkit.util.RageTapDetector
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.authentication.AppDataRetriever
import com.calvodex.uem.framework.notifications.database.DatabaseDriverFactory
import com.calvodex.uem.framework.notifications.database.NotificationDBAccessor
import com.calvodex.uem.framework.security.deviceauthentication.DeviceLockAuthenticator
import com.calvodex.uem.laaf.core.demo.DemoHandler
import com.calvodex.uem.laaf.core.maa.MaaVault
import com.calvodex.uem.laaf.core.meta.prodmeta.ProdMetaHandler
import com.calvodex.uem.laaf.core.meta.usermeta.UserMetaHandler
import com.calvodex.uem.laaf.core.msp.CustomerVault
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.laaf.core.permission.UserPermission.checkUserPermission
import com.calvodex.uem.laaf.core.security.DeviceRootHandler
import com.calvodex.uem.laaf.core.session.SessionManager
import com.calvodex.uem.laaf.core.sync.PostMaster
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.ui.signup.SignupFragment
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.inventory.actions.DialogManager
import com.calvodex.uem.module.mdm.network.MDMAPIServiceWrapper
import com.calvodex.uem.notificationcore.builder.AllModuleDetails
import com.calvodex.uem.notificationcore.builder.AvailableModules
import com.calvodex.uem.notificationcore.builder.ModuleDetails
import com.calvodex.uem.notificationcore.builder.NotificationBuilder
import com.calvodex.uem.notificationcore.builder.ServerConfig
import com.calvodex.uem.notificationcore.migration.NotificationMigrationHandler
import com.calvodex.uem.notificationcore.utils.NotificationCoreUtils
import com.calvodex.uem.patchcore.PatchCoreBuilder
import com.calvodex.uem.patchcore.actions.PatchActionHelper
import com.calvodex.uem.patchcore.util.PatchCoreUtil
import com.calvodex.uem.somcore.sombuilder.SomCoreBuilder
import com.calvodex.uem.toolscore.helper.ToolsCoreUtils
import com.calvodex.uem.toolscore.toolsbuilder.AppLockDetails
import com.calvodex.uem.toolscore.toolsbuilder.ToolsCoreBuilder
import com.calvodex.uem.toolscore.toolsbuilder.UserDetails
import com.calvodex.uem.uisdk.base.activity.UEMBaseActivity
import com.calvodex.uem.uisdk.commonutils.UiUtils.navigateSafely
import com.calvodex.uem.uisdk.commonutils.UiUtils.verifiedShow
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.components.search.utils.SearchHandler
import com.calvodex.uem.uisdk.components.search.xml.UnifiedSearch
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import com.calvodex.uem.uisdk.tablet.TabletUtils
import com.zoho.apptics.appupdates.AppticsInAppUpdates
import com.zoho.apptics.remoteconfig.AppticsRemoteConfig

class ECRootActivity: UEMBaseActivity(){

    /**
     * Assigned in onCreate before any listener that reads it is registered; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityRootBinding
    /**
     * Controller of the main host. Tab switches, back presses, landing intents and module
     * navigation callbacks all drive this controller.
     */
    private lateinit var navController: NavController
    private lateinit var actionToolbar: MaterialToolbar
    private lateinit var navView: NavigationBarView

    /**
     * Detail-pane host fragment, looked up only when TabletUtils reports a tablet layout.
     */
    private var tabNavHostFragment: NavHostFragment? = null
    /**
     * Stays null on phones, so every secondaryNavController?. call in this class does nothing
     * there.
     */
    var secondaryNavController: NavController? = null
    /**
     * A fragment can install this callback. The toolbar's clear-selection button invokes it, and a
     * tap does nothing while it is null.
     */
    override var clearSelection: (() -> Unit)? = null

    /**
     * Bundle key under which onSaveInstanceState records whether the search bar was showing, so
     * onCreate can reopen it after the activity is recreated.
     */
    private val searchVisibleKey = "search_visible_key"
    /**
     * Supplied through FeedbackKit's first callback and cleared by its second callback or by
     * onDestroy. dispatchTouchEvent feeds touches to it only while it is non-null.
     */
    private var rageTapDetector: RageTapDetector? = null

    override lateinit var unifiedSearch: UnifiedSearch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRootBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Shortcut handling runs only on a fresh start. After a configuration change the activity
        // keeps the same intent, and replaying it here would open feedback again.
        if (savedInstanceState == null) {
            handleShortcutIntent(intent)
        }

        // Pads the root by the system-bar insets on the left, top and right but not the bottom, so
        // content clears the status bar while the bottom edge stays unpadded. The insets are
        // returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)
            insets
        }

        // The rooted-device flow receives a logout listener from LaaFHelper; onCreate itself
        // carries on after this hand-off.
        if (DeviceRootHandler.checkIfMobileDeviceIsRooted(false)) {
            LogMaster.info("ECRootActivity", "RootedDeviceDetected")
            DeviceRootHandler.handleFlowForRootedDevice(this, LaaFHelper.logoutListener(this))
        }

        // The tools and SOM cores are set up first, then the patch and MDM cores, all before the
        // navigation graph is wired. Most permission and privacy hooks are lambdas, so they are
        // read each time they are called, not captured now.
        initializeToolsCore()
            .initializeSOMCore()
        initializePatchCore()
        initializeMDMCore()

        // The same demo flag also decides, a few lines below, whether the toolbar's demo badge is
        // shown.
        TrackingService.setDemo(DataVault.isDemoServer)

        navView = binding.navView as NavigationBarView
        actionToolbar = binding.mainToolbar.toolbar

        if (DataVault.isDemoServer)
            binding.mainToolbar.demo.visibility = View.VISIBLE

        // With neither MSP nor MAA there is no subtitle, so the title is constrained to both the
        // top and the bottom of its parent with no margin, which centres it vertically.
        if(!DataVault.isMSP && !DataVault.isMAA){
            binding.mainToolbar.toolbarSubTitle.visibility = View.GONE

            val constraintLayout = binding.mainToolbar.toolbarTitle.layoutParams as ConstraintLayout.LayoutParams
            constraintLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            constraintLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            constraintLayout.topMargin = 0
            binding.mainToolbar.toolbarTitle.layoutParams = constraintLayout
        }

        // MSP shows the current customer's name as the subtitle. If no customer is set, the
        // toolbar keeps the layout it already has.
        if (DataVault.isMSP){
            CustomerVault.currCustomer?.let {
                binding.mainToolbar.toolbarSubTitle.visibility = View.VISIBLE
                binding.mainToolbar.toolbarSubTitle.text = it.customerName

                val constraintLayout = binding.mainToolbar.toolbarTitle.layoutParams as ConstraintLayout.LayoutParams
                // Converts 15dp to pixels and applies it as a negative top margin to lift the
                // title above the subtitle. At density 2.0 that is 30px, so topMargin becomes -30.
                val margin = (15*resources.displayMetrics.density).toInt()
                constraintLayout.topMargin = -margin
                binding.mainToolbar.toolbarTitle.layoutParams = constraintLayout
            }
        }

        // Same subtitle layout as the MSP branch, using the MAA instance's account name. If both
        // flags hold, both branches write the subtitle and the MAA name is written last.
        if (DataVault.isMAA){
            MaaVault.currInstance?.let {
                binding.mainToolbar.toolbarSubTitle.visibility = View.VISIBLE
                binding.mainToolbar.toolbarSubTitle.text = it.APPACCOUNT_NAME

                val constraintLayout = binding.mainToolbar.toolbarTitle.layoutParams as ConstraintLayout.LayoutParams
                val margin = (15*resources.displayMetrics.density).toInt()
                constraintLayout.topMargin = -margin
                binding.mainToolbar.toolbarTitle.layoutParams = constraintLayout
            }
        }

        // The main host is always looked up. The tablet host is looked up only when TabletUtils
        // reports a tablet, so its cast never runs on phones.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        if(TabletUtils.isTablet(resources)) {
            tabNavHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main_tablet) as NavHostFragment
            secondaryNavController = tabNavHostFragment?.navController
            // Every detail-pane destination change hides both secondary toolbar buttons. A detail
            // fragment has to re-enable them through setTabletDetailMenuButtonEnabled after it
            // arrives.
            secondaryNavController?.addOnDestinationChangedListener { _, _, _ ->
                binding.secondaryToolBar?.secondaryMenuBtn?.visibility = View.GONE
                binding.secondaryToolBar?.secondarySaveBtn?.visibility = View.GONE
            }
        }
        navController = navHostFragment.navController

        // Top-level destinations for the app bar: dashboard, devices, every dynamic bottom-nav
        // entry, the patch screen and the backstage screen. Because this is a set, a dynamic id
        // equal to a fixed one is kept once. The app bar shows no up arrow on these destinations.
        val bottomMenuList = mutableSetOf(R.id.dashboardFragment, R.id.devicesFragment)
         .apply { addAll(NavMenuProvider.bottomNavList.map { it.id }) }
            .apply {
                add(com.calvodex.uem.patchcore.R.id.patchFragment)
                add(R.id.backStageFragment)
            }

        // Destinations in bottomMenuList count as top level. When navigateUp cannot go any
        // further, the fallback listener supplies the result.
        val appBarConfiguration = AppBarConfiguration(
            topLevelDestinationIds = bottomMenuList,
            fallbackOnNavigateUpListener = ECRootActivityOnCreateInlinedAppBarConfigurationDefault1::invoke
        )

        setSupportActionBar(actionToolbar)
        // Only phones bind the action bar title and up arrow to the main controller. On tablets
        // the titles come from setMasterToolBarText and setDetailToolBarText instead.
        if(!TabletUtils.isTablet(resources))
            setupActionBarWithNavController(navController, appBarConfiguration)

        // Installs the destination listener that shows or hides the bottom bar, updates the MSP or
        // MAA subtitle and checks the matching tab.
        setUpNavControllerVisibility()

        // Binds the bar's selection state to the main controller. The item-selected listener
        // installed here is replaced further down by setOnItemSelectedListener.
        navView.setupWithNavController(navController)

        // The toolbar's navigation icon goes through the back dispatcher, so it follows the same
        // tab-aware rules as the system back press rather than a plain navigateUp.
        binding.mainToolbar.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Forwards taps to whatever clearSelection callback the current fragment has set.
        binding.mainToolbar.clearSelection.setOnClickListener { clearSelection?.invoke() }

        //Dynamic Menu Items like Patches and Config
        NavMenuProvider.bottomNavList.forEach { menu ->
            navView.menu.add(Menu.NONE, menu.id, menu.displayOrder, menu.title)
                .setIcon(menu.icon)
        }

        // Every branch navigates the main controller to the tab's destination and then calls
        // clearBackStack with the same id, dropping any saved back stack kept for it. On tablets
        // each branch also clears the detail title, shows a tab-specific empty text and points the
        // detail pane at the empty placeholder, clearing that pane's saved stack. Returning true
        // marks the item as selected; returning false leaves the selection unchanged.
        navView.setOnItemSelectedListener(object: NavigationBarView.OnItemSelectedListener{
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // Tapping the tab that is already selected does nothing, so a deeper screen
                // reached from that tab stays in place.
                if (item.itemId == navView.selectedItemId) return false

                when (item.itemId) {
                    R.id.dashboardFragment -> {
                        navController.navigate(R.id.dashboardFragment)
                        navController.clearBackStack(R.id.dashboardFragment)
                    }

                    R.id.devicesFragment -> {
                        navController.navigate(R.id.devicesFragment)
                        navController.clearBackStack(R.id.devicesFragment)
                        if (TabletUtils.isTablet(resources)) {
                            setDetailToolBarText(null, "")
                            showEmptyDetailViewWith(R.string.empty_text_devices)

                            secondaryNavController?.navigate(R.id.emptyTabletFragment)
                            secondaryNavController?.clearBackStack(R.id.emptyTabletFragment)
                        }
                    }

                    R.id.navigation_patches -> {
                        navController.navigate(R.id.navigation_patches)
                        navController.clearBackStack(R.id.navigation_patches)
                        if (TabletUtils.isTablet(resources)) {
                            setDetailToolBarText(null, "")
                            showEmptyDetailViewWith(com.calvodex.uem.patchcore.R.string.empty_text_patch)

                            secondaryNavController?.navigate(R.id.emptyTabletFragment)
                            secondaryNavController?.clearBackStack(R.id.emptyTabletFragment)
                        }
                    }

                    R.id.navigation_config -> {
                        navController.navigate(R.id.navigation_config)
                        navController.clearBackStack(R.id.navigation_config)
                        if (TabletUtils.isTablet(resources)) {
                            setDetailToolBarText(null, "")
                            showEmptyDetailViewWith(R.string.empty_text_config)

                            secondaryNavController?.navigate(R.id.emptyTabletFragment)
                            secondaryNavController?.clearBackStack(R.id.emptyTabletFragment)
                        }
                    }

                    R.id.navigation_software -> {
                        navController.navigate(R.id.navigation_software)
                        navController.clearBackStack(R.id.navigation_software)
                        if (TabletUtils.isTablet(resources)) {
                            // The single-argument overload forwards a null spannable, so this has
                            // the same effect as setDetailToolBarText(null, "") in the branches
                            // above.
                            setDetailToolBarText("")
                            showEmptyDetailViewWith(R.string.empty_text_software)

                            secondaryNavController?.navigate(R.id.emptyTabletFragment)
                            secondaryNavController?.clearBackStack(R.id.emptyTabletFragment)
                        }
                    }
                    R.id.remoteControlHistory -> {
                        navController.navigate(R.id.remoteControlHistory)
                        navController.clearBackStack(R.id.remoteControlHistory)
                        if (TabletUtils.isTablet(resources)) {
                            setDetailToolBarText("")
                            showEmptyDetailViewWith(com.calvodex.uem.toolscore.R.string.rap_tablet_history_empty_text)

                            secondaryNavController?.navigate(R.id.emptyTabletFragment)
                            secondaryNavController?.clearBackStack(R.id.emptyTabletFragment)
                        }
                    }
                    R.id.remoteControlSettings -> {
                        navController.navigate(R.id.remoteControlSettings)
                        navController.clearBackStack(R.id.remoteControlSettings)
                        if (TabletUtils.isTablet(resources)){
                            setDetailToolBarText("")
                            showEmptyDetailViewWith(com.calvodex.uem.uisdk.R.string.empty_tablet_fragment_text)

                            secondaryNavController?.navigate(R.id.emptyTabletFragment)
                            secondaryNavController?.clearBackStack(R.id.emptyTabletFragment)
                        }
                    }
                    // The More item has no destination of its own and opens backStageFragment.
                    // getBottomNavItemIdForDestination maps backStageFragment back to
                    // navigation_more, so the two stay in step.
                    R.id.navigation_more -> {
                        navController.navigate(R.id.backStageFragment)
                        navController.clearBackStack(R.id.backStageFragment)
                        if (TabletUtils.isTablet(resources)) {
                            setDetailToolBarText("")
                            showEmptyDetailViewWith(com.calvodex.uem.uisdk.R.string.empty_tablet_fragment_text)

                            secondaryNavController?.navigate(R.id.emptyTabletFragment)
                            secondaryNavController?.clearBackStack(R.id.emptyTabletFragment)
                        }
                    }
                    else -> return false
                }
                return true
            }
        })

        // PostMaster is initialized with the application context before its instance is handed to
        // AppDataRetriever.
        PostMaster.initialize(applicationContext)
        AppDataRetriever.setAppData(PostMaster.instance)

        // Back handling tied to this activity's lifecycle. On a tab-root destination, back returns
        // to the backstage screen when one is on the stack and otherwise goes to the dashboard.
        // Elsewhere, or when there is no current destination, the callback disables itself,
        // re-dispatches so the next handler or the default behaviour runs, and then re-enables
        // itself. Without the disable step the dispatcher would call this same callback again.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                val currDestination = navController.currentDestination ?: run {
                    this.isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    this.isEnabled = true
                    return
                }

                // The tab roots are the devices screen, the patch screen and every dynamic
                // bottom-nav destination. The dashboard is not listed unless NavMenuProvider
                // supplies it, so back on the dashboard takes the default path below.
                if (currDestination.id == R.id.devicesFragment
                    || currDestination.id == com.calvodex.uem.patchcore.R.id.patchFragment
                    || NavMenuProvider.bottomNavList.any { it.id == currDestination.id }){

                    val hasBackStageEntry = try {
                        // Throws when the backstage is not in the back stack
                        navController.getBackStackEntry(R.id.backStageFragment)
                        true
                    } catch (e: Exception) {
                        false
                    }

                    // Example: a tab opened from the backstage screen leaves backStageFragment
                    // beneath it, so back pops to it. The selected item then follows the new
                    // destination through getBottomNavItemIdForDestination, which here gives
                    // navigation_more.
                    if (hasBackStageEntry && currDestination.id != R.id.backStageFragment) {
                        this.isEnabled = false
                        onBackPressedDispatcher.onBackPressed()
                        this.isEnabled = true
                        navController.currentDestination?.id?.let {
                            navView.selectedItemId = getBottomNavItemIdForDestination(it)
                        }
                        return
                    }

                    // With no backstage entry, back from a tab root goes to the dashboard instead
                    // of leaving the activity. On tablets the detail pane is also returned to the
                    // empty placeholder with a cleared title.
                    navController.navigate(R.id.dashboardFragment)
                    navView.selectedItemId = R.id.dashboardFragment
                    if (TabletUtils.isTablet(resources)) {
                        setDetailToolBarText(null, "")
                        secondaryNavController?.navigate(R.id.emptyTabletFragment)
                    }
                }
                else {
                    this.isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    this.isEnabled = true
                }
            }
        })

        // The product and user metadata requests receive lifecycleScope, a coroutine scope that is
        // cancelled when this activity is destroyed.
        ProdMetaHandler.getProductMeta(lifecycleScope)
        UserMetaHandler.getUserMeta(lifecycleScope)

        // The search component reports queries, filters and close events to this activity, which
        // passes them to the fragment found by getActiveFragment.
        unifiedSearch = binding.mainToolbar.searchComponent
            .apply {
                binding.mainToolbar.searchComponent.setListener(this@ECRootActivity)
            }

        // Reopens the search bar if it was showing before recreation, as recorded under
        // searchVisibleKey. A missing key reads as false.
        if (savedInstanceState != null) {
            val isSearchVisible = savedInstanceState.getBoolean(searchVisibleKey, false)
            if (isSearchVisible) showSearch(toShowKeyboard = true)
        }

        // Asks the in-app update helper to show a version alert when one applies.
        AppticsInAppUpdates.checkAndShowVersionAlert(this)

        // When a flexible update finishes downloading, it is installed at once instead of waiting
        // for the user.
        AppticsInAppUpdates.setOnFlexibleUpdateDownloaded {
            LogMaster.debug("IN_APP_UPDATE", "IN_APP_UPDATE_INITIATED")
            AppticsInAppUpdates.installFlexibleUpdate()
        }


        // Landing flags are handled only on a fresh start; later intents arrive through
        // onNewIntent. This call comes after navController and navView are assigned, because it
        // uses both.
        if (savedInstanceState == null) handleLandingIntent(intent)

        // FeedbackKit hands back a rage-tap detector through the first callback and signals its
        // removal through the second. The field mirrors that state for dispatchTouchEvent and
        // onDestroy.
        FeedbackKit.showRageTapFeedback(
            this,
            supportFragmentManager,
            { detector -> rageTapDetector = detector },
            { rageTapDetector = null }
        )
        // Called last in onCreate. It registers an activity-result launcher, which must happen
        // before the activity reaches STARTED, and onCreate meets that.
        initializeNotification()
    }

    /**
     * Detaches the detector before the base class tears down, so it receives no more touches.
     */
    override fun onDestroy() {
        rageTapDetector?.detach()
        rageTapDetector = null
        super.onDestroy()
    }

    /**
     * A new intent to the running instance gets landing handling only; shortcut handling runs just
     * once, from onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleLandingIntent(intent)
    }

    /**
     * Either the start_from_landing extra or the Maa_Intent extra resets the main controller to
     * the dashboard tab and clears the saved dashboard stack. An intent with neither extra changes
     * nothing, and one with both runs the reset twice.
     */
    private fun handleLandingIntent(intent: Intent) {
        // Handle "start from landing" flag
        val fromLanding = intent.getBooleanExtra("start_from_landing", false)
        if (fromLanding) {
            navController.navigate(R.id.dashboardFragment)
            navView.selectedItemId = R.id.dashboardFragment
            navController.clearBackStack(R.id.dashboardFragment)
        }

        val hasNewMaaIntent = intent.getBooleanExtra("Maa_Intent", false)
        if (hasNewMaaIntent) {
            navController.navigate(R.id.dashboardFragment)
            navView.selectedItemId = R.id.dashboardFragment
            navController.clearBackStack(R.id.dashboardFragment)
        }
    }

    /**
     * Feedback opens when the open_feedback_screen extra is true or the intent's data URI contains
     * "feedback". A null intent or missing data counts as false. The extra is removed afterwards
     * so the same intent does not trigger it again, but a matching URI stays on the intent.
     */
    private fun handleShortcutIntent(intent: Intent?) {
        val openFeedback = intent?.getBooleanExtra("open_feedback_screen", false) ?: false
        val uriString = intent?.data?.toString()
        val shouldOpenFeedback = openFeedback || uriString?.contains("feedback") == true

        if (shouldOpenFeedback) {
            // from_inactivity_notification is only logged and does not change how feedback is
            // launched.
            val fromInactivity = intent?.getBooleanExtra("from_inactivity_notification", false) ?: false
            LogMaster.info("HandleShortcutIntent", "Launching Feedback screen from shortcut intent, isFromInactivity: $fromInactivity")
            FeedbackLauncher.launchNotification(this)
            intent?.removeExtra("open_feedback_screen")
        }
    }


    /**
     * Sets up the notification core, then initializes its database before running the device-token
     * migration, then requests the notification permission. The permission result is only logged,
     * so a denial does not stop any of this setup.
     */
    private fun initializeNotification() {
        initializeNotificationCore()

        NotificationDBAccessor.initializeDB(DatabaseDriverFactory(this))
        NotificationMigrationHandler.migrateNotificationDeviceToken(this)

        // registerForActivityResult must be called before the activity is started. This method
        // runs from onCreate, which satisfies that.
        val requestNotificationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                LogMaster.info(
                    "NotificationCoreFragment",
                    "Notification permission granted by the user."
                )
            } else {
                LogMaster.info(
                    "NotificationCoreFragment",
                    "Notification permission denied by the user."
                )
            }
        }

        // This activity only supplies the launcher; whether a permission prompt appears is left to
        // NotificationCoreUtils.
        NotificationCoreUtils.requestNotificationPermission(
            this,
            requestNotificationPermissionLauncher
        )
    }

    /**
     * Each module entry pairs a permission check with a navigation action, both written as
     * lambdas, so permissions and device type are read when a notification is handled rather than
     * at setup. On tablets, navigation first shows the empty detail view and then follows a
     * BackStageFragmentDirections action. On phones it follows a PostLoginNavigationDirections
     * action out of the notification screen. Config and view-config share one target, and the
     * three INVENTORY-guarded modules share the software target.
     */
    private fun initializeNotificationCore() {
        NotificationBuilder(
            LocalPersistenceService.getInstance(),

            serverConfig = ServerConfig(
                isDemo = DataVault.isDemoServer,
                isSessionActive = { SessionManager.isUserLoggedIn(this@ECRootActivity) }
            ),

            allModuleDetails = AllModuleDetails(
                moduleList = listOf(
                    AvailableModules.CONFIG_MODULE to ModuleDetails(
                        moduleNecessaryPermissionCheck = {
                            checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.CONFIGURATIONS)
                        },
                        navigation = {
                            if (TabletUtils.isTablet(resources)) {
                                // The detail pane is set to the config placeholder before the main
                                // controller moves to the config screen.
                                this@ECRootActivity.showEmptyDetailViewWith(R.string.empty_text_config)
                                navController.navigateSafely(BackStageFragmentDirections.actionBackStageFragmentToNavigationConfig())
                            } else {
                                navController.navigateSafely(PostLoginNavigationDirections.actionNotificationFragmentToConfigFragment())
                            }
                        }),
                    AvailableModules.PATCH_MODULE to ModuleDetails(
                        moduleNecessaryPermissionCheck = {
                            checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.PATCH_MGMT)
                        },
                        navigation = {
                            if (TabletUtils.isTablet(resources)) {
                                this@ECRootActivity.showEmptyDetailViewWith(com.calvodex.uem.patchcore.R.string.empty_text_patch)
                                navController.navigateSafely(BackStageFragmentDirections.actionBackStageFragmentToNavigationPatches())
                            } else {
                                navController.navigateSafely(PostLoginNavigationDirections.actionNotificationFragmentToPatchesFragment())
                            }
                        }),
                    AvailableModules.VIEW_CONFIG_MODULE to ModuleDetails(
                        moduleNecessaryPermissionCheck = {
                            checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.CONFIGURATIONS)
                        },
                        navigation = {
                            if (TabletUtils.isTablet(resources)) {
                                this@ECRootActivity.showEmptyDetailViewWith(R.string.empty_text_config)
                                navController.navigateSafely(BackStageFragmentDirections.actionBackStageFragmentToNavigationConfig())
                            } else {
                                navController.navigateSafely(PostLoginNavigationDirections.actionNotificationFragmentToConfigFragment())
                            }
                        }),
                    AvailableModules.MANAGED_LICENSE_MODULE to ModuleDetails(
                        moduleNecessaryPermissionCheck = {
                            checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.INVENTORY)
                        },
                        navigation = {
                            if (TabletUtils.isTablet(resources)) {
                                this@ECRootActivity.showEmptyDetailViewWith(com.calvodex.uem.uisdk.R.string.empty_tablet_fragment_text)
                                navController.navigateSafely(BackStageFragmentDirections.actionBackStageFragmentToNavigationSoftware())
                            } else {
                                navController.navigateSafely(PostLoginNavigationDirections.actionNotificationFragmentToSoftwareFragment())
                            }
                        }),
                    AvailableModules.PROHIBITED_SOFTWARE_MODULE to ModuleDetails(
                        moduleNecessaryPermissionCheck = {
                            checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.INVENTORY)
                        },
                        navigation = {
                            if (TabletUtils.isTablet(resources)) {
                                this@ECRootActivity.showEmptyDetailViewWith(com.calvodex.uem.uisdk.R.string.empty_tablet_fragment_text)
                                navController.navigateSafely(BackStageFragmentDirections.actionBackStageFragmentToNavigationSoftware())
                            } else {
                                navController.navigateSafely(PostLoginNavigationDirections.actionNotificationFragmentToSoftwareFragment())
                            }
                        }),
                    AvailableModules.SOFTWARE_MODULE to ModuleDetails(
                        moduleNecessaryPermissionCheck = {
                            checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.INVENTORY)
                        },
                        navigation = {
                            if (TabletUtils.isTablet(resources)) {
                                this@ECRootActivity.showEmptyDetailViewWith(com.calvodex.uem.uisdk.R.string.empty_tablet_fragment_text)
                                navController.navigateSafely(BackStageFragmentDirections.actionBackStageFragmentToNavigationSoftware())
                            } else {
                                navController.navigateSafely(PostLoginNavigationDirections.actionNotificationFragmentToSoftwareFragment())
                            }
                        })
                ))
        ).isScreenCaptureAllowed { PrivacySecurityUtil.enableScreenCaptureStatus }
            .setCopyToClipboardStatusAllowed { PrivacySecurityUtil.enableCopyToClipboardStatus }
            .setTabletActivityConfiguration(this)
            .setGenericErrorHandler { context, errorModel ->
                AppErrorHandler.getInstance(context).handleCommonAPIFailureWith(errorModel)
            }
            .initialize()
    }

    /**
     * Builds and initializes the tools core, then returns the builder so onCreate can chain from
     * it. Server fields are captured now: a null server name becomes "", and serverBuild becomes 1
     * unless it parses as an integer. For example, "1234" gives 1234, while null or "12a" gives 1.
     * Privacy flags, permission checks, app-lock state and the demo sign-up flow are lambdas that
     * run when called. The sign-up flow marks sign-up as started within demo before showing
     * SignupFragment.
     */
    private fun initializeToolsCore(): ToolsCoreBuilder {
        return ToolsCoreBuilder(
            localPersistence = LocalPersistenceService.getInstance(),
            serverConfig =  com.calvodex.uem.toolscore.toolsbuilder.ServerConfig(DataVault.serverName ?: "",
                DataVault.isCloudConnection,
                DataVault.isDemoServer,
                DataVault.serverBuild?.toIntOrNull() ?: 1,
                DataVault.getServerDetailsForLogging(),
                isScreenCaptureEnabled = { PrivacySecurityUtil.enableScreenCaptureStatus },
                enableCopyToClipboardStatusAllowed = { PrivacySecurityUtil.enableCopyToClipboardStatus },
                openSignUpFlow = {
                    DemoHandler.setSignUpWithinDemo(true)
                    SignupFragment.newInstance().verifiedShow(supportFragmentManager, "SignupFragment")
                }),
            userDetails = UserDetails(
                name = DataVault.getUserName(this) ?: "",
                email = DataVault.getUserEmail(this) ?: "",
                userId = DataVault.userID ?: "",
                checkPermission = { module, action ->
                    UserPermission.checkUserPermission(module, action)
                }
            ),
            appLogo = R.drawable.ic_remote_control_op,
            rcSrc = "DC_Android_Tech"
        ).setAppLockDetails(AppLockDetails(
            isAppLockConfigured = { AppLocker.isAppLockConfigured() },

            startAppLockListener = { activity -> AppLocker.startAppLockSettingsActivity(activity) }))
            .setTabletActivityConfiguration(this)
            .setGenericErrorHandler { context, errorModel ->
                AppErrorHandler.getInstance(context).handleCommonAPIFailureWith(errorModel)
            }
            .initialize()
    }

    /**
     * Configures the SOM core with the demo flag, privacy lambdas, WRITE and ADMIN checks on the
     * SOM module and the app-lock hooks, then initializes it.
     */
    private fun initializeSOMCore() {
        SomCoreBuilder(
            localPersistence = LocalPersistenceService.getInstance(),
            serverConfig = com.calvodex.uem.somcore.sombuilder.ServerConfig(DataVault.isDemoServer,
                isScreenCaptureEnabled = { PrivacySecurityUtil.enableScreenCaptureStatus },
                enableCopyToClipboardStatusAllowed = { PrivacySecurityUtil.enableCopyToClipboardStatus }),
            userDetails = com.calvodex.uem.somcore.sombuilder.UserDetails(
                hasWritePermission = {UserPermission.checkUserPermission(UserPermission.Permission.WRITE,
                    UserPermission.Module.SOM)},
                hasAdminPermission = {UserPermission.checkUserPermission(UserPermission.Permission.ADMIN,
                    UserPermission.Module.SOM)})
        ).setAppLockDetails(com.calvodex.uem.somcore.sombuilder.AppLockDetails(
            isAppLockConfigured = { AppLocker.isAppLockConfigured() },

            startAppLockListener = { activity -> AppLocker.startAppLockSettingsActivity(activity) }))
            .setTabletActivityConfiguration(this)
            .setGenericErrorHandler { context, errorModel ->
                AppErrorHandler.getInstance(context).handleCommonAPIFailureWith(errorModel)
            }
            .initialize()
    }

    /**
     * Sets PatchCoreBuilder's configuration one setter at a time. It then applies remote-config
     * values and, for users with patch READ permission, prefetches approval settings.
     */
    private fun initializePatchCore() {
        PatchCoreBuilder.setTabletActivityConfig(this)
        PatchCoreBuilder.setLocalPersistenceHelper(LocalPersistenceService.getInstance())
        PatchCoreBuilder.setDemo(DataVault.isDemoServer)
        PatchCoreBuilder.setCloud(DataVault.isCloudConnection)
        PatchCoreBuilder.setMSP { false }
        PatchCoreBuilder.setCurrCustomer { CustomerVault.currCustomer?.customerName }
        // Parsed the same way as in the tools core: a missing or non-numeric serverBuild becomes
        // 1.
        PatchCoreBuilder.setBuildNumber(DataVault.serverBuild?.toIntOrNull() ?: 1)
        PatchCoreBuilder.setAppLockConfigured { AppLocker.isAppLockConfigured() }
        PatchCoreBuilder.setStartAppLockActivity { activity ->
            AppLocker.startAppLockSettingsActivity(activity)
        }
        PatchCoreBuilder.setScreenCaptureEnabled { PrivacySecurityUtil.enableScreenCaptureStatus }
        // Each permission hook wraps checkUserPermission in a lambda, so a permission change is
        // seen on the next call without configuring the core again.
        PatchCoreBuilder.setHasPatchWritePermission {
            checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.PATCH_MGMT)
        }
        PatchCoreBuilder.setHasPatchReadPermission {
            checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.PATCH_MGMT)
        }
        PatchCoreBuilder.setHasPatchAdminPermission {
            checkUserPermission(UserPermission.Permission.ADMIN, UserPermission.Module.PATCH_MGMT)
        }
        PatchCoreBuilder.setHasToolsPMWritePermission {
            checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.TOOLS_PM)
        }
        PatchCoreBuilder.setHasToolsWritePermission {
            checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.TOOLS)
        }
        PatchCoreBuilder.setHasSOMWritePermission {
            checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.SOM)
        }
        // Patch actions in demo mode open sign-up under their own fragment tag, separate from the
        // tags the MDM and tools flows use.
        PatchCoreBuilder.setHandleActionsInDemoMode {
            DemoHandler.setSignUpWithinDemo(true)
            SignupFragment().verifiedShow(supportFragmentManager, "PatchAction::SignupFragment")
        }
        // error handling
        PatchCoreBuilder.setErrorHandling { context, errorModel ->
            context?.let { AppErrorHandler.getInstance(it).handleCommonAPIFailureWith(errorModel) }
        }
        // After a successful deployment the main controller moves to the config tab and drops its
        // saved stack. On tablets the detail pane is reset the same way a tab switch resets it.
        PatchCoreBuilder.setOnDeployPatchSuccess {
            navController.navigate(R.id.navigation_config)
            navController.clearBackStack(R.id.navigation_config)
            if (TabletUtils.isTablet(resources)) {
                setDetailToolBarText(null, "")
                showEmptyDetailViewWith(R.string.empty_text_config)
                secondaryNavController?.navigate(R.id.emptyTabletFragment)
                secondaryNavController?.clearBackStack(R.id.emptyTabletFragment)
            }
        }
        // Unlike the values in fetchPatchPreReq, the decline threshold build is passed to
        // PatchCoreUtil without a null check.
        AppticsRemoteConfig.fetchValue("New_Patch_Decline_Build", {
            PatchCoreUtil.setNewDeclinePatchThresholdBuild(it)
        })
        syncPatchPrerequisites()
        fetchPatchPreReq()
    }

    /**
     * Each remote flag is applied only when a non-null value arrives; a null result leaves
     * PatchCoreUtil's current setting untouched.
     */
    private fun fetchPatchPreReq(){
        AppticsRemoteConfig.fetchValue("MAC_POLICIES", {
            it?.let { PatchCoreUtil.setPatchMacPoliciesEnabled(it) }
        })
        AppticsRemoteConfig.fetchValue("TEST_GROUP_ACTION_CLOUD", {
            it?.let { PatchCoreUtil.setTestGroupActionEnabled(it) }
        })
    }

    /**
     * Approval settings are requested only when the user holds patch READ permission. The request
     * runs in lifecycleScope.
     */
    private fun syncPatchPrerequisites(){
        if(checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.PATCH_MGMT))
            PatchActionHelper.getApprovalSettings(lifecycleScope)
    }

    /**
     * Configures MDMCoreBuilder statically: the API flag, the MAA instance id, the dialog
     * provider, the toolbar hooks, persistence, demo and cloud state, app lock, the RDS identity
     * and the permission lambdas. The toolbar hooks target the tablet's secondary toolbar when the
     * detail pane is inside the MDM graph, and the main toolbar otherwise.
     */
    private fun initializeMDMCore() {
        MDMAPIServiceWrapper.isMDMApiV1Needed = true
        // Null when no MAA instance is selected.
        MDMAPIServiceWrapper.maaInstanceId = MaaVault.currInstance?.APPACCOUNT_ID

        DialogManager.dialogProvider = ECMDMDialogProvider()

        MDMCoreBuilder.setRootActivityConfig(this)
        // Shows the dropdown arrow on exactly one toolbar and hides the other. Example: on a
        // tablet whose detail pane is in the MDM graph, true shows the tablet arrow and hides the
        // main one.
        MDMCoreBuilder.setSetToolbarDropdownVisible {
            if (toChangeToolBarForMDMEnrollmentTemplates()) {
                binding.secondaryToolBar?.tabletToolbarDropdownArrow?.visibility = if (it) View.VISIBLE else View.GONE
                binding.mainToolbar.toolbarDropdownArrow.visibility = View.GONE
            } else {
                binding.mainToolbar.toolbarDropdownArrow.visibility = if (it) View.VISIBLE else View.GONE
                binding.secondaryToolBar?.tabletToolbarDropdownArrow?.visibility = View.GONE
            }
        }
        // Installs the given function on the title and arrow of the chosen toolbar. A null
        // function still replaces the existing listeners, so taps do nothing, and it also hides
        // the arrow.
        MDMCoreBuilder.setSetToolbarClickListener { function ->
            if (toChangeToolBarForMDMEnrollmentTemplates()) {
                binding.secondaryToolBar?.tabletToolbarTitle?.setOnClickListener {
                    function?.invoke()
                }
                binding.secondaryToolBar?.tabletToolbarDropdownArrow?.setOnClickListener {
                    function?.invoke()
                }
                binding.secondaryToolBar?.tabletToolbarDropdownArrow?.visibility = if (function == null) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                binding.mainToolbar.toolbarDropdownArrow.visibility = View.GONE
            } else {
                binding.mainToolbar.toolbarTitle.setOnClickListener {
                    function?.invoke()
                }
                binding.mainToolbar.toolbarDropdownArrow.setOnClickListener {
                    function?.invoke()
                }
                binding.mainToolbar.toolbarDropdownArrow.visibility = if (function == null) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                binding.secondaryToolBar?.tabletToolbarDropdownArrow?.visibility = View.GONE
            }
        }
        MDMCoreBuilder.setLocalPersistenceHelper(LocalPersistenceService.getInstance())
        MDMCoreBuilder.setDemo(DataVault.isDemoServer)
        MDMCoreBuilder.setCloud(DataVault.isCloudConnection)
        MDMCoreBuilder.setAppLockConfigured { AppLocker.isAppLockConfigured() }
        MDMCoreBuilder.setStartAppLockActivity { activity ->
            AppLocker.startAppLockSettingsActivity(activity)
        }
        MDMCoreBuilder.setScreenCaptureEnabled { PrivacySecurityUtil.enableScreenCaptureStatus }
        // User name and email are read once here, with a null value becoming an empty string.
        MDMCoreBuilder.setUserNameForRDS(DataVault.getUserName(this) ?: "")
        MDMCoreBuilder.setUserEmailForRDS(DataVault.getUserEmail(this) ?: "")
        MDMCoreBuilder.setSrcForRDS("DC_Android_Tech")
        MDMCoreBuilder.setHasMDMInvWritePermission {
            checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.MDM_INVENTORY)
        }
        MDMCoreBuilder.setHasMDMGrpMgmtReadPermission {
            checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.MDM_GROUP_MGMT)
        }
        MDMCoreBuilder.setHasMDMGrpMgmtWritePermission {
            checkUserPermission(
                UserPermission.Permission.WRITE,
                UserPermission.Module.MDM_GROUP_MGMT
            )
        }
        MDMCoreBuilder.setHasMDMProfileReadPermission {
            checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.MDM_CONFIGURATIONS)
        }
        MDMCoreBuilder.setHasMDMProfileWritePermission {
            checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.MDM_CONFIGURATIONS)
        }
        MDMCoreBuilder.setHasMDMAppReadPermission {
            checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.MDM_APP_MGMT)
        }
        MDMCoreBuilder.setHasMDMAppWritePermission {
            checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.MDM_APP_MGMT)
        }
        MDMCoreBuilder.setHasMDMAppAdminPermission {
            checkUserPermission(UserPermission.Permission.ADMIN, UserPermission.Module.MDM_APP_MGMT)
        }
        MDMCoreBuilder.setHasMDMDeprovisionAdminPermission {
            checkUserPermission(UserPermission.Permission.ADMIN, UserPermission.Module.MDM_DEPROVISION)
        }
        MDMCoreBuilder.setHasMDMEnrollmentWritePermission {
            checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.MDM_ENROLLMENT)
        }
        MDMCoreBuilder.setHandleActionsInDemoMode {
            DemoHandler.setSignUpWithinDemo(true)
            SignupFragment().verifiedShow(supportFragmentManager, "MDMAction::SignupFragment")
        }
    }

    /**
     * True only on tablets whose detail-pane destination sits within the MDM navigation graph. A
     * phone, a null secondary controller or a missing current destination all give false.
     */
    private fun toChangeToolBarForMDMEnrollmentTemplates(): Boolean {
        return if (TabletUtils.isTablet(resources)) {
            secondaryNavController?.currentDestination?.isDestinationInMdmNavGraph() ?: false
        } else {
            false
        }
    }

    /**
     * Walks from this destination up through its parent graphs. Example: a screen in a graph
     * nested inside mdm_navigation matches after two steps up, while reaching the root graph,
     * whose parent is null, returns false.
     */
    private fun NavDestination.isDestinationInMdmNavGraph(): Boolean {
        var current: NavDestination? = this

        while (current != null) {
            if (current.id == com.calvodex.uem.mdmcore.R.id.mdm_navigation) {
                return true
            }
            current = current.parent
        }

        return false
    }

    /**
     * On every main-controller destination change, this decides whether the bottom bar is visible,
     * updates the MSP or MAA subtitle and checks the matching tab.
     */
    private fun setUpNavControllerVisibility(){
        navController.addOnDestinationChangedListener  { _, destination, _ ->

            val isTablet = TabletUtils.isTablet(resources)

            // The bar is hidden only on phones, and only for destinations outside both the fixed
            // list and NavMenuProvider.userBasedNavList. On tablets this listener always makes it
            // visible, although setSplitViewVisible can change it later.
            val shouldHideNavView =
                !isTablet && destination.id !in listOf(
                    R.id.dashboardFragment,
                    R.id.devicesFragment,
                    R.id.settingsFragment,
                    com.calvodex.uem.patchcore.R.id.patchFragment,
                    R.id.backStageFragment,
                    R.id.navigation_software,
                    com.calvodex.uem.mdmcore.R.id.mdmEnrollmentFragment,
                    com.calvodex.uem.mdmcore.R.id.mdmGroupsFragment,
                    com.calvodex.uem.mdmcore.R.id.usersFragment,
                    com.calvodex.uem.patchcore.R.id.patchDeploymentsFragment,
                    R.id.remoteControlHistory,
                    R.id.remoteControlSettings,
                    com.calvodex.uem.notificationcore.R.id.notificationFragment
                ) && NavMenuProvider.userBasedNavList.none { it.id == destination.id }

            if (shouldHideNavView) {
                binding.navView.visibility = View.GONE
            } else {
                binding.navView.visibility = View.VISIBLE
            }

            // For MSP or MAA, screens outside the tab roots and the listed secondary tabs lose the
            // subtitle and get the vertically centred title layout from onCreate. The listed
            // screens show the subtitle, with the title lifted by the same 15dp negative margin.
            if (DataVault.isMSP || DataVault.isMAA){
                val isPageInNavList = NavMenuProvider.bottomNavList.any { it.id == destination.id }
                if (destination.id !in listOf(R.id.dashboardFragment, R.id.devicesFragment, R.id.navigation_software, com.calvodex.uem.patchcore.R.id.patchFragment) && !isPageInNavList &&
                    destination.id !in listOf(
                        R.id.remoteControlHistory,
                        R.id.remoteControlSettings,
                        com.calvodex.uem.mdmcore.R.id.mdmEnrollmentFragment,
                        com.calvodex.uem.mdmcore.R.id.mdmGroupsFragment,
                        com.calvodex.uem.mdmcore.R.id.usersFragment,
                        com.calvodex.uem.patchcore.R.id.patchDeploymentsFragment
                    )
                ){
                    binding.mainToolbar.toolbarSubTitle.visibility = View.GONE
                    val constraintLayout = binding.mainToolbar.toolbarTitle.layoutParams as ConstraintLayout.LayoutParams
                    constraintLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    constraintLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    constraintLayout.topMargin = 0
                    binding.mainToolbar.toolbarTitle.layoutParams = constraintLayout
                    // The early return skips the shared call at the end, so the tab is synced here
                    // as well; every path syncs exactly once.
                    syncBottomNavSelection(destination.id)
                    return@addOnDestinationChangedListener
                }
                else{
                    binding.mainToolbar.toolbarSubTitle.visibility = View.VISIBLE
                    val constraintLayout = binding.mainToolbar.toolbarTitle.layoutParams as ConstraintLayout.LayoutParams
                    val margin = (15*resources.displayMetrics.density).toInt()
                    constraintLayout.topMargin = -margin
                    binding.mainToolbar.toolbarTitle.layoutParams = constraintLayout
                }

            }

            syncBottomNavSelection(destination.id)
        }
    }

    /**
     * True for the fixed bottom-bar page ids and for any destination in
     * NavMenuProvider.bottomNavList.
     */
    private fun isBottomNavVisiblePage(destinationId: Int): Boolean {
        return destinationId in listOf(
            R.id.dashboardFragment,
            R.id.devicesFragment,
            R.id.settingsFragment,
            R.id.backStageFragment,
            R.id.navigation_software,
            com.calvodex.uem.patchcore.R.id.patchFragment,
            com.calvodex.uem.mdmcore.R.id.mdmGroupsFragment,
            com.calvodex.uem.mdmcore.R.id.usersFragment,
            com.calvodex.uem.mdmcore.R.id.mdmEnrollmentFragment
        ) || NavMenuProvider.bottomNavList.any { it.id == destinationId }
    }

    /**
     * Maps a destination to the tab that owns it. For example, the device detail pager selects the
     * devices tab, backstage and MDM enrollment both select More, and any other id is used as the
     * tab id itself.
     */
    private fun getBottomNavItemIdForDestination(destinationId: Int): Int {
        return when (destinationId) {
            R.id.deviceDetailViewPagerFragment -> R.id.devicesFragment
            R.id.backStageFragment -> R.id.navigation_more
            com.calvodex.uem.mdmcore.R.id.mdmEnrollmentFragment -> R.id.navigation_more
            else -> destinationId
        }
    }

    /**
     * Checks the owning tab directly on the menu. If findItem returns null because the menu has no
     * such item, nothing changes.
     */
    private fun syncBottomNavSelection(destinationId: Int) {
        val bottomNavItemId = getBottomNavItemIdForDestination(destinationId)
        navView.menu.findItem(bottomNavItemId)?.isChecked = true
    }

    /**
     * The search bar takes the toolbar's place rather than overlaying it. Focusing the search
     * field is optional; the restore path in onCreate asks for it.
     */
    override fun showSearch(toShowKeyboard: Boolean) {
        binding.mainToolbar.toolbar.visibility = View.GONE
        unifiedSearch.visibility = View.VISIBLE
        if (toShowKeyboard) {
            unifiedSearch.focusAttentionToSearch()
        }
    }

    /**
     * Resets the search component before swapping the toolbar back, so a later showSearch starts
     * from that reset state.
     */
    override fun hideSearch() {
        unifiedSearch.resetSearch()
        binding.mainToolbar.toolbar.visibility = View.VISIBLE
        unifiedSearch.visibility = View.GONE
    }

    /**
     * Takes a View so it fits a click-handler signature; the view itself is not used.
     */
    fun closeSearch(view: View) {
        hideSearch()
    }

    /**
     * Search events go to the fragment that getActiveFragment returns; when it returns null, the
     * event is dropped.
     */
    override fun onSearchQueryChanged(key: Pair<String, String>?, query: String) {
        getActiveFragment()?.onSearchQuery(key, query)
    }

    override fun onFiltersChanged(filters: List<SearchFilter>) {
        getActiveFragment()?.onFiltersChanged(filters)
    }

    /**
     * The fragment is notified first, and then the bar is reset and hidden.
     */
    override fun onSearchClosed() {
        getActiveFragment()?.onSearchClosed()
        hideSearch()
    }

    override fun onRecentSearchListChanged(recentSearchList: List<String>) {
        getActiveFragment()?.onRecentSearchesUpdated(recentSearchList)
    }

    /**
     * Returns null, not a failed Result, when no fragment handles search.
     */
    override suspend fun fetchDynamicOptions(filterKey: String): Result<List<Pair<String, String>>>? {
        return getActiveFragment()?.fetchDynamicOptions(filterKey)
    }

    /**
     * Reads the fragment manager's primary navigation fragment and returns the first of its child
     * fragments that implements SearchHandler. It returns null when there is no primary fragment,
     * when that fragment is not added, or when no child handles search.
     */
    private fun getActiveFragment(): SearchHandler? {
        val navFragment = supportFragmentManager.primaryNavigationFragment
        // The active child fragment of the nav host handles the search itself
        if (navFragment?.isAdded == true) {
            val navHostChildFragment = navFragment.childFragmentManager.fragments
                .firstOrNull { it is SearchHandler }

            return navHostChildFragment as? SearchHandler
        }
        return null
    }

    /**
     * Exposes the main controller, not the detail-pane controller.
     */
    override fun getPrimaryNavController(): NavController {
        return navController
    }
    /**
     * Affects the toolbar bound as the support action bar; the search bar's visibility is handled
     * separately.
     */
    override fun setToolbarVisibility(isVisible: Boolean) {
        actionToolbar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Forwards with a null spannable, so the plain title is shown.
     */
    fun setMasterToolBarText(title: String){
        setMasterToolBarText(null, title)
    }
    /**
     * A non-null spannable takes precedence over msg; if both are null, the title is cleared.
     */
    override fun setMasterToolBarText(spMsg: SpannableStringBuilder?, msg: String?){
        binding.mainToolbar.toolbarTitle.text = spMsg ?: msg
    }

    override fun toShowClearSelection(toShow: Boolean){
        binding.mainToolbar.clearSelection.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    fun setDetailToolBarText(title: String){
        setDetailToolBarText(null, title)
    }

    /**
     * On tablets the text goes to the detail pane's toolbar and the main title is left alone. On
     * phones it overwrites the main title, the same view that setMasterToolBarText writes.
     */
    override fun setDetailToolBarText(spMsg: SpannableStringBuilder?, msg: String?){
        if (TabletUtils.isTablet(resources)) {
            binding.secondaryToolBar?.tabletToolbarTitle?.text = spMsg ?: msg
            return
        }
        binding.mainToolbar.toolbarTitle.text = spMsg ?: msg
    }

    /**
     * Does anything only on tablets. Hiding the detail pane disables its menu button, moves the
     * tabSeparator guideline and hides the split views. Example: when visible the guideline sits
     * at 0.45, so the split falls at 45% of the width; when hidden it sits at 1.0, the far edge,
     * so the other pane gets the full width. Any exception is logged with server details instead
     * of being thrown.
     */
    override fun setDetailFragmentVisible(isSecFragmentVisible: Boolean, navViewVisible: Boolean?) {
        try{
            if (TabletUtils.isTablet(resources)) {
                // Disable the detail menu button when the secondary fragment is hidden
                if (!isSecFragmentVisible) setTabletDetailMenuButtonEnabled { false }

                //Move the guideline to split the screen, or to its end when there is no detail view
                val tabSeparator = binding.root.findViewById<Guideline?>(R.id.tabSeparator)
                // The as? cast yields null when the guideline is missing or its params are of
                // another type, and the writes below then do nothing.
                val tabSeparatorLayoutParams = tabSeparator?.layoutParams as? ConstraintLayout.LayoutParams
                tabSeparatorLayoutParams?.guidePercent = if (isSecFragmentVisible) 0.45f else 1.0f
                tabSeparator?.layoutParams = tabSeparatorLayoutParams

                //show a guideline separator and their contents
                setSplitViewVisible(isSecFragmentVisible, navViewVisible)
            }
        }catch (e: Exception){
            with(ToolsCoreUtils) {
                LogMaster.errorWithServerDetails("ECRootActivity", "setSecondaryFragmentVisible $e")
            }
        }
    }

    /**
     * Uses GONE, so the hidden pane frees its space. A null navViewVisible leaves the bottom bar
     * as it is.
     */
    private fun setSplitViewVisible(isVisible: Boolean, navViewVisible: Boolean? = null){
        binding.tabSeparatorView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.navHostFragmentActivityMainTablet?.visibility = if (isVisible) View.VISIBLE else View.GONE
        navViewVisible?.let {
            binding.navView.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    /**
     * Does nothing on phones, where secondaryNavController stays null.
     */
    override fun openFragmentInSecondaryHostFor(direction: NavDirections) {
        secondaryNavController?.let {
            it.navigateSafely(direction)
        }
    }

    /**
     * To show the empty state view in the tablet UI.
     */
    override fun showEmptyDetailViewWith(emptyText: Int) {
        // Only on tablets: the empty fragment receives the text resource id, the detail title is
        // cleared, and the host is made visible again in case it had been hidden.
        if (TabletUtils.isTablet(resources)){
            secondaryNavController?.let {
                it.navigateSafely(PostLoginNavigationTabletDirections.openEmptyFragment(emptyText))
            }
            setDetailToolBarText(null, "")
            setSecondaryHostFragmentVisibility(isVisible = true)
        }
    }

    /**
     * To show the host fragment hosting the secondary fragments. Note it is made invisible rather than gone when hidden.
     */
    override fun setSecondaryHostFragmentVisibility(isVisible: Boolean) {
        // INVISIBLE keeps the host's layout space, whereas setSplitViewVisible hides the same host
        // with GONE.
        if (TabletUtils.isTablet(resources)) {
            binding.navHostFragmentActivityMainTablet?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * isEnabled is evaluated once per call. The remote-control settings screen uses the save
     * button and every other detail destination uses the menu button; the button not chosen is
     * left unchanged.
     */
    override fun setTabletDetailMenuButtonEnabled(isEnabled: () -> Boolean) {
        if(TabletUtils.isTablet(resources)){
            val enabled = isEnabled.invoke()
            val cNavController = secondaryNavController
            if (cNavController?.currentDestination?.id == R.id.remoteControlSettings){
                binding.secondaryToolBar?.secondarySaveBtn?.visibility = if (enabled) View.VISIBLE else View.GONE
                binding.secondaryToolBar?.secondarySaveBtn?.isEnabled = enabled
            } else {
                binding.secondaryToolBar?.secondaryMenuBtn?.visibility = if (enabled) View.VISIBLE else View.GONE
                binding.secondaryToolBar?.secondaryMenuBtn?.isEnabled = enabled
            }
        }
    }

    /**
     * The button is chosen from the detail destination current at call time, so a fragment should
     * call this once it is current. The listener stays on that button until it is replaced.
     */
    override fun performTabletDetailMenuButton(onClick: () -> Unit) {
        if(TabletUtils.isTablet(resources)){
            val cNavController = secondaryNavController
            if (cNavController?.currentDestination?.id == R.id.remoteControlSettings){
                binding.secondaryToolBar?.secondarySaveBtn?.setOnClickListener {
                    onClick.invoke()
                }
            } else {
                binding.secondaryToolBar?.secondaryMenuBtn?.setOnClickListener {
                    onClick.invoke()
                }
            }
        }
    }

    /**
     * Records whether search is visible; onCreate reads it back under searchVisibleKey.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(searchVisibleKey, binding.mainToolbar.searchComponent.visibility == View.VISIBLE)
    }

    /**
     * Tries the main controller first and falls back to the base activity only when navigateUp
     * returns false.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
                || super.onSupportNavigateUp()
    }

    /**
     * Removes any logout progress dialog held by SessionManager once the window is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SessionManager.removeLogoutProgressDialog()
    }

    /**
     * Every touch is offered to the rage-tap detector before normal dispatch. The detector does
     * not affect the value returned.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        rageTapDetector?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The screen-capture setting is reapplied on every resume, so a change made elsewhere takes
     * effect when the user returns. From Android 12 (API 31), non-system overlay windows are
     * hidden while this window is shown.
     */
    override fun onResume() {
        super.onResume()
        SecurityUiHelper.setScreenCaptureEnabled(this, PrivacySecurityUtil.enableScreenCaptureStatus)

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.setHideOverlayWindows(true)
        }
    }

    /**
     * Legacy result path: the request and result codes are passed to device-lock authentication
     * and to the in-app update handler. The result data is not forwarded to either.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DeviceLockAuthenticator.handleDeviceAuthenticationResponse(requestCode, resultCode)
        AppticsInAppUpdates.doOnActivityResult(requestCode, resultCode)
    }
}
