package com.calvodex.desktopcentral

import kotlin.jvm.functions.Function0

/**
 * A singleton, no-argument function object whose invoke always returns false.
 */
object ECRootActivityOnCreateInlinedAppBarConfigurationDefault1 : Function0<Boolean> {
    override fun invoke(): Boolean {
        return false
    }
}
