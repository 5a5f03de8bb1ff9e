/*
 * Wraps the inventory server endpoints as suspend calls, each of which fixes a path and HTTP
 * method and hands the request to APIServiceModelHandler. Every read call passes a fresh, empty
 * response model together with the caller's APIResponseParser, so results reach the caller through
 * that parser and not through a return value. The three scan actions instead send a JSON string
 * body through sendAPIRequestWithNoModel and report only to an ApiResponseListener. Paths fall
 * into a "/api/1.4/..." family and a "/dcapi/..." family, and two of the dcapi calls take their
 * endpoint from InventoryAPIModels. The object holds no state, so calls do not depend on each
 * other or on call order.
 */
package com.calvodex.uem.module.inventory.repository

import com.calvodex.uem.framework.helper.Enums.RequestMethod
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.commondata.summary.inventory.InventorySummaryLegacyAPIModel
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.module.inventory.apimodels.InventoryAPIModels
import com.calvodex.uem.module.inventory.datamodels.bitlocker.InvBitLockerDetailsDCAPIModel
import com.calvodex.uem.module.inventory.datamodels.bitlocker.InvBitLockerPrerequisiteDCAPIModel
import com.calvodex.uem.module.inventory.datamodels.bitlocker.InvBitLockerRecoveryKeyDCAPIModel
import com.calvodex.uem.module.inventory.datamodels.computersoftware.ComputerSoftwareDCAPIModel
import com.calvodex.uem.module.inventory.datamodels.computersoftware.ComputerSoftwareLegacyAPIModel
import com.calvodex.uem.module.inventory.datamodels.inventorycomputers.InventoryComputerLegacyAPIModel
import com.calvodex.uem.module.inventory.datamodels.inventoryfilterparams.InventoryFilterParamsLegacyAPIModel
import com.calvodex.uem.module.inventory.datamodels.inventorysoftware.InventorySoftwareLegacyAPIModel
import com.calvodex.uem.module.inventory.datamodels.inventorysoftware.ProhibitedSoftwareLegacyAPIModel
import com.calvodex.uem.module.inventory.datamodels.inventorysoftware.SoftwareMeteringLegacyAPIModel
import com.calvodex.uem.module.inventory.datamodels.inventorysoftware.license.LicenseSoftwareLegacyAPIModel
import com.calvodex.uem.module.inventory.datamodels.inventorysoftware.license.LicensesLegacyAPIModel
import com.calvodex.uem.module.inventory.datamodels.inventorysummary.InvComputerSummaryDCAPIModel
import com.calvodex.uem.module.inventory.datamodels.scancomputers.InventoryScanComputersModel
import com.calvodex.uem.module.inventory.helper.InventoryComputerType
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

/**
 * Stateless singleton with no fields, so concurrent coroutines calling these functions share
 * nothing here beyond what APIServiceModelHandler itself keeps.
 */
