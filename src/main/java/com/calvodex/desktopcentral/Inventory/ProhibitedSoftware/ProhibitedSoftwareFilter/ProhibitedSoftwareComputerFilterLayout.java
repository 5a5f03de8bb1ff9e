/*
 * Shows a filter screen with five dropdowns (domain, branch office, custom group, live status and
 * architecture) and returns the chosen values to the calling activity. On creation it relabels a
 * shared six-slot filter layout and hides the sixth slot. It then requests server properties, and
 * the response fills the first three dropdowns; the last two use fixed lists. Each selection
 * listener copies the picked text into a value field and its index into the static spinnerPosition
 * array, which later populations read to restore earlier choices. Done and Back both run dothis,
 * which rejects a domain-plus-branch-office combination or packs the five values and an empty
 * count into the result intent.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitedSoftwareFilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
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
 * <code>ProhibitedSoftwareComputerFilterLayout</code> class extends BaseDrawerActivity and implements the
 * search filters of Prohibited Software computers, after selecting filter items and clicking on done button a result intent gets created
 * containing the selected filter items and the count of the empty ones
 *
 */

public class ProhibitedSoftwareComputerFilterLayout<T extends Serializable>  extends BaseDrawerActivity {

    CustomSpinner domain;
    CustomSpinner branchOffice;
    CustomSpinner customGroup;
    CustomSpinner liveStatus;
    CustomSpinner osCompatibility;
    CustomSpinner invisibleSpinner;

    TextView invisibleText;
    TextView liveStatusText;
    TextView customGroupText;
    TextView branchOfficeText;
    TextView osCompatibilityText;

    FilterDialog domainAdapter;
    FilterDialog branchOfficeAdapter;
    FilterDialog customGroupAdapter;
    FilterDialog liveStatusAdapter;
    FilterDialog osCompatibilityAdapter;

    Context context;

    /**
     * Filled by parseJSON in the request callback; its Domains, BranchOffices and CustomGroups
     * lists become the first three dropdowns.
     */
    final ServerProperties serverProperties = new ServerProperties();
    String serverPropertiesURL = "desktop/serverproperties";

    String domainArray[];
    String branchOfficeArray[];
    String customGroupArray[];
    String liveStatusArray[];
    String osCompatibilityArray[];

    /**
     * Start as empty strings, not "Select", so Done before any population yields five empty tags;
     * the listeners overwrite them with the selected item's text.
     */
    String domainValue = "";
    String branchOfficeValue = "";
    String customGroupValue = "";
    String liveStatusValue = "";
    String osCompatibilityValue = "";

    TextView Clear;
    TextView Done;

