/*
 * Builds the data for one configuration's execution status pie chart from server JSON, as three
 * parallel lists holding one title, count and colour per slice.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail

import android.graphics.Color
import android.util.Log
import org.json.JSONObject
import java.io.Serializable

/**
 * The execution status pie of one configuration: parallel lists of slice titles, counts and
 * colours, in the order the server sends the slices.
 */
class ConfigSummaryGraphModel : Serializable {
    /**
     * The three lists keep equal lengths because each loop pass appends to all three. A chart
     * reading index i therefore gets the title, value and colour of the same slice.
     */
    var graphTitles = ArrayList<String>()
    var graphValues = ArrayList<Int>()
    var graphColors = ArrayList<Int>()

    companion object {
        /** Slice colours by status id: succeeded green, failed red, in progress blue, the rest grey or amber. */
        private val statusColors = mapOf(
            "6" to "#49ae48", "7" to "#f65854", "10" to "#e5734a", "3" to "#40a8e2",
            "16" to "#7e57c2", "12" to "#f1ad43", "8" to "#9e9e9e"
        )

        /** Reads "data": [{"id", "label", "value"}]; a bad entry ends the reading with the slices read so far. */
        @JvmStatic
        fun parseJSON(jsonObject: JSONObject): ConfigSummaryGraphModel {
            val model = ConfigSummaryGraphModel()
            try {
                val data = jsonObject.getJSONArray("data")
                for (i in 0 until data.length()) {
                    val slice = data.getJSONObject(i)
                    // A slice without a label shows "-", and one without a value counts as 0.
                    model.graphTitles.add(slice.optString("label", "-"))
                    model.graphValues.add(slice.optInt("value", 0))
                    // An id that is absent or not in statusColors gets the single fallback colour,
                    // so unknown statuses all share one colour.
                    model.graphColors.add(Color.parseColor(statusColors[slice.optString("id")] ?: "#b0bec5"))
                }
            } catch (e: Exception) {
                // If "data" is missing, the exception lands here and an empty model is returned.
                Log.d("Err-ConfigSummaryGraph", e.toString())
            }
            return model
        }
    }
}
