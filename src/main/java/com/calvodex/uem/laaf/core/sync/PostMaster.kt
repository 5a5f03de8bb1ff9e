/*
 * Answers the framework's AppData with the signed-in server's build. It reads DataVault each time
 * it is asked, so it follows later sign-ins without being initialised again.
 */
package com.calvodex.uem.laaf.core.sync

import android.content.Context

import com.calvodex.uem.framework.network.authentication.AppData
import com.calvodex.uem.laaf.core.vault.DataVault

/**
 * Hands the framework what it needs to know about the signed-in server, from the vault.
 */
class PostMaster private constructor(private val context: Context) : AppData {

    /**
     * Empty when no server build is stored.
     */
    override val serverBuildNumber: String
        get() = DataVault.serverBuild.orEmpty()

    companion object {
        lateinit var instance: PostMaster
            private set

        fun initialize(context: Context) {
            instance = PostMaster(context.applicationContext)
        }
    }
}
