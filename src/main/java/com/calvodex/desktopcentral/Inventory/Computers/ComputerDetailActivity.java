/*
 * Shows the inventory details of one scanned computer from a list held in the application's shared
 * dataHolder, and lets the user step backward and forward through that list from the toolbar.
 * onCreate checks the list and the position passed in the intent, then calls sendMessage to fetch
 * the summary that fills the tabbed pager, and sendRequestForActions to fetch the actions offered
 * for that computer. The summary's success callback and both action-fetch callbacks drop responses
 * whose index no longer matches currentPosition, so quick paging only shows the latest computer.
 * Fetched actions become overflow menu items in their own group; choosing one runs a tools request
 * at once, or sends a device-management request after a confirmation dialog, and reports the
 * outcome in a snackbar.
 */
package com.calvodex.desktopcentral.Inventory.Computers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.AlertDialogView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerData;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.calvodex.desktopcentral.mdm.devices.common.MapUtil;
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass;
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionListener;
import com.calvodex.desktopcentral.tools.ToolsActionClass;
import com.calvodex.uem.framework.datamodels.commondata.inventoryactions.ActionGroupModel;
import com.calvodex.uem.framework.datamodels.commondata.inventoryactions.ActionModel;
import com.calvodex.uem.framework.datamodels.commondata.inventoryactions.InventoryActionsModel;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * The layout is inflated into the inherited frameLayout, and toolbar, titleText and snackBarLayout
 * also come from BaseDrawerActivity, since none of them is declared here.
 */
public class ComputerDetailActivity extends BaseDrawerActivity {
    /**
     * Index into scanComputerDataList of the computer on screen; the toolbar arrows and
     * pageSelection change it, and network callbacks compare their own index against it to discard
     * stale responses.
     */
    public int currentPosition;

    @BindView(R.id.tabs)
    public TabLayout tabLayout;

    @BindView(R.id.viewpager)
    public ViewPager viewpager;

    /**
     * Assigned by casting dcApplication.dataHolder, so it is the same list object the application
     * holds.
     */
    public ArrayList<ScanComputerData> scanComputerDataList;

    /**
     * Replaced with a fresh instance on every sendMessage call and filled by that request's
     * success callback; getPlatformForMDM and the locate action later read OsName and ComputerName
     * from it.
     */
    ComputerData computerData;

    public static final String SAVE_STATE_KEY = "scanComputerDataList";

    ProgressBar progressBar;

