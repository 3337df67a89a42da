package app.naturals.naturalshome;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.naturals.naturalshome.views.activity.HomeActivity;

import backend.BackendServer;
import backend.PaymentGateway;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import javax.net.ssl.HttpsURLConnection;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app against the backend replacement, as a user would: starts screens the way the app
 * starts them, waits on the main looper for network answers, and reads what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
// The gateway stand-in's https runs on the JDK's own TLS. Robolectric would otherwise put Conscrypt first among the
// security providers, and the JDK's TLS then fails to start (Conscrypt's EC parameters reject its binary curves).
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppHarness {
    /** A position inside the served area. */
    public static final double LAT = 12.9716, LNG = 77.5946;

    protected BackendServer backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        BackendServer.pointApp(backend.start());
        backend.useAsProxy();
        // The JVM trusts the gateway stand-in's self-signed certificate for shop.example, for the tests only.
        HttpsURLConnection.setDefaultSSLSocketFactory(PaymentGateway.tls().getSocketFactory());
        app = RuntimeEnvironment.getApplication();
        // The device has no browser offering custom tabs: binding to one fails, as on a phone without it.
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        PreferenceManager.preferenceInstance = null;
        PreferenceManager.initInstance(app);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, where network answers arrive, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(5);
        }
    }

    /** Lets pending work run for a while when nothing is expected to change. */
    protected void settle() {
        long end = System.currentTimeMillis() + 800;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(5);
        }
    }

    /** Starts the manifest's launcher activity, as the host does. */
    protected Activity launch() throws ClassNotFoundException {
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, main).setup().get();
    }

    /** Waits for the next screen the app starts and starts it. */
    protected <T extends Activity> T next(Class<T> type) {
        return nextController(type).get();
    }

    protected <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        if (!type.getName().equals(intent[0].getComponent().getClassName())) {
            throw new AssertionError("started " + intent[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent[0]).setup();
    }

    /** Starts the app with the device at the given place, as a user who allows location, up to the home screen. */
    protected ActivityController<HomeActivity> startHome(double lat, double lng) throws Exception {
        deviceAt(lat, lng);
        launch();
        deviceAt(lat, lng);
        return nextController(HomeActivity.class);
    }

    /** Taps a drawer entry of the home screen. */
    protected void drawer(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /** Whether the screen was started in a new task that replaced the old one (its back stack). */
    protected static boolean clearsTask(Activity activity) {
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        return (activity.getIntent().getFlags() & flags) == flags;
    }

    /** The URL on a loopback port where nothing listens, as a server that can't be reached; the next test's pointApp restores it. */
    protected static String unreachable(String url) {
        return url.replaceFirst("^http://[^/]+/", "http://127.0.0.1:1/");
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Lets the app see location, as a user who allows it, with the device at the given place. */
    protected void deviceAt(double lat, double lng) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Makes the card-payment gateway stand-in take the next card payments; it has no member for this, so the field is set. */
    protected void gatewayPaid() throws Exception {
        Field paid = PaymentGateway.class.getDeclaredField("paid");
        paid.setAccessible(true);
        synchronized (backend.gateway) {
            paid.setBoolean(backend.gateway, true);
        }
    }

    /** Posts a JSON body to the backend replacement and returns its answer. */
    protected JsonObject post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The stored login as the JSON fields a session call carries. */
    protected static String session() {
        return "\"userID\":" + PreferenceManager.getInstance().getUserID() + ",\"session_id\":\""
                + PreferenceManager.getInstance().getSessionID() + "\"";
    }

    /** A user who signed up with one address and was located in the served area, stored as the app stores a login. */
    protected void signedIn(String number) throws Exception {
        post(backend.getBaseUrl() + "v1/registration", "{\"number\":\"" + number + "\"}");
        JsonObject user = post(backend.getBaseUrl() + "v1/signup", "{\"number\":\"" + number + "\",\"otp\":\""
                + backend.lastCode(number) + "\",\"name\":\"Asha\",\"email\":\"asha@mail.example\",\"gender\":2,"
                + "\"addresses\":[{\"tag\":\"Home\",\"address\":\"12 MG Road\",\"city\":\"Bengaluru\",\"zipcode\":\"560001\","
                + "\"latitude\":" + LAT + ",\"longitude\":" + LNG + "}]}");
        PreferenceManager.getInstance().setSessionID(user.get("sessionID").getAsString());
        PreferenceManager.getInstance().setUserID(user.get("userID").getAsInt());
        PreferenceManager.getInstance().setLatitude((float) LAT);
        PreferenceManager.getInstance().setLongitude((float) LNG);
        post(backend.getBaseUrl() + "v1/setlocation", "{\"userID\":" + user.get("userID").getAsInt() + ",\"session_id\":\""
                + user.get("sessionID").getAsString() + "\",\"lat\":" + LAT + ",\"lng\":" + LNG + "}");
    }
}