    /**
     * Filled in a fixed order (domain, branch office, custom group, live status, architecture),
     * which is the order the caller receives them in.
     */
    ArrayList<T> filterTags = new ArrayList<T>();
    /**
     * Static, so the indexes outlive this activity and are used to restore the dropdowns the next
     * time the screen opens; index i follows the same order as filterTags.
     */
    public static int spinnerPosition[] = new int[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Includes base layout of navigation drawer
        getLayoutInflater().inflate(R.layout.filter_page_layout, frameLayout);

        // Hide the drawer's toolbar and use the one of the filter page
        toolbar.setVisibility(View.GONE);
        // The drawer's toolbar is hidden and the field is pointed at the toolbar from the inflated
        // filter layout, which then becomes the action bar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;

        domain = findViewById(R.id.first_spinner);
        branchOffice = findViewById(R.id.second_spinner);
        customGroup = findViewById(R.id.third_spinner);
        liveStatus = findViewById(R.id.fourth_spinner);
        osCompatibility = findViewById(R.id.fifth_spinner);
        invisibleSpinner = findViewById(R.id.sixth_spinner);

        // The shared layout has six spinner slots and only five are used, so the sixth spinner and
        // its label are hidden.
        invisibleSpinner.setVisibility(View.GONE);

        invisibleText = findViewById(R.id.sixth);
        invisibleText.setVisibility(View.GONE);

        branchOfficeText = findViewById(R.id.second);
        branchOfficeText.setText(R.string.branch_office);

        customGroupText = findViewById(R.id.third);
        customGroupText.setText(R.string.dc_admin_cg_CGs);

        liveStatusText = findViewById(R.id.fourth);
        liveStatusText.setText(R.string.dc_mobileapp_common_live_status);

        osCompatibilityText = findViewById(R.id.fifth);
        osCompatibilityText.setText(R.string.dc_common_SOFTWARE_ARCHITECTURE);

        // Title is set separately from the visible labels; the domain label is not set here, so it
        // keeps the layout's own text.
        domain.Title = getString(R.string.domain);
        branchOffice.Title = getString(R.string.branch_office);
        customGroup.Title = getString(R.string.dc_admin_cg_CGs);
        liveStatus.Title = getString(R.string.dc_mobileapp_common_live_status);
        osCompatibility.Title = getString(R.string.dc_common_SOFTWARE_ARCHITECTURE);

        Clear = findViewById(R.id.clear);
        Done = findViewById(R.id.done);

        // Sends the request only; the adapters, and so the listeners' adapter calls, are only
        // usable after the success callback has set them.
        sendMessage(serverPropertiesURL);

        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                domainValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[0] = position;

                // Position 0 is the "Select" placeholder, so it gets the plain background and any
                // other choice gets the highlighted one; the same pattern repeats for each
                // dropdown below.
                if (position != 0) {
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

        customGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                customGroupValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[2] = position;

                if (position != 0) {
                    customGroupAdapter.setSelection(position);
                    customGroup.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else {
                    customGroup.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        liveStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                liveStatusValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[3] = position;

                if (position != 0) {
                    liveStatusAdapter.setSelection(position);
                    liveStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else {
                    liveStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        osCompatibility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                osCompatibilityValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[4] = position;

                if (position != 0) {
                    osCompatibilityAdapter.setSelection(position);
                    osCompatibility.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else {
                    osCompatibility.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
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
                // Setting an adapter again moves the spinner back to its first item, which fires
                // the listener with position 0 and resets the value and background to the
                // placeholder state.
                domain.setAdapter(domainAdapter);
                branchOffice.setAdapter(branchOfficeAdapter);
                customGroup.setAdapter(customGroupAdapter);
                liveStatus.setAdapter(liveStatusAdapter);
                osCompatibility.setAdapter(osCompatibilityAdapter);

                //clear selected position
                for(int i = 0; i < spinnerPosition.length; i++){
                    spinnerPosition[i] = 0;
                }

                // Hands the domain, branch office, custom group and live status adapters to the
                // shared helper to clear their popup selection.
                new Utilities().clearFilterPopupSelection(new FilterDialog[]{domainAdapter, branchOfficeAdapter, customGroupAdapter, liveStatusAdapter});
            }

        });
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    protected void onCustomerChanged() {
        // Closes the screen instead of keeping options that were loaded before the change.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(208L, false);
        // Points the shared network error builder at this activity so its snackbar appears on this
        // screen.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    public void sendMessage(String Url){
        NetworkConnection.getInstance(ProhibitedSoftwareComputerFilterLayout.this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // Process for Server Properties Request..

                serverProperties.parseJSON(response);

                // Copies the parsed list into an array that backs the adapter; its length is the
                // bound for restoring the saved index.
                domainArray = new String[serverProperties.Domains.size()];
                serverProperties.Domains.toArray(domainArray);
                domainAdapter = new FilterDialog(context, R.layout.custom_spinner, domainArray);
                // The domain dropdown uses the custom_spinner layout for its drop-down rows, while
                // the other four use the platform's simple_spinner_dropdown_item.
                domainAdapter.setDropDownViewResource(R.layout.custom_spinner);

                domain.setAdapter(domainAdapter);
                // Restores a saved choice only if it is nonzero and still inside the new list; for
                // example, a saved index of 5 against a four-entry list leaves the spinner on
                // entry 0.
                if (spinnerPosition[0] != 0 && spinnerPosition[0] < domainArray.length)
                    domain.setSelection(spinnerPosition[0]);

                branchOfficeArray = new String[serverProperties.BranchOffices.size()];
                serverProperties.BranchOffices.toArray(branchOfficeArray);
                branchOfficeAdapter = new FilterDialog(context, R.layout.custom_spinner, branchOfficeArray);
                branchOfficeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                branchOffice.setAdapter(branchOfficeAdapter);
                if (spinnerPosition[1] != 0 && spinnerPosition[1] < branchOfficeArray.length)
                    branchOffice.setSelection(spinnerPosition[1]);

                customGroupArray = new String[serverProperties.CustomGroups.size()];
                serverProperties.CustomGroups.toArray(customGroupArray);
                customGroupAdapter = new FilterDialog(context, R.layout.custom_spinner, customGroupArray);
                customGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                customGroup.setAdapter(customGroupAdapter);
                if (spinnerPosition[2] != 0 && spinnerPosition[2] < customGroupArray.length)
                    customGroup.setSelection(spinnerPosition[2]);

                // Fixed list whose entry 0 is the "Select" placeholder that dothis turns into an
                // empty string; the other entries are returned as display text.
                liveStatusArray = new String[]{"Select", "Live", "Down", "Unknown"};
                liveStatusAdapter = new FilterDialog(context, R.layout.custom_spinner, liveStatusArray);
                liveStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                liveStatus.setAdapter(liveStatusAdapter);
                // No bounds check is done here because this list and the architecture list are
                // fixed, and the stored index came from the same list.
                if (spinnerPosition[3] != 0)
                    liveStatus.setSelection(spinnerPosition[3]);

                osCompatibilityArray = new String[]{"Select", "32 bit", "64 bit"};
                osCompatibilityAdapter = new FilterDialog(context, R.layout.custom_spinner, osCompatibilityArray);
                osCompatibilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                osCompatibility.setAdapter(osCompatibilityAdapter);
                if (spinnerPosition[4] != 0)
                    osCompatibility.setSelection(spinnerPosition[4]);

            }

            // On failure nothing is populated and all five adapters stay null; dothis checks the
            // domain and branch office adapters for null before using them.
            @Override
            public void error(ErrorObject errorObject) {
            }
        }, Url);
    }

    /**
     * Handles Done and Back. If both domain and branch office hold real choices, it shows a toast,
     * resets both to entry 0 and leaves the screen open. Otherwise it converts "Select" to an
     * empty string, appends the five values, and returns them with the count of empty ones.
     * Example: domain "Select", branch office "B1", the rest "Select" gives tags "", "B1", "", "",
     * "" and a filterCount of 4.
     */
    public void dothis() {
        // The null checks make this branch require a successful population; before one, both
        // values are still "" and the else branch runs.
        if((!(domainValue.equals("Select")) && !(branchOfficeValue.equals("Select"))) && domainAdapter != null && branchOfficeAdapter != null){
            Toast.makeText(getApplicationContext(), "Choose either Domain or BranchOffice", Toast.LENGTH_LONG).show();
            // Setting the adapters again puts both spinners back on entry 0, and setSelection(0)
            // resets the popup state to match; the indexes are zeroed so no later population
            // restores the rejected pair.
            domain.setAdapter(domainAdapter);
            branchOffice.setAdapter(branchOfficeAdapter);
            domainAdapter.setSelection(0);
            branchOfficeAdapter.setSelection(0);
            spinnerPosition[0] = 0;
            spinnerPosition[1] = 0;
        }
        else {

            // "Select" means no choice was made for that filter, so it becomes an empty string
            // before being returned.
            if(domainValue.equals("Select"))
                domainValue = "";
            if(branchOfficeValue.equals("Select"))
                branchOfficeValue = "";
            if(customGroupValue.equals("Select"))
                customGroupValue = "";
            if(liveStatusValue.equals("Select"))
                liveStatusValue = "";
            if(osCompatibilityValue.equals("Select"))
                osCompatibilityValue = "";

            // The unchecked casts store Strings into the generic list; the caller reads them as
            // extras in this order.
            filterTags.add((T)domainValue);
            filterTags.add((T)branchOfficeValue);
            filterTags.add((T)customGroupValue);
            filterTags.add((T)liveStatusValue);
            filterTags.add((T)osCompatibilityValue);

            // Counts the filters left empty, which ranges from 0 when all five are set to 5 when
            // none are, and is returned as filterCount.
            int count = 0;
            for(int i = 0; i < filterTags.size(); i++)
                if(filterTags.get(i).toString().isEmpty())
                    count += 1;

            Intent intent = new Intent();
            // ArrayList is Serializable, so the whole list travels as one extra.
            intent.putExtra("filterTags", filterTags);
            intent.putExtra("filterCount", count);
            // RESULT_OK is set on both Done and Back, so leaving by either route delivers the
            // current choices.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call the superclass; the screen closes only through dothis, so a rejected
        // domain-plus-branch-office choice keeps it open.
        dothis();
    }
}
