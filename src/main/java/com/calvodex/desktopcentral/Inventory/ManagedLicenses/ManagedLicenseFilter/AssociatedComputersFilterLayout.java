/*
 * Android activity showing a filter screen for associated computers with two visible drop-downs,
 * domain and license name. onCreate inflates the shared filter layout, hides the third to sixth
 * rows and requests server properties. The success callback builds the domain list from the
 * response and the license list from the intent's "listOfLicense" extra. Each choice is stored in
 * the static spinnerPosition array, so a later instance in the same process restores it. Done and
 * Back both call dothis, which returns the chosen values and a count of the unset ones as the
 * activity result.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseFilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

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
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseListData;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * T is used only as the element type of filterTags, which is passed back as a Serializable extra.
 */
public class AssociatedComputersFilterLayout<T extends Serializable> extends BaseDrawerActivity
{

    Context context;
    CustomSpinner licenseName;
    CustomSpinner domain;
    CustomSpinner accessType;
    CustomSpinner licenseNameStatus;
    CustomSpinner invisibleSpinner;
    FilterDialog domainAdapter;
    FilterDialog licenseNameAdapter;
    FilterDialog accessTypeAdapter;
    FilterDialog licenseNameStatusAdapter;
    ArrayList<T> filterTags;
    final ServerProperties serverProperties = new ServerProperties();
    String serverPropertiesURL = "desktop/serverproperties";
    TextView licenseNameText;
    TextView domainText;
    TextView accessTypeText;
    TextView licenseNameStatusText;
    TextView invisibleText;
    String licenseNameValue = "";
    String domainValue = "";
    String licenseNameStatusValue = "";
    String[] domainArray;
    String[] licenseNameArray;
    ArrayList<LicenseListData> license;
    TextView Clear;
    TextView Done;
    /**
     * Index 0 holds the domain position and index 1 the license-name position. Position 0 means
     * nothing is chosen.
     */
    public static int[] spinnerPosition = new int[2];

    public AssociatedComputersFilterLayout()
    {
        super();
        this.filterTags = new ArrayList<>();
    }

