/*
 * Wraps a Kotlin function as an Observer whose equality and hash follow the wrapped function, so
 * two adapters around one lambda compare equal.
 */
package com.calvodex.uem.toolscore.sysmngr

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    // Adapters wrapping the same function are equal
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Hashes the delegate so equal adapters share a hash code, matching equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
