/*
 * Startup screen that sends a logged-in user's location to the server before opening the home
 * screen. onCreate checks login and session, and without both it goes straight to login. Otherwise
 * updateLocation finds coordinates: from LocationService when GPS is on, from stored preferences
 * when it is off, or by asking the user to enable location. generateRequest posts user id,
 * session, FCM token and coordinates; a response opens the home screen and an error offers a retry
 * or exit.
 */
package app.naturals.naturalshome.views.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.location.LocationHelper;
import app.naturals.naturalshome.location.LocationService;
import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.request.SplashRequest;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.utils.DialogHelper;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.DialogClickListener;
import app.naturals.naturalshome.views.controller.LocationUpdateListener;

public class SplashActivity extends BaseActivity implements APIInterface<BaseResponse>, LocationUpdateListener{

    private static final String TAG = "SplashActivity";

    ContentLoadingProgressBar mSplashLoader;

    Helper appHelper;
    LocationService locationService;

    SplashRequest splashRequest;

    /**
     * Latest coordinates sent by generateRequest; they stay 0 until set from preferences or a
     * location update.
     */
    double lat, lng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appHelper = new Helper(this);
        initializeViews();
        checkUserStatus();
        // Logs only whether a token is stored, not the token itself.
        LOG.E(TAG, "FCM TOKEN PRESENT = " + (PreferenceManager.getInstance().getFCMToken() != null));
    }

    private void initializeViews(){
        mSplashLoader = findViewById(R.id.splash_loader);
    }

    private void checkUserStatus(){
        // Both a login and a valid session are required; either one missing sends the user to
        // login.
        if(appHelper.isUserLoggedIn() && appHelper.isSessionIDValid()){
            updateLocation();
        }else{
            goToLoginActivity();
        }
    }

    private void updateLocation(){
        // Without the fine-location permission it is asked for, and a grant runs this again.
        if (appHelper.checkIfPermissionExists(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (appHelper.isGPSEnabled()) {
                // This activity is the listener, so a location fix arrives in onLocationReceived,
                // which stores it and sends the request.
                locationService = new LocationService(this, this);
            } else {
                // Checking To See If We Have Already Stored In Preference Or Not
                if (PreferenceManager.getInstance().getLongitude() != -1 && PreferenceManager.getInstance().getLatitude() != -1) {
                    lat = PreferenceManager.getInstance().getLatitude();
                    lng = PreferenceManager.getInstance().getLongitude();
                    generateRequest();
                } else {
                    // Yes opens the system location settings and No does nothing; neither choice
                    // sends a request from here.
                    new DialogHelper(this, new DialogClickListener() {
                        @Override
                        public void actionYes() {
                            Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(callGPSSettingIntent);
                        }

                        @Override
                        public void actionNo() {

                        }
                    }).showSettingsDialog("Location Needed", "We'd like to use your location to find the best possible deals available in your locality. Would you like to go to your settings and turn on your location?");
                }
            }
        } else {
            // The system's answer comes back through onRequestPermissionsResult.
            new LocationHelper(this).requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, AppRequestCode.PERMISSION_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since one permission is requested; a denial leaves the
        // screen without a further step.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            updateLocation();
    }

    private void goToLoginActivity() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the task, so back from login does not return to the
        // splash screen.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(loginIntent);
    }

    private void goToHomeActivity() {
        // Same flags as for login, so the splash screen is removed from the back stack once home
        // opens.
        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    private void generateRequest(){
        LOG.E(TAG , "IN GEN REQUEST");
        splashRequest = new SplashRequest();
        splashRequest.setUserID(PreferenceManager.getInstance().getUserID());
        splashRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        // The device id field carries the FCM token, which may be null.
        splashRequest.setDeviceID(PreferenceManager.getInstance().getFCMToken());
        splashRequest.setLat(lat);
        splashRequest.setLng(lng);

        // The request object is serialized to a JSON string through the helper before sending.
        String jsonRequest = appHelper.getJsonStringFromObject(splashRequest, SplashRequest.class);
        LOG.E(TAG,"REQUEST BODY PREPARED");

        // The APICall object is not kept; this activity is passed as the APIInterface whose
        // onResponse or onError receives the result.
        new APICall<BaseResponse>(URLConstants.SET_LOCATION, jsonRequest, this, this, BaseResponse.class);
    }

    @Override
    public void onResponse(BaseResponse jsonResponse) {
        // The response body is not inspected; any successful response opens the home screen.
        goToHomeActivity();
    }

    /**
     * On failure the message is shown with the choice to send the location again or to leave.
     */
    @Override
    public void onError(String errorMessage, int errorCode) {
        // A retry resends the same lat and lng fields without fetching a new location.
        new DialogHelper(this, new DialogClickListener() {
            @Override
            public void actionYes() {
                generateRequest();
            }

            @Override
            public void actionNo() {
                finish();
            }
        }).showGeneralDialog("Try again?", "" + errorMessage);
    }

    @Override
    public void onLocationReceived(double lat, double lon) {
        LOG.E(TAG, "LAT = " + lat);
        LOG.E(TAG, "LONG = " + lon);
        this.lat = lat;
        this.lng = lon;
        // Stored as floats, with less precision than the doubles sent now; these are the values
        // reused when GPS is off on a later start.
        PreferenceManager.getInstance().setLatitude((float) lat);
        PreferenceManager.getInstance().setLongitude((float) lon);
        generateRequest();
    }
}
