/*
 * Activity that links a device by an activation code. The code can arrive as an intent extra, be
 * typed into a text field, or be read by the barcode scanner view. onCreate first checks the
 * intent for a code, then builds the views, then starts the CaptureManager. The isShowingQRScanner
 * flag picks which of the two panels is visible, and it also decides whether resume, pause and
 * save-state calls reach the CaptureManager. As a result the camera runs only while the scanner
 * panel is shown. Typed and intent-supplied codes go to activateDeviceAPICall, which asks the
 * SDK's user manager to validate them and closes the screen on success.
 */
package com.evberen.ott.fragments;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;

/**
 * Despite its name this is an AppCompatActivity; it is its own torch listener and its own click
 * listener for all four buttons.
 */
public class ActivateDeviceFragment extends AppCompatActivity
        implements DecoratedBarcodeView.TorchListener, View.OnClickListener {

    private DecoratedBarcodeView barcodeScannerView;
    private RelativeLayout activateWithCodeRelativeLayout;
    private CaptureManager capture;
    private TextInputEditText activationCodeTI;
    private AppCompatButton activateDeviceUsingCode;
    private TextView scanQRCode, connectWithDeviceActivationCode;
    private ImageView goBackToPreviousScreen;
    /**
     * isFromDeeplink is read only in initViews, so onCreate must set it before initViews runs.
     */
    private boolean isShowingQRScanner, isFromDeeplink = false;
    /**
     * Holds the last code sent for validation; it stays empty until the intent or the text field
     * supplies one.
     */
    String activationCode = "";

    /**
     * Check if the device's camera has a Flashlight.
     *
     * @return true if there is Flashlight, otherwise false.
     */
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public void switchFlashlight(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside mobile builds the orientation is left unspecified so the system chooses it;
        // onResume repeats this.
        if (!OTTApplication.IS_MOBILE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.fragment_activate_device);
        // The extra counts only when present, non-null and not blank; for example "  " is ignored
        // and the screen opens normally on the scanner.
        if (getIntent() != null && getIntent().hasExtra("activationCode")
                && getIntent().getStringExtra("activationCode") != null
                && getIntent().getStringExtra("activationCode").trim().length() > 0) {
            activationCode = getIntent().getStringExtra("activationCode");
            isFromDeeplink = getIntent().getBooleanExtra("isFromDeeplink", false);
            // Validation starts before initViews; the callbacks only show toasts and finish, so
            // they use no view fields.
            activateDeviceAPICall(activationCode);
        }
        // The scanner panel is the default, which lets the following onResume pass its call on to
        // capture.
        isShowingQRScanner = true;
        initViews();
        // Must follow initViews, because the CaptureManager is built around barcodeScannerView.
        initializeScanner(savedInstanceState);
    }

    /**
     * initialize the views
     */
    private void initViews() {
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        goBackToPreviousScreen = findViewById(R.id.goBackToPreviousScreen);
        connectWithDeviceActivationCode = findViewById(R.id.connectWithDeviceActivationCode);
        activateWithCodeRelativeLayout = findViewById(R.id.activateWithCodeRelativeLayout);
        scanQRCode = findViewById(R.id.scanQRCode);
        activateDeviceUsingCode = findViewById(R.id.activateDeviceUsingCode);
        activationCodeTI = findViewById(R.id.activationCode);

        scanQRCode.setBackground(getResources().getDrawable(R.drawable.rounded_corner_button));
        activateDeviceUsingCode.setBackground(getResources().getDrawable(R.drawable.rounded_corner_button));

        barcodeScannerView.setTorchListener(this);
        // A deep-linked code is prefilled in the text field, and the shared ClientConfiguration
        // target path is reset to empty.
        if (isFromDeeplink) {
            activationCodeTI.setText(activationCode);
            if (ClientConfiguration.activateDeviceTargetPath != null)
                ClientConfiguration.activateDeviceTargetPath = "";
        }
        barcodeScannerView.setStatusText(getResources().getString(R.string.scan_with_app));
        goBackToPreviousScreen.setOnClickListener(this);
        connectWithDeviceActivationCode.setOnClickListener(this);
        scanQRCode.setOnClickListener(this);
        activateDeviceUsingCode.setOnClickListener(this);
    }

    /**
     * The CaptureManager reads its options from the launching intent and any saved state, turns
     * off its own missing-permission dialog and starts decoding.
     */
    private void initializeScanner(Bundle savedInstanceState) {
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.setShowMissingCameraPermissionDialog(false);
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!OTTApplication.IS_MOBILE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // The camera resumes only while the scanner panel is active; with the code panel visible
        // it stays paused until the user switches back.
        if (capture != null && isShowingQRScanner) {
            capture.onResume();
        }
    }

    @Override
    public void onTorchOn() {

    }

    @Override
    public void onTorchOff() {

    }

    @Override
    public void onBackPressed() {
        // From the code entry screen, go back to the scanner instead of leaving
        if (!isShowingQRScanner) {
            // The camera, paused while the code panel was shown, is resumed here.
            isShowingQRScanner = true;
            activateWithCodeRelativeLayout.setVisibility(View.GONE);
            barcodeScannerView.setVisibility(View.VISIBLE);
            if (capture != null) {
                capture.onResume();
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: capture is paused only if it was running for the scanner panel.
        if (capture != null && isShowingQRScanner) {
            capture.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera through destroyCaptureManager after the activity's own teardown.
        destroyCaptureManager();
    }

    /**
     * <p>destroy and un-initialize the capture manager
     *
     * @see CaptureManager
     */
    private void destroyCaptureManager() {
        if (capture != null) {
            capture.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the CaptureManager sees the camera permission result.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Scanner state is saved only while the scanner panel is showing.
        if (capture != null && isShowingQRScanner) {
            capture.onSaveInstanceState(outState);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first, and the activity handles the key only if the
        // scanner view does not consume it.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activateDeviceUsingCode:
                // Blank or whitespace-only input shows the enter_code toast. Otherwise the
                // untrimmed text is sent, so " AB12 " goes out with its spaces.
                if (activationCodeTI != null && activationCodeTI.getText().toString().trim().length() > 0) {
                    activationCode = activationCodeTI.getText().toString();
                    // The analytics event is logged before the API call, so it is recorded whether
                    // or not validation succeeds.
                    AnalyticsUtils.getInstance().trackEventForCleverTap("activate_TV_completed", AnalyticsManager.getInstance().generatePlansDataMap(false));
                    activateDeviceAPICall(activationCode);
                } else
                    Toast.makeText(this, getResources().getString(R.string.enter_code), Toast.LENGTH_SHORT).show();
                break;

            case R.id.scanQRCode:
                // Switching panels changes visibility and the flag, and resumes or pauses capture
                // to match.
                if (capture != null && !isShowingQRScanner) {
                    capture.onResume();
                }
                isShowingQRScanner = true;
                activateWithCodeRelativeLayout.setVisibility(View.GONE);
                barcodeScannerView.setVisibility(View.VISIBLE);
                break;

            case R.id.connectWithDeviceActivationCode:
                // Capture is paused while the flag still says scanner, so that later onPause and
                // onResume calls skip the camera.
                if (capture != null && isShowingQRScanner) {
                    capture.onPause();
                }
                isShowingQRScanner = false;
                barcodeScannerView.setVisibility(View.GONE);
                activateWithCodeRelativeLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.goBackToPreviousScreen:
                // The camera is released before finish; onDestroy then calls destroyCaptureManager
                // again.
                destroyCaptureManager();
                finish();
                break;
        }
    }

    /**
     * Sends the code to the SDK for validation; the result arrives through the UserCallback below.
     */
    private void activateDeviceAPICall(String activationcode) {
        final OttSDK ottSDK = OttSDK.getInstance();

        // With no SDK instance or no user manager the call does nothing and the user gets no
        // message.
        if ((ottSDK == null) || (ottSDK != null && ottSDK.getUserManager() == null)) {
            return;
        }

        ottSDK.getUserManager().validatePasscode(activationcode, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The returned text is shown after a leading space, then the activity closes.
                Toast.makeText(ActivateDeviceFragment.this, " " + data, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // On failure the screen stays open for another try; if there is no error message,
                // nothing is shown.
                if (null != error && error.getMessage() != null) {
                    Toast.makeText(ActivateDeviceFragment.this, " " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
