package com.calvodex.desktopcentral.som.computer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuListView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Security.DeviceAuthentication.DeviceLockActivity;
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.StringHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Common.tutorial.Tutorial;
import com.calvodex.desktopcentral.Patch.PostActionBuilder;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.calvodex.desktopcentral.som.SomAgentUninstallOTPDialog;
import com.calvodex.desktopcentral.som.computer.data.SomComputerData;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * This class is used to build the ListView with data of SOM Computer module
 */

public class SomComputerActivity extends BaseDrawerActivity implements AbsListView.MultiChoiceModeListener {

    private ViewGroup rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private SwipeMenuListView listView;
    private View searchView;
    private View filterHeaderView;
    private String url = "som/computers";
    HashMap<String, String> searchParams = new HashMap<>();
    private HashSet<String> resourceIds = new HashSet<>();
    private ArrayList<SomComputerData> somComputerData = new ArrayList<>();
    private SomComputerListAdapter somCompAdapter;
    private PageInfo page = new PageInfo();
    private ArrayList<FilterView> filters = new ArrayList<>();
    private SearchLayout searchLayout = new SearchLayout();
    private FilterTags tags = new FilterTags();
    private Tutorial tutorial;
    private boolean isTutorialRunning = false;
    private MenuItem agentUninstallOTPItem;

    // Permission
    private boolean somWritePermission = false;


    /**
     * onCreate() of Activity class
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        somCurrentPosition = 1;
        titleText.setText(getString(R.string.dc_mobileapp_common_computers));

        initViews();

        // NetworkConnection is obtained through getInstance, so the snackbar target is set again
        // here and in onResume. That way errors show on whichever of these screens is in front.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

        UserPermissions userPermissions = new UserPermissions(this);
        // Read before setupListViewHeaders and any display call. The adapter, choice mode,
        // tutorial and menus all branch on this flag.
        somWritePermission = userPermissions.checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.SOM);
        setupListViewHeaders();

        // The tutorial is created after setupListViewHeaders because it measures searchView, which
        // that method inflates.
        tutorial = new Tutorial(listView);
        tutorial.setTutorialHeight(searchView);

        ArrayList<FilterView> filterViews = new ArrayList<>();
        // getSerializableExtra returns null when the extra is absent. Either way exactly one
        // initial load happens: setFilters loads through onApplyFilter, otherwise sendMessage is
        // called directly.
        if(getIntent() != null){
            filterViews = (ArrayList<FilterView>) getIntent().getSerializableExtra("filterTags");
        }
        if (filterViews != null) {
            // With filters passed in, the filter tag header is also shown, so the tutorial height
            // accounts for both headers.
            tutorial.setTutorialHeight(searchView, filterHeaderView);
            setFilters(filterViews);
        } else {
            sendMessage(url, searchParams);
        }

    }

    /**
     * Method used to initialize the views in the View Tree
     */
    private void initViews() {
        // With a non-null root, inflate attaches the layout to frameLayout and returns frameLayout
        // itself, so rootView is that container. The tutorial overlay is later added to it, and
        // findViewById below can find the new children.
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.custom_som_list_layout, frameLayout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        listView = (SwipeMenuListView) findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    }

    /**
     * Method to send message to server to get the data of SOM Computers
     *
     * @param url - URL link which is used to identify what module the data of needed
     * @param params - Map of key value pairs used to send parameters to server
     */
    public void sendMessage(String url, HashMap<String, String> params){

        // A pull-to-refresh already shows its own spinner, so the progress bar is shown only for
        // other loads.
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }

