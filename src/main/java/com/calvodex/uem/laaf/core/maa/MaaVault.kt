package com.calvodex.uem.laaf.core.maa

/**
 * The instance a user of several app accounts works on.
 */
object MaaVault {
    var currInstance: MaaInstance? = null
}
