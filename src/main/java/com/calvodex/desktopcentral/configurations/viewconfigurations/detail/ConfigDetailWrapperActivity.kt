/*
 * Shows the details of one configuration picked from a list kept in the application's dataHolder,
 * with menu arrows that step through that list by position. Each display takes two requests in a
 * chain: first the detail from "configuration/<id>", then the pie execution-status summary. Only
 * after the second request ends does the pager get a ConfigDetailSwipeViewAdaptor, and each
 * failure builds the adapter with empty models instead. Navigation and the action buttons read and
 * rewrite shared state: collectionPosition, collectionId, collectionName and configDetailData. An
 * optional button bar, chosen by a layout id from the intent, sends actions through
 * ConfigActionClass.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import com.google.android.material.tabs.TabLayout
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Enums.ConfigurationStatus
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.Utilities.convertDpToPx
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.ConfigActionClass
import com.calvodex.desktopcentral.configurations.viewconfigurations.ConfigActionClass.ConfigAction
import com.calvodex.desktopcentral.configurations.viewconfigurations.ConfigActionListener
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigActivity
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.fragments.ConfigDetailExecStatusFragment
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.listener.ConfigSummaryChartListener
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.ConfigListModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSummaryGraphModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.trash.ConfigTrashActivity
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.zoho.apptics.analytics.ZAEvents.Configuration
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Implements ConfigSummaryChartListener so that a tap on the summary chart can jump to the
 * execution-status tab with a filter applied.
 */
open class ConfigDetailWrapperActivity : BaseDrawerActivity(), ConfigSummaryChartListener {

    /**
     * Preset values
     */
    private val configEndpoint = "configuration"
    private val graphDetailsEndpoint = "dcGraphs/execution_status_summary"
    /**
     * Id of the configuration on screen. onCreate and pageSelection rewrite it, and every action
     * endpoint is built from it, so it must match collectionPosition before an action runs.
     */
    private var collectionId: String = ""

    /**
     * String values from the previous activity
     */
    private var collectionName = "Configuration"

    /**
     * Datas or model objects from the previous class
     */
    private var configList: ArrayList<ConfigListModel>? = null
    /**
     * Last parsed detail. It keeps the previous page's value until a new detail request succeeds.
     * The suspend button's click handler and the button-bar visibility both read its status.
     */
    private var configDetailData: ConfigDetailModel? = null
    /**
     * Index into configList of the configuration on screen. The menu arrows move it by one, and
     * pageSelection expects it to lie within the list.
     */
    private var collectionPosition = 0

    /**
     * Other global and instance variable
     */
    private var rootView: ViewGroup? = null
    private var viewpager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private var progressBar: ProgressBar? = null
    private var configActionBtnContainer: FrameLayout? = null
    private var configActionBtnStub: ViewStub? = null
    /**
     * Layout for the ViewStub, read from the CONFIG_ACTION_LAYOUT_ID extra. 0, the intent default,
     * means no action bar is set up.
     */
    private var configActionBtnLayoutResId: Int = 0 //default
    private var menu: Menu? = null

    /**
     *  Suspend , resume and deploy btn
     */
    private var suspendBtn: Button? = null
    private var suspendImgView: ImageView? = null

    /**
     *  Delete btn
     */
    private var deleteBtn: Button? = null
    private var deleteImgView: ImageView? = null

    /**
     *  Restore btn
     */
    private var restoreBtn: Button? = null

    /**
     *  Save as template btn
     */
    private var saveAsTemplateBtn: Button? = null
    private var saveAsTemplateImgView: ImageView? = null

    /**
     * Move to trash btn
     */
    private var moveToTrashBtn: Button? = null
    private var moveToTrashImgView: ImageView? = null

    /**
     * Passed into every ConfigDetailSwipeViewAdaptor this class builds.
     */
    open var navDrawerTitleID = 11
    open var navDrawerSubItemID = 1101
    /**
     * Set in onCreate from the user's WRITE permission on CONFIGURATIONS. When false,
     * setUpConfigActionBtnContainer hides the action bar.
     */
    open var hasActionPermission = false

