/*
 * Drives a screen of four dropdown filters (domain, branch office, hardware type and manufacturer)
 * and hands the chosen values back to the activity that opened it. On creation it requests server
 * properties to fill the first two dropdowns, and only when that request succeeds does it request
 * filter params for the last two, so the two loads always run in that order. Each selection is
 * written to a per-instance value field and to the static spinnerPosition array, which outlives
 * the activity and restores earlier choices when the lists are next loaded. Done or Back returns
 * the values through setResult, unless both domain and branch office are chosen.
 */
package com.calvodex.desktopcentral.Inventory.Hardware.HardwareFilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * T is only ever filled with String values cast to T, so callers reading the result list should
 * expect Strings.
 */
public class HardwareFilterLayout<T extends Serializable> extends BaseDrawerActivity {
    FilterDialog domainAdapter, branchOfficeAdapter, hardwareTypeAdapter, manufacturerNameAdapter;
    TextView Clear, Done, invisibleText;
    CustomSpinner domain, branchOffice, hardwareType, manufacturerName, invisbleSpinner;
    String[] domainArray, branchOfficeArray, hardwareTypeArray, manufacturerNameArray;
    /**
     * Both parsers are created once and refilled by parseJSON in the request callbacks; the arrays
     * below are rebuilt from them on each successful response.
     */
    final ServerProperties serverProperties = new ServerProperties();
    final FilterParams filterParams = new FilterParams();
    String serverPropertiesURL = "desktop/serverproperties";
    String filterParamsURL = "inventory/filterparams";
    ArrayList<T> filterTags;
    /**
     * Each value holds the text of the current item in its spinner; the literal "Select" is
     * treated as no choice and becomes an empty string when the result is built.
     */
    String domainValue = "", branchOfficeValue = "", hardwareTypeValue = "", manufacturerNameValue = "";
    Context context;
    /**
     * Static, so positions survive finishing and recreating the activity; index 0 is domain, 1
     * branch office, 2 hardware type and 3 manufacturer, and 0 means nothing chosen.
     */
    public static int[] spinnerPosition = new int[4];

