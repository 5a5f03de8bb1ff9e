/*
 * Shows the remote-control detail screen for computers. onCreate reads the serialized computer
 * list and two optional dialog flags from the launching intent, and records a tracking event
 * before the superclass setup runs. unWrap then attaches one RdsComputerDetailAdapter per detail
 * section, passing it those values and the current write permission. Activity results are also
 * handed to DeviceLockAuthHelper so that device-lock authentication started from this screen can
 * complete.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsComputerData;
import com.calvodex.desktopcentral.tools.remotecontrol.utils.RdsUtils;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;

public class RdsDetailActivity extends DetailActivity {
    /**
     * Left null when the matching intent extra is absent, so receivers can tell "not supplied"
     * apart from an explicit false.
     */
    private Boolean isReasonBoxEnabled, isSdpBoxEnabled;
    private ArrayList<RdsComputerData> rdsComputerData;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DeviceLockAuthHelper.handleActivityResult(requestCode,resultCode);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Read before super.onCreate so these fields are already set when the superclass setup
        // runs.
        rdsComputerData=(ArrayList<RdsComputerData>)getIntent().getSerializableExtra("rdsComputerData");

        if (getIntent().hasExtra("isReasonBoxEnabled")) {
            this.isReasonBoxEnabled=getIntent().getBooleanExtra("isReasonBoxEnabled",true);
        }

        if (getIntent().hasExtra("isSdpBoxEnabled")) {
            this.isSdpBoxEnabled=getIntent().getBooleanExtra("isSdpBoxEnabled",false);
        }

        TrackingService.INSTANCE.addEvent(ZAEvents.Funnel_Tools.In_Remote_Control_Detail_Activity);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void unWrap() {
        for (int i = 0; i < detailViewData.size(); i++) {
            listView.get(i).setAdapter(new RdsComputerDetailAdapter(this, detailViewData.get(i).detailViewListItems, i,
                    RdsUtils.checkRdsWritePermission(this), rdsComputerData,isReasonBoxEnabled,isSdpBoxEnabled));
        }
    }
}
