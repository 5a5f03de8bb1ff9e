package com.calvodex.uem.module.pmp.repository

import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.helper.build.BuildComparator
import com.calvodex.uem.framework.model.actionmodel.common.legacyactions.ActionLegacyAPIModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.commondata.summary.dashboard.DashboardDataModel
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels
import com.calvodex.uem.framework.network.authentication.AppDataRetriever
import com.calvodex.uem.module.pmp.apimodel.PMPAPIModels
import com.calvodex.uem.module.pmp.datamodel.dcapi.actions.declinepatch.DeclineReasonDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.actions.declinepatch.MSPCustomerListDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.actions.declinepatch.PatchDeclineCustomGroupsDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.actions.downloadpatch.DownloadPatchDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.actions.patch.PatchActionDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.allsystems.AllSystemsModelDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatchesDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.approvalsettings.ApprovalSettingsDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.deploymentpolicies.DeploymentPolicyDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.deploymentpolicies.PlatformScope
import com.calvodex.uem.module.pmp.datamodel.dcapi.downloadedpatches.DownloadedPatchesDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.rebootpendingsystems.RebootPendingSystemsDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.scansystems.ScanSystemsDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.supportedpatches.SupportedPatchesDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TemplateSummaryModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TestAndApproveDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TestGroupActionResponse
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TestGroupDetail
import com.calvodex.uem.module.pmp.datamodel.legacyapi.actions.approvepatch.ApprovePatchLegacyModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.actions.declinepatch.DeclinePatchLegacyModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.actions.dowloadpatch.DownloadPatchLegacyAPIModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.actions.installpatch.InstallPatchLegacyModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.actions.unapprovepatch.UnApprovePatchLegacyModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.allpatches.AllPatchesLegacyAPIModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.allsystems.AllSystemsLegacyAPIModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.approvalsettings.ApprovalSettingsLegacyModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.deploymentpolicy.DeploymentPolicyLegacyAPIModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.devicesbasedonpatch.ResourcesBasedOnPatchModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.downloadedpatches.DownloadedPatchesLegacyAPIModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.patchConfig.PatchConfigurationsLegacyAPIModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.scansystems.ScanSystemsLegacyAPIModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.supportedpatches.SupportedPatchesLegacyAPIModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.systemreport.PatchSystemReportLegacyAPIModel

object PMPRepository {

    @Suppress("MemberVisibilityCanPrivate")
    private val dummyMap: Map<String, String> = emptyMap()
    private const val PLATFORM_SCOPE_KEY = "platformScope"
    private val apiVersionToUse: APIVersion? = null
    private val resourceIdKeyMandateMapForDCAPI: Map<String, String> by lazy {
        hashMapOf("mobileView" to "True")
    }
    private val actionLegacyAPIModel: ActionLegacyAPIModel by lazy {
        ActionLegacyAPIModel()
    }
    private val patchActionDCApiModel: PatchActionDCAPIModel by lazy {
        PatchActionDCAPIModel()
    }

    fun getApiVersionToUse(): APIVersion {
        return apiVersionToUse ?: AppDataRetriever.getAppData()?.let {
            // DC API is used from this server build onwards
            if (BuildComparator.isTargetBuildGreaterOrSameAsCurrentBuild(
                    it.serverBuildNumber,
                    113242401L
                ) == true
            ) APIVersion.DC_API
            else APIVersion.LEGACY_API
        } ?: APIVersion.LEGACY_API
    }

    suspend fun getAllPatches(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ApplicablePatchesDCAPIModel>,
        apiVersion: APIVersion? = getApiVersionToUse()
    ) {
        if (apiVersion == APIVersion.DC_API) {
            getAllPatchesWithDCAPI(
                params,
                headers,
                apiResponseParser
            )
        } else {
            getAllPatchesWithLegacyAPI(
                params,
                headers,
                apiResponseParser
            )
        }
    }

    suspend fun getAllSystems(
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponseParser: APIResponseParser<AllSystemsModelDCAPIModel>,
        apiVersion: APIVersion? = getApiVersionToUse()
    ) {
        if (apiVersion == APIVersion.DC_API) {
            getAllSystemsWithDCAPI(
                params,
                headers,
                apiResponseParser
            )
        } else {
            getAllSystemsWithLegacyAPI(
                params,
                headers,
                apiResponseParser
            )
        }
    }