        NetworkConnection.getInstance(this).sendRequest(new API() {

            @Override
            public void success(JSONObject response) {

                // page is parsed first because the title and the new adapter both read it.
                page.parseJSON(response);
                Utilities.trackDeviceRange(SomComputerActivity.this, page.total);
                titleText.setText(getString(R.string.dc_mobileapp_common_computers)+" ("+page.total+")");

                // The field is replaced with the list handed to the adapter.
                // onItemCheckedStateChanged indexes into this field, so the two must stay the same
                // list.
                somComputerData = new SomComputerData().parseJSON(response);
                display(somComputerData, url, false);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void error(ErrorObject errorObject) {
                // On failure an empty list with isError true is shown, which also drops selection
                // and swipe (see display).
                display(new ArrayList<SomComputerData>(), url, true);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

        }, url, params, "--", "");
    }

    /**
     * Runs after every display. The result is applied only if the options menu has already set
     * agentUninstallOTPItem.
     */
    private void checkWhetherAgentUninstallOTPisAllowed() {
        String agentUninstallURL = "som/agents/security-settings";
        NetworkConnection.getInstance(SomComputerActivity.this).sendEmberRequest(new API() {

            @Override
            public void success(JSONObject response) {
                showAgentUninstallOtpBtn(response);
            }

            @Override
            public void error(ErrorObject errorObject) {
                // On failure the OTP item stays hidden; the failure is only tracked.
                HashMap<String, String> trackingProperties = new HashMap<>();
                trackingProperties.put("error_msg", errorObject.message);
                trackingProperties.put("actual_error", errorObject.actualError);
                TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.agent_uninstall_otp_feature_not_available, trackingProperties);
            }

        }, agentUninstallURL, new HashMap<String, String>(), false, false);
    }