    private Menu menu;
    private boolean hasActionPermission = false;
    /**
     * Every fetched action menu item is added under this group id, so removeGroup can drop them
     * all at once and leave the inflated arrow items in place.
     */
    private int invMenuActionsGroupId = 500;
    /**
     * Maps each generated menu item id to its action; setUpMenuActions fills it,
     * onOptionsItemSelected reads it, and sendRequestForActions clears it before each fetch.
     */
    private HashMap<Integer, ActionModel> actionMenuItemMap = new HashMap<>();
    /**
     * Holds the last filtered actions so onCreateOptionsMenu can rebuild the items when the menu
     * is created after the fetch has already returned.
     */
    private ArrayList<ActionModel> actionsList = new ArrayList<>();
    /**
     * Overwritten only when an action group in a response carries a non-null device id; used in
     * the MDM action URL and for the map view.
     */
    private String mdmDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater().inflate(R.layout.computer_detail_layout, frameLayout);
        ButterKnife.bind(this);
        // Checked once per creation; without WRITE permission on INVENTORY, no actions are fetched
        // and no action menu items are added.
        hasActionPermission = new UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.INVENTORY);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // The computer list is handed over through the application object instead of the intent.
        // The activity finishes when the holder is null or empty, when its first element is not a
        // ScanComputerData, or when the "ComputerPosition" extra (default 0) is past the end, e.g.
        // position 3 in a three-item list.
        DCApplication dcApplication = (DCApplication) getApplicationContext();
        if (dcApplication.dataHolder != null && dcApplication.dataHolder.size() > 0) {
            if (dcApplication.dataHolder.get(0) instanceof ScanComputerData) {
                scanComputerDataList = (ArrayList<ScanComputerData>) dcApplication.dataHolder;
                currentPosition = getIntent().getIntExtra("ComputerPosition", 0);
                if (scanComputerDataList == null || scanComputerDataList.size() <= currentPosition) {
                    this.finish();
                    return;
                }
            } else {
                this.finish();
                return;
            }
        } else {
            this.finish();
            return;
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Keeps up to three pages on each side of the current tab alive, so switching tabs does
        // not rebuild them.
        tabLayout.setupWithViewPager(viewpager);
        viewpager.setOffscreenPageLimit(3);
        titleText.setText(scanComputerDataList.get(currentPosition).ResourceName);
        // An empty direction matches neither "left" nor "right", so the first load plays no slide
        // animation.
        sendMessage(currentPosition, "", ComputerDetailActivity.this);
        sendRequestForActions(currentPosition);

    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu can be created after the action fetch has already finished, so the stored
        // actionsList is turned into items here and the arrow icons are tinted for the current
        // position.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        this.menu = menu;
        removeInvActionsFromMenu();
        setUpMenuActions(actionsList);
        pageSelection(currentPosition);
        return true;
    }

    private void removeInvActionsFromMenu() {
        if(menu != null) {
            menu.removeGroup(invMenuActionsGroupId);
        }
    }

    /**
     * Items are added only once the menu exists and the user has permission. Ids start at 501 and
     * go up by one per action, so three actions get ids 501, 502 and 503, each recorded in
     * actionMenuItemMap; existing action items are removed first so that repeated calls do not add
     * duplicates.
     */
    private void setUpMenuActions(List<ActionModel> actionsList) {
        if(menu != null && hasActionPermission) {
            removeInvActionsFromMenu();
            int i = 501;
            for (ActionModel actionModel : actionsList) {
                MenuItem menuItem = menu.add(invMenuActionsGroupId, i, 0, actionModel.getActionName());
                menuItem.setEnabled(actionModel.isActionEnabled());
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                actionMenuItemMap.put(i, actionModel);
                i++;
            }
        }
    }

    /**
     * Updates the title and tints the first two menu items, which this method treats as the
     * backward and forward arrows. mutate() gives each icon its own drawable state, so the colour
     * filter does not spread to other users of the same drawable resource.
     */
    private void pageSelection(int position) {
        currentPosition = position;
        if (scanComputerDataList != null) {
            titleText.setText(scanComputerDataList.get(currentPosition).ResourceName);
        }
        if (menu != null) {
            MenuItem menuItem = menu.getItem(0);
            MenuItem menuItem2 = menu.getItem(1);
            // With five computers, position 0 gives the first icon the #4ea1d9 tint and the second
            // white, and position 4 does the opposite; a one-item list gets the #4ea1d9 tint on
            // both.
            if (currentPosition == 0) {
                menuItem.getIcon().mutate().setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN);
            } else {
                menuItem.getIcon().mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
            }
            if (scanComputerDataList != null && currentPosition + 1 == scanComputerDataList.size()) { //if current position is last item in the list
                menuItem2.getIcon().mutate().setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN);
            } else {
                menuItem2.getIcon().mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Action items are recognised by their group and resolved through actionMenuItemMap; all
        // other ids are the fixed arrow and home items.
        if (item.getGroupId() == invMenuActionsGroupId) {
            initiateUserSelectedAction(actionMenuItemMap.get(item.getItemId()));
        } else {
            switch (item.getItemId()) {
                case R.id.backward:
                    // The guard keeps the index inside the list. The pre-decrement updates
                    // currentPosition before sendMessage runs, so that request's index equals
                    // currentPosition and its response is not discarded. The old computer's
                    // actions are then removed and fetched again for the new one.
                    if (currentPosition > 0) {
                        sendMessage(--currentPosition, "right", ComputerDetailActivity.this);
                        pageSelection(currentPosition);
                        removeInvActionsFromMenu();
                        sendRequestForActions(currentPosition);
                    }
                    break;
                case R.id.forward:
                    // Moving forward passes "left", so the new page slides in with the
                    // slide_in_left_enter animation.
                    if (currentPosition + 1 < scanComputerDataList.size()) {
                        sendMessage(++currentPosition, "left", ComputerDetailActivity.this);
                        pageSelection(currentPosition);
                        removeInvActionsFromMenu();
                        sendRequestForActions(currentPosition);
                    }
                    break;
                case android.R.id.home: {
                    this.finish();
                    // On tablets, overridePendingTransition(0, 0) suppresses the exit animation of
                    // the finishing activity.
                    if (Utilities.isTablet(getResources())) {
                        //disabling the animation at the time of pop up in tablet
                        overridePendingTransition(0, 0);
                    }
                    break;
                }
            }
        }
        // Returns false on every path, whichever item was handled.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the list is missing or the position is out of range, the computer list screen is
        // opened instead. Otherwise the navigation drawer is expanded and highlighted for this
        // screen, and this activity is registered to host snackbars for network errors.
        if (scanComputerDataList == null || scanComputerDataList.size() <= currentPosition) {
            this.finish();
            Intent intent = new Intent(this, ComputerActivity.class);
            startActivity(intent);
        } else {
            expandItem(2);
            super.setItemSelectedInNavDrawer(202L, false);
            NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows the progress bar and requests "inventory/compdetailssummary" with the computer's
     * ResourceId under "resid" and no other parameters. On success it ignores the response if the
     * user has paged away; otherwise it parses into computerData, plays the slide animation for
     * the direction and installs a new pager adapter. The error callback has no position check; it
     * hides the tabs and gives the adapter the error.
     */
    public void sendMessage(int index, final String direction, ComputerDetailActivity computerDetailActivity) {
        final HashMap<String, String> reqParams = new HashMap<>();
        progressBar.setVisibility(View.VISIBLE);
        String resourceID = scanComputerDataList.get(index).ResourceId;
        final int finalIndex = index;
        // The callbacks read the computerData field at response time, not a captured copy, so they
        // parse into whichever instance the latest sendMessage created.
        computerData = new ComputerData();
        API api = new API() {
            @Override
            public void success(JSONObject jsonObject) {
                if (finalIndex != currentPosition) {
                    return;
                }
                tabLayout.setVisibility(View.VISIBLE);
                computerData.ParseJSON(jsonObject);
                progressBar.setVisibility(View.INVISIBLE);

                if (direction == "left") {
                    viewpager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left_enter));
                }

                if (direction == "right") {
                    viewpager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right_enter));
                }

                // A new adapter is built for every load and gets a null error, so its pages show
                // the parsed data.
                viewpager.setAdapter(new ComputerSwipeViewAdapter(ComputerDetailActivity.this, getSupportFragmentManager(), null, computerData, scanComputerDataList.get(finalIndex), computerDetailActivity));
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                // The error adapter still gets the empty computerData and the matching scan entry
                // along with errorObject.
                viewpager.setAdapter(new ComputerSwipeViewAdapter(ComputerDetailActivity.this, getSupportFragmentManager(), errorObject, computerData, scanComputerDataList.get(finalIndex), computerDetailActivity));
            }
        };
        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        networkConnection.sendRequest(api, "inventory/compdetailssummary", reqParams, resourceID, "resid");
    }


    @Override
    protected void onCustomerChanged() {
        finish();
    }

    /**
     * Only MDM actions reach this dialog: Cancel just closes it, and OK sends the action request.
     */
    private void buildConfirmationDialog(@NotNull String title, @NotNull String message, @NotNull Activity activity, ActionModel actionModel) {
        AlertDialogView.DcAlertDialog alertDialog = new AlertDialogView.DcAlertDialog(activity);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setNegativeButton(activity.getString(R.string.dc_mobileapp_common_cancel),
                (dialog, which) -> dialog.cancel());
        alertDialog.setPositiveButton(activity.getString(R.string.dc_mobileapp_ok),
                (dialog, which) -> {
                    sendMDMActionRequest(actionModel);
                });
        alertDialog.show();
    }

    /**
     * Does nothing without write permission. It clears the id-to-action map first, so ids left in
     * the menu no longer point at the previous computer's actions. Then it requests
     * "som/computers/<resourceId>/actions" with isModernMgmtRequired=true.
     */
    private void sendRequestForActions(int index) {
        if(!hasActionPermission){
            return;
        }
        actionMenuItemMap.clear();
        String resourceID = scanComputerDataList.get(index).ResourceId;
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("isModernMgmtRequired", "true");
        String url = "som/computers/" + resourceID + "/actions";
        API api = new API() {
            @Override
            public void success(JSONObject jsonObject) {
                // Responses for a computer the user has already left are dropped, so they cannot
                // fill the menu for the wrong machine.
                if (index != currentPosition) {
                    return;
                }
                TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inventory_Actions_List_Fetch_Success);
                InventoryActionsModel inventoryActionsModel = InventoryActionsModel.Companion.getInstance();
                List<ActionGroupModel> actionGroupModelList = inventoryActionsModel.parseJsonAndGetActionsGrouped(jsonObject.toString(), false);
                actionsList.clear();
                ArrayList<ActionModel> actionModelArrayList = new ArrayList<>();
                for (ActionGroupModel actionGroupModel : actionGroupModelList) {
                    // The device id is read before the scanAction skip, so a scanAction group can
                    // still supply it.
                    if (actionGroupModel.getDeviceIdForMDM() != null) {
                        mdmDeviceId = actionGroupModel.getDeviceIdForMDM();
                    }
                    if(actionGroupModel.getActionGroup().equalsIgnoreCase("scanAction")){
                        continue;
                    }
                    for(ActionModel actionModel : actionGroupModel.getActionsList()){
                        if(canActionBeShown(actionModel)){
                            actionModelArrayList.add(actionModel);
                        }
                    }
                }
                // The filtered list replaces actionsList, so a later onCreateOptionsMenu rebuilds
                // the same items.
                actionsList = actionModelArrayList;
                setUpMenuActions(actionModelArrayList);
            }

            @Override
            public void error(ErrorObject errorObject) {
                // On failure the action items and the stored list are both emptied, so no actions
                // remain from the previous computer.
                removeInvActionsFromMenu();
                actionsList.clear();
                TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inventory_Actions_List_Fetch_Failed, errorObject.getErrorDetailsAsMap());
            }
        };
        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        networkConnection.sendEmberRequest(api, url, reqParams, false, false);
    }

    /**
     * Only the "toolsAction" and "modermMgmtAction" groups, spelled exactly as compared here and
     * matched ignoring case, can produce menu items; every other group is hidden.
     */
    private boolean canActionBeShown(ActionModel actionModel){
        if(actionModel.getActionGroup().equalsIgnoreCase("toolsAction")){
            return checkIfToolsActionCanBeShown(actionModel);
        }else if(actionModel.getActionGroup().equalsIgnoreCase("modermMgmtAction")){
            return checkIfMDMActionIsSupported(actionModel);
        }
        return false;
    }

    /**
     * Only these three tool names, ignoring case, are shown; every other tools action is filtered
     * out.
     */
    private boolean checkIfToolsActionCanBeShown(ActionModel actionModel){
        return actionModel.getActionName().equalsIgnoreCase("shutdown")
                || actionModel.getActionName().equalsIgnoreCase("restart")
                || actionModel.getActionName().equalsIgnoreCase("wake up now");
    }

    /**
     * An MDM action is shown only when its endpoint resolves to a known MDMActions value;
     * sendMDMActionRequest repeats the same lookup before sending.
     */
    private boolean checkIfMDMActionIsSupported(ActionModel actionModel){
        return actionModel.getActionEndpoint() != null
                && MDMActionClass.MDMActions.Companion.getMDMActionFromEndpoint(actionModel.getActionEndpoint()) != null;
    }

    /**
     * The substring checks run in order, so a name containing both "corporate" and "complete" gets
     * the corporate wipe message. Any other name gets a generic prompt, e.g. "Reboot" becomes
     * "Confirm Reboot?".
     */
    private String getMessageForMDMAction(ActionModel actionModel){
        if(actionModel.getActionName().toLowerCase().contains("corporate")){
            return getString(R.string.dc_mobileapp_inv_mdm_corporate_wipe_msg);
        }else if(actionModel.getActionName().toLowerCase().contains("complete")){
            return getString(R.string.dc_mobileapp_inv_mdm_complete_wipe_msg);
        }
        return "Confirm "+actionModel.getActionName()+"?";
    }

    /**
     * Tools actions run at once with no confirmation, while MDM actions wait for the dialog's OK.
     */
    private void initiateUserSelectedAction(ActionModel actionModel){
        if(actionModel.getActionGroup().equalsIgnoreCase("toolsAction")){
            sendToolsActionRequest(actionModel, this);
        }else if(actionModel.getActionGroup().equalsIgnoreCase("modermMgmtAction")){
            buildConfirmationDialog(actionModel.getActionName(),
                    getMessageForMDMAction(actionModel),
                    this, actionModel);
        }
    }

    /**
     * The request targets only the current computer's ResourceId. Wake is matched by the substring
     * "wake", while shutdown and restart need the exact name ignoring case. Each branch records a
     * success or failure tracking event and shows the result in a snackbar.
     */
    private void sendToolsActionRequest(ActionModel actionModel, Activity activity){
        HashSet<String> resIds = new HashSet<>();
        resIds.add(scanComputerDataList.get(currentPosition).ResourceId);
        if(actionModel.getActionName().toLowerCase().contains("wake")){
            ToolsActionClass.INSTANCE.onWolAction(activity, resIds, new ToolsActionClass.ActionCompletionListener() {
                @Override
                public void onActionFailed(@NotNull ErrorObject errorObject) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inv_WakeOnLan_Failed, errorObject.getErrorDetailsAsMap());
                    showResponse(errorObject.message, true);
                }

                @Override
                public void onActionSuccess() {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inv_WakeOnLan_Success);
                    showResponse("Wake Up Now Initiated Successfully", false);
                }
            });
        }else if(actionModel.getActionName().equalsIgnoreCase("shutdown")){
            ToolsActionClass.INSTANCE.onToolsAction(activity, Enums.ToolsAction.SHUTDOWN, resIds, new ToolsActionClass.ActionCompletionListener() {
                @Override
                public void onActionFailed(@NotNull ErrorObject errorObject) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inv_Shutdown_Failed, errorObject.getErrorDetailsAsMap());
                    showResponse(errorObject.message, true);
                }

                @Override
                public void onActionSuccess() {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inv_Shutdown_Success);
                    showResponse("Shutdown Initiated Successfully", false);
                }
            });
        }else if(actionModel.getActionName().equalsIgnoreCase("restart")){
            ToolsActionClass.INSTANCE.onToolsAction(activity, Enums.ToolsAction.RESTART, resIds, new ToolsActionClass.ActionCompletionListener() {
                @Override
                public void onActionFailed(@NotNull ErrorObject errorObject) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inv_Restart_Failed, errorObject.getErrorDetailsAsMap());
                    showResponse(errorObject.message, true);
                }

                @Override
                public void onActionSuccess() {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inv_Restart_Success);
                    showResponse("Restart Initiated Successfully", false);
                }
            });
        }
    }

    /**
     * Returns "3" when OsName equals "windows" ignoring case, "4" when it contains "chrome", and
     * "1" otherwise; only the locate-device map view uses it.
     */
    private String getPlatformForMDM(){
        if(computerData.OsName.equalsIgnoreCase("windows")){
            return "3";
        }else if (computerData.OsName.toLowerCase().contains("chrome")){
            return "4";
        }
        return "1";
    }

    /**
     * Resolves the endpoint again and returns silently if it is null or unknown. The URL is built
     * from mdmDeviceId and the resolved action's endpoint, e.g.
     * "mdm/devices/<id>/actions/<endpoint>".
     */
    private void sendMDMActionRequest(ActionModel actionModel){
        if(actionModel.getActionEndpoint() == null){
            return;
        }
        MDMActionClass.MDMActions mdmActions = MDMActionClass.MDMActions.Companion.getMDMActionFromEndpoint(actionModel.getActionEndpoint());
        if(mdmActions == null){
            return;
        }

        String urlSuffix = "mdm/devices/" + mdmDeviceId + "/actions/" +(mdmActions).getEndpoint();
        MDMActionClass.Companion.sendMDMActionReqPost(ComputerDetailActivity.this, mdmActions, new MDMActionListener() {
            @Override
            public void onActionFailure(@NotNull ErrorObject errorObject) {
                // The action name is added to the error details so that failures tracked under the
                // generic event can still be told apart.
                HashMap<String, String> errorDetailsMap = errorObject.getErrorDetailsAsMap();
                errorDetailsMap.put("actionName", actionModel.getActionName());
                // Here "complete" is checked before "corporate", the reverse of the order in
                // getMessageForMDMAction.
                if(actionModel.getActionName().toLowerCase().contains("complete")){
                    TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inv_Complete_Wipe_Failed, errorDetailsMap);
                }else if(actionModel.getActionName().toLowerCase().contains("corporate")){
                    TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inv_Corporate_Wipe_Failed, errorDetailsMap);
                }else if(actionModel.getActionName().toLowerCase().contains("locate")){
                    TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inv_Locate_Device_Failed, errorDetailsMap);
                }else {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inv_Action_Failed, errorDetailsMap);
                }
                showResponse(errorObject.message, true);
            }

            @Override
            public void onActionSuccess(@NotNull JSONObject response) {
                if (actionModel.getActionName().toLowerCase().contains("complete")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inv_Complete_Wipe_Success);
                } else if (actionModel.getActionName().toLowerCase().contains("corporate")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inv_Corporate_Wipe_Success);
                } else if (actionModel.getActionName().toLowerCase().contains("locate")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inv_Locate_Device_Success);
                } else {
                    HashMap<String, String> propertyMap = new HashMap<>();
                    propertyMap.put("actionName", actionModel.getActionName());
                    TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_Actions.Inv_Action_Success, propertyMap);
                }
                // Locate device opens the map view for this computer and shows no snackbar; every
                // other action shows its menu title followed by "Initiated Successfully".
                if (mdmActions == MDMActionClass.MDMActions.LOCATE_DEVICE) {
                    MapUtil.INSTANCE.openMapViewActivity(ComputerDetailActivity.this, computerData.ComputerName, getPlatformForMDM(), mdmDeviceId, false);
                } else {
                    showResponse(getString(mdmActions.getMenuTitle()) + " Initiated Successfully", false);
                }
            }
        }, urlSuffix);
    }

    /**
     * Errors get a red background and successes a green one, both with white text and long
     * duration, in the inherited snackBarLayout.
     */
    private void showResponse(String message, Boolean isError) {
        new ErrorMessageBuilder().buildSnackBar(message,
                ContextCompat.getColor(this, isError ? R.color.red : R.color.green),
                Color.WHITE,
                Snackbar.LENGTH_LONG,
                snackBarLayout);
    }

}
