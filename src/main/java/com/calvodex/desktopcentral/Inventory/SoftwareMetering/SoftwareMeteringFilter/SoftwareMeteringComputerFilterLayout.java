/*
 * An activity where the user picks Domain, Branch Office and Custom Group filters and returns them
 * to the caller as an activity result. onCreate inflates the shared filter layout, hides its
 * fourth to sixth spinners and labels, and requests the server properties. When the reply arrives,
 * sendMessage builds one FilterDialog adapter per spinner. It restores earlier picks from the
 * static spinnerPosition array, which outlives the activity. The selection listeners record each
 * spinner's chosen text and position. Done and back both go through dothis, which either rejects a
 * domain and branch office chosen together or returns the three filter strings.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering.SoftwareMeteringFilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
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

public class SoftwareMeteringComputerFilterLayout<T extends Serializable> extends BaseDrawerActivity
{
    Context context;
    TextView Done,Clear,customGroupText,invisibleText,invisibleText1;

    CustomSpinner domain,branchOffice,customGroup;

    Spinner invisible;
    Spinner invisible1;
    FilterDialog domainAdapter,branchOfficeAdapter,customGroupAdapter;

    /**
     * This object is filled by parseJSON when the request succeeds; its Domains, BranchOffices and
     * CustomGroups lists feed the three spinners.
     */
    final ServerProperties serverProperties = new ServerProperties();

    /**
     * This relative path is passed to NetworkConnection.sendRequest from onCreate.
     */
    String serverPropertiesURL = "desktop/serverproperties";

    String[] domainArray,branchOfficeArray,customGroupArray;
    /**
     * These start empty so dothis works before any selection; the spinner listeners replace them
     * with the chosen item's text, and dothis treats "Select" as no choice.
     */
    String domainValue = "",branchOfficeValue = "",customGroupValue = "";
    /**
     * The array is static, so picks survive leaving and reopening this screen; index 0 is domain,
     * 1 is branch office, 2 is custom group, and 0 means nothing chosen.
     */
    public static int []spinnerPosition =new int[3];

    /**
     * dothis adds the tags in the order domain, branch office, custom group, casting each String
     * to T.
     */
    ArrayList<T> filterTags=new ArrayList<T>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.filter_page_layout, frameLayout);
        context = this;
        // The toolbar the base activity set is hidden, then R.id.toolbar is looked up again and
        // that view becomes the action bar.
        toolbar.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        domain  = (CustomSpinner) findViewById(R.id.first_spinner);
        branchOffice = (CustomSpinner) findViewById(R.id.second_spinner);
        customGroup = (CustomSpinner) findViewById(R.id.third_spinner);

        customGroupText = (TextView) findViewById(R.id.third);
        invisibleText = (TextView) findViewById(R.id.fourth);
        invisibleText.setVisibility(View.GONE);
        // The layout has six spinner slots and only the first three are used, so slots four to six
        // and their labels are hidden; invisible1 and invisibleText1 are reused for both the fifth
        // and the sixth.
        invisible1 = (Spinner) findViewById(R.id.fifth_spinner);
        invisible1.setVisibility(View.GONE);
        invisibleText1 = (TextView) findViewById(R.id.fifth);
        invisibleText1.setVisibility(View.GONE);
        invisible1 = (Spinner) findViewById(R.id.sixth_spinner);
        invisible1.setVisibility(View.GONE);
        invisibleText1 = (TextView) findViewById(R.id.sixth);
        invisibleText1.setVisibility(View.GONE);
        customGroupText.setText("Custom Group");
        invisible = (Spinner) findViewById(R.id.fourth_spinner);
        invisible.setVisibility(View.GONE);

        domain.Title = "Domain";
        branchOffice.Title = "Branch Office";
        customGroup.Title = "Custom Group";

        Clear = (TextView) findViewById(R.id.clear);
        Done = (TextView) findViewById(R.id.done);
        // The request is asynchronous, so the three FilterDialog adapters stay null until success
        // runs; dothis checks for null before applying its combination rule.
        sendMessage(serverPropertiesURL);
        branchOffice.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the unselected entry and brings back the plain box; any other
                // position marks the choice in the FilterDialog and highlights the spinner.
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

        domain.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                domainValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[0] = position;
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

        customGroup.setOnItemSelectedListener(new OnItemSelectedListener() {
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

        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dothis();
            }
        });
        Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting each adapter again shows its first entry. Zeroing the positions means a
                // later reopen restores nothing, and all three dialogs are passed to
                // clearFilterPopupSelection.
                domain.setAdapter(domainAdapter);
                branchOffice.setAdapter(branchOfficeAdapter);
                customGroup.setAdapter(customGroupAdapter);

                for (int i = 0; i <spinnerPosition.length ; i++) {
                    spinnerPosition[i] = 0;
                }
                new Utilities().clearFilterPopupSelection(new FilterDialog[]{domainAdapter,branchOfficeAdapter,customGroupAdapter});
            }
        });

    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
       // Back does not simply close the screen; it runs the same checks as Done and returns the
       // result.
       dothis();
    }

    public void dothis()
    {
        // Domain and branch office filters cannot be combined
        if (!domainValue.equals("Select") && !branchOfficeValue.equals("Select") && domainAdapter != null && branchOfficeAdapter != null) {
            // Both filters count as chosen when neither value holds "Select" and both adapters
            // exist, so before the server reply this branch never runs. Here the two spinners
            // reset to position 0 and the screen stays open.
            Toast.makeText(getApplicationContext(), "Choose either Domain or BranchOffice", Toast.LENGTH_LONG).show();
            domain.setAdapter(domainAdapter);
            branchOffice.setAdapter(branchOfficeAdapter);
            domainAdapter.setSelection(0);
            branchOfficeAdapter.setSelection(0);
            spinnerPosition[0] = 0;
            spinnerPosition[1] = 0;

        } else {
            // "Select" becomes an empty string, so the caller receives "" for any unset filter.
            if (domainValue.equals("Select"))
                domainValue = "";
            if (branchOfficeValue.equals("Select"))
                branchOfficeValue = "";
            if (customGroupValue.equals("Select"))
                customGroupValue = "";

            filterTags.add((T) domainValue);
            filterTags.add((T) branchOfficeValue);
            filterTags.add((T) customGroupValue);
            // filterCount carries the number of empty tags; for example, choosing only a domain
            // gives "dom", "", "" and a count of 2.
            int emptyCount = 0;
            for (int i=0;i<filterTags.size();i++)
            {
                if (filterTags.get(i).toString().isEmpty())
                {
                    emptyCount++;
                }
            }
            Intent mIntent = new Intent();
            mIntent.putExtra("filterTags",filterTags);
            mIntent.putExtra("filterCount",emptyCount);
            // RESULT_OK hands filterTags and filterCount back to the activity that started this
            // screen, and finish closes it.
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(207L,false);
        // On each resume this activity is registered with the network error message builder for
        // snackbar display.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected void onCustomerChanged() {
        // When the customer changes the screen closes without setting a result, so the caller
        // receives RESULT_CANCELED.
        finish();
    }

    public void sendMessage(String url)
    {
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                serverProperties.parseJSON(response);

                domainArray = new String[serverProperties.Domains.size()];
                serverProperties.Domains.toArray(domainArray);
                domainAdapter = new FilterDialog(context, R.layout.custom_spinner, domainArray);
                domainAdapter.setDropDownViewResource(R.layout.custom_spinner);
                domain.setAdapter(domainAdapter);
                // A stored position is restored only if it is nonzero and still inside the new
                // list; for example, a saved 4 with only 3 domains is ignored.
                if (spinnerPosition[0] != 0 && spinnerPosition[0] < domainArray.length) {
                    domain.setSelection(spinnerPosition[0]);
                }

                branchOfficeArray = new String[serverProperties.BranchOffices.size()];
                serverProperties.BranchOffices.toArray(branchOfficeArray);
                branchOfficeAdapter = new FilterDialog(context, R.layout.custom_spinner, branchOfficeArray);
                // The domain dropdown uses custom_spinner rows, while branch office and custom
                // group use the platform's simple dropdown item.
                branchOfficeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                branchOffice.setAdapter(branchOfficeAdapter);
                if (spinnerPosition[1] != 0 && spinnerPosition[1] < branchOfficeArray.length) {
                    branchOffice.setSelection(spinnerPosition[1]);
                }

                customGroupArray = new String[serverProperties.CustomGroups.size()];
                serverProperties.CustomGroups.toArray(customGroupArray);
                customGroupAdapter = new FilterDialog(context, R.layout.custom_spinner, customGroupArray);
                customGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                customGroup.setAdapter(customGroupAdapter);
                if (spinnerPosition[2] != 0 && spinnerPosition[2] < customGroupArray.length) {
                    customGroup.setSelection(spinnerPosition[2]);
                }
            }

            @Override
            public void error(ErrorObject errorObject) {

            }
        }, url);
    }
}
