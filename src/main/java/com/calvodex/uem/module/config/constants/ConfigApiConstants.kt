/*
 * Collects the endpoint path fragments and the page, view and ember-view identifiers used by the
 * configuration module, and builds one Api descriptor per configuration action. Each action
 * builder pairs a relative action path with a POST or DELETE method and a content-type/accept
 * header pair carrying versioned media types, returning a new Api on every call. Only
 * appendConfigIdWithConfigEndpoint produces a path with a leading slash and the /dcapi prefix; the
 * action paths carry neither.
 */
package com.calvodex.uem.module.config.constants

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.network.Api
import com.calvodex.uem.framework.network.networkutils.HeaderConstants

object ConfigApiConstants {

    /**
     * Base endpoints
     */
    const val CONFIG_ENDPOINT = "configuration"
    const val DCLITE_FILTERS_ENDPOINT = "dcLiteFilters"
    const val GETCOUNT_FOR_EMBERVIEWS_ENDPOINT = "getCount.do"
    /**
     * Unlike the other base endpoints this one already contains a slash, so it names a nested path
     * under dcGraphs.
     */
    const val CONFIG_SUMMARY_GRAPH = "dcGraphs/execution_status_summary"

    /**
     * Builds the absolute path for one configuration, e.g. configId "42" gives
     * "/dcapi/configuration/42"; the id is inserted as given with no encoding or blank check, so
     * "" yields "/dcapi/configuration/".
     */
    fun appendConfigIdWithConfigEndpoint(configId: String) : String {
        return "/dcapi/$CONFIG_ENDPOINT/$configId"
    }

    /**
     * Actions endpoints
     */
    const val SUSPEND_ACTION_ENDPOINT = "suspend"
    const val RESUME_ACTION_ENDPOINT = "resume"
    const val SAVE_AS_TEMPLATE_ACTION_ENDPOINT = "saveAsTemplate"
    /**
     * Action paths may span several segments: restore, delete and empty share the trash/ prefix,
     * while moveToTrash stays a single segment.
     */
    const val DRAFT_DEPLOY_ACTION_ENDPOINT = "draft/deploy"
    const val MOVE_TO_TRASH_ACTION_ENDPOINT = "moveToTrash"
    const val RESTORE_ACTION_ENDPOINT = "trash/restore"
    const val DELETE_ACTION_ENDPOINT = "trash/delete"
    const val EMPTY_TRASH_ACTION_ENDPOINT = "trash/empty"

    /**
     * Deploying a draft is a POST to draft/deploy that sends the deployDraftConfig media type and
     * accepts deployCollnDetails; the builders below follow the same shape, each with its own pair
     * of media types.
     */
    fun getDeployActionAPI(): Api {
        val headers = mapOf(
            HeaderConstants.primitiveHeaders.contentType to "application/deployDraftConfig.v1+json",
            HeaderConstants.primitiveHeaders.accept to "application/deployCollnDetails.v1+json"
        )
        return Api(
            path = DRAFT_DEPLOY_ACTION_ENDPOINT,
            httpMethod = Enums.RequestMethod.POST,
            headers = headers
        )
    }

    fun getSuspendActionAPI(): Api {
        val headers = mapOf(
            HeaderConstants.primitiveHeaders.contentType to "application/suspendCollection.v1+json",
            HeaderConstants.primitiveHeaders.accept to "application/suspendCollnDetails.v1+json"
        )
        return Api(
            path = SUSPEND_ACTION_ENDPOINT,
            httpMethod = Enums.RequestMethod.POST,
            headers = headers
        )
    }

    fun getResumeActionAPI(): Api {
        val headers = mapOf(
            HeaderConstants.primitiveHeaders.contentType to "application/resumeCollection.v1+json",
            HeaderConstants.primitiveHeaders.accept to "application/resumeCollnDetails.v1+json"
        )
        return Api(
            path = RESUME_ACTION_ENDPOINT,
            httpMethod = Enums.RequestMethod.POST,
            headers = headers
        )
    }

