/*
 * Holds the one registered AppData; getAppData is null until setAppData runs, and a later call
 * replaces it.
 */
package com.calvodex.uem.framework.network.authentication

/**
 * What the framework needs to know about the signed-in server. The sign-in module's PostMaster
 * implements it and registers itself at start.
 */
interface AppData {
    val serverBuildNumber: String
}

object AppDataRetriever {
    private var appData: AppData? = null

    fun setAppData(data: AppData) {
        appData = data
    }

    fun getAppData(): AppData? = appData
}
