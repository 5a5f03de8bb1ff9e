/*
 * Shows a feedback form with a type picker, a description, an optional real-time-usage field, an
 * optional screenshot, a name and an email, plus tappable support phone numbers and a support mail
 * address. The submit listener checks the fields, then the privacy checkbox, and may show a
 * one-time warning for short or image-less issue reports before calling sendFeedbackRequest, which
 * posts the form with or without image bytes. Replies come back to onFormSubmitSuccess or
 * onFormSubmitFailure, which re-enable the form through stopLoadingIndicator and track the
 * outcome. A screenshot comes through a permission check, an image picker started with
 * request_code_send_image, and onActivityResult, which sets selectedImage and isImageAttached.
 * onStop tracks feedback that was typed but never sent, per feedback type.
 */
package com.calvodex.desktopcentral.supportandsettings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.zoho.apptics.analytics.ZAEvents;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as a root navigation screen of the drawer; the form layout is inflated into the base
 * class's frameLayout rather than set as the content view.
 */
public class ContactUs extends BaseDrawerActivity {

	ScrollView contactUsBaseView;
	ProgressBar progressBar;
	CustomSpinner feedbackTypeSpinner;
	FilterDialog feedbackTypeAdapter;
	EditText feedbackDesc, realTimeUsage, userName, userEmail;
	ImageView imagePreview;
	TextView emptyType, emptyFeedBack, invalidEmail;
	TextView usPhone, ukPhone, ausPhone, supportMailId, chinaPhone, privacyPolicyLink;
	AppCompatCheckBox privacyPolicyCheckBox;
	Button submit;
	TextView attachScreenShot;
	private SharedPreferences sharedPref;

	/**
	 * Request code given to the image picker; onActivityResult ignores results that carry any
	 * other code.
	 */
	private int request_code_send_image = 1;
	/**
	 * Last decoded picture. A failure reset clears isImageAttached but not this field, so
	 * sendFeedbackRequest checks both before including image bytes.
	 */
	private Bitmap selectedImage;
	/**
	 * DEFAULT means no type has been picked yet, and submit refuses the form while it holds.
	 */
	private Enums.FeedBackType selectedFeedbackType = Enums.FeedBackType.DEFAULT;
	private String uploadedImageURL;
	private boolean isImageAttached = false;
	private boolean isImageUploaded = false;
	/**
	 * Set after the first issue warning and never cleared in this class, so the next tap on submit
	 * sends the report as it is.
	 */
	private boolean isIssueWarnMsgShown = false;
	/**
	 * Set when a submit starts; onStop uses it to skip the not-submitted tracking events.
	 */
	private boolean isSubmitted = false;

