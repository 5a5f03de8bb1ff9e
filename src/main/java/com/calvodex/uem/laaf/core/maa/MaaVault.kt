/*
 * Persists the current app-account instance as two strings and rebuilds it on every read. An empty
 * stored id means no instance.
 */
package com.calvodex.uem.laaf.core.maa

import com.calvodex.uem.laaf.core.storage.Persistence

/**
 * The instance a user of several app accounts works on, chosen after sign-in and from the More
 * list.
 */
object MaaVault {

    private const val INSTANCE_ID = "MAA_INSTANCE_ID"
    private const val INSTANCE_NAME = "MAA_INSTANCE_NAME"

    /**
     * Setting null stores empty strings, so the next read returns null. The name is read only when
     * the id is not empty.
     */
    var currInstance: MaaInstance?
        get() = Persistence.get(INSTANCE_ID, "", false).ifEmpty { null }
            ?.let { MaaInstance(it, Persistence.get(INSTANCE_NAME, "", false)) }
        set(value) {
            Persistence.put(INSTANCE_ID, value?.APPACCOUNT_ID.orEmpty(), false)
            Persistence.put(INSTANCE_NAME, value?.APPACCOUNT_NAME.orEmpty(), false)
        }
}
