/*
 * Turns the "details" array of a path configuration JSON into display rows: parseConfigDetailsJSON
 * collects one pathValue per entry, and getDetailViewListItems lists them under a single title
 * header with blank headers between entries.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows;

import android.content.res.Resources;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one path entry; the parser sets pathValue to "-" when the key is missing.
 */
public class PathConfigModel implements Serializable {

    private String pathValue = "";

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<PathConfigModel> configDetailModel){
        ArrayList<ConfigDetailsExpListViewModel> detailsItemList = new ArrayList<>();
        // An empty list gives no rows at all, not even the title header, so a config with no
        // paths, or one whose first entry failed to parse, shows nothing.
        if(!configDetailModel.isEmpty()){
            //1. Main Config Header
            detailsItemList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",res.getString(R.string.dc_mobileapp_config_path_title),"",true)));
            for (int count=0;count<configDetailModel.size();count++){
                PathConfigModel currentModel = configDetailModel.get(count);
                //2. Path values, separated by an empty header between entries
                detailsItemList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(currentModel.pathValue,res.getString(R.string.dc_mobileapp_config_path_details_key),"",false)));
                // The blank separator goes only between entries: for three paths the rows are
                // header, path, blank, path, blank, path.
                if(count!=configDetailModel.size()-1) {
                    detailsItemList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
                }
            }
        }
        return detailsItemList;
    }

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources r, JSONObject jsonObject) {
        ArrayList<PathConfigModel> pathConfigDetails = new ArrayList<>();
        try {
            JSONArray detailsJSON = jsonObject.getJSONArray("details");
            for (int count=0;count<detailsJSON.length();count++){
                JSONObject currentDetail = detailsJSON.getJSONObject(count);
                PathConfigModel currentPathDetail = new PathConfigModel();
                currentPathDetail.pathValue = currentDetail.optString("pathValue","-");
                pathConfigDetails.add(currentPathDetail);
            }
        }catch (Exception e){
            // A parse failure is logged, and the paths read before it are still shown.
            Log.d("Error-PathConfigModel",e.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(r,pathConfigDetails));
    }
}
