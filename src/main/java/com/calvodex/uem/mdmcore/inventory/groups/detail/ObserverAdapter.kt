package com.calvodex.uem.mdmcore.inventory.groups.detail

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

/** Adapts a Kotlin lambda to the [Observer] interface; adapters are equal when they wrap the same function */
private class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality follows the wrapped function, so removeObserver with a new adapter around the same
     * lambda still matches the registered one.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Kept consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
