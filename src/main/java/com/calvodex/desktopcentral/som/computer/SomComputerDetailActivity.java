/*
 * Shows a paged detail view of SOM computers with per-computer agent actions. onCreate reads the
 * write permission and a per-page list of agent install statuses from the launching intent. Each
 * options-menu build picks install or uninstall for the current page from that status, and hides
 * both on PMP cloud connections. A menu action takes the resource id from the last item of the
 * current card, which unWrap keeps off screen, and passes it to SomComputersActionClass.
 */
package com.calvodex.desktopcentral.som.computer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper;
import com.calvodex.desktopcentral.Common.StringHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashSet;

public class SomComputerDetailActivity extends DetailActivity {

    /**
     * Kept between menu builds, so a page with a null status reuses the previous page's choice; on
     * the first build both stay false and neither item is made visible.
     */
    private boolean enableInstallAgentInMenu = false;
    private boolean enableUnInstallAgentInMenu = false;
    private boolean somWritePermission = false;
    private ArrayList<String> installStatuses;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // An absent extra leaves the permission false, so the menu below adds no agent items.
        somWritePermission = getIntent().getBooleanExtra("som_write_permission", false);
        // One status per page, in page order.
        installStatuses = getIntent().getStringArrayListExtra("som_comp_install_status");
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu is built again on each page change, so the status is the shown computer's.
        String installStatus = installStatuses == null ? null : installStatuses.get(currentPosition);
        if(installStatus != null) {
            // Only Installed and UnInstallationfailure mean an agent is present to remove, so
            // those offer uninstall; every other status offers install.
            if (installStatus.equals(Enums.enumDsStatus.Installed.mValue) || installStatus.equals(Enums.enumDsStatus.UnInstallationfailure.mValue)) {
                enableInstallAgentInMenu = false;
                enableUnInstallAgentInMenu = true;
            }
            else {
                enableInstallAgentInMenu = true;
                enableUnInstallAgentInMenu = false;
            }
        }

        // Enable menu items only when user has write permission
        if(somWritePermission) {
            // PMP builds on a cloud connection hide both agent items whatever the status.
            if (BuildConfigConstants.isPMP(this) && Utilities.isCloudConnection(this)){
                menu.findItem(R.id.install_agent).setVisible(false);
                menu.findItem(R.id.uninstall_agent).setVisible(false);
            }
            else{

                // Items are only ever made visible here, never hidden, so visibility not set here
                // comes from the menu as inflated.
                if(enableInstallAgentInMenu)
                    menu.findItem(R.id.install_agent).setVisible(true);
                if(enableUnInstallAgentInMenu)
                    menu.findItem(R.id.uninstall_agent).setVisible(true);
            }

            menu.findItem(R.id.remove_comp).setTitle(StringHelper.fromHtml("<font color='#f65854'>" + getString(R.string.dc_mobileapp_som_remove_comp) + "</font>"));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Holds exactly one id so the same action helpers used for multi-select work on a single
        // computer.
        HashSet<String> resourceId = new HashSet<>();
        final ArrayList<DetailViewListItem> detailViewListItemList = detailViewData.get(currentPosition).detailViewListItems;
        // Assumes the card's item list is non-empty; its last value is the resource id.
        resourceId.add(detailViewListItemList.get(detailViewListItemList.size() - 1).value);
        final int menu_id = item.getItemId();
        switch (menu_id) {
            case R.id.install_agent:
                TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.install_agent);
                SomComputersActionClass.installAgent(SomComputerDetailActivity.this, resourceId);
                break;
            case R.id.uninstall_agent:
                TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.uninstall_agent);
                SomComputersActionClass.uninstallAgent(SomComputerDetailActivity.this, resourceId);
                break;
            case R.id.remove_comp:
                TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.remove_agent);
                SomComputersActionClass.removeComputer(SomComputerDetailActivity.this, resourceId);
                break;
        }
        // Every item, including ones not handled above, is also passed to the base class.
        return super.onOptionsItemSelected(item);
    }

    // The last item of each card holds the resource id, so it is left out of the displayed list
    @Override
    public void unWrap() {
        for (int i = 0; i < detailViewData.size(); i++) {
            // Copied so removing the id item does not change detailViewData, which
            // onOptionsItemSelected still reads for the id.
            ArrayList<DetailViewListItem> detailViewListItems = new ArrayList<>(detailViewData.get(i).detailViewListItems);
            detailViewListItems.remove(detailViewListItems.size() - 1);
            listView.get(i).setAdapter(new DetailViewAdapter(this, detailViewListItems));
        }
    }

    /**
     * Method to perform operations on activity result
     * @param requestCode Reqeust code for launching the activity
     * @param resultCode Result code as set from child activity
     * @param data Intent object set from child activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the base handling so a device lock prompt result is always forwarded.
        DeviceLockAuthHelper.handleActivityResult(requestCode, resultCode);
    }
}
