/*
 * Presents a filter screen with two dropdowns, one offering Select/Yes/No and one Select/MSI/EXE,
 * and hands the chosen values back to the calling activity as a result. Each dropdown's listener
 * records the chosen text in a string field and its index in the static spinnerPosition array. On
 * the next visit, onCreate reads that array back to restore the dropdowns. Done and Back both run
 * dothis, which packs the two values into the result Intent and finishes, while Clear resets the
 * dropdowns and stored indexes.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitedSoftwareFilter;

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
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ProhibitedSoftwareFilterLayout<T extends Serializable> extends BaseDrawerActivity {
    /**
     * Static, so the chosen indexes outlive this activity and are restored when the screen is
     * opened again in the same process; index 0 is domain, index 1 is licenseType.
     */
    public static int[] spinnerPosition = new int[2];
    String[] domainArray;
    String[] licenseTypeArray;
    CustomSpinner domain, licenseType, accessType, complianceStatus, invisibleSpinner;
    TextView domainText, licenseTypeText, accessTypeText, complianceStatusText, invisibleText, Clear, Done;
    FilterDialog domainAdapter, licenseTypeAdapter;
    /**
     * Start empty so dothis can call equals on them even if no listener has fired yet.
     */
    String domainValue = "", licenseTypeValue = "";
    Context context;
    ArrayList<T> filterTags = new ArrayList<>();

    public void dothis() {
        // "Select" is the placeholder at index 0 of both arrays; it is turned into an empty string
        // so an unset dropdown is sent back as "".
        if (domainValue.equals("Select")) {
            domainValue = "";
        }
        if (licenseTypeValue.equals("Select")) {
            licenseTypeValue = "";
        }
        // Tag order is fixed: domain value first, license type second, which the receiver of
        // "filterTags" depends on.
        filterTags.add((T) domainValue);
        filterTags.add((T) licenseTypeValue);
        int filterCount = 0;
        // For example, domain "Yes" and license type "Select" give tags ["Yes", ""] and a
        // filterCount of 1.
        for (int i = 0; i < filterTags.size(); i++) {
            if (filterTags.get(i).toString().isEmpty()) {
                filterCount++;
            }
        }
        Intent i = new Intent();
        i.putExtra("filterTags", filterTags);
        i.putExtra("filterCount", filterCount);
        // The result is sent back to whoever started this activity for a result, before the
        // activity closes.
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.filter_page_layout, frameLayout);

        // The drawer's own toolbar is hidden and the toolbar field is rebound by id after the
        // filter layout is inflated, then made the action bar.
        toolbar.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;
        domain = (CustomSpinner) findViewById(R.id.first_spinner);
        domainText = (TextView) findViewById(R.id.first);
        domainText.setText(R.string.dc_inv_common_Uninstall_Support);

        licenseType = (CustomSpinner) findViewById(R.id.second_spinner);
        licenseTypeText = (TextView) findViewById(R.id.second);
        licenseTypeText.setText(R.string.dc_inv_common_Installer_Format);

        domain.Title = getString(R.string.dc_inv_common_Uninstall_Support);
        licenseType.Title = getString(R.string.dc_inv_common_Installer_Format);

        accessType = (CustomSpinner) findViewById(R.id.third_spinner);
        // Only the first two spinner slots of the shared filter layout are used; the third to
        // sixth slots and their labels are hidden.
        accessType.setVisibility(View.GONE);
        complianceStatus = (CustomSpinner) findViewById(R.id.fourth_spinner);
        complianceStatus.setVisibility(View.GONE);
        accessTypeText = (TextView) findViewById(R.id.third);
        accessTypeText.setVisibility(View.GONE);
        complianceStatusText = (TextView) findViewById(R.id.fourth);
        complianceStatusText.setVisibility(View.GONE);

        invisibleSpinner = (CustomSpinner) findViewById(R.id.fifth_spinner);
        invisibleSpinner.setVisibility(View.GONE);
        invisibleText = (TextView) findViewById(R.id.fifth);
        invisibleText.setVisibility(View.GONE);

        // invisibleSpinner and invisibleText are reused for the sixth slot, since they are only
        // needed long enough to hide it.
        invisibleSpinner = (CustomSpinner) findViewById(R.id.sixth_spinner);
        invisibleSpinner.setVisibility(View.GONE);
        invisibleText = (TextView) findViewById(R.id.sixth);
        invisibleText.setVisibility(View.GONE);

        Clear = (TextView) findViewById(R.id.clear);
        Done = (TextView) findViewById(R.id.done);

        // These listeners use the adapters, which are assigned further down; they fire only once
        // an adapter is attached, so the fields are set by then.
        licenseType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                licenseTypeValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[1] = position;
                // A non-zero position is a real choice, so the adapter is told which item to mark
                // and the spinner gets the selected-box background; position 0 gets the plain box
                // again.
                if (position != 0) {
                    licenseTypeAdapter.setSelection(position);
                    licenseType.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else {
                    licenseType.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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
        domainArray = new String[]{"Select", "Yes", "No"};
        domainAdapter = new FilterDialog(context, R.layout.custom_spinner, domainArray);
        domainAdapter.setDropDownViewResource(R.layout.custom_spinner);
        domain.setAdapter(domainAdapter);
        // Restoring only non-zero positions leaves a fresh spinner on "Select", where the adapter
        // already starts.
        if (spinnerPosition[0] != 0) {
            domain.setSelection(spinnerPosition[0]);
        }

        licenseTypeArray = new String[]{"Select", "MSI", "EXE"};
        licenseTypeAdapter = new FilterDialog(context, R.layout.custom_spinner, licenseTypeArray);
        licenseTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        licenseType.setAdapter(licenseTypeAdapter);
        if (spinnerPosition[1] != 0) {
            licenseType.setSelection(spinnerPosition[1]);
        }
        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dothis();
            }
        });
        Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the same adapters again puts each spinner back on its first entry.
                // Zeroing spinnerPosition keeps that reset for the next visit, and Utilities
                // clears the marked item in each adapter.
                domain.setAdapter(domainAdapter);
                licenseType.setAdapter(licenseTypeAdapter);
                for (int i = 0; i < spinnerPosition.length; i++) {
                    spinnerPosition[i] = 0;
                }
                new Utilities().clearFilterPopupSelection(new FilterDialog[]{domainAdapter, licenseTypeAdapter});
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the drawer's expanded and selected state matches this screen
        // even after returning from elsewhere, and so network error snackbars show on this
        // activity.
        expandItem(2);
        setItemSelectedInNavDrawer(208L, false);
        NetworkConnection
                .getInstance(this)
                .errorMessageBuilder
                .setDisplaySnackBarActivity(this);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back acts like Done, so leaving by Back still returns the current selection as a result
        // instead of dropping it.
        dothis();
    }

    @Override
    protected void onCustomerChanged() {
        // A change of customer closes the screen without setting a result.
        finish();
    }
}