    /**
     * Method used to add the data to the SOM Computer ListView
     *
     * @param somComputerData  - ArrayList of data to be added in the listview
     * @param searchURL - URL that is used to identify which module this data is from
     * @param isError - Boolean value that is set to true if error is returned from server
     */
    private void display(final ArrayList<SomComputerData> somComputerData, String searchURL, boolean isError){

        // A new adapter is built on each load. Existing selection state is not carried over.
        somCompAdapter = new SomComputerListAdapter(this, somComputerData, page, searchURL, listView, isError, somWritePermission);
        listView.setAdapter(new SwipeMenuAdapter(this, somCompAdapter));
        listView.setDividerHeight(1);
        // An empty or failed list gets no dividers, no swipe menu and single choice, so a long
        // press cannot open the multi-select action mode.
        if(somComputerData.size() == 0) {
            listView.setDividerHeight(0);
            listView.canSlide = false;
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        }
        else if(somWritePermission){
            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
            listView.setMultiChoiceModeListener(this);
        }

        // Open the detail view of the clicked computer
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Clicks on an empty or error list do nothing. Positions include header rows: with one
            // header, a tap at position 3 opens data index 2.
            if(somComputerData.size() > 0) {
                new SomComputerDetailWrapper(this, somComputerData, position - listView.getHeaderViewsCount(), somWritePermission);
            }
        });

        checkAndShowTutorial(somComputerData);
        checkWhetherAgentUninstallOTPisAllowed();
    }

    /**
     * Method used to show tutorial
     *
     * @param somComputerData  - ArrayList of data to be added in the listview
     */
    private void checkAndShowTutorial(ArrayList<SomComputerData> somComputerData) {

        SharedPreferences prefs = SharedPrefHelper.INSTANCE.getInstance(this);
        int tutorialCount = prefs.getInt(getString(R.string.tutorial_count), 0);
        if (somWritePermission) {
            // Shown only with write permission, a non-empty list, the stored flag still at its
            // default true, and a stored count below 1. setTutorial clears the flag and raises the
            // count, so the tutorial appears at most once per stored preferences.
            if (somComputerData.size() > 0 && prefs.getBoolean(getString(R.string.slide_tutorial_som_computers), true) && tutorialCount < 1) {
                // Guards against a reload stacking a second overlay while one is on screen.
                if (!isTutorialRunning)
                    setTutorial(somComputerData.size());
            }
        }

    }

    /**
     * Method used to initialize the Tutorial cards
     *
     * @param listSize Size of the list which triggers the tutorial view
     */
    private void setTutorial(final int listSize) {

        isTutorialRunning = true;

        // The list is passed only for layout params. The view is attached to rootView, above the
        // list.
        View tutorialView = getLayoutInflater().inflate(R.layout.tutorial_layout, listView, false);
        ButterKnife.bind(tutorial, tutorialView);
        rootView.addView(tutorialView);
        // Refresh and the list are disabled so the list cannot change or be used under the
        // overlay.
        swipeRefreshLayout.setEnabled(false);
        listView.setEnabled(false);

        tutorial.setScreenWidthDp(this);
        tutorial.slideTutorial();

        // Preferences are written when the tutorial starts, not when it is dismissed, so leaving
        // midway still counts as seen.
        SharedPreferences prefs = SharedPrefHelper.INSTANCE.getInstance(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(getString(R.string.slide_tutorial_som_computers), false);
        int tutorialCount = prefs.getInt(getString(R.string.tutorial_count), 0);
        editor.putInt(getString(R.string.tutorial_count), tutorialCount + 1);
        editor.apply();

        tutorial.setOnClickListener((view, multiSelect) -> {
            if(multiSelect) {
                boolean addPadding = (listSize > 1);
                tutorial.multipleSelectTutorial(addPadding, toolbar);
            }
            else {
                swipeRefreshLayout.setEnabled(true);
                listView.setEnabled(true);
                rootView.removeView(tutorialView);
            }
        });
    }

    // Multiselect methods
    /**
     * Method used to inflate the Actionbar menu on selecting items while long pressing the listview
     *
     * @param mode ActionMode instance used on long press of LisView only
     * @param menu Menu object used to build the Actionbar menu
     * @return Always returns true
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        // Each action mode starts with an empty selection.
        resourceIds = new HashSet<>();

        mode.setTitle(getString(R.string.dc_mobileapp_common_computers));
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.som_computer_menu, menu);
        menu.findItem(R.id.remove_comp).setTitle(StringHelper.fromHtml("<font color='#f65854'>" + getString(R.string.dc_mobileapp_som_remove_comp) + "</font>"));
        // The shared menu resource includes the OTP item, which does not apply to a selection, so
        // it is hidden here.
        menu.findItem(R.id.agent_uninstall_otp).setVisible(false);

        // In the PMP build on a cloud connection, install and uninstall are not offered.
        if (BuildConfigConstants.isPMP(this) && Utilities.isCloudConnection(this)){
            menu.findItem(R.id.install_agent).setVisible(false);
            menu.findItem(R.id.uninstall_agent).setVisible(false);
        }

        //disabling swipemenus
        listView.canSlide = false;

        return true;
    }

    /**
     * Method used to perform actions on preparing to open the ActionBar menu
     *
     * @param mode ActionMode instance used on long press of LisView only
     * @param menu Menu object used to build the Actionbar menu
     * @return Always returns false
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false means the menu was not changed.
        return false;
    }

    /**
     * Method used to perform actions on clicking items in the ActionBar menu
     *
     * @param mode ActionMode instance used on long press of LisView only
     * @param item MenuItem selected on the ActionBar Menu
     * @return Always returns true after performing the action for each item
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        if(item.getItemId() == R.id.install_agent) {
            TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.install_agent);
            SomComputersActionClass.installAgent(SomComputerActivity.this, resourceIds);
        }
        else if (item.getItemId() == R.id.uninstall_agent){
            TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.uninstall_agent);
            SomComputersActionClass.uninstallAgent(SomComputerActivity.this, resourceIds);
        }
        else if (item.getItemId() == R.id.remove_comp){
            TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.remove_agent);
            SomComputersActionClass.removeComputer(SomComputerActivity.this, resourceIds);
        }

        // The set is cleared before finishing. finish() triggers onDestroyActionMode, which
        // re-enables swipe menus.
        resourceIds = new HashSet<>();
        mode.finish();

        return true;
    }

    /**
     * Method used to perform actions on destroying the ActionBar menu
     *
     * @param mode ActionMode instance used on long press of LisView only
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {

        // Enabling swipemenus
        listView.canSlide = true;
    }

    /**
     * Method used to change the ActionBar title on selecting multiple items in the listView
     *
     * @param mode ActionMode instance used on long press of LisView only
     * @param position Position of the item selected
     * @param id ID of the item selected
     * @param checked Boolean value to check if the item is selected or not
     */
    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // More than one checked row uses the plural label; one or zero uses the singular.
        if(listView.getCheckedItemCount() > 1)
            mode.setTitle(listView.getCheckedItemCount()+" "+getString(R.string.dc_mobileapp_common_selected)+" "+getString(R.string.dc_mobileapp_common_computers));
        else
            mode.setTitle(listView.getCheckedItemCount()+" "+getString(R.string.dc_mobileapp_common_selected)+" "+getString(R.string.dc_mobileapp_common_computer));

        // ListView positions count header rows, but somComputerData does not. resourceIds is a
        // set, so re-checking the same row adds nothing twice.
        int dataPosition = position - listView.getHeaderViewsCount();
        String resId = somComputerData.get(dataPosition).resourceId;
        if(checked)
            resourceIds.add(resId);
        else
            resourceIds.remove(resId);
        // The adapter is given the raw list position, not the header-adjusted data index.
        somCompAdapter.toggleSelection(position);
        somCompAdapter.notifyDataSetChanged();
    }

    /**
     * Method used to inflate the Actionbar menu of the main activity
     *
     * @param menu Menu object used to build the Actionbar menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(somWritePermission) {
            // Without write permission no items are inflated and agentUninstallOTPItem stays null,
            // so the OTP item can never be shown.
            getMenuInflater().inflate(R.menu.som_computer_menu, menu);
            agentUninstallOTPItem = menu.findItem(R.id.agent_uninstall_otp);
            agentUninstallOTPItem.setVisible(false);
            // Top-level items are greyed and only show the long-press hint in
            // onOptionsItemSelected. Real actions run from the action mode.
            menu.findItem(R.id.install_agent).setTitle(StringHelper.fromHtml("<font color='#cccccc'>" + getString(R.string.dc_mobileapp_som_comp_install_agent) + "</font>"));
            menu.findItem(R.id.uninstall_agent).setTitle(StringHelper.fromHtml("<font color='#cccccc'>" + getString(R.string.dc_mobileapp_som_comp_uninstall_agent) + "</font>"));
            menu.findItem(R.id.remove_comp).setTitle(StringHelper.fromHtml("<font color='#cccccc'>" + getString(R.string.dc_mobileapp_som_remove_comp) + "</font>"));

            if (BuildConfigConstants.isPMP(this) && Utilities.isCloudConnection(this)){
                menu.findItem(R.id.install_agent).setVisible(false);
                menu.findItem(R.id.uninstall_agent).setVisible(false);
            }
        }
        return true;
    }

    /**
     * Method used to perform actions on clicking items in the Actionbar menu of the main activity
     *
     * @param item The menu item that was selected
     * @return Always returns true after performing the action for each item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int menu_id = item.getItemId();
        switch (menu_id) {
            case R.id.install_agent:
            case R.id.uninstall_agent:
            case R.id.remove_comp:
                PostActionBuilder.openAlert(SomComputerActivity.this, getString(R.string.dc_mobileapp_common_select_comp), getString(R.string.dc_mobileapp_common_longpress_toselect_computers));
                break;
            case R.id.agent_uninstall_otp:
                TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.agent_uninstall_otp_btn_clicked);
                showUninstallOTPDialog();
                break;
            case android.R.id.home:
                navigationDrawer.openDrawer();
                break;

        }
        return true;
    }

    private void showAgentUninstallOtpBtn(JSONObject response) {
        // A missing key counts as not restricted, so the item stays hidden.
        boolean isRestricted = response.optBoolean("isAgentUninstallRestricted", false);
        // A null item means the options menu has not been built yet or the user lacks write
        // permission. Both cases are tracked as not available.
        if (somWritePermission && isRestricted && agentUninstallOTPItem != null) {
            TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.agent_uninstall_otp_feature_available);
            agentUninstallOTPItem.setVisible(true);
            // On a demo server the item is visible but disabled, and its icon is dimmed to alpha
            // 150 of 255.
            if (DemoServerHelper.checkIfDemoServerSetup(this)) {
                agentUninstallOTPItem.setEnabled(false);
                agentUninstallOTPItem.getIcon().setAlpha(150);
            } else {
                agentUninstallOTPItem.setEnabled(true);
                agentUninstallOTPItem.getIcon().setAlpha(255);
            }
        } else {
            HashMap<String, String> trackingProperties = new HashMap<>();
            trackingProperties.put("isAgentUninstallRestricted", String.valueOf(isRestricted));
            trackingProperties.put("somWritePermission", String.valueOf(somWritePermission));
            TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.agent_uninstall_otp_feature_not_available, trackingProperties);
        }
    }

    private void showUninstallOTPDialog() {
        SomAgentUninstallOTPDialog agentUninstallOTPDialog = new SomAgentUninstallOTPDialog();
        agentUninstallOTPDialog.initDialog(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(1);
        setItemSelectedInNavDrawer(102L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    /**
     * Method used to set header views of the List View
     *
     */
    private void setupListViewHeaders() {

        searchView = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchView);

        // searchLayout setSearchView() implementation
        searchLayout.setSearchView(searchParams, "resource_name", () -> sendMessage(url, searchParams), 102);

        // Set ListView Scroll over SwipeRefreshLayout
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);

        // SwipeRefreshLayout onRefresh()
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Any open swipe menu is closed before the list is rebuilt.
            listView.smoothCloseMenu();
            sendMessage(url, searchParams);
        });

        // Initializing and setting FilterViews specific to each module
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.AGENT_LAST_CONTACT, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""));
        searchLayout.filterViews = filters;
        // The header is added before any adapter is set, as ListView requires on older platform
        // versions. It is the header that click and check positions subtract.
        listView.addHeaderView(searchView);

        // The filter tag header is only inflated here. ApplyFilter receives it together with the
        // list.
        filterHeaderView = getLayoutInflater().inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
    }

    /**
     * Method used to add selected filters to parameters map to be sent to server
     * Filters are selected and set from FilterActivity
     */
    public void setFilters(ArrayList<FilterView> filterTags) {
        // ApplyFilter writes the selected filters into searchParams, and onApplyFilter reloads
        // with that map.
        new ApplyFilter().applyFilter(SomComputerActivity.this, searchLayout, filterTags,
                searchParams, listView, tags, filterHeaderView, new ApplyFilterListener() {
                    @Override
                    public void onApplyFilter() {
                        sendMessage(url, searchParams);
                    }

                    @Override
                    public void onFilterRefresh(Intent data) {
                        // A filter refresh is routed through onActivityResult with request code 10
                        // and RESULT_OK, so it passes the check there and reapplies the filters.
                        SomComputerActivity.this.onActivityResult(10, Activity.RESULT_OK, data);
                    }
                }, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result and a null intent carry no filters; both are ignored, as is the
        // device lock prompt. The device lock result below is forwarded in every case.
        if (requestCode != DeviceLockActivity.REQUEST_PWD_PROMPT && resultCode != Activity.RESULT_CANCELED && data != null) {
            ArrayList<FilterView> filterTags = (ArrayList<FilterView>) data.getSerializableExtra("filterTags");
            setFilters(filterTags);
        }
        DeviceLockAuthHelper.handleActivityResult(requestCode, resultCode);
    }
}