	/**
	 * Encodes the bitmap as PNG bytes for upload. PNG is lossless, so the quality argument 0 does
	 * not lower image quality.
	 */
	public static byte[] getFileDataFromDrawable(Bitmap bitmap) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
		return byteArrayOutputStream.toByteArray();
	}

	/**
	 * Error path for both request forms: it re-enables the form, shows the submit-failure snackbar
	 * and tracks the error text. The entered fields stay as typed so the user can send again.
	 */
	private void onFormSubmitFailure(VolleyError volleyError) {
		stopLoadingIndicator();
		NetworkConnection.getInstance(this).errorMessageBuilder
				.snackBarBuilder(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.FEEDBACK_FORM_SUBMIT_FAILURE);
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("Feedback_Submit_Error", volleyError.toString());
		TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure, hashMap);
	}

	/**
	 * Parses the server's JSON reply. For example, a reply whose message contains the success
	 * phrase and whose data.ID is 42 tracks a success with CreatorForm_Record_ID 42, may offer a
	 * rating prompt, shows the success dialog and clears the form.
	 */
	private void onFormSubmitSuccess(String response) {
		String messageObjectName;
		try {
			JSONObject jsonObject = new JSONObject(response);
			messageObjectName = jsonObject.optString("message", "");
			// Success is detected by a substring of "message". Any other message logs a failure
			// and returns before the dialog and form reset, so the form is kept for a retry.
			if (messageObjectName.contains("Data Added Successfully")) {
				// A success message without a data object throws here and is handled by the catch
				// block below.
				String creatorFormID = jsonObject.getJSONObject("data").optString("ID", "");
				HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put("CreatorForm_Record_ID", creatorFormID);
				TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Success, hashMap);
			} else {
				HashMap<String, String> hashMap = new HashMap<>();
				// Only the first entry of the error array is tracked; without that array the
				// failure event carries an empty map.
				if (jsonObject.optJSONArray("error") != null) {
					messageObjectName = jsonObject.getJSONArray("error").optString(0);
					hashMap.put("Feedback_Submit_EX", messageObjectName);
				}
				TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure, hashMap);
				stopLoadingIndicator();
				NetworkConnection.getInstance(this).errorMessageBuilder
						.snackBarBuilder(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.FEEDBACK_FORM_SUBMIT_FAILURE);
				return;
			}
			stopLoadingIndicator();
			SharedPreferences sharedPref = getSharedPreferences(getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
			// The rating prompt is offered only for likes with more than 3 characters after
			// trimming: "Nice" (4) qualifies, but "ok " (2 after trimming) does not. The stored
			// flag for that action must also be unset or true.
			if (selectedFeedbackType == Enums.FeedBackType.LIKES && feedbackDesc.getText().toString().trim().length() > 3) {
				Enums.InAppRatingActions inAppRatingFor = Enums.InAppRatingActions.LIKE_FEEDBACK;
				if (sharedPref.getBoolean(getString(inAppRatingFor.resId), true)) {
					Utilities.checkAndShowInAppRating(this, inAppRatingFor);
				}
			}
			// Name and email are not cleared, so a following report reuses them.
			ContactUsHelper.showSuccessDialog(ContactUs.this);
			feedbackTypeSpinner.setSelection(0);
			feedbackDesc.setText("");
			realTimeUsage.setText("");
			realTimeUsage.setVisibility(View.GONE);
			// Reuses the image-failure reset to clear the preview, restore the attach-button text
			// and drop isImageAttached.
			onImageFetchFailure();
			isImageUploaded = false;
		} catch (Exception e) {
			stopLoadingIndicator();
			HashMap<String, String> hashMap = new HashMap<>();
			hashMap.put("Feedback_Submit_EX", e.toString());
			TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure, hashMap);
		}
	}

	/**
	 * Clears the preview and the attachment flag but keeps selectedImage; with the flag false, a
	 * later send leaves the image out.
	 */
	private void onImageFetchFailure() {
		attachScreenShot.setText(getString(R.string.dc_mobileapp_contactus_attach_screenshot));
		imagePreview.setImageBitmap(null);
		isImageAttached = false;
	}

	private void onImageFetchSuccess() {
		imagePreview.setImageBitmap(selectedImage);
		attachScreenShot.setText(getString(R.string.dc_mobileapp_contactus_change_screenshot));
		isImageAttached = true;
	}

	/**
	 * Dims and disables the form while a request runs. The privacy link's movement method is
	 * switched to arrow-key movement, so its link spans stop reacting to taps.
	 * stopLoadingIndicator undoes each of these steps, so it must run on every outcome or the form
	 * stays disabled.
	 */
	private void showLoadingIndicator() {
		contactUsBaseView.animate().alpha(0.2f).start();
		privacyPolicyLink.setMovementMethod(ArrowKeyMovementMethod.getInstance());
		Utilities.setClickableForAllChildViews(contactUsBaseView, false);
		progressBar.setVisibility(View.VISIBLE);
	}

	private void stopLoadingIndicator() {
		contactUsBaseView.animate().alpha(1.0f).start();
		privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
		Utilities.setClickableForAllChildViews(contactUsBaseView, true);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected boolean isRootNavigationActivity() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == request_code_send_image) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					Uri imageUri = data.getData();
					if (imageUri != null) {
						// decodeStream returns null for data that is not a decodable image, and
						// that case goes to the failure reset.
						selectedImage = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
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
			if (resultCode == Activity.RESULT_CANCELED) {
				onImageFetchFailure();
			}
		}
	}

	/**
	 * Opens the picker directly when the permission is already held. Otherwise the helper handles
	 * the request, and the launcher's callback in onCreate opens the picker once permission is
	 * granted.
	 */
	public void onAttachScreenShotClicked(String permission, ActivityResultLauncher<String> requestPermissionLauncher) {
		if(ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
			ContactUsHelper.startImageSelectionIntent(this, request_code_send_image);
		} else {
			ContactUsHelper.checkAndRequestReadStoragePermission(this, permission, requestPermissionLauncher);
		}
	}

	@Override
	public void onBackPressed() {
		// When no one is logged in, the screen just finishes instead of using the base class's
		// back handling.
		if(LoginActionHandler.isAppLoggedIn(this)) {
			super.onBackPressed();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
		getLayoutInflater().inflate(R.layout.contact_us, frameLayout);

		if (!Utilities.isTablet(getResources())) {
			// On phones the title gets a 25dp right margin; for example, at density 2.0 that is 50
			// px.
			int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0f, getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
			params.setMargins(0, 0, pixel, 0);
		}
		titleText.setText(getString(R.string.dc_mobileapp_contactus_title));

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
		emptyType = findViewById(R.id.empty_type);
		emptyFeedBack = findViewById(R.id.empty_feedback);
		invalidEmail = findViewById(R.id.invalid_userEmail);
		progressBar.setVisibility(View.GONE);
		realTimeUsage.setVisibility(View.GONE);
		emptyType.setVisibility(View.INVISIBLE);
		emptyFeedBack.setVisibility(View.INVISIBLE);
		invalidEmail.setVisibility(View.INVISIBLE);
		privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());

		// Cloud connections show a different support address; the mail tap handler sends to
		// whatever text is shown.
		if(Utilities.isCloudConnection(this)) {
			supportMailId.setText(getString(R.string.dc_mobileapp_support_email_cloud));
		}

		feedbackTypeSpinner.Title = getString(R.string.dc_mobileapp_type);
		feedbackTypeSpinner.setSelection(0);
		// The adapter lists every feedback type by its display name, and the listener maps the
		// picked name back to an enum.
		feedbackTypeAdapter = new FilterDialog(ContactUs.this, R.layout.custom_spinner, Enums.FeedBackType.getAllFeedBackTypes(ContactUs.this));
		feedbackTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		feedbackTypeSpinner.setAdapter(feedbackTypeAdapter);
		feedbackTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				feedbackTypeAdapter.setSelection(position);
				String selectedTypeName = parent.getItemAtPosition(position).toString();
				selectedFeedbackType =  Enums.FeedBackType.getFeedbackType(ContactUs.this, selectedTypeName);
				// Only the Ideas type shows the real-time-usage field; every other type hides it.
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

		sharedPref = getSharedPreferences(getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
		userName.setText(sharedPref.getString(getString(R.string.user_name), ""));
		// On the demo server the email field starts empty.
		if(!DemoServerHelper.checkIfDemoServerSetup(this)) {
			userEmail.setText(sharedPref.getString(getString(R.string.email), ""));
		}

		// Android 13 and later use the media-specific read permission
		String permission;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			permission = Manifest.permission.READ_MEDIA_IMAGES;
		} else {
			permission = Manifest.permission.READ_EXTERNAL_STORAGE;
		}
		final String readPermission = permission;
		ActivityResultLauncher<String> requestPermissionLauncher =
				registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
					if (isGranted) {
						ContactUsHelper.startImageSelectionIntent(this, request_code_send_image);
						TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Media_Permission_Granted);
					} else {
						// On a denial where the system no longer offers a rationale, a preference
						// records the permission as never-ask-again.
						if (!ActivityCompat.shouldShowRequestPermissionRationale(this, readPermission)) {
							SharedPrefHelper.INSTANCE.putBoolean(ContactUs.this, R.string.dc_mobileapp_contactus_permission_never_ask_again, true);
						}
						TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Media_Permission_Denied);
					}
				});
		attachScreenShot.setOnClickListener(view -> onAttachScreenShotClicked(readPermission, requestPermissionLauncher));

		usPhone.setOnClickListener(v -> Utilities.goToDialPad(ContactUs.this, usPhone.getText().toString().trim()));
		ukPhone.setOnClickListener(v -> Utilities.goToDialPad(ContactUs.this, ukPhone.getText().toString().trim()));
		ausPhone.setOnClickListener(v -> Utilities.goToDialPad(ContactUs.this, ausPhone.getText().toString().trim()));
		chinaPhone.setOnClickListener(v -> Utilities.goToDialPad(ContactUs.this, chinaPhone.getText().toString().trim()));
		supportMailId.setOnClickListener(v -> ContactUsHelper.sendEmail(ContactUs.this, supportMailId.getText().toString()));

		isSubmitted = false;
		// Each tap first hides all three messages and then shows one for each failing check, so
		// several can show at once. Here a true result from validateEmailId marks the address as
		// invalid, as does an empty field.
		submit.setOnClickListener(v -> {
			String issueDescText = feedbackDesc.getText().toString();
			emptyType.setVisibility(View.INVISIBLE);
			emptyFeedBack.setVisibility(View.INVISIBLE);
			invalidEmail.setVisibility(View.INVISIBLE);

			if (selectedFeedbackType == Enums.FeedBackType.DEFAULT) {
				emptyType.setVisibility(View.VISIBLE);
			}
			if (issueDescText.equals("")) {
				emptyFeedBack.setVisibility(View.VISIBLE);
			}
			if (userEmail.getText().toString().equals("") || ContactUsHelper.validateEmailId(userEmail.getText().toString())) {
				invalidEmail.setVisibility(View.VISIBLE);
			}
			// The privacy check and the issue warning apply only when all three checks pass. For
			// example, an issue with a 10-character description and a screenshot gets the warning
			// on the first tap and is sent on the second.
			if (selectedFeedbackType != Enums.FeedBackType.DEFAULT && !(issueDescText.equals("")) && !(userEmail.getText().toString().equals("")) && !(ContactUsHelper.validateEmailId(userEmail.getText().toString()))) {
				emptyFeedBack.setVisibility(View.INVISIBLE);
				emptyType.setVisibility(View.INVISIBLE);
				invalidEmail.setVisibility(View.INVISIBLE);
				if(!privacyPolicyCheckBox.isChecked()) {
					NetworkConnection.getInstance(this).errorMessageBuilder.snackBarBuilder(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.FEEDBACK_FORM_PRIVACY_POLICY_CHECK);
				} else if (selectedFeedbackType == Enums.FeedBackType.DISLIKES_OR_ISSUES && (feedbackDesc.getText().toString().length() < 15 || !isImageAttached) && !isIssueWarnMsgShown) {
					// The warning for short or screenshot-less issue reports is shown only once
					ContactUsHelper.showIssueWarnMsg(ContactUs.this, feedbackDesc.getText().toString(), isImageAttached);
					isIssueWarnMsgShown = true;
				} else {
					// The form is disabled and isSubmitted is set before the request starts, so
					// the form stays locked until a reply handler re-enables it.
					showLoadingIndicator();
					isSubmitted = true;
					sendFeedbackRequest();
				}

			} else {
				NetworkConnection.getInstance(this).errorMessageBuilder.snackBarBuilder(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.FEEDBACK_FORM_MANDATORY_FIELD_ERROR);
			}

		});

		TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Contact_Us_Page_Visited);

	}

	@Override
	protected void onResume() {
		// Re-selects drawer entry 6, and sets the snackbar target again on each resume as well as
		// in onCreate, so messages appear on this screen after another screen has been in front.
		super.onResume();
		setItemSelectedInNavDrawer(6L, false);
		if (BuildConfigConstants.isRAP(this)) expandItem(4);
		NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
	}

	@Override
	protected void onCustomerChanged() {
		restartOnCustomerChanged();
	}

	@Override
	protected void onStop() {
		super.onStop();
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("Description", ContactUsHelper.getFeedBackDescWithRealTimeUsage(feedbackDesc.getText().toString(), realTimeUsage.getText().toString(), selectedFeedbackType));
		if(!isSubmitted) {
			if(selectedFeedbackType == Enums.FeedBackType.LIKES) {
				TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Feedback_Like_Not_Submitted, hashMap);
			}
			if(selectedFeedbackType == Enums.FeedBackType.DISLIKES_OR_ISSUES) {
				TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Feedback_Issue_Not_Submitted, hashMap);
			}
			if(selectedFeedbackType == Enums.FeedBackType.IDEAS) {
				TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Feedback_Idea_Not_Submitted, hashMap);
			}
		}
	}

	/**
	 * Builds the form fields through the helper and posts them. With an attached image, the PNG
	 * bytes go in the same request. The image branch checks for a null body before decoding it,
	 * while the plain branch builds the string straight from response.data.
	 */
	public void sendFeedbackRequest() {
		HashMap params = ContactUsHelper.getFeedBackInfoMap(ContactUs.this, feedbackDesc.getText().toString(), realTimeUsage.getText().toString(), selectedFeedbackType, userName.getText().toString(), userEmail.getText().toString());
		String url = ContactUsHelper.feedbackUrl(this, R.string.dc_mobileapp_feedbackform_url);
		TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Init);
		NetworkConnection networkConnection = NetworkConnection.getInstance(this);
		if(isImageAttached && selectedImage != null){
			Response.Listener<NetworkResponse> successListener = new Response.Listener<NetworkResponse>() {
				@Override
				public void onResponse(NetworkResponse response) {
					if(response.data != null) {
						onFormSubmitSuccess(new String(response.data));
					} else {
						NetworkConnection.getInstance(ContactUs.this).errorMessageBuilder.snackBarBuilder(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.FEEDBACK_FORM_SUBMIT_FAILURE);
					}
				}
			};
			Response.ErrorListener errorListener = error -> onFormSubmitFailure(error);
			networkConnection.sendFeedbackRequestWithImage(url, params, isImageAttached, getFileDataFromDrawable(selectedImage), successListener, errorListener);
		} else {
			Response.Listener<NetworkResponse> successListener = response -> onFormSubmitSuccess(new String(response.data));
			Response.ErrorListener errorListener = error -> onFormSubmitFailure(error);
			networkConnection.sendFeedbackRequest(url, params, successListener, errorListener);
		}

	}

	/**
	 * Uploads a bitmap on its own to a separate screenshot URL. It expects a JSON array whose
	 * first object has FileUpload, stores that path and then sends the form. A parse or network
	 * error re-enables the form and tracks a failure.
	 */
	public void sendScreenShot(Bitmap bitmap) {
		NetworkConnection networkConnection = NetworkConnection.getInstance(ContactUs.this);
		Response.Listener<NetworkResponse> successListener = response -> {
			String jsonString =new String(response.data);
			try {
				JSONArray result = new JSONArray(jsonString);
				JSONObject obj = result.getJSONObject(0);
				String filePath = obj.getString("FileUpload");
				uploadedImageURL = filePath;
				isImageUploaded = true;
				sendFeedbackRequest();
			} catch (JSONException e) {
				stopLoadingIndicator();
				HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put("Image_Upload_Catch_Block", e.toString());
				TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure, hashMap);
			}
		};

		Response.ErrorListener errorListener = error -> {
			stopLoadingIndicator();
			HashMap<String, String> hashMap = new HashMap<>();
			hashMap.put("Image_Upload_Error", error.toString());
			TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure, hashMap);
		};
		networkConnection.sendScreenShot(getFileDataFromDrawable(bitmap), successListener, errorListener, ContactUsHelper.feedbackUrl(this, R.string.dc_mobileapp_feedback_screenshot_url));
	}

}
