/*
 * Tests the splash screen: a new install goes to login, while a stored session needs location
 * permission and a position, which is posted before home opens. A failed post offers a retry or
 * closes the splash, and with location off a stored position still opens home, while no stored
 * position brings a dialog pointing to location settings.
 */
package app.naturals.naturalshome.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.views.activity.HomeActivity;
import app.naturals.naturalshome.views.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends SignInFlow {

    @Test
    public void newInstallOpensLogin() throws Exception {
        // With no stored session the splash opens login and clears the task.
        launch();
        assertTrue(clearsTask(next(LoginActivity.class)));
    }

    @Test
    public void storedSessionPostsDevicePositionAndOpensHome() throws Exception {
        signedIn("9000000001");
        deviceAt(LAT, LNG);
        launch();
        // A fix before and another after launch; latitude 13.0 below shows the later one is taken.
        deviceAt(13.0, 77.6);
        assertTrue(clearsTask(next(HomeActivity.class)));
        assertEquals(13.0, PreferenceManager.getInstance().getLatitude(), 1e-4);
        // One fix is enough: the splash stops listening, so a later fix neither posts nor opens home again.
        deviceAt(13.1, 77.6);
        // Settling after the third fix proves it started nothing and stored nothing.
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(13.0, PreferenceManager.getInstance().getLatitude(), 1e-4);
    }

    @Test
    public void locationPermissionIsAskedForThenHomeOpens() throws Exception {
        signedIn("9000000001");
        Activity splash = launch();
        // Without the permission granted, the splash asks for it, which shows as a started request
        // activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        deviceAt(LAT, LNG);
        // Request code 1 with a grant lets the splash go on to the fix.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        deviceAt(LAT, LNG);
        next(HomeActivity.class);
    }

    @Test
    public void failedLocationPostOffersToTryAgain() throws Exception {
        signedIn("9000000001");
        String url = URLConstants.SET_LOCATION;
        // Kept and restored below, since the field is static and shared.
        URLConstants.SET_LOCATION = unreachable(url);
        deviceAt(LAT, LNG);
        Activity splash = launch();
        deviceAt(LAT, LNG);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = dialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Try again?"));
        URLConstants.SET_LOCATION = url;
        // The URL is restored before pressing, so the retry succeeds and home opens.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        next(HomeActivity.class);

        URLConstants.SET_LOCATION = unreachable(url);
        splash = launch();
        deviceAt(LAT, LNG);
        // Waits for a dialog other than the first, since getLatestDialog still returns the old
        // one.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        // Declining the retry closes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void locationOffPostsStoredPositionOrAsksForSettings() throws Exception {
        signedIn("9000000001");
        // The permission is granted but both providers are off, so no fix can come.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        launch();
        // A position is already stored, so home opens without a fix.
        next(HomeActivity.class);

        // -1 for both is taken as no stored position, so the splash must ask for location instead.
        PreferenceManager.getInstance().setLatitude(-1);
        PreferenceManager.getInstance().setLongitude(-1);
        launch();
        settle();
        // Nothing starts; the splash waits on its dialog.
        assertNull(shadowOf(app).getNextStartedActivity());
        AlertDialog dialog = dialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Location Needed"));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