    /**
     * Builds the views, then checks the shared list and the CONFIG_POSITION extra before anything
     * reads them. If the holder is null or empty, its first entry is null, or the position is past
     * the end, the activity finishes without loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routes network error snackbars to this activity. onResume sets this again.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
        initViews()
        ButterKnife.bind(this)

        // Must run before setUpConfigActionBtnContainer, which reads this flag.
        hasActionPermission = UserPermissions(this)
            .checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.CONFIGURATIONS)

        // Unchecked cast: the holder's elements are taken to be ConfigListModel.
        val dcapplication = applicationContext as DCApplication<ConfigListModel>

        val isDataFound = dcapplication.dataHolder != null && dcapplication.dataHolder.size > 0 && dcapplication.dataHolder[0] != null

        if (!isDataFound) {
            finish()
            return
        }

        configList = dcapplication.dataHolder
        collectionPosition = intent.getIntExtra("CONFIG_POSITION", 0)

        // Example: with a list of 3 and CONFIG_POSITION 3, this check fails and control reaches
        // finish() below.
        if (configList != null && configList!!.size > collectionPosition) {
            configActionBtnLayoutResId = intent.getIntExtra("CONFIG_ACTION_LAYOUT_ID", 0)
            setUpConfigActionBtnContainer()
            setSupportActionBar(toolbar)
            toolbar.setNavigationIcon(R.drawable.back_icon)
            toolbar.setNavigationOnClickListener { onBackPressed() }
            // The tabs stay INVISIBLE until the graph request ends. offscreenPageLimit 3 keeps
            // pages up to three away alive, so the status page at index 2 stays instantiated from
            // page 0.
            tabLayout?.setupWithViewPager(viewpager)
            viewpager?.offscreenPageLimit = 3
            tabLayout?.visibility = View.INVISIBLE
            // The entry may be null, so the id falls back to an empty string and the name to
            // "Configuration".
            collectionId = configList!!.get(collectionPosition)?.collectionId ?: ""
            collectionName = configList!!.get(collectionPosition)?.collectionName ?: "Configuration"
            titleText.text = collectionName
            // An empty direction means no slide animation when the detail appears.
            sendEmberRequestForConfigDetail(collectionPosition, "")
            return
        }

        finish()
    }

    /**
     * The menu exists only from here on, so this call to pageSelection is the first to tint the
     * arrows for the starting position.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.detail_activity_menu, menu)
        this.menu = menu
        pageSelection(collectionPosition)
        return true
    }

    /**
     * Returns false in every case, including after handling an item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                // On tablets, zero enter and exit animations make the close instant.
                if (Utilities.isTablet(resources)) {
                    overridePendingTransition(0, 0)
                }
            }

            R.id.backward -> {
                // Already at the first entry, so there is nothing to load.
                if (collectionPosition <= 0) {
                    return false
                }
                // Decrements before the call, so the request loads the previous entry. "right"
                // picks slide_in_right_enter once the graph arrives.
                sendEmberRequestForConfigDetail(--collectionPosition, "right")
                pageSelection(collectionPosition)
            }

            R.id.forward -> {
                // Example: with 3 entries at position 2, 2 + 1 >= 3, so forward does nothing. A
                // null list counts as size 0.
                if (collectionPosition + 1 >= (configList?.size ?: 0)) {
                    return false
                }
                // Increments before the call and passes "left", which picks slide_in_left_enter
                // for the next entry.
                sendEmberRequestForConfigDetail(++collectionPosition, "left")
                pageSelection(collectionPosition)
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()

        // Finishes if the list no longer reaches the current position.
        if (configList == null || configList!!.size <= collectionPosition) {
            finish()
            return
        }
        setItemSelectedInNavDrawer(11L, false)
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
    }

    /**
     * Closes the screen when the customer changes rather than reloading it.
     */
    override fun onCustomerChanged() {
        finish()
    }

