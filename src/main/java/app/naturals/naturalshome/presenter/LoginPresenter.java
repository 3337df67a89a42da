/*
 * Posts the entered phone number to REGISTER, together with the device name and the stored FCM
 * token. A successful response saves the number, sets the new-user flag and opens the OTP screen
 * with the number, user type and status in a bundle. The request object is kept in a field so the
 * response handler can read back the number that was sent. Both outcomes hide the loader that the
 * request showed. On create, the screen is reported to Firebase Analytics as "LOGIN".
 */
package app.naturals.naturalshome.presenter;

import android.os.Bundle;
import android.widget.Toast;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.models.dto.request.LoginRequest;
import app.naturals.naturalshome.models.dto.response.LoginResponse;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.presenter.ipresenter.ILoginPresenter;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.views.controller.ILoginView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class LoginPresenter implements ILoginPresenter, APIInterface<LoginResponse> {

    private static final String TAG = "LoginPresenter";

    private ILoginView iLoginView;

    /**
     * Holds the most recent request. onResponse reads the number from it, so genRequest must have
     * run before a response arrives.
     */
    private LoginRequest loginRequest;

    private Helper appHelper;

    private FirebaseAnalytics mFirebaseAnalytics;



    private Bundle dataBundle;

    /**
     * The only setup path. The view is assigned before Helper and FirebaseAnalytics are built from
     * its activity.
     */
    public static LoginPresenter getInstance(ILoginView iLoginView) {
        LoginPresenter loginPresenter = new LoginPresenter();
        loginPresenter.iLoginView = iLoginView;
        loginPresenter.appHelper = new Helper(loginPresenter.iLoginView.getActivity());
        loginPresenter.mFirebaseAnalytics = FirebaseAnalytics.getInstance(loginPresenter.iLoginView.getActivity());
        return loginPresenter;
    }

    @Override
    public void onCreate(Bundle onSaveInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(iLoginView.getActivity(), "LOGIN",
                "LoginScreen");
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
    public void getUserNumber(String number) {
        // No check is made here; the number is sent as given.
        genRequest(number);
    }

    /**
     * updateView(SHOW_VIEW) here is matched by updateView(HIDE_VIEW) in both onResponse and onError.
     * The device id sent is the stored FCM token.
     */
    private void genRequest(String number) {
        iLoginView.updateView(AppRequestCode.SHOW_VIEW);
        loginRequest = new LoginRequest();
        loginRequest.setNumber(number);
        loginRequest.setDeviceDetails(appHelper.getDeviceName());
        loginRequest.setDeviceid(PreferenceManager.getInstance().getFCMToken());

        String REQUEST_BODY = appHelper.getJsonStringFromObject(loginRequest,
                LoginRequest.class);

        new APICall<>(URLConstants.REGISTER, REQUEST_BODY,
                iLoginView.getActivity(), this, LoginResponse.class);
    }

    @Override
    public void onResponse(LoginResponse jsonResponse) {
        iLoginView.updateView(AppRequestCode.HIDE_VIEW);
        dataBundle = new Bundle();
        // The bundle's number comes from the stored request, not from the response.
        dataBundle.putString("NUMBER", loginRequest.getNumber());
        // "TYPE" carries the numeric user type and "USER_TYPE" carries the user_status string.
        dataBundle.putInt("TYPE", jsonResponse.getUser_type());
        dataBundle.putString("USER_TYPE", jsonResponse.getUser_status());
        PreferenceManager.getInstance().setUserNumber(loginRequest.getNumber());
        // Set to true after every successful response, whatever user_type holds.
        PreferenceManager.getInstance().setIsNewUser(true);
        iLoginView.navigateToOTP(dataBundle);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        iLoginView.updateView(AppRequestCode.HIDE_VIEW);
        // Concatenating with "" turns a null message into the text "null" instead of failing.
        Toast.makeText(iLoginView.getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
    }
}
