package com.calvodex.uem.mdmcore.inventory.devices.details.recentactivities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.mdmcore.databinding.FragmentMobRecentActivitiesBinding
import com.calvodex.uem.mdmcore.util.MDMCoreErrorViewsTemplate
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.emptydataobserver.EmptyDataObserver
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate

/**
 * Represents [MobRecentActivitiesFragment] used to display
 * recent activities of a particular device (MDM)
 */
class MobRecentActivitiesFragment : Fragment() {

    private lateinit var binding: FragmentMobRecentActivitiesBinding
    lateinit var listAdapter: RecentActivitiesListAdapter
    private val deviceDetailArgs: MobRecentActivitiesFragmentArgs by navArgs()
    private val recentActivitiesViewModel: MobRecentActivitiesViewModel by viewModels()

    /**
     * This function is called initially to create the view
     * and everything related to View creation will be done in this function
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentMobRecentActivitiesBinding.inflate(inflater, container, false)

        listAdapter = RecentActivitiesListAdapter()
        binding.recentActivitiesRecyclerView.adapter = listAdapter

        // Connectivity is checked only here, once per view creation, so the empty view keeps this
        // template even if the network state changes later.
        setEmptyViewValue()
        val emptyDataObserver = EmptyDataObserver(
            binding.emptyView.emptyLayout,
            binding.recentActivitiesRecyclerView
        )
        // Registered before any list is delivered, so the first update already switches between
        // the empty layout and the list.
        listAdapter.registerAdapterDataObserver(emptyDataObserver)

        // Show the progress layout and hide the empty layout while loading
        recentActivitiesViewModel.progress.observe(viewLifecycleOwner) {
            binding.emptyView.progressLayout.isVisible = it
            binding.emptyView.clEmptyLayout.isVisible = !it
        }

        // Runs on every view creation, including when this screen is returned to from the back
        // stack.
        recentActivitiesViewModel.getRecentActivitiesOfDevice(
            deviceId = deviceDetailArgs.deviceId
        )

        recentActivitiesViewModel.recentActivitiesList.observe(viewLifecycleOwner) {
            listAdapter.recentActivitiesList = it
        }

        // Bound to the view lifecycle, so the callback is dropped with the view and does not pile
        // up across recreations.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }

        return binding.root
    }

    /**
     * Sets up the empty view shown by [EmptyDataObserver] when the list has no data.
     * By default [MDMCoreErrorViewsTemplate.EMPTY_RESPONSE_ACTIVITIES] currently mapped as empty view.
     * Based upon network availability [CommonErrorTemplate.NO_NETWORK] will be set.
     */
    private fun setEmptyViewValue() {
        var errorTemplate: GenericErrorTemplate = MDMCoreErrorViewsTemplate.EMPTY_RESPONSE_ACTIVITIES
        // Cleared first so only the no-network image gets the inset; setPadding takes raw pixels,
        // not dp.
        binding.emptyView.imgEmpty.setPadding(0, 0, 0, 0)

        if (!isDeviceConnectedToNetwork()) {
            errorTemplate = CommonErrorTemplate.NO_NETWORK
            binding.emptyView.imgEmpty.setPadding(60, 60, 60, 60)
        }

        binding.emptyView.imgEmpty.setImageResource(errorTemplate.image)
        binding.emptyView.txtTopic.text = getString(errorTemplate.errorContent)
    }

    override fun onStart() {
        super.onStart()
    }
}