    suspend fun getScanSystems(
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponseParser: APIResponseParser<ScanSystemsDCAPIModel>,
        apiVersion: APIVersion? = getApiVersionToUse()
    ) {
        if (apiVersion == APIVersion.DC_API) {
            getScanSystemsWithDCAPI(
                params,
                headers,
                apiResponseParser
            )
        } else {
            getScanSystemsListWithLegacyAPI(
                params,
                headers,
                apiResponseParser
            )
        }
    }

    suspend fun getSupportedPatches(
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponseParser: APIResponseParser<SupportedPatchesDCAPIModel>,
        apiVersion: APIVersion? = getApiVersionToUse()
    ) {
        if (apiVersion == APIVersion.DC_API) {
            getSupportedPatchesWithDCAPI(
                params,
                headers,
                apiResponseParser
            )
        } else {
            getSupportedPatchLegacyAPI(
                params,
                headers,
                apiResponseParser
            )
        }
    }

    suspend fun getDownloadedPatches(
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponseParser: APIResponseParser<DownloadedPatchesDCAPIModel>,
        apiVersion: APIVersion? = getApiVersionToUse()
    ) {
        if (apiVersion == APIVersion.DC_API) {
            getDownloadedPatchesWithDCAPI(
                params,
                headers,
                apiResponseParser
            )
        } else {
            getDownloadedPatchLegacyAPI(
                params,
                headers,
                apiResponseParser
            )
        }
    }


