/*
 * Exercises ConfigDetailModel.parseJSON on a collection built around a chosen configDetails array,
 * reading back its category, its per-configuration detail rows and its display text. It also
 * exercises ConfigSummaryGraphModel.parseJSON on a pie chart. collection supplies the other
 * collection fields around the details, and rows flattens the single configuration's detail list
 * into key-to-value pairs that are compared with string resources. The boolean passed to parseJSON
 * decides whether configuration-specific details are built at all.
 */
package com.calvodex.desktopcentral.configurations

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigurationCategoryConstants
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSummaryGraphModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How the old configuration detail reads a collection: which details it shows and the words its values turn into. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigDetailRulesTest {
    /**
     * These are the same resources that parseJSON uses to turn values into words, and the expected
     * keys are read from them too.
     */
    private val res = ApplicationProvider.getApplicationContext<Application>().resources

    /**
     * The collection fields stay fixed around the given details, so each test varies only
     * configDetails.
     */
    private fun collection(configDetails: String) = JSONObject(
        """{"collectionId":"801","label":"Notice","configType":"Computer","platform":"Windows",
            "targetData":{"allTargets":[]},"schedulerSettings":{"enableInstallAfter":false,"enableExpiry":false},
            "configDetails":$configDetails}"""
    )

    /**
     * single throws unless exactly one configuration-specific block was built, so every call also
     * asserts that count.
     */
    private fun rows(model: ConfigDetailModel) =
        model.configSpecificDetails.single().detailViewListItems.map { it.detailViewItem.key to it.detailViewItem.value }

    @Test
    fun singleConfigurationShowsItsOwnDetailsInWords() {
        val msgBox = ConfigDetailModel.parseJSON(res, collection(
            """[{"configName":"MESSAGE_BOX","details":[{"msgOperation":"create","msgStyle":"WARNING","msgTitle":"Hi",
                "msgContent":"Restart tonight","msgTimeout":0,"msgExecType":2}]}]"""), true)
        assertEquals(listOf(ConfigurationCategoryConstants.MESSAGE_BOX), msgBox.collectionCategory)
        val shown = rows(msgBox)
        // The raw operation "create" turns into a phrase, and the upper-case style WARNING is
        // shown as Warning.
        assertTrue(shown.contains(res.getString(R.string.dc_mobileapp_config_opType_key) to "Create message box"))
        assertTrue(shown.contains(res.getString(R.string.dc_mobileapp_config_msgBox_msgType_key) to "Warning"))
        // A computer configuration runs at every startup, a user one at every logon.
        assertTrue(shown.contains(res.getString(R.string.dc_mobileapp_config_freq_key) to "Every startup"))

        // Server values match names whatever their case and underscores; the delete-all flag wins over the action.
        val printer = ConfigDetailModel.parseJSON(res, collection(
            """[{"configName":"IP_PRINTER","details":[{"action":"add","deleteAllIPPrinter":true}]}]"""), true)
        assertTrue(rows(printer).contains(res.getString(R.string.dc_mobileapp_config_action_key) to "Delete all existing printers"))
        val shares = ConfigDetailModel.parseJSON(res, collection(
            """[{"configName":"NETWORKSHARES_OSX","details":[{"operationType":"removeAll"}]}]"""), true)
        // Only the value is checked, so the key of the matching row can be any.
        assertTrue(rows(shares).any { it.second == "Remove all" })
    }

    @Test
    fun collectionsAndUnknownCategoriesShowNoOwnDetails() {
        // When the flag is false, no specific details are built, even for a known category such as
        // MESSAGE_BOX.
        val several = ConfigDetailModel.parseJSON(res, collection("""[{"configName":"MESSAGE_BOX","details":[]}]"""), false)
        assertTrue(several.configSpecificDetails.isEmpty())
        // A name that matches no category falls back to DEFAULT, with no rows and an empty display
        // value.
        val unknown = ConfigDetailModel.parseJSON(res, collection("""[{"configName":"Custom Script","details":[]}]"""), true)
        assertEquals(listOf(ConfigurationCategoryConstants.DEFAULT), unknown.collectionCategory)
        assertTrue(unknown.configSpecificDetails.isEmpty())
        assertEquals("", unknown.collectionCategoryDisplayValue)
    }

    @Test
    fun executionGraphKeepsTheServersSliceOrder() {
        val graph = ConfigSummaryGraphModel.parseJSON(JSONObject(
            """{"graphType":"Pie","data":[{"id":"6","label":"Succeeded","value":3},{"id":"7","label":"Failed","value":1}]}"""))
        // Titles and values keep the order of the data array, Succeeded then Failed, and the two
        // slices are given different colours.
        assertEquals(listOf("Succeeded", "Failed"), graph.graphTitles)
        assertEquals(listOf(3, 1), graph.graphValues)
        assertTrue(graph.graphColors[0] != graph.graphColors[1])
    }
}