object InventoryRepository {
    /**
     * Passes params and headers through unchanged; with the default empty maps the request carries
     * no caller query parameters or extra headers.
     */
    suspend fun getInventorySummary(
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<InventorySummaryLegacyAPIModel>
    ) {
        // A new InventorySummaryLegacyAPIModel is created on each call, so no parsed data carries
        // over between calls; the outcome is delivered only through apiResponseParser.
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = RequestMethod.GET,
            apiIdentifier = "/api/1.4/inventory/allsummary",
            params = params,
            headers = headers,
            apiModel = InventorySummaryLegacyAPIModel(),
            responseParser = apiResponseParser,
        )
    }

    /**
     * resourceId is placed into the path exactly as given, with no encoding or checks here; "1201"
     * gives "/dcapi/inventory/computers/1201/software".
     */
    suspend fun getComputerSoftwares(
        resourceId: String,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<ComputerSoftwareDCAPIModel>
    ) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = RequestMethod.GET,
            apiIdentifier = "/dcapi/inventory/computers/${resourceId}/software",
            params = params,
            headers = headers,
            apiModel = ComputerSoftwareDCAPIModel(),
            responseParser = apiResponseParser
        )
    }

    /**
     * Uses the same per-computer path pattern as getComputerSoftwares and differs only in the last
     * segment and the model type it parses into.
     */
    suspend fun getInvComputerSummary(
        resourceId: String,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<InvComputerSummaryDCAPIModel>
    ) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = RequestMethod.GET,
            apiIdentifier = "/dcapi/inventory/computers/${resourceId}/summary",
            params = params,
            headers = headers,
            apiModel = InvComputerSummaryDCAPIModel(),
            responseParser = apiResponseParser
        )
    }

    /**
     * Reads BitLocker details for one computer; resourceId becomes a path segment, not a query
     * parameter.
     */
    suspend fun getInvBitLockerDetails(
        resourceId: String,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<InvBitLockerDetailsDCAPIModel>
    ) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = RequestMethod.GET,
            apiIdentifier = "/dcapi/inventory/computers/${resourceId}/bitlocker",
            params = params,
            headers = headers,
            apiModel = InvBitLockerDetailsDCAPIModel(),
            responseParser = apiResponseParser
        )
    }

    /**
     * The last path segment is mixed case, unlike the sibling segments, so keep its spelling
     * exactly as written when changing the path.
     */
    suspend fun getInvBitLockerRecoveryKey(
        resourceId: String,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<InvBitLockerRecoveryKeyDCAPIModel>
    ) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = RequestMethod.GET,
            apiIdentifier = "/dcapi/inventory/computers/${resourceId}/bitLockerRecoveryKey",
            params = params,
            headers = headers,
            apiModel = InvBitLockerRecoveryKeyDCAPIModel(),
            responseParser = apiResponseParser
        )
    }

    /**
     * Unlike its BitLocker siblings, this call builds its path from InventoryAPIModels rather than
     * writing it inline.
     */
    suspend fun getBitLockerPrerequisite(
        resourceId: String,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<InvBitLockerPrerequisiteDCAPIModel>
    ) {
        // Only the model's endpoint is read and prefixed with "/dcapi/"; the method stays a fixed
        // GET and the caller's headers go through unmerged, even if that model carries its own
        // method or headers.
        InventoryAPIModels.bitLockerPrerequisiteApiModel(resourceId).let {
            APIServiceModelHandler.sendReqWithBaseServerUrl(
                method = RequestMethod.GET,
                apiIdentifier = "/dcapi/${it.endpoint}",
                params = params,
                headers = headers,
                apiModel = InvBitLockerPrerequisiteDCAPIModel(),
                responseParser = apiResponseParser
            )
        }
    }

    /**
     * Lists software through the legacy API; filtering or paging, if any, travels only in params.
     */
    suspend fun getInventorySoftwareList(
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<InventorySoftwareLegacyAPIModel>
    ) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = RequestMethod.GET,
            apiIdentifier = "/api/1.4/inventory/software",
            params = params,
            headers = headers,
            apiModel = InventorySoftwareLegacyAPIModel(),
            responseParser = apiResponseParser,
        )
    }

    /**
     * GET with params and headers untouched; results parse into ProhibitedSoftwareLegacyAPIModel.
     */
    suspend fun getInvProhibitedSoftware(
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<ProhibitedSoftwareLegacyAPIModel>
    ) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = RequestMethod.GET,
            apiIdentifier = "/api/1.4/inventory/prohibitedsw",
            params = params,
            headers = headers,
            apiModel = ProhibitedSoftwareLegacyAPIModel(),
            responseParser = apiResponseParser,
        )
    }

    /**
     * Same shape as getInventorySoftwareList, but a different path and model type.
     */
    suspend fun getInvManageLicenses(
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<LicenseSoftwareLegacyAPIModel>
    ) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = RequestMethod.GET,
            apiIdentifier = "/api/1.4/inventory/licensesoftware",
            params = params,
            headers = headers,
            apiModel = LicenseSoftwareLegacyAPIModel(),
            responseParser = apiResponseParser
        )
    }

    suspend fun getLicense(
        resourceId: String,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<LicensesLegacyAPIModel>
    ) {
        // Map.plus lets the right-hand map win on duplicate keys, so resourceId always replaces
        // any "swid" the caller put in params; params {"swid":"5","page":"1"} with resourceId "9"
        // becomes {"swid":"9","page":"1"}.
        val updateParams = params.plus(mapOf("swid" to resourceId))
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = RequestMethod.GET,
            apiIdentifier = "/api/1.4/inventory/licenses",
            params = updateParams,
            headers = headers,
            apiModel = LicensesLegacyAPIModel(),
            responseParser = apiResponseParser
        )
    }

    /**
     * Plain GET with the caller's params and headers.
     */
    suspend fun getSoftwareMetering(
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<SoftwareMeteringLegacyAPIModel>
    ) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = RequestMethod.GET,
            apiIdentifier = "/api/1.4/inventory/swmeteringsummary",
            params = params,
            headers = headers,
            apiModel = SoftwareMeteringLegacyAPIModel(),
            responseParser = apiResponseParser,
        )
    }

    suspend fun getInventoryComputers(
        computerType: InventoryComputerType, resourceId: String,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<InventoryComputerLegacyAPIModel>
    ) {
        // The order here is the reverse of getLicense: params is added last, so if the caller's
        // params already hold computerType.apiParamKey, the caller's value replaces resourceId.
        // The query key itself is chosen by computerType, so the same resourceId can filter by
        // different fields.
        val updateParams = mapOf(computerType.apiParamKey to resourceId).plus(params)
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = RequestMethod.GET,
            apiIdentifier = "/api/1.4/inventory/computers",
            params = updateParams,
            headers = headers,
            apiModel = InventoryComputerLegacyAPIModel(),
            responseParser = apiResponseParser,
        )
    }

    suspend fun scanInventoryDevice(
        deviceIDs: List<String>,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        // Produces {"resourceids":[...]} with each ID added as a JSON string in list order; an
        // empty deviceIDs yields an empty array, and the request is still sent.
        val body = buildJsonObject {
            putJsonArray("resourceids") {
                deviceIDs.forEach {
                    add(it)
                }
            }
        }
        // Utilities.json turns the JsonObject into the body string; there is no response model, so
        // the listener gets the raw outcome.
        APIServiceModelHandler.sendAPIRequestWithNoModel(
            method = RequestMethod.POST,
            apiIdentifier = "/api/1.4/inventory/computers/scan",
            params = params,
            headers = headers,
            apiResponseListener = apiResponseListener,
            body = Utilities.json.encodeToString(body)
        )
    }

    /**
     * The dcapi counterpart of scanInventoryDevice: method, endpoint and default headers all come
     * from scanActionDCApiModel instead of being fixed here.
     */
    suspend fun scanInventoryDeviceDCAPI(
        deviceIDs: List<String>,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        val api = InventoryAPIModels.scanActionDCApiModel()
        // A null header map on the model counts as empty; the caller's headers are added last, so
        // on a duplicate key the caller's value overrides the model's default.
        val updatedHeaders = (api.headers ?: emptyMap()).plus(headers)

        val body = buildJsonObject {
            // The array key differs from the "resourceids" used by the legacy scan, so the two
            // body builders cannot be merged without keeping each key.
            putJsonArray("resourceIDsArray") {
                deviceIDs.forEach {
                    add(it)
                }
            }
        }

        // The HTTP method comes from api.httpMethod, so changing the model's method changes this
        // request without any edit here.
        APIServiceModelHandler.sendAPIRequestWithNoModel(
            method = api.httpMethod,
            apiIdentifier = "/dcapi/${api.endpoint}",
            params = params,
            headers = updatedHeaders,
            apiResponseListener = apiResponseListener,
            body = Utilities.json.encodeToString(body)
        )
    }

    /**
     * No device list is sent, unlike the two scan calls above; only params and headers go along
     * with the POST.
     */
    suspend fun scanAllInventoryDevices(
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        // An empty string is passed as the body, since sendAPIRequestWithNoModel takes a body
        // argument here even when there is nothing to send.
        APIServiceModelHandler.sendAPIRequestWithNoModel(
            method = RequestMethod.POST,
            apiIdentifier = "/api/1.4/inventory/computers/scanall",
            params = params,
            headers = headers,
            apiResponseListener = apiResponseListener,
            body = ""
        )
    }

    /**
     * Reads into InventoryScanComputersModel through the parser; it is a separate call from the
     * scan actions and is not triggered by them.
     */
    suspend fun getInventoryScanComputers(
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<InventoryScanComputersModel>
    ) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = RequestMethod.GET,
            apiIdentifier = "/api/1.4/inventory/scancomputers",
            params = params,
            headers = headers,
            apiModel = InventoryScanComputersModel(),
            responseParser = apiResponseParser
        )
    }

    /**
     * Fetches filter parameters from the legacy API; params and headers pass through unchanged.
     */
    suspend fun getInvFilterParamsLegacyApi(
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<InventoryFilterParamsLegacyAPIModel>
    ) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = RequestMethod.GET,
            apiIdentifier = "/api/1.4/inventory/filterparams",
            params = params,
            headers = headers,
            apiModel = InventoryFilterParamsLegacyAPIModel(),
            responseParser = apiResponseParser
        )
    }

    suspend fun getComputerSoftwareLegacyApi(
        resourceId: String,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        apiResponseParser: APIResponseParser<ComputerSoftwareLegacyAPIModel>
    ) {
        // As in getLicense, the fixed key is on the right of plus, so resourceId always overrides
        // a "resid" the caller passed in params.
        val updateParams = params.plus(mapOf("resid" to resourceId))
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            method = RequestMethod.GET,
            apiIdentifier = "/api/1.4/inventory/installedsoftware",
            params = updateParams,
            headers = headers,
            apiModel = ComputerSoftwareLegacyAPIModel(),
            responseParser = apiResponseParser
        )
    }
}
