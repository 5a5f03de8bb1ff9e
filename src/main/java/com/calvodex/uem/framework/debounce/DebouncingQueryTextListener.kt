/*
 * Wraps SearchView's query callbacks so the caller sees only settled text. Each change cancels the
 * pending job and starts a new delayed one on the lifecycle's coroutine scope, while a submit is
 * delivered at once. Jobs are cancelled with the lifecycle, so no delayed callback runs after it
 * is destroyed.
 */
package com.calvodex.uem.framework.debounce

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A search box listener that hands on the query only once the user has stopped typing for
 * [debouncePeriod] milliseconds (or submits it), so a list is not fetched for every key.
 */
class DebouncingQueryTextListener(
    lifecycle: Lifecycle,
    private val debouncePeriod: Long = 500,
    private val onDebouncingQueryTextChange: (String?) -> Unit
) : SearchView.OnQueryTextListener {
    private val coroutineScope = lifecycle.coroutineScope
    private var searchJob: Job? = null

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Cancelling first stops a pending delayed call from delivering the text again after the
        // submit.
        searchJob?.cancel()
        onDebouncingQueryTextChange(query)
        // Returning false lets SearchView also run its default submit handling.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        searchJob?.cancel()
        searchJob = coroutineScope.launch {
            // With the default of 500 ms, typing a, ab and abc within that time delivers only abc.
            delay(debouncePeriod)
            onDebouncingQueryTextChange(newText)
        }
        return false
    }
}
