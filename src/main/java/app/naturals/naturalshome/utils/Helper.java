/*
 * Collects small helpers around one Context: input checks (email, letters only), session checks
 * against the shared PreferenceManager, permission, network and location queries, density-based
 * dp-to-pixel conversions, a device label, and Gson conversions to and from JSON. logout ties the
 * session pieces together. It resets the same preference values that isUserLoggedIn and
 * isSessionIDValid read, -1 for the user id and null for the session id. It then empties the local
 * NaturalsDB and restarts at LoginActivity. Every method except the preference checks, dpToPx, the
 * Gson helpers and isAlpha needs the Context passed to the constructor.
 */
package app.naturals.naturalshome.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.database.NaturalsDB;
import app.naturals.naturalshome.views.activity.LoginActivity;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Helper {

    private static final String TAG = "Helper";
    private Context mContext;
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    /**
     * These work out to 60,000, 3,600,000 and 86,400,000 ms. The day value is multiplied in int
     * and then widened to long, which fits because it stays below Integer.MAX_VALUE.
     */
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;


    public Helper(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isValidEmail(CharSequence target) {
        // Empty or null input fails before the pattern is used, so the matcher never sees null.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public boolean isUserLoggedIn() {
        // -1 is the user id that logout writes, so any other id counts as logged in.
        if(PreferenceManager.getInstance().getUserID()==-1)
            return false;
        else return true;
    }

    public boolean isSessionIDValid() {
        // Only null counts as invalid; logout writes null here, but an empty string would still
        // pass.
        if(PreferenceManager.getInstance().getSessionID()==null)
            return false;
        else return true;
    }

    public boolean checkIfPermissionExists(String permission) {
        int permissionCheck = ContextCompat.checkSelfPermission(mContext, permission);
        if(permissionCheck == PackageManager.PERMISSION_GRANTED)
            return true;

        else return false;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case
        // returns false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public boolean isGPSEnabled() {
        LocationManager lm = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
        // The result is true when either the network or the GPS provider is enabled, and false
        // only when both are off.
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean network_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!gps_enabled && !network_enabled) {
            return false;
        }
        else return true;
    }

    public boolean checkWifi() {
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected();
    }

    public int dpToPx2(int dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // This scales by the physical horizontal dpi over the 160 baseline and rounds, e.g. 10 dp
        // at an xdpi of 320 gives 20 px. It can differ from dpToPx, which uses the logical
        // density.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public  int dpToPx(int dp) {
        // It uses the system display density and truncates, e.g. 10 dp at a density of 2.625 gives
        // 26.25, which becomes 26 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public String getDeviceName() {
        String model = Build.MODEL;
        String OS = null;
        try {
            OS = String.valueOf(Build.VERSION.SDK_INT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result looks like "28|Model-x" for SDK 28 and the model "model-x". Without an OS
        // part only the capitalised model is returned.
        return OS != null ? OS + "|" + capitalize(model) : capitalize(model);
    }


    /**
     * Null or empty input gives "". Otherwise only the first character is uppercased. The LOG.E
     * calls produce no output because LOG's methods have empty bodies.
     */
    private  String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            LOG.E(TAG,"DEVICE NAME = "+s);
            return s;
        } else {
            LOG.E(TAG,"DEVICE NAME = "+Character.toUpperCase(first) + s.substring(1));
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public boolean isAlpha(String name) {
        // This accepts one or more ASCII letters only, so "", spaces, digits and accented letters
        // fail. A null name throws.
        return name.matches("[a-zA-Z]+");
    }

    /**
     * Null input returns null rather than the string "null". Otherwise this uses Gson's default
     * settings.
     */
    public String convertToJSON (Object mData) {
        String jsonData=null;
        if (mData != null) {
            Gson gson = new Gson();
            jsonData = gson.toJson(mData);
        }
        return jsonData;
    }

    public <T> String getJsonStringFromObject(T object, Class<T> classType) {
        // IDENTITY keeps Java field names unchanged as JSON keys, so these four helpers match each
        // other's output. A new Gson is built on every call.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY ).create();
        return gson.toJson(object, classType);
    }

    public <T> T getObjectFromJson(String json, Class<T> classType) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY ).create();
        return gson.fromJson(json, classType);
    }
    public <T> String getJsonArrayFromArrayOfObject(T object, Class<T> type) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY ).create();
        return gson.toJson(object, type);
    }

    public <T> T getArrayOfObjectFromJsonArray(String object, Class<T> type) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY ).create();
        return gson.fromJson(object, type);
    }

    /**
     * The preferences are reset first, then the local items are deleted and the database is
     * closed, and only then does LoginActivity start. CLEAR_TASK with NEW_TASK drops the whole
     * back stack, so the user cannot return to signed-in screens. NEW_TASK also allows starting
     * from a Context that is not an Activity.
     */
    public void logout() {
        PreferenceManager.getInstance().setLongitude(0.0F);
        PreferenceManager.getInstance().setLatitude(0.0F);
        PreferenceManager.getInstance().setSessionID(null);
        PreferenceManager.getInstance().setUserNumber(null);
        PreferenceManager.getInstance().setUserID(-1);
        PreferenceManager.getInstance().setUserName(null);
        NaturalsDB naturalsDB = new NaturalsDB(mContext);
        naturalsDB.deleteAllItems();
        naturalsDB.close();
        Intent logoutIntent = new Intent(mContext, LoginActivity.class);
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(logoutIntent);
    }
}
