/*
 * Each suspend function here builds a full request URL and hands a single request to
 * MDMAPIServiceWrapper.sendAPIRequestToServer, passing the caller's ApiResponseListener along. The
 * object keeps no state. Results reach the caller only through the listener, since every function
 * returns Unit. The base comes from ServerDataHandler.getServerUrl(listener, true) and gets a
 * prefix from MdmApiModels. Three functions append a literal path, and four take their endpoint
 * from an Api model; only the two enrollment-template calls also take the HTTP method and extra
 * headers from that model.
 */
package com.calvodex.uem.module.mdm.repository

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.network.Api
import com.calvodex.uem.module.mdm.apimodels.MdmApiModels
import com.calvodex.uem.module.mdm.network.MDMAPIServiceWrapper
import com.calvodex.uem.module.mdm.network.MDMNetworkConstants

@Deprecated("")
object MDMTempRepository {

    @Deprecated("", level = DeprecationLevel.WARNING)
    suspend fun getProductMeta(
        params: Map<String, String?> = emptyMap(),
        headers: Map<String, String?> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        // The URL is the v1-prefixed server base followed by the literal path. The literal has no
        // leading slash, so any separator must come from the string appendApiV1WithUrl returns.
        val url = "${
            MdmApiModels.appendApiV1WithUrl(
                ServerDataHandler.getServerUrl(
                    apiResponseListener,
                    true
                )
            )
        }mdm/productmeta"
        // The method is fixed to GET, and params and headers are forwarded unchanged. Empty
        // defaults mean no query parameters or extra headers are sent.
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            Enums.RequestMethod.GET,
            url,
            params,
            headers,
            apiResponseListener
        )
    }

    @Deprecated("", level = DeprecationLevel.WARNING)
    suspend fun getUserMeta(
        params: Map<String, String?> = emptyMap(),
        headers: Map<String, String?> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        val url = "${
            MdmApiModels.appendApiV1WithUrl(
                ServerDataHandler.getServerUrl(
                    apiResponseListener,
                    true
                )
            )
        }mdm/usermeta"
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            Enums.RequestMethod.GET,
            url,
            params,
            headers,
            apiResponseListener
        )
    }

    /**
     * This is the only literal-path call that changes the caller's params before sending.
     */
    @Deprecated("", level = DeprecationLevel.WARNING)
    suspend fun getMSPCustomerInfo(
        params: Map<String, String?> = emptyMap(),
        headers: Map<String, String?> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        val url = "${
            MdmApiModels.appendApiV1WithUrl(
                ServerDataHandler.getServerUrl(
                    apiResponseListener,
                    true
                )
            )
        }mdm/customers"
        // The caller's params are merged with MDM_SERVICE_QUERY_PARAM_MAP through
        // Utilities.combineMap. Which value wins on a duplicate key is decided by that helper.
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            Enums.RequestMethod.GET,
            url,
            Utilities.combineMap(
                params,
                MDMNetworkConstants.MDM_SERVICE_QUERY_PARAM_MAP
            ),
            headers,
            apiResponseListener
        )
    }

    /**
     * Unlike the functions above, params and headers here are nullable mutable maps with no
     * defaults. A null is passed straight to the wrapper.
     */
    @Deprecated("", level = DeprecationLevel.WARNING)
    suspend fun sendRequestForList(
        params: MutableMap<String, String?>?,
        headers: MutableMap<String, String?>?,
        apiResponseListener: ApiResponseListener
    ) {
        // Only the model's endpoint is used. The request stays GET whatever httpMethod the model
        // carries.
        val api: Api = MdmApiModels.devicesListApiModel()
        val url = "${
            MdmApiModels.appendApiV1WithUrl(
                ServerDataHandler.getServerUrl(
                    apiResponseListener,
                    true
                )
            )
        }${api.endpoint}"
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            Enums.RequestMethod.GET,
            url,
            params,
            headers,
            apiResponseListener
        )
    }

    @Deprecated("", level = DeprecationLevel.WARNING)
    suspend fun sendRequestForMDMDetailView(
        deviceId: String?,
        params: MutableMap<String, String?>?,
        headers: MutableMap<String, String?>?,
        apiResponseListener: ApiResponseListener
    ) {
        // A null deviceId is handed to the model builder as is, so the endpoint it yields depends
        // on that builder.
        val api: Api = MdmApiModels.deviceDetailApiModel(deviceId)
        val url = "${
            MdmApiModels.appendApiV1WithUrl(
                ServerDataHandler.getServerUrl(
                    apiResponseListener,
                    true
                )
            )
        }${api.endpoint}"
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            Enums.RequestMethod.GET,
            url,
            params,
            headers,
            apiResponseListener
        )
    }

    @Deprecated(
        "Use the above method with APIResponseParser model as it is the new standard approach",
        level = DeprecationLevel.WARNING
    )
    /**
     * This uses appendApiWithUrl rather than the v1 variant, so the endpoint is joined to a
     * different prefix than the calls above.
     */
    suspend fun getEnrollmentTemplates(
        params: Map<String, String?> = emptyMap(),
        headers: Map<String, String?> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        val enrollmentTemplateListApiModel: Api = MdmApiModels.getEnrollmentTemplateListApiModel()
        val url = "${
            MdmApiModels.appendApiWithUrl(
                ServerDataHandler.getServerUrl(
                    apiResponseListener,
                    true
                )
            )
        }${enrollmentTemplateListApiModel.endpoint}"
        // The HTTP method comes from the model, and the caller's headers are merged with the
        // model's headers by combineNullableMap.
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            enrollmentTemplateListApiModel.httpMethod,
            url,
            params,
            Utilities.combineNullableMap(headers, enrollmentTemplateListApiModel.headers),
            apiResponseListener
        )
    }

    @Deprecated(
        "Use the above method with APIResponseParser model as it is the new standard approach",
        level = DeprecationLevel.WARNING
    )
    /**
     * templateID is non-null and is used only to build the details model's endpoint.
     */
    suspend fun getEnrollmentTemplateByID(
        templateID: String,
        params: Map<String, String?> = emptyMap(),
        headers: Map<String, String?> = emptyMap(),
        apiResponseListener: ApiResponseListener
    ) {
        val enrollmentTemplateDetailsApiModel: Api =
            MdmApiModels.getEnrollmentTemplateDetailsApiModel(templateID)
        val url = "${
            MdmApiModels.appendApiWithUrl(
                ServerDataHandler.getServerUrl(
                    apiResponseListener,
                    true
                )
            )
        }${enrollmentTemplateDetailsApiModel.endpoint}"
        // As with the template list, the method and the merged headers both come from the details
        // model.
        MDMAPIServiceWrapper.sendAPIRequestToServer(
            enrollmentTemplateDetailsApiModel.httpMethod,
            url,
            params,
            Utilities.combineNullableMap(headers, enrollmentTemplateDetailsApiModel.headers),
            apiResponseListener
        )
    }

}
