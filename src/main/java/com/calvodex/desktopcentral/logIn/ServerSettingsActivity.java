/*
 * Collects an on-premise server name and port, stores them, and checks the server before handing
 * off to a login screen; it also offers QR sign-in and cloud account sign-in from the same screen.
 * The save path runs checkForDemoServer, saveServerDetails and sendMessage, whose server call ends
 * either in proceedToLogin (web view or LoginActivity) or in an error snackbar or the sliding help
 * panel of error pages. The QR path runs camera permission, remote config, the scanner, temp-token
 * registration, userMeta, server info and the MSP redirection check, in that order, each step
 * started from the previous one's success callback. Both network paths lock the screen with
 * showLoadingIndicator and must reach stopLoadingIndicator on every failure to unlock it. enableQR
 * and the QR helper's detected flag are shared state that the scanner callbacks, back press and
 * error snackbars all toggle.
 */
package com.calvodex.desktopcentral.logIn;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.AuthData;
import com.calvodex.desktopcentral.Common.Data.LogIn.LoginData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.apptics.AppticsRemoteConfigWrapper;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.logIn.qrsignin.QRHelper;
import com.calvodex.desktopcentral.logIn.qrsignin.QRLoginDelegate;
import com.calvodex.desktopcentral.logIn.qrsignin.model.QRDataModel;
import com.calvodex.desktopcentral.msp.RedirectionWorkflow;
import com.calvodex.desktopcentral.supportandsettings.ContactUsWithoutDrawer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.HashMap;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerSettingsActivity extends AppCompatActivity {

    private EditText serverNameView;
    private EditText portNumberView;
    private Button save;
    private ProgressBar progressBar;
    private ViewPager viewPager;
    private ConstraintLayout help;
    /**
     * Background shapes of the four page dots under the help pager; exactly one is painted dark to
     * mark the current page and the rest white.
     */
    private GradientDrawable backgroundGradientOne;
    private GradientDrawable backgroundGradientTwo;
    private GradientDrawable backgroundGradientThree;
    private GradientDrawable backgroundGradientFour;
    private RelativeLayout slideLayout;
    private View indicatorOne;
    private View indicatorTwo;
    private View indicatorThree;
    private View indicatorFour;
    private TextView contactSupport;
    private TextView backToDemo;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private ScrollView mainLayout;
    /**
     * Cached copies of the two text fields, refreshed from the views on each save rather than kept
     * in sync while typing.
     */
    private String serverName;
    private String portNumber;
    private String connectionModeValue;
    private ImageView upArrow;
    private ComposeView qrView;
    private RelativeLayout smartSignIn;
    /**
     * Anchor view for every snackbar this screen shows, whether demo restriction, network, QR or
     * cloud errors.
     */
    private View snackBarLayout;
    private TextView usingCloudHint;
    private TextView cloudSignIn;
    /**
     * Progress bar shared by the QR and cloud sign-in flows; showLoadingIndicator shows it and
     * stopLoadingIndicator hides it.
     */
    private ProgressBar cloudSignInProgBar;

    /**
     * Set from the launching intent's extra and forwarded to LoginActivity so the relogin can be
     * tracked as completed there.
     */
    private boolean isHttpModeReloginCase = false;

    private final int request_code_send_image = 127;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utilities.isTablet(getResources())) {
            setContentView(R.layout.server_settings_with_intro_for_tablet);
            Configuration configuration = getResources().getConfiguration();
            int screenWidthDp = configuration.screenWidthDp; // Current width of the screen in dp
            int screenHeightDp = configuration.screenHeightDp; // Current height of the screen in dp

            // Each margin is a tenth of the screen size in dp, converted to pixels and truncated by
            // the int cast. For example, 1280 x 800 gives 128 left and right and 80 top and bottom.
            float density = getResources().getDisplayMetrics().density;
            int left = (int) (screenWidthDp * 0.1 * density); // 10% of the width as the left margin
            int top = (int) (screenHeightDp * 0.1 * density); // 10% of the height as the top margin
            int right = (int) (screenWidthDp * 0.1 * density); // 10% of the width as the right margin
            int bottom = (int) (screenHeightDp * 0.1 * density); // 10% of the height as the bottom margin

            mainLayout = findViewById(R.id.main_layout);
            // The cast requires main_layout to be a direct child of the sliding panel; any other
            // parent type throws ClassCastException here.
            SlidingUpPanelLayout.LayoutParams layoutParams = (SlidingUpPanelLayout.LayoutParams) mainLayout.getLayoutParams();
            layoutParams.setMargins(left, top, right, bottom);
            mainLayout.setLayoutParams(layoutParams);
        } else {
            setContentView(R.layout.server_setting_with_introduction);
            mainLayout = findViewById(R.id.main_layout);
        }

        slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        upArrow = findViewById(R.id.arc);
        help = findViewById(R.id.help);
        portNumberView = findViewById(R.id.port);
        serverNameView = findViewById(R.id.server_name);
        save = findViewById(R.id.server_settings_save_button);
        viewPager = findViewById(R.id.verifydetails);
        progressBar = findViewById(R.id.progress_bar);
        snackBarLayout = findViewById(R.id.snackbar_view);
        slideLayout = findViewById(R.id.slide_onclick_layout);
        indicatorOne = findViewById(R.id.first);
        indicatorTwo = findViewById(R.id.second);
        indicatorThree = findViewById(R.id.third);
        indicatorFour = findViewById(R.id.fourth);
        contactSupport = findViewById(R.id.contact_support);
        smartSignIn = findViewById(R.id.smart_sign_in_container);
        qrView = findViewById(R.id.compose_qr_view);

        // Kept hidden until sendMessage shows it inside the save button while the server call
        // runs.
        progressBar.setVisibility(View.INVISIBLE);
        // Restricts the port field to a numeric keyboard; it does not bound the value, so a port
        // such as 99999 is still accepted here.
        portNumberView.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(portNumberView, InputMethodManager.SHOW_IMPLICIT);
        // The help panel stays hidden until a server call fails; focusing either text field hides
        // it again.
        slideLayout.setVisibility(View.GONE);
        // The false flag builds the pager variant used for non-SSL errors; sendMessage swaps in
        // the true variant and shows the fourth dot only for SSL certificate errors.
        viewPager.setAdapter(new ErrorMessageViewPagerAdapter(getSupportFragmentManager(), false, ServerSettingsActivity.this));
        // Hidden to match the three-page variant installed just above.
        indicatorFour.setVisibility(View.GONE);

        backgroundGradientOne = (GradientDrawable) indicatorOne.getBackground();
        backgroundGradientTwo = (GradientDrawable) indicatorTwo.getBackground();
        backgroundGradientThree = (GradientDrawable) indicatorThree.getBackground();
        backgroundGradientFour = (GradientDrawable) indicatorFour.getBackground();
        // Starts with the first dot dark so the indicator matches page 0 before any scroll
        // callback fires.
        backgroundGradientOne.setColor(Color.parseColor("#5c6a72"));
        backgroundGradientTwo.setColor(Color.parseColor("#FFFFFF"));
        backgroundGradientThree.setColor(Color.parseColor("#FFFFFF"));
        backgroundGradientFour.setColor(Color.parseColor("#FFFFFF"));

        // Reads the panel's current state rather than newState, and only COLLAPSED and EXPANDED
        // change the arrow; dragging or other states leave the last arrow in place.
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    upArrow.setImageDrawable(ContextCompat.getDrawable(ServerSettingsActivity.this, R.drawable.blue_arrow));
                }
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    upArrow.setImageDrawable(ContextCompat.getDrawable(ServerSettingsActivity.this, R.drawable.white_arrow));
                }
            }
        });

        // Moving focus into or out of either field closes the error help panel, so retyping hides
        // a stale error.
        portNumberView.setOnFocusChangeListener((view, b) -> slideLayout.setVisibility(View.GONE));

        serverNameView.setOnFocusChangeListener((view, b) -> slideLayout.setVisibility(View.GONE));

        // Keeps up to five pages on each side of the current one loaded, so swiping through the
        // error pages does not rebuild them.
        viewPager.setOffscreenPageLimit(5);

        // The dots are repainted on every scroll frame using position, the leftmost page in view;
        // dragging from page 1 toward page 2 keeps dot two dark until page 2 fully settles.
        // Positions above 3 leave the colours unchanged.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                switch (position) {
                    case 0:
                        backgroundGradientOne.setColor(Color.parseColor("#5c6a72"));
                        backgroundGradientTwo.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradientThree.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradientFour.setColor(Color.parseColor("#FFFFFF"));
                        break;
                    case 1:
                        backgroundGradientOne.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradientTwo.setColor(Color.parseColor("#5c6a72"));
                        backgroundGradientThree.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradientFour.setColor(Color.parseColor("#FFFFFF"));
                        break;
                    case 2:
                        backgroundGradientOne.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradientTwo.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradientThree.setColor(Color.parseColor("#5c6a72"));
                        backgroundGradientFour.setColor(Color.parseColor("#FFFFFF"));
                        break;
                    case 3:
                        backgroundGradientOne.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradientTwo.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradientThree.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradientFour.setColor(Color.parseColor("#5c6a72"));
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Opens the help screen with request code 1.
        help.setOnClickListener(view -> {
            Intent intent = new Intent(ServerSettingsActivity.this, HelpActivity.class);
            startActivityForResult(intent, 1);
        });

        contactSupport.setOnClickListener(view -> {
            Intent intent = new Intent(ServerSettingsActivity.this, ContactUsWithoutDrawer.class);
            startActivity(intent);
        });

        backToDemo = findViewById(R.id.backToDemo);
        Intent intent = getIntent();
        // The back-to-demo link appears only when the caller passes HAS_BACK_OPTION as true;
        // tapping it just finishes this activity.
        boolean showBackOption = intent.getBooleanExtra("HAS_BACK_OPTION", false);
        if (showBackOption) {
            backToDemo.setVisibility(View.VISIBLE);
        } else {
            backToDemo.setVisibility(View.GONE);
        }

        backToDemo.setOnClickListener(view -> {
            finish();
        });

        usingCloudHint = findViewById(R.id.using_cloud);
        cloudSignIn = findViewById(R.id.cloud_sign_in_here);
        cloudSignInProgBar = findViewById(R.id.cloudSignIn_progressBar);
        // The cloud sign-in hint and link are shown only when a valid on-premise server is already
        // recorded.
        if (Utilities.hasValidOnPremiseServer(this)) {
            usingCloudHint.setVisibility(View.VISIBLE);
            cloudSignIn.setVisibility(View.VISIBLE);
        } else {
            usingCloudHint.setVisibility(View.GONE);
            cloudSignIn.setVisibility(View.GONE);
        }
        cloudSignIn.setOnClickListener((view)->{
            onCloudSignInClicked();
        });
        // Save is enabled only when both fields hold text; the same check runs in both text
        // watchers below, so editing either field re-evaluates it. The lighter blue text marks the
        // disabled state.
        if (serverNameView.getText().toString().equals("") || portNumberView.getText().toString().equals("")) {
            save.setTextColor(Color.parseColor("#66ccff"));
            save.setEnabled(false);

        } else {
            save.setTextColor(Color.parseColor("#ffffff"));
            save.setEnabled(true);
        }

        serverNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (serverNameView.getText().toString().equals("") || portNumberView.getText().toString().equals("")) {
                    save.setTextColor(Color.parseColor("#66ccff"));
                    save.setEnabled(false);

                } else {
                    save.setTextColor(Color.parseColor("#ffffff"));
                    save.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        portNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (serverNameView.getText().toString().equals("") || portNumberView.getText().toString().equals("")) {
                    save.setTextColor(Color.parseColor("#66ccff"));
                    save.setEnabled(false);

                } else {
                    save.setTextColor(Color.parseColor("#ffffff"));
                    save.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // In http mode the stored port and connection mode are wiped before the stored values are
        // read below, so the port field comes up empty and a new save writes connection mode
        // "https".
        if (Utilities.isInHttpMode(this)) {
            SharedPrefHelper.INSTANCE.putString(this, R.string.port_number, "");
            SharedPrefHelper.INSTANCE.putString(this, R.string.connection_mode, "");
        }
        // When this extra is true the screen was opened after an http-mode logout;
        // openLoginActivity passes the flag on.
        isHttpModeReloginCase = getIntent().getBooleanExtra("Http_mode_relogin_case", false);
        if (isHttpModeReloginCase) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Http_mode_security_alert.LoggedOut_And_Server_Settings_Shown);
        }

        // Prefills the fields from storage; each setText fires the text watchers, so Save becomes
        // enabled when both stored values are present.
        SharedPreferences sp = getSharedPreferences(getString(R.string.shared_preference_name), MODE_PRIVATE);
        serverName = sp.getString(getString(R.string.server_name), "");
        portNumber = sp.getString(getString(R.string.port_number), "");
        if (!serverName.equals("")) {
            serverNameView.setText(serverName);
        }
        if (!portNumber.equals("")) {
            portNumberView.setText(portNumber);
        }

        // Save rereads both fields, blocks the listed demo hosts with a yellow snackbar, and
        // otherwise persists the details before starting the server check, so the check sees the
        // new values. The empty-field toast covers a click while a field is blank.
        save.setOnClickListener(v -> {
            serverName = serverNameView.getText().toString();
            portNumber = portNumberView.getText().toString();
            TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.save_server_details_btn_clicked);
            if (!(serverName.equals("") || portNumber.equals(""))) {
                boolean isDemoServerRestricted = checkForDemoServer();
                if (isDemoServerRestricted) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.demo_server_access_restriction);
                    new ErrorMessageBuilder().buildSnackBar(getString(R.string.dc_mobileapp_demo_server_restriction_in_app), ContextCompat.getColor(ServerSettingsActivity.this, R.color.no_internet_connection_warning_yellow), Color.BLACK, 0, snackBarLayout);
                } else {
                    saveServerDetails();
                    sendMessage();
                }
            } else {
                Toast.makeText(this, getString(R.string.dc_mobileapp_common_fill_values), Toast.LENGTH_SHORT).show();
            }
        });

        // Registered during onCreate because AndroidX requires launchers to be registered before
        // the activity is started. On denial, if the system will no longer show a rationale, a
        // never-ask-again flag is stored for later permission requests.
        ActivityResultLauncher<String> requestPermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                    if (isGranted) {
                        checkServerVersionAndOpenQR(ServerSettingsActivity.this);
                        TrackingService.INSTANCE.addEvent(ZAEvents.QR_Login.Camera_Permission_Granted);
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(ServerSettingsActivity.this, Manifest.permission.CAMERA)) {
                            SharedPrefHelper.INSTANCE.putBoolean(ServerSettingsActivity.this, R.string.dc_mobileapp_camera_permission_never_ask_again, true);
                        }

                        TrackingService.INSTANCE.addEvent(ZAEvents.QR_Login.Camera_Permission_Denied);
                    }
                });

        smartSignIn.setOnClickListener((view) -> {
            checkCameraPermissionAndOpenQR(requestPermissionLauncher);
        });

        // Each creation clears stored server data and marks the login as on-premise;
        // onCloudSignInClicked flips that flag to true.
        ServerData.removeServerData(this);
        LoginActionHandler.setCloudOrOnPremiseLogin(this, false);
        Utilities.checkAndShowRootDetectAlert(this);
        checkAndShowSmartSignIn();
    }

    /**
     * Hides the smart sign-in entry until remote config answers, then shows it only when the value
     * is exactly "Show_QR"; any other value keeps it hidden.
     */
    private void checkAndShowSmartSignIn() {
        smartSignIn.setVisibility(View.GONE);
        AppticsRemoteConfigWrapper.INSTANCE.fetchValue("Should_Show_QR", (value) -> {
            TrackingService.INSTANCE.addEvent(ZAEvents.QR_Login.Remote_Config_Value_Fetch_Success);
            if (value.equals("Show_QR")) {
                smartSignIn.setVisibility(View.VISIBLE);
            } else {
                smartSignIn.setVisibility(View.GONE);
            }

            return Unit.INSTANCE;
        }, "Show_QR");
    }

    /**
     * While the QR scanner is on screen, back closes the scanner and restores Save instead of
     * leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if(qrView.isShown()) {
            enableQR(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * With camera permission already granted the scanner path starts at once; otherwise the QR
     * helper asks for it through the launcher, whose callback resumes the same path on grant.
     */
    private void checkCameraPermissionAndOpenQR(ActivityResultLauncher<String> requestPermissionLauncher) {
        boolean isCameraPermissionGranted = ContextCompat.checkSelfPermission(ServerSettingsActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (isCameraPermissionGranted) {
            checkServerVersionAndOpenQR(ServerSettingsActivity.this);
        } else {
            QRHelper.INSTANCE.checkAndRequestCameraPermission(ServerSettingsActivity.this, requestPermissionLauncher);
        }
    }

    /**
     * Exact, case-sensitive comparison with no trimming, so "Demo.desktopcentral.com" or a
     * trailing space is not treated as a demo host.
     */
    private boolean checkForDemoServer() {
        String serverName = serverNameView.getText().toString();
        return (serverName.equals("demo.endpointcentralplus.com") || serverName.equals("demo.desktopcentral.com") ||
                serverName.equals("demo.endpointcentralmsp.com") || serverName.equals("demo.desktopcentralmsp.com") ||
                serverName.equals("demo.patchmanagerplus.com") || serverName.equals("demo.remoteaccessplus.com"));
    }

    /**
     * Looks up the QR server version in remote config, reduces the raw value through the QR
     * helper, and opens the scanner with that version.
     */
    private void checkServerVersionAndOpenQR(Context context) {
        AppticsRemoteConfigWrapper.INSTANCE.fetchValue("QR_Server_Version", (value) -> {
            String qrVersion = QRHelper.INSTANCE.parseAppticsRcResponse(value);
            loginWithQR(context, qrVersion);
            return Unit.INSTANCE;
        }, context.getString(R.string.qr_released_server_version));

    }

    /**
     * Opening the scanner hides Save and clears the helper's detected flag; closing it does the
     * reverse and sets the flag.
     */
    private void enableQR(boolean enableQR) {
        if (enableQR) {
            QRHelper.INSTANCE.setQrDetected(false);
            qrView.setVisibility(View.VISIBLE);
            save.setVisibility(View.GONE);
        } else {
            qrView.setVisibility(View.GONE);
            save.setVisibility(View.VISIBLE);
            QRHelper.INSTANCE.setQrDetected(true);
        }
    }

    /**
     * The first callback closes the scanner; the second receives each scanned value and marks it
     * detected before validating it.
     */
    private void loginWithQR(Context context, String qrVersion) {
        enableQR(true);
        QRHelper.INSTANCE.openQRReader(qrView, () -> {
            enableQR(false);
            return Unit.INSTANCE;
        }, (qrValue) -> {
            QRHelper.INSTANCE.setQrDetected(true);
            QRHelper.INSTANCE.checkIfQRHasValidDetails(qrValue, new QRLoginDelegate() {
                @Override
                public void onQRDataParsingFailed(@NotNull String qrValue, @NotNull String cause) {
                    HashMap<String, String> qrParsingFailedEventProperties = new HashMap<>();
                    qrParsingFailedEventProperties.put("QR-Data", qrValue);
                    qrParsingFailedEventProperties.put("Error-Cause", cause);
                    TrackingService.INSTANCE.addEvent(ZAEvents.QR_Login.QR_Parsing_Failed, qrParsingFailedEventProperties);
                    QRHelper.INSTANCE.buildSuggestionToast(ServerSettingsActivity.this, qrValue, snackBarLayout);
                }

                @Override
                public void onQRDataSuccessfullyParsed(@NotNull QRDataModel qrDataModel) {
                    enableQR(false);
                    showLoadingIndicator();
                    TrackingService.INSTANCE.addEvent(ZAEvents.QR_Login.QR_Parsing_Success);

                    // The SGS flag is written only when true, so an earlier stored true is never
                    // reset to false by this path.
                    if (qrDataModel.isSGSConfigured()) {
                        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.is_sgs_configured, qrDataModel.isSGSConfigured());
                    }

                    SharedPrefHelper.INSTANCE.putString(context, R.string.server_ip, qrDataModel.getServerIP());
                    serverNameView.setText(qrDataModel.getServerFQDN());
                    portNumberView.setText(qrDataModel.getServerPort());

                    saveServerDetails();
                    initiateLoginWithTempToken(context, qrDataModel);
                }
            });
            return Unit.INSTANCE;
        }, qrVersion);
    }

    /**
     * Resets the FQDN-to-IP switch flag, then registers the scanned temp token with this device's
     * identity. A null ANDROID_ID is sent as an empty string, and the model field joins
     * manufacturer, model, brand and product with single spaces.
     */
    private void initiateLoginWithTempToken(Context context, QRDataModel qrDataModel) {
        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.fqdn_to_ip_switch_done, false);
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidID == null) {
            androidID = "";
        }
        String deviceModel = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.BRAND + " " + Build.PRODUCT;
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("tempAuthToken", qrDataModel.getTempAuthToken());
            requestParams.put("deviceID", androidID);
            requestParams.put("osType", "Android");
            requestParams.put("deviceModel", deviceModel);
        } catch (JSONException exception) {
            Log.d("QR_REGISTER_Api_JSON", "Exception in JSON construction" + exception.toString());
        }

        NetworkConnection.getInstance(context).sendAuthenticationRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                TrackingService.INSTANCE.addEvent(ZAEvents.QR_Login.QR_Temp_Token_Registration_Success);
                Utilities.setCheckForValidOnPremiseServer(context, true);
                AuthData authData = new AuthData();
                authData.parseJSON(jsonObject, true);
                String accessToken = authData.authToken;

                if (accessToken != null) {
                    LoginActionHandler.setOnPremiseAuthToken(context, accessToken);
                    sendRequestForUserMeta(context);
                } else {
                    stopLoadingIndicator();
                    buildErrorSnackBar(getString(R.string.qr_token_expired));
                }
            }

            // Every error except HOST_NOT_REACHABLE unlocks the screen and shows a mapped message
            // here; HOST_NOT_REACHABLE is only tracked.
            @Override
            public void error(ErrorObject error) {
                HashMap<String, String> qrTempTokenRegisterFailedProperties = new HashMap<>();
                qrTempTokenRegisterFailedProperties.put("Error", error.message);
                qrTempTokenRegisterFailedProperties.put("Actual Error", error.actualError);
                TrackingService.INSTANCE.addEvent(ZAEvents.QR_Login.QR_Temp_Token_Registration_Failed, qrTempTokenRegisterFailedProperties);
                if (error != ErrorObject.HOST_NOT_REACHABLE) {
                    stopLoadingIndicator();
                    buildErrorSnackBar(error);
                }
            }
        }, requestParams, false, false, true);
    }

    /**
     * Dims the panel to 20% opacity, disables all its children, smart sign-in and Save;
     * stopLoadingIndicator undoes each of these.
     */
    private void showLoadingIndicator() {
        slidingUpPanelLayout.animate().alpha(0.2f).start();
        cloudSignInProgBar.setVisibility(View.VISIBLE);
        Utilities.setClickableForAllChildViews(slidingUpPanelLayout, false);
        smartSignIn.setClickable(false);
        smartSignIn.setEnabled(false);
        save.setEnabled(false);
    }

    /**
     * Fetches the signed-in user's metadata with the stored token; any failure here or in the
     * following server-info call drops that token so a half-finished QR login is not kept.
     */
    private void sendRequestForUserMeta(Context context) {
        NetworkConnection networkConnection = NetworkConnection.getInstance(context);
        networkConnection.sendEmberRequest(new API() {
            @Override
            public void success(JSONObject response) {
                TrackingService.INSTANCE.addEvent(ZAEvents.QR_Login.User_Meta_Fetch_Success);
                QRHelper.INSTANCE.setQrDetected(false);
                enableQR(false);
                NewAuthResponse newAuthResponse = new NewAuthResponse();
                newAuthResponse.parseJSON(response);
                String domain;

                // JSONObject.isNull is true for both a missing key and a JSON null, so either case
                // stores "Local Authentication" as the domain.
                if (!response.isNull("domainName")) {
                    domain = response.optString("domainName");
                } else {
                    domain = "Local Authentication";
                }

                SharedPrefHelper.INSTANCE.putString(context, R.string.domain, domain);

                // Server info must succeed before login; on failure the stored server data and
                // auth token are both cleared.
                ServerDiscoverDataKt.doServerInfoApiCall(getApplication(), (serverData) -> {
                    doMSPCheckAndProceedLogin(context, newAuthResponse, serverData);
                    return Unit.INSTANCE;
                },(errorObject -> {
                    stopLoadingIndicator();
                    ServerData.removeServerData(context);
                    LoginActionHandler.invalidateOnPremiseAuthToken(context);
                    buildErrorSnackBar(errorObject.message);
                    return Unit.INSTANCE;
                }));
            }

            @Override
            public void error(ErrorObject error) {
                HashMap<String, String> userMetaFetchFailedProperties = new HashMap<>();
                userMetaFetchFailedProperties.put("Error", error.message);
                userMetaFetchFailedProperties.put("Actual Error", error.actualError);
                TrackingService.INSTANCE.addEvent(ZAEvents.QR_Login.User_Meta_Fetch_Failed, userMetaFetchFailedProperties);
                stopLoadingIndicator();
                LoginActionHandler.invalidateOnPremiseAuthToken(context);
                buildErrorSnackBar(error.message);
            }
        }, "emsapi/uac/userMeta", new HashMap<>(), true, false);
    }

    /**
     * The redirection workflow decides from the MSP flag and product name whether login may go
     * ahead here; the first callback records a QR login and logs in with the parsed user and
     * permission lists, the second unlocks the screen and drops the token.
     */
    private void doMSPCheckAndProceedLogin(Context context, NewAuthResponse newAuthResponse, ServerData serverData) {
        RedirectionWorkflow.checkAppRedirection(context, serverData.isMsp(), serverData.getProductName(), snackBarLayout, () -> {
            TrackingService.INSTANCE.addEvent(ZAEvents.QR_Login.QR_Login_Success);
            QRHelper.INSTANCE.updateQRLoginInDataPersistence(context, true);
            LoginActionHandler.login(context, newAuthResponse.getUserData().userName, newAuthResponse.getUserData().email, newAuthResponse.getReadPermissionList(), newAuthResponse.getWritePermissionList(), newAuthResponse.getAdminPermissionList(), newAuthResponse.getUserData().userId, this::stopLoadingIndicator);
            return Unit.INSTANCE;
        }, () -> {
            stopLoadingIndicator();
            LoginActionHandler.invalidateOnPremiseAuthToken(context);
            return Unit.INSTANCE;
        });
    }

    /**
     * Maps server error codes found anywhere in actualError to friendlier text, checked in order;
     * for example an actualError containing "USER021" shows the user-not-available string, and one
     * with no known code shows the error's own message.
     */
    private void buildErrorSnackBar(ErrorObject errorObject) {
        if (errorObject.actualError.contains("USER020")) {
            QRHelper.INSTANCE.buildSuggestionToast(ServerSettingsActivity.this, "Kindly refresh the QR/page and rescan.", snackBarLayout);
        } else if (errorObject.actualError.contains("USER021")) {
            buildErrorSnackBar(getString(R.string.user_not_available));
        } else if (errorObject.actualError.contains("IAM0019")) {
            buildErrorSnackBar(getString(R.string.api_threshold_reached));
        } else {
            buildErrorSnackBar(errorObject.message);
        }
    }

    /**
     * Closes the scanner, shows a red snackbar and re-enables smart sign-in; it does not undim the
     * panel, so every caller here runs stopLoadingIndicator first.
     */
    private void buildErrorSnackBar(String errorMessage) {
        enableQR(false);
        QRHelper.INSTANCE.setQrDetected(true);
        new ErrorMessageBuilder().buildSnackBar(errorMessage, ContextCompat.getColor(this, R.color.red), Color.WHITE, 0, snackBarLayout);
        smartSignIn.setEnabled(true);
        smartSignIn.setClickable(true);
    }

    /**
     * Marks the login as cloud, then lets the account chooser fetch a token. On success the
     * request URL is switched before calling desktop/authorization; DC and DC MSP builds also need
     * server info for the MSP check, other builds finish through onCloudAuthSuccess.
     */
    private void onCloudSignInClicked() {
        LoginActionHandler.setCloudOrOnPremiseLogin(this, true);
        TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Cloud_Login_Clicked);
        IAMOAuth2SDK.getInstance(this).presentAccountChooser(this, new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
                showLoadingIndicator();
            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                showLoadingIndicator();
                NetworkConnection.getInstance(ServerSettingsActivity.this).checkAndChangeServerUrlForDC();
                NetworkConnection.getInstance(ServerSettingsActivity.this).sendActionRequest(Enums.RequestMethod.GET, new API() {
                    @Override
                    public void success(JSONObject response) {
                        if (BuildConfigConstants.isDCMSP(ServerSettingsActivity.this) || BuildConfigConstants.isDC(ServerSettingsActivity.this)) {
                            ServerDiscoverDataKt.doServerInfoApiCall(ServerSettingsActivity.this, (serverData) -> {
                                LoginActionHandler.doMSPCheckForCloudAndContinue(ServerSettingsActivity.this, response, serverData.isMsp(), serverData.getProductName(), snackBarLayout, () -> stopLoadingIndicator());
                                return Unit.INSTANCE;
                            }, (errorObject) -> {
                                stopLoadingIndicator();
                                LoginActionHandler.onServerInfoFailure(errorObject, ServerSettingsActivity.this, snackBarLayout);
                                return Unit.INSTANCE;
                            });
                        } else {
                            LoginActionHandler.onCloudAuthSuccess(ServerSettingsActivity.this, response);
                        }
                    }

                    @Override
                    public void error(ErrorObject error) {
                        if (error == ErrorObject.LICENSE_ISSUE) {
                            TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.API_1_3_Free_License_Issue);
                        }
                        LoginActionHandler.onCloudAuthError(ServerSettingsActivity.this, "desktop/authorization failure", error.errorCode, error.actualError);
                        saveServerDetails();
                        stopLoadingIndicator();
                    }
                }, "desktop/authorization", new HashMap<>(), false, false);
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                LoginActionHandler.setCloudOrOnPremiseLogin(ServerSettingsActivity.this, false);
                if (!iamErrorCodes.toString().contains("user_cancelled")) {
                    LoginActionHandler.onCloudAuthError(ServerSettingsActivity.this, true, "token fetch failure", iamErrorCodes.toString(), iamErrorCodes.getDescription());
                }
                saveServerDetails();
                stopLoadingIndicator();
                Log.d("CloudLoginError", iamErrorCodes.getDescription());
            }
        });
    }

    /**
     * The value argument is ignored; this just starts cloud sign-in.
     */
    private void onCloudSignInFetched(String value) {
        onCloudSignInClicked();
    }

    private void stopLoadingIndicator() {
        Utilities.setClickableForAllChildViews(slidingUpPanelLayout, true);
        slidingUpPanelLayout.animate().alpha(1).start();
        cloudSignInProgBar.setVisibility(View.GONE);
        save.setEnabled(true);
        smartSignIn.setClickable(true);
        smartSignIn.setEnabled(true);
    }

    /**
     * Writes only when both fields are non-empty, so a blank field leaves the previous stored
     * server untouched; the connection mode stored with them is always "https".
     */
    public void saveServerDetails() {
        serverName = serverNameView.getText().toString();
        portNumber = portNumberView.getText().toString();
        boolean isValidServerDetails = !serverName.isEmpty() && !portNumber.isEmpty();
        if (isValidServerDetails) {
            SharedPrefHelper.INSTANCE.putString(this, R.string.server_name, serverName);
            SharedPrefHelper.INSTANCE.putString(this, R.string.port_number, portNumber);
            SharedPrefHelper.INSTANCE.putString(this, R.string.connection_mode, "https");
        }
    }

    /**
     * Turns Save into a spinner and clears field focus before the server check; both outcomes
     * restore the button through enableSaveButton.
     */
    public void sendMessage() {
        save.setEnabled(false);
        save.setText("");
        progressBar.setVisibility(View.VISIBLE);
        serverNameView.clearFocus();
        portNumberView.clearFocus();
        // On success the server is recorded as a valid on-premise server before routing to a login
        // screen.
        ServerDiscoverDataKt.doServerAPICall(getApplication(),
                (response) -> {
                    Utilities.setCheckForValidOnPremiseServer(this, true);
                    TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.proceed_to_login);
                    proceedToLogin(response.getLoginData());
                    enableSaveButton();
                    return Unit.INSTANCE;
                }, (errorObject -> {
                    // The help panel is hidden first and only reopened for errors that get the
                    // error pages, so snackbar cases leave it hidden.
                    enableSaveButton();
                    slideLayout.setVisibility(View.INVISIBLE);
                    indicatorFour.setVisibility(View.GONE);
                    if (errorObject == ErrorObject.NO_INTERNET_CONNECTION) {
                        new ErrorMessageBuilder().buildSnackBar(getString(R.string.dc_mobileapp_common_no_internet_error), ContextCompat.getColor(this, R.color.red), Color.WHITE, -1, snackBarLayout);
                    } else if (!BuildConfigConstants.isRAP(this) || (errorObject != ErrorObject.SSL_CERTIFICATE_ERROR) || Utilities.isBuildGreaterThanOrEqualTo(this, 101211901)) {
                        if (errorObject == ErrorObject.SSL_CERTIFICATE_ERROR) {
                            viewPager.setAdapter(new ErrorMessageViewPagerAdapter(getSupportFragmentManager(), true, this));
                            indicatorFour.setVisibility(View.VISIBLE);
                        } else {
                            viewPager.setAdapter(new ErrorMessageViewPagerAdapter(getSupportFragmentManager(), false, ServerSettingsActivity.this));
                            indicatorFour.setVisibility(View.GONE);
                        }
                        slideLayout.setVisibility(View.VISIBLE);
                        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    } else {
                        new ErrorMessageBuilder().buildSnackBar(getString(R.string.dc_mobileapp_upgrade_server_warning), ContextCompat.getColor(this, R.color.no_internet_connection_warning_yellow), Color.BLACK, 0, snackBarLayout);
                        TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.RAP_old_server_SSL_certificate_API_Not_Available);
                    }
                    return Unit.INSTANCE;
                }), null,true);
    }

    private void enableSaveButton() {
        progressBar.setVisibility(View.INVISIBLE);
        save.setText(getString(R.string.dc_mobileapp_common_save));
        save.setEnabled(true);
    }

    /**
     * A null loginData, or one without web view support, goes straight to LoginActivity. Otherwise
     * loginMeta is checked first; its failure marks web view login unsupported both on the object
     * and in storage, then falls back to LoginActivity.
     */
    private void proceedToLogin(LoginData loginData) {
        if (loginData != null && loginData.isLoginWebViewSupported()) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Login_WebView_supported);
            TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Login_WebView_LoginMeta_Initiated);
            NetworkConnection.getInstance(this).sendEmberRequest(new API() {
                @Override
                public void success(JSONObject response) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Login_WebView_LoginMeta_Success);
                    openLoginWebView();
                }

                @Override
                public void error(ErrorObject errorObject) {
                    HashMap<String, String> errorProperties = new HashMap<>();
                    errorProperties.put("error_object", errorObject.toString());
                    errorProperties.put("actual_error", errorObject.actualError);
                    errorProperties.put("error_status_code", String.valueOf(errorObject.statusCode));
                    TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Login_WebView_LoginMeta_Failure, errorProperties);

                    loginData.setLoginWebViewSupported(false);
                    SharedPrefHelper.INSTANCE.putBoolean(ServerSettingsActivity.this, R.string.dc_mobileapp_is_loginWebView_Supported, false);
                    openLoginActivity();
                }
            }, "emsapi/login/loginMeta", new HashMap<>(), true, false);
        } else {
            openLoginActivity();
        }
    }

    /**
     * Always tags the intent as coming from a successful save, and adds the http-mode relogin flag
     * only when this screen was opened for that case.
     */
    private void openLoginActivity() {
        TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Open_Login_Activity);
        Intent intent = new Intent(ServerSettingsActivity.this, LoginActivity.class);
        if (isHttpModeReloginCase) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Http_mode_security_alert.Https_Mode_Server_Configured_Successfully);
            intent.putExtra("Http_mode_relogin_case", true);
        }
        intent.putExtra("server_settings_saved_success", true);
        startActivity(intent);
    }

    /**
     * Opens the web view login with the same saved-success marker that LoginActivity receives.
     */
    private void openLoginWebView() {
        Intent intent = new Intent(ServerSettingsActivity.this, LoginWebViewActivity.class);
        intent.putExtra("server_settings_saved_success", true);
        startActivity(intent);
        TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Open_Login_WebView);
    }
}