    override fun isRootNavigationActivity(): Boolean {
        return false
    }

    override fun shouldVoiceFabBeVisible(): Boolean {
        return false
    }

    /**
     *  This function will be called when the user clicks any status in the chart. The app should go
     *  to that respective status tab with filter applied.
     *
     * @param filter
     */
    override fun onChartItemStatusClicked(filter: FilterView) {
        // Switches to page 2, then gets that page's fragment from the adapter. The item there must
        // be a ConfigDetailExecStatusFragment, or the cast throws ClassCastException. Nothing
        // happens if viewpager is null.
        viewpager?.let {
            it.currentItem = 2

            val configDetailExecStatusFragment: ConfigDetailExecStatusFragment =
                it.adapter?.instantiateItem(it, 2) as ConfigDetailExecStatusFragment
            configDetailExecStatusFragment.applyConfigStatusFilterFromGraph(filter)
        }

    }

    private fun deleteConfig() {
        val collIdList = hashSetOf(collectionId)
        val deleteEndpoint = configEndpoint + "/" + ConfigAction.DELETE.endpoint

        ConfigActionClass.sendDeleteRequest(
            this@ConfigDetailWrapperActivity,
            object : ConfigActionListener {
                override fun onConfigActionFailure(errorObject: ErrorObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(Configuration.Delete_Failure, hashMapOf("Error" to errorObject.toString(), "Error msg" to errorObject.message, "Actual Error" to errorObject.actualError))
                }

                override fun onConfigActionSuccess(collectionsArray: JSONObject) {
                    progressBar?.visibility = View.INVISIBLE

                    TrackingService.addEvent(Configuration.Delete_Success)

                    val text = "<font color='#000000'><b>\'$collectionName\'</b></font> has been deleted permanently"
                    ConfigActionClass.showSuccessAlert(
                        this@ConfigDetailWrapperActivity,
                        StringHelper.fromHtml(text),
                        "Ok",
                        { startSDOrConfigActivity(true) },
                        "View configurations",
                        { startSDOrConfigActivity(false) },
                        false
                    )
                }
            },
            deleteEndpoint,
            collIdList,
            collectionName,
            false
        ) { progressBar?.visibility = View.VISIBLE }
    }

    private fun deployConfig() {
        val deployEndpoint = configEndpoint + "/" + ConfigAction.DEPLOY.endpoint

        ConfigActionClass.sendDeployRequest(
            this@ConfigDetailWrapperActivity, object : ConfigActionListener {
                override fun onConfigActionFailure(errorObject: ErrorObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(Configuration.Deploy_Failure, hashMapOf("Error" to errorObject.toString(), "Error msg" to errorObject.message, "Actual Error" to errorObject.actualError))
                }

                override fun onConfigActionSuccess(collectionsArray: JSONObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(Configuration.Deploy_Success)
                    sendEmberRequestForConfigDetail(collectionPosition, "")
                }
            }, deployEndpoint, collectionId, collectionName
        ) { progressBar?.visibility = View.VISIBLE }

    }

    /**
     * Inflates config_detail_wrapper into the base activity's frameLayout and caches its views.
     * onCreate calls it before ButterKnife.bind and before any of these fields are used.
     */
    private fun initViews() {
        rootView = layoutInflater.inflate(R.layout.config_detail_wrapper, frameLayout) as ViewGroup
        viewpager = findViewById<ViewPager>(R.id.viewpager)
        tabLayout = findViewById<TabLayout>(R.id.tabs)
        progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        configActionBtnContainer = findViewById<FrameLayout>(R.id.config_btn_container)
        configActionBtnStub = findViewById<ViewStub>(R.id.config_action_btn_stub)
    }

