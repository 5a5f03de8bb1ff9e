/*
 * Presents a filter screen of five drop-downs and hands the chosen values back to the activity
 * that opened it. onCreate binds the views and calls sendMessage. Its success callback fills
 * domain, branch office and custom group from the parsed ServerProperties, and fills live status
 * and OS compatibility from fixed arrays. Each selection listener stores the chosen text in a
 * value field and its index in the static spinnerPosition array, so the next opening of this
 * screen restores the same choices. Done and the back key both run doThis, which either rejects a
 * domain-plus-branch-office pair or returns the five values with a count of unset ones; Clear
 * resets every drop-down to its first entry.
 */
package com.calvodex.desktopcentral.Inventory.Software.SoftwareFilter;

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
 * T is only ever filled with String values cast unchecked, which lets filterTags go into the
 * result intent as a Serializable list.
 */
public class SoftwareComputerFilterLayout <T extends Serializable> extends BaseDrawerActivity {

    CustomSpinner domain,branchOffice,customGroup,liveStatus,osCompatibility;
    TextView branchOfficeText,customGroupText,liveStatusText;
    TextView Done,Clear;

    /**
     * Filled by parseJSON on each successful response; its Domains, BranchOffices and CustomGroups
     * lists become the entries of the first three drop-downs.
     */
    final ServerProperties serverProperties = new ServerProperties();

    String[] branchOfficeArray,domainArray,customGroupArray,liveStatusArray,osCompatibilityArray;
    Context context;
    FilterDialog branchOfficeAdapter,domainAdapter,customGroupAdapter,liveStatusAdapter,osCompatibilityAdapter;

    //server Properties
    String serverPropertiesURL="desktop/serverproperties";

    /**
     * Each holds the text of the current selection. They start as empty strings rather than
     * "Select", so until a listener fires, doThis treats that filter as unset.
     */
    String domainValue = "",branchOfficeValue = "",customGroupValue = "",liveStatusValue = "",osCompatibilityValue = "";
    ArrayList<T> filterTags =new ArrayList<>();
    /**
     * Static so positions outlive finish() and are restored by sendMessage when the screen opens
     * again; 0 means the first, unhighlighted entry.
     */
    public static int spinnerPosition[] = new int[5];//Domain,BranchOffice,CustomGroup,LiveStatus,OSCompatibility


