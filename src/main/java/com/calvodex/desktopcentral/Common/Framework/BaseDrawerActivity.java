/*
 * Builds the shared screen frame for module activities: a toolbar, a content container, a
 * voice-assistant button and a navigation drawer. Which drawer sections appear depends on the
 * user's read permissions, the product variant (RAP, PMP, DC), cloud or on-premises connection,
 * MSP mode and demo-server setup. onCreate inflates the phone or tablet base layout and wires the
 * views, then calls buildNavigationBar. That method adds items keyed by the integer identifiers
 * below and installs one click listener, which maps each identifier to a target activity or to a
 * group-title handler. Sub-item identifiers sit in their group's hundred range (SOM 1 → 101–103,
 * PATCH 3 → 301–306), and selectSubItem relies on that. Subclasses supply onCustomerChanged and
 * isRootNavigationActivity; on tablets the drawer is embedded as a fixed panel and transition
 * animations are suppressed.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.desktopcentral.Common.Interfaces.LogoutAlertDialogListener;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackInstallReferrer;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerActivity;
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareActivity;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitiedSoftwareActivity;
import com.calvodex.desktopcentral.Inventory.ScanSystems.ScanSystemsActivity;
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.SoftwareMeteringActivity;
import com.calvodex.desktopcentral.Inventory.Summary.InventorySummaryActivity;
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity;
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsActivity;
import com.calvodex.desktopcentral.Patch.scan_systems.PatchScanSystemsActivity;
import com.calvodex.desktopcentral.Patch.summary.PatchSummaryActivity;
import com.calvodex.desktopcentral.Patch.supported_patches.SupportedPatchesActivity;
import com.calvodex.desktopcentral.Patch.view_configurations.ViewConfigurationsActivity;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.configurations.ConfigurationsUtility;
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigActivity;
import com.calvodex.desktopcentral.dashboard.DashBoardActivity;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.calvodex.desktopcentral.mdm.MDMUtility;
import com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewActivity;
import com.calvodex.desktopcentral.msp.MSPCustomerDetailWrapper;
import com.calvodex.desktopcentral.msp.MSPDrawerBehaviour;
import com.calvodex.desktopcentral.msp.data.CustomerModel;
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility;
import com.calvodex.desktopcentral.notifications.view.activity.NotificationsActivity;
import com.calvodex.desktopcentral.softwaredeployment.SoftwareDeploymentUtility;
import com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.activity.SDConfigActivity;
import com.calvodex.desktopcentral.som.computer.SomComputerActivity;
import com.calvodex.desktopcentral.som.remoteoffice.SomRemoteOfficeActivity;
import com.calvodex.desktopcentral.som.summary.SomSummaryActivity;
import com.calvodex.desktopcentral.supportandsettings.ContactUs;
import com.calvodex.desktopcentral.supportandsettings.Settings;
import com.calvodex.desktopcentral.tools.commandprompt.CmdComputersActivity;
import com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity;
import com.calvodex.desktopcentral.tools.remoteshutdown.RemoteShutdownActivity;
import com.calvodex.desktopcentral.tools.wol.WolActivity;
import com.calvodex.desktopcentral.zia.ZiaVoiceAsstActivity;
import com.calvodex.notificationlibrary.persistence.NotificationRepository;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.HashMap;

/**
 * Abstract base that screens extend instead of AppCompatActivity. The drawer, toolbar and view
 * fields are public so subclasses and helpers can reach them, but they are only populated once
 * onCreate has run.
 */
public abstract class BaseDrawerActivity extends AppCompatActivity {
    /**
     * Drawer identifiers for top-level entries. SOM, INVENTORY, PATCH, TOOLS and SWDEPLOY are
     * expandable group titles whose click only reorganises the drawer. DASHBOARD, SETTINGS,
     * CONTACT_US, NOTIFICATIONS and MDM_2 each launch a screen, and CONFIGURATIONS launches one
     * only when the server build passes its check.
     */
    public static final int DASHBOARD = 0;
    public static final int SOM =1;
    public static final int INVENTORY =2;
    public static final int PATCH =3;
    public static final int TOOLS =4;
    public static final int SETTINGS =5;
    public static final int CONTACT_US=6;
    public static final int NOTIFICATIONS=7;
    public static final int SWDEPLOY=9;
    public static final int CONFIGURATIONS=11;
    public static final int MDM_2=12;

    // MSP Specific identifiers
    public static final int CUSTOMER_SELECTION_ITEM = 1000;
    /**
     * 1000 is ignored by the click listener and is collapsed by the group-title handlers alongside
     * the module groups. 1001 lies outside every hundred range tested in selectSubItem, which
     * handles it with a separate equality check.
     */
    public static final int CUSTOMER_DETAILS_ITEM = 1001;

    //SOM Specific identifiers
    public static final int SOM_SUMMARY =101;
    /**
     * SOM sub-items run 101–103 in the order they are added to the group; somCurrentPosition 0, 1
     * and 2 map onto them in that same order.
     */
    public static final int SOM_COMPUTERS =102;
    public static final int SOM_REMOTE_OFFICE =103;


    //Inventory Specific identifiers
    public static final int INVENTORY_SUMMARY =201;
    /**
     * Inventory sub-items run 201–208, and inventoryCurrentPosition maps onto them as 201 plus the
     * position, so position 4 selects INVENTORY_HARDWARE (205).
     */
    public static final int INVENTORY_COMPUTER =202;
    public static final int INVENTORY_SCAN_SYSTEMS =203;
    public static final int INVENTORY_SOFTWARE =204;
    public static final int INVENTORY_HARDWARE =205;
    public static final int INVENTORY_MANAGED_LICENSE =206;
    public static final int INVENTORY_SOFTWARE_METERING =207;
    public static final int INVENTORY_PROHIBITED_SOFTWARE =208;

    //Patch Specific identifiers
    public static final int PATCH_SUMMARY =301;
    /**
     * Patch sub-items run 301–306, and patchCurrentPosition 0 to 5 maps onto them in order, so
     * position 2 selects ALL_SYSTEMS (303).
     */
    public static final int ALL_PATCH =302;
    public static final int ALL_SYSTEMS =303;
    public static final int PATCH_SCAN_SYSTEMS =304;
    public static final int SUPPORTED_PATCHES =305;
    public static final int VIEW_CONFIGURATIONS =306;

    //Tools Specific identifiers
    public static final int TOOLS_REMOTE_CONTROL =401;
    /**
     * Tools sub-items run 401–404; toolsCurrentPosition 0 to 3 maps to remote control, remote
     * shutdown, wake-on-LAN and command prompt in that order.
     */
    public static final int TOOLS_REMOTE_SHUTDOWN =402;
    public static final int TOOLS_WAKE_ON_LAN =403;
    public static final int TOOLS_CMD_PROMPT =404;

    //SWDeploy Specific identifiers
    public static final int SWDEPLOY_VIEW_CONFIGURATIONS =901;

