/*
 * Wraps a posted value so that only the first getContentIfNotHandled call, from whichever
 * observer, gets it; the flag is never reset.
 */
package com.calvodex.uem.framework.livedata

/**
 * A value posted through LiveData that is to be acted on once (a result, a navigation), not
 * again when an observer comes back.
 */
class Event<out T>(private val content: T) {
    private var hasBeenHandled = false

    /**
     * The content the first time it is read, null after that.
     */
    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}
