/*
 * Lists the fields an MDM device search can target, each pairing a localized title with the column
 * key sent to the server.
 */
package com.calvodex.uem.module.mdm.helper

import com.calvodex.uem.framework.UEMMobileFWResHub
import com.calvodex.uem.framework.filters.SearchParam
import com.calvodex.uem.module.mdm.MDMFWResHub
import dev.icerock.moko.resources.StringResource

enum class MDMSearchParam(override val displayTitle: StringResource, override val columnName: String): SearchParam {
	SEARCH(
		UEMMobileFWResHub.strings.mobilefw_common_device_name,
		"search"
	),
	EMAIL(
		MDMFWResHub.strings.mdm_user_info_user_mail,
		"email"
	),
	SERIAL_NUMBER(
		MDMFWResHub.strings.mdm_search_serial_number,
		"serial_number"
	),
	IMEI(
		MDMFWResHub.strings.mdm_search_imei,
		"imei"
	),
	/**
	 * This column key matches the searchfield value that
	 * MDMSearchManager.createUserNameSearchParam builds.
	 */
	USER_NAME(
		UEMMobileFWResHub.strings.mobilefw_common_user_name,
		"username"
	),	// No I18N
}