    //Configurations Specific identifiers
    public static final int CONFIG_VIEW_CONFIGURATIONS =1101;

    /**
     * The sub-item a subclass wants highlighted when the user reopens its group. The default of -1
     * matches no branch in the title handlers, so the selection is left unchanged until a subclass
     * assigns a position.
     */
    public int somCurrentPosition = -1;
    public int inventoryCurrentPosition = -1;
    public int patchCurrentPosition = -1;
    public int toolsCurrentPosition = -1;

    public View snackBarLayout;
    /**
     * Stays null until buildNavigationBar runs inside onCreate. collapseItem, expandItem,
     * setItemSelectedInNavDrawer, onBackPressed, onResume and lockDrawer all dereference it, so
     * none of them may be called before onCreate completes.
     */
    public Drawer navigationDrawer;
    public Toolbar toolbar;
    /**
     * Boolean intent extra. When true, onCreate replaces the hamburger with a back arrow that
     * finishes the screen, and onBackPressed finishes instead of jumping to the dashboard.
     */
    public static final String HAS_BACK_ACTIVITY_KEY = "HAS_BACK_ACTIVITY_KEY";
    /**
     * Boolean intent extra read by topLeftIconBehaviour. Besides showing the back arrow, it locks
     * the drawer closed, so the screen behaves as a child page with no side menu.
     */
    public static final String CHANGE_HAMBURGER_ICON_TO_BACK_ICON = "CHANGE_HAMBURGER_ICON_TO_BACK_ICON";
    /**
     * Delay in milliseconds used before launching a drawer target, applying an MSP customer switch
     * and opening the voice assistant. It is static and mutable, so a change made from one screen
     * affects every instance.
     */
    public static int drawerCloseTimeout = 300;
    public boolean	hasBackActivity	= false;
    public FrameLayout frameLayout;
    public View headerView;
    /**
     * The customer this screen was built for. onCreate seeds it from AppState, and
     * checkCurrentCustomer compares it with AppState on every resume to decide whether
     * onCustomerChanged must run.
     */
    public CustomerModel currentCustomer = null;

    public TextView titleText;
    /**
     * Shown or hidden once in onCreate by combining voiceFabLicenseCheck with the overridable
     * shouldVoiceFabBeVisible.
     */
    public FloatingActionButton voiceFab;

