/*
 * Wraps the entries of an expandable detail list. One constructor makes a group with a title and
 * child rows; the other makes a single row that carries its own DetailViewListItem. The config
 * parsers and setDeploymentPolicyName build and patch lists of these.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfigDetailsExpListViewModel implements Serializable {

    public String groupTitle = "";
    public DetailViewListItem detailViewItem;
    public ArrayList<DetailViewListItem> childItems = new ArrayList<>();
    public boolean isHideAndExpandList, isAlwaysExpandableList;

    public ConfigDetailsExpListViewModel(boolean isHideAndExpandList, boolean isAlwaysExpandableList, String groupTitle, ArrayList<DetailViewListItem> childItems) {
        // Group entries get a blank placeholder item, so detailViewItem is not null for them.
        this.detailViewItem = new DetailViewListItem("", "", "", false);
        this.isHideAndExpandList = isHideAndExpandList;
        this.isAlwaysExpandableList = isAlwaysExpandableList;
        this.groupTitle = groupTitle;
        this.childItems = childItems;
    }

    public ConfigDetailsExpListViewModel(DetailViewListItem detailViewItem) {
        this.detailViewItem = new DetailViewListItem("", "", "", false);
        this.isHideAndExpandList = false;
        this.isAlwaysExpandableList = false;
        // This overwrites the placeholder, so a null argument leaves detailViewItem null.
        this.detailViewItem = detailViewItem;
    }
}
