/*
 * Loads one test group's details and then its deployment policy summary, and turns both into
 * labelled rows for display. Loading starts as soon as the view model is built and can be rerun
 * with fetchDetail. Progress goes out through loadState and the rows through keyValueList. The two
 * requests run one after the other inside one coroutine, because the second request needs an ID
 * taken from the first response. If the detail request fails, the result is an error state. If
 * only the policy request fails, loading still succeeds but without the policy.
 */
package com.calvodex.uem.patchcore.testandapprove

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TemplateSummaryModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TestGroupDetail
import com.calvodex.uem.module.pmp.repository.PMPRepository
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

class TestGroupDetailViewModel(
    application: Application,
    private val collectionID: String
) : AndroidViewModel(application) {

    /**
     * The screen states a load passes through: Loading first, then either Success or Error.
     */
    sealed class LoadState {
        object Loading : LoadState()
        class Success(val detail: TestGroupDetail?, val templateSummary: TemplateSummaryModel?) : LoadState()
        data class Error(val message: String?) : LoadState()
    }

    val loadState = MutableLiveData<LoadState>()
    val keyValueList = MutableLiveData<List<KeyValueListItem>>()

    init {
        fetchDetail()
    }

    fun fetchDetail() {
        // Uses value, not postValue, so that observers get Loading at once, before the coroutine
        // starts; this call must run on the main thread.
        loadState.value = LoadState.Loading
        viewModelScope.launch {
            // The repository answers through callbacks. Completing this deferred from either
            // callback lets the coroutine suspend at await until one of them fires.
            val detailDeferred = CompletableDeferred<Result<TestGroupDetail>>()
            PMPRepository.testGroupDetail(
                collectionID,
                headers = hashMapOf("Accept" to "*/*"),
                apiResponseParser = object : APIResponseParser<TestGroupDetail> {
                    override fun onSuccess(response: TestGroupDetail) {
                        detailDeferred.complete(Result.success(response))
                    }
                    override fun onFailure(errorModel: ErrorModel) {
                        detailDeferred.complete(Result.failure(Exception(errorModel.serverError.actualError)))
                    }
                }
            )
            // On failure, posts Error with the server's error text and leaves the coroutine. The
            // policy request is then never made and keyValueList keeps its earlier rows.
            val detail = detailDeferred.await().getOrElse {
                loadState.postValue(LoadState.Error(it.message))
                return@launch
            }

            // Fall back to the task ID when no template ID is set
            val taskID = detail.templateID.takeIf { !it.isNullOrBlank() } ?: detail.taskID
            var templateSummary: TemplateSummaryModel? = null
            val templateDeferred = CompletableDeferred<Result<TemplateSummaryModel>>()
            PMPRepository.getDeploymentPolicyForTestGroup(
                taskID,
                apiResponseParser = object : APIResponseParser<TemplateSummaryModel> {
                    override fun onSuccess(response: TemplateSummaryModel) {
                        templateDeferred.complete(Result.success(response))
                    }
                    override fun onFailure(errorModel: ErrorModel) {
                        templateDeferred.complete(Result.failure(Exception(errorModel.serverError.actualError)))
                    }
                }
            )
            // getOrNull swallows a failed policy request, so Success is still posted, with a null
            // summary, and the deployment settings section is left out.
            templateSummary = templateDeferred.await().getOrNull()

            // The rows are posted before Success so that they are queued to reach observers first.
            keyValueList.postValue(buildKeyValueList(detail, templateSummary))
            loadState.postValue(LoadState.Success(detail, templateSummary))
        }
    }

    /**
     * Builds the rows in a fixed order. Rows built with only the third argument act as headings
     * for the groups that follow them.
     */
    private fun buildKeyValueList(
        data: TestGroupDetail?,
        templateSummary: TemplateSummaryModel? = null
    ): List<KeyValueListItem> {
        val context = getApplication<Application>().applicationContext
        val list = mutableListOf<KeyValueListItem>()

        list.add(KeyValueListItem(null, null, context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_config_detail)))
        // takeIf turns a blank name into null, so a blank string and a missing one are shown the
        // same way.
        list.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_test_group_detail_name), data?.customGroupName?.takeIf { it.isNotBlank() }, null))
        list.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_deploy_description_title), data?.description?.takeIf { it.isNotBlank() }, null))
        // A missing platformID is looked up as 0. If the lookup finds no match, the value is null.
        list.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_summary_platform), OSPlatformType.setOSPlatformTypeByID(data?.platformID ?: 0)?.platformName, null))
        list.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_apd_created_time), data?.createdTime?.takeIf { it.isNotBlank() }, null))
        // Missing counts default to 0, so this row always shows a number, for example "0".
        list.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_test_and_approve_download_pending), (data?.downloadFailedPatchesCount ?: 0).toString(), null))
        list.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_test_and_approve_not_approved), (data?.notApprovedPatchesCount ?: 0).toString(), null))
        list.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_config_modified_time), data?.modifiedTime?.takeIf { it.isNotBlank() }, null))

        // Only an explicit true counts as automatic; a null or false flag shows manual.
        val approvalValue = if (data?.enableAutomaticApproval == true)
            context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_test_group_detail_approval_automatic)
        else
            context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_test_group_detail_approval_manual)
        list.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_test_group_detail_approval_settings), approvalValue, null))

        // The deployment criteria section is added only when deployPatchesAfter is not null. The
        // day count is put into a format string, so a value of 0 still adds the section.
        data?.deployPatchesAfter?.let { days ->
            list.add(KeyValueListItem(null, null, context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_test_group_detail_deployment_criteria)))
            list.add(KeyValueListItem(
                context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_test_group_detail_deploy_after),
                context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_test_group_detail_deploy_after_value, days),
                null
            ))
        }

        // The deployment settings section appears only when the summary loaded and its template
        // name is not blank.
        templateSummary?.templateName?.takeIf { it.isNotBlank() }?.let { templateName ->
            list.add(KeyValueListItem(null, null, context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_test_group_detail_deployment_settings)))
            list.add(KeyValueListItem(
                context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_deploy_patch_deployment_policy),
                templateName,
                null
            ))
        }

        return list
    }
}
