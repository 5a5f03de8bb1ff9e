/*
 * Turns the test and approve groups into list rows for PagedRequest, filtered by the search text.
 * request fetches from the server on page 1 only, and toPage maps a response to rows plus a count.
 * TestAndApproveViewModel also calls toPage directly, so its filtering matches this one.
 */
package com.calvodex.uem.patchcore.testandapprove

import android.content.Context
import androidx.core.os.bundleOf
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TestAndApproveDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TestAndApproveDCAPIModelItem
import com.calvodex.uem.module.pmp.repository.PMPRepository
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.patchcore.config.PagedRequest
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * The test and approve groups. The server sends them all at once, so there is one page; the
 * search text keeps the groups whose name holds it.
 */
internal class TestAndApprovePagingSource(
    private val context: Context,
    private val query: String?,
    onCount: (Int) -> Unit
) : PagedRequest<TestAndApproveDCAPIModel>(onCount) {

    override suspend fun request(page: Int, limit: Int, parser: APIResponseParser<TestAndApproveDCAPIModel>) {
        // Later pages give the parser an empty model, so paging stops after the first page without
        // another server call.
        if (page == 1) PMPRepository.getTestAndApproveGroup(apiResponseParser = parser)
        else parser.onSuccess(TestAndApproveDCAPIModel(emptyList()))
    }

    override fun toPage(response: TestAndApproveDCAPIModel): Pair<List<ListItemDetails>, Int> {
        // The match is case-insensitive on either name, and a null or empty query keeps every
        // group. For example, the query "lab" keeps a group whose display name is "Lab PCs".
        val groups = response.items.filter { query.isNullOrEmpty() || it.displayName.contains(query, true) || it.customGroupName.contains(query, true) }
        return groups.map {
            ListItemDetails(
                primaryText = it.displayName.ifEmpty { it.customGroupName },
                secondaryText = "${context.getString(R.string.pmpcore_test_and_approve_not_approved)}: ${it.unApprovedPatchesCount ?: 0}" +
                        " | ${context.getString(R.string.pmpcore_test_and_approve_download_pending)}: ${it.downloadFailedCount ?: 0}",
                listItemDetailId = it.collectionID,
                statusText = it.collnStatusEnum.name,
                extrasBundle = bundleOf("PATCH_LIST_EXTRA_BUNDLE_DATA" to Utilities.json.encodeToString(TestAndApproveDCAPIModelItem.serializer(), it))
            )
        } to groups.size
    }
}
