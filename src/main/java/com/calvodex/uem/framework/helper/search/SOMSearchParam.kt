/*
 * Lists the computers-list columns offered for search. columnName is the server column sent with
 * the query, and displayTitle is the label shown.
 */
package com.calvodex.uem.framework.helper.search

import com.calvodex.uem.framework.UEMMobileFWResHub
import com.calvodex.uem.framework.filters.SearchParam
import dev.icerock.moko.resources.StringResource

/**
 * The columns of the computers list that the search looks in.
 */
enum class SOMSearchParam(override val displayTitle: StringResource, override val columnName: String) : SearchParam {
    RESOURCE_NAME(UEMMobileFWResHub.strings.mobilefw_common_device_name, "resource_name"),
    /**
     * User search looks in the logged-on users column.
     */
    USER_NAME(UEMMobileFWResHub.strings.mobilefw_common_user_name, "agent_logged_on_users"),
    IP_ADDRESS(UEMMobileFWResHub.strings.som_search_ip_address, "ip_address")
}
