/*
 * Tests the login screen: a valid number registers with the backend and opens the code screen,
 * failed input checks show their message and send nothing, the code screen's mode follows the
 * user's status and the extras it is started with, and the terms link opens in a custom tab.
 */
package app.naturals.naturalshome.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.views.activity.LoginActivity;
import app.naturals.naturalshome.views.activity.OTPActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends SignInFlow {

    @Test
    public void numberSendsRegisterAndOpensCodeScreen() throws Exception {
        // A new number opens the code screen in sign-up mode, and the backend holds a code for it.
        assertTrue(signUpMode(codeScreen("9000000002")));
        assertNotNull(backend.lastCode("9000000002"));
    }

    @Test
    public void numberChecksGiveTheirMessageAndSendNothing() throws Exception {
        LoginActivity login = login();
        // An empty number, then nine digits; each message only has to appear somewhere in the
        // window.
        String[][] cases = {{"", "Mobile number cannot be empty"}, {"900000000", "Please make sure the mobile number has 10 digits"}};
        for (String[] c : cases) {
            type(login, R.id.login_number, c[0]);
            click(login, R.id.login_done);
            assertTrue(texts(login.getWindow().getDecorView()).contains(c[1]));
        }
        type(login, R.id.login_number, "9000000003");
        // The terms box starts checked, so this click unchecks it and the next tap fails on the
        // terms.
        click(login, R.id.login_tc_checkbox);
        click(login, R.id.login_done);
        assertTrue(texts(login.getWindow().getDecorView()).contains("Please accept our terms and conditions"));
        // Settling lets any started request finish before checking that none was made.
        settle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_done).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(backend.lastCode("9000000003"));
    }

    @Test
    public void modeFollowsUserTypeAndStatus() throws Exception {
        // Registering without finishing sign-up leaves the number a new user, so the code screen
        // still opens in sign-up mode.
        post(backend.getBaseUrl() + "v1/registration", "{\"number\":\"9000000004\"}");
        assertTrue(signUpMode(codeScreen("9000000004")));
        registered("9000000005");
        assertFalse(signUpMode(codeScreen("9000000005")));

        // Extras given straight to the activity: USER_TYPE INACTIVE gives sign-up mode, and the
        // same intent without it gives login mode.
        Intent intent = new Intent(app, OTPActivity.class).putExtra("TYPE", 1).putExtra("USER_TYPE", "INACTIVE");
        assertTrue(signUpMode(Robolectric.buildActivity(OTPActivity.class, intent).setup().get()));
        intent.removeExtra("USER_TYPE");
        assertFalse(signUpMode(Robolectric.buildActivity(OTPActivity.class, intent).setup().get()));
    }

    @Test
    public void termsOpenTheTermsUrlInACustomTab() throws Exception {
        click(login(), R.id.login_tc_textview);
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Uri.parse(URLConstants.TERMS_AND_CONDITIONS), terms.getData());
        // A custom tab marks its view intent with this session extra.
        assertTrue(terms.hasExtra("android.support.customtabs.extra.SESSION"));
    }
}
