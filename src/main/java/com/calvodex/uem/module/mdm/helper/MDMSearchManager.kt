/*
 * Builds the query parameters for a user-name search, sending the text unchanged as searchkey.
 */
package com.calvodex.uem.module.mdm.helper

object MDMSearchManager {

	fun createUserNameSearchParam(searchText: String): Map<String, String> {
		return mapOf(
			"searchfield" to "username",
			"searchkey" to searchText
		)
	}
}
