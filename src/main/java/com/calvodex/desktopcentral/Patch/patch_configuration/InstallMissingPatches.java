package com.calvodex.desktopcentral.Patch.patch_configuration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialogWithBaseline;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Patch.DeploymentPoliciesData;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchData;
import com.calvodex.desktopcentral.Patch.all_systems.data.SystemReportData;
import com.calvodex.desktopcentral.Patch.all_systems.fragments.AllSystemsPatchSummary;
import com.calvodex.desktopcentral.Patch.view_configurations.ViewConfigurationsActivity;
import com.calvodex.desktopcentral.R;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @This class is used to view all missing patches so that it can be applied to the different systems.
 */
public class InstallMissingPatches extends BaseDrawerActivity {

    NestedScrollView baseView;
    public static final int REQUEST_CODE = 400;
    ViewGroup rootView;
    LinearLayout policyRadioOption;
    RelativeLayout defineTargetContainer;
    ProgressBar progressBar;
    Button patchInstallBtn;
    HashMap<String, String> policyData = new HashMap<>();
    FilterDialogWithBaseline arrayAdapter;
    String systems_url = "patch/systemreport";
    String patchId = "";
    String platform = "";
    String resName = "";
    HashSet<AllPatchData> patchListData = new HashSet<>();
    HashSet<String> patchIdsToInstall = new HashSet<>();
    HashMap<String, String> params = new HashMap();
    String res = "";
    String displayString = "";
    PageInfo page = new PageInfo();
    ArrayList<DeploymentPoliciesData> deploymentPoliciesList = new ArrayList<>();
    EditText configNameTxt, descriptionTxt;
    String deployPatchesApi = "patch/installpatch";
    ArrayList<String> patchorcompName = new ArrayList<>();
    Boolean valueAppended = false;
    int source;
    String selectedPolicy = "";
    ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
    TextView emptyConfigName, emptyDescription, emptyDeploymentPolicy, emptyDefineTarget;
    View snackBarLayout;
    public HashSet<String> resids = new HashSet<>();
    TextView targetComputersSelected;
    PageInfo pageInfo = new PageInfo();
    TextView containerTxt;
    FrameLayout frameLayoutPatch;
    CustomSpinner spinner;
    Bundle bundle;
    Enums.PatchComputerSelectionType patchComputerSelectionType;
    private String blockCharacterSet = "~#^|$%&*!<>/:?}";