    private fun moveToTrashConfig() {
        val collIdList = hashSetOf(collectionId)
        val moveToTrashEndpoint = configEndpoint + "/" + ConfigAction.MOVE_TO_TRASH.endpoint

        ConfigActionClass.sendMoveToTrashRequest(
            this@ConfigDetailWrapperActivity, object : ConfigActionListener {
                override fun onConfigActionFailure(errorObject: ErrorObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(Configuration.MovetoTrash_Failure, hashMapOf("Error" to errorObject.toString(), "Error msg" to errorObject.message, "Error msg" to errorObject.message, "Actual Error" to errorObject.actualError))
                }

                override fun onConfigActionSuccess(collectionsArray: JSONObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(Configuration.MovetoTrash_Success)

                    val text = "<font color='#000000'><b>\'$collectionName\'</b></font> has been moved to trash successfully"
                    ConfigActionClass.showSuccessAlert(
                        this@ConfigDetailWrapperActivity,
                        StringHelper.fromHtml(text),
                        "Ok",
                        { startSDOrConfigActivity(false) },
                        "View trash",
                        { startSDOrConfigActivity(true) },
                        false
                    )
                }
            },
            moveToTrashEndpoint,
            collIdList,
            collectionName, false
        ) { progressBar?.visibility = View.VISIBLE }

    }