    /**
     * Builds the whole drawer in one pass. It reads permissions, creates the drawer in its phone
     * or tablet form, dresses the header for demo mode, then adds sections in a fixed order: MSP,
     * dashboard and SOM, inventory, configurations, patch, software deployment, tools, MDM,
     * notifications, customer details, and finally settings and contact. Each section is followed
     * by a divider. It ends by installing the single click listener that all items share.
     */
    private void buildNavigationBar(){
        // All permission flags are read once here. A change in permissions takes effect only when
        // the activity is recreated and the drawer rebuilt.
        UserPermissions permissionUtil = new UserPermissions(this);
        boolean hasInventoryPermission = permissionUtil.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.INVENTORY);
        boolean hasPatchPermission = permissionUtil.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.PATCH);
        boolean hasSwDeployPermission = permissionUtil.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.SWDEPLOY);
        boolean hasConfigurationsPermission = permissionUtil.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.CONFIGURATIONS);
        boolean hasToolsRdsPermission = permissionUtil.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.TOOL_RDS);
        boolean hasToolsPermission = permissionUtil.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.TOOLS);
        boolean hasToolsPmPermission = permissionUtil.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.TOOLS_PM);
        boolean hasMDMInventoryPermission = permissionUtil.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.MDM_INVENTORY);
        boolean isMSPCompatible = Utilities.isMSPCompatible(this);

        // Indent level for sub-items, one step shallower on tablets where the drawer sits
        // permanently beside the content. The two leading spaces added to each sub-item name
        // indent them further.
        int itemLevelValueForNavigationDrawer = 4;
        if(Utilities.isTablet(getResources())) {
            itemLevelValueForNavigationDrawer = 3;
        }

        // The builder is bound to the toolbar assigned in onCreate, so toolbar must be looked up
        // before this method runs; otherwise the drawer toggle has no toolbar to attach to.
        DrawerBuilder drawerBuilder=new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withToolbar(toolbar)
                .withActionBarDrawerToggleAnimated(true)
                .withTranslucentStatusBar(false)
                .withDrawerWidthDp(285)
                .withSliderBackgroundColor(Color.parseColor("#ffffff"));

        TextView title;
        FrameLayout demoLayout;
        // On tablets, buildView produces only the slider view, which is inserted into the
        // drawer_frame container of the tablet layout as a permanent side panel; no sliding drawer
        // is created.
        if(Utilities.isTablet(getResources())){
            navigationDrawer = drawerBuilder.buildView();
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.drawer_frame);
            frameLayout.addView(navigationDrawer.getSlider());
            title = findViewById(R.id.nav_title);
            demoLayout = findViewById(R.id.demoLogout);
            setRelativeSizeForDemoLogoutButton(title,demoLayout, R.dimen.demoLogoutPaddingTopTablet,R.dimen.demoLogoutPaddingBottomTablet,R.dimen.demoLogoutPaddingLeftTablet,R.dimen.demoLogoutPaddingRightTablet); // 버튼 패딩설정한것
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
            // Pushes the panel below the header title. For example, a 50 px title line with 20 dp
            // converted at density 2.0 (40 px) gives a top margin of 90 px.
            layoutParams.setMargins(0, title.getLineHeight() + (int)Utilities.convertDpToPx(20), 0, 0);
            frameLayout.setLayoutParams(layoutParams);

        }
        else {
            // On phones the drawer_header layout becomes a sticky header and build creates a
            // normal sliding drawer. The title and demoLogout views are then looked up from the
            // activity after the header has been attached.
            drawerBuilder.withStickyHeader(R.layout.drawer_header);
            navigationDrawer = drawerBuilder.build();
            title=(TextView) findViewById(R.id.nav_title);
            demoLayout = findViewById(R.id.demoLogout);
            setRelativeSizeForDemoLogoutButton(title,demoLayout, R.dimen.demoLogoutPaddingTop,R.dimen.demoLogoutPaddingBottom,R.dimen.demoLogoutPaddingLeft,R.dimen.demoLogoutPaddingRight);
        }

        // In demo mode the header shows the logout strip and a styled suffix on the title, and
        // tapping the strip leaves the demo after confirmation.
        if(DemoServerHelper.checkIfDemoServerSetup(this)) {
            demoLayout.setVisibility(View.VISIBLE);
            // Both spans start at the original title's length, so they cover the two spaces and
            // the demo label. For a 10-character title and a 4-character label, the text is 16
            // characters long and the spans cover indices 10 to 16.
            String demoTitle = title.getText().toString() + "  " + getString(R.string.dc_mobileapp_nav_demo);
            SpannableString subTitle = new SpannableString(demoTitle);
            subTitle.setSpan(new RelativeSizeSpan(0.8f), title.getText().toString().length(), demoTitle.length(), 0); // 데모 글자 80%로 줄인다.
            subTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.demoYellow)), title.getText().toString().length(), demoTitle.length(), 0);
            title.setText(subTitle);
            demoLayout.setOnClickListener(view -> {
                // On confirmation, the session is logged out, demo setup and tracking are switched
                // off at application level, and then this screen is finished. Cancel simply
                // dismisses the dialog.
                LoginActionHandler.showAlertDialogForLogout(BaseDrawerActivity.this,new LogoutAlertDialogListener() {
                    public void onOk(DialogInterface dialog, int id) {
                        LoginActionHandler.logout(BaseDrawerActivity.this);
                        DemoServerHelper.disableDemoServerSetupAndDisableTracking(getApplication());
                        BaseDrawerActivity.this.finish();
                    }
                    public void onCancel(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            });
        }

        // MSP drawer content is constructed before any module item is added, and its click
        // callbacks are routed back into this activity.
        if (isMSPCompatible) {
            constructMSPDrawer(navigationDrawer);
        }


        // RAP builds get neither the dashboard nor the SOM group.
        if(!BuildConfigConstants.isRAP(this)){ // RAP 아닌경우


            navigationDrawer.addItems(
                    new PrimaryDrawerItem().withName(getString(R.string.dc_mobileapp_nav_dashboard)).withIdentifier(DASHBOARD).withIcon(R.drawable.dashboard).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                    new DividerDrawerItem()
            );
            navigationDrawer.addItems(
                    new ExpandableDrawerItem().withName(getString(R.string.dc_mobileapp_nav_som)).withIdentifier(SOM).withIcon(R.drawable.som).withTextColor(Color.parseColor("#000000")).withSelectable(false)
                            .withSubItems(
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_summary)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(SOM_SUMMARY).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_common_computers)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(SOM_COMPUTERS).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_remote_offices)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(SOM_REMOTE_OFFICE).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color)
                            ),
                    new DividerDrawerItem()
            );
        }

        // Inventory needs read permission and is not shown on PMP or RAP builds.
        if (hasInventoryPermission && (!BuildConfigConstants.isPMP(this) && !BuildConfigConstants.isRAP(this))) { // pmp , rap 서버면 불가능

            navigationDrawer.addItems(
                    new ExpandableDrawerItem().withName(getString(R.string.dc_mobileapp_nav_inventory)).withIdentifier(INVENTORY).withTextColor(Color.parseColor("#000000")).withSelectable(false).withIcon(R.drawable.inventory)
                            .withSubItems(
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_summary)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(INVENTORY_SUMMARY).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_common_computers)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(INVENTORY_COMPUTER).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_scan_systems)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(INVENTORY_SCAN_SYSTEMS).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_software)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(INVENTORY_SOFTWARE).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_hardware)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(INVENTORY_HARDWARE).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_manage_licenses)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(INVENTORY_MANAGED_LICENSE).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_soft_metering)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(INVENTORY_SOFTWARE_METERING).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_prob_software)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(INVENTORY_PROHIBITED_SOFTWARE).withTextColor(Color.parseColor("#000000"))
                            ).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                    new DividerDrawerItem()
            );
        }

        // Configurations is a plain item, not a group. It needs both read permission and the
        // module check in ConfigurationsUtility.
        if (hasConfigurationsPermission && ConfigurationsUtility.checkForConfigModule(this)) {
            navigationDrawer.addItems(
                    new PrimaryDrawerItem().withName(getString(R.string.dc_mobileapp_config_viewConfig_title)).withIdentifier(CONFIGURATIONS).withIcon(R.drawable.configuration_icon).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                    new DividerDrawerItem()
            );
        }

        // Patch management needs read permission and is not shown on RAP builds.
        if (hasPatchPermission && !BuildConfigConstants.isRAP(this)) { // RAP 면 불가능

            navigationDrawer.addItems(
                     new ExpandableDrawerItem().withName(getString(R.string.dc_mobileapp_nav_patch_mgmt)).withIdentifier(PATCH).withIcon(R.drawable.patch).withTextColor(Color.parseColor("#000000")).withSelectable(false)
                            .withSubItems(
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_summary)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(PATCH_SUMMARY).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_all_patches)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(ALL_PATCH).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_all_systems)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(ALL_SYSTEMS).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_scan_systems)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(PATCH_SCAN_SYSTEMS).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_supported_patches)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(SUPPORTED_PATCHES).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_view_config)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(VIEW_CONFIGURATIONS).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color)
                            ),
                    new DividerDrawerItem()
            );
        }

        // Software deployment needs both read permission and the module check, and offers a single
        // view-configurations sub-item.
        if (hasSwDeployPermission && SoftwareDeploymentUtility.checkForSwDeployModule(this)) {
            navigationDrawer.addItems(
                    new ExpandableDrawerItem().withName(getString(R.string.dc_mobileapp_nav_sd)).withIdentifier(SWDEPLOY).withIcon(R.drawable.softwaredeployment_icon).withTextColor(Color.parseColor("#000000")).withSelectable(false)
                            .withSubItems(
                                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_nav_view_config)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(SWDEPLOY_VIEW_CONFIGURATIONS).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color)
                            ),
                    new DividerDrawerItem()
            );
        }



        // PMP-only Tools group, entered with either the tools-PM or the patch read permission.
        // Remote shutdown is always present in this group. This block and the non-PMP Tools block
        // below test isPMP in opposite ways, so at most one of them adds a TOOLS group.
        if (BuildConfigConstants.isPMP(this) && (hasToolsPmPermission || hasPatchPermission)) { // PMP 인 경우
            ExpandableDrawerItem toolExpandableItem = new ExpandableDrawerItem().withName(getString(R.string.dc_mobileapp_nav_tools)).withIdentifier(TOOLS).withTextColor(Color.parseColor("#000000")).withIcon(R.drawable.tool_icon).withSelectable(false);
            toolExpandableItem.withSubItems(
                    new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_remoteshutdown_title)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(TOOLS_REMOTE_SHUTDOWN).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color)
            );
            // Wake-on-LAN is offered only for on-premises connections, not for cloud connections.
            if(!Utilities.isCloudConnection(this)) {
                toolExpandableItem.withSubItems(
                        new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_wol)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(TOOLS_WAKE_ON_LAN).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color)
                );
            }
            navigationDrawer.addItems(
                    toolExpandableItem,
                    new DividerDrawerItem()
            );
        }


        // MDM appears as a plain item that opens the device list; it needs the MDM inventory
        // permission and the module check.
        if (hasMDMInventoryPermission && MDMUtility.checkForMDMModule(this)) {
            navigationDrawer.addItems(
                    new PrimaryDrawerItem().withName(getString(R.string.dc_mobileapp_mdm_title)).withIdentifier(MDM_2).withIcon(R.drawable.mdm_nav_icon).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                    new DividerDrawerItem()
            );
        }


        // Tools for non-PMP builds. The expandable item is created up front but added to the
        // drawer at most once, either by the RDS branch or by the tools-permission branch.
        if ((hasToolsRdsPermission || hasToolsPermission) && !BuildConfigConstants.isPMP(this)) {
            ExpandableDrawerItem toolExpandableItem = new ExpandableDrawerItem().withName(getString(R.string.dc_mobileapp_nav_tools)).withIdentifier(TOOLS).withTextColor(Color.parseColor("#000000")).withIcon(R.drawable.tool_icon).withSelectable(false);
            if (hasToolsRdsPermission) {
                // On RAP builds, remote control is a top-level item rather than a sub-item, so the
                // Tools group is only added later if the general tools permission is also held.
                if (BuildConfigConstants.isRAP(this)) { // RAP 일 경우 expandItem 안됨
                    navigationDrawer.addItems(
                            new PrimaryDrawerItem().withName(getString(R.string.dc_mobileapp_rc_title)).withIdentifier(TOOLS_REMOTE_CONTROL).withIcon(R.drawable.rds_drawer).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                            new DividerDrawerItem()
                    );
                }
                else {
                    toolExpandableItem.withSubItems(
                            new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_rc_title)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(TOOLS_REMOTE_CONTROL).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color)
                    );
                    // The group is added here, with remote control as its only sub-item so far.
                    // The tools-permission branch below may append more sub-items to this same
                    // object.
                    navigationDrawer.addItems(
                            toolExpandableItem,
                            new DividerDrawerItem()
                    );
                }
            }

            // Command prompt is left out for cloud connections, while remote shutdown and
            // wake-on-LAN are always appended in this branch.
            if (hasToolsPermission) { // hasToolsPermission 이 true 일 경우

                if(!Utilities.isCloudConnection(this)) {
                    toolExpandableItem.withSubItems(
                            new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_system_manager_title)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(TOOLS_CMD_PROMPT).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color)
                    );
                }
                toolExpandableItem.withSubItems(
                        new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_remoteshutdown_title)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(TOOLS_REMOTE_SHUTDOWN).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                        new SecondaryDrawerItem().withName("  "+getString(R.string.dc_mobileapp_wol)).withLevel(itemLevelValueForNavigationDrawer).withIdentifier(TOOLS_WAKE_ON_LAN).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color)
                );
                // This prevents a second Tools group with the same identifier when the RDS branch
                // has already added one. On RAP, only a TOOLS_REMOTE_CONTROL item exists at that
                // point, so the group is added here.
                if(navigationDrawer.getDrawerItem(TOOLS)==null){
                    navigationDrawer.addItems(
                            toolExpandableItem,
                            new DividerDrawerItem()
                    );
                }
            }
        }

        // The notifications entry is added without a badge; onResume attaches the unread count.
        if (NotificationsUtility.checkForNotificationsFeature(this)) {
            navigationDrawer.addItems(
                    new PrimaryDrawerItem().withName(getString(R.string.dc_mobileapp_notifications_title)).withIdentifier(NOTIFICATIONS).withIcon(R.drawable.notification).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                    new DividerDrawerItem()
            );
        }

        // The customer details item appears only in MSP mode; clicking it opens a detail view for
        // the current customer.
        if (Utilities.isMSPCompatible(this)) {
            navigationDrawer.addItems(
                    new PrimaryDrawerItem().withName(getString(R.string.dc_mobileapp_nav_customer_details)).withIdentifier(CUSTOMER_DETAILS_ITEM).withIcon(R.drawable.customer_details).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                    new DividerDrawerItem()
            );
        }

        // Settings and contact entries are added unconditionally, so they always close the list.
        navigationDrawer.addItems(
                new PrimaryDrawerItem().withName(getString(R.string.dc_mobileapp_common_settings)).withIdentifier(SETTINGS).withIcon(R.drawable.settings_nav_drawer_icon).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                new DividerDrawerItem(),
                new PrimaryDrawerItem().withName(getString(R.string.dc_mobileapp_contactus_title)).withIdentifier(CONTACT_US).withIcon(R.drawable.dc_contact_us).withTextColor(Color.parseColor("#000000")).withSelectedColorRes(R.color.sidebar_selected_cell_color).withSelectedTextColorRes(R.color.sidebar_selected_text_color),
                new DividerDrawerItem()
        );

        // One listener serves every item. It picks a target by identifier, and group titles leave
        // the intent null so nothing is launched for them.
        navigationDrawer.setOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                Intent intent = null;
                // Identifiers are set from int constants, so narrowing the library's long
                // identifier back to int matches the case labels exactly.
                switch ((int)drawerItem.getIdentifier()) {
                    case DASHBOARD:
                        intent = new Intent(BaseDrawerActivity.this, DashBoardActivity.class);
                        break;
                    // Group titles delegate to a handler that collapses the sibling groups and may
                    // re-highlight the sub-item the current screen recorded.
                    case SOM:
                        onSomTitleClicked();
                        break;
                    case SOM_SUMMARY:
                        intent = new Intent(BaseDrawerActivity.this, SomSummaryActivity.class);
                        break;
                    case SOM_COMPUTERS:
                        intent = new Intent(BaseDrawerActivity.this, SomComputerActivity.class);
                        break;
                    case SOM_REMOTE_OFFICE:
                        intent = new Intent(BaseDrawerActivity.this, SomRemoteOfficeActivity.class);
                        break;
                    case INVENTORY:
                        onInventoryTitleClicked();
                        break;
                    case INVENTORY_SUMMARY:
                        intent = new Intent(BaseDrawerActivity.this, InventorySummaryActivity.class);
                        break;
                    case INVENTORY_COMPUTER:
                        intent = new Intent(BaseDrawerActivity.this, ComputerActivity.class);
                        break;
                    case INVENTORY_SCAN_SYSTEMS:
                        intent = new Intent(BaseDrawerActivity.this, ScanSystemsActivity.class);
                        break;
                    case INVENTORY_SOFTWARE:
                        intent = new Intent(BaseDrawerActivity.this, SoftwareActivity.class);
                        break;
                    case INVENTORY_HARDWARE:
                        intent = new Intent(BaseDrawerActivity.this, HardwareActivity.class);
                        break;
                    case INVENTORY_MANAGED_LICENSE:
                        intent = new Intent(BaseDrawerActivity.this, ManagedLicensesActivity.class);
                        break;
                    case INVENTORY_SOFTWARE_METERING:
                        intent = new Intent(BaseDrawerActivity.this, SoftwareMeteringActivity.class);
                        break;
                    case INVENTORY_PROHIBITED_SOFTWARE:
                        intent = new Intent(BaseDrawerActivity.this, ProhibitiedSoftwareActivity.class);
                        break;
                    case PATCH:
                        onPatchTitleClicked();
                        break;
                    case PATCH_SUMMARY:
                        intent = new Intent(BaseDrawerActivity.this, PatchSummaryActivity.class);
                        break;
                    case ALL_PATCH:
                        intent = new Intent(BaseDrawerActivity.this, AllPatchActivity.class);
                        break;
                    case ALL_SYSTEMS:
                        intent = new Intent(BaseDrawerActivity.this, AllSystemsActivity.class);
                        break;
                    case PATCH_SCAN_SYSTEMS:
                        intent = new Intent(BaseDrawerActivity.this, PatchScanSystemsActivity.class);
                        break;
                    case SUPPORTED_PATCHES:
                        intent = new Intent(BaseDrawerActivity.this, SupportedPatchesActivity.class);
                        break;
                    case VIEW_CONFIGURATIONS:
                        intent = new Intent(BaseDrawerActivity.this, ViewConfigurationsActivity.class);
                        break;
                    case TOOLS:
                        onToolsTitleClicked();
                        break;
                    case TOOLS_REMOTE_CONTROL:
                        intent = new Intent(BaseDrawerActivity.this, RemoteDesktopActivity.class);
                        break;
                    case TOOLS_REMOTE_SHUTDOWN:
                        intent = new Intent(BaseDrawerActivity.this, RemoteShutdownActivity.class);
                        break;
                    case TOOLS_WAKE_ON_LAN:
                        intent = new Intent(BaseDrawerActivity.this, WolActivity.class);
                        break;
                    case TOOLS_CMD_PROMPT:
                        intent = new Intent(BaseDrawerActivity.this, CmdComputersActivity.class);
                        break;
                    case SWDEPLOY:
                        onSWDeployTitleClicked();
                        break;
                    case SWDEPLOY_VIEW_CONFIGURATIONS:
                        intent = new Intent(BaseDrawerActivity.this, SDConfigActivity.class);
                        break;
                    case CONFIGURATIONS:
                        // When the server build fails the configuration check, a warning is shown
                        // and no intent is created, so nothing is launched.
                        if (ConfigurationsUtility.isValidBuildForConfiguration(BaseDrawerActivity.this)) {
                            intent = new Intent(BaseDrawerActivity.this, ConfigActivity.class);
                        } else {
                            ConfigurationsUtility.showConfigBuildVersionWarn(BaseDrawerActivity.this);
                        }
                        break;
                    case NOTIFICATIONS:

                        intent = new Intent(BaseDrawerActivity.this, NotificationsActivity.class);
                        // This extra lets the notifications screen tell that it was opened from
                        // the side menu.
                        intent.putExtra("Through_Notification_Side_Menu", true);
                        break;
                    case MDM_2:

                        intent = new Intent(BaseDrawerActivity.this, DevicesListViewActivity.class);
                        // Records an analytics event before the MDM device list is launched.
                        TrackingService.INSTANCE.addEvent(ZAEvents.MDM.mdm_side_menu_action);
                        break;
                    case CUSTOMER_SELECTION_ITEM:	//  NO OP: Expandable title should not be clickable.
                        break;
                    case CUSTOMER_DETAILS_ITEM:
                        // The customer is read from AppState at click time, not from
                        // currentCustomer. With no current customer, the click does nothing.
                        CustomerModel customer = AppState.INSTANCE.getCurrentCustomer(BaseDrawerActivity.this);
                        if (customer != null) {
                            new MSPCustomerDetailWrapper(BaseDrawerActivity.this, customer);
                        }
                        break;
                    case SETTINGS:
                        intent = new Intent(BaseDrawerActivity.this, Settings.class);
                        break;
                    case CONTACT_US:
                        intent = new Intent(BaseDrawerActivity.this, ContactUs.class);
                        break;
                }
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // Launches are delayed by drawerCloseTimeout, so the drawer's close animation
                    // runs before the new screen appears; the intent is copied into a final local
                    // for the lambda.
                    final Intent activityIntent = intent;
                    // 드로어가 닫힌 뒤에 화면 이동
                    new Handler().postDelayed(() -> BaseDrawerActivity.this.startActivity(activityIntent), drawerCloseTimeout);
                }

                // Returning false leaves the click unconsumed, so the drawer library applies its
                // default handling of the click, such as closing the drawer.
                return false;
            }
        });
    }

    /**
     * Runs on every resume in MSP mode. It refreshes currentCustomer from AppState and notifies
     * the subclass when it differs.
     */
    private void checkCurrentCustomer() {
        if (Utilities.isMSPCompatible(this)) {
            // The comparison is by reference: onCustomerChanged runs whenever the stored object is
            // not the same instance that AppState returns now. Seeding currentCustomer in onCreate
            // keeps the first resume from firing it.
            if (currentCustomer != AppState.INSTANCE.getCurrentCustomer(this)) {
                currentCustomer = AppState.INSTANCE.getCurrentCustomer(this);
                onCustomerChanged();
            }
        }
    }

    /**
     * Delegates building the MSP part of the drawer to MSPDrawerBehaviour, then routes its two
     * callbacks back here.
     */
    private void constructMSPDrawer(Drawer drawer) {

        MSPDrawerBehaviour behaviour = new MSPDrawerBehaviour(drawer, this);
        behaviour.constructMSPDrawer();
        // Tapping the already-selected customer entry only collapses the module groups.
        behaviour.setOnSelectedItemClicked(() -> {
            onMSPSelectedItemClicked();
            return null;
        });
        // Picking a customer goes through onMSPCustomerClicked, which waits for the drawer to
        // close before applying the change.
        behaviour.setOnCustomerItemClicked(customerModel -> {
            onMSPCustomerClicked(customerModel);
            return null;
        });
    }

    private void onConfigTitleClicked() {
        ExpandableDrawerItem configOverviewItem = (ExpandableDrawerItem)navigationDrawer.getDrawerItem(CONFIGURATIONS);
        collapseItem(BaseDrawerActivity.SOM);
        collapseItem(BaseDrawerActivity.INVENTORY);
        collapseItem(BaseDrawerActivity.PATCH);
        collapseItem(BaseDrawerActivity.SWDEPLOY);
        collapseItem(BaseDrawerActivity.TOOLS);
        collapseItem(BaseDrawerActivity.CUSTOMER_SELECTION_ITEM);
        if (configOverviewItem.isExpanded()) {
            expandItem(BaseDrawerActivity.CONFIGURATIONS);
        } else {
            collapseItem(BaseDrawerActivity.CONFIGURATIONS);
        }
    }

    /**
     * Reads the Inventory group's expanded flag as it stands when the click reaches this handler.
     * It collapses SOM, Patch, Tools and the MSP customer group, then re-applies the flag through
     * the adapter.
     */
    private void onInventoryTitleClicked(){ // 인벤토리 영역
        ExpandableDrawerItem inventoryOverviewItem = (ExpandableDrawerItem)navigationDrawer.getDrawerItem(INVENTORY);
        collapseItem(BaseDrawerActivity.SOM);
        collapseItem(BaseDrawerActivity.PATCH);
        collapseItem(BaseDrawerActivity.TOOLS);
        collapseItem(BaseDrawerActivity.CUSTOMER_SELECTION_ITEM);
        if(inventoryOverviewItem.isExpanded()){
            expandItem(INVENTORY);
            // Re-highlights the recorded sub-item without firing the click listener, so no screen
            // is launched. For example, position 2 selects INVENTORY_SCAN_SYSTEMS (203), and -1
            // selects nothing.
            switch (inventoryCurrentPosition){
                case 0:
                    setItemSelectedInNavDrawer(INVENTORY_SUMMARY, false);
                    break;
                case 1:
                    setItemSelectedInNavDrawer(INVENTORY_COMPUTER, false);
                    break;
                case 2:
                    setItemSelectedInNavDrawer(INVENTORY_SCAN_SYSTEMS, false);
                    break;
                case 3:
                    setItemSelectedInNavDrawer(INVENTORY_SOFTWARE, false);
                    break;
                case 4:
                    setItemSelectedInNavDrawer(INVENTORY_HARDWARE, false);
                    break;
                case 5:
                    setItemSelectedInNavDrawer(INVENTORY_MANAGED_LICENSE, false);
                    break;
                case 6:
                    setItemSelectedInNavDrawer(INVENTORY_SOFTWARE_METERING, false);
                    break;
                case 7:
                    setItemSelectedInNavDrawer(INVENTORY_PROHIBITED_SOFTWARE, false);
                    break;
            }

        }
        else{
            collapseItem(INVENTORY);
        }
    }

    /**
     * Collapses the four module groups and leaves the MSP item itself as it is.
     */
    private void onMSPSelectedItemClicked() {
        collapseItem(BaseDrawerActivity.SOM);
        collapseItem(BaseDrawerActivity.INVENTORY);
        collapseItem(BaseDrawerActivity.PATCH);
        collapseItem(BaseDrawerActivity.TOOLS);
    }

    /**
     * Same pattern as the inventory handler: collapse the sibling groups, re-apply Patch's
     * expanded flag, and on expansion re-highlight the sub-item for patchCurrentPosition 0 to 5
     * without firing a click.
     */
    private void onPatchTitleClicked(){

        ExpandableDrawerItem patchOverviewItem = (ExpandableDrawerItem)navigationDrawer.getDrawerItem(PATCH);
        collapseItem(BaseDrawerActivity.SOM);
        collapseItem(BaseDrawerActivity.INVENTORY);
        collapseItem(BaseDrawerActivity.TOOLS);
        collapseItem(BaseDrawerActivity.CUSTOMER_SELECTION_ITEM);

        if(patchOverviewItem.isExpanded()){
            expandItem(PATCH);

            if(patchCurrentPosition == 0){
                setItemSelectedInNavDrawer(PATCH_SUMMARY, false);
            }
            else if(patchCurrentPosition == 1){
                setItemSelectedInNavDrawer(ALL_PATCH, false);
            }
            else if(patchCurrentPosition == 2){
                setItemSelectedInNavDrawer(ALL_SYSTEMS, false);
            }
            else if(patchCurrentPosition == 3){
                setItemSelectedInNavDrawer(PATCH_SCAN_SYSTEMS, false);
            }
            else if(patchCurrentPosition == 4){
                setItemSelectedInNavDrawer(SUPPORTED_PATCHES, false);
            }
            else if(patchCurrentPosition == 5){
                setItemSelectedInNavDrawer(VIEW_CONFIGURATIONS, false);
            }
        }

        else{
            collapseItem(PATCH);
        }
    }


    /**
     * Collapses every other group, configurations included, then re-applies the Software
     * Deployment group's own expanded flag. No sub-item is re-highlighted.
     */
    private void onSWDeployTitleClicked() {
        ExpandableDrawerItem swDeployItem = (ExpandableDrawerItem) navigationDrawer.getDrawerItem(SWDEPLOY);
        collapseItem(BaseDrawerActivity.SOM);
        collapseItem(BaseDrawerActivity.INVENTORY);
        collapseItem(BaseDrawerActivity.CONFIGURATIONS);
        collapseItem(BaseDrawerActivity.PATCH);
        collapseItem(BaseDrawerActivity.TOOLS);
        collapseItem(BaseDrawerActivity.CUSTOMER_SELECTION_ITEM);
        if (swDeployItem.isExpanded()) {
            expandItem(BaseDrawerActivity.SWDEPLOY);
        }
        else {
            collapseItem(BaseDrawerActivity.SWDEPLOY);
        }
    }
    /**
     * Collapses the other groups, then re-applies SOM's expanded flag. When expanded, positions 0
     * to 2 re-highlight summary, computers or remote offices.
     */
    private void onSomTitleClicked(){

        ExpandableDrawerItem somOverviewItem = (ExpandableDrawerItem)navigationDrawer.getDrawerItem(SOM);
        collapseItem(BaseDrawerActivity.INVENTORY);
        collapseItem(BaseDrawerActivity.PATCH);
        collapseItem(BaseDrawerActivity.TOOLS);
        collapseItem(BaseDrawerActivity.CUSTOMER_SELECTION_ITEM);

        if(somOverviewItem.isExpanded()){
            expandItem(SOM);

            if(somCurrentPosition == 0){
                setItemSelectedInNavDrawer(SOM_SUMMARY, false);
            }
            else if(somCurrentPosition == 1){
                setItemSelectedInNavDrawer(SOM_COMPUTERS, false);
            }
            else if(somCurrentPosition == 2){
                setItemSelectedInNavDrawer(SOM_REMOTE_OFFICE, false);
            }
        }
        else{
            collapseItem(SOM);
        }

    }
    /**
     * Collapses the other groups, then re-applies Tools' expanded flag. When expanded, positions 0
     * to 3 re-highlight a tools sub-item; if that item was not added for this build,
     * setItemSelectedInNavDrawer only logs an event.
     */
    private void onToolsTitleClicked() {

        ExpandableDrawerItem toolsOverviewItem = (ExpandableDrawerItem)navigationDrawer.getDrawerItem(TOOLS);
        collapseItem(BaseDrawerActivity.SOM);
        collapseItem(BaseDrawerActivity.INVENTORY);
        collapseItem(BaseDrawerActivity.PATCH);
        collapseItem(BaseDrawerActivity.CUSTOMER_SELECTION_ITEM);

        if(toolsOverviewItem.isExpanded()) {
            expandItem(TOOLS);

            if(toolsCurrentPosition == 0){
                setItemSelectedInNavDrawer(TOOLS_REMOTE_CONTROL, false);
            }
            else if(toolsCurrentPosition == 1){
                setItemSelectedInNavDrawer(TOOLS_REMOTE_SHUTDOWN, false);
            }
            else if(toolsCurrentPosition == 2){
                setItemSelectedInNavDrawer(TOOLS_WAKE_ON_LAN, false);
            }
            else if(toolsCurrentPosition == 3){
                setItemSelectedInNavDrawer(TOOLS_CMD_PROMPT, false);
            }
        }
        else {
            collapseItem(TOOLS);
        }

    }

    /**
     * Replaces the drawer toggle with a back arrow that finishes this screen. It does not lock the
     * drawer on its own.
     */
    protected void setBackIcon(){
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The order matters here: the base layout must be set before views are looked up, the
        // toolbar before the drawer is built, and the drawer before the back-icon and lock logic.
        super.onCreate(savedInstanceState);

        // Calls super.setContentView directly, bypassing any override that subclasses may apply to
        // their own layout.
        if(Utilities.isTablet(getResources())) {
            super.setContentView(R.layout.activity_base_drawer_tablet); // 해당 파일의 id == content_frame 을 찾아서
        }
        else {
            super.setContentView(R.layout.activity_base_drawer);
        }
        // The content_frame of the base layout is kept here as the container beneath the toolbar.
        frameLayout = (FrameLayout) findViewById(R.id.content_frame); // 그 레이아웃을 프레임에 참조 넣음

        headerView = getLayoutInflater().inflate(R.layout.drawer_header, null);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.toolbar_title);
        snackBarLayout = findViewById(R.id.snackbar_view);
        voiceFab = findViewById(R.id.voiceAsstBtn);

        // The toolbar becomes the support action bar before buildNavigationBar hands it to the
        // drawer builder.
        setSupportActionBar(toolbar);

        // Seeds currentCustomer before the first onResume, so checkCurrentCustomer sees no change
        // at startup.
        if (Utilities.isMSPCompatible(this)) {
            currentCustomer = AppState.INSTANCE.getCurrentCustomer(this);
        }

        buildNavigationBar(); // 사이드 메뉴 구현

        // This is read after the drawer is built because setBackIcon overrides the navigation icon
        // that the drawer toggle installed.
        hasBackActivity = getIntent().getBooleanExtra(HAS_BACK_ACTIVITY_KEY, false);
        if(hasBackActivity){
            setBackIcon();
        }

        // Runs after the back-activity check, so a customer-change intent also locks the drawer
        // even when HAS_BACK_ACTIVITY_KEY is set.
        topLeftIconBehaviour();

        // Both the license rule and the subclass hook must pass. Since the default hook returns
        // true, the license alone decides unless a subclass overrides it.
        if (voiceFabLicenseCheck() && shouldVoiceFabBeVisible()) {
            voiceFab.show();
        }
        else {
            voiceFab.hide();
        }
        voiceFab.setOnClickListener(view ->{
            onVoiceFabClicked();
        });

        // http mode check
        if(Utilities.isInHttpMode(this)) {
            // While the app is connected over plain HTTP, every drawer screen creation records a
            // tracking event tagged with this activity name.
            HashMap<String,String> properties = new HashMap<>();
            properties.put("activity", "BaseDrawerActivity");
            TrackingService.INSTANCE.addEvent(ZAEvents.Http_mode_security_alert.In_Http_Mode,properties);
        }

        TrackInstallReferrer.INSTANCE.trackInstallReferrer(this,null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The customer check runs before the badge refresh, so a subclass reacting to a customer
        // change does so on resume.
        checkCurrentCustomer();
        if (NotificationsUtility.checkForNotificationsFeature(this)) {
            // The item can be absent even when the feature check passes here, for example if the
            // feature state changed after the drawer was built; hence the null test.
            final PrimaryDrawerItem notificationItem = (PrimaryDrawerItem) navigationDrawer.getDrawerItem(NOTIFICATIONS);
            if (notificationItem != null) {
                NotificationRepository repo = new NotificationRepository(this.getApplication());
                // Observes the unread count for the current user, bound to this activity's
                // lifecycle, so updates stop when the screen is destroyed.
                repo.getUnreadNotificationsCountLive(Utilities.getCurrentUserId(this)).observe(this, integer -> {
                    // A count of 5 shows a badge reading "5" in white on blue; a count of null or
                    // 0 removes the badge.
                    if (integer!= null && integer > 0) {
                        BadgeStyle notificationBadgeStyle = new BadgeStyle().withTextColor(Color.WHITE).withColorRes(R.color.md_blue_700);
                        notificationItem.withBadgeStyle(notificationBadgeStyle).withBadge(Integer.toString(integer));
                    } else {
                        notificationItem.withBadge((StringHolder) null);
                    }
                    // The item model was changed in place, so updateItem is needed to redraw its
                    // row.
                    navigationDrawer.updateItem(notificationItem);
                });
            }
        }

    }

    /**
     * Called after currentCustomer has been updated, either on resume or after a customer is
     * picked from the drawer. Subclasses must reload their data for the new customer;
     * restartOnCustomerChanged is one way to do that.
     */
    protected abstract void onCustomerChanged();

    /**
     * Recreates the screen with its original intent and extras, suppressing the animation both
     * when it closes and when it opens.
     */
    protected void restartOnCustomerChanged() {
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
    }

    /**
     * The flag is passed to the drawer's setSelection as its fire-on-click argument; every caller
     * here passes false, so selecting never triggers navigation.
     */
    public void setItemSelectedInNavDrawer(long key, boolean flag){
        // An identifier missing from this drawer, for example a tools item left out for a cloud
        // connection, is reported to tracking instead of selected.
        if(Utilities.doesDrawerContainDrawerItem(navigationDrawer,key)){
            navigationDrawer.setSelection(navigationDrawer.getDrawerItem(key), flag);
        }
        else{
            HashMap<String,String> properties = new HashMap<>();
            properties.put("Method Name", "setItemSelectedInNavDrawer");
            properties.put("Invalid Identifier", String.valueOf(key));
            TrackingService.INSTANCE.addEvent(ZAEvents.NavigationDrawer.NavigationDrawer_Invalid_DrawerItem,properties);
        }
    }

    // 실제로 넣고 빼는 로직이 아닌 펼침만 담당
    public void collapseItem(int key){
        // Collapses by adapter position. The position is looked up again after collapsing so that
        // the redraw targets where the item sits now. Unknown identifiers are reported to
        // tracking.
        if (Utilities.doesDrawerContainDrawerItem(navigationDrawer, key)) {
            IDrawerItem item = navigationDrawer.getDrawerItem(key);
            if (item != null) {
                FastAdapter fastAdapter = navigationDrawer.getAdapter();
                int pos = fastAdapter.getPosition(item);
                fastAdapter.collapse(pos);
                fastAdapter.notifyItemChanged(fastAdapter.getPosition(navigationDrawer.getDrawerItem(key)));
            }
        } else {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("Method Name", "collapseItem");
            properties.put("Invalid Identifier", String.valueOf(key));
            TrackingService.INSTANCE.addEvent(ZAEvents.NavigationDrawer.NavigationDrawer_Invalid_DrawerItem, properties);
        }
    }

    /**
     * Expands the group at its current adapter position. Unknown identifiers are reported to
     * tracking and nothing changes.
     */
    public void expandItem(int key){

        if(Utilities.doesDrawerContainDrawerItem(navigationDrawer,key)) {
            IDrawerItem item = navigationDrawer.getDrawerItem(key);
            if(item != null) {
                FastAdapter fastAdapter = navigationDrawer.getAdapter();
                fastAdapter.expand(fastAdapter.getPosition(item));
            }
        }
        else{
            HashMap<String,String> properties = new HashMap<>();
            properties.put("Method Name", "expandItem");
            properties.put("Invalid Identifier", String.valueOf(key));
            TrackingService.INSTANCE.addEvent(ZAEvents.NavigationDrawer.NavigationDrawer_Invalid_DrawerItem,properties);
        }
    }

    /**
     * Chooses the parent group from the identifier's hundred range, expands it, and then selects
     * the sub-item. For example, 205 expands INVENTORY and selects hardware, and 1001 only selects
     * customer details. Values matching no branch, such as 901 or 1101, change nothing.
     */
    public void selectSubItem(int identifier) {
        if (identifier >= 100 && identifier <= 199) {
            expandItem(SOM);
            setItemSelectedInNavDrawer(identifier, false);
        } else if (identifier >= 200 && identifier <= 299) {
            expandItem(INVENTORY);
            setItemSelectedInNavDrawer(identifier, false);
        } else if (identifier >= 300 && identifier <= 399) {
            expandItem(PATCH);
            setItemSelectedInNavDrawer(identifier, false);
        } else if (identifier >= 400 && identifier <= 499) {
            expandItem(TOOLS);
            setItemSelectedInNavDrawer(identifier, false);
        } else if (identifier == CUSTOMER_DETAILS_ITEM) {
            setItemSelectedInNavDrawer(identifier, false);
        }
    }

    /**
     * On tablets, every launch through this activity, including the delayed drawer launches, runs
     * without a transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if(Utilities.isTablet(getResources())) {
            overridePendingTransition(0, 0); // 트랜지션 효과 없애기
        }
    }

    /**
     * On tablets the no-animation flag is set on the intent before launching; phones keep the
     * default animation.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if(Utilities.isTablet(getResources())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Closing is also animation-free on tablets, matching startActivity.
     */
    @Override
    public void finish() {
        super.finish();
        if(Utilities.isTablet(getResources())) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Back first closes an open drawer. Then it finishes child screens opened with
     * HAS_BACK_ACTIVITY_KEY. A root module screen on a non-RAP build returns to the dashboard, and
     * any other case uses the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (navigationDrawer.isDrawerOpen()) {
            navigationDrawer.closeDrawer();
        }
        else if (this.hasBackActivity) {
            finish();
        }
        else if (isRootNavigationActivity() && !BuildConfigConstants.isRAP(this)) {
            // CLEAR_TOP reuses an existing dashboard instance in the task and clears the screens
            // above it, so Back from a root screen does not pile up dashboards.
            Intent dashboardIntent = new Intent(this, DashBoardActivity.class);
            dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboardIntent);
            if(Utilities.isTablet(getResources())) {
                overridePendingTransition(0, 0);
            }
        }
        else {
            super.onBackPressed();
            if(Utilities.isTablet(getResources())) { // 태블릿이면
                overridePendingTransition(0, 0); // 트랜지션 효과 없앰
            }
        }
    }

    /**
     * Hook for subclasses to hide the voice button on their screen; the license check still
     * applies when it returns true.
     */
    protected boolean shouldVoiceFabBeVisible() {
        return true;
    }

    /**
     * Subclasses return true for top-level module screens, which makes Back go to the dashboard
     * instead of the default behaviour.
     */
    protected abstract boolean isRootNavigationActivity();

    /**
     * When the intent asks for it, the screen is turned into a child page with a back arrow and a
     * drawer that cannot be opened.
     */
    protected void topLeftIconBehaviour() {

        Intent intent = getIntent();
        boolean isCustomerChange = intent.getBooleanExtra(CHANGE_HAMBURGER_ICON_TO_BACK_ICON, false);
        if (isCustomerChange) {
            setBackIcon();
            lockDrawer();
        }
    }

    /**
     * The customer switch is applied after drawerCloseTimeout, so the drawer closes before the
     * subclass reloads for the new customer.
     */
    private void onMSPCustomerClicked(CustomerModel customerModel) {
        new Handler().postDelayed(() -> {
                currentCustomer = customerModel;
                onCustomerChanged();
        }, drawerCloseTimeout);
    }

        /**
         * Records the tap in analytics, then opens the voice assistant after drawerCloseTimeout
         * with no transition animation.
         */
        private void onVoiceFabClicked() {

            TrackingService.INSTANCE.addEvent(ZAEvents.Zia.Zia_Btn_Clicked);

            final Intent voiceIntent = new Intent(BaseDrawerActivity.this, ZiaVoiceAsstActivity.class);
            voiceIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            voiceIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            new Handler().postDelayed(() -> {
                startActivity(voiceIntent);
                overridePendingTransition(0,0);
            }, drawerCloseTimeout);
        }


    /**
     * Returns true only for DC builds with an on-premises connection and a server build of at
     * least 100319. Among those, paid users on the professional or tools add-on edition get false,
     * while free and trial users always get true. For example, a paying professional user on build
     * 100400 gets false.
     */
    private boolean voiceFabLicenseCheck() {
        if (BuildConfigConstants.isDC(this)) {
            if (!Utilities.isCloudConnection(this)) {
                if(Utilities.isBuildGreaterThanOrEqualTo(this, 100319)) {
                    if(!LicenseType.INSTANCE.isFreeUser(this) && !LicenseType.INSTANCE.isTrialUser(this)) {
                        if(EditionType.INSTANCE.isProfessional(this) || EditionType.INSTANCE.isToolsAddOn(this)) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED stops the drawer from being opened by swipe, and the null check
     * covers a drawer that has no DrawerLayout.
     */
    protected void lockDrawer() {
        final DrawerLayout drawerLayout = navigationDrawer.getDrawerLayout();
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Padding is applied after layout because the line count is only known once the title has been
     * measured. Multi-line titles get extra top padding: with a top padding of 8 px, an extra of 4
     * px and 2 lines, the top becomes 8 + 2 × 4 = 16 px, while one line keeps 8 px.
     */
    private void setRelativeSizeForDemoLogoutButton(TextView title, FrameLayout demoLayout, int top, int bottom, int left, int right){
        title.post(() -> {
            int lineCount = title.getLineCount(); // view 가 그려지기전이니 post 를 해야 가져올 수 있다.
            int paddingTop = getResources().getDimensionPixelSize(top);
            int paddingBottom = getResources().getDimensionPixelSize(bottom);
            int paddingLeft = getResources().getDimensionPixelSize(left);
            int paddingRight = getResources().getDimensionPixelSize(right);
            demoLayout.setPadding(paddingLeft, lineCount > 1 ? paddingTop + lineCount * getResources().getDimensionPixelSize(R.dimen.demoLogoutPaddingExtra) : paddingTop, paddingRight, paddingBottom); // 줄에 따른 오프셋 조정, 두줄은 오프셋 두배로
        });
    }



}
