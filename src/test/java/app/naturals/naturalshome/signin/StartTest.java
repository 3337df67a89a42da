package app.naturals.naturalshome.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.views.activity.HomeActivity;
import app.naturals.naturalshome.views.activity.LoginActivity;

import org.junit.Test;

public class StartTest extends SignInFlow {

    @Test
    public void newInstallOpensLogin() throws Exception {
        launch();
        next(LoginActivity.class);
    }

    @Test
    public void storedSessionPostsDevicePositionAndOpensHome() throws Exception {
        signedIn("9000000001");
        deviceAt(LAT, LNG);
        launch();
        deviceAt(13.0, 77.6);
        next(HomeActivity.class);
        assertEquals(13.0, PreferenceManager.getInstance().getLatitude(), 1e-4);
    }

    @Test
    public void locationOffPostsStoredPositionOrAsksForSettings() throws Exception {
        signedIn("9000000001");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        launch();
        next(HomeActivity.class);

        PreferenceManager.getInstance().setLatitude(-1);
        PreferenceManager.getInstance().setLongitude(-1);
        launch();
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        AlertDialog dialog = dialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Location Needed"));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
