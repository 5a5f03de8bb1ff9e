/*
 * Carries a session's connection details; sessionId and serverUrl default to null.
 */
package com.calvodex.uem.toolscore.ui.tools.datamodel

data class SessionDetails(val connectionURI: String?, val sessionKeyOrToken: String?, val resourceId: String?, val sessionId: String? = null, val serverUrl: String? = null)
