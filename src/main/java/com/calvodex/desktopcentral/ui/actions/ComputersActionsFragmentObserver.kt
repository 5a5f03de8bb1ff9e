package com.calvodex.desktopcentral.ui.actions

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a function to [Observer]; two adapters are equal when they wrap the same function.
 */
internal class ComputersActionsFragmentObserver<T>(private val function: (T) -> Unit) :
    Observer<T>, FunctionAdapter {

    /**
     * Adapters wrapping the same function instance compare equal, and hashCode uses the same
     * function. This lets a re-added lambda match an observer already registered.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    /**
     * Forwards each value straight to the wrapped function.
     */
    override fun onChanged(t: T) {
        function.invoke(t)
    }
}
