/*
 * Shows a four-spinner filter screen for software (software type, access type, compliance status,
 * OS compatibility) and returns the chosen values to the caller as an activity result. onCreate
 * binds the shared filter layout, hides its two unused rows, attaches selection listeners and
 * fires a request whose success callback fills every spinner with a fixed option list and restores
 * earlier picks. Selections are tracked twice: as display text in the four value fields, and as
 * indexes in the static spinnerPosition array, which outlives the activity. Done and Back both end
 * in dothis, which packs the values into the result Intent; Clear resets spinners and indexes.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerFilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.Filter.ServerProperties;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareActivity;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class ComputerSoftwareFilterLayout<T extends Serializable> extends BaseDrawerActivity {

    /**
     * Filled from the server-properties response in the success callback; nothing else in this
     * screen reads it.
     */
    final ServerProperties serverProperties = new ServerProperties();
    String serverPropertiesURL = "desktop/serverproperties";
    /**
     * Each value field holds the display text of its spinner's current item, including the
     * "Select" placeholder until dothis maps that placeholder to an empty string.
     */
    String softwareTypeValue = "";
    String accessTypeValue = "";
    String complianceStatusValue = "";
    String osCompatibilityValue = "";
    Context context;
    TextView Clear, Done, softwareTypeText, accessTypeText, osCompatibilityText, invisibleText;
    CustomSpinner softwareType, accessType, complianceStatus, osCompatibility;
    String[] softwareTypeArray, accessTypeArray, complianceStatusArray, osCompatibilityArray;
    FilterDialog softwareTypeAdapter, accessTypeAdapter, complianceStatusAdapter, osCompatibilityAdapter;
    /**
     * Element type is generic, but dothis stores the four String value fields in it.
     */
    ArrayList<T> filterTags = new ArrayList<T>();
    Spinner invisibleSpinner;
    /**
     * Static, so the chosen index per spinner survives finishing and reopening this screen within
     * the same process; index order is software type, access type, compliance status, OS
     * compatibility.
     */
    public static int spinnerPosition[] = new int[4];


    /**
     * Builds the result and closes the screen; it is the shared exit path for both the Done button
     * and the back key.
     */
    public void dothis() {

        // "Select" is item 0 of every option list, so an untouched spinner is sent back as an
        // empty string.
        if (softwareTypeValue.equals("Select")) {
            softwareTypeValue = "";
        }
        if (accessTypeValue.equals("Select")) {
            accessTypeValue = "";
        }
        if (complianceStatusValue.equals("Select")) {
            complianceStatusValue = "";
        }
        if (osCompatibilityValue.equals("Select")) {
            osCompatibilityValue = "";
        }

        // Tags are added in the fixed order software type, access type, compliance status, OS
        // compatibility, the same order as spinnerPosition.
        filterTags.add((T) softwareTypeValue);
        filterTags.add((T) accessTypeValue);
        filterTags.add((T) complianceStatusValue);
        filterTags.add((T) osCompatibilityValue);
        // Counts the tags that are empty. Example: software type "Commercial" and the other three
        // left on "Select" gives tags ["Commercial", "", "", ""] and filterCount 3.
        int filterCount = 0;
        for (int i = 0; i < filterTags.size(); i++) {
            if (filterTags.get(i).toString().isEmpty()) {
                filterCount++;
            }
        }
        Intent intent = new Intent(ComputerSoftwareFilterLayout.this, HardwareActivity.class);
        intent.putExtra("filterTags",filterTags);
        intent.putExtra("filterCount",filterCount);
        // The result is always RESULT_OK; no path in this screen returns a cancelled result.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The filter layout is inflated into the drawer activity's content frame.
        getLayoutInflater().inflate(R.layout.filter_page_layout, frameLayout);
        toolbar.setVisibility(View.GONE);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        //link the spinners
        softwareType = findViewById(R.id.first_spinner);
        accessType = findViewById(R.id.second_spinner);
        complianceStatus = findViewById(R.id.third_spinner);
        osCompatibility = findViewById(R.id.fourth_spinner);

        // link the text views

        softwareTypeText = findViewById(R.id.first);
        softwareTypeText.setText("Software Type");
        accessTypeText = findViewById(R.id.second);
        accessTypeText.setText("Access Type");
        osCompatibilityText = findViewById(R.id.third);
        osCompatibilityText.setText("Compliance Status");
        softwareTypeText = findViewById(R.id.fourth);
        softwareTypeText.setText("OS Compatibility");

        // The shared layout has six label/spinner rows; this filter uses four, so the fifth and
        // sixth rows are hidden.
        invisibleSpinner = findViewById(R.id.fifth_spinner);
        invisibleSpinner.setVisibility(View.GONE);
        invisibleText = findViewById(R.id.fifth);
        invisibleText.setVisibility(View.GONE);
        invisibleSpinner = findViewById(R.id.sixth_spinner);
        invisibleSpinner.setVisibility(View.GONE);
        invisibleText = findViewById(R.id.sixth);
        invisibleText.setVisibility(View.GONE);


        //hooking header name
        softwareType.Title = "Software Type";
        accessType.Title = "Access Type";
        complianceStatus.Title = "Compliance Status";
        osCompatibility.Title = "OS Compatibility";

        // hooking clear and done
        Clear = findViewById(R.id.clear);
        Done = findViewById(R.id.done);


        // The spinners have no adapter until this request succeeds, so they stay empty while it is
        // in flight; the listeners below are attached right away and take effect once adapters
        // arrive.
        sendMessage(serverPropertiesURL);

        // hooking data to each spinner

        softwareType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                // Records the item text and index, then swaps the box background: the highlighted
                // drawable for a real choice, the plain one for the "Select" placeholder at
                // position 0.
                softwareTypeValue = arg0.getItemAtPosition(pos).toString();
                spinnerPosition[0] = pos;
                if (pos != 0) {
                    // Mirrors the spinner's index into its FilterDialog adapter. The three
                    // listeners below follow the same pattern for their own spinner and
                    // spinnerPosition slot.
                    softwareTypeAdapter.setSelection(pos);
                    softwareType.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_selected_spinner_box));
                }
                else{
                    softwareType.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        accessType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {

                accessTypeValue = arg0.getItemAtPosition(pos).toString();
                spinnerPosition[1] = pos;
                if (pos != 0 ) {
                    accessTypeAdapter.setSelection(pos);
                    accessType.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_selected_spinner_box));
                }
                else{
                    accessType.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        complianceStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {

                complianceStatusValue = arg0.getItemAtPosition(pos).toString();
                spinnerPosition[2] = pos;
                if (pos != 0 ) {
                    complianceStatusAdapter.setSelection(pos);
                    complianceStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_selected_spinner_box));
                }
                else{
                    complianceStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        osCompatibility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                osCompatibilityValue = arg0.getItemAtPosition(pos).toString();
                spinnerPosition[3] = pos;
                if (pos != 0 ) {
                    osCompatibilityAdapter.setSelection(pos);
                    osCompatibility.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_selected_spinner_box));
                }
                else{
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

        // Clear keeps the screen open; only Done or Back send a result.
        Clear.setOnClickListener(new View.OnClickListener() {

                                     @Override
                                     public void onClick(View v) {
                                         // Setting each existing adapter again returns the spinner
                                         // to its first entry, the "Select" placeholder.
                                         osCompatibility.setAdapter(osCompatibilityAdapter);
                                         softwareType.setAdapter(softwareTypeAdapter);
                                         accessType.setAdapter(accessTypeAdapter);
                                         complianceStatus.setAdapter(complianceStatusAdapter);
                                         // Zeroing the stored indexes stops a later load of the
                                         // option lists from restoring the old picks.
                                         for(int i = 0; i< spinnerPosition.length;i++){
                                             spinnerPosition[i] = 0;
                                         }
                                         Utilities utilities = new Utilities();
                                         // The four adapters are also passed to the shared utility
                                         // helper so their own selection state is reset along with
                                         // the spinners.
                                         utilities.clearFilterPopupSelection(new FilterDialog[]{osCompatibilityAdapter,softwareTypeAdapter,accessTypeAdapter,complianceStatusAdapter});


                                     }

                                 }
        );
    }

    /**
     * Runs each time the screen returns to the foreground. It updates drawer state and registers
     * this activity with the shared connection's error message builder.
     */
    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(202L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    /**
     * Sends a GET-style request for the given path through the shared NetworkConnection. The
     * failure callback is empty, so on error the spinners keep no options.
     */
    public void sendMessage(String url) {

        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void error(ErrorObject error) {

            }

            @Override
            public void success(JSONObject response) {


                // The option lists below are fixed arrays and do not depend on the parsed
                // response.
                serverProperties.parseJSON(response);

                //sending the Software Type to spinner
                softwareTypeArray = new String[]{"Select", "Commercial", "Non Commercial", "Unidentified"};
                softwareTypeAdapter = new FilterDialog(context, R.layout.custom_spinner, softwareTypeArray);
                // Unlike the other three spinners, this one uses the platform's simple dropdown
                // item layout for its drop-down rows.
                softwareTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                softwareType.setAdapter(softwareTypeAdapter);
                // A saved index is restored only when non-zero, because a freshly set adapter
                // already shows item 0. The stored index is used directly, so it must stay within
                // this array's length.
                if (spinnerPosition[0]!= 0) {
                    softwareType.setSelection(spinnerPosition[0]);
                }

                //sending the Access Type to spinner

                 accessTypeArray = new String[]{"Select", "Allowed", "Prohibited", "Not Assigned"};
                 accessTypeAdapter = new FilterDialog(context, R.layout.custom_spinner, accessTypeArray);
                accessTypeAdapter.setDropDownViewResource(R.layout.custom_spinner);
                accessType.setAdapter(accessTypeAdapter);
                if (spinnerPosition[1] != 0 ) {
                    accessType.setSelection(spinnerPosition[1]);
                }

                //sending the Compliance Status to spinner
                complianceStatusArray = new String[]{"Select", "Under licensed", "Over licensed", "In Compliance", "Expired", "Not Available"};
                complianceStatusAdapter = new FilterDialog(context, R.layout.custom_spinner, complianceStatusArray);
                complianceStatusAdapter.setDropDownViewResource(R.layout.custom_spinner);
                complianceStatus.setAdapter(complianceStatusAdapter);
                if (spinnerPosition[2] != 0) {
                    complianceStatus.setSelection(spinnerPosition[2]);
                }

                //sending the OS Compatibility to spinner
                osCompatibilityArray = new String[]{"Select", "32 Bit", "64 Bit"};
                osCompatibilityAdapter = new FilterDialog(context, R.layout.custom_spinner, osCompatibilityArray);
                osCompatibilityAdapter.setDropDownViewResource(R.layout.custom_spinner);
                osCompatibility.setAdapter(osCompatibilityAdapter);
                // to update the value of the spinner with the previous selection
                if (spinnerPosition[3] != 0 ) {
                    osCompatibility.setSelection(spinnerPosition[3]);
                }

            }
        }, url);
    }

    /**
     * Returning false marks this screen as a non-root entry for the drawer base class.
     */
    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    /**
     * Back does not simply close the screen. It runs dothis, so the current selections are
     * returned exactly as if Done had been pressed.
     */
    @Override
    public void onBackPressed() {
        dothis();
    }

    /**
     * When the customer changes, the screen closes with no result set.
     */
    @Override
    protected void onCustomerChanged() {
        finish();
    }
}
