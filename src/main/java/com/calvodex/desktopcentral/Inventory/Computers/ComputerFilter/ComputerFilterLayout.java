/*
 * Shows five dropdown filters for the computer list (domain, branch office, live status, scan
 * status, operating system) and hands the chosen values back to the screen that opened it. Options
 * load in two chained requests: the server-properties call fills the first four spinners and then
 * starts the filter-params call, which fills the operating-system spinner. Each selection listener
 * keeps a string value and a position in the static spinnerPosition array, so a later instance
 * restores earlier choices once its data arrives. Done or Back packs the five values into a list
 * and returns it as the activity result, while Clear puts every spinner back on its first entry.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerFilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.Filter.FilterParams;
import com.calvodex.desktopcentral.Common.Data.Filter.ServerProperties;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerActivity;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class ComputerFilterLayout<T extends Serializable> extends BaseDrawerActivity
 {

	/**
	 * Spinners are filled only inside the network callbacks, so until a response arrives they have
	 * no adapter.
	 */
	CustomSpinner domain, branchOffice, liveStatus, scanStatus, operatingSystems;
	/**
	 * Adapters stay null until their request succeeds; dothis and the Clear handler rely on that.
	 */
	FilterDialog domainAdapter, branchOfficeAdapter, liveStatusAdapter, 
	scanStatusAdapter, operatingSystemsAdapter;
	CustomSpinner invisibleSpinner;
	TextView liveStatusText, scanStatusText, installStatusText,
			invisibleText;

	/**
	 * Option arrays copied from the parsed responses. Live and scan status use fixed lists whose
	 * first entry is "Select".
	 */
	String[] domainArray, branchOfficeArray, liveStatusArray, scanStatusArray, operatingSystemsArray;

	Context context;
	/**
	 * Holders filled by parseJSON in the two request callbacks and read right after parsing.
	 */
	final ServerProperties serverProperties = new ServerProperties();
	final FilterParams filterParams = new FilterParams();

	/**
	 * Relative endpoint paths handed to NetworkConnection.sendRequest.
	 */
	String serverPropertiesURL = "desktop/serverproperties";
	String filterParamsURL = "inventory/filterparams";
	
	/**
	 * Values start empty and are set by the selection listeners, which store the item text,
	 * "Select" included.
	 */
	String domainValue="",branchOfficeValue="",liveStatusValue="",
	scanStatusValue="",operatingSystemsValue="";
	
	/**
	 * Result payload. dothis appends the five values in a fixed order: domain, branch office, live
	 * status, scan status, operating system.
	 */
	ArrayList<T> filterTags = new ArrayList<>();
	
	/**
	 * Static, so positions outlive this activity and seed the next instance. Index 0 is domain, 1
	 * branch office, 2 live status, 3 scan status and 4 operating system; 0 means nothing chosen.
	 */
	public static int[] spinnerPosition = new int [5];

	/**
	 * Runs for Done and for Back. It rejects a domain and a branch office chosen together, maps
	 * "Select" to an empty string, and returns the values with a count as RESULT_OK.
	 */
	public void dothis() {
		// Both the text check and the adapter check must pass. Before the server responds the
		// values are "" rather than "Select", but the null adapters skip the warning.
		if (!domainValue.equals("Select") && !branchOfficeValue.equals("Select")) {
			if (domainAdapter != null
					&& branchOfficeAdapter!= null) {
				Toast.makeText(getApplicationContext(),
						"Choose either Domain or BranchOffice",
						Toast.LENGTH_LONG).show();
				// Re-setting the adapters and zeroing both positions clears the conflict, and the
				// early return keeps the screen open so the user can pick again.
				domain.setAdapter(domainAdapter);
				branchOffice.setAdapter(branchOfficeAdapter);
				domainAdapter.setSelection(0);
				branchOfficeAdapter.setSelection(0);
				spinnerPosition[0] = 0;
				spinnerPosition[1] = 0;
				return;
			}
		}
		
		if(domainValue.equals("Select"))
		{
			domainValue = "";
		}
		
		if(branchOfficeValue.equals("Select"))
		{
			branchOfficeValue = "";
		}
		
		if(liveStatusValue.equals("Select"))
		{
			liveStatusValue = "";
		}
		
		if(scanStatusValue.equals("Select"))
		{
			scanStatusValue = "";
		}
		
		if(operatingSystemsValue.equals("Select"))
		{
			operatingSystemsValue = "";
		}
		
		// The unchecked casts store Strings as T; the list is sent as Serializable extras.
		filterTags.add((T) domainValue);
		filterTags.add((T) branchOfficeValue);
		filterTags.add((T) liveStatusValue);
		filterTags.add((T) scanStatusValue);
		filterTags.add((T) operatingSystemsValue);
		
		// Counts entries that are empty. Example: live status "Live" and every other spinner on
		// "Select" gives ["", "", "Live", "", ""], so filterCount is 4.
		int filterCount = 0;
		for(int i = 0 ; i < filterTags.size() ;i++){
			if(filterTags.get(i).toString().isEmpty()){
				filterCount ++;
			}
		}
		

		// The intent goes back through setResult, so the caller reads "filterTags" and
		// "filterCount" in its result callback.
		Intent intent = new Intent(ComputerFilterLayout.this, ComputerActivity.class);
		intent.putExtra("filterTags", filterTags);
		intent.putExtra("filterCount", filterCount);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	TextView Done, Clear;

	/**
	 * Second request in the chain, started only from the server-properties success callback, so
	 * the operating-system spinner is always filled last.
	 */
	public void getFilterParams() {

		NetworkConnection.getInstance(ComputerFilterLayout.this).sendRequest(new API() {
			@Override
			public void success(JSONObject response) {

				filterParams.parseJSON(response);

				// OsFilterParams is copied into a fresh array sized to its contents before it is
				// wrapped in an adapter.
				operatingSystemsArray = new String[filterParams.OsFilterParams.size()];
				filterParams.OsFilterParams.toArray(operatingSystemsArray);

				operatingSystemsAdapter = new FilterDialog(context,
						R.layout.custom_spinner, operatingSystemsArray);

				operatingSystemsAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				operatingSystems.setAdapter(operatingSystemsAdapter);

				// Restores the position kept from an earlier visit. Position 0 is skipped because
				// setting the adapter already shows the first entry.
				if (spinnerPosition[4] != 0) {
					operatingSystems.setSelection(spinnerPosition[4]);
				}


			}

			// A failed request leaves the operating-system spinner without an adapter.
			@Override
			public void error(ErrorObject error) {

			}
		}, filterParamsURL);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The filter page is inflated into the base activity's content frame, then the toolbar
		// held by the base activity is hidden before R.id.toolbar is looked up and set as the
		// action bar.
		getLayoutInflater().inflate(R.layout.filter_page_layout, frameLayout);
		toolbar.setVisibility(View.GONE);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		context = this;

		domain = (CustomSpinner) findViewById(R.id.first_spinner);
		branchOffice = (CustomSpinner) findViewById(R.id.second_spinner);
		liveStatus = (CustomSpinner) findViewById(R.id.third_spinner);
		scanStatus = (CustomSpinner) findViewById(R.id.fourth_spinner);
		operatingSystems = (CustomSpinner) findViewById(R.id.fifth_spinner);
		liveStatusText = (TextView) findViewById(R.id.third);
		liveStatusText.setText(liveStatusText.getContext().getString(R.string.dc_mobileapp_common_live_status));
		scanStatusText = (TextView) findViewById(R.id.fourth);
		scanStatusText.setText(scanStatusText.getContext().getString(R.string.dc_common_SCAN_STATUS));
		installStatusText = (TextView) findViewById(R.id.fifth);
		installStatusText.setText(installStatusText.getContext().getString(R.string.dc_mobileapp_common_operating_system));

		// The layout has a sixth spinner and label that this screen does not use, so both are
		// hidden.
		invisibleSpinner = (CustomSpinner) findViewById(R.id.sixth_spinner);
		invisibleSpinner.setVisibility(View.GONE);

		invisibleText = (TextView) findViewById(R.id.sixth);
		invisibleText.setVisibility(View.GONE);

		domain.Title = "Domain";
		branchOffice.Title = "Branch Office";
		liveStatus.Title = "Live Status";
		scanStatus.Title = "Scan Status";
		operatingSystems.Title = "Operating Systems";

		Clear = (TextView) findViewById(R.id.clear);
		Done = (TextView) findViewById(R.id.done);

		// Starts the request chain. The listeners below are attached before any adapter exists, so
		// they fire only once data has loaded.
		sendMessage(serverPropertiesURL);

		// List of domain

		domain.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// Position 0 counts as no filter and keeps the plain box background. Any other
				// position tells the adapter which row is chosen and switches to the selected-box
				// background. The four listeners below follow the same pattern for their own index
				// in spinnerPosition.
				domainValue = arg0.getItemAtPosition(arg2).toString();
				spinnerPosition[0] = arg2;

				if (arg2 != 0) {

					domainAdapter.setSelection(arg2);
					domain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
				} else {
					domain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		branchOffice.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				branchOfficeValue = arg0.getItemAtPosition(arg2).toString();
				spinnerPosition[1] = arg2;

				if (arg2 != 0) {

					branchOfficeAdapter.setSelection(arg2);
					branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
				} else {
					branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		liveStatus.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				liveStatusValue = arg0.getItemAtPosition(arg2).toString();
				spinnerPosition[2] = arg2;

				if (arg2 != 0) {

					liveStatusAdapter.setSelection(arg2);
					liveStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
				} else {
					liveStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		scanStatus.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				scanStatusValue = arg0.getItemAtPosition(arg2).toString();
				spinnerPosition[3] = arg2;

				if (arg2 != 0) {

					scanStatusAdapter.setSelection(arg2);
					scanStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
				} else {
					scanStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		operatingSystems.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				operatingSystemsValue = arg0.getItemAtPosition(arg2).toString();
				spinnerPosition[4] = arg2;

				if (arg2 != 0) {

					operatingSystemsAdapter.setSelection(arg2);
					operatingSystems.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
				} else {
					operatingSystems.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		Done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Done and Back share dothis, so both validate and return the result.
				dothis();
			}
		});

		Clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Re-setting each adapter puts the spinner back on its first entry. Any adapter
				// still null because its request failed is passed as null.
				domain.setAdapter(domainAdapter);
				branchOffice.setAdapter(branchOfficeAdapter);
				liveStatus.setAdapter(liveStatusAdapter);
				scanStatus.setAdapter(scanStatusAdapter);
				operatingSystems.setAdapter(operatingSystemsAdapter);

				// Zeroing the static positions stops a later instance from restoring the cleared
				// choices.
				for (int i = 0; i < spinnerPosition.length; i++) {
					spinnerPosition[i] = 0;
				}

				Utilities utilities = new Utilities();

				// The adapters are passed in the same order as the spinners to clear the chosen
				// row in each adapter's popup.
				utilities.clearFilterPopupSelection(new FilterDialog[] {domainAdapter, branchOfficeAdapter, liveStatusAdapter,
						scanStatusAdapter, operatingSystemsAdapter});
			}
		});

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Drawer item 202 is marked selected only when the drawer contains it. Network error
		// snackbars are then routed to this activity while it is in front.
		expandItem(2);
		if(Utilities.doesDrawerContainDrawerItem(navigationDrawer, 202L)) {
			setItemSelectedInNavDrawer(202L, false);
		}
		NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
	}

	// Loads the server properties and fills the filter spinners
	public void sendMessage(final String URL) {

		// Success parses the response, builds the domain and branch office adapters from it and
		// the two status adapters from fixed arrays, restores saved positions, then calls
		// getFilterParams.
		NetworkConnection.getInstance(ComputerFilterLayout.this).sendRequest(new API() {
			@Override
			public void success(JSONObject response) {

				serverProperties.parseJSON(response);

				domainArray = new String[serverProperties.Domains.size()];
				serverProperties.Domains.toArray(domainArray);
				domainAdapter = new FilterDialog(context,
						R.layout.custom_spinner, domainArray);

				// The domain dropdown uses the custom_spinner layout for its rows, while the other
				// spinners use the platform's simple dropdown item.
				domainAdapter
						.setDropDownViewResource(R.layout.custom_spinner);
				domain.setAdapter(domainAdapter);
				if (spinnerPosition[0] != 0) {
					domain.setSelection(spinnerPosition[0]);
				}
				
				
				branchOfficeArray = new String[serverProperties.BranchOffices.size()];
				serverProperties.BranchOffices.toArray(branchOfficeArray);
				branchOfficeAdapter = new FilterDialog(context,
						R.layout.custom_spinner, branchOfficeArray);

				branchOfficeAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				branchOffice.setAdapter(branchOfficeAdapter);
				if (spinnerPosition[1] != 0) {
					branchOffice.setSelection(spinnerPosition[1]);
				}

				// The status option text is what dothis later returns, so changing these strings
				// changes the values sent back to the caller.
				liveStatusArray = new String[] {"Select","Live","Down","Unknown"};
				liveStatusAdapter = new FilterDialog(context,
						R.layout.custom_spinner, liveStatusArray);
				liveStatusAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				liveStatus.setAdapter(liveStatusAdapter);
				if (spinnerPosition[2] != 0) {
					liveStatus.setSelection(spinnerPosition[2]);
				}

				scanStatusArray = new String[] {"Select","Not Done","Failed","In Progress","Success"};

				scanStatusAdapter = new FilterDialog(context,
						R.layout.custom_spinner, scanStatusArray);
				scanStatusAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				scanStatus.setAdapter(scanStatusAdapter);
				if (spinnerPosition[3] != 0) {
					scanStatus.setSelection(spinnerPosition[3]);
				}
				
				// Chained here so the filter-params request starts only after the server
				// properties succeed; if this request fails, the operating-system list is never
				// requested.
				getFilterParams();


			}

			// On failure no adapters are built, so every spinner stays empty and dothis skips the
			// domain and branch office check.
			@Override
			public void error(ErrorObject error) {

			}
		}, URL);
	}

	@Override
	protected boolean isRootNavigationActivity() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back returns a result like Done instead of the default cancel, and it keeps the screen
		// open when the domain and branch office conflict.
		dothis();
	}

	 @Override
	 protected void onCustomerChanged() {
		 // A customer change closes the screen without setting a result.
		 finish();
	 }
 }
