/*
 * Shows one automated patch deployment task as a key-value list. The task's id and name come from
 * the fragment arguments. The name goes to the tablet toolbar at once. The id selects the details
 * endpoint, which is fetched in the view's lifecycle scope. A success fills the adapter with the
 * task's fields. A failure hides the progress bar and shows the fetch-details error.
 */
package com.calvodex.uem.patchcore.apd.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels
import com.calvodex.uem.module.pmp.apimodel.PMPAPIModels
import com.calvodex.uem.patchcore.PatchCoreBuilder
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.patchcore.apd.data.APDTask
import com.calvodex.uem.patchcore.util.PatchCoreErrorViewsTemplate
import com.calvodex.uem.uisdk.databinding.FragmentListBinding
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem
import kotlinx.coroutines.launch

/**
 * One automated patch deployment task (arguments taskId, taskName, taskStatus).
 */
class APDDetailFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView. The binding getter throws outside that
     * span.
     */
    private var _binding: FragmentListBinding? = null
    private val binding get() = _binding!!

    /**
     * Inflates without attaching; the fragment framework adds the returned root to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing taskId becomes the empty string and is still used to build the request.
        val taskId = requireArguments().getString("taskId").orEmpty()
        // The toolbar text is set only when a tablet activity config exists. On other layouts the
        // call is skipped.
        PatchCoreBuilder.tabletActivityConfig?.setDetailToolBarText(null, requireArguments().getString("taskName"))
        val adapter = KeyValueListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // The screen loads once and has no refresh listener, so pull-to-refresh is turned off.
        binding.swipeRefresh.isEnabled = false
        // The progress bar stays visible until onSuccess or onFailure hides it.
        binding.progressBar.isVisible = true
        val api = PMPAPIModels.DCAPIModel.fetchADPDetailsAPIModel(taskId)
        // Tied to the view's lifecycle, so the coroutine is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            APIServiceModelHandler.fetchDataFromServer(
                api.httpMethod,
                CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(ServerDataHandler.getServerUrl()) + api.endpoint,
                null, api.headers, APDTask(), object : APIResponseParser<APDTask> {
                    // The rows follow a fixed order: the task name as a heading, then platform,
                    // status, target, patch types, policy, both times and creator. Times go
                    // through convertStringToTimeStamp.
                    override fun onSuccess(response: APDTask) {
                        binding.progressBar.isVisible = false
                        adapter.setKeyValueList(with(response) {
                            listOf(
                                KeyValueListItem(title = taskName),
                                KeyValueListItem(getString(R.string.dc_mobileapp_platform), platform),
                                KeyValueListItem(getString(R.string.pmpcore_apd_status), status),
                                KeyValueListItem(getString(R.string.pmpcore_apd_target), target),
                                KeyValueListItem(getString(R.string.pmpcore_apd_patch_types), patchTypes),
                                KeyValueListItem(getString(R.string.pmpcore_deploy_patch_deployment_policy), deploymentPolicy),
                                KeyValueListItem(getString(R.string.pmpcore_apd_last_executed), Utilities.convertStringToTimeStamp(lastExecutedTime)),
                                KeyValueListItem(getString(R.string.pmpcore_apd_next_execution), Utilities.convertStringToTimeStamp(nextExecutionTime)),
                                KeyValueListItem(getString(R.string.pmpcore_apd_created_by), createdBy)
                            )
                        })
                    }

                    // The list stays empty and the error container with the fetch-details message
                    // takes its place.
                    override fun onFailure(errorModel: ErrorModel) {
                        binding.progressBar.isVisible = false
                        binding.errorContainer.isVisible = true
                        binding.errorText.setText(PatchCoreErrorViewsTemplate.ERROR_FETCH_DETAILS.errorContent)
                    }
                }
            )
        }
    }

    /**
     * Drops the binding so the fragment holds no views after they are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
