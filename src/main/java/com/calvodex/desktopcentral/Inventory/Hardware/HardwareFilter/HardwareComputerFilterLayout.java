/*
 * Shows a filter screen with three spinners for domain, branch office and custom group, filled
 * from server properties fetched when the screen is created. Each selection listener records its
 * text in a value field and its index in the static spinnerPosition array. That array outlives the
 * activity, so a reopened screen restores the indices once the fetch returns. Done and Back both
 * call dothis, which either rejects a domain plus branch-office choice or returns the three values
 * and a count of empty ones to HardwareComputerActivity and finishes. Clear resets the adapters,
 * the stored indices and the popup selections.
 */
package com.calvodex.desktopcentral.Inventory.Hardware.HardwareFilter;

import android.app.Activity;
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
import com.calvodex.desktopcentral.Common.Data.Filter.ServerProperties;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareComputerActivity;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Activity to take user inputs for setting filters
 */

public class HardwareComputerFilterLayout<T extends Serializable> extends BaseDrawerActivity {

  /**
   * Only the first three are filled; invisibleSpinner is reused to hide the layout's fourth, fifth
   * and sixth spinners.
   */
  CustomSpinner domain, branchOffice, customGroup,invisibleSpinner;
  TextView customGroupText;
  TextView invisibleText,invisibleText1;
  final ServerProperties serverProperties = new ServerProperties();
  /**
   * Relative endpoint that onCreate hands to sendMessage.
   */
  String serverPropertiesURL = "desktop/serverproperties";
  Context context;
  TextView Clear, Done;
  FilterDialog domainAdapter, branchOfficeAdapter, customGroupAdapter;
  String domainArray[], branchOfficeArray[], customGroupArray[];
  /**
   * These start empty, so if no selection ever fires, the filter returns empty strings. The
   * placeholder "Select" is turned into "" by dothis.
   */
  String domainValue = "", branchOfficeValue = "", customGroupValue = "";
    ArrayList<T> filterTags = new ArrayList<T>();
    /**
     * Indices for domain, branch office and custom group, in that order. They are static, so all
     * instances share them and they are kept after finish.
     */
    public static int spinnerPosition[] = new int[3];


  /**
   * The conflict check applies only once both adapters exist; before a successful fetch it falls
   * through and returns whatever values are held.
   */
  public void dothis() {
    // Rejects only when neither value is the "Select" placeholder and both adapters exist. For
    // example, a chosen domain with branch office still on "Select" goes on to return the filter.
    if (!domainValue.equals("Select") && !branchOfficeValue.equals("Select") && (domainAdapter != null) && (branchOfficeAdapter != null)) {
      Toast.makeText(this, "Choose either Domain or BranchOffice", Toast.LENGTH_LONG).show();
        // Reattaching the two adapters and zeroing their stored indices puts both choices back to
        // the start, while the activity stays open.
        domain.setAdapter(domainAdapter);
        branchOffice.setAdapter(branchOfficeAdapter);
        domainAdapter.setSelection(0);
        branchOfficeAdapter.setSelection(0);
        spinnerPosition[0] =0;
        spinnerPosition[1] =0;
    }
    else {

      if (domainValue.equals("Select")) {
        domainValue = "";
      }
      if (branchOfficeValue.equals("Select")) {
        branchOfficeValue = "";
      }
        if (customGroupValue.equals("Select")) {
            customGroupValue = "";
        }
        // The order is fixed as domain, branch office, custom group, and the list is sent as one
        // serializable extra under filterTags.
        filterTags.add((T) domainValue);
        filterTags.add((T) branchOfficeValue);
        filterTags.add((T) customGroupValue);

        // Number of filter tags left empty
        int count = 0;
        // With only a domain chosen, the tags are the domain, "" and "", so count ends at 2.
        for (int i = 0; i < filterTags.size(); i++) {
            if (filterTags.get(i).toString().isEmpty())
                count++;
        }
      Intent intent = new Intent(this, HardwareComputerActivity.class);
        intent.putExtra("filterTags", filterTags);
        intent.putExtra("filterCount", count);
      // A result is set only on this path, so a rejected combination never closes the screen
      // through dothis.
      setResult(Activity.RESULT_OK, intent);
        finish();
    }
  }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The filter layout is placed into the frame supplied by the drawer base activity.
    getLayoutInflater().inflate(R.layout.filter_page_layout, frameLayout);

/* View Initiation */
      toolbar.setVisibility(View.GONE);
      // The field is repointed to the toolbar in the inflated filter layout and made the support
      // action bar. It is hidden again before the listeners are attached.
      toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
    domain = (CustomSpinner) findViewById(R.id.first_spinner);
    branchOffice = (CustomSpinner) findViewById(R.id.second_spinner);
    customGroup = (CustomSpinner) findViewById(R.id.third_spinner);
    customGroupText = (TextView) findViewById(R.id.third);
    customGroupText.setText("Custom Group");
    context = HardwareComputerFilterLayout.this;

    invisibleText = (TextView) findViewById(R.id.fourth);
    invisibleText.setVisibility(View.GONE);
    invisibleText1 = (TextView) findViewById(R.id.fifth);
    invisibleText1.setVisibility(View.GONE);