    fun getSaveAsTemplateActionAPI(): Api {
        val headers = mapOf(
            HeaderConstants.primitiveHeaders.contentType to "application/collectionDetails.v1+json",
            HeaderConstants.primitiveHeaders.accept to "application/collnTemplateDetails.v1+json"
        )
        return Api(
            path = SAVE_AS_TEMPLATE_ACTION_ENDPOINT,
            httpMethod = Enums.RequestMethod.POST,
            headers = headers
        )
    }

    fun getMoveToTrashActionAPI(): Api {
        val headers = mapOf(
            HeaderConstants.primitiveHeaders.contentType to "application/moveConfigToTrash.v1+json",
            HeaderConstants.primitiveHeaders.accept to "application/moveConfigToTrashStatus.v1+json"
        )
        return Api(
            path = MOVE_TO_TRASH_ACTION_ENDPOINT,
            httpMethod = Enums.RequestMethod.POST,
            headers = headers
        )
    }

    fun getRestoreActionAPI(): Api {
        val headers = mapOf(
            HeaderConstants.primitiveHeaders.contentType to "application/restoreTrashConfig.v1+json",
            HeaderConstants.primitiveHeaders.accept to "application/restoreTrashConfigStatus.v1+json"
        )
        return Api(
            path = RESTORE_ACTION_ENDPOINT,
            httpMethod = Enums.RequestMethod.POST,
            headers = headers
        )
    }

    /**
     * Delete and empty trash use DELETE instead of POST, yet still declare a request content type
     * alongside the accept type.
     */
    fun getDeleteActionAPI(): Api {
        val headers = mapOf(
            HeaderConstants.primitiveHeaders.contentType to "application/deleteConfigTrash.v1+json",
            HeaderConstants.primitiveHeaders.accept to "application/deletedConfigStatus.v1+json"
        )
        return Api(
            path = DELETE_ACTION_ENDPOINT,
            httpMethod = Enums.RequestMethod.DELETE,
            headers = headers
        )
    }

    fun getEmptyTrashActionAPI(): Api {
        val headers = mapOf(
            HeaderConstants.primitiveHeaders.contentType to "application/emptyTrash.v1+json",
            HeaderConstants.primitiveHeaders.accept to "application/emptyTrashStatus.v1+json"
        )
        return Api(
            path = EMPTY_TRASH_ACTION_ENDPOINT,
            httpMethod = Enums.RequestMethod.DELETE,
            headers = headers
        )
    }

    /**
     * Page and view identifiers are kept as strings rather than numbers, and CONFIG_LIST has
     * separate values here and in ViewID.
     */
    object PageID {
        const val CONFIG_LIST = "1000"
        const val CONFIG_DETAIL_EXEC_STATUS = "1004"
    }

    /**
     * The four status-detail entries use the same constant names as the matching entries in
     * EmberViews below.
     */
    object ViewID {
        const val CONFIG_LIST = "51"
        const val COMP_CONFIG_STATUS_DETAIL_EXEC_VIEW = "8212"
        const val USER_CONFIG_STATUS_DETAIL_EXEC_VIEW = "8211"
        const val COMP_COLL_STATUS_DETAIL_EXEC_VIEW = "8214"
        const val USER_COLL_STATUS_DETAIL_EXEC_VIEW = "8213"
    }

    /**
     * Every view file name ends in .ec; the four status-detail views are split by COMP/USER and
     * CONFIG/COLL in their names.
     */
    object EmberViews {
        const val VIEW_CONFIGURATION = "ConfigurationsView.ec"
        const val PATCH_VIEW_CONFIGURATIONS = "PatchViewForConfiguration.ec"
        const val CONFIG_VIEW_TRASH = "TrashView.ec"
        const val COMP_CONFIG_STATUS_DETAIL_EXEC_VIEW = "CompConfigStatusDetailView.ec"
        const val USER_CONFIG_STATUS_DETAIL_EXEC_VIEW = "UserConfigStatusDetailView.ec"
        const val COMP_COLL_STATUS_DETAIL_EXEC_VIEW = "CompCollectionStatusDetailView.ec"
        const val USER_COLL_STATUS_DETAIL_EXEC_VIEW = "UserCollectionStatusDetailView.ec"
    }
}
