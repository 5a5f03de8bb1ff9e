/*
 * Lambda yielding the fragment's arguments, throwing IllegalStateException when invoked if none
 * were set.
 */
package com.calvodex.uem.toolscore.sysmngr

import android.os.Bundle
import androidx.fragment.app.Fragment

private fun Fragment.navArgumentsProducer(): () -> Bundle = {
    arguments
        ?: throw IllegalStateException("Fragment $this has null arguments")
}