    // One variable hides three spinners in turn; only the last assignment is kept.
    invisibleSpinner = (CustomSpinner) findViewById(R.id.fourth_spinner);
    invisibleSpinner.setVisibility(View.GONE);
    invisibleSpinner = (CustomSpinner) findViewById(R.id.fifth_spinner);
    invisibleSpinner.setVisibility(View.GONE);
    invisibleSpinner = (CustomSpinner) findViewById(R.id.sixth_spinner);
    invisibleSpinner.setVisibility(View.GONE);
    invisibleText = (TextView) findViewById(R.id.sixth);
    invisibleText.setVisibility(View.GONE);

    Clear = (TextView) findViewById(R.id.clear);
    Done = (TextView) findViewById(R.id.done);

    domain.Title = "Domain";
    branchOffice.Title = "Branch Office";
      customGroup.Title = "Custom Group";
      toolbar.setVisibility(View.GONE);
      // The fetch starts before the listeners are attached. The adapters are built only in its
      // success callback, so until then domainAdapter and the others are null.
      sendMessage(serverPropertiesURL);
      domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
              domainValue = parent.getItemAtPosition(position).toString();
              spinnerPosition[0] =position;
              // Index 0 gets the plain box and any other index the highlighted box, so the
              // background shows whether this filter is set.
              if(position!=0)
              {
                  domainAdapter.setSelection(position);
                  domain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
              }
              else
              {
                  domain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
              }
          }

          @Override
          public void onNothingSelected(AdapterView<?> parentView) {

          }

      });
      branchOffice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
              // Same pattern as the domain listener, storing the index in slot 1.
              branchOfficeValue = parent.getItemAtPosition(position).toString();
              spinnerPosition[1] =position;
              if(position!=0)
              {
                  branchOfficeAdapter.setSelection(position);
                  branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));

              }
              else
              {
                  branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));

              }
          }

          @Override
          public void onNothingSelected(AdapterView<?> parentView) {

          }

      });
      customGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
              // Same pattern again, storing the index in slot 2.
              customGroupValue = parent.getItemAtPosition(position).toString();
              spinnerPosition[2] =position;
              if(position!=0)
              {
                  customGroupAdapter.setSelection(position);
                  customGroup.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));

              }
              else
              {
                  customGroup.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));

              }
          }

          @Override
          public void onNothingSelected(AdapterView<?> parentView) {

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
            // Reattaching the adapters and zeroing all three stored indices means a later fetch
            // restores nothing; clearFilterPopupSelection is handed all three adapters together.
            domain.setAdapter(domainAdapter);
            branchOffice.setAdapter(branchOfficeAdapter);
            customGroup.setAdapter(customGroupAdapter);
            for(int i=0;i<spinnerPosition.length;i++)
            {
                spinnerPosition[i] = 0;
            }
            Utilities utilities = new Utilities();
            utilities.clearFilterPopupSelection(new FilterDialog[]{domainAdapter, branchOfficeAdapter, customGroupAdapter});
        }
    });

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Expands drawer group 2 and marks item 205, then points the network layer's snackbar at this
    // screen so that its errors show here.
    expandItem(2);
    setItemSelectedInNavDrawer(205L,false);
    NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
  }

  @Override
  protected void onCustomerChanged() {
    // A customer change closes the screen without setting a result.
    finish();
  }
/* Fetches the server properties that fill the filter spinners */
  public void sendMessage(String url) {
    // The success callback builds each adapter from the parsed lists and restores a saved index
    // only when it is nonzero and in range; a saved index of 3 against two domains is ignored.
    NetworkConnection networkConnection = NetworkConnection.getInstance(this);
    networkConnection.sendRequest(new API() {
          @Override
          public void success(JSONObject result) {
              serverProperties.parseJSON(result);
              domainArray = new String[serverProperties.Domains.size()];
              serverProperties.Domains.toArray(domainArray);
              domainAdapter = new FilterDialog(context, R.layout.custom_spinner, domainArray);
              domainAdapter.setDropDownViewResource(R.layout.custom_spinner);
              domain.setAdapter(domainAdapter);
              if(spinnerPosition[0]!=0 && spinnerPosition[0]<domainArray.length)
                domain.setSelection(spinnerPosition[0]);

              branchOfficeArray = new String[serverProperties.BranchOffices.size()];
              serverProperties.BranchOffices.toArray(branchOfficeArray);
              branchOfficeAdapter = new FilterDialog(context, R.layout.custom_spinner, branchOfficeArray);
              // Domain uses the custom dropdown row, while branch office and custom group use the
              // platform's simple dropdown item.
              branchOfficeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
              branchOffice.setAdapter(branchOfficeAdapter);
              if(spinnerPosition[1]!=0 && spinnerPosition[1]<branchOfficeArray.length)
                  branchOffice.setSelection(spinnerPosition[1]);

              customGroupArray = new String[serverProperties.CustomGroups.size()];
              serverProperties.CustomGroups.toArray(customGroupArray);
              customGroupAdapter = new FilterDialog(context, R.layout.custom_spinner, customGroupArray);
              customGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
              customGroup.setAdapter(customGroupAdapter);
              if(spinnerPosition[2]!=0 && spinnerPosition[2]<customGroupArray.length)
                  customGroup.setSelection(spinnerPosition[2]);
          }

          @Override
          public void error(ErrorObject errorObject) {
          }
      }, url
    );
  }

  @Override
  public void onBackPressed() {
      // Back applies the filter the same way Done does. With a rejected combination the screen
      // stays open.
      this.dothis();
  }


}
