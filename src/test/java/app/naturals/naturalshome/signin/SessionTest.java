/*
 * Tests how API call results reach the app: a session the backend has ended brings up a
 * non-cancelable logout dialog that clears local state, each backend status reaches the caller's
 * onError as its number and message, and with no network the call fails at once with status 0 and
 * sends nothing. The caller records every answer as one "status message" string so success and
 * error compare the same way.
 */
package app.naturals.naturalshome.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.database.NaturalsDB;
import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.ServiceModel;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.views.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SessionTest extends SignInFlow {


    @Test
    public void expiredSessionLogsOutThroughTheDialog() throws Exception {
        signedIn("9000000011");
        // A cart item gives the logout something to clear.
        new NaturalsDB(app).insertCartItem(new ServiceModel());
        // Ends the session on the server while the device keeps it, so the app's next call finds
        // it ended.
        post(backend.getBaseUrl() + "v1/logout", "{" + session() + "}");
        deviceAt(LAT, LNG);
        launch();
        // A fix before and after launch lets the splash get a position and go on to its calls.
        deviceAt(LAT, LNG);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = dialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Logout"));
        // Not cancelable, so the logout button is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(clearsTask(next(LoginActivity.class)));
        assertNull(PreferenceManager.getInstance().getSessionID());
        assertEquals(-1, PreferenceManager.getInstance().getUserID());
        assertEquals(0, new NaturalsDB(app).getCartCount());
    }

    @Test
    public void statusCodesReachTheCaller() throws Exception {
        // The login screen is opened before signing in, so launch lands there; it only hosts the
        // calls.
        LoginActivity screen = login();
        signedIn("9000000012");
        String[] answer = new String[1];
        APIInterface<BaseResponse> caller = new APIInterface<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Success is recorded under status 2, matching the first row below.
                answer[0] = "2 " + response.getMsg();
            }

            @Override
            public void onError(String message, int status) {
                answer[0] = status + " " + message;
            }
        };
        // Each row is URL, body and expected "status message": 2 success, 4 invalid number, 5 city
        // not served, 6 no active appointments.
        String[][] calls = {{URLConstants.REGISTER, "{\"number\":\"9000000013\"}", "2 A one-time code has been sent to 9000000013"},
                {URLConstants.REGISTER, "{\"number\":\"90\"}", "4 Please enter a valid 10 digit mobile number"},
                {URLConstants.UPDATE_CART, "{" + session() + ",\"service_requested\":\"101\",\"latitude\":28.6,\"longitude\":77.2}",
                        "5 We're not open in your city yet, we serve Bengaluru only"},
                {URLConstants.GET_ACTIVE_APPOINTMENTS, "{" + session() + "}", "6 You have no active appointments"}};
        for (String[] call : calls) {
            // Cleared each pass so the wait sees only this call's answer.
            answer[0] = null;
            new APICall<>(call[0], call[1], screen, caller, BaseResponse.class);
            waitFor(() -> answer[0] != null);
            assertEquals(call[2], answer[0]);
        }

        answer[0] = null;
        // userID 0 with no session is taken as an ended session: the logout dialog shows and the
        // caller hears nothing.
        new APICall<>(URLConstants.GET_ACTIVE_APPOINTMENTS, "{\"userID\":0}", screen, caller, BaseResponse.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Logout"));
        assertNull(answer[0]);

        // No active network means no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new APICall<>(URLConstants.REGISTER, "{\"number\":\"9000000014\"}", screen, caller, BaseResponse.class);
        // Read straight after the constructor with no wait, so the no-network error is delivered
        // synchronously with status 0.
        assertEquals("0 Please connect to the internet and try again", answer[0]);
        settle();
        // No code stored, so no request left the device.
        assertNull(backend.lastCode("9000000014"));
    }
}
