/*
 * Holds the search state of the screen shown (its config, the filters with their choices, the
 * chosen column, the recent searches) and turns user actions into SearchListener calls.
 * setListener should come before setup, which reports preset filters at once, and sharedPrefName
 * before setup for stored recents to be read. Typed text is sent 500ms after the last change
 * through a main-thread handler; the search key, a recent row or a column change send at once.
 * sendQuery drops a repeat of lastSent and shows the progress until onLoadComplete, and
 * resetSearch restores the state silently.
 */
package com.calvodex.uem.uisdk.components.search.xml

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.components.search.utils.SearchConfig
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.launch

/**
 * The search bar of the root toolbar: a query field, an optional choice of the column searched,
 * filter chips and the recent searches. Every change goes to the SearchListener; the screen
 * shown decides what it means. setup() configures it for that screen.
 */
class UnifiedSearch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Implemented by UEMBaseActivity. fetchDynamicOptions is awaited in the lifecycle scope given
     * to setup; null, a failure or an empty list opens no popup.
     */
    interface SearchListener {
        fun onSearchQueryChanged(key: Pair<String, String>?, query: String)
        fun onFiltersChanged(filters: List<SearchFilter>)
        fun onSearchClosed()
        fun onRecentSearchListChanged(recentSearchList: List<String>)
        suspend fun fetchDynamicOptions(filterKey: String): Result<List<Pair<String, String>>>?
    }

    /**
     * When set, recent searches are also kept in the shared preferences of this name and read
     * from there when the screen's configuration brings none.
     */
    var sharedPrefName: String? = null

    /**
     * Null until setListener; until then every event is dropped.
     */
    private var listener: SearchListener? = null
    /**
     * Set by setup; while it is null, filters without options of their own cannot fetch any.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    private var config = SearchConfig()
    /**
     * The config's filters with the user's choices; each change swaps in a new list, so a list
     * already handed to the listener is never altered.
     */
    private var filters = listOf<SearchFilter>()
    private var selectedKey: Pair<String, String>? = null
    private var recentSearches = listOf<String>()
    /**
     * True only while resetSearch empties the field, so the text watcher, which runs inside
     * setText, schedules no query.
     */
    private var suppressQueryEvents = false
    /** The column and query last sent, so that the same search is not sent twice. */
    private var lastSent: Pair<Pair<String, String>?, String>? = null

    private val queryField: EditText
    private val keyView: TextView
    private val progress: View
    private val filterChips: ChipGroup
    private val recentContainer: View
    private val recentList: LinearLayout

    private val queryHandler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks can find and cancel the pending send.
     */
    private val dispatchQuery = Runnable { sendQuery() }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.unified_search, this, true)
        queryField = findViewById(R.id.searchQuery)
        keyView = findViewById(R.id.searchKey)
        progress = findViewById(R.id.searchProgress)
        filterChips = findViewById(R.id.searchFilterChips)
        recentContainer = findViewById(R.id.recentSearchesContainer)
        recentList = findViewById(R.id.recentSearchesList)

        // Only reports the close; the receiver decides whether to reset or hide the bar.
        findViewById<View>(R.id.searchClose).setOnClickListener { listener?.onSearchClosed() }
        // This goes through the text watcher like typing, so an emptied query is sent after the
        // delay, e.g. after "abc" was sent, "" follows 500ms later.
        findViewById<View>(R.id.searchClear).setOnClickListener { queryField.setText("") }
        keyView.setOnClickListener { showKeyChoice() }
        queryField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Runs before the suppress check, so the recent list follows even silent text
                // changes; emptying the focused field brings it back.
                renderRecentSearches()
                if (suppressQueryEvents) return
                // Typing restarts the wait, so a query is sent 500ms after the last key.
                queryHandler.removeCallbacks(dispatchQuery)
                queryHandler.postDelayed(dispatchQuery, QUERY_DELAY_MS)
            }
        })
        // Only the search key is handled; false hands other actions back to the system. The
        // pending send is cancelled and the query sent now, and sendQuery drops it if the wait
        // already sent it. This is the only path that stores a recent search.
        queryField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            queryHandler.removeCallbacks(dispatchQuery)
            sendQuery()
            addRecentSearch(queryField.text.toString().trim())
            hideKeyboard()
            true
        }
        queryField.setOnFocusChangeListener { _, _ -> renderRecentSearches() }
    }

    fun setListener(searchListener: SearchListener) {
        listener = searchListener
    }

    /**
     * Shows the filters, column choice and recent searches of config. The preset options of the
     * filters become the current selection and, if there are any, go to the listener.
     */
    fun setup(searchConfig: SearchConfig, owner: LifecycleOwner) {
        // config is set first, since defaultKey reads it. Stored recents from the config win; only
        // when the config brings none are the shared preferences read.
        config = searchConfig
        lifecycleOwner = owner
        filters = searchConfig.filterList
        selectedKey = defaultKey()
        // Cleared so that the first query after a new setup is always sent.
        lastSent = null
        recentSearches = searchConfig.getStoredQueryList.ifEmpty { readStoredSearches() }
        queryField.hint = searchConfig.hint ?: context.getString(R.string.ui_sdk_search_hint)
        renderKey()
        renderFilters()
        renderRecentSearches()
        // Only filters with a preset option are reported, and nothing at all when none has one.
        filters.filter { it.selectedOption != null }.takeIf { it.isNotEmpty() }?.let { listener?.onFiltersChanged(it) }
    }

    fun focusAttentionToSearch() {
        queryField.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(queryField, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Clears the query, goes back to the preset filters and the default column, without sending
     * any event.
     */
    fun resetSearch() {
        // Cancelled first, or a send queued before the reset would still fire afterwards.
        queryHandler.removeCallbacks(dispatchQuery)
        suppressQueryEvents = true
        queryField.setText("")
        suppressQueryEvents = false
        lastSent = null
        filters = config.filterList
        selectedKey = defaultKey()
        progress.visibility = View.GONE
        queryField.clearFocus()
        hideKeyboard()
        renderKey()
        renderFilters()
        renderRecentSearches()
    }

    /** The screen has loaded the results of the last query. */
    fun onLoadComplete() {
        progress.visibility = View.GONE
    }

    /**
     * The preset column, else the first one on offer; e.g. options ("Name","name") and
     * ("Serial","serial") with none preset give ("Name","name").
     */
    private fun defaultKey(): Pair<String, String>? =
        config.searchOptions?.let { it.selectedOption ?: it.filterOptions.firstOrNull() }

    private fun sendQuery() {
        // Pairs compare by value, so "abc" and "abc " trim to the same search and the second is
        // dropped; the progress shows only for a search actually sent.
        val search = selectedKey to queryField.text.toString().trim()
        if (search == lastSent) return
        lastSent = search
        progress.visibility = View.VISIBLE
        listener?.onSearchQueryChanged(search.first, search.second)
    }

    private fun renderKey() {
        // Hidden when there are no options to choose from, even when a preset column is selected.
        keyView.visibility = if (config.searchOptions?.filterOptions.isNullOrEmpty()) View.GONE else View.VISIBLE
        keyView.text = selectedKey?.first
    }

    private fun showKeyChoice() {
        val options = config.searchOptions?.filterOptions ?: return
        showOptions(keyView, options) { option ->
            selectedKey = option
            renderKey()
            // A blank query is not re-sent; the new column applies to the next query.
            if (queryField.text.isNotBlank()) sendQuery()
        }
    }

    private fun renderFilters() {
        // Rebuilt in full on every change. Chips hold indexes into filters, which stay valid
        // because updates replace one element and keep the size.
        filterChips.removeAllViews()
        filterChips.visibility = if (filters.isEmpty()) View.GONE else View.VISIBLE
        filters.forEachIndexed { index, filter ->
            val chip = Chip(context).apply {
                // E.g. the title Status with ("Active","1") chosen reads "Status: Active".
                text = filter.selectedOption?.let { "${filter.filterTitle}: ${it.first}" } ?: filter.filterTitle
                isCheckable = false
                isCloseIconVisible = filter.selectedOption != null
                setOnCloseIconClickListener { updateFilter(index, null) }
                setOnClickListener { openFilter(this, index) }
            }
            filterChips.addView(chip)
        }
    }

    /**
     * A filter with options of its own lists them; one without asks the listener for them.
     */
    private fun openFilter(anchor: View, index: Int) {
        val filter = filters[index]
        if (filter.filterOptions.isNotEmpty()) {
            showOptions(anchor, filter.filterOptions) { updateFilter(index, it) }
            return
        }
        // Without setup there is no scope, and nothing happens. Before the popup, the chip must
        // still be attached and in filterChips, because a render while waiting replaces all chips.
        lifecycleOwner?.lifecycleScope?.launch {
            val options = listener?.fetchDynamicOptions(filter.queryParamKey)?.getOrNull()
            if (!options.isNullOrEmpty() && isAttachedToWindow && anchor.parent === filterChips) {
                showOptions(anchor, options) { updateFilter(index, it) }
            }
        }
    }

    private fun updateFilter(index: Int, option: Pair<String, String>?) {
        // The listener gets only filters with a choice, so clearing the last one reports an empty
        // list.
        filters = filters.toMutableList().also { it[index] = it[index].copy(selectedOption = option) }
        renderFilters()
        listener?.onFiltersChanged(filters.filter { it.selectedOption != null })
    }

    private fun showOptions(anchor: View, options: List<Pair<String, String>>, onChosen: (Pair<String, String>) -> Unit) {
        PopupMenu(context, anchor).apply {
            // The item id and order are the option's position, so options[itemId] maps the click
            // back.
            options.forEachIndexed { i, option -> menu.add(0, i, i, option.first) }
            setOnMenuItemClickListener {
                onChosen(options[it.itemId])
                true
            }
            show()
        }
    }

    /**
     * The query goes to the front; an earlier copy of it is dropped and at most ten are kept.
     */
    private fun addRecentSearch(query: String) {
        // Stores nothing for an empty query or when the config hides recent searches.
        if (query.isEmpty() || !config.showRecentSearches) return
        // E.g. ["b","a"] plus "a" gives ["a","b"]; an eleventh distinct query pushes out the
        // oldest.
        recentSearches = (listOf(query) + recentSearches.filter { it != query }).take(MAX_RECENT_SEARCHES)
        // Saved as one newline-joined string; apply() writes in the background.
        sharedPrefName?.let {
            context.getSharedPreferences(it, Context.MODE_PRIVATE).edit()
                .putString(RECENT_SEARCHES_KEY, recentSearches.joinToString(RECENT_SEPARATOR)).apply()
        }
        listener?.onRecentSearchListChanged(recentSearches)
        renderRecentSearches()
    }

    private fun readStoredSearches(): List<String> {
        val name = sharedPrefName ?: return emptyList()
        // An empty stored string splits into one empty entry, which the filter drops.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
            .getString(RECENT_SEARCHES_KEY, null)?.split(RECENT_SEPARATOR)?.filter { it.isNotEmpty() }
            ?: emptyList()
    }

    /** Recent searches show while the empty query field has the focus. */
    private fun renderRecentSearches() {
        val show = config.showRecentSearches && recentSearches.isNotEmpty() &&
                queryField.hasFocus() && queryField.text.isEmpty()
        recentContainer.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) return
        recentList.removeAllViews()
        recentSearches.forEach { query ->
            val row = LayoutInflater.from(context).inflate(R.layout.common_list_header, recentList, false) as TextView
            row.text = query
            row.setOnClickListener {
                // setText makes the watcher schedule a send; that send is cancelled and the query
                // sent at once, so only one event goes out. The field is now non-empty, which
                // hides the list.
                queryField.setText(query)
                queryField.setSelection(query.length)
                queryHandler.removeCallbacks(dispatchQuery)
                sendQuery()
            }
            recentList.addView(row)
        }
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(queryField.windowToken, 0)
    }

    private companion object {
        const val QUERY_DELAY_MS = 500L
        const val MAX_RECENT_SEARCHES = 10
        const val RECENT_SEARCHES_KEY = "recent_searches"
        const val RECENT_SEPARATOR = "\n"
    }
}
