/*
 * Displays one computer's scan, agent and system details as rows in a list, and refreshes them
 * from the "inventory/scancomputers" resource when a scan is still running. getView inflates each
 * row and, only for the status row at index 1 while its value is "In Progress", shows a progress
 * bar and a refresh button. Pressing that button calls sendMessage with the computer's resource
 * id. A successful reply updates that computer's entry in the shared list view. It then clears and
 * refills the same detail list this adapter was built with, and asks both adapters to redraw.
 */
package com.calvodex.desktopcentral.Inventory.ScanSystems;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ScanSystemsDetailViewAdapter extends DetailViewAdapter {

	private Context context;
	/**
	 * Resource path requested by the refresh button, combined with a resource-id filter in
	 * sendMessage.
	 */
	private String res = "inventory/scancomputers";
	private ArrayList<DetailViewListItem> detailViewListItems;
	private ScanComputerData scanComputerData;
	private PageInfo page = new PageInfo();
	/**
	 * Self reference so the anonymous API callback can notify this adapter after rebuilding the
	 * rows.
	 */
	private ScanSystemsDetailViewAdapter scanSystemsDetailViewAdapter;
	/**
	 * Index of this computer in the list view's PrimaryList and SideText. It selects the resource
	 * id to request and the slot the refreshed record is written back to.
	 */
	private int pos;
	
	ScanSystemsDetailViewAdapter(Context context,
			ArrayList<DetailViewListItem> detailViewListItems, int pos) {
		super(context, detailViewListItems);
		this.detailViewListItems = detailViewListItems;
		this.scanSystemsDetailViewAdapter = this;
		this.context = context;
		// inflater is inherited rather than declared here; it is set from the context's layout
		// inflater service before any row is built.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.pos=pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		// convertView is ignored, so every call inflates a new row with default visibility and no
		// leftover click listener from an earlier row.
		View view = inflater.inflate(R.layout.scan_systems_detail_view, null);
		holder.MainText = (TextView) view.findViewById(R.id.Value);
		holder.SideText = (TextView) view.findViewById(R.id.Key);
		holder.Heading = (TextView) view.findViewById(R.id.heading);
		holder.DrawLine = view.findViewById(R.id.line);
		holder.ProgressBar = (ProgressBar) view
				.findViewById(R.id.progress_bar);
		holder.Refresh = (ImageButton) view.findViewById(R.id.refresh);
		holder.InProgressText = (TextView) view
				.findViewById(R.id.in_progress);

		// Progress widgets start hidden, so only the status row can show them.
		holder.ProgressBar.setVisibility(View.INVISIBLE);
		holder.Refresh.setVisibility(View.INVISIBLE);
		holder.InProgressText.setVisibility(View.INVISIBLE);
		
		// While a scan is running, the status row offers a refresh button instead of the value
		if (detailViewListItems.get(1).value.equals("In Progress")&&position==1) {
			// The check reads item 1 for every position, so the list must hold at least two items.
			// The match on "In Progress" is exact and case-sensitive.
			holder.Refresh.setColorFilter(Color.parseColor("#40a8e2"));
			holder.ProgressBar.setVisibility(View.VISIBLE);
			holder.Refresh.setVisibility(View.VISIBLE);
			holder.InProgressText.setVisibility(View.VISIBLE);
			holder.MainText.setVisibility(View.INVISIBLE);

			holder.Refresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Refreshes only this computer: an empty parameter map plus the resource id
					// taken from the pos entry of the activity's list view.
					sendMessage(res, new HashMap<String, String>(),
							((ScanComputerData) ScanSystemsActivity.scanSystemsListView.PrimaryList.get(pos)).ResourceId);
				}
			});
			
		}
		
		// Title rows show only their key as a section heading on the background colour; the key
		// and value views keep their inflated state.
		if (detailViewListItems.get(position).isTitle) {
			holder.Heading.setBackgroundResource(R.color.background_color);
			holder.Heading.setText(detailViewListItems.get(position).key);
		} else {

			// An empty colour keeps the layout's text colour; any other value is passed to the
			// inherited setColour.
			if (!detailViewListItems.get(position).colour.equals("")) {
				setColour(holder.MainText, detailViewListItems.get(position).colour);
			}

			// Both "--" and an empty string are shown as a single "-".
			if (detailViewListItems.get(position).value.equals("--")
					|| detailViewListItems.get(position).value.equals("")) {
				holder.MainText.setText("-");
			} else {
				holder.MainText.setText(detailViewListItems.get(position).value);
			}
			holder.SideText.setText(detailViewListItems.get(position).key);
		}
		return view;
	}

	public void sendMessage(String res, HashMap<String, String> hashStr,
			String resId) {
		// A new ScanComputerData is created for each request and serves only to parse the reply
		// into a list of records.
		scanComputerData = new ScanComputerData();
		API api = new API() {

			@Override
			public void success(JSONObject response) {
				page.parseJSON(response);

				ArrayList<ScanComputerData> computerDatas = scanComputerData
						.parseJSON(response);

				Enums enums = new Enums();

				// Only the first parsed record is used, so a reply with no records throws here.
				// Its displayed status and the full record replace slot pos in the list view, and
				// that view is notified so the master list shows the new status.
				ScanSystemsListView.scanSystemsListView.SideText.set(pos,
							computerDatas.get(0).RealScanStatus);
				ScanSystemsListView.scanSystemsListView.PrimaryList.set(pos,
							computerDatas.get(0));
					ScanSystemsListView.scanSystemsListView
							.notifyDataSetChanged();

				// Remarks may be a string resource name; show the localized text when it exists
				if(!computerDatas.get(0).ScanRemarks.equals("--")){
					// getIdentifier returns 0 when no string resource has that name. In that case
					// the raw remarks text is kept, and a value of "--" skips the lookup entirely.
					int resId = context.getResources().getIdentifier(computerDatas.get(0).ScanRemarks,
							  "string", context.getPackageName());
					if(resId != 0){
						computerDatas.get(0).ScanRemarks=context.getString(resId);
					}
				}
				// Rows are rebuilt in a fixed order of 25 items: title rows at indices 0, 6 and
				// 12, each followed by its fields.
				detailViewListItems.clear();

				detailViewListItems.add(new DetailViewListItem("", context.getString(R.string.dc_patch_xml_Scan_Details), "",true));
				// The scan status must stay at index 1, because getView checks that index for "In
				// Progress". The text is the readable RealScanStatus, while the colour is derived
				// from the raw ScanStatus code.
				detailViewListItems.add(new DetailViewListItem(computerDatas
						.get(0).RealScanStatus, context.getString(R.string.dc_common_SCAN_STATUS),
						enums.ScanStatusColorConvertor(computerDatas.get(0).ScanStatus),false));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).computerLiveStatus.value,
						context.getString(R.string.dc_mobileapp_som_live_status),
						computerDatas.get(0).computerLiveStatus.colour,false));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).ScanRemarks, context.getString(R.string.dc_mobileapp_common_remarks), "",false));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).LastSuccessfulScan,
						context.getString(R.string.dc_common_LAST_SUCCESSFUL_SCAN), "",false));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).LastSyncTime,
						context.getString(R.string.dc_common_LAST_SCAN), "",false));
				detailViewListItems.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_agent_details), "",true));
				// As with scan status, the shown text is RealInstallationStatus and the colour
				// comes from dsStatusColor applied to the raw InstallationStatus.
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).RealInstallationStatus, context.getString(R.string.dc_mobileapp_common_status),
						enums.dsStatusColor(computerDatas.get(0).InstallationStatus),false));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).AgentVersion, context.getString(R.string.dc_common_VERSION), "",false));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).AgentInstalledOn,
						context.getString(R.string.dc_inv_views_common_Installed_At), "",false));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).AgentLastContactTime,
						context.getString(R.string.dc_mobileapp_common_last_contact), "",false));	
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).AgentInstalledDir,
						context.getString(R.string.dc_mobileapp_som_installed_directory), "",false));
				detailViewListItems.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_COMPUTER_DETAILS), "",true));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).ResourceName, context.getString(R.string.dc_common_COMPUTER),
						"",false));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).AgentLoggedOnUsers, context.getString(R.string.dc_common_LOGGED_ON_USERS),
						"",false));
				detailViewListItems.add(new DetailViewListItem(computerDatas.get(0).DomainNetBiosName,
						context.getString(R.string.domain), "",false));			
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).BranchOfficeName, context.getString(R.string.dc_mobileapp_som_remote_office),
						"",false));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).IpAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "",false));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).MacAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "",false));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).SoftwareName, context.getString(R.string.dc_common_OPERATING_SYSTEM), "",false));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).ServicePack, context.getString(R.string.dc_common_SERVICE_PACK), "",false));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).OsVersion, context.getString(R.string.dc_common_OS_VERSION), "",false));		
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).BuildNumber, context.getString(R.string.dc_common_BUILD_NO), "",false));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).ServicePackMajorVersion, context.getString(R.string.dc_inv_common_SP_MAJOR_VER),
						"",false));
				detailViewListItems.add(new DetailViewListItem(
						computerDatas.get(0).ServicePackMinorVersion, context.getString(R.string.dc_common_SP_MINOR_VER),
						"",false));	
				
				// Redrawing reruns getView. If the new status is still "In Progress", the refresh
				// button appears again on row 1.
				scanSystemsDetailViewAdapter.notifyDataSetChanged();

			}

			@Override
			public void error(ErrorObject error) {
			}
		};

		// The resource id is sent with the filter key "residfilter", and results come back through
		// the success and error methods of api.
		NetworkConnection.getInstance(context).sendRequest(api, res, hashStr,
				resId, "residfilter");

	}

	/**
	 * Groups the views of one row. It is filled anew in each getView call and is not stored on the
	 * row view.
	 */
	public class Holder {
		TextView MainText, SideText, InProgressText;
		TextView Heading;
		View DrawLine;
		ImageButton Refresh;
		ProgressBar ProgressBar;
	}
}
