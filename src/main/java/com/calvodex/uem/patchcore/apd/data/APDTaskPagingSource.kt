/*
 * Loads the automated patch deployment tasks for the paged deployments list. PagedRequest calls
 * request with a 1-based page and a page size. request sends them, plus the search text when there
 * is any, to the task-list endpoint. The parsed APDTasksDCAPIModel comes back through toPage,
 * which maps each task to a list row and reports totalRecords as the total. APDTask is also the
 * model that APDDetailFragment fetches on its own for one task.
 */
package com.calvodex.uem.patchcore.apd.data

import androidx.core.os.bundleOf
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels
import com.calvodex.uem.module.pmp.apimodel.PMPAPIModels
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.patchcore.config.PagedRequest
import com.calvodex.uem.uisdk.dto.ListItemDetails
import kotlinx.serialization.Serializable

/**
 * The automated patch deployment tasks, a page at a time, narrowed by the search text.
 */
internal class APDTaskPagingSource(private val query: String?, onCount: (Int) -> Unit) : PagedRequest<APDTasksDCAPIModel>(onCount) {

    /**
     * Builds the URL from the server URL, the version prefix that appendDCAPIVersionWithServerURL
     * adds, and the task-list endpoint. The answer or error goes to parser, not to the return
     * value.
     */
    override suspend fun request(page: Int, limit: Int, parser: APIResponseParser<APDTasksDCAPIModel>) {
        val api = PMPAPIModels.DCAPIModel.getAPDTaskListAPIModel()
        val params = mutableMapOf("page" to page.toString(), "pageLimit" to limit.toString())
        // A null or empty query sends no searchValue key, so the server gets only the page and the
        // page size.
        if (!query.isNullOrEmpty()) params["searchValue"] = query
        APIServiceModelHandler.fetchDataFromServer(
            api.httpMethod, CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(ServerDataHandler.getServerUrl(parser)) + api.endpoint,
            params, api.headers, APDTasksDCAPIModel(), parser
        )
    }

    /**
     * Each row shows platform and next run time as "platform | time", keyed by taskId so a click
     * can find the task. The status is copied into the bundle under "status_label".
     */
    override fun toPage(response: APDTasksDCAPIModel): Pair<List<ListItemDetails>, Int> = response.items.map {
        ListItemDetails(
            primaryText = it.taskName,
            secondaryText = "${it.platform} | ${Utilities.convertStringToTimeStamp(it.nextExecutionTime)}",
            listItemDetailId = it.taskId,
            statusText = it.status,
            extrasBundle = bundleOf("status_label" to it.status)
        )
    } to response.totalRecords
}

/**
 * A page of automated patch deployment tasks, and (items empty) one task's details.
 */
@Serializable
data class APDTasksDCAPIModel(val totalRecords: Int = 0, val items: List<APDTask> = emptyList()) : APIModelParser {
    /**
     * Reports every answer as valid, with no error.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * All fields default to empty strings, so a field missing from the JSON decodes as "".
 */
@Serializable
data class APDTask(
    val taskId: String = "",
    val taskName: String = "",
    val platform: String = "",
    val status: String = "",
    val target: String = "",
    val lastExecutedTime: String = "",
    val nextExecutionTime: String = "",
    val createdBy: String = "",
    val patchTypes: String = "",
    val deploymentPolicy: String = ""
) : APIModelParser {
    /**
     * Reports every task as valid, with no error.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