    //LEGACY API
    private suspend fun getAllPatchesWithLegacyAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ApplicablePatchesDCAPIModel>
    ) {
        val postfixURL = PMPAPIModels.LegacyAPIModel.getAllPatchesListAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            Enums.RequestMethod.GET,
            requestUrl,
            params,
            headers,
            AllPatchesLegacyAPIModel(),
            // the legacy response is handed on to the caller's parser
            object : APIResponseParser<AllPatchesLegacyAPIModel> by
                (apiResponseParser as APIResponseParser<AllPatchesLegacyAPIModel>) {}
        )
    }

    private suspend fun getAllSystemsWithLegacyAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<AllSystemsModelDCAPIModel>
    ) {
        val postfixURL = PMPAPIModels.LegacyAPIModel.getAllSystemsListAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            AllSystemsLegacyAPIModel(),
            // the legacy response is handed on to the caller's parser
            object : APIResponseParser<AllSystemsLegacyAPIModel> by
                (apiResponseParser as APIResponseParser<AllSystemsLegacyAPIModel>) {}
        )
    }

    suspend fun getDashboardSummary(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<DashboardDataModel>
    ) {
        val postfixURL = CommonAPIModels.patchSummaryAPIModel

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                ), useAPIVersion1point4
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            DashboardDataModel(),
            apiResponseParser
        )
    }

    private suspend fun getScanSystemsListWithLegacyAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ScanSystemsDCAPIModel>
    ) {
        val postfixURL = PMPAPIModels.LegacyAPIModel.getScanSystemsListAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            ScanSystemsLegacyAPIModel(),
            // the legacy response is handed on to the caller's parser
            object : APIResponseParser<ScanSystemsLegacyAPIModel> by
                (apiResponseParser as APIResponseParser<ScanSystemsLegacyAPIModel>) {}
        )
    }

    private suspend fun getSupportedPatchLegacyAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<SupportedPatchesDCAPIModel>
    ) {
        val postfixURL = PMPAPIModels.LegacyAPIModel.getSupportedPatchesListAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            SupportedPatchesLegacyAPIModel(),
            // the legacy response is handed on to the caller's parser
            object : APIResponseParser<SupportedPatchesLegacyAPIModel> by
                (apiResponseParser as APIResponseParser<SupportedPatchesLegacyAPIModel>) {}
        )
    }

    private suspend fun getDownloadedPatchLegacyAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<DownloadedPatchesDCAPIModel>
    ) {
        val postfixURL = PMPAPIModels.LegacyAPIModel.getDownloadedPatchesListAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            DownloadedPatchesLegacyAPIModel(),
            // the legacy response is handed on to the caller's parser
            object : APIResponseParser<DownloadedPatchesLegacyAPIModel> by
                (apiResponseParser as APIResponseParser<DownloadedPatchesLegacyAPIModel>) {}
        )
    }

    suspend fun getDeploymentPolicies(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<DeploymentPolicyLegacyAPIModel>
    ) {
        val postfixURL = PMPAPIModels.LegacyAPIModel.getDeploymentPoliciesAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                ), useAPIVersion1point4
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            DeploymentPolicyLegacyAPIModel(),
            apiResponseParser
        )
    }




    suspend fun getDeploymentPoliciesDCAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        platformScope: PlatformScope? = null,
        apiResponseParser: APIResponseParser<DeploymentPolicyDCAPIModel>
    ) {
        val postfixURL = PMPAPIModels.DCAPIModel.getDeploymentPolicies()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser)
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            platformScope?.let {
                Utilities.combineMap(
                    params,
                    mapOf(PLATFORM_SCOPE_KEY to it.id.toString())
                )
            } ?: params,
            headers,
            DeploymentPolicyDCAPIModel(),
            apiResponseParser
        )
    }


    suspend fun getPatchListOfResource(
        resID: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<PatchSystemReportLegacyAPIModel>
    ) {
        val postfixURL = PMPAPIModels.LegacyAPIModel.getPatchListOfResourceAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                ), useAPIVersion1point4
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            Utilities.combineMap(params, mapOf("resid" to resID)),
            headers,
            PatchSystemReportLegacyAPIModel(),
            apiResponseParser
        )
    }

    suspend fun getResourcesListOfPatch(
        patchID: String?,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<ResourcesBasedOnPatchModel>
    ) {
        val postfixURL = PMPAPIModels.LegacyAPIModel.getDevicesListOfPatchAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                ), useAPIVersion1point4
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            patchID?.let { Utilities.combineMap(params, mapOf("patchid" to it)) }
                ?: params,
            headers,
            ResourcesBasedOnPatchModel(),
            apiResponseParser
        )
    }

    suspend fun installMissingPatch(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<InstallPatchLegacyModel>,
        jsonObjectAsString: String
    ) {
        val postfixURL =
            PMPAPIModels.LegacyAPIModel.installMissingPatchAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                ), useAPIVersion1point4
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            InstallPatchLegacyModel(),
            apiResponseParser,
            jsonObjectAsString
        )
    }

    suspend fun scanDevice(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ActionLegacyAPIModel>,
        jsonObjectAsString: String
    ) {
        val postfixURL =
            PMPAPIModels.LegacyAPIModel.scanDeviceAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser)
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            actionLegacyAPIModel,
            apiResponseParser,
            jsonObjectAsString
        )
    }

    suspend fun scanAllDevice(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<ActionLegacyAPIModel>,
        jsonObjectAsString: String
    ) {
        val postfixURL =
            PMPAPIModels.LegacyAPIModel.scanAllDeviceAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                ), useAPIVersion1point4
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            actionLegacyAPIModel,
            apiResponseParser,
            jsonObjectAsString
        )
    }

    suspend fun downloadPatch(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<DownloadPatchLegacyAPIModel>,
        jsonObjectAsString: String
    ) {
        val postfixURL =
            PMPAPIModels.LegacyAPIModel.downloadPatchAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                ), useAPIVersion1point4
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            DownloadPatchLegacyAPIModel(),
            apiResponseParser,
            jsonObjectAsString
        )
    }

    suspend fun approvePatch(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<ApprovePatchLegacyModel>,
        jsonObjectAsString: String
    ) {
        val postfixURL =
            PMPAPIModels.LegacyAPIModel.approvePatchAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                ), useAPIVersion1point4
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            ApprovePatchLegacyModel(),
            apiResponseParser,
            jsonObjectAsString
        )
    }

    suspend fun unApprovePatch(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<UnApprovePatchLegacyModel>,
        jsonObjectAsString: String
    ) {
        val postfixURL =
            PMPAPIModels.LegacyAPIModel.unApprovePatchAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                ), useAPIVersion1point4
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            UnApprovePatchLegacyModel(),
            apiResponseParser,
            jsonObjectAsString
        )
    }

    suspend fun declinePatch(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<DeclinePatchLegacyModel>,
        jsonObjectAsString: String
    ) {
        val postfixURL =
            PMPAPIModels.LegacyAPIModel.declinePatchAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                ), useAPIVersion1point4
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            DeclinePatchLegacyModel(),
            apiResponseParser,
            jsonObjectAsString
        )
    }

    suspend fun getApprovalSettings(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<ApprovalSettingsLegacyModel>,
    ) {
        val postfixURL = PMPAPIModels.LegacyAPIModel.approvalSettingsAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                ), useAPIVersion1point4
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            ApprovalSettingsLegacyModel(),
            apiResponseParser,
        )
    }

    suspend fun getPatchConfigListLegacyAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponseParser: APIResponseParser<PatchConfigurationsLegacyAPIModel>
    ) {
        val postfixURL = PMPAPIModels.LegacyAPIModel.getPatchConfigListAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                ), useAPIVersion1point4
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            PatchConfigurationsLegacyAPIModel(),
            apiResponseParser
        )
    }

    suspend fun updateDBLegacyAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        useAPIVersion1point4: Boolean = true,
        apiResponse: ApiResponseListener
    ) {
        val postfixURL = PMPAPIModels.LegacyAPIModel.getUpdateDBAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponse
                ), useAPIVersion1point4
            ) + postfixURL.endpoint

        APIServiceModelHandler.sendAPIRequestToServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            apiResponse,
            ""
        )
    }


    //DC API
    private suspend fun getAllPatchesWithDCAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ApplicablePatchesDCAPIModel>
    ) {
        val postfixURL = PMPAPIModels.DCAPIModel.getAllPatchesListAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            Enums.RequestMethod.GET,
            requestUrl,
            params,
            headers,
            ApplicablePatchesDCAPIModel(),
            apiResponseParser
        )
    }

    private suspend fun getAllSystemsWithDCAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<AllSystemsModelDCAPIModel>
    ) {
        val postfixURL = PMPAPIModels.DCAPIModel.getAllSystemsListAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            Utilities.combineMap(params, resourceIdKeyMandateMapForDCAPI),
            headers,
            AllSystemsModelDCAPIModel(),
            apiResponseParser
        )
    }

    private suspend fun getScanSystemsWithDCAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ScanSystemsDCAPIModel>
    ) {
        val postfixURL = PMPAPIModels.DCAPIModel.getScanSystemsListAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            Utilities.combineMap(params, resourceIdKeyMandateMapForDCAPI),
            headers,
            ScanSystemsDCAPIModel(),
            apiResponseParser
        )
    }

    suspend fun getRebootPendingSystems(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<RebootPendingSystemsDCAPIModel>
    ) {
        val postfixURL = PMPAPIModels.DCAPIModel.getRebootPendingListAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            Utilities.combineMap(params, resourceIdKeyMandateMapForDCAPI),
            headers,
            RebootPendingSystemsDCAPIModel(),
            apiResponseParser
        )
    }

    private suspend fun getSupportedPatchesWithDCAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<SupportedPatchesDCAPIModel>
    ) {
        val postfixURL = PMPAPIModels.DCAPIModel.getSupportedPatchesListAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            SupportedPatchesDCAPIModel(),
            apiResponseParser
        )
    }

    private suspend fun getDownloadedPatchesWithDCAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<DownloadedPatchesDCAPIModel>
    ) {
        val postfixURL = PMPAPIModels.DCAPIModel.getDownloadedPatchesListAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            DownloadedPatchesDCAPIModel(),
            apiResponseParser
        )
    }

    suspend fun scanDeviceWithDCAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<PatchActionDCAPIModel>,
        jsonObjectAsString: String
    ) {
        val postfixURL =
            PMPAPIModels.DCAPIModel.scanDeviceAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            Utilities.combineMap(headers, postfixURL.headers ?: dummyMap),
            patchActionDCApiModel,
            apiResponseParser,
            jsonObjectAsString
        )
    }

    suspend fun downloadPatchWithDCAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<DownloadPatchDCAPIModel>,
        jsonObjectAsString: String
    ) {
        val postfixURL =
            PMPAPIModels.DCAPIModel.downloadPatchAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            Utilities.combineMap(headers, postfixURL.headers ?: dummyMap),
            DownloadPatchDCAPIModel(),
            apiResponseParser,
            jsonObjectAsString
        )
    }

    suspend fun approvePatchesWithDCAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<PatchActionDCAPIModel>,
        jsonObjectAsString: String
    ) {
        val postfixURL =
            PMPAPIModels.DCAPIModel.approvePatchAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            Utilities.combineMap(headers, postfixURL.headers ?: dummyMap),
            patchActionDCApiModel,
            apiResponseParser,
            jsonObjectAsString
        )
    }

    suspend fun unApprovePatchesWithDCAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<PatchActionDCAPIModel>,
        jsonObjectAsString: String
    ) {
        val postfixURL =
            PMPAPIModels.DCAPIModel.unApprovePatchAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            Utilities.combineMap(headers, postfixURL.headers ?: dummyMap),
            patchActionDCApiModel,
            apiResponseParser,
            jsonObjectAsString
        )
    }

    suspend fun declinePatchesWithDCAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<PatchActionDCAPIModel>,
        jsonObjectAsString: String
    ) {
        val postfixURL =
            PMPAPIModels.DCAPIModel.declinePatchAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            Utilities.combineMap(headers, postfixURL.headers ?: dummyMap),
            patchActionDCApiModel,
            apiResponseParser,
            jsonObjectAsString
        )
    }


    suspend fun getMSPCustomersForDeclinePatchWithDCApi(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<MSPCustomerListDCAPIModel>
    ) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            Enums.RequestMethod.GET,
            "/dcapi/patch/som/customers",
            params, headers, MSPCustomerListDCAPIModel(), apiResponseParser
        )
    }

    suspend fun getPatchDeclineCustomGroupsWithDCApi(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<PatchDeclineCustomGroupsDCAPIModel>
    ) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            Enums.RequestMethod.GET,
            "/dcapi/patch/som/customGroups",
            params, headers, PatchDeclineCustomGroupsDCAPIModel(), apiResponseParser
        )
    }
    suspend fun getPatchDeclineReasonsWithDCApi(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<DeclineReasonDCAPIModel>
    ) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            Enums.RequestMethod.GET,
            "/dcapi/patch/uninstallDeclineReasons",
            Utilities.combineMap(params, mapOf("reasonType" to "decline")),
            headers, DeclineReasonDCAPIModel(), apiResponseParser
        )
    }

    suspend fun approvalSettingsDCAPI(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ApprovalSettingsDCAPIModel>
    ) {
        val postfixURL = PMPAPIModels.DCAPIModel.approvalSettingsAPIModel()

        val requestUrl =
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + postfixURL.endpoint



        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            ApprovalSettingsDCAPIModel(),
            apiResponseParser
        )
    }


   suspend fun getTestAndApproveGroup(
       params: Map<String, String> = dummyMap,
       headers: Map<String, String> = dummyMap,
       apiResponseParser: APIResponseParser<TestAndApproveDCAPIModel>
   ) {
       val postfixURL = PMPAPIModels.DCAPIModel.testAndApproveReportAPIModel()
       val requestUrl =  CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
           ServerDataHandler.getServerUrl(
               apiResponseParser
           )
       ) + postfixURL.endpoint
       APIServiceModelHandler.fetchDataFromServer(
           postfixURL.httpMethod,
           requestUrl,
           params,
           headers,
           TestAndApproveDCAPIModel(emptyList()),
           apiResponseParser
       )
    }

    suspend fun testGroupDetail(
        colnId: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<TestGroupDetail>
    ) {
        val postfixURL = PMPAPIModels.DCAPIModel.testAndApproveReportAPIModel()
        val tempUrl = CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
            ServerDataHandler.getServerUrl(
                apiResponseParser
            )
        ) + postfixURL.endpoint

        val requestUrl =  "$tempUrl"+"/$colnId"
       APIServiceModelHandler.fetchDataFromServer(
           postfixURL.httpMethod,
           requestUrl,
           params,
           headers,
           TestGroupDetail(),
           apiResponseParser
       )
    }

    suspend fun suspendTestGroup(
        colnId: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<TestGroupActionResponse>
    ) {
        val postfixURL = PMPAPIModels.DCAPIModel.suspendTestGroup(colnId)
        val requestUrl = CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
            ServerDataHandler.getServerUrl(
                apiResponseParser
            )
        ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            TestGroupActionResponse(),
            apiResponseParser
        )

    }

    suspend fun resumeTestGroup(
        colnId: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<TestGroupActionResponse>
    ) {
        val postfixURL = PMPAPIModels.DCAPIModel.resumeTestGroup(colnId)

        val requestUrl = CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
            ServerDataHandler.getServerUrl(
                apiResponseParser
            )
        ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            TestGroupActionResponse(),
            apiResponseParser
        )
    }

    suspend fun deleteTestGroup(
        colnId: String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<TestGroupActionResponse>
    ) {
        val postfixURL = PMPAPIModels.DCAPIModel.deleteTestGroup(colnId)

        val requestUrl = CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
            ServerDataHandler.getServerUrl(
                apiResponseParser
            )
        ) + postfixURL.endpoint

        APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            TestGroupActionResponse(),
            apiResponseParser
        )
    }

     suspend fun getDeploymentPolicyForTestGroup(
        collnId:String,
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<TemplateSummaryModel>
     ) {
         val postfixURL =  PMPAPIModels.DCAPIModel.getDeploymentPolicies()
         val tempUrl =  "${postfixURL.endpoint}/$collnId"

         val requestUrl =
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(
                    apiResponseParser
                )
            ) + tempUrl

         APIServiceModelHandler.fetchDataFromServer(
            postfixURL.httpMethod,
            requestUrl,
            params,
            headers,
            TemplateSummaryModel(),
            apiResponseParser
         )
    }


}
