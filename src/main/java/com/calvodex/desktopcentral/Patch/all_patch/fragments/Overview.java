/*
 * Detail page for one patch, built as a list of labelled rows that is handed to DetailViewAdapter.
 * setData chooses an install-button row from the installed count, adds installed, missing and
 * failed count rows when they pass a greater-than-zero check, then a details header and a fixed
 * set of rows taken from allPatchData. The adapter also receives the user's patch write permission
 * and a button callback that opens the install screen for this one patch. allPatchData is set from
 * outside or restored from saved state before setData runs, and setData reads it without a null
 * check.
 */
package com.calvodex.desktopcentral.Patch.all_patch.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchDetailActivity;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchData;
import com.calvodex.desktopcentral.Patch.patch_configuration.InstallMissingPatches;
import com.calvodex.desktopcentral.Patch.patch_configuration.OnDetailPatchButtonClick;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashSet;

public class Overview extends Fragment {
    public AllPatchDetailActivity parent;
    public AllPatchData allPatchData;
    ListView listView;
    /**
     * Taken from the view's container in onCreateView and used for permissions, the adapter and
     * the install intent.
     */
    Context context;
    /**
     * Write permission on the patch module, read again on each setData call and passed to the
     * adapter.
     */
    boolean patchWritePermission;

    /**
     * Handles the adapter's install button: records two tracking events, then starts
     * InstallMissingPatches for the patch shown here.
     */
    OnDetailPatchButtonClick onDetailPatchButtonClick = new OnDetailPatchButtonClick() {
        @Override
        public void onClick(int position) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Single_Patch_Install_Clicked);
            TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Patches_view_Single_Patch_Install_Clicked);
            Intent intent = new Intent(context, InstallMissingPatches.class);
            // A new set holding only this patch is built on every click, so the install screen
            // always receives exactly one patch under "patchId".
            patchids = new HashSet<>();
            patchids.add(allPatchData);
            intent.putExtra("patchId", patchids);
            intent.putExtra("platform", allPatchData.platformName);
            // source marks the install screen as opened from the patch view; currentPosition
            // forwards the position the adapter reported.
            intent.putExtra("source", Enums.InstallPatchesType.PATCHACTIVITY.id);
            intent.putExtra("currentPosition",position);
            startActivity(intent);
        }
    };
    HashSet<AllPatchData> patchids;

    private void setData(AllPatchData allPatchData) {
        UserPermissions userPermissions = new UserPermissions(context);
        patchWritePermission = userPermissions.checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.PATCH);
        ArrayList<DetailViewListItem> detailViewListItem = new ArrayList<>();
        String installed = allPatchData.installed;
        // The row key switches on the installed count: a non-null value that passes the check
        // gives "installBtn" plus a green installed row, while null or a failing value gives
        // "installBtnTrue" alone.
        if (installed != null && Utilities.checkIfGivenStringIsGreaterThanZero(installed)) {
            detailViewListItem.add(new DetailViewListItem("installBtn", getString(R.string.dc_common_patch_missing_summary), "", true));
            detailViewListItem.add(new DetailViewListItem(allPatchData.installed, getString(R.string.dc_mobileapp_dashboard_installed), "green", false));
        }else {
            detailViewListItem.add(new DetailViewListItem("installBtnTrue", getString(R.string.dc_common_patch_missing_summary), "", true));
        }
        String missing = allPatchData.missing;
        String failed = allPatchData.failed;
        // Missing and failed rows are added as a pair when either count passes, so missing "0"
        // with failed "2" still adds a missing row showing 0.
        if ((missing != null && Utilities.checkIfGivenStringIsGreaterThanZero(missing)) || (failed != null && Utilities.checkIfGivenStringIsGreaterThanZero(failed))) {
            detailViewListItem.add(new DetailViewListItem(allPatchData.missing, getString(R.string.missing), "red", false));
            detailViewListItem.add(new DetailViewListItem(allPatchData.failed, getString(R.string.failed_text), "yellow", false));
        }
        // Starts the patch details group; each row after it pairs a value from allPatchData with a
        // label string, in a fixed order.
        detailViewListItem.add(new DetailViewListItem("", getString(R.string.dc_common_PATCH_DETAILS), "", true));
        detailViewListItem.add(new DetailViewListItem(allPatchData.patchId, getString(R.string.dc_mobileapp_config_patch_Id_key), "", false));
        detailViewListItem.add(new DetailViewListItem(allPatchData.bulletinId, getString(R.string.dc_mobileapp_config_patch_bulletinId_key), "", false));
        detailViewListItem.add(new DetailViewListItem(allPatchData.patchDescription, getString(R.string.dc_mobileapp_config_patch_desc_key), "", false));
        // Severity and approval status pass their own colour keys. severity, statusId,
        // downloadStatus, patchNoreboot and patchUninstallStatus must be non-null, because their
        // fields are read directly.
        detailViewListItem.add(new DetailViewListItem(allPatchData.severity.title, getString(R.string.dc_common_SEVERITY), allPatchData.severity.colour, false));
        detailViewListItem.add(new DetailViewListItem(allPatchData.statusId.statusId, getString(R.string.dc_common_patch_approval_status), allPatchData.statusId.colour, false));
        detailViewListItem.add(new DetailViewListItem(allPatchData.downloadStatus.statusId, getString(R.string.dc_common_patch_download_status), "", false));
        detailViewListItem.add(new DetailViewListItem(allPatchData.platformName, getString(R.string.dc_mobileapp_common_platform), "", false));
        detailViewListItem.add(new DetailViewListItem(allPatchData.patchNoreboot.statusId, getString(R.string.dc_mobileapp_config_patch_reboot_key), "", false));
        detailViewListItem.add(new DetailViewListItem(allPatchData.patchUninstallStatus.statusId, getString(R.string.dc_common_UNINSTALLATION), "", false));
        detailViewListItem.add(new DetailViewListItem(allPatchData.patchName, getString(R.string.dc_mobileapp_config_patch_name_key), "", false));
        detailViewListItem.add(new DetailViewListItem(allPatchData.updateName, getString(R.string.dc_mobileapp_config_patch_type_key), "", false));
        detailViewListItem.add(new DetailViewListItem(allPatchData.patchReleasedTime, getString(R.string.dc_common_release_date), "", false));
        detailViewListItem.add(new DetailViewListItem(allPatchData.sqnumber, getString(R.string.dc_common_kb_number), "", false));
        // A fresh adapter is set on each call, carrying the permission just read and the install
        // callback.
        listView.setAdapter(new DetailViewAdapter(context, detailViewListItem, onDetailPatchButtonClick, patchWritePermission));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        View rootView = inflater.inflate(R.layout.custom_detail_layout, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        // The context comes from the container, so the view is expected to be created inside a
        // parent.
        context = container.getContext();
        listView = rootView.findViewById(R.id.detail);
        listView.setDividerHeight(1);
        // Restores the patch saved in onSaveInstanceState when the field was not set again after
        // recreation; setData below needs a non-null allPatchData.
        if (allPatchData == null && savedInstanceSate != null) {
            allPatchData = (AllPatchData) savedInstanceSate.get("allPatchData");
        }
        setData(allPatchData);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a Serializable under the same "allPatchData" key that onCreateView reads back.
        outState.putSerializable("allPatchData", allPatchData);
    }

}
