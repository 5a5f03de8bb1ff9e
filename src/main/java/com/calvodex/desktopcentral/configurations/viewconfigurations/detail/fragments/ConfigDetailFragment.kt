/*
 * Shows the details of one configuration as rows in an expandable list. onCreateView reads a
 * ConfigDetailModel from the fragment arguments, or from saved state when the arguments give none.
 * It builds the general rows, adds config-specific rows for qualifying single configurations, and
 * hands the list to a new adapter. The same configDetailViewList backs both the adapter and the
 * group click listener, so group positions index straight into it. Two network helpers add patch
 * rows or set a deployment policy name, then refresh the adapter, and onSaveInstanceState stores
 * the model under the key read on restore.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigurationCategoryConstants
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.adapter.ConfigDetailExpListViewAdapter
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common.PatchConfigModel

import org.json.JSONObject

class ConfigDetailFragment : Fragment() {

    private var detailListView: ExpandableListView? = null
    /**
     * Taken from the container in onCreateView. When that container is null no adapter is ever
     * built, and the network helpers are handed a null context.
     */
    private var containerViewContext: Context? = null
    private var detailListViewAdapter: ConfigDetailExpListViewAdapter? = null
    private var configDetailData: ConfigDetailModel? = null
    /**
     * Rows in display order. The group click listener indexes into this list by group position, so
     * it must stay the list the current adapter was built from.
     */
    private var configDetailViewList: ArrayList<ConfigDetailsExpListViewModel> = ArrayList()
    private var progressBar: ProgressBar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.config_detail_layout, container, false)
        detailListView = rootView.findViewById(R.id.config_detail_list)
        progressBar = rootView.findViewById(R.id.progressBar)
        containerViewContext = container?.context

        configDetailData = arguments?.getSerializable("CONFIG_DETAILS") as ConfigDetailModel
        // Arguments take precedence, and saved state is read only when they give no model. It uses
        // the same key that onSaveInstanceState writes.
        if (configDetailData==null && savedInstanceState != null)
            configDetailData = savedInstanceState.getSerializable("CONFIG_DETAILS") as ConfigDetailModel

        // Stays hidden until sendEmberReqForPatchDetails shows it for the duration of its request.
        progressBar?.visibility = View.GONE

        if (configDetailData != null)
        {
            configDetailViewList = setUpGeneralConfigDetailsList(configDetailData!!)
            // Only single configurations whose first category has its own details get extra
            // rows, taken from the first config-specific detail alone.
            if ( configDetailData!!.isSingleConfig )
            {
                if ( !configDetailData!!.collectionCategory.isNullOrEmpty() &&
                    ConfigurationCategoryConstants.getDetailedConfigList().contains(configDetailData!!.collectionCategory[0]))
                {
                    if (!configDetailData!!.configSpecificDetails.isNullOrEmpty())
                        configDetailViewList.addAll(configDetailData!!.configSpecificDetails[0].detailViewListItems)
                }
            }
            setUpDetailListViewAdapter(configDetailViewList)
        }

        // Returning true consumes the click. An always-expandable group is expanded with animation
        // and cannot be collapsed by tapping, while returning false lets the list toggle the other
        // groups as usual.
        detailListView?.setOnGroupClickListener { _, _, groupPosition, _ ->
            val isAlwaysExpandable = configDetailViewList[groupPosition].isAlwaysExpandableList
            if (isAlwaysExpandable)
                detailListView?.expandGroup(groupPosition, true)
            isAlwaysExpandable
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the existing adapter and list without rebuilding them.
        detailListViewAdapter?.notifyDataSetChanged()

    }

    private fun sendEmberReqForPatchDetails()
    {
        progressBar?.visibility= View.VISIBLE
        val requestMap = HashMap<String, String>()

        // A null model still sends the key, with an empty collection id.
        requestMap["collectionID"] = configDetailData?.collectionId ?: ""

        NetworkConnection.getInstance(containerViewContext).sendEmberRequest( object : API
        {
            override fun success(json: JSONObject) {
                progressBar?.visibility = View.GONE

                if ( configDetailData != null)
                {
                    // Patch rows are parsed against the current model and appended after the
                    // existing rows. The adapter is then recreated through
                    // setUpDetailListViewAdapter rather than just notified.
                    val patchConfigDetailsList =  PatchConfigModel.parseConfigDetailsJSON(resources, json, configDetailData!!)
                    configDetailViewList.addAll( patchConfigDetailsList.detailViewListItems)
                    setUpDetailListViewAdapter(configDetailViewList)
                }

            }

            // A failure only hides the progress bar and leaves the list as it was.
            override fun error(errorObject: ErrorObject) {
                progressBar?.visibility = View.GONE
            }

        }, "PatchViewForConfiguration.ec"
            , requestMap, true)
    }

    /**
     * Requests the policy at a path built from policyId with an empty parameter map. Unlike the
     * patch request, it shows no progress bar.
     */
    private fun sendEmberRequestForDeploymentPolicy( policyId: String)
    {
        val requestMap = HashMap<String, String>()

        val epPolicy = "patch/deploymentPolicy/$policyId"
        NetworkConnection.getInstance(containerViewContext).sendEmberRequest( object : API
        {
            override fun success(json: JSONObject) {
                if (configDetailData != null )
                {
                    if ( !configDetailData!!.configSpecificDetails.isNullOrEmpty() )
                        // The policy name is applied using the first config-specific detail's item
                        // list, and only when that list of details is non-empty. The adapter is
                        // then told to redraw in either case while a model exists.
                        ConfigDetailModel.setDeploymentPolicyName(configDetailData, json,configDetailData!!.configSpecificDetails[0].detailViewListItems)
                    detailListViewAdapter?.notifyDataSetChanged()
                }
            }

            // Errors are ignored and the displayed rows stay unchanged.
            override fun error(errorObject: ErrorObject) {

            }

        }, epPolicy, requestMap, false, false)
    }

    /**
     * Builds the fixed rows in order: a header row, then one row per general field, pairing the
     * model value with its localized label. The retry count row is added only when isRetryEnabled
     * is exactly "Yes", so a value such as "yes" leaves it out.
     */
    private fun setUpGeneralConfigDetailsList(configDetailData: ConfigDetailModel): ArrayList<ConfigDetailsExpListViewModel>
    {
        val configDetailViewList = ArrayList<ConfigDetailsExpListViewModel>()
        configDetailViewList.add( ConfigDetailsExpListViewModel( DetailViewListItem("", getString(R.string.dc_mobileapp_config_configDetails), "", true)))
        configDetailViewList.add( ConfigDetailsExpListViewModel( DetailViewListItem(configDetailData.collectionName, getString(R.string.dc_mobileapp_name), "", false)))
        configDetailViewList.add( ConfigDetailsExpListViewModel( DetailViewListItem(configDetailData.collectionDescription, getString(R.string.dc_mobileapp_common_desc), "", false)))
        configDetailViewList.add( ConfigDetailsExpListViewModel( DetailViewListItem(configDetailData.collectionCategoryDisplayValue, getString(R.string.dc_mobileapp_category), "", false)))
        configDetailViewList.add( ConfigDetailsExpListViewModel( DetailViewListItem(configDetailData.collectionStatus.displayValue, getString(R.string.dc_mobileapp_currentStatus), "", false)))
        configDetailViewList.add( ConfigDetailsExpListViewModel( DetailViewListItem(configDetailData.collectionPlatform.displayValue, getString(R.string.dc_mobileapp_platform), "", false)))
        configDetailViewList.add( ConfigDetailsExpListViewModel( DetailViewListItem(configDetailData.collectionType.value, getString(R.string.dc_mobileapp_type), "", false)))
        configDetailViewList.add( ConfigDetailsExpListViewModel( DetailViewListItem(configDetailData.createdTime, getString(R.string.dc_mobileapp_createdTime), "", false)))
        configDetailViewList.add( ConfigDetailsExpListViewModel( DetailViewListItem(configDetailData.createdUser, getString(R.string.dc_mobileapp_createdBy), "", false)))
        configDetailViewList.add( ConfigDetailsExpListViewModel( DetailViewListItem(configDetailData.modifiedTime, getString(R.string.dc_mobileapp_modifiedTime), "", false)))
        configDetailViewList.add( ConfigDetailsExpListViewModel( DetailViewListItem(configDetailData.modifiedUser, getString(R.string.dc_mobileapp_modifiedBy), "", false)))
        configDetailViewList.add( ConfigDetailsExpListViewModel( DetailViewListItem(configDetailData.isNotificationEnabled, getString(R.string.dc_mobileapp_enableNotification), "", false)))

        configDetailViewList.add( ConfigDetailsExpListViewModel( DetailViewListItem(configDetailData.isRetryEnabled, getString(R.string.dc_mobileapp_enableRetry), "", false)))
        if (configDetailData.isRetryEnabled == "Yes")
            configDetailViewList.add( ConfigDetailsExpListViewModel( DetailViewListItem(configDetailData.totalRetryCount, getString(R.string.dc_mobileapp_totalRetryCount), "", false)))

        return configDetailViewList
    }

    private fun setUpDetailListViewAdapter( configDetailViewList: ArrayList<ConfigDetailsExpListViewModel> )
    {
        // Blank expandable row appended at the end of the list
        configDetailViewList.add( ConfigDetailsExpListViewModel( DetailViewListItem("", "", "", true)))

        if ( containerViewContext!=null )
        {
            // A fresh adapter replaces any earlier one, and it shares the same list object rather
            // than a copy.
            detailListViewAdapter = ConfigDetailExpListViewAdapter(containerViewContext!!, configDetailViewList)
            detailListView?.setAdapter(detailListViewAdapter as BaseExpandableListAdapter)
        }

    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        // Keeps the model so a recreated fragment can restore it when its arguments hold none.
        outState.putSerializable("CONFIG_DETAILS", configDetailData)
    }
}
