/*
 * Parses the domain and branch-office filter options from a JSON response and publishes them to
 * shared static filter models. parseJSON walks every filter group and every value in it, adding
 * "key" to an API list and "displayName" to a display list for the matching group.
 * setDomainAndBranchOfficeFilterValues then copies both pairs of lists, as arrays, into the enum
 * filter entries, so it must run after parsing.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.exec_status;

import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigDetailExecStatusFilterModel implements Serializable {

	private ArrayList<String> domainFilterAPIValues;
	private ArrayList<String> domainFilterDisplayValues;
	private ArrayList<String> branchOfficeFilterAPIValues;
	private ArrayList<String> branchOfficeFilterDisplayValues;
	
	/**
	 * Each display list starts with a "Select" entry but each API list starts empty, so display
	 * index n pairs with API index n-1: for keys [a, b], the displays are ["Select", A, B].
	 */
	public ConfigDetailExecStatusFilterModel() {
		
		domainFilterAPIValues = new ArrayList<>();
		domainFilterDisplayValues = new ArrayList<String>(){
			{
				add("Select");
			}
		};
		branchOfficeFilterAPIValues = new ArrayList<>();
		branchOfficeFilterDisplayValues = new ArrayList<String>(){
			{
				add("Select");
			}
		};

	}	
	
	public static ConfigDetailExecStatusFilterModel parseJSON(JSONObject respObj){
		
		ConfigDetailExecStatusFilterModel configFilterModel = new ConfigDetailExecStatusFilterModel();
		
		try {
			
			JSONObject dbFilterJSONObj = respObj.getJSONObject("domainBranchFilter");
			JSONArray filterGroupArr = dbFilterJSONObj.getJSONArray("filterGroups");
			
			// Groups other than "domain" and "branchOffice" are read but skipped, and a missing
			// "domainBranchFilter" or "filterGroups" leaves only the "Select" entries.
			for(int i=0; i<filterGroupArr.length(); i++){
				
				JSONObject filterGroupObj = filterGroupArr.getJSONObject(i);
				JSONArray valuesArr = filterGroupObj.getJSONArray("values");
				
				for(int j=0; j<valuesArr.length(); j++){
					
					JSONObject valuesObj = valuesArr.getJSONObject(j);
					// groupName is compared anew for each value; a group with no groupName gives
					// an empty string and matches neither branch.
					if(filterGroupObj.optString("groupName").equals("domain")){
						
						configFilterModel.domainFilterAPIValues.add(valuesObj.getString("key"));
						configFilterModel.domainFilterDisplayValues.add(valuesObj.getString("displayName"));
						
					}else if(filterGroupObj.optString("groupName").equals("branchOffice")){
						
						configFilterModel.branchOfficeFilterAPIValues.add(valuesObj.getString("key"));
						configFilterModel.branchOfficeFilterDisplayValues.add(valuesObj.getString("displayName"));
					}
				}
			}
		}catch(Exception e){
			Log.d("Error-ConfigFilterModel", e.toString());
		}
		
		return configFilterModel;
	}
	
	/**
	 * Overwrites app-wide static state, so every later reader of these two filters sees this
	 * model's values until the next call.
	 */
	public static void setDomainAndBranchOfficeFilterValues(ConfigDetailExecStatusFilterModel configFilterModel){
		
		Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_DOMAIN.filterModel.displayValues = configFilterModel.getDomainFilterDisplayValues();
		Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_DOMAIN.filterModel.apiValues = configFilterModel.getDomainFilterAPIValues();
		
		Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_BRANCH_OFFICE.filterModel.displayValues = configFilterModel.getBranchOfficeFilterDisplayValues();
		Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_BRANCH_OFFICE.filterModel.apiValues = configFilterModel.getBranchOfficeFilterAPIValues();

	}
	
	/**
	 * Each getter returns a new array copied from its list, so changing the returned array leaves
	 * the model unchanged.
	 */
	public String[] getBranchOfficeFilterAPIValues(){
		
		String[] branchOfficeFilterAPIValuesArr = new String[branchOfficeFilterAPIValues.size()];
		branchOfficeFilterAPIValuesArr = branchOfficeFilterAPIValues.toArray(branchOfficeFilterAPIValuesArr);
		
		return branchOfficeFilterAPIValuesArr;
	}

	public String[] getBranchOfficeFilterDisplayValues(){
		
		String[] branchOfficeFilterDisplayValuesArr = new String[branchOfficeFilterDisplayValues.size()];
		branchOfficeFilterDisplayValuesArr = branchOfficeFilterDisplayValues.toArray(branchOfficeFilterDisplayValuesArr);
		
		return branchOfficeFilterDisplayValuesArr;
	}

	public String[] getDomainFilterAPIValues(){
		
		String[] domainFilterAPIValuesArr = new String[domainFilterAPIValues.size()];
		domainFilterAPIValuesArr = domainFilterAPIValues.toArray(domainFilterAPIValuesArr);
		
		return domainFilterAPIValuesArr;
	}

	public String[] getDomainFilterDisplayValues(){
		
		String[] domainFilterDisplayValuesArr = new String[domainFilterDisplayValues.size()];
		domainFilterDisplayValuesArr = domainFilterDisplayValues.toArray(domainFilterDisplayValuesArr);
		
		return domainFilterDisplayValuesArr;
	}

}