    /**
     * Called by both Done and Back, so either one either returns a result and closes the screen
     * or, when domain and branch office are both set, keeps it open with a message.
     */
    public void dothis(){

        filterTags = new ArrayList<>();
        // Any value other than "Select" counts as chosen, and the adapter checks keep this branch
        // from running before the server properties have loaded.
        if (domainValue.equals("Select") == false && branchOfficeValue.equals("Select") == false && domainAdapter != null && branchOfficeAdapter != null) {
            Toast.makeText(this, "Choose either Domain or BranchOffice", Toast.LENGTH_LONG).show();
            // Setting the adapters again puts both spinners back on their first item, and the
            // positions are zeroed so that a later reload does not restore the rejected pair.
            domain.setAdapter(domainAdapter);
            branchOffice.setAdapter(branchOfficeAdapter);
            domainAdapter.setSelection(0);
            branchOfficeAdapter.setSelection(0);
            spinnerPosition[0] = 0;
            spinnerPosition[1] = 0;
        } else {
            if (domainValue.equals("Select")) {
                domainValue = "";
            }
            if (branchOfficeValue.equals("Select")) {
                branchOfficeValue = "";
            }
            if (hardwareTypeValue.equals("Select")) {
                hardwareTypeValue = "";
            }
            if (manufacturerNameValue.equals("Select")) {
                manufacturerNameValue = "";
            }

            // Order is fixed (domain, branch office, hardware type, manufacturer), so the receiver
            // reads the values by index.
            filterTags.add((T) domainValue);
            filterTags.add((T) branchOfficeValue);
            filterTags.add((T) hardwareTypeValue);
            filterTags.add((T) manufacturerNameValue);
            // Counts the empty entries, not the chosen ones; for example, with only a domain
            // chosen, the other three values are "" and filterCount is 3.
            int filterCount = 0;
            for (int i = 0; i < filterTags.size(); i++) {
                if (filterTags.get(i).toString().isEmpty() == true) {
                    filterCount++;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("filterTags", filterTags);
            intent.putExtra("filterCount", filterCount);
            // RESULT_OK is set on every successful return, including when all four values are
            // empty.
            setResult(RESULT_OK, intent);
            finish();
        }

    }
    /**
     * Second step of the load chain, called only from the server properties success callback, so
     * the hardware type and manufacturer spinners stay without adapters if the first request
     * fails.
     */
    public void getFilterParams() {
        NetworkConnection.getInstance(this).sendRequest(new com.calvodex.desktopcentral.Common.Interfaces.API()
        {
            @Override
            public void error(ErrorObject errorObject)
            {

            }

            @Override
            public void success(JSONObject object_response)
            {
                filterParams.parseJSON(object_response);

                // The list is copied into an array sized to the parsed list, because FilterDialog
                // is built from a String array.
                hardwareTypeArray = new String[filterParams.HardwareTypeFilterParams.size()];
                filterParams.HardwareTypeFilterParams.toArray(hardwareTypeArray);

                hardwareTypeAdapter = new FilterDialog(context, R.layout.custom_spinner,hardwareTypeArray);
                hardwareTypeAdapter.setDropDownViewResource(R.layout.custom_spinner);
                hardwareType.setAdapter(hardwareTypeAdapter);

                // Restores the position kept from an earlier visit; position 0 needs no call
                // because a new adapter already shows its first item.
                if (spinnerPosition[2] != 0) {
                    hardwareType.setSelection(spinnerPosition[2]);
                }

                manufacturerNameArray = new String[filterParams.HardwareManufacturerFilterParams.size()];
                filterParams.HardwareManufacturerFilterParams.toArray(manufacturerNameArray);

                manufacturerNameAdapter = new FilterDialog(context, R.layout.custom_spinner,manufacturerNameArray);
                manufacturerNameAdapter.setDropDownViewResource(R.layout.custom_spinner);
                manufacturerName.setAdapter(manufacturerNameAdapter);

                if (spinnerPosition[3] != 0) {
                    manufacturerName.setSelection(spinnerPosition[3]);
                }
            }
        },filterParamsURL);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page layout is inflated into the frame supplied by BaseDrawerActivity rather than
        // replacing the whole content view.
        getLayoutInflater().inflate(R.layout.filter_page_layout, frameLayout);

        // The field first holds the drawer activity's toolbar, which is hidden before the field is
        // rebound to the view found by id; that one is hidden again further down.
        toolbar.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        domain = findViewById(R.id.first_spinner);
        branchOffice = findViewById(R.id.second_spinner);
        hardwareType = findViewById(R.id.third_spinner);
        manufacturerName = findViewById(R.id.fourth_spinner);
        // The layout has six spinner rows, but this screen uses four, so the fifth and sixth rows
        // are hidden by reusing the same two fields for each.
        invisibleText = findViewById(R.id.fifth);
        invisbleSpinner = findViewById(R.id.fifth_spinner);
        invisbleSpinner.setVisibility(View.GONE);
        invisibleText.setVisibility(View.GONE);
        invisibleText = findViewById(R.id.sixth);
        invisbleSpinner = findViewById(R.id.sixth_spinner);
        invisbleSpinner.setVisibility(View.GONE);
        invisibleText.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);

        // These titles are set on CustomSpinner directly; the third spinner is titled as a custom
        // group even though its field is hardwareType.
        domain.Title = "Domain";
        branchOffice.Title = "Branch Office";
        hardwareType.Title = "Custom Group";
        manufacturerName.Title = "Hardware Manufacturer";

        Clear = (TextView) findViewById(R.id.clear);
        Done = (TextView) findViewById(R.id.done);

        // Starts the two-step load; the listeners below are registered while that request is still
        // pending.
        sendMessage(serverPropertiesURL);

        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Item text and position are both kept: the text goes into the result, and the
                // position lets the next visit restore the choice.
                domainValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[0] = position;
                if (position != 0) {
                    // The adapter is told the position so its dropdown can mark the chosen row,
                    // and the selected background shows that a filter is active.
                    domainAdapter.setSelection(position);
                    domain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else {
                    domain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        branchOffice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                branchOfficeValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[1] = position;
                if (position != 0) {
                    branchOfficeAdapter.setSelection(position);
                    branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else {
                    branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        hardwareType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hardwareTypeValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[2] = position;
                if (position != 0) {
                    hardwareTypeAdapter.setSelection(position);
                    hardwareType.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else {
                    hardwareType.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        manufacturerName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                manufacturerNameValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[3] = position;
                if (position != 0) {
                    manufacturerNameAdapter.setSelection(position);
                    manufacturerName.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else {
                    manufacturerName.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dothis();
            }
        });
        Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting each adapter again returns the spinner to its first item, so every
                // filter reads "Select" again; this relies on all four adapters having loaded.
                domain.setAdapter(domainAdapter);
                branchOffice.setAdapter(branchOfficeAdapter);
                hardwareType.setAdapter(hardwareTypeAdapter);
                manufacturerName.setAdapter(manufacturerNameAdapter);
                // Zeroing the static positions stops the next load from restoring the cleared
                // choices.
                for (int i = 0; i < spinnerPosition.length; i++) {
                    spinnerPosition[i] = 0;
                }
                new Utilities().clearFilterPopupSelection(new FilterDialog[]{domainAdapter,branchOfficeAdapter,hardwareTypeAdapter,manufacturerNameAdapter});

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Expands a drawer item and marks another as selected, using the indices the base class
        // expects, each time the screen comes back into view.
        expandItem(2);
        setItemSelectedInNavDrawer(205,false);
        // Sends network error snackbars to this activity while it is in front.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        // Returning false tells BaseDrawerActivity that this screen is not a top-level destination
        // of the drawer.
        return false;
    }


    /**
     * First step of the load chain; the url argument is always serverPropertiesURL in this class.
     */
    public void sendMessage(String url) {
        NetworkConnection.getInstance(this).sendRequest(new com.calvodex.desktopcentral.Common.Interfaces.API()
        {
            @Override
            public void error(ErrorObject errorObject)
            {

            }

            @Override
            public void success(JSONObject object_response)
            {
                // Domains and branch offices both come from this single server properties
                // response, so both spinners are filled together.
                serverProperties.parseJSON(object_response);
                domainArray = new String[serverProperties.Domains.size()];
                serverProperties.Domains.toArray(domainArray);

                domainAdapter = new FilterDialog(context, R.layout.custom_spinner,domainArray);
                domainAdapter.setDropDownViewResource(R.layout.custom_spinner);
                domain.setAdapter(domainAdapter);

                // The restore happens right after setAdapter, so the listener fires for the
                // restored item and fills domainValue with its text.
                if (spinnerPosition[0] != 0) {
                    domain.setSelection(spinnerPosition[0]);
                }

                branchOfficeArray = new String[serverProperties.BranchOffices.size()];
                serverProperties.BranchOffices.toArray(branchOfficeArray);

                branchOfficeAdapter = new FilterDialog(context, R.layout.custom_spinner,branchOfficeArray);
                branchOfficeAdapter.setDropDownViewResource(R.layout.custom_spinner);
                branchOffice.setAdapter(branchOfficeAdapter);

                if (spinnerPosition[1] != 0) {
                    branchOffice.setSelection(spinnerPosition[1]);
                }

                // Getting filter params
                getFilterParams();
            }
        },url);
    }
    @Override
    public void onBackPressed()
    {
        // Back does not simply cancel; it goes through the same result path as Done, so leaving
        // the screen returns the current selections.
        dothis();
    }

    @Override
    protected void onCustomerChanged() {
        // A change of customer makes the loaded lists stale, so the screen closes without setting
        // a result.
        finish();
    }
}
