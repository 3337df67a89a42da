/*
 * Steps shared by the sign-in tests: login launches the app and expects the login screen,
 * codeScreen submits a number there and expects the code screen, and registered leaves a signed-up
 * user logged out. signUpMode reads the mode from the details layout and asserts the done button's
 * label agrees with it.
 */
package app.naturals.naturalshome.signin;

import android.support.v7.app.AlertDialog;
import android.view.View;

import app.naturals.naturalshome.AppHarness;
import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.R;
import app.naturals.naturalshome.views.activity.LoginActivity;
import app.naturals.naturalshome.views.activity.OTPActivity;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Steps shared by the sign-in tests: from the app's start to the login and code screens. */
abstract class SignInFlow extends AppHarness {

    LoginActivity login() throws Exception {
        launch();
        return next(LoginActivity.class);
    }

    OTPActivity codeScreen(String number) throws Exception {
        LoginActivity login = login();
        type(login, R.id.login_number, number);
        click(login, R.id.login_done);
        return next(OTPActivity.class);
    }

    /** A signed-up user who is not logged in on this device. */
    void registered(String number) throws Exception {
        signedIn(number);
        // A null session and user id -1 are the logged-out state that logout leaves in the other
        // tests.
        PreferenceManager.getInstance().setSessionID(null);
        PreferenceManager.getInstance().setUserID(-1);
    }

    boolean signUpMode(OTPActivity otp) {
        boolean details = otp.findViewById(R.id.otp_details_layout).getVisibility() == View.VISIBLE;
        assertEquals(details ? "SIGN UP" : "LOGIN", text(otp, R.id.otp_done));
        return details;
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Settles after the click so the work the button started finishes before the caller
        // checks.
        settle();
    }
}
