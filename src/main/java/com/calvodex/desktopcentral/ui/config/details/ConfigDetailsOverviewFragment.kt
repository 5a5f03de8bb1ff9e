/*
 * Shows one configuration's details as a key/value list, fed by ConfigDetailsViewModel.
 * onViewCreated reads the CONFIG_ID argument, gets the view model through its factory, starts the
 * fetch when the id is present, then observes progress to swap the spinner and the list. It also
 * observes the details pair, either filling the adapter or showing the error layout.
 * handleErrorView chooses a no-network or fetch-failure template from connectivity at the moment
 * it runs.
 */
package com.calvodex.desktopcentral.ui.config.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.databinding.FragmentDeviceDetailBinding
import com.calvodex.desktopcentral.helper.ui.AppErrorTemplates
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.module.config.datamodel.details.ConfigDetailsModel
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

class ConfigDetailsOverviewFragment : Fragment() {

    /**
     * Stays null until onCreateView inflates the layout.
     */
    private var _binding: FragmentDeviceDetailBinding? = null
    /**
     * Asserts the backing field is set, so reading it before onCreateView throws a
     * NullPointerException.
     */
    private val binding: FragmentDeviceDetailBinding
        get() {
            return _binding!!
        }

    private lateinit var configDetailsViewModel: ConfigDetailsViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentDeviceDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle and a missing key both yield null here.
        val configId = arguments?.getString("CONFIG_ID")

        // This screen uses only the details fetch and progress, so the view name is passed empty,
        // and a null id becomes an empty string.
        val factory = ConfigDetailsViewModelFactory(
            requireActivity().application, "", configId ?: ""
        )

        // The provider is scoped to this fragment, so the factory is used only when no instance
        // exists yet; a recreated view gets the same view model back.
        configDetailsViewModel =
            ViewModelProvider(this, factory)[ConfigDetailsViewModel::class.java]

        // The fetch runs on every onViewCreated with a usable id, including when the view is
        // rebuilt over a retained view model.
        if (!configId.isNullOrEmpty()) {
            configDetailsViewModel.fetchConfigDetails(configId)
        } else {
            // With no id nothing is fetched and progress is never posted, so the error layout
            // stays up.
            handleErrorView()
            LogMaster.debug("ConfigDetailsOverviewFragment", "Config Id is null or empty")
        }

        // Created before the observers so the configDetails observer can capture it.
        val keyValueAdapter = KeyValueListAdapter()
        binding.deviceDetailsList.adapter = keyValueAdapter

        // true hides the list and shows the spinner; false does the reverse. A retained view model
        // replays its last value to this new observer.
        configDetailsViewModel.progress.observe(viewLifecycleOwner) { isInProgress ->
            binding.emptyLayout.progressLayout.visibility =
                if (isInProgress) View.VISIBLE else View.GONE
            binding.deviceDetailsList.visibility = if (isInProgress) View.GONE else View.VISIBLE
        }