    // Domain and branch office filters cannot be applied together
    @SuppressWarnings("unchecked")
    public void doThis(){
        // The adapter null checks skip the conflict test until the server response has built both
        // adapters. Example: domain "Select" and branch "HQ" pass to the else branch, while domain
        // "corp" and branch "HQ" show the toast and reset both.
        if (!domainValue.equals("Select") && !branchOfficeValue.equals("Select") && domainAdapter != null && branchOfficeAdapter != null){
            Toast.makeText(SoftwareComputerFilterLayout.this, "Choose either Domain or BranchOffice", Toast.LENGTH_LONG).show();
            // Setting each adapter again returns the spinner to its first entry. The adapters'
            // setSelection(0) and the zeroed positions keep the rest in step, so a later opening
            // does not restore the rejected pair.
            domain.setAdapter(domainAdapter);
            branchOffice.setAdapter(branchOfficeAdapter);
            domainAdapter.setSelection(0);
            branchOfficeAdapter.setSelection(0);
            //For retaining the spinner position
            spinnerPosition[0] = 0;
            spinnerPosition[1] = 0;
        }else{
            // "Select" is the placeholder entry, so it is sent back as an empty string meaning no
            // filter on that field.
            if(domainValue.equals("Select")){
                domainValue = "";
            }
            if(branchOfficeValue.equals("Select")){
                branchOfficeValue = "";
            }
            if(customGroupValue.equals("Select")){
                customGroupValue = "";
            }
            if(liveStatusValue.equals("Select")){
                liveStatusValue = "";
            }
            if(osCompatibilityValue.equals("Select")){
                osCompatibilityValue = "";
            }

            // The order is fixed as domain, branch office, custom group, live status, OS
            // compatibility, the same order as spinnerPosition.
            filterTags.add((T) domainValue);
            filterTags.add((T) branchOfficeValue);
            filterTags.add((T) customGroupValue);
            filterTags.add((T) liveStatusValue);
            filterTags.add((T) osCompatibilityValue);

            // count ends up as the number of unset filters; for example, choosing only "Live"
            // gives 4.
            int count=0;
            for (int i = 0; i< filterTags.size(); i++){
                if(filterTags.get(i).toString().isEmpty()){
                    count++;
                }
            }

            // The list and count are returned as the activity result. finish runs only on this
            // branch, so a rejected pair keeps the user on the screen.
            Intent intent = new Intent();
            intent.putExtra("filterTags",filterTags);
            intent.putExtra("filterCount",count);
            setResult(RESULT_OK,intent);
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.filter_page_layout,frameLayout);
        toolbar.setVisibility(View.GONE);
        // Hides the inherited toolbar, then rebinds the field to the view found by id after
        // inflation before making it the action bar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = SoftwareComputerFilterLayout.this;
        domain = findViewById(R.id.first_spinner);
        branchOffice = findViewById(R.id.second_spinner);
        customGroup = findViewById(R.id.third_spinner);
        liveStatus = findViewById(R.id.fourth_spinner);
        // OS compatibility sits in the sixth slot because the fifth spinner and its label are
        // hidden below.
        osCompatibility = findViewById(R.id.sixth_spinner);
        // Only these three labels are set here; the domain and OS labels keep the layout's own
        // text.
        branchOfficeText = findViewById(R.id.second);
        branchOfficeText.setText("Branch Office");
        customGroupText = findViewById(R.id.third);
        customGroupText.setText("Custom Group");
        liveStatusText = findViewById(R.id.fourth);
        liveStatusText.setText("Live Status");
        findViewById(R.id.fifth_spinner).setVisibility(View.GONE);
        findViewById(R.id.fifth).setVisibility(View.GONE);
        domain.Title = "Domain";
        branchOffice.Title = "Branch Office";
        customGroup.Title = "Custom Group";
        liveStatus.Title = "Live Status";
        osCompatibility.Title ="OS Compatibility";
        Clear = findViewById(R.id.clear);
        Done  = findViewById(R.id.done);

        // The spinners stay empty until this request's success callback gives them adapters.
        sendMessage(serverPropertiesURL);

        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the displayed text and its index. A non-zero choice is also passed to the
                // adapter's setSelection and gets the highlighted box, while the first entry
                // restores the plain box.
                domainValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[0] = position;
                if (position != 0) {
                    domainAdapter.setSelection(position);
                    domain.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this,R.drawable.custom_selected_spinner_box));
                } else {
                    domain.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this,R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same pattern as the domain listener, writing slot 1.
        branchOffice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                branchOfficeValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[1] = position;
                if (position != 0) {
                    branchOfficeAdapter.setSelection(position);
                    branchOffice.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this,R.drawable.custom_selected_spinner_box));
                } else {
                    branchOffice.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this,R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same pattern, writing slot 2.
        customGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                customGroupValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[2] = position;
                if (position != 0) {
                    customGroupAdapter.setSelection(position);
                    customGroup.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this,R.drawable.custom_selected_spinner_box));
                } else {
                    customGroup.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this,R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same pattern, writing slot 3.
        liveStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                liveStatusValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[3] = position;
                if (position != 0) {
                    liveStatusAdapter.setSelection(position);
                    liveStatus.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this,R.drawable.custom_selected_spinner_box));
                } else {
                    liveStatus.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this,R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same pattern, writing slot 4.
        osCompatibility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                osCompatibilityValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[4] = position;
                if (position != 0) {
                    osCompatibilityAdapter.setSelection(position);
                    osCompatibility.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this,R.drawable.custom_selected_spinner_box));
                } else {
                    osCompatibility.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this,R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Done and the back key share doThis, so both either reject the domain and branch office
        // pair or return the result.
        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doThis();
            }
        });

        Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting each adapter again returns every spinner to its first entry. The
                // positions are zeroed so a reopened screen starts clear, and all five adapters
                // are then passed together to clearFilterPopupSelection.
                domain.setAdapter(domainAdapter);
                branchOffice.setAdapter(branchOfficeAdapter);
                customGroup.setAdapter(customGroupAdapter);
                liveStatus.setAdapter(liveStatusAdapter);
                osCompatibility.setAdapter(osCompatibilityAdapter);

                //For retaining the spinner position
                for (int i = 0; i < spinnerPosition.length; i++)
                    spinnerPosition[i] = 0;

                Utilities utilities = new Utilities();
                utilities.clearFilterPopupSelection(new FilterDialog[]{domainAdapter,branchOfficeAdapter,customGroupAdapter,liveStatusAdapter,osCompatibilityAdapter});
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes fixed identifiers to the base drawer methods on every resume and registers this
        // activity as the one that shows network error snack bars.
        expandItem(2);
        setItemSelectedInNavDrawer(204L,false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    public void sendMessage(String url) {

        // Sends a request for the given path through the shared NetworkConnection; results arrive
        // in the success and error callbacks below.
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                serverProperties.parseJSON(response);

                // Copies the parsed domain list into an array for the adapter. A saved position is
                // applied again only if it is non-zero and still inside the new list; for example,
                // a saved 5 with 3 domains is ignored and the spinner stays on its first entry.
                domainArray = new String[serverProperties.Domains.size()];
                serverProperties.Domains.toArray(domainArray);
                domainAdapter = new FilterDialog(context,R.layout.custom_spinner,domainArray);
                domainAdapter.setDropDownViewResource(R.layout.custom_spinner);
                domain.setAdapter(domainAdapter);
                if(spinnerPosition[0] != 0 && spinnerPosition[0] < domainArray.length)
                    domain.setSelection(spinnerPosition[0]);


                branchOfficeArray = new String[serverProperties.BranchOffices.size()];
                serverProperties.BranchOffices.toArray(branchOfficeArray);
                branchOfficeAdapter = new FilterDialog( context , R.layout.custom_spinner,branchOfficeArray);
                // Unlike the domain adapter, branch office and the later lists use the platform's
                // simple dropdown item layout for their open list.
                branchOfficeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                branchOffice.setAdapter(branchOfficeAdapter);
                if(spinnerPosition[1] != 0 && spinnerPosition[1] < branchOfficeArray.length)
                    branchOffice.setSelection(spinnerPosition[1]);

                customGroupArray = new String[serverProperties.CustomGroups.size()];
                serverProperties.CustomGroups.toArray(customGroupArray);
                customGroupAdapter = new FilterDialog( context , R.layout.custom_spinner,customGroupArray);
                customGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                customGroup.setAdapter(customGroupAdapter);
                if(spinnerPosition[2] != 0 && spinnerPosition[2] < customGroupArray.length)
                    customGroup.setSelection(spinnerPosition[2]);

                // The fixed lists need no bounds check, because their saved positions can only
                // have come from these same arrays through their listeners.
                liveStatusArray = new String[]{"Select","Live","Down","Unknown"};
                liveStatusAdapter = new FilterDialog( context , R.layout.custom_spinner,liveStatusArray);
                liveStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                liveStatus.setAdapter(liveStatusAdapter);
                if(spinnerPosition[3] != 0)
                    liveStatus.setSelection(spinnerPosition[3]);

                osCompatibilityArray = new String[]{"Select","32 bit","64 bit"};
                osCompatibilityAdapter = new FilterDialog( context , R.layout.custom_spinner,osCompatibilityArray);
                osCompatibilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                osCompatibility.setAdapter(osCompatibilityAdapter);
                if(spinnerPosition[4] != 0)
                    osCompatibility.setSelection(spinnerPosition[4]);
            }

            // On failure nothing is filled and the adapters stay null. Unless a listener has
            // fired, Done then returns five empty values with a count of 5.
            @Override
            public void error(ErrorObject eo) {

            }
        },url);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back runs the same path as Done, so a conflicting domain and branch office pair keeps
        // the screen open instead of closing it.
        doThis();
    }

    @Override
    protected void onCustomerChanged()
    {
        // Closes without setting a result when the base class reports a customer change.
        finish();
    }
}
