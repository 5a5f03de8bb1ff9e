/*
 * Runs a contact screen where the user picks a feedback type, writes a description, can attach a
 * screenshot from the device, and submits it all to a feedback URL over the network. onCreate
 * binds every view and listener, and the submit handler checks the form before calling
 * sendFeedbackRequest. That method posts the fields, plus the image as PNG bytes when one is
 * attached, and hands the reply to onFormSubmitSuccess or onFormSubmitFailure. Image picking goes
 * through a runtime read permission, then onActivityResult decodes the pick and sets
 * isImageAttached, which both the submit checks and the request path read. showLoadingIndicator
 * and stopLoadingIndicator lock and unlock the form around a request, and tracking events record
 * visits, permission results, submit outcomes and unsent drafts.
 */
package com.calvodex.desktopcentral.supportandsettings;

import static com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.FEEDBACK_FORM_MANDATORY_FIELD_ERROR;
import static com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.FEEDBACK_FORM_PRIVACY_POLICY_CHECK;
import static com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.FEEDBACK_FORM_SUBMIT_FAILURE;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.zoho.apptics.analytics.ZAEvents;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsWithoutDrawer extends AppCompatActivity {

    ScrollView contactUsBaseView;
    CustomSpinner feedbackTypeSpinner;
    EditText feedbackDesc;
    EditText realTimeUsage;
    TextView attachScreenShot;
    ImageView imagePreview;
    EditText userName;
    EditText userEmail;
    TextView usPhone;
    TextView ukPhone;
    TextView ausPhone;
    TextView chinaPhone;
    TextView supportMailId;
    AppCompatCheckBox privacyPolicyCheckBox;
    TextView privacyPolicyLink;
    FilterDialog feedbackTypeAdapter;
    Button submit;
    ProgressBar progressBar;
    View snackBarLayout;
    TextView emptyType;
    TextView emptyFeedBack;
    TextView invalidEmail;
    /**
     * Full decoded bitmap of the picked image, used both for the preview and for the PNG bytes
     * sent with the form.
     */
    private Bitmap selectedImage;
    private String uploadedImageURL;
    private int requestCodeSendImage = 1;
    /**
     * DEFAULT stands for "no type chosen yet"; the submit handler refuses to send while it is
     * still DEFAULT.
     */
    private Enums.FeedBackType selectedFeedbackType = Enums.FeedBackType.DEFAULT;
    /**
     * Set only by onImageFetchSuccess and cleared by onImageFetchFailure; it decides whether the
     * request carries image bytes and whether an issue report triggers the warning.
     */
    private boolean isImageAttached = false;
    private boolean isImageUploaded = false;
    /**
     * Lets the issue warning appear at most once per activity instance. It is never reset, so
     * after the first warning the next submit always goes through.
     */
    private boolean isIssueWarnMsgShown = false;
    private boolean isSubmitted = false;
    private ErrorMessageBuilder messageBuilder = new ErrorMessageBuilder();

    /**
     * Encodes the bitmap as PNG into an in-memory buffer. PNG is lossless, so the quality argument
     * of 0 does not reduce image quality. A large screenshot can give a large array, because
     * nothing here scales it down.
     */
    public static byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);

        // Replaces the default action bar content with a custom toolbar layout, which supplies the
        // title view looked up just below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.without_drawer_toolbar);

        TextView title = findViewById(R.id.action_bar_title);
        title.setText(getString(R.string.dc_mobileapp_contactus_title));

        contactUsBaseView = findViewById(R.id.contactUs_base_view);
        progressBar = findViewById(R.id.contactUsProgressBar);
        feedbackTypeSpinner = findViewById(R.id.type_spinner);
        feedbackDesc = findViewById(R.id.feedback);
        realTimeUsage = findViewById(R.id.realTimeUsage);
        attachScreenShot = findViewById(R.id.image_attachment);
        imagePreview = findViewById(R.id.image_preview);
        userName = findViewById(R.id.userName);
        userEmail = findViewById(R.id.userEmail);
        usPhone = findViewById(R.id.us_phone);
        ukPhone = findViewById(R.id.uk_phone);
        ausPhone = findViewById(R.id.aus_phone);
        chinaPhone = findViewById(R.id.china_phone);
        supportMailId = findViewById(R.id.support_mail);
        privacyPolicyCheckBox = findViewById(R.id.privacyPolicyCheckBox);
        privacyPolicyLink = findViewById(R.id.privacyPolicyLink);
        submit = findViewById(R.id.submit_button);
        snackBarLayout = findViewById(R.id.snackbar_view);
        emptyType = findViewById(R.id.empty_type);
        emptyFeedBack = findViewById(R.id.empty_feedback);
        invalidEmail = findViewById(R.id.invalid_userEmail);

        // The progress bar only shows while a request is in flight, and the usage field only shows
        // for the IDEAS type (see the spinner listener).
        progressBar.setVisibility(View.GONE);
        realTimeUsage.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the space for each error label reserved, so the layout
        // does not jump when a label appears.
        emptyType.setVisibility(View.INVISIBLE);
        emptyFeedBack.setVisibility(View.INVISIBLE);
        invalidEmail.setVisibility(View.INVISIBLE);

        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance()); // Makes the privacy policy hyperlink clickable

        messageBuilder.setDisplaySnackBarView(snackBarLayout);

        // Cloud connections show a different support address; otherwise the address from the
        // layout stays.
        if (Utilities.isCloudConnection(this)) {
            supportMailId.setText(getString(R.string.dc_mobileapp_support_email_cloud));
        }

        feedbackTypeSpinner.Title = getString(R.string.dc_mobileapp_type);
        feedbackTypeSpinner.setSelection(0);

        // The adapter is filled with the display labels of every feedback type, and the spinner's
        // selection is mapped back to an enum by that label text.
        feedbackTypeAdapter = new FilterDialog(this, R.layout.custom_spinner, Enums.FeedBackType.getAllFeedBackTypes(this));
        feedbackTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbackTypeSpinner.setAdapter(feedbackTypeAdapter);
        feedbackTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the FilterDialog's own notion of the selected row in step with the
                // spinner.
                feedbackTypeAdapter.setSelection(position);
                String selectedItem = parent.getItemAtPosition(position).toString();
                // Turns the chosen label back into an enum, so the type depends on the label text
                // matching one of the enum's labels.
                selectedFeedbackType = Enums.FeedBackType.getFeedbackType(ContactUsWithoutDrawer.this, selectedItem);

                // Only the IDEAS type shows the extra usage field. Switching away hides it but
                // keeps its text, and that text is still passed along with the description to the
                // helper in onStop and sendFeedbackRequest.
                if (selectedFeedbackType == Enums.FeedBackType.IDEAS) {
                    realTimeUsage.setVisibility(View.VISIBLE);
                } else {
                    realTimeUsage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Android 13 (TIRAMISU) and later use the media-images permission; older versions use the
        // general external-storage read permission.
        String readImagePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

        // The launcher is registered in onCreate because activity-result launchers must be
        // registered before the activity reaches the started state. A grant opens the image picker
        // right away.
        ActivityResultLauncher<String> getContent = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        ContactUsHelper.startImageSelectionIntent(this, requestCodeSendImage);
                        TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Media_Permission_Granted);
                    } else {
                        // After a denial, a false rationale result means the system will no longer
                        // show the prompt, so that state is saved as a boolean preference.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, readImagePermission)) {
                            SharedPrefHelper.INSTANCE.putBoolean(this, R.string.dc_mobileapp_contactus_permission_never_ask_again, true);
                        }
                        TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Media_Permission_Denied);
                    }
                });

        // The permission string and launcher are captured here so the click path can check, and if
        // needed request, the same permission.
        attachScreenShot.setOnClickListener((v) -> onAttachScreenShotClicked(readImagePermission, getContent));

        usPhone.setOnClickListener(v -> Utilities.goToDialPad(this, usPhone.getText().toString().trim()));
        ukPhone.setOnClickListener(v -> Utilities.goToDialPad(this, ukPhone.getText().toString().trim()));
        ausPhone.setOnClickListener(v -> Utilities.goToDialPad(this, ausPhone.getText().toString().trim()));
        chinaPhone.setOnClickListener(v -> Utilities.goToDialPad(this, chinaPhone.getText().toString().trim()));

        supportMailId.setOnClickListener(v -> ContactUsHelper.sendEmail(this, supportMailId.getText().toString()));

        // Any visit starts as not sent; onStop reads this to decide whether to log an unsent
        // draft.
        isSubmitted = false;

        submit.setOnClickListener((v) -> {

            // Clears all three error labels first so each press shows only the errors of the
            // current input.
            emptyType.setVisibility(View.INVISIBLE);
            emptyFeedBack.setVisibility(View.INVISIBLE);
            invalidEmail.setVisibility(View.INVISIBLE);

            if (selectedFeedbackType == Enums.FeedBackType.DEFAULT) {
                emptyType.setVisibility(View.VISIBLE);
            }
            if (feedbackDesc.getText().toString().equals("")) {
                emptyFeedBack.setVisibility(View.VISIBLE);
            }
            // Judged by how the result is used, a true result from validateEmailId marks the
            // address as invalid, so an empty or rejected address shows the email error.
            if (userEmail.getText().toString().equals("") || ContactUsHelper.validateEmailId(userEmail.getText().toString())) {
                invalidEmail.setVisibility(View.VISIBLE);
            }
            // Repeats the three checks above in negated form; only when all pass does the flow go
            // on to the consent and issue checks, otherwise one generic mandatory-field message is
            // shown.
            if (selectedFeedbackType != Enums.FeedBackType.DEFAULT && !feedbackDesc.getText().toString().equals("") && !userEmail.getText().toString().equals("") && !ContactUsHelper.validateEmailId(userEmail.getText().toString())) {
                emptyFeedBack.setVisibility(View.INVISIBLE);
                emptyType.setVisibility(View.INVISIBLE);
                invalidEmail.setVisibility(View.INVISIBLE);
                if (!privacyPolicyCheckBox.isChecked()) {
                    messageBuilder.snackBarBuilder(FEEDBACK_FORM_PRIVACY_POLICY_CHECK);
                } else if (selectedFeedbackType == Enums.FeedBackType.DISLIKES_OR_ISSUES && (feedbackDesc.getText().toString().length() < 15 || !isImageAttached) && !isIssueWarnMsgShown) {
                    ContactUsHelper.showIssueWarnMsg(this, feedbackDesc.getText().toString(), isImageAttached);
                    isIssueWarnMsgShown = true;
                } else {
                    showLoadingIndicator();
                    // Set before the network result is known, so a send that later fails still
                    // counts as submitted and onStop logs no unsent draft.
                    isSubmitted = true;
                    sendFeedbackRequest();
                }
            } else {
                messageBuilder.snackBarBuilder(FEEDBACK_FORM_MANDATORY_FIELD_ERROR);
            }
        });
        TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Contact_Us_Page_Visited);
    }

    /**
     * With permission already held, the picker opens directly; otherwise the helper is handed the
     * launcher so the grant callback in onCreate can open it.
     */
    public void onAttachScreenShotClicked(String readImagePermission, ActivityResultLauncher<String> getContent) {
        if (ContextCompat.checkSelfPermission(this, readImagePermission) == PackageManager.PERMISSION_GRANTED) {
            ContactUsHelper.startImageSelectionIntent(this, requestCodeSendImage);
        } else {
            ContactUsHelper.checkAndRequestReadStoragePermission(this, readImagePermission, getContent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sign_out, menu);
        MenuItem item = menu.findItem(R.id.sign_out);
        // Reuses the sign-out menu resource but relabels its only item as "done", which
        // onOptionsItemSelected treats as closing the screen.
        item.setTitle(getString(R.string.dc_mobileapp_common_done));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.sign_out) {
            finish();
        }
        // Returns true for every item, so no selection is passed on to the superclass handler.
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // onStop runs every time the screen leaves the foreground, not only on exit, so a draft
        // can be logged more than once in one visit.
        HashMap<String, String> desc = new HashMap<>();
        desc.put("Description", ContactUsHelper.getFeedBackDescWithRealTimeUsage(feedbackDesc.getText().toString(), realTimeUsage.getText().toString(), selectedFeedbackType));
        // Only the LIKES, DISLIKES_OR_ISSUES and IDEAS types log an unsent event; DEFAULT and any
        // other type log nothing.
        if (!isSubmitted) {
            if (selectedFeedbackType == Enums.FeedBackType.LIKES)
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Feedback_Like_Not_Submitted, desc);
            if (selectedFeedbackType == Enums.FeedBackType.DISLIKES_OR_ISSUES)
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Feedback_Issue_Not_Submitted, desc);
            if (selectedFeedbackType == Enums.FeedBackType.IDEAS)
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Feedback_Idea_Not_Submitted, desc);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the image picker's request code are handled; other results go no
        // further than the superclass.
        if(requestCode == requestCodeSendImage) {
            if(resultCode == RESULT_OK) {
                try {
                    Uri imageUri = data.getData();
                    // A null URI leaves the current attachment as it was.
                    if (imageUri != null) {
                        InputStream inputStream = getContentResolver().openInputStream(imageUri);
                        // decodeStream returns null for data it cannot decode, which is treated
                        // the same as a missing file.
                        selectedImage = BitmapFactory.decodeStream(inputStream);
                        if (selectedImage != null) {
                            onImageFetchSuccess();
                        } else {
                            onImageFetchFailure();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onImageFetchFailure();
                }
            }
            // Cancelling the picker clears any image attached earlier, not just the new pick.
            if (resultCode == RESULT_CANCELED) {
                onImageFetchFailure();
            }
        }
    }

    /**
     * Shows the picked image and changes the button text to "change screenshot", so a later pick
     * replaces it.
     */
    private void onImageFetchSuccess() {
        imagePreview.setImageBitmap(selectedImage);
        attachScreenShot.setText(getString(R.string.dc_mobileapp_contactus_change_screenshot));
        isImageAttached = true;
    }

    /**
     * Resets the attachment UI and flag; it is also reused after a successful send to clear the
     * form's image.
     */
    private void onImageFetchFailure() {
        attachScreenShot.setText(getString(R.string.dc_mobileapp_contactus_attach_screenshot));
        imagePreview.setImageBitmap(null);
        isImageAttached = false;
    }

    /**
     * Dims the form, swaps the link's movement method so the privacy link stops opening, and
     * disables clicks on all child views. Each call must be paired with stopLoadingIndicator or
     * the form stays locked.
     */
    private void showLoadingIndicator() {
        contactUsBaseView.animate().alpha(0.2f).start();
        privacyPolicyLink.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        Utilities.setClickableForAllChildViews(contactUsBaseView, false);
        progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * Undoes every step of showLoadingIndicator, restoring the clickable link and full opacity.
     */
    private void stopLoadingIndicator() {
        contactUsBaseView.animate().alpha(1f).start();
        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
        Utilities.setClickableForAllChildViews(contactUsBaseView, true);
        progressBar.setVisibility(View.GONE);
    }

    public void sendFeedbackRequest() {
        HashMap<String, String> parameters = ContactUsHelper.getFeedBackInfoMap(this, feedbackDesc.getText().toString(), realTimeUsage.getText().toString(), selectedFeedbackType, userName.getText().toString(), userEmail.getText().toString());
        String url = ContactUsHelper.feedbackUrl(this, R.string.dc_mobileapp_feedbackform_url);
        TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Init);
        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        // Without an attached image, a plain form request is sent; otherwise the PNG bytes go with
        // it in a separate request type.
        if (!isImageAttached || selectedImage == null) {
            networkConnection.sendFeedbackRequest(url, parameters, volleyResponse -> onFormSubmitSuccess(new String(volleyResponse.data)), this::onFormSubmitFailure);
        } else {
            networkConnection.sendFeedbackRequestWithImage(url, parameters, isImageAttached, getFileDataFromDrawable(selectedImage),
                    volleyResponse -> {
                        byte[] rawData = volleyResponse.data;
                        // A null body is treated as a failed send and only shows the failure
                        // message.
                        if (rawData != null) {
                            String response = new String(rawData);
                            onFormSubmitSuccess(response);
                        } else {
                            messageBuilder.snackBarBuilder(FEEDBACK_FORM_SUBMIT_FAILURE);
                        }
                    },
                    this::onFormSubmitFailure);
        }
    }

    /**
     * Unlocks the form and keeps the user's input so they can retry, then logs the error text as a
     * failure event.
     */
    private void onFormSubmitFailure(VolleyError volleyError) {
        stopLoadingIndicator();
        messageBuilder.snackBarBuilder(FEEDBACK_FORM_SUBMIT_FAILURE);
        HashMap<String, String> error = new HashMap<>();
        error.put("Feedback_Submit_Error", volleyError.toString());
        TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure, error);
    }

    private void onFormSubmitSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String message = jsonObject.optString("message", "");

            // Success is recognised only by this phrase in "message". Any other reply is logged as
            // a failure and re-enables the form without resetting it.
            if (message.contains("Data Added Successfully")) {
                // On success the reply must hold a "data" object. If it is missing, getJSONObject
                // throws and the catch block below handles it.
                JSONObject jsonObj = jsonObject.getJSONObject("data");
                String ticketCode = jsonObj.optString("ID", "");
                HashMap<String, String> successData = new HashMap<>();
                successData.put("CreatorForm_Record_ID", ticketCode);
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Success,successData);
            } else {
                HashMap<String, String> errorData = new HashMap<>();
                // Only the first entry of an "error" array is logged; replies without that array
                // log an empty failure map.
                if (jsonObject.optJSONArray("error") != null) {
                    JSONArray errorArray = jsonObject.getJSONArray("error");
                    errorData.put("Feedback_Submit_EX", errorArray.optString(0));
                }
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure, errorData);
                stopLoadingIndicator();
                messageBuilder.snackBarBuilder(FEEDBACK_FORM_SUBMIT_FAILURE);
                return;
            }

            stopLoadingIndicator();
            SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.shared_preference_name), MODE_PRIVATE);
            // The in-app rating prompt is considered only for LIKES feedback whose trimmed text is
            // longer than 3 characters, and only while the stored flag for that action is true,
            // which is the default when unset.
            if (selectedFeedbackType == Enums.FeedBackType.LIKES && feedbackDesc.getText().toString().trim().length() > 3
                    && sharedPreferences.getBoolean(getString(Enums.InAppRatingActions.LIKE_FEEDBACK.resId), true)) {
                Utilities.checkAndShowInAppRating(this, Enums.InAppRatingActions.LIKE_FEEDBACK);
            }

            ContactUsHelper.showSuccessDialog(this);

            // Resets type, description, usage text and image after a successful send. Name, email,
            // consent box and the one-time issue warning flag are left as they are.
            feedbackTypeSpinner.setSelection(0);
            feedbackDesc.setText("");
            realTimeUsage.setText("");
            realTimeUsage.setVisibility(View.GONE);
            onImageFetchFailure();
            isImageUploaded = false;

        } catch (Exception e) {
            stopLoadingIndicator();
            HashMap<String, String> errorMap = new HashMap<>();
            errorMap.put("Feedback_Submit_EX", e.toString());
            TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure, errorMap);
        }

    }

    /**
     * Uploads the image on its own to the screenshot URL, reads the first entry's "FileUpload"
     * value from the JSON array reply, then sends the feedback form.
     */
    public void sendScreenShot(Bitmap selectedImage) {
        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        networkConnection.sendScreenShot(getFileDataFromDrawable(selectedImage), volleyResponse -> {
                    String response = new String(volleyResponse.data);
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        uploadedImageURL = jsonObject.getString("FileUpload");
                        isImageUploaded = true;
                        sendFeedbackRequest();
                    } catch (JSONException e) {
                        // A reply that cannot be parsed unlocks the form and logs a failure tagged
                        // as an image-upload error; no form is sent.
                        stopLoadingIndicator();
                        HashMap<String, String> errorMap = new HashMap<>();
                        errorMap.put("Image_Upload_Catch_Block", e.toString());
                        TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure, errorMap);
                    }
                }
                , volleyError -> {
                    // Network failure of the upload unlocks the form and logs the error; the
                    // feedback form is not sent.
                    stopLoadingIndicator();
                    HashMap<String, String> errorMap = new HashMap<>();
                    errorMap.put("Image_Upload_Error", volleyError.toString());
                    TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure, errorMap);
                }, ContactUsHelper.feedbackUrl(this, R.string.dc_mobileapp_feedback_screenshot_url));
    }
}
