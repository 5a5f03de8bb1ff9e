package com.calvodex.uem.module.rap.helper.sysMngr

/**
 * One command the console suggests while typing, with its description.
 */
data class CMDSuggestion(val cmd: String, val desc: String)
