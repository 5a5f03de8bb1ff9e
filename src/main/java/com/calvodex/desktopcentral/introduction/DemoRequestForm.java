/*
 * An activity that collects a demo request (email, phone, preferred date and time, computer count,
 * country and US state), checks it, and posts it as query parameters to the creator URL of the
 * product chosen for the build. onCreate wires every view and listener, and the country and state
 * spinners then drive which extra controls are visible. The date and time pickers share one
 * Calendar, so the date and time the user picks end up in a single timestamp that both text fields
 * are formatted from. Submit runs validateForm, shows a dimming overlay, sends the request through
 * NetworkConnection, and ends in either onSuccess, which hands off to SubmitDeclaration, or
 * onError, which shows a snackbar.
 */
package com.calvodex.desktopcentral.introduction;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.DemoRequestFormResponse;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.StringHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.introduction.demo.DemoProductDetails;
import com.calvodex.desktopcentral.introduction.demo.StateCode;
import com.zoho.apptics.analytics.ZAEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class DemoRequestForm extends AppCompatActivity {
    EditText email;
    EditText phone;
    EditText date;
    EditText time;
    EditText noOfComputers;
    /**
     * Shared by both pickers: each picker opens at the value already stored here, and each
     * callback writes its part back before the matching text field is reformatted.
     */
    final Calendar myCalendar = Calendar.getInstance();
    Button submit;
    Button reset;
    DatePickerDialog datePicker;
    TimePickerDialog timePicker;
    /**
     * ISO country codes; setCountries and toEnglishCountryName both walk this array to move
     * between localized and English names.
     */
    String[] countryCodes = Locale.getISOCountries();
    ArrayList<String> countries = new ArrayList<>();
    ArrayList<String> usStates = new ArrayList<>();
    CustomSpinner countrySpinner;
    CustomSpinner stateSpinner;
    FilterDialog spinnerAdapter;
    /**
     * English country names for which the consent checkbox is shown unchecked, so the user must
     * tick it; other countries get it checked and hidden. Entries are compared after
     * toEnglishCountryName, so they must match Locale English display names exactly.
     */
    ArrayList<String> countriesToCheck = new ArrayList<String>(Arrays.asList("Austria", "Belgium", "Bulgaria", "Canada", "Croatia", "Cyprus", "Czech Republic", "Denmark", "Estonia", "Finland", "France", "Greece", "Hungary", "Ireland", "Italy", "Latvia", "Lithuania", "Luxembourg", "Malta", "Netherlands", "Poland", "Portugal", "Romania", "Slovakia", "Slovenia", "Spain", "Sweden", "United Kingdom", "Iceland", "Norway", "Switzerland", "Australia", "Germany"));
    Toolbar toolbar;
    TextView toolBarTitle;
    CheckBox checkLabel;
    TextView bottomLabel;
    private String defaultCountry;
    /**
     * True when the chosen country's display name differs from the device locale's country; sent
     * as "countrychanged".
     */
    private boolean countryChanged = false;
    /**
     * Set only by the United States branch and cleared by disableStateSpinner; validateForm
     * demands a state only while it is true.
     */
    private boolean stateShown = false;
    View demoRequestFormOverLay;
    TextView stateSpinnerHint, countrySpinnerHint;
    TextView topLabel;
    ScrollView scrollView;
    View snackBarLayout;
    ProgressBar progressBar;
    ConstraintLayout demoRequestForm;
    /**
     * Starts as DC and is replaced in onCreate by getProductDetails before any request is built.
     */
    private DemoProductDetails productDetails = DemoProductDetails.DC;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_request_form);
        productDetails = getProductDetails(this);

        demoRequestForm = findViewById(R.id.demoRequestForm);

        toolbar = findViewById(R.id.toolbar);
        toolBarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolBarTitle.setText(R.string.demoRequestFormTitle);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener((v) -> onBackPressed());

        scrollView = findViewById(R.id.demoRequestFormScrollView);
        snackBarLayout = findViewById(R.id.demoRequestFormSnackbarview);
        //Initializing fields.
        topLabel = findViewById(R.id.topLabel);
        email = findViewById(R.id.emailField);
        phone = findViewById(R.id.phoneField);
        date = findViewById(R.id.demoDateField);
        time = findViewById(R.id.demoTimeField);
        noOfComputers = findViewById(R.id.noOfComputersField);
        countrySpinner = findViewById(R.id.country_spinner);
        stateSpinner = findViewById(R.id.state_spinner);
        countrySpinner.Title = getString(R.string.dc_mobileapp_demoForm_country);
        stateSpinner.Title = getString(R.string.dc_mobileapp_demo_form_state);
        countrySpinnerHint = findViewById(R.id.country_spinner_hint);
        stateSpinnerHint = findViewById(R.id.state_spinner_hint);
        checkLabel = findViewById(R.id.checkLabel);
        bottomLabel = findViewById(R.id.bottomLabel);
        bottomLabel.setMovementMethod(LinkMovementMethod.getInstance());
        submit = findViewById(R.id.submitButton);
        reset = findViewById(R.id.resetButton);
        progressBar = findViewById(R.id.demoRequestFormProgressBar);
        demoRequestFormOverLay = findViewById(R.id.demoRequestFormOverlay);

        // On tablets the form gets larger padding and text sizes, and the bottom label uses a
        // separate HTML string.
        if (Utilities.isTablet(getResources())) {
            toolBarTitle.setTextSize(20);
            demoRequestForm.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.demoFormPaddingStartEnd), getResources().getDimensionPixelSize(R.dimen.demoFormPaddingTop), getResources().getDimensionPixelSize(R.dimen.demoFormPaddingStartEnd), getResources().getDimensionPixelSize(R.dimen.demoFormPaddingBottom));
            topLabel.setTextSize(20);
            checkLabel.setTextSize(20);
            bottomLabel.setText(StringHelper.fromHtml(getString(R.string.bottomLabelText_for_tablet)));
            bottomLabel.setTextSize(20);
            submit.setTextSize(18);
            reset.setTextSize(18);
        }

        //Creating UI for date field.
        date.setOnClickListener(v -> {
            int year = myCalendar.get(Calendar.YEAR);
            int month = myCalendar.get(Calendar.MONTH);
            int day = myCalendar.get(Calendar.DAY_OF_MONTH);

            // getSupportedAndroidVersion returns true, so the custom PickerTheme is the branch
            // taken.
            int dateSpinnerTheme = getSupportedAndroidVersion() ? R.style.PickerTheme : AlertDialog.THEME_HOLO_LIGHT;

            datePicker = new DatePickerDialog(DemoRequestForm.this, dateSpinnerTheme, (view, year1, month1, dayOfMonth) -> {
                myCalendar.set(Calendar.YEAR, year1);
                myCalendar.set(Calendar.MONTH, month1);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }, year, month, day);
            // Hides the keyboard so it does not cover the dialog.
            clearFocus();
            // The earliest selectable day follows two rules. If the stored time is already past,
            // for example the calendar still holds the moment the activity opened, that stored
            // time becomes the floor. If the user earlier picked a future day, the floor is one
            // second before now, so past days stay blocked.
            if (myCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                datePicker.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
            } else {
                datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }
            datePicker.show();
        });

        //Creating UI for time field.
        time.setOnClickListener(v -> {
            // The last argument passed to TimePickerDialog below is false, so the dialog runs in
            // 12-hour mode, which matches the "hh:mm a" output of updateTime.
            int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = myCalendar.get(Calendar.MINUTE);

            int timeSpinnerTheme = getSupportedAndroidVersion() ? R.style.PickerTheme : AlertDialog.THEME_HOLO_LIGHT;

            timePicker = new TimePickerDialog(DemoRequestForm.this, timeSpinnerTheme, (view, hourOfDay, minute1) -> {
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minute1);
                updateTime();
            }, hour, minute, false);
            clearFocus();
            timePicker.show();
        });

        //Adding countries to spinner.
        setUSStates();
        setCountries();
        // Uses the configuration locale's country name, the same language setCountries uses, so
        // the countryChanged check compares like with like.
        defaultCountry = getResources().getConfiguration().locale.getDisplayCountry();
        countries.add(0, getString(R.string.dc_mobileapp_demoForm_select_country));
        countrySpinner.setSelection(0);

        // This adapter is later replaced in the field by the state adapter, so the field ends up
        // holding the state adapter.
        spinnerAdapter = new FilterDialog(this, R.layout.custom_spinner, countries.toArray());
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(spinnerAdapter);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerAdapter.setSelection(position);
                // The chosen item is a localized name; mapping it to English lets one fixed list
                // work in every device language. For example, "Deutschland" on a German device
                // maps to "Germany", which is in the list.
                if (countriesToCheck.contains(toEnglishCountryName(parent.getItemAtPosition(position).toString().trim()))) {
                    checkLabel.setChecked(false);
                    checkLabel.setVisibility(View.VISIBLE);
                    disableStateSpinner();
                } else {
                    // Only the United States shows the state spinner, and this branch leaves the
                    // checkbox as it was.
                    if (toEnglishCountryName(parent.getItemAtPosition(position).toString().trim()).equals("United States")) {
                        stateShown = true;
                        enableStateSpinner();
                    } else {
                        checkLabel.setChecked(true);
                        checkLabel.setVisibility(View.GONE);
                        disableStateSpinner();
                    }
                }
                countryChanged = !defaultCountry.equals(parent.getItemAtPosition(position).toString().trim());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // Tints the hint while the finger is down and restores it on any other event. Returning
        // false lets the spinner still handle the touch and open.
        countrySpinner.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clearFocus();
                countrySpinnerHint.setTextColor(ContextCompat.getColor(this, R.color.save_button_color));
            } else {
                countrySpinnerHint.setTextColor(countrySpinnerHint.getCurrentHintTextColor());
            }
            return false;
        });

        usStates.add(0, getString(R.string.dc_mobileapp_demo_form_select_state));
        stateSpinner.setSelection(0);
        spinnerAdapter = new FilterDialog(this, R.layout.custom_spinner, usStates.toArray());
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(spinnerAdapter);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerAdapter.setSelection(position);
                // Choosing California swaps in a different bottom label text; any other state
                // restores the default text.
                if (parent.getItemAtPosition(position).toString().trim().equals("California")) {
                    bottomLabel.setText(R.string.bottomLabelTextCA);
                } else {
                    bottomLabel.setText(R.string.bottomLabelText);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        submit.setOnClickListener(v -> submit());

        reset.setOnClickListener(v -> reset());
    }

    private boolean getSupportedAndroidVersion() {
        return true;
    }

    /**
     * Only hides the keyboard when some view holds focus, because the window token comes from that
     * view.
     */
    private void clearFocus() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Also clears stateShown, so a hidden state spinner is never checked in validateForm.
     */
    private void disableStateSpinner() {
        stateShown = false;
        stateSpinnerHint.setVisibility(View.GONE);
        stateSpinner.setVisibility(View.GONE);
    }

    private void enableStateSpinner() {
        stateSpinnerHint.setVisibility(View.VISIBLE);
        stateSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the build flags in a fixed order (MSP, then PMP, then RAP); if more than one were
     * true, the earlier one wins, and DC is the fallback.
     */
    private DemoProductDetails getProductDetails(Context context) {
        if (BuildConfigConstants.isDCMSP(context)) {
            return DemoProductDetails.DC_MSP;
        } else if (BuildConfigConstants.isPMP(context)) {
            return DemoProductDetails.PMP;
        } else if (BuildConfigConstants.isRAP(context)) {
            return DemoProductDetails.RAP;
        } else {
            return DemoProductDetails.DC;
        }
    }

    //Updating the date onto UI Text box.
    private void updateDate() {
        // Two-digit day, full English month name and four-digit year; Locale.US keeps month names
        // in English whatever the device language.
        String format = "dd-MMMM-yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        date.setText(simpleDateFormat.format(myCalendar.getTime()));
    }

    //Updating the time onto UI Text box.
    private void updateTime() {
        // Twelve-hour clock with an AM/PM marker, for example hour 14 and minute 5 give "02:05
        // PM".
        String format = "hh:mm a";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        time.setText(simpleDateFormat.format(myCalendar.getTime()));
    }

    /**
     * Hides the overlay first so the form is usable again, then shows the error in the snackbar
     * area.
     */
    private void onError(Error.ErrorObject errorObject) {
        stopLoadingIndicator();
        ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
        errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
        errorMessageBuilder.snackBarBuilder(errorObject);
    }

    private void onSuccess() {
        stopLoadingIndicator();
        TrackingService.INSTANCE.addEvent(ZAEvents.Demo.Form_Submit);
        // The chosen date and time texts are passed on so the next screen can show them.
        Intent intent = new Intent(DemoRequestForm.this, SubmitDeclaration.class);
        intent.putExtra("demoDate", date.getText().toString().trim());
        intent.putExtra("demoTime", time.getText().toString().trim());
        // finish comes before the start, so this form is removed and back navigation from the
        // confirmation screen does not return to it.
        finish();
        startActivity(intent);
    }

    private void reset() {
        email.setText("");
        phone.setText("");
        date.setText("");
        time.setText("");
        noOfComputers.setText("");
        // Returns the country spinner to its placeholder and hides the state spinner. The consent
        // checkbox is left as it was.
        countrySpinner.setSelection(0);
        disableStateSpinner();
        // The scroll to the top is posted with a 500 ms delay, so it runs after the cleared views
        // are handled rather than in the same pass.
        scrollView.postDelayed(() -> scrollView.fullScroll(View.FOCUS_UP), 500);
    }

    private boolean isValidEmail(CharSequence target) {
        // An empty or null value fails before the pattern is tried.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void setCountries() {
        for (String countryCode : countryCodes) {
            // A locale with only a country code makes getDisplayName return just the country name
            // in the default locale. This is the same naming that defaultCountry is compared
            // against.
            Locale locale = new Locale("", countryCode);
            String countryName = locale.getDisplayName();
            countries.add(countryName);
        }
        // Sorting uses String natural order, so the list is ordered by character code, not by
        // language rules.
        Collections.sort(countries);
    }

    /**
     * Linear search over all country codes; a name with no match, such as the placeholder, comes
     * back unchanged.
     */
    private String toEnglishCountryName(String displayName) {
        for (String countryCode : countryCodes) {
            Locale locale = new Locale("", countryCode);
            if (locale.getDisplayName().equals(displayName)) {
                return locale.getDisplayName(Locale.ENGLISH);
            }
        }
        return displayName;
    }

    private void setUSStates() {
        for (StateCode stateCode : StateCode.values()) {
            usStates.add(stateCode.getStateName());
        }
        Collections.sort(usStates);
    }

    /**
     * The request keys for contact fields come from the product's parameter details, so each
     * product can use its own field names. The state is sent as the code StateCode derives from
     * the selected name. gdpr_country gets the country name as displayed, in the device language.
     */
    private HashMap<String, String> setUrlQueryParameters() {
        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("leadsource", "Web Demo");
        parameterMap.put("Mobile_App", productDetails.getMobileSource());
        parameterMap.put("productname", productDetails.getProductName());
        parameterMap.put("state", StateCode.getStateCodeFromStateName(stateSpinner.getSelectedItem().toString().trim()));
        parameterMap.put("countrychanged", countryChanged ? "Yes" : "No");
        parameterMap.put("Consent", checkLabel.isChecked() ? "Yes" : "No");
        parameterMap.put("gdpr_country", countrySpinner.getSelectedItem().toString().trim());
        parameterMap.put(productDetails.getProductParamDetails().getEmail(), email.getText().toString().trim());
        parameterMap.put(productDetails.getProductParamDetails().getPhone(), phone.getText().toString().trim());
        parameterMap.put(productDetails.getProductParamDetails().getDemoDate(), date.getText().toString().trim());
        parameterMap.put(productDetails.getProductParamDetails().getDemoTime(), time.getText().toString().trim());
        parameterMap.put(productDetails.getProductParamDetails().getManagedComputers(), noOfComputers.getText().toString().trim());

        // A separate country-name parameter is sent only for DC and DC MSP builds.
        if (BuildConfigConstants.isDC(this) || BuildConfigConstants.isDCMSP(DemoRequestForm.this))
            parameterMap.put(productDetails.getProductParamDetails().getCountryName(), countrySpinner.getSelectedItem().toString().trim());

        return parameterMap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showLoadingIndicator() {
        clearFocus();
        // The overlay is made visible when the fade starts and only dims to 0.7, so the form stays
        // faintly visible under the progress bar.
        demoRequestFormOverLay.animate().withStartAction(() -> demoRequestFormOverLay.setVisibility(View.VISIBLE)).alpha(0.7f).start();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void stopLoadingIndicator() {
        progressBar.setVisibility(View.GONE);
        // The overlay is set to GONE only when the fade-out ends, so it stays on top until it is
        // fully transparent.
        demoRequestFormOverLay.animate().withEndAction(() -> demoRequestFormOverLay.setVisibility(View.GONE)).alpha(0.0f).start();
    }

    private void submit() {
        // Nothing is sent and no overlay is shown unless validation passes; validateForm shows its
        // own snackbar on failure.
        if (validateForm()) {
            showLoadingIndicator();
            NetworkConnection.getInstance(DemoRequestForm.this).sendDemoRegRequest(productDetails.getCreatorUrl(), setUrlQueryParameters(), (Response.Listener<NetworkResponse>) response -> {
                // A response with no body is reported with the generic submit-failure error.
                // Otherwise the body is parsed, and only a status of exactly "Success" counts as
                // success. Any other status builds an error from the raw body, and network errors
                // build one from the error's text.
                if (response.data != null) {
                    DemoRequestFormResponse demoRequestFormResponse = new DemoRequestFormResponse();
                    demoRequestFormResponse.parseJSONForDemoFormResponse(new String(response.data));
                    if (demoRequestFormResponse.status.equals("Success")) {
                        onSuccess();
                    } else
                        onError(new Error(DemoRequestForm.this, new String(response.data)).getErrorObject());
                } else
                    onError(Error.ErrorObject.FEEDBACK_FORM_SUBMIT_FAILURE);
            }, error -> onError(new Error(DemoRequestForm.this, error.toString()).getErrorObject()));
        }
    }

    /**
     * Returns at the first failing group, so only one snackbar is shown. A missing value is
     * reported before the email format is checked.
     */
    private boolean validateForm() {
        boolean valid = true;

        // Checking for whether all fields have values.
        if (TextUtils.isEmpty(email.getText().toString().trim())
                || TextUtils.isEmpty(phone.getText().toString().trim())
                || TextUtils.isEmpty(date.getText().toString().trim())
                || TextUtils.isEmpty(noOfComputers.getText().toString().trim())
                || TextUtils.isEmpty(countrySpinner.getSelectedItem().toString().trim())
                || countrySpinner.getSelectedItem().toString().trim().equals("Select Country")
                || (stateShown && stateSpinner.getSelectedItem().toString().trim().equals("Select State"))) {
            valid = false;
            ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
            errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
            errorMessageBuilder.snackBarBuilder(Error.ErrorObject.DEMO_REQUEST_FORM_REQUIRED_FIELDS_ALL);
            return valid;
        }
        // checking whether the entered email address is valid
        else if (!isValidEmail(email.getText().toString().trim())) {
            valid = false;
            ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
            errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
            errorMessageBuilder.snackBarBuilder(Error.ErrorObject.DEMO_REQUEST_FORM_VALID_EMAIL);
            return valid;
        }
        return valid;
    }
}
