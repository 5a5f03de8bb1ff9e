/*
 * Shows a paged, searchable list of apps for a clear-data action, lets the user pick apps and type
 * a reason, and returns both to the caller. Arguments seed the view model with a platform, groups
 * and devices. The view model's paging flow is collected into the adapter while the view exists.
 * Selecting an app in the adapter or editing the reason recomputes the apply button, which becomes
 * clickable only with at least one app selected and a non-blank reason. On apply, the app ids and
 * reason are posted as a fragment result, then the screen navigates up.
 */
package com.calvodex.uem.mdmcore.inventory.actions.clearappdata

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.uem.framework.debounce.DebouncingQueryTextListener
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.FragmentClearAppDataPageBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ClearAppDataPageFragment : Fragment() {

    companion object {
        const val RESULT_KEY = "clear_app_data_result"

        /**
         * Argument keys read by setupToolbar and initializeViewModel; groups and devices are read
         * as string array lists.
         */
        const val ARG_PLATFORM = "platform"
        const val ARG_GROUPS = "groups"
        const val ARG_DEVICES = "devices"
        const val ARG_TITLE = "title"

        // Result keys
        const val SELECTED_APPS_KEY = "selected_apps"
        const val REASON_KEY = "reason"
    }

    private var _binding: FragmentClearAppDataPageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * True only after a non-empty query has been sent, so collapsing the search view resets the
     * list only when a search is active.
     */
    private var isSearchTriggered = false

    private val viewModel: ClearAppDataAppsViewModel by viewModels()
    private var pagingAdapter: ClearAppDataAppsPagingAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentClearAppDataPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the bottom padding is replaced with the system-bar inset, so bottom content is not
        // drawn under the navigation bar; left, top and right keep their layout values.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                v.paddingLeft,
                v.paddingTop,
                v.paddingRight,
                systemBars.bottom
            )
            insets
        }

        // Order matters: the view model is initialized before the adapter that takes it, and the
        // adapter must exist before the load-state listener and paging collection, which use
        // pagingAdapter?. and would silently do nothing on null.
        setupToolbar()
        initializeViewModel()
        setupRecyclerView()
        setupLoadStateListener()
        setupMenu()
        setupApplyButton()
        collectPagingData()
    }

    private fun setupToolbar() {
        // A missing or empty title both fall back to the default clear-app-data string.
        val title = arguments?.getString(ARG_TITLE)?.ifEmpty {
            getString(com.calvodex.uem.module.mdm.R.string.mdm_clear_app_data)
        } ?: getString(com.calvodex.uem.module.mdm.R.string.mdm_clear_app_data)

        (activity as? AppCompatActivity)?.supportActionBar?.title = title
    }

    private fun initializeViewModel() {
        // A missing platform defaults to "2"; missing groups or devices become empty lists.
        val platform = arguments?.getString(ARG_PLATFORM) ?: "2"
        val groups = arguments?.getStringArrayList(ARG_GROUPS) ?: arrayListOf()
        val devices = arguments?.getStringArrayList(ARG_DEVICES) ?: arrayListOf()
        viewModel.initialize(platform, groups, devices)
    }

    private fun setupRecyclerView() {
        // The callback fires when the selection changes, keeping the button's count and state
        // current.
        pagingAdapter = ClearAppDataAppsPagingAdapter(viewModel) {
            updateButtonState()
        }

        binding.appsRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = pagingAdapter
        }
    }

    private fun setupLoadStateListener() {
        pagingAdapter?.addLoadStateListener { loadState ->
            val isLoading = loadState.refresh is LoadState.Loading
            val isError = loadState.refresh is LoadState.Error
            // Empty means the refresh finished with zero items, for example a search with no
            // matches; a refresh error shows the same empty state.
            val isEmpty = loadState.refresh is LoadState.NotLoading &&
                    pagingAdapter?.itemCount == 0

            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            binding.appsRecyclerView.visibility = if (isLoading || isError || isEmpty) View.GONE else View.VISIBLE

            if (isError || isEmpty) {
                showEmptyState()
            } else {
                hideEmptyState()
            }
        }
    }

    private fun collectPagingData() {
        // collectLatest drops a pending submit when a newer PagingData arrives, such as after a
        // new query, and the view lifecycle scope stops collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagingDataFlow.collectLatest { pagingData ->
                pagingAdapter?.submitData(pagingData)
            }
        }
    }

    private fun setupMenu() {
        val menuHost = requireActivity()
        // Tied to viewLifecycleOwner, so the provider is removed with the view; menu.clear() drops
        // any items already in the menu before this menu is inflated.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.clear()
                menuInflater.inflate(R.menu.clear_app_data_menu, menu)

                val searchManager = menu.findItem(R.id.search_btn)
                val searchView = searchManager.actionView as SearchView

                val editText =
                    searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
                editText.hint = getString(R.string.search)

                searchManager.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                        // Clears only if a query was sent, avoiding a needless reload when the
                        // user opens and closes search without typing.
                        if (isSearchTriggered) {
                            viewModel.clearSearch()
                            isSearchTriggered = false
                        }
                        return true
                    }

                    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                        return true
                    }
                })

                // Text arrives debounced; non-empty text becomes the query, empty text clears the
                // search, and null is ignored.
                searchView.setOnQueryTextListener(DebouncingQueryTextListener(lifecycle) { newText ->
                    newText?.let {
                        if (it.isNotEmpty()) {
                            isSearchTriggered = true
                            viewModel.setSearchQuery(it)
                        } else {
                            isSearchTriggered = false
                            viewModel.clearSearch()
                        }
                    }
                })
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returning false lets the activity or other providers handle item selection,
                // including the search item.
                return false
            }
        }, viewLifecycleOwner)
    }

    private fun setupApplyButton() {
        // Initially disable the apply button
        binding.applyButton.isClickable = false
        binding.applyButton.setTextColor(resources.getColor(com.calvodex.uem.uisdk.R.color.dark_grey, null))
        binding.applyButton.setBackgroundResource(com.calvodex.uem.uisdk.R.drawable.grey_bg_action_btn_indicator)

        // Add TextWatcher to reason input
        binding.reasonInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Clear error when user starts typing
                binding.reasonLayout.error = null
                // Typing can make the reason non-blank, so the button state is recomputed on every
                // edit.
                updateButtonState()
            }
        })

        binding.applyButton.setOnClickListener {
            // Clear any previous error
            binding.reasonLayout.error = null

            val selectedApps = viewModel.getSelectedAppIds()
            val reason = binding.reasonInput.text?.toString()?.trim()

            // With no apps selected the click does nothing; updateButtonState normally keeps the
            // button unclickable in that case.
            if (selectedApps.isEmpty()) return@setOnClickListener

            // Validate reason
            if (reason.isNullOrEmpty()) {
                // A blank or whitespace-only reason shows an inline error instead of posting a
                // result.
                binding.reasonLayout.error = getString(R.string.error_reason_required)
                return@setOnClickListener
            }

            val resultData = Bundle().apply {
                // Copied into an ArrayList because putStringArrayList requires that type.
                putStringArrayList(SELECTED_APPS_KEY, ArrayList(selectedApps))
                putString(REASON_KEY, reason)
            }

            // Posted on the activity's manager, where ClearAppDataActionHandler listens, before
            // navigateUp; the handler shows the outcome once the server answers.
            requireActivity().supportFragmentManager.setFragmentResult(RESULT_KEY, resultData)

            // Navigation happens after the result is posted, so the listener on the activity's
            // manager receives it.
            findNavController().navigateUp()
        }
    }

    private fun updateButtonState() {
        val count = viewModel.getSelectedCount()
        val reason = binding.reasonInput.text?.toString()?.trim()
        val hasReason = !reason.isNullOrEmpty()

        // Example: 3 apps and reason "test" give the count label in white on blue and a clickable
        // button; 3 apps with no reason keep the count label but grey and unclickable; 0 apps show
        // the plain label.
        if (count > 0 && hasReason) {
            binding.applyButton.text = getString(R.string.mdmcore_clear_data_with_count, count)
            binding.applyButton.isClickable = true
            binding.applyButton.setTextColor(resources.getColor(com.calvodex.uem.uisdk.R.color.white, null))
            binding.applyButton.setBackgroundResource(com.calvodex.uem.uisdk.R.drawable.blue_bg_action_btn_indicator)
        } else {
            binding.applyButton.text = if (count > 0) {
                getString(R.string.mdmcore_clear_data_with_count, count)
            } else {
                getString(R.string.mdmcore_clear_data)
            }
            binding.applyButton.isClickable = false
            binding.applyButton.setTextColor(resources.getColor(com.calvodex.uem.uisdk.R.color.dark_grey, null))
            binding.applyButton.setBackgroundResource(com.calvodex.uem.uisdk.R.drawable.grey_bg_action_btn_indicator)
        }
    }

    private fun showEmptyState() {
        // Also hides the list and spinner, so a call outside the load-state listener still leaves
        // only the empty layout visible.
        binding.progressBar.visibility = View.GONE
        binding.appsRecyclerView.visibility = View.GONE

        binding.emptyStateLayout.root.visibility = View.VISIBLE
        // Inside the shared empty layout, only the message block is shown and its own spinner
        // stays hidden.
        binding.emptyStateLayout.progressLayout.visibility = View.GONE
        binding.emptyStateLayout.clEmptyLayout.visibility = View.VISIBLE

        binding.emptyStateLayout.imgEmpty.setImageResource(com.calvodex.uem.uisdk.R.drawable.empty_devices)
        binding.emptyStateLayout.txtTopic.text = getString(R.string.mdmcore_apps_not_found)
    }

    private fun hideEmptyState() {
        binding.emptyStateLayout.root.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view tree; any later
        // binding access throws.
        _binding = null
    }
}