    /**
     * Turns the "Select" placeholder into an empty string, then adds license name and domain to
     * filterTags in that order. It counts the empty entries as filterCount and finishes with
     * RESULT_OK. Example: a license is chosen and domain stays on "Select", giving tags
     * ["<license>", ""] and filterCount 1.
     */
    @SuppressWarnings("unchecked")
    public void dothis()
    {
        int dontAdd = 0;
        if (licenseNameValue.equals("Select"))
        {
            licenseNameValue = "";
        }
        if (domainValue.equals("Select"))
        {
            domainValue="";
        }

        // Unchecked cast of a String to T. Erasure lets it pass at runtime, and the list only has
        // to be Serializable for putExtra.
        filterTags.add((T) licenseNameValue);
        filterTags.add((T) domainValue);

        // Counts filters left unset, meaning entries whose text is empty.
        for (int i = 0; i < filterTags.size(); i++)
        {
            if (filterTags.get(i).toString().isEmpty())
            {
                dontAdd++;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("filterTags", filterTags);
        intent.putExtra("filterCount", dontAdd);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    protected boolean isRootNavigationActivity()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Inflates the filter page into the drawer activity's frameLayout.
        getLayoutInflater().inflate(R.layout.filter_page_layout, frameLayout);
        // Hides the current toolbar, then looks up R.id.toolbar again and sets that view as the
        // action bar.
        toolbar.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;

        // The caller must supply this list, because the success callback reads its size and names
        // to build the license spinner.
        license = ((ArrayList<LicenseListData>) getIntent().getSerializableExtra("listOfLicense"));

        licenseName = (CustomSpinner) findViewById(R.id.first_spinner);
        licenseNameText = (TextView) findViewById(R.id.first);
        licenseNameText.setText("License Name");
        domain = (CustomSpinner) findViewById(R.id.second_spinner);
        domainText = (TextView) findViewById(R.id.second);
        domainText.setText("Domain");

        licenseName.Title="License";
        domain.Title="Domain";

        accessType = (CustomSpinner) findViewById(R.id.third_spinner);
        accessType.setVisibility(View.GONE);
        licenseNameStatus = (CustomSpinner) findViewById(R.id.fourth_spinner);
        licenseNameStatus.setVisibility(View.GONE);
        accessTypeText = (TextView) findViewById(R.id.third);
        accessTypeText.setVisibility(View.GONE);
        licenseNameStatusText = (TextView) findViewById(R.id.fourth);
        licenseNameStatusText.setVisibility(View.GONE);
        // The fifth and sixth rows are unused. invisibleSpinner and invisibleText are reused only
        // to hide them.
        invisibleSpinner = (CustomSpinner) findViewById(R.id.fifth_spinner);
        invisibleSpinner.setVisibility(View.GONE);
        invisibleText = (TextView) findViewById(R.id.fifth);
        invisibleText.setVisibility(View.GONE);
        invisibleSpinner = (CustomSpinner) findViewById(R.id.sixth_spinner);
        invisibleSpinner.setVisibility(View.GONE);
        invisibleText = (TextView) findViewById(R.id.sixth);
        invisibleText.setVisibility(View.GONE);

        Clear = (TextView) findViewById(R.id.clear);
        Done = (TextView) findViewById(R.id.done);

        // The adapters stay null until this request succeeds, so the spinners stay empty before
        // then.
        sendMessage(serverPropertiesURL);

        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Position 0 is the unselected state and gets the plain box. Any other position is
                // marked in the FilterDialog and gets the highlighted box.
                domainValue = adapterView.getItemAtPosition(i).toString();
                spinnerPosition[0] = i;
                if (i != 0)
                {
                    domainAdapter.setSelection(i);
                    domain.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_selected_spinner_box));
                }
                else
                    domain.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_spinner_box));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
        // Same scheme as the domain listener, except the position is stored at index 1.
        licenseName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                licenseNameValue = adapterView.getItemAtPosition(i).toString();
                spinnerPosition[1] = i;
                if (i != 0)
                {
                    licenseNameAdapter.setSelection(i);
                    licenseName.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_selected_spinner_box));
                }
                else
                    licenseName.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_spinner_box));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        Done.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dothis();
            }
        });

        Clear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Setting the adapters again puts each spinner back on its first item. The stored
                // positions are zeroed, so a reopened screen does not restore old choices.
                licenseName.setAdapter(licenseNameAdapter);
                domain.setAdapter(domainAdapter);
                accessType.setAdapter(accessTypeAdapter);
                licenseNameStatus.setAdapter(licenseNameStatusAdapter);
                for (int i = 0; i < spinnerPosition.length; i++)
                    spinnerPosition[i] = 0;
                // Clears the highlighted choice held inside the domain and license-status popups.
                new Utilities().clearFilterPopupSelection(new FilterDialog[]{domainAdapter, licenseNameStatusAdapter});
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(206L,false);
        // Makes this activity the one that shows network error snackbars while it is in front.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    public void sendMessage(String url)
    {
        NetworkConnection.getInstance(this).sendRequest(new API()
        {
            @Override
            public void success(JSONObject json)
            {
                serverProperties.parseJSON(json);

                // Copies the server's domain list as is, with no placeholder added. Whatever comes
                // first sits at position 0, which the listener treats as unselected.
                domainArray = new String[serverProperties.Domains.size()];
                serverProperties.Domains.toArray(domainArray);
                domainAdapter = new FilterDialog(context, R.layout.custom_spinner, domainArray);
                domainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                domain.setAdapter(domainAdapter);
                // A position is restored only when it is non-zero, because setAdapter already
                // shows position 0.
                if(spinnerPosition[0] != 0)
                    domain.setSelection(spinnerPosition[0]);

                // Holds one extra slot for the "Select" placeholder. With 3 licenses the array has
                // 4 entries, and license.get(0) ends up at index 1.
                licenseNameArray = new String[license.size() + 1];
                licenseNameArray[0] = "Select";
                for (int i = 1; i <= license.size(); i++)
                {
                    licenseNameArray[i] = license.get(i - 1).LicenseName;
                }

                licenseNameAdapter = new FilterDialog(context, R.layout.custom_spinner, licenseNameArray);
                licenseNameAdapter.setDropDownViewResource(R.layout.custom_spinner);
                licenseName.setAdapter(licenseNameAdapter);
                if(spinnerPosition[1] != 0)
                    licenseName.setSelection(spinnerPosition[1]);
            }

            // Failures are ignored here. The adapters stay null and the spinners stay empty.
            @Override
            public void error(ErrorObject errorObject)
            {
            }
        }, url);
    }

    /**
     * Back returns the current choices through dothis instead of cancelling.
     */
    @Override
    public void onBackPressed()
    {
        dothis();
    }

    /**
     * Closes the filter screen when the customer changes.
     */
    @Override
    protected void onCustomerChanged()
    {
        finish();
    }
}
