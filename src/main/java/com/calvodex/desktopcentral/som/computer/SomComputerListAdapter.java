/*
 * Shows the computer list as rows with name, domain, installation status and a live-status colour,
 * and lets a swipe on a row install, uninstall or remove the agent for that computer. getView
 * returns a single no-data row when the list is empty; otherwise it inflates a fresh row. With
 * write permission, each drawn row also rebuilds the swipe menu on the shared list view. Each
 * drawn row also re-registers one menu click listener that picks the action by the tapped item's
 * title. Drawing the row 25 places before the end of the loaded list asks the base class for the
 * next page, and toggleSelection tracks selected positions separately.
 */
package com.calvodex.desktopcentral.som.computer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenu;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuListView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Patch.SwipeMenuBuilder;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.som.computer.data.SomComputerData;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashSet;

public class SomComputerListAdapter extends ListViewAdapter<SomComputerData> {
    private Context context;
    private SwipeMenuListView listView;
    /**
     * Holds only positions that are currently selected, because toggleSelection deletes an entry
     * instead of storing false.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private LayoutInflater inflater;
    public ArrayList<SomComputerData> somComputerList;
    public ArrayList<String> resourceIds = new ArrayList<>();
    private boolean somWritePermission;

    public SomComputerListAdapter(Context context, ArrayList<SomComputerData> somComputerList, PageInfo page, String url, SwipeMenuListView listView, Boolean isError, boolean somWritePermission) {
        // The base class receives the same list reference that is kept in somComputerList, so rows
        // drawn here and pages loaded by doPagination work on one list object.
        super.ListView(context, somComputerList, new SomComputerDetailActivity(), page, url, isError);
        this.context=context;
        this.listView= listView;
        this.somWritePermission = somWritePermission;
        this.somComputerList = somComputerList;
        mSelectedItemsIds = new SparseBooleanArray();
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Titles, colours and widths are parallel lists read by SwipeMenuBuilder; isInstalled selects
     * uninstall (orange) versus install (green), and remove (red) is always the last item.
     */
    private void setSwipeMenu(boolean isInstalled) {
        ArrayList<String> swipeMenuItemsTitle = new ArrayList<>();
        // When both checks hold, the install/uninstall item is left out and only the remove title
        // is added.
        if (!(BuildConfigConstants.isPMP(context) && Utilities.isCloudConnection(context))) {
            if (isInstalled) {
                swipeMenuItemsTitle.add(context.getString(R.string.dc_mobileapp_som_comp_uninstall));
            } else {
                swipeMenuItemsTitle.add(context.getString(R.string.dc_mobileapp_som_comp_install));
            }
        }
        swipeMenuItemsTitle.add(context.getString(R.string.dc_mobileapp_som_comp_remove));
        ArrayList<Integer> swipeMenuItemColor = new ArrayList<>();
        swipeMenuItemColor.add(isInstalled ? R.color.orange:R.color.green);
        swipeMenuItemColor.add(R.color.red);
        ArrayList<Integer> swipeMenuItemWidth = new ArrayList<>();
        int screenDP = context.getResources().getConfiguration().screenWidthDp;
        // Width per item is the usable screen width in dp (tablets lose 285 dp), converted to
        // pixels, divided by four and capped at 300; a 400 dp phone at density 2 gives 800 / 4 =
        // 200 px, and a 1000 dp tablet gives 715 × 2 / 4 = 357, capped to 300.
        int totalScreenWidth = Math.min(300, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Utilities.isTablet(context.getResources()) ? screenDP-285:screenDP, context.getResources().getDisplayMetrics())/4);
        swipeMenuItemWidth.add(totalScreenWidth);
        swipeMenuItemWidth.add(totalScreenWidth);
        SwipeMenuBuilder swipeMenu = new SwipeMenuBuilder(context, swipeMenuItemWidth, swipeMenuItemsTitle, swipeMenuItemColor);
        // The creator is set on the whole list view, so each call replaces the one set while
        // drawing the previous row.
        listView.setMenuCreator(swipeMenu.creator);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        if(somComputerList.size()==0){
            // Clearing the creator keeps the no-data row from being swiped open.
            listView.setMenuCreator(null);
            v = inflater.inflate(R.layout.no_data_list_view, null, false);
            if(isErrorBoolean){
                TextView noDataTextView = v.findViewById(R.id.no_data_text);
                noDataTextView.setText(context.getString(R.string.dc_mobileapp_unable_to_fetch_results));
            }else {
                ImageView iconView = v.findViewById(R.id.no_data);
                iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nodata_available_icon));
            }
            return v;
        }
        v =inflater.inflate(R.layout.som_computer_list_view, null,false);
        TextView computerName = v.findViewById(R.id.user);
        TextView ipAddress=v.findViewById(R.id.count);
        TextView computerStatus=v.findViewById(R.id.numb);
        View compLiveStatusView = v.findViewById(R.id.status);
        computerName.setText(somComputerList.get(position).resourceName);
        ipAddress.setText(somComputerList.get(position).domainNetBiosName);

        String status = somComputerList.get(position).installationStatus;
        computerStatus.setText(somComputerList.get(position).realInstallationStatus);
        // The colour follows the raw installationStatus code, while the shown text is
        // realInstallationStatus; only the Installed code gets the dark blue, every other code
        // gets red.
        if(status.equals(Enums.enumDsStatus.Installed.mValue)){
            computerStatus.setTextColor(Color.parseColor("#023366"));
        }
        else{
            computerStatus.setTextColor(Color.parseColor("#f65854"));
        }

        // The status view's background must be a GradientDrawable for this cast to succeed; its
        // fill comes from the colour resource of the computer's live status.
        GradientDrawable drawable = (GradientDrawable) compLiveStatusView.getBackground();
        drawable.setColor(ContextCompat.getColor(context, somComputerList.get(position).computerLiveStatus.colourid));

        if(somWritePermission) {
            // Uninstall is offered for Installed and for UnInstallationfailure, so a failed
            // uninstall can be retried; any other status offers install.
            setSwipeMenu(status.equals(Enums.enumDsStatus.Installed.mValue) || status.equals(Enums.enumDsStatus.UnInstallationfailure.mValue));
        }
        // The listener uses pos from the callback, not the captured position, so the swiped row is
        // acted on even though the listener is replaced on every getView call.
        listView.setOnMenuItemClickListener((pos, menu, index) -> {
            HashSet<String> selectedSet = new HashSet<>();
            selectedSet.add(somComputerList.get(pos).resourceId);

            // The action is picked by comparing the item title with the string resources, so the
            // three titles must stay distinct in every language.
            if(context.getString(R.string.dc_mobileapp_som_comp_install).contentEquals(menu.getMenuItem(index).getTitle())){
                TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.install_agent);
                SomComputersActionClass.installAgent(context, selectedSet);
            }
            else  if(context.getString(R.string.dc_mobileapp_som_comp_uninstall).contentEquals(menu.getMenuItem(index).getTitle())){
                TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.uninstall_agent);
                SomComputersActionClass.uninstallAgent(context, selectedSet);
            }
            else if(context.getString(R.string.dc_mobileapp_som_comp_remove).contentEquals(menu.getMenuItem(index).getTitle())){
                TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.remove_agent);
                SomComputersActionClass.removeComputer(context, selectedSet);
            }
            return false;
        });

        // Fires only when exactly the row 25 from the end is drawn and more items exist; with 50
        // loaded of 120 total, drawing row 25 loads the next page, and with fewer than 25 loaded,
        // size minus 25 is negative and never matches.
        if(position < Page.total && position == somComputerList.size() - 25)
            this.doPagination();

        return v;
    }

    public void toggleSelection(int position) {
        // An unselected position reads false, so the put stores true; a selected one is removed,
        // and the list is redrawn either way.
        if(!mSelectedItemsIds.get(position)) {
            mSelectedItemsIds.put(position, !mSelectedItemsIds.get(position));
        }
        else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }
}
