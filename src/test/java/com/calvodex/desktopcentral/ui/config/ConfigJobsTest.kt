package com.calvodex.desktopcentral.ui.config

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingSource
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.ui.config.actions.ConfigActionBSFragment
import com.calvodex.desktopcentral.ui.config.actions.ConfigActionHandler
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.module.config.actions.ConfigSupportedActions
import com.calvodex.uem.module.config.datamodel.list.ConfigListModel
import com.calvodex.uem.module.config.enums.ConfigurationStatus
import com.calvodex.uem.laaf.core.storage.Persistence
import com.calvodex.uem.module.config.repository.ConfigRepository
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.search.SearchResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer

/** The configuration jobs against the stand-in server: the list, the actions, and their rules. */
@RunWith(RobolectricTestRunner::class)
class ConfigJobsTest {
    private lateinit var server: StandInServer
    private lateinit var activity: FragmentActivity

    @Before
    fun start() {
        server = StandInServer.start(0)
        Start.application()
        ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun listPagesTheServersConfigurationsWithSearchAndFilters() {
        var count = -1
        val source = ConfigListPagingSource(activity, SearchResult("", "7-Zip"),
            listOf(SearchFilter("configurationStatus", "Status", selectedOption = "Deployed" to "2"), SearchFilter("platFormID", "Platform"))) { count = it }
        val page = runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 25, false)) } as PagingSource.LoadResult.Page
        assertEquals(listOf("Install 7-Zip", "Desktop wallpaper", "Security baseline"), page.data.map { it.primaryText })
        assertEquals(3, count)
        assertEquals(null, page.nextKey)
        val row = CustomSerializer.decodeFromString<ConfigListModel>(page.data[0].extrasBundle!!.getString("CONFIG_LIST_DATA")!!)!!
        assertEquals("801", row.collectionId)
        val query = server.actions().single { it.path() == "ConfigurationsView.ec" }.query()
        assertTrue(query, query.contains("SEARCH_VALUE=7-Zip") && query.contains("configurationStatus=2") && !query.contains("platFormID"))
    }

    /** Opens a configuration's action sheet and taps the action named [title]. */
    private fun tapAction(title: String, refreshed: (ActionsInterface) -> Unit = {}) {
        val sheet = ConfigActionBSFragment.newInstance("801", "Install 7-Zip", ConfigurationStatus.DEPLOYED)
            .apply { listRefreshCallback = refreshed }
        sheet.show(activity.supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()
        val list = sheet.requireView().findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.actionTitle).text == title }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun suspendFromTheActionSheetPostsAndShowsTheResult() {
        var refreshed: ActionsInterface? = null
        tapAction("Suspend") { refreshed = it }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<CustomDialog>().single()
        dialog.rootView.findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn).performClick()
        waitFor { refreshed != null }
        assertEquals(ConfigSupportedActions.SUSPEND, refreshed)
        val posted = server.actions().single()
        assertEquals("POST" to "dcapi/configuration/801/suspend", posted.method() to posted.path())
        assertEquals("Configuration \"Install 7-Zip\" suspended successfully",
            dialog.rootView.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.txtStatus).text.toString())
    }

    @Test
    fun demoServerOffersSignUpInsteadOfTheAction() {
        Persistence.putBoolean("IS_DEMO", true)
        tapAction("Suspend")
        val demo = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(com.calvodex.uem.laaf.R.string.laaf_demo_action_message),
            demo.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue(activity.supportFragmentManager.fragments.none { it is CustomDialog })
        assertTrue(server.actions().isEmpty())
    }

    @Test
    fun eachActionGoesToItsPathWithTheIdWhereTheServerReadsIt() {
        val sent = listOf(ConfigSupportedActions.DRAFT_DEPLOY, ConfigSupportedActions.RESTORE, ConfigSupportedActions.SAVE_AS_TEMPLATE,
            ConfigSupportedActions.MOVE_TO_TRASH, ConfigSupportedActions.DELETE, ConfigSupportedActions.EMPTY_TRASH).map { action ->
            runBlocking {
                ConfigRepository.performConfigAction(action, "801", listOf("801", "802"), apiResponseListener = object : ApiResponseListener {
                    override fun onSuccess(successResponse: SuccessResponse) {}
                    override fun onFailure(errorModel: ErrorModel) {}
                })
            }
            server.actions().last().let { "${it.method()} ${it.path()} ${it.query() ?: ""} ${it.body()}".trim() }
        }
        assertEquals(listOf(
            "POST dcapi/configuration/draft/deploy collectionId=801",
            "POST dcapi/configuration/trash/restore collectionId=801",
            "POST dcapi/configuration/801/saveAsTemplate",
            "POST dcapi/configuration/moveToTrash  {\"collectionIds\":[\"801\",\"802\"]}",
            "DELETE dcapi/configuration/trash/delete  {\"collectionIds\":[\"801\",\"802\"]}",
            "DELETE dcapi/configuration/trash/empty"), sent)
    }

    @Test
    fun offeredActionsAndResultWordsFollowTheStatus() {
        assertEquals(listOf(ConfigSupportedActions.DRAFT_DEPLOY, ConfigSupportedActions.SAVE_AS_TEMPLATE, ConfigSupportedActions.MOVE_TO_TRASH),
            ConfigSupportedActions.getApplicableActionsList(ConfigurationStatus.YET_TO_DEPLOY))
        val suspended = ConfigSupportedActions.getApplicableActionsList(ConfigurationStatus.SUSPENDED)
        assertTrue(ConfigSupportedActions.RESUME in suspended && ConfigSupportedActions.SUSPEND !in suspended)

        val handler = ConfigActionHandler(activity, activity.lifecycleScope)
        fun parse(body: String) = handler.parseConfigActionSuccessResponse(ConfigSupportedActions.SAVE_AS_TEMPLATE, SuccessResponse(actualMessage = body))
        assertEquals(true to "Install 7-Zip_Template", parse("{\"templateName\":\"Install 7-Zip_Template\"}"))
        assertEquals(true to "", parse("{\"status\":\"SUCCESS\"}"))
        assertEquals(false to "", parse("{\"status\":\"failed\"}"))
    }
}
