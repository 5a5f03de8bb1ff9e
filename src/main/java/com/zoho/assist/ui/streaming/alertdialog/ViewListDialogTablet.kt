/*
 * A tablet dialog lets the user pick a streaming view quality from a list and switch the remote
 * cursor on or off. Both controls are backed by the activity-scoped StreamScreenViewModel.
 * onViewCreated builds the list adapter, attaches the switch listener and then observes quality
 * and cursor LiveData, so the list and switch redraw from the view model's state. A chosen quality
 * is saved as a preference and then sent to the view model. onStart sizes the window to three
 * quarters of the device width.
 */
package com.zoho.assist.ui.streaming.alertdialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.assist.extensions.saveToPreference
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.quality.Quality
import com.zoho.assist.ui.streaming.streaming.options.view.ViewRecyclerAdapter
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

class ViewListDialogTablet : DialogFragment() {

    companion object {
        fun newInstance() = ViewListDialogTablet()
    }

    val viewModelClass = StreamScreenViewModel::class.java
    var shouldMatchParentHeight: Boolean = false
    /**
     * Lazy caches the first lookup, so if it is first read while no activity is attached it stays
     * null for the fragment's life.
     */
    val viewModel: StreamScreenViewModel? by lazy {
        activity?.let { ViewModelProviders.of(it).get(viewModelClass) }
    }
    var adapter: ViewRecyclerAdapter? = null

    private fun generateAdapterList(): ArrayList<Quality> {
        val qualityList = arrayListOf<Quality>()
        qualityList.add(Quality.PERCENT_100)
        qualityList.add(Quality.PERCENT_75)
        qualityList.add(Quality.PERCENT_50)
        qualityList.add(Quality.PERCENT_25)

        // Automatic quality is offered only for Windows agents
        if (viewModel?.getAgentParticipantDetails()?.os == ParticipantDetails.ParticipantOS.WINDOWS) {
            qualityList.add(Quality.AUTOMATIC)
        }
        return qualityList
    }

    private fun setUpObserver() {
        // Any quality change redraws every row rather than one item.
        viewModel?.getQualityLiveData()?.observe(this) {
            adapter?.notifyDataSetChanged()
        }

        viewModel?.getRemoteCursorToggle()?.observe(this) {
            // A null toggle value shows the switch as off.
            requireView().findViewById<SwitchCompat>(R.id.show_hide_remote_cursor_toggle).isChecked =
                it ?: false
        }
    }

    private fun setupAdapter() {
        val qualityList = generateAdapterList()
        adapter = ViewRecyclerAdapter(qualityList, activity!!.application)
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter

        // Inside StreamActivity the view model applies the quality. Anywhere else the shared
        // Quality.currentQuality is set and posted, which reaches the observer above and refreshes
        // the list.
        adapter?.setItemSelectedCallback {
            context.saveToPreference("preferred_view_quality", it.stringValue)
            if (activity is StreamActivity) {
                viewModel?.setCurrentQuality(it)
            } else {
                Quality.currentQuality = it
                viewModel?.getQualityLiveData()?.postValue(Quality.currentQuality)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(STYLE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val resolution = context?.getDeviceResolution()
        // A 1600-pixel-wide device gets a 1200-pixel dialog. With no resolution available, the
        // width falls back to 1200 * 3 / 4 = 900.
        val width = ((resolution?.x ?: 1200) * 3) / 4
        dialog?.window?.setLayout(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_view_list_dialog, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter and switch listener are set before the observers. Because of that, an
        // observed cursor value that flips the switch also calls showRemoteCursor with that value.
        setupAdapter()
        setupClickListeners()
        setUpObserver()
        // A null or unknown agent OS counts as visible here, as long as the host is
        // StreamActivity.
        val isVisible =
            activity is StreamActivity && viewModel?.getAgentParticipantDetails()?.os != ParticipantDetails.ParticipantOS.ANDROID && viewModel?.getAgentParticipantDetails()?.os != ParticipantDetails.ParticipantOS.IPAD
        requireView().findViewById<ConstraintLayout>(R.id.remote_cursor_toggle_layout).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setupClickListeners() {
        requireView().findViewById<SwitchCompat>(R.id.show_hide_remote_cursor_toggle)
            .setOnCheckedChangeListener { _, isChecked ->
                viewModel?.showRemoteCursor(isChecked)

            }
    }
}