    private InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        // The whole inserted text is tested as one string against the blocked set. A single typed
        // blocked character is replaced by the empty string, which drops it; returning null keeps
        // the input unchanged.
        if (source != null && blockCharacterSet.contains(("" + source))) {
            return "";
        }
        return null;
    };

    /**
     * @param context instance of the Activity
     * @This method opens the Dialog for applying patches to selected or all computers
     */
    private void openComputerSelectionDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.patch_computer_selection_dialog);
        TextView allComputers = dialog.findViewById(R.id.all_missing_computers);
        TextView selectComputers = dialog.findViewById(R.id.select_computers);


        allComputers.setOnClickListener(v -> {
            // Choosing all missing computers clears any earlier picks. A later switch to select
            // computers then needs a fresh selection before validation passes.
            patchComputerSelectionType = Enums.PatchComputerSelectionType.setComputerSelectionType(0);
            updateSelectComputers(0);
            resids.clear();
            dialog.dismiss();
        });

        selectComputers.setOnClickListener(v -> {
            patchComputerSelectionType = Enums.PatchComputerSelectionType.setComputerSelectionType(1);
            Intent intent = new Intent(InstallMissingPatches.this, InstallPatchesComputersActivity.class);
            intent.putExtra("platform", platform);
            startActivityForResult(intent, REQUEST_CODE);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * @param count no of computers selected
     * @This method updates the targetComputersSelected Text View,if user selects all computers or select computers
     */
    private void updateSelectComputers(int count) {
        if (patchComputerSelectionType == Enums.PatchComputerSelectionType.ALL_MISSING_COMPUTERS) {
            targetComputersSelected.setText(R.string.dc_mobileapp_patch_all_missing_computers);
        } else if (patchComputerSelectionType == Enums.PatchComputerSelectionType.SELECT_COMPUTERS) {
            targetComputersSelected.setText(getString(R.string.dc_mobileapp_patch_selected_computers) + "(" + count + ")");
        }
        // -1 overrides the label set above with "Select", whatever the selection type. For all
        // missing computers the count is not shown.
        if (count == -1)
            targetComputersSelected.setText(R.string.desktopcentral_common_button_select);
    }

    /**
     * @param spinnerDataMap map of policy names to policy ids; the policy names are set as spinner values
     * @param source         This source is used to determine from which activity the API call is sent
     * @This method sets description, config Name and spinner value
     */
    private void updateSpinnerValues(HashMap<String, String> spinnerDataMap, int source) {
        // keySet order of a HashMap is not fixed, so policy order in the spinner can vary.
        // "Select" is forced to position 0 so the spinner starts on the placeholder, which
        // checkIfAllFieldsAreFilled rejects.
        ArrayList<Object> spinnerItems = new ArrayList(spinnerDataMap.keySet());
        spinnerItems.add(0, "Select");
        arrayAdapter = new FilterDialogWithBaseline(this, R.layout.custom_spinner, spinnerItems.toArray());
        arrayAdapter.setDropDownViewResource(R.layout.custom_spinner);
        spinner.setAdapter(arrayAdapter);

        //Sets default description and config Name
        setDescriptionAndConfigNameTxt();
        // The deploy button does nothing until this flag is true.
        valueAppended = true;
        hideLoadingIndicator();
    }

    private void setDescriptionAndConfigNameTxt() {
        // When neither condition holds, the config name starts empty and validation asks the user
        // to fill it.
        if (Utilities.isCloudConnection(this) || Utilities.isBuildGreaterThanOrEqualTo(this, 101213708)) {
            configNameTxt.setText("My Configuration");
        }
        descriptionTxt.setText("Install Patch");

    }

    /**
     * @param requestCode Request code for knowing where the request is initiated.
     * @param resultCode  This returns -1 if activity is sucessfull and 0 if any error occurs
     * @param data        From this data,resids are got
     * @This method is used to get Computers ids to install missing patches
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if (data.hasExtra("resids")) {
                resids = (HashSet<String>) data.getExtras().getSerializable("resids");
            }
        }
        // Runs for every result, including cancel. A cancelled pick keeps the earlier selection's
        // count, or shows "Select" when nothing is selected.
        if (resids != null && !resids.isEmpty()) {
            updateSelectComputers(resids.size());
        } else {
            updateSelectComputers(-1);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
        super.onCreate(savedInstanceState);
        // With a non-null root, inflate attaches the layout to the inherited frameLayout and
        // returns that root. The findViewById calls below therefore search the whole drawer frame.
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_install_missing_patches, frameLayout);
        ButterKnife.bind(this);
        progressBar = rootView.findViewById(R.id.progress_patchInstall);
        policyRadioOption = rootView.findViewById(R.id.patchDeploymentSelectorContainer);
        baseView = rootView.findViewById(R.id.scrollViewPatch);
        frameLayoutPatch = rootView.findViewById(R.id.frameLayout);
        configNameTxt = rootView.findViewById(R.id.configNameEdtTxt);
        configNameTxt.setFilters(new InputFilter[]{filter});
        descriptionTxt = rootView.findViewById(R.id.descriptionEdtTxt);
        descriptionTxt.setFilters(new InputFilter[]{filter});
        spinner = rootView.findViewById(R.id.patch_spinner);
        defineTargetContainer = rootView.findViewById(R.id.define_target_container);
        targetComputersSelected = rootView.findViewById(R.id.define_target_txtView);
        patchInstallBtn = rootView.findViewById(R.id.deployBtn);
        containerTxt = rootView.findViewById(R.id.containerText);
        emptyConfigName = rootView.findViewById(R.id.empty_configurationName);
        emptyDescription = rootView.findViewById(R.id.empty_Description);
        emptyDeploymentPolicy = rootView.findViewById(R.id.empty_DeploymentPolicy);
        emptyDefineTarget = rootView.findViewById(R.id.empty_target);
        snackBarLayout = rootView.findViewById(R.id.snackbarviewPatchInstall);
        errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
        displayString = getString(R.string.dc_mobileapp_patch_all_systems_install_patch_info);
        policyRadioOption.setVisibility(View.GONE);
        containerTxt.setPaintFlags(containerTxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        showLoadingIndicator();
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        spinner.Title = getString(R.string.apply_deployment_policy);

        /**
         * Based on source and intent data, the patches or the computer to deploy to are set up
         */
        source = getIntent().getIntExtra("source", 0);
        if (source == Enums.InstallPatchesType.PATCHACTIVITY.id && getIntent() != null && getIntent().getSerializableExtra("patchId") != null) {
            patchListData = new HashSet<>();
            patchListData = (HashSet<AllPatchData>) getIntent().getSerializableExtra("patchId");
            platform = getIntent().getStringExtra("platform");
            res = "patchid";
            containerTxt.setVisibility(View.GONE);
            // Patch mode loads policies straight away. Systems mode reaches getDeploymentPolicies
            // only after the missing-patch report returns, through getPatches and
            // getMissingPatches. Either way the loading indicator stays up until
            // updateSpinnerValues or a failed request hides it.
            getDeploymentPolicies(1);
        } else if (source == Enums.InstallPatchesType.SYSTEMSACTIVITY.id && getIntent() != null) {
            patchId = getIntent().getStringExtra("compId");
            resName = getIntent().getStringExtra("compName");
            patchIdsToInstall = new HashSet<>();
            // In systems mode this set holds the computer id, not patch ids. onDeployClick sends
            // it as ResourceIDs.
            patchIdsToInstall.add(patchId);
            // The missing count is appended later in getMissingPatches, giving a label of the form
            // "<info> <computer> - (7)".
            displayString = displayString + " " + resName + " - ";
            res = "resid";
            defineTargetContainer.setVisibility(View.GONE);
            emptyDefineTarget.setVisibility(View.GONE);
            View targetText = rootView.findViewById(R.id.apply_target_text);
            targetText.setVisibility(View.GONE);
            getPatches(patchId, res, displayString);

        }
        titleText.setText(R.string.install_patches);
        bundle = new Bundle();
        bundle.putBoolean("Show_Missing_Only", true);
        // patchId holds the compId in systems mode and stays "" in patch mode.
        bundle.putString("patchId", patchId);
        containerTxt.setOnClickListener(v -> {
            openSystemOrPatchesWindow();
        });

        /**
         * Based on selection from spinner ,the selectedPolicy object is built which is used in configuration api call
         */
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The instanceof test also skips a null view.
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                // The policy name is stored, not its id. onDeployClick receives the id through
                // policyData.get(selectedPolicy), so the spinner labels must stay the exact
                // policyData keys.
                selectedPolicy = spinner.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        /**
         * opens dialog for choosing computers to apply patches
         */
        defineTargetContainer.setOnClickListener(v -> {
            openComputerSelectionDialog(InstallMissingPatches.this);
        });

        /**
         * Sets limited characters for description Edit text
         */

        descriptionTxt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                String editTextInput = s.toString();
                // Changing the Editable inside afterTextChanged fires the watcher again, so an
                // oversized paste is trimmed one character per pass until it is back at 100. For
                // example, pasting to 103 characters runs three deletions and three snackbars. The
                // trim always comes off the end of the text, wherever the cursor was.
                if (editTextInput.length() > 100 /*Limit is 100 chars here */) {
                    s.delete(editTextInput.length() - 1, editTextInput.length());
                    errorMessageBuilder.snackBarBuilder(ErrorObject.PATCH_DESCRIPTION_CHAR_LIMIT_ERROR);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        /**
         * perform click action for this patch install button
         */
        patchInstallBtn.setOnClickListener(view -> {
            // Clicks are ignored until the data the form depends on has loaded.
            if (valueAppended) {
                // Every error label is hidden first, so only the fields that fail this round are
                // shown.
                changeErrorVisibility();
                if (checkIfAllFieldsAreFilled()) {
                    showLoadingIndicator();
                    onDeployClick(setPatchOrResIdToSend(), configNameTxt.getText().toString(), descriptionTxt.getText().toString(), policyData.get(selectedPolicy), resids);
                }

            }
        });
    }

    /**
     * @This method hides all the error labels before the fields are validated
     */
    private void changeErrorVisibility() {
        emptyDescription.setVisibility(View.INVISIBLE);
        emptyDeploymentPolicy.setVisibility(View.INVISIBLE);
        emptyConfigName.setVisibility(View.INVISIBLE);
        emptyDefineTarget.setVisibility(View.INVISIBLE);
    }

    /**
     * @return patch ids extracted from patchListData if source = patch activity, otherwise patchIdsToInstall
     */
    private HashSet<String> setPatchOrResIdToSend() {
        HashSet<String> resOrPatchId = null;
        if ((source == Enums.InstallPatchesType.PATCHACTIVITY.id)) {
            resOrPatchId = extractPatchIdsFromSet(patchListData);
        } else {
            resOrPatchId = patchIdsToInstall;
        }
        return resOrPatchId;
    }

    /**
     * @param patchListData hash Set of patch objects from which patch ids are extracted.
     * @return HashSet<String> , extracted patch ids from patchListData
     * @This method is used to extract patch ids from patchListData objects so only patch Ids can be sent to server.
     */
    private HashSet<String> extractPatchIdsFromSet(HashSet<AllPatchData> patchListData) {
        // This also replaces the patchIdsToInstall field with the extracted ids.
        patchIdsToInstall = new HashSet<>();
        for (AllPatchData patch : patchListData) {
            patchIdsToInstall.add(patch.patchId);
        }
        return patchIdsToInstall;
    }

    /**
     * @param pageno page number for making a paginated request
     * @This method fetches, page by page, the Deployment policies that will be present in the spinner
     */
    private void getDeploymentPolicies(int pageno) {
        DeploymentPoliciesData deploymentPolicies = new DeploymentPoliciesData();
        /*Sends the request to get Deployment policies*/
        NetworkConnection.getInstance(InstallMissingPatches.this).sendPaginationRequest(new API() {
            @Override
            public void error(ErrorObject error) {
                HashMap<String, String> deploymentPoliciesApiFailureMap = new HashMap<>();
                deploymentPoliciesApiFailureMap.put("Error", error.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deployment_Policies_Fetch_Failed, deploymentPoliciesApiFailureMap);
                hideLoadingIndicator();
                errorMessageBuilder.snackBarBuilder(error);
            }

            @Override
            public void success(JSONObject response) {
                try {
                    page.parseJSON(response);
                    deploymentPoliciesList.addAll(deploymentPolicies.parseJSON(response));
                    // Keeps requesting pages until the pages fetched cover the total. For example,
                    // with limit 25 and total 60, pages 1 and 2 fetch more (25 < 60, 50 < 60) and
                    // page 3 stops (75 >= 60). Each page is appended to deploymentPoliciesList.
                    if (page.page * page.limit < page.total) {
                        getDeploymentPolicies(pageno + 1);
                    } else {
                        // The spinner is only filled once every page has arrived. A later policy
                        // with the same templateName replaces the earlier id in policyData.
                        for (DeploymentPoliciesData data : deploymentPoliciesList) {
                            policyData.put(data.templateName, data.templateId);
                        }
                        updateSpinnerValues(policyData, source);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deployment_Policies_Fetch_Success);
                    }
                } catch (Exception e) {
                    HashMap<String, String> deploymentPoliciesApiExceptionMap = new HashMap<>();
                    deploymentPoliciesApiExceptionMap.put("Deployment_Policies_Api_Exception", e.toString());
                    TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deployment_Policies_Pagination_Exception, deploymentPoliciesApiExceptionMap);
                }
            }
        }, "patch/deploymentpolicies", pageno);
    }

    /**
     * @param systemReport This object contains patch data which is later parsed to get only targeted data patches
     * @param message      text shown before the missing count
     * @This method is used to get only missing patches
     */
    private void getMissingPatches(ArrayList<SystemReportData> systemReport, String message, int missingCount) {
        for (SystemReportData patchData : systemReport) {
            // Only entries labelled "Missing" are collected into patchorcompName. The count shown
            // comes from the server's total, not from the size of this list.
            if (patchData.patchAffectedStatusLabel.value.equals("Missing")) {
                patchorcompName.add(patchData.patchName);
            }
        }
        String values = message + "(" + missingCount + ")";
        containerTxt.setText(values);
        getDeploymentPolicies(1);
    }

    /**
     * @param compId  compId (computer id) for which missing patches needs to be fetched
     * @param res     this contains data such as compId or patchId, based on activity from which method is called
     * @param message This message is used to indicate different views
     * @This method is used for getting all the missing patches or (patches in a system).
     */
    private void getPatches(String compId, String res, final String message) {
        final SystemReportData systemReportData = new SystemReportData();
        /*Sends the request to get count for missing patches for a particular computer*/
        params.put("patchstatusfilter", "202");
        NetworkConnection.getInstance(InstallMissingPatches.this).sendRequest(new API() {
            @Override
            public void error(ErrorObject error) {
                hideLoadingIndicator();
                errorMessageBuilder.snackBarBuilder(error);
            }

            @Override
            public void success(JSONObject response) {
                pageInfo.parseJSON(response);
                ArrayList<SystemReportData> systemReport = systemReportData.parseJSON(response);
                getMissingPatches(systemReport, message, pageInfo.total);
                // Set after getMissingPatches has started the policy request, not after it
                // finishes.
                valueAppended = true;
            }
        }, systems_url, params, compId, res);
    }

    /**
     * @This method is used to check whether all inputs are filled fine or not.
     */
    private boolean checkIfAllFieldsAreFilled() {
        // true means every check passed. Each failing field turns its own label visible, so
        // several can show at once.
        boolean anyError = true;
        if (configNameTxt.getText().toString().equals("")) {
            emptyConfigName.setVisibility(View.VISIBLE);
            anyError = false;
        }
        if (selectedPolicy.equals("Select")) {
            emptyDeploymentPolicy.setVisibility(View.VISIBLE);
            anyError = false;
        }
        if (descriptionTxt.getText().toString().equals("")) {
            emptyDescription.setVisibility(View.VISIBLE);
            anyError = false;
        }
        // Target checks apply only in patch mode; in systems mode the target is the computer the
        // screen was opened for. A type that was never chosen (dialog not opened) fails the second
        // branch. Both branches return early but keep labels already shown above.
        if ((source == Enums.InstallPatchesType.PATCHACTIVITY.id)) {
            if (patchComputerSelectionType == Enums.PatchComputerSelectionType.setComputerSelectionType(1) && resids.size() == 0) {
                updateSelectComputers(-1);
                emptyDefineTarget.setVisibility(View.VISIBLE);
                return false;
            } else if (!(patchComputerSelectionType == Enums.PatchComputerSelectionType.setComputerSelectionType(0)) && !(patchComputerSelectionType == Enums.PatchComputerSelectionType.setComputerSelectionType(1))) {
                updateSelectComputers(-1);
                emptyDefineTarget.setVisibility(View.VISIBLE);
                return false;
            }
        }
        return anyError;
    }

    /**
     * @This method is used to show loading view on UI
     */
    private void showLoadingIndicator() {
        baseView.animate().alpha(0.2f).start();
        // Child views stay unclickable until hideLoadingIndicator runs.
        Utilities.setClickableForAllChildViews(baseView, false);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * @This method is used to hide loading view on UI
     */
    private void hideLoadingIndicator() {
        baseView.animate().alpha(1.0f).start();
        Utilities.setClickableForAllChildViews(baseView, true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * @param patchOrResIds        depending on the check values  it is initialized to resource or patches ids to send
     * @param configName           user entered value is extracted from editTxt
     * @param configDescription    user entered value is extracted from editTxt
     * @param deploymentPolicyData deployment Policy ID which will be the selected from the spinner
     * @param resourceIds          selected computer ids, sent when specific computers are chosen
     * @This is an api call which deploys patches and configurations
     */
    private void onDeployClick(HashSet<String> patchOrResIds, String configName, String configDescription, String deploymentPolicyData, HashSet<String> resourceIds) {
        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deploy_Missing_Patches_Clicked);
        JSONArray resArray = new JSONArray();
        // These ids go out as PatchIDs in patch mode and as ResourceIDs in systems mode.
        for (String resid : patchOrResIds) {
            resArray.put(resid);
        }
        JSONObject dataParams = new JSONObject();
        try {
            if (source == Enums.InstallPatchesType.PATCHACTIVITY.id) {
                dataParams.put("PatchIDs", resArray);
                // ResourceIDs is only added when specific computers were chosen. For all missing
                // computers the key is left out.
                if (patchComputerSelectionType == Enums.PatchComputerSelectionType.setComputerSelectionType(1)) {
                    JSONArray res = new JSONArray();
                    for (String resid : resourceIds) {
                        res.put(resid);
                    }
                    dataParams.put("ResourceIDs", res);
                }
            } else if (source == Enums.InstallPatchesType.SYSTEMSACTIVITY.id) {
                dataParams.put("ResourceIDs", resArray);
            }
            dataParams.put("ConfigName", configName);
            dataParams.put("ConfigDescription", configDescription);
            dataParams.put("actionToPerform", "Deploy");
            dataParams.put("DeploymentPolicyTemplateID", deploymentPolicyData);

        } catch (JSONException e) {
            Log.d("JSON Exception", e.toString());
        }
        NetworkConnection.getInstance(InstallMissingPatches.this).sendRequestPost(new API() {
            @Override
            public void error(ErrorObject error) {
                hideLoadingIndicator();
                errorMessageBuilder.snackBarBuilder(error);
                HashMap<String, String> deployPatchEvent = new HashMap<>();
                deployPatchEvent.put("error", error.toString());
                deployPatchEvent.put("error msg", error.message);
                deployPatchEvent.put("actual error", error.actualError);
                TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deploy_Missing_Patches_Failed, deployPatchEvent);
                // A source of 0 splits tracking by how many ids were sent: more than one counts as
                // a multiple-patch install.
                if (source == 0) {
                    if (patchOrResIds.size() > 1) {
                        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Multiple_Patches_Install_Failed, deployPatchEvent);
                    } else {
                        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Single_Patch_Install_Failed, deployPatchEvent);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Patches_View_Single_Patch_Install_Failed, deployPatchEvent);
                    }
                } else {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Single_Patch_Install_Failed, deployPatchEvent);
                    TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Systems_View_Patch_Install_Failed, deployPatchEvent);
                }
            }

            @Override
            public void success(JSONObject response) {
                hideLoadingIndicator();
                // The configurations screen is opened on top of this one; this activity is not
                // finished.
                openConfigurationWindow();
                TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deploy_Missing_Patches_Success);
                if (source == 0) {
                    if (patchOrResIds.size() > 1) {
                        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Multiple_Patches_Install_Success);
                    } else {
                        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Single_Patch_Install_Success);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Patches_View_Single_Patch_Install_Success);
                    }
                } else {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Single_Patch_Install_Success);
                    TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Systems_View_Patch_Install_Success);
                }
                Utilities.checkAndShowInAppRating(InstallMissingPatches.this, Enums.InAppRatingActions.PATCH_DEPLOY);
            }
        }, deployPatchesApi, dataParams);
    }

    /**
     * @This methos is used to open the activtyconfigview window that shows the deployed patch config's
     */

    private void openConfigurationWindow() {
        Intent configViewIntent = new Intent(InstallMissingPatches.this, ViewConfigurationsActivity.class);
        configViewIntent.putExtra("show_patch_config_deployed_success", true);
        startActivity(configViewIntent);

    }

    /**
     * @This method is used for opening systems or install patches window as per after click of missing counts
     */
    void openSystemOrPatchesWindow() {
        // Only systems mode shows the missing count link, so patch mode does nothing here.
        if (source == Enums.InstallPatchesType.SYSTEMSACTIVITY.id) {
            frameLayoutPatch.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.white));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment detfrag = new AllSystemsPatchSummary();
            detfrag.setArguments(bundle);
            // Added to the back stack so that back first removes the summary fragment and only
            // then leaves the activity.
            transaction.addToBackStack(null);
            transaction.add(R.id.frameLayout, detfrag);
            transaction.commit();
        }
    }

    /**
     * @return false, this is not a root navigation activity
     */
    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    /**
     * @return false, the voice fab is hidden
     */
    @Override
    protected boolean shouldVoiceFabBeVisible() {
        return false;
    }

    /**
     * @This method is  used if  customer has changed , then this activity should be restarted
     */
    @Override
    protected void onCustomerChanged() {
        // The activity is restarted so its data matches the newly selected customer.
        restartOnCustomerChanged();
    }

    /**
     * @This method is used for expanding and selecting the matching item in the navigation drawer
     */
    @Override
    protected void onResume() {
        super.onResume();
        expandItem(3);
        // A source of 0 selects the first drawer item, anything else the second.
        setItemSelectedInNavDrawer(source == 0 ? 302L : 303L, false);
        // Error display is re-pointed at this activity on every resume, so network errors show
        // here again after returning from another screen.
        NetworkConnection.getInstance(InstallMissingPatches.this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

}
