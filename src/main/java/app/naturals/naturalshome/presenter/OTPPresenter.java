/*
 * Completes sign-in after the OTP screen, as either a signup posted to SIGNUP or a login posted to
 * LOGIN, and both replies come to onResponse. That handler saves the returned session id and user
 * id, logs a Firebase "login" or "sign_up" event depending on isLogin, and then starts the
 * location flow. When a location arrives it is saved and posted to SET_LOCATION, and the view goes
 * home whether that post succeeds or fails. The presenter also owns the address list behind an
 * AddressAdapter, which onCreate must build before any address is added. OTP resend goes to
 * REGISTER through a separate callback.
 */
package app.naturals.naturalshome.presenter;

import android.Manifest;
import android.os.Bundle;
import android.widget.Toast;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.adapter.AddressAdapter;
import app.naturals.naturalshome.adapter.controller.BaseAdapterListener;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.location.LocationHelper;
import app.naturals.naturalshome.location.LocationService;
import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.AddressModel;
import app.naturals.naturalshome.models.dto.request.LoginRequest;
import app.naturals.naturalshome.models.dto.request.OTPLoginRequest;
import app.naturals.naturalshome.models.dto.request.OTPRequest;
import app.naturals.naturalshome.models.dto.request.SplashRequest;
import app.naturals.naturalshome.models.dto.response.LoginResponse;
import app.naturals.naturalshome.models.dto.response.OTPResponse;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.presenter.ipresenter.IOTPPresenter;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.IOTPView;
import app.naturals.naturalshome.views.controller.LocationUpdateListener;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class OTPPresenter implements IOTPPresenter, APIInterface<OTPResponse>,
        LocationUpdateListener {

    private static final String TAG = "OTPPresenter";

    private IOTPView iotpView;

    private Helper appHelper;

    private LocationHelper locationHelper;

    private LocationService locationService;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Chooses which analytics event onResponse logs. It is set by getSignupData or getLoginData
     * before the matching request is sent.
     */
    private boolean isLogin;

    private Bundle dataBundle;

    private OTPRequest otpRequest;

    private OTPLoginRequest otpLoginRequest;

    /**
     * This same list is handed to the adapter, so adding to it or setting an entry changes what
     * the adapter shows once it is notified.
     */
    private ArrayList<AddressModel> mData = new ArrayList<>();

    private AddressAdapter currentServiceAdapter;

    /**
     * Routes a tapped address to the view for editing. The variant with a position lets the edited
     * address be written back through addAddressData(data, position).
     */
    private BaseAdapterListener<AddressModel> adapterListener = new BaseAdapterListener<AddressModel>() {
        @Override
        public void onClick(AddressModel data) {
            iotpView.editAddress(data);
        }

        @Override
        public void onClick(AddressModel data, int position) {
            iotpView.editAddress(data, position);
        }
    };

    /**
     * The only setup path. The view is assigned first because Helper and FirebaseAnalytics are
     * built from its activity.
     */
    public static OTPPresenter getInstance(IOTPView iotpView) {
        OTPPresenter otpPresenter = new OTPPresenter();
        otpPresenter.iotpView = iotpView;
        otpPresenter.appHelper = new Helper(otpPresenter.iotpView.getActivity());
        otpPresenter.mFirebaseAnalytics = FirebaseAnalytics.getInstance(otpPresenter.iotpView.getActivity());
        return otpPresenter;
    }

    private void prepareAdapter() {
        currentServiceAdapter = new AddressAdapter(iotpView.getActivity(), mData, adapterListener);
        iotpView.setCurrentServiceAdapter(currentServiceAdapter);
    }

    @Override
    public void onCreate(Bundle onSaveInstanceState) {
        // The adapter must exist before addAddressData runs, since both overloads call
        // notifyDataSetChanged on it.
        prepareAdapter();
        mFirebaseAnalytics.setCurrentScreen(iotpView.getActivity(), "OTP",
                "OTP Screen");
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void getSignupData(Bundle bundle) {
        dataBundle = bundle;
        isLogin = false;
        generateSignupRequest(bundle);
    }

    @Override
    public void getLoginData(Bundle bundle) {
        dataBundle = bundle;
        isLogin = true;
        generateLoginRequest(bundle);
    }

    @Override
    public void addAddressData(AddressModel data) {
        mData.add(data);
        currentServiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void addAddressData(AddressModel data, int position) {
        // position must be an existing index in mData, otherwise ArrayList.set throws
        // IndexOutOfBoundsException.
        mData.set(position, data);
        currentServiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateLocation() {
        getLocationUpdate();
    }

    @Override
    public void resendOTP() {
        genRequest();
    }

    /**
     * Resend uses the number stored at login and does nothing when none is stored. It does not
     * show the loader, but a successful reply hides it.
     */
    private void genRequest() {
        if (PreferenceManager.getInstance().getUserNumber() != null) {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setNumber(PreferenceManager.getInstance().getUserNumber());
            loginRequest.setDeviceDetails(appHelper.getDeviceName());
            loginRequest.setDeviceid(PreferenceManager.getInstance().getFCMToken());

            String REQUEST_BODY = appHelper.getJsonStringFromObject(loginRequest,
                    LoginRequest.class);

            new APICall<>(URLConstants.REGISTER, REQUEST_BODY,
                    iotpView.getActivity(), loginResponseAPIInterface, LoginResponse.class);
        }
    }

    @Override
    public void onResponse(OTPResponse jsonResponse) {
        // These must be saved first, because generateLocationRequest later reads the session id
        // and user id back from PreferenceManager.
        PreferenceManager.getInstance().setSessionID(jsonResponse.getSessionID());
        PreferenceManager.getInstance().setUserID(jsonResponse.getUserID());

        LOG.E(TAG, "USER ID = " + jsonResponse.getUserID());

        // Concatenating with "" turns the user id into the String that setUserId takes.
        mFirebaseAnalytics.setUserId("" + jsonResponse.getUserID());
        if (isLogin) {
            mFirebaseAnalytics.logEvent("login", null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("sign_up_method", "Native");
            mFirebaseAnalytics.logEvent("sign_up", bundle);
        }

        // The loader is hidden here and shown again by generateLocationRequest once a location
        // arrives.
        iotpView.updateLoader(AppRequestCode.HIDE_VIEW);
        updateLocation();
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        iotpView.updateLoader(AppRequestCode.HIDE_VIEW);
        iotpView.showError(errorMessage);
    }

    /**
     * Requires GPS plus both location permissions. Only fine location is requested, with request
     * code PERMISSION_LOCATION, and LocationService reports back through onLocationReceived.
     */
    private void getLocationUpdate() {
        // A new LocationHelper is created on every call; it is used only to request the
        // permission.
        locationHelper = new LocationHelper(iotpView.getActivity());

        if (appHelper.isGPSEnabled()) {
            if (appHelper.checkIfPermissionExists(Manifest.permission.ACCESS_FINE_LOCATION) && appHelper.checkIfPermissionExists(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // The service is given this presenter as its listener and is kept in a field.
                locationService = new LocationService(iotpView.getActivity(), this);
            } else {
                locationHelper.requestPermission(iotpView.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, AppRequestCode.PERMISSION_LOCATION);
            }
        } else {
            // With GPS off, no location is requested and the user is sent to the settings dialog.
            iotpView.showSettingsDialog();
        }
    }

    /**
     * Reads "ADDRESS", "EMAIL", "GENDER", "OTP" and "NAME" from the bundle. A missing "GENDER"
     * gives 0 and a missing string gives null. The number comes from preferences, not from the
     * bundle.
     */
    private void generateSignupRequest(Bundle bundle) {
        iotpView.updateLoader(AppRequestCode.SHOW_VIEW);
        otpRequest = new OTPRequest();
        otpRequest.setNumber(PreferenceManager.getInstance().getUserNumber());
        otpRequest.setAddresses(bundle.getParcelableArrayList("ADDRESS"));
        otpRequest.setEmail(bundle.getString("EMAIL"));
        otpRequest.setGender(bundle.getInt("GENDER"));
        otpRequest.setOtp(bundle.getString("OTP"));
        otpRequest.setName(bundle.getString("NAME"));

        String REQUEST_BODY = appHelper.getJsonStringFromObject(otpRequest,
                OTPRequest.class);

        new APICall<>(URLConstants.SIGNUP, REQUEST_BODY,
                iotpView.getActivity(), this, OTPResponse.class);
    }

    /**
     * Only the stored number and the OTP are sent; the other bundle entries are ignored.
     */
    private void generateLoginRequest(Bundle bundle) {
        iotpView.updateLoader(AppRequestCode.SHOW_VIEW);
        otpLoginRequest = new OTPLoginRequest();
        otpLoginRequest.setNumber(PreferenceManager.getInstance().getUserNumber());
        otpLoginRequest.setOtp(bundle.getString("OTP"));

        String REQUEST_BODY = appHelper.getJsonStringFromObject(otpLoginRequest,
                OTPLoginRequest.class);

        new APICall<>(URLConstants.LOGIN, REQUEST_BODY,
                iotpView.getActivity(), this, OTPResponse.class);
    }

    /**
     * The latitude and longitude are the values that onLocationReceived has just saved. The device
     * id is the FCM token.
     */
    private void generateLocationRequest() {
        iotpView.updateLoader(AppRequestCode.SHOW_VIEW);
        SplashRequest splashRequest = new SplashRequest();
        splashRequest.setUserID(PreferenceManager.getInstance().getUserID());
        splashRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        splashRequest.setDeviceID(PreferenceManager.getInstance().getFCMToken());
        splashRequest.setLat(PreferenceManager.getInstance().getLatitude());
        splashRequest.setLng(PreferenceManager.getInstance().getLongitude());

        String REQUEST_BODY = appHelper.getJsonStringFromObject(splashRequest,
                SplashRequest.class);

        new APICall<>(URLConstants.SET_LOCATION, REQUEST_BODY,
                iotpView.getActivity(), baseResponseAPIInterface, BaseResponse.class);

    }

    @Override
    public void onLocationReceived(double latitude, double longitude) {
        LOG.E(TAG, "LAT = " + latitude);
        LOG.E(TAG, "LONG = " + longitude);
        // Casting to float keeps about seven significant digits, so 12.9715987 is stored as about
        // 12.971599.
        PreferenceManager.getInstance().setLatitude((float) latitude);
        PreferenceManager.getInstance().setLongitude((float) longitude);
        generateLocationRequest();
    }

    /**
     * Handles resend replies. A success hides the loader and lets the view update its resend
     * state. An error only shows a toast and leaves the loader as it is.
     */
    private APIInterface<LoginResponse> loginResponseAPIInterface = new APIInterface<LoginResponse>() {
        @Override
        public void onResponse(LoginResponse jsonResponse) {
            iotpView.updateLoader(AppRequestCode.HIDE_VIEW);
            iotpView.updateResend();
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
            Toast.makeText(iotpView.getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Both outcomes hide the loader and go home, so a failed location post does not keep the user
     * on this screen.
     */
    private APIInterface<BaseResponse> baseResponseAPIInterface = new APIInterface<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse jsonResponse) {
            iotpView.updateLoader(AppRequestCode.HIDE_VIEW);
            iotpView.navigateToHome();
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
            iotpView.updateLoader(AppRequestCode.HIDE_VIEW);
            iotpView.navigateToHome();
        }
    };

}
