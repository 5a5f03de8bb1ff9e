/*
 * Builds one detail page for each remote office in the list, not only the tapped one, and opens
 * DetailActivity at the tapped index so it can move between offices. Each page starts with a
 * section header for distribution server details and then labelled values. A second header
 * introduces the other details. The enabled and status rows get a colour chosen by Enums from the
 * raw codes. The pages are passed through the application's dataHolder rather than the intent, and
 * all work runs in the constructor, so creating the object starts the activity.
 */
package com.calvodex.desktopcentral.som.remoteoffice;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.som.remoteoffice.data.SomRemoteOfficeData;

import java.util.ArrayList;

public class SomRemoteOfficeDetailWrapper {
    public SomRemoteOfficeDetailWrapper(Context context, ArrayList<SomRemoteOfficeData> list, int position){
        ArrayList<DetailViewData> orgData =  new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Enums enums = new Enums();
            // A remarks value other than "--" is treated as a string resource name and replaced in
            // place by its localized text; the change persists in the caller's list, and if no
            // resource matches the id is 0 and the text is left as it was.
            if(!list.get(i).remarks.equals("--")) {
                int id = context.getResources().getIdentifier(list.get(i).remarks, "string", context.getPackageName());
                if(id!=0)list.get(i).remarks = context.getString(id);
            }
            ArrayList<DetailViewListItem> m_orgDetailViewList = new ArrayList<>();
            // Section header rows have an empty value, no colour and the flag set to true.
            m_orgDetailViewList.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_som_remoteoffice_ds_details),"", true));
            // The displayed text is realDsEnabled, while the colour is derived from the raw
            // dsEnabled code.
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).realDsEnabled,context.getString(R.string.dc_mobileapp_som_remoteoffice_ds_enabled) ,enums.enableStatusColor(list.get(i).dsEnabled),false));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).dsComputer,context.getString(R.string.dc_mobileapp_som_remoteoffice_ds_comp) ,"",false));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).dsVersion,context.getString(R.string.dc_mobileapp_som_remoteoffice_ds_version) ,"",false));
            // As with the enabled row, realDsStatus is shown and dsStatus picks the colour.
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).realDsStatus,context.getString(R.string.dc_mobileapp_som_remoteoffice_ds_status) ,enums.dsStatusColor(list.get(i).dsStatus),false));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).dnsName,context.getString(R.string.dc_mobileapp_som_remoteoffice_dns_name) ,"",false));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).ipAddress,context.getString(R.string.dc_mobileapp_common_ip_address) ,"",false));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).dsPort,context.getString(R.string.dc_mobileapp_som_remoteoffice_ds_port) ,"",false));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).lastContact,context.getString(R.string.dc_mobileapp_common_last_contact) ,"",false));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).remarks,context.getString(R.string.dc_mobileapp_common_remarks) ,"",false));
            m_orgDetailViewList.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_other_details),"", true));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).remoteOfficeName,context.getString(R.string.dc_mobileapp_som_remoteffice_title) ,"",false));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).managedComputers,context.getString(R.string.dc_mobileapp_common_managed_computers) ,"",false));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).updatedTime,context.getString(R.string.dc_mobileapp_common_updated_time) ,"",false));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).pollingInterval,context.getString(R.string.dc_mobileapp_som_remoteoffice_poll_interval) ,"",false));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).protocol,context.getString(R.string.dc_mobileapp_som_remoteoffice_protocol) ,"",false));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).dataTransferRate ,context.getString(R.string.dc_mobileapp_som_remoteoffice_data_transfer_rate) ,"",false));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).description,context.getString(R.string.dc_mobileapp_common_desc) ,"",false));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).compressionType,context.getString(R.string.dc_mobileapp_som_remoteoffice_compression_type) ,"",false));
            m_orgDetailViewList.add(new DetailViewListItem(list.get(i).colorQuality,context.getString(R.string.dc_mobileapp_som_remoteoffice_color_quality) ,"",false));
            // The page title is the office name, and pages are added in list order, so page index
            // equals list index.
            orgData.add(new DetailViewData(list.get(i).remoteOfficeName,m_orgDetailViewList));
        }
        ((DCApplication)context.getApplicationContext()).dataHolder = orgData;
        Intent intent = new Intent(context, DetailActivity.class);
        // Selects which of the built pages opens first.
        intent.putExtra("ComputerPosition", position);
        intent.putExtra("navigationDrawerPosition",103);
        intent.putExtra("menuId", R.menu.detail_activity_menu);
        // On tablets the detail screen opens without a transition animation.
        if(Utilities.isTablet(context.getResources())){
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }
}