    /**
     * Derives the id and name again from the list at the given index and retints both arrows. The
     * index must lie within configList, or get throws. If the menu isn't created yet, only the
     * fields and title change.
     */
    private fun pageSelection(pageToBeInvoked: Int) {
        collectionPosition = pageToBeInvoked
        collectionId = configList?.get(pageToBeInvoked)?.collectionId ?: ""

        collectionName = configList?.get(collectionPosition)?.collectionName ?: "Configuration"
        titleText.text = collectionName

        menu?.let {
            // Relies on the menu resource listing backward first and forward second.
            val backward = it.getItem(0)
            val forward = it.getItem(1)

            /**
             * Back button
             */
            if (collectionPosition == 0) {
                // At the first entry the back arrow gets the parsed color tint instead of white.
                // mutate() keeps the color filter from reaching other users of the same drawable.
                backward?.icon?.mutate()?.setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN)
            } else {
                backward?.icon?.mutate()?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            }

            /**
             * Forward button
             */
            if (configList != null && collectionPosition + 1 == configList!!.size) {
                // Example: with 3 entries at position 2, 2 + 1 == 3, so forward gets the same tint
                // the back arrow gets at position 0.
                forward?.icon?.mutate()?.setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN)
            } else {
                forward?.icon?.mutate()?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * Restores the configuration on screen by collectionId. On success an alert offers "Ok", which
     * opens the trash list, or "View configurations", which opens ConfigActivity. Both finish this
     * screen first.
     */
    private fun restoreConfig() {
        val restoreEndpoint = configEndpoint + "/" + ConfigAction.RESTORE.endpoint

        // The trailing lambda shows the progress bar, and each listener branch hides it again. All
        // the action methods here follow this pattern.
        ConfigActionClass.sendRestoreRequest(
            this@ConfigDetailWrapperActivity, object : ConfigActionListener {
                override fun onConfigActionFailure(errorObject: ErrorObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(Configuration.Restore_Failure, hashMapOf("Error" to errorObject.toString(), "Error msg" to errorObject.message, "Actual Error" to errorObject.actualError))
                }

                override fun onConfigActionSuccess(collectionsArray: JSONObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(Configuration.Restore_Success)

                    val text = "<font color='#000000'><b>\'$collectionName\'</b></font> has been restored successfully"
                    ConfigActionClass.showSuccessAlert(
                        this@ConfigDetailWrapperActivity,
                        StringHelper.fromHtml(text),
                        "Ok",
                        { startSDOrConfigActivity(true) },
                        "View configurations",
                        { startSDOrConfigActivity(false) },
                        false
                    )
                }
            }, restoreEndpoint, collectionId, collectionName
        ) { progressBar?.visibility = View.VISIBLE }
    }

    /**
     * The id goes into the path, as configuration/<id>/<resume endpoint>. Success reloads the same
     * position, so the button label follows the new status.
     */
    private fun resumeConfig() {
        val resEndpoint = configEndpoint + "/" + collectionId + "/" + ConfigAction.RESUME.endpoint

        ConfigActionClass.sendResumeRequest(
            this@ConfigDetailWrapperActivity, object : ConfigActionListener {
                override fun onConfigActionFailure(errorObject: ErrorObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(Configuration.Resume_Failure, hashMapOf("Error" to errorObject.toString(), "Error msg" to errorObject.message, "Actual Error" to errorObject.actualError))
                }

                override fun onConfigActionSuccess(collectionsArray: JSONObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(Configuration.Resume_Success)

                    sendEmberRequestForConfigDetail(collectionPosition, "")
                }
            }, resEndpoint, collectionName
        ) { progressBar?.visibility = View.VISIBLE }
    }

    /**
     * Builds configuration/<id>/<endpoint>. On success the alert names the template returned in
     * templateName and gets no button actions.
     */
    private fun saveAsTemplateConfig() {
        val saveAsTemplateEndpoint = "$configEndpoint/$collectionId/${ConfigAction.SAVE_AS_TEMPLATE.endpoint}"

        ConfigActionClass.sendSaveAsTemplateRequest(
            this@ConfigDetailWrapperActivity, object : ConfigActionListener {
                override fun onConfigActionFailure(errorObject: ErrorObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(Configuration.SaveAsTemplate_Failure, hashMapOf("Error" to errorObject.toString(), "Error msg" to errorObject.message, "Actual Error" to errorObject.actualError))
                }

                override fun onConfigActionSuccess(collectionsArray: JSONObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(Configuration.SaveAsTemplate_Success)

                    // optString returns an empty string when the key is missing, so the template
                    // name is left out. Example: configuration A with templateName T gives "'A'
                    // has been saved as template 'T' successfully".
                    val templateName = collectionsArray.optString("templateName")
                    val templateNameText = if (templateName.isNullOrEmpty()) "" else " <font color='#000000'><b>\'$templateName\'</b></font>"
                    val text = "<font color='#000000'><b>\'$collectionName\'</b></font> has been saved as template ${templateNameText} successfully"

                    ConfigActionClass.showSuccessAlert(this@ConfigDetailWrapperActivity, StringHelper.fromHtml(text), "Ok", null, "", null, true)
                }
            }, saveAsTemplateEndpoint, collectionName
        ) { progressBar?.visibility = View.VISIBLE }

    }

    /**
     * Hides the pager and action bar behind the progress bar, fetches configuration/<id> for the
     * entry at position, parses it and chains to the graph request. The pager and buttons come
     * back only when that second request ends or this one fails.
     */
    private fun sendEmberRequestForConfigDetail(position: Int, direction: String) {
        progressBar?.visibility = View.VISIBLE
        configActionBtnContainer?.visibility = View.INVISIBLE
        viewpager?.visibility = View.INVISIBLE
        // Reads the id from the list at position, not from collectionId, so it is right even
        // before pageSelection has updated the field.
        val collectionID = configList?.get(position)?.collectionId ?: ""
        val detailEndpoint = "$configEndpoint/$collectionID"
        NetworkConnection.getInstance(this).sendEmberRequest(object : API {
            override fun success(jsonObject: JSONObject) {
                // The list entry's isSingleConfig goes to the parser, defaulting to true when the
                // entry is null.
                configDetailData = ConfigDetailModel.parseJSON(resources, jsonObject, configList?.get(position)?.isSingleConfig ?: true)
                configDetailData?.let {
                    sendEmberRequestForGraphData(it, direction)
                }
            }

            // On failure the pager still gets an adapter, with empty models and the flags false
            // and true. The action bar is set to GONE and the tabs stay hidden.
            override fun error(errorObject: ErrorObject) {
                progressBar?.visibility = View.INVISIBLE
                tabLayout?.visibility = View.INVISIBLE
                configActionBtnContainer?.visibility = View.GONE
                viewpager?.visibility = View.VISIBLE
                viewpager?.let {
                    it.adapter = ConfigDetailSwipeViewAdaptor(
                        this@ConfigDetailWrapperActivity, supportFragmentManager, ConfigDetailModel(),
                        ConfigSummaryGraphModel(), false, true, navDrawerTitleID
                    )
                }
            }
        }, detailEndpoint, HashMap(), false)
    }

    /**
     * Requests the pie summary for the parsed detail's collectionId. Both outcomes show the tabs
     * and action bar and build the adapter with the parsed detail. Only success passes the parsed
     * graph model and true as the first flag; failure passes an empty ConfigSummaryGraphModel and
     * false.
     */
    private fun sendEmberRequestForGraphData(configDetailData: ConfigDetailModel, direction: String) {
        val paramsMap: HashMap<String, String> = HashMap()
        paramsMap["collectionID"] = configDetailData.collectionId
        paramsMap["graphType"] = "Pie"

        NetworkConnection.getInstance(this).sendEmberRequest(object : API {
            override fun error(errorObject: ErrorObject) {
                tabLayout?.visibility = View.VISIBLE
                progressBar?.visibility = View.INVISIBLE
                viewpager?.visibility = View.VISIBLE
                showConfigActionBtnContainer()
                viewpager?.let {
                    it.adapter = ConfigDetailSwipeViewAdaptor(
                        this@ConfigDetailWrapperActivity,
                        supportFragmentManager,
                        configDetailData,
                        ConfigSummaryGraphModel(),
                        false,
                        false,
                        navDrawerTitleID
                    )
                }
            }

            override fun success(jsonObject: JSONObject) {
                val configSummaryModelObject = ConfigSummaryGraphModel.parseJSON(jsonObject)
                tabLayout?.visibility = View.VISIBLE
                progressBar?.visibility = View.INVISIBLE
                showConfigActionBtnContainer()

                // Slides in only after arrow navigation; reloads after actions pass an empty
                // direction.
                if (direction == "left") {
                    viewpager?.startAnimation(
                        AnimationUtils.loadAnimation(
                            applicationContext,
                            R.anim.slide_in_left_enter
                        )
                    )
                }
                if (direction == "right") {
                    viewpager?.startAnimation(
                        AnimationUtils.loadAnimation(
                            applicationContext,
                            R.anim.slide_in_right_enter
                        )
                    )
                }
                viewpager?.visibility = View.VISIBLE

                viewpager?.let {
                    it.adapter = ConfigDetailSwipeViewAdaptor(
                        this@ConfigDetailWrapperActivity, supportFragmentManager,
                        configDetailData, configSummaryModelObject, true, false, navDrawerTitleID
                    )
                }
            }
        }, graphDetailsEndpoint, paramsMap, false)
    }

    /**
     *  Set up config action button container
     */
    private fun setUpConfigActionBtnContainer() {

        // Without permission or a layout id, the bar is GONE and no button field is set, so later
        // null-safe calls on the buttons do nothing.
        if (!hasActionPermission || configActionBtnLayoutResId == 0) {
            configActionBtnContainer?.visibility = View.GONE
            return
        }

        // layoutResource must be set before inflate. A ViewStub can be inflated only once, and
        // only onCreate reaches this call.
        configActionBtnStub?.layoutResource = configActionBtnLayoutResId
        val btnContainer: View? = configActionBtnStub?.inflate()

        // The inflated layout decides which set of buttons is wired. Any other layout id leaves
        // the bar GONE.
        when (configActionBtnLayoutResId) {
            R.layout.config_detail_action_button_container -> {
                setUpConfigDetailActionBtns(btnContainer)
                return
            } // For detail action button container
            R.layout.config_trash_action_button_container -> {
                setUpConfigTrashActionBtns(btnContainer)
                return
            } // For trash activity action button container

            else ->
                configActionBtnContainer?.visibility = View.GONE // Default.
        }
    }

    /**
     * Wires suspend/resume and save-as-template, and hides the move-to-trash button and its icon.
     */
    private fun setUpConfigDetailActionBtns(btnContainer: View?) {
        suspendBtn = btnContainer?.findViewById(R.id.config_action_suspend)
        suspendImgView = btnContainer?.findViewById(R.id.config_action_suspend_imgview)
        moveToTrashBtn = btnContainer?.findViewById(R.id.config_action_moveToTrash)
        moveToTrashImgView = btnContainer?.findViewById(R.id.config_action_movetotrash_imgview)
        saveAsTemplateBtn = btnContainer?.findViewById(R.id.config_action_saveAsTemplate)
        saveAsTemplateImgView = btnContainer?.findViewById(R.id.config_action_saveastemplate_imgview)

        // Perform suspend or resume.
        suspendBtn?.setOnClickListener {
            // The action is chosen at click time from configDetailData's current status, using the
            // same test that set the label in setUpSusOrResOrDeployBtn. Other statuses do nothing.
            if (Enums.getApplicableStatusForSuspend().contains(configDetailData?.collectionStatus)) {
                suspendConfig()
            } else if (configDetailData?.collectionStatus == ConfigurationStatus.SUSPENDED) {
                resumeConfig()
            }
        }
        saveAsTemplateBtn?.setOnClickListener {
            saveAsTemplateConfig()
        }
        // This btn should be removed from the view
        moveToTrashBtn?.visibility = View.GONE
        moveToTrashImgView?.visibility = View.GONE
    }

    /**
     * Only restore is wired; the delete button and its icon are hidden.
     */
    private fun setUpConfigTrashActionBtns(btnContainer: View?) {
        restoreBtn = btnContainer?.findViewById(R.id.config_action_restore)
        deleteBtn = btnContainer?.findViewById(R.id.config_action_delete)
        deleteImgView = btnContainer?.findViewById(R.id.config_action_delete_imgview)
        restoreBtn?.setOnClickListener {
            restoreConfig()
        }

        deleteBtn?.visibility = View.GONE
        deleteImgView?.visibility = View.GONE
    }

    private fun setUpDeployActionBtn() {
        suspendBtn?.text = resources.getString(R.string.dc_mobileapp_deploy)
        suspendImgView?.layoutParams?.width = convertDpToPx(15f).toInt()
        suspendImgView?.layoutParams?.height = convertDpToPx(15f).toInt()
        suspendImgView?.setImageResource(R.drawable.config_action_deploy)
        suspendImgView?.requestLayout()
        suspendBtn?.setPadding(
            convertDpToPx(30f).toInt(),
            convertDpToPx(5f).toInt(),
            convertDpToPx(10f).toInt(),
            convertDpToPx(5f).toInt()
        )
    }

    /**
     * Same steps as the suspend setup, but with icon size 20 and left padding 35 passed to
     * convertDpToPx.
     */
    private fun setUpResumeActionBtn() {
        suspendBtn?.text = resources.getString(R.string.dc_mobileapp_resume)
        suspendImgView?.layoutParams?.width = convertDpToPx(20f).toInt()
        suspendImgView?.layoutParams?.height = convertDpToPx(20f).toInt()
        suspendImgView?.setImageResource(R.drawable.config_action_resume)
        suspendImgView?.requestLayout()
        suspendBtn?.setPadding(
            convertDpToPx(35f).toInt(),
            convertDpToPx(5f).toInt(),
            convertDpToPx(10f).toInt(),
            convertDpToPx(5f).toInt()
        )
    }

    /**
     * The single suspendBtn serves as suspend for statuses in getApplicableStatusForSuspend and as
     * resume for SUSPENDED. For any other status, null included, the button and its icon are
     * hidden.
     */
    private fun setUpSusOrResOrDeployBtn(status: ConfigurationStatus?) {
        suspendBtn?.visibility = View.VISIBLE
        suspendImgView?.visibility = View.VISIBLE

        if (Enums.getApplicableStatusForSuspend().contains(status)) {
            setUpSuspendActionBtn()
        } else if (status == ConfigurationStatus.SUSPENDED) {
            setUpResumeActionBtn()
        } else {
            suspendBtn?.visibility = View.GONE
            suspendImgView?.visibility = View.GONE
        }
    }

    /**
     * Relabels the shared button and sets its icon size to convertDpToPx(15f). requestLayout
     * applies the changed layoutParams.
     */
    private fun setUpSuspendActionBtn() {
        suspendBtn?.text = resources.getString(R.string.dc_mobileapp_suspend)
        suspendImgView?.layoutParams?.width = convertDpToPx(15f).toInt()
        suspendImgView?.layoutParams?.height = convertDpToPx(15f).toInt()
        suspendImgView?.setImageResource(R.drawable.config_action_suspend)
        suspendImgView?.requestLayout()
        suspendBtn?.setPadding(
            convertDpToPx(30f).toInt(),
            convertDpToPx(5f).toInt(),
            convertDpToPx(10f).toInt(),
            convertDpToPx(5f).toInt()
        )
    }

    /**
     * Runs after each graph response. Save-as-template shows when no detail is parsed or the
     * detail is a single config, and is hidden otherwise. The pager padding is then fitted to the
     * bar.
     */
    private fun showConfigActionBtnContainer() {
        setUpSusOrResOrDeployBtn(configDetailData?.collectionStatus)

        if (configDetailData == null || configDetailData!!.isSingleConfig) {
            saveAsTemplateBtn?.visibility = View.VISIBLE
            saveAsTemplateImgView?.visibility = View.VISIBLE
        } else {
            saveAsTemplateBtn?.visibility = View.GONE
            saveAsTemplateImgView?.visibility = View.GONE
        }

        configActionBtnContainer?.visibility = View.VISIBLE
        setPaddingForViewPager()
    }

    /**
     * Finishes first, then opens the trash list when true or the configuration list when false.
     */
    internal fun startSDOrConfigActivity(isTrashActivity: Boolean) {
        finish()
        if (isTrashActivity) {
            startActivity(Intent(this, ConfigTrashActivity::class.java))
        } else {
            startActivity(Intent(this, ConfigActivity::class.java))
        }
    }

    /**
     * Path is configuration/<id>/<suspend endpoint>. Success reloads the same position, so the
     * button turns into resume once the new status is SUSPENDED.
     */
    private fun suspendConfig() {
        val suspendEndPoint = "$configEndpoint/$collectionId/${ConfigAction.SUSPEND.endpoint}"

        ConfigActionClass.sendSuspendRequest(
            this@ConfigDetailWrapperActivity, object : ConfigActionListener {
                override fun onConfigActionFailure(errorObject: ErrorObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(Configuration.Suspend_Failure, hashMapOf("Error" to errorObject.toString(), "Error msg" to errorObject.message, "Actual Error" to errorObject.actualError))
                }

                override fun onConfigActionSuccess(collectionsArray: JSONObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(Configuration.Suspend_Success)

                    sendEmberRequestForConfigDetail(collectionPosition, "")
                }
            }, suspendEndPoint, collectionName
        ) { progressBar?.visibility = View.VISIBLE }
    }

    /**
     * Posted so it runs after the container has been laid out and has a height. The bottom padding
     * is that height minus convertDpToPx(10f): for example 150 and 30 give 120. The 55 fallback
     * applies only when the container field is null.
     */
    private fun setPaddingForViewPager() {
        configActionBtnContainer?.post {
            val btnContainerHeight = configActionBtnContainer?.height ?: convertDpToPx(55f).roundToInt()
            viewpager?.setPadding(0, 0, 0, (btnContainerHeight - convertDpToPx(10f).roundToInt()))
        }
    }

}
