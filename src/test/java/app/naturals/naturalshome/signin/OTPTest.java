/*
 * Tests the code screen reached from login: sign-up with details and an address, its input checks
 * in order, and login with a resent code after a wrong one. A shadow geocoder answers every
 * coordinate with one city and zip, so the address dialog is prefilled predictably. pickPlace
 * takes the picker launch from both the app's started queue and the activity's for-result queue,
 * feeds a result back, and checks the prefilled fields. After sign-up or login, home opens only
 * once the device has a position.
 */
package app.naturals.naturalshome.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.R;
import app.naturals.naturalshome.views.activity.HomeActivity;
import app.naturals.naturalshome.views.activity.OTPActivity;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Config(shadows = OTPTest.DeviceGeocoder.class)
public class OTPTest extends SignInFlow {

    /** The device's geocoder: every place here lies in one city and zip code. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.getDefault());
            address.setLocality("Bengaluru");
            address.setPostalCode("560001");
            return Collections.singletonList(address);
        }
    }

    private String field(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private AlertDialog pickPlace(OTPActivity otp, String address) {
        // The picker launch shows up both in the app's started queue and in the activity's
        // for-result queue; this line consumes the first, the next the second.
        assertEquals(PlacePicker.ACTION_PICK_PLACE, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(otp).receiveResult(shadowOf(otp).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PlacePicker.EXTRA_ADDRESS, address).putExtra(PlacePicker.EXTRA_LATITUDE, LAT).putExtra(PlacePicker.EXTRA_LONGITUDE, LNG));
        // Settling lets the result handler and the geocoder lookup finish before the dialog is
        // read.
        settle();
        AlertDialog dialog = dialog();
        assertEquals(address, field(dialog, R.id.dialog_user_address));
        assertEquals("Bengaluru", field(dialog, R.id.dialog_user_city));
        assertEquals("560001", field(dialog, R.id.dialog_user_zipcode));
        return dialog;
    }

    @Test
    public void signUpStoresTheSessionPostsTheLocationAndOpensHome() throws Exception {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        OTPActivity otp = codeScreen("9000000006");
        type(otp, R.id.otp_secret_code, backend.lastCode("9000000006"));
        type(otp, R.id.otp_user_name, "Ravi");
        type(otp, R.id.otp_user_email, "ravi@mail.example");
        click(otp, R.id.otp_gender_female);
        click(otp, R.id.otp_add_address);
        AlertDialog add = pickPlace(otp, "4 Church Street");
        // The positive button reads ADD for a new address and UPDATE when editing one.
        assertEquals("ADD", add.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // With no tag the dialog refuses the address and toasts; the tag is set next and the
        // button pressed again.
        press(add, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Tag cannot be empty", toast());
        ((TextView) add.findViewById(R.id.dialog_user_tag)).setText("home");
        press(add, AlertDialog.BUTTON_POSITIVE);
        RecyclerView list = otp.findViewById(R.id.otp_address_recyclerview);
        // The tag "home" shows upper-cased.
        assertEquals(Arrays.asList("HOME", "4 Church Street", "Bengaluru", "560001"), texts(list));
        list.getChildAt(0).findViewById(R.id.view_address_edit).performClick();
        AlertDialog edit = pickPlace(otp, "9 Brigade Road");
        assertEquals("UPDATE", edit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("HOME", field(edit, R.id.dialog_user_tag));
        // Pressing UPDATE replaces the one row instead of adding a second.
        press(edit, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("HOME", "9 Brigade Road", "Bengaluru", "560001"), texts(list));

        click(otp, R.id.otp_done);
        // The permission request only comes after sign-up has gone through, which is why the
        // session is already stored below.
        waitFor(() -> shadowOf(otp).getLastRequestedPermission() != null);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNotNull(PreferenceManager.getInstance().getSessionID());
        deviceAt(LAT, LNG);
        otp.onRequestPermissionsResult(shadowOf(otp).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The fix given after the grant is the one stored, as latitude 13.0 shows below.
        deviceAt(13.0, 77.6);
        assertTrue(clearsTask(next(HomeActivity.class)));
        assertEquals(13.0, PreferenceManager.getInstance().getLatitude(), 1e-4);
        JsonObject user = post(backend.getBaseUrl() + "v1/userprofile", "{" + session() + "}").getAsJsonObject("data");
        assertEquals("ravi@mail.example", user.get("email").getAsString());
        // Female is stored as gender 0.
        assertEquals(0, user.get("gender").getAsInt());
        assertEquals("9 Brigade Road", user.getAsJsonArray("user_address").get(0).getAsJsonObject().get("address").getAsString());
    }

    @Test
    public void signUpChecksRunInOrder() throws Exception {
        deviceAt(LAT, LNG);
        OTPActivity otp = codeScreen("9000000007");
        String code = backend.lastCode("9000000007");
        // Each row is code, name, email and expected toast, ordered so each row gets one check
        // further; the last passes every field check but has no address.
        String[][] steps = {{"", "", "", "OTP cannot be left empty"}, {code, "", "", "Name cannot be left empty"},
                {code, "Ravi", "", "Email cannot be left empty"}, {code, "Ravi", "ravi@mail", "Please check your email id"},
                {code, "Ravi", "ravi@mail.example", "Please add an address"}};
        for (String[] step : steps) {
            type(otp, R.id.otp_secret_code, step[0]);
            type(otp, R.id.otp_user_name, step[1]);
            type(otp, R.id.otp_user_email, step[2]);
            click(otp, R.id.otp_done);
            assertEquals(step[3], toast());
        }
        settle();
        // The code is unchanged and no session exists, so none of the refused presses reached the
        // server.
        assertEquals(code, backend.lastCode("9000000007"));
        assertNull(PreferenceManager.getInstance().getSessionID());
    }

    @Test
    public void loginWithTheCodeAfterAWrongOneAndAResend() throws Exception {
        registered("9000000008");
        deviceAt(LAT, LNG);
        OTPActivity otp = codeScreen("9000000008");
        TextView resend = otp.findViewById(R.id.otp_resend);
        // Resend is disabled when the screen opens and enabled only after 60 seconds of
        // main-looper time.
        assertFalse(resend.isEnabled());
        type(otp, R.id.otp_secret_code, "12345");
        click(otp, R.id.otp_done);
        waitFor(() -> "Invalid OTP".equals(toast()));

        // Advancing the main looper by 60 seconds runs the delayed work that enables resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        assertEquals("RESEND", resend.getText().toString());
        click(otp, R.id.otp_resend);
        // Resending disables the button again.
        waitFor(() -> !resend.isEnabled());

        // The code read now is the one the resend produced.
        type(otp, R.id.otp_secret_code, backend.lastCode("9000000008"));
        click(otp, R.id.otp_done);
        waitFor(() -> PreferenceManager.getInstance().getSessionID() != null);
        // Home opens only after the device reports a position.
        deviceAt(LAT, LNG);
        next(HomeActivity.class);
    }
}