        // Only the first element of the pair decides the outcome: non-null details fill the list,
        // and a null first element shows the error layout whatever the error is.
        configDetailsViewModel.configDetails.observe(viewLifecycleOwner) { it ->
            val configDetailsData = it.first
            val errorModel = it.second
            if (configDetailsData != null) {
                val keyValueList = setUpConfigDetailsOverview(configDetailsData)
                keyValueAdapter.setKeyValueList(keyValueList)
                // Hides an error layout that an earlier failure may have left visible.
                binding.emptyLayout.clEmptyLayout.visibility = View.GONE
            } else {
                handleErrorView()
            }
        }
    }

    /**
     * Builds the rows in a fixed order, ending with the notification and retry flags; titles come
     * from context, so they are null if the fragment is detached. With retry enabled the list has
     * 13 rows, otherwise 12.
     */
    private fun setUpConfigDetailsOverview(configDetailData: ConfigDetailsModel): List<KeyValueListItem> {
        val deviceDetailsList = arrayListOf<KeyValueListItem>()
        deviceDetailsList.add(
            KeyValueListItem(
                context?.getString(R.string.dc_config_details_name_title),
                configDetailData.collectionName,
                null
            )
        )
        deviceDetailsList.add(
            KeyValueListItem(
                context?.getString(R.string.dc_config_details_desc_title),
                configDetailData.collectionDescription,
                null
            )
        )
        deviceDetailsList.add(
            KeyValueListItem(
                context?.getString(R.string.dc_config_category_title),
                configDetailData.getConfigCategoryDisplayValue(),
                null
            )
        )
        // Status and platform display values go through getLocalString, while the type row below
        // shows configType.value as it is.
        deviceDetailsList.add(
            KeyValueListItem(
                context?.getString(R.string.dc_config_currentStatus_title),
                context?.getLocalString(configDetailData.configStatus.displayValue),
                null
            )
        )
        deviceDetailsList.add(
            KeyValueListItem(
                context?.getString(R.string.dc_config_platform_title),
                context?.getLocalString(configDetailData.configPlatform.displayValue),
                null
            )
        )
        deviceDetailsList.add(
            KeyValueListItem(
                context?.getString(R.string.dc_config_details_type_title),
                configDetailData.configType.value,
                null
            )
        )
        deviceDetailsList.add(
            KeyValueListItem(
                context?.getString(R.string.dc_config_createdTime_title),
                configDetailData.createdTime,
                null
            )
        )
        deviceDetailsList.add(
            KeyValueListItem(
                context?.getString(R.string.dc_config_createdBy_title),
                configDetailData.createdUserName,
                null
            )
        )
        deviceDetailsList.add(
            KeyValueListItem(
                context?.getString(R.string.dc_config_modifiedTime_title),
                configDetailData.modifiedTime,
                null
            )
        )
        deviceDetailsList.add(
            KeyValueListItem(
                context?.getString(R.string.dc_config_modifiedBy_title),
                configDetailData.modifiedUserName,
                null
            )
        )
        // The flags are shown as literal Yes/No text, not string resources.
        val enableNotificationValue = if (configDetailData.isNotificationEnabled) "Yes" else "No"
        deviceDetailsList.add(
            KeyValueListItem(
                context?.getString(R.string.dc_config_enableNotification_title),
                enableNotificationValue,
                null
            )
        )
        val enableRetryValue = if (configDetailData.isRetryEnabled) "Yes" else "No"
        deviceDetailsList.add(
            KeyValueListItem(
                context?.getString(R.string.dc_config_enableRetry_title), enableRetryValue, null
            )
        )
        // The retry count row exists only when retries are on, e.g. totalRetryCount 3 adds a row
        // reading "3".
        if (configDetailData.isRetryEnabled) {
            deviceDetailsList.add(
                KeyValueListItem(
                    context?.getString(R.string.dc_config_totalRetryCount_title),
                    configDetailData.totalRetryCount.toString(),
                    null
                )
            )
        }

        return deviceDetailsList
    }

    /**
     * Forces the error state by hiding the list and spinner and showing the empty layout. It uses
     * the no-network template only if the device is offline when this runs, and otherwise the
     * generic fetch-details error.
     */
    private fun handleErrorView() {
        binding.deviceDetailsList.visibility = View.GONE
        binding.emptyLayout.progressLayout.visibility = View.GONE
        binding.emptyLayout.clEmptyLayout.visibility = View.VISIBLE
        // setPadding takes pixels, so this is 60px on each side regardless of screen density.
        binding.emptyLayout.imgEmpty.setPadding(60, 60, 60, 60)
        if (!isDeviceConnectedToNetwork()) {
            binding.emptyLayout.imgEmpty.setImageResource(CommonErrorTemplate.NO_NETWORK.image)
            binding.emptyLayout.txtTopic.text =
                getString(CommonErrorTemplate.NO_NETWORK.errorContent)
        } else {
            binding.emptyLayout.imgEmpty.setImageResource(AppErrorTemplates.ERROR_FETCH_DETAILS.image)
            binding.emptyLayout.txtTopic.text =
                getString(AppErrorTemplates.ERROR_FETCH_DETAILS.errorContent)
        }
    }
}
