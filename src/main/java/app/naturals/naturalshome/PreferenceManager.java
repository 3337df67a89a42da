/*
 * Stores the user's session, location and app flags in one private SharedPreferences file named
 * "NATURALS_HOME". initInstance must run once before getInstance; until then getInstance returns
 * null and the static preferences field is null, so any accessor would throw NullPointerException.
 * Every setter writes synchronously through commit. Every getter returns a fixed default when its
 * key is absent.
 */
package app.naturals.naturalshome;

import android.content.Context;
import android.content.SharedPreferences;

import app.naturals.naturalshome.constants.AppConstants;

public class PreferenceManager {

    /**
     * Assigned only by the first initInstance call, and read by getInstance.
     */
    public static PreferenceManager preferenceInstance;

    /**
     * Static, so all instances share one preferences file. It is opened together with
     * preferenceInstance in initInstance.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * The context is not used here; the preferences file is opened in initInstance.
     */
    public PreferenceManager(Context context) {

    }

    public static void initInstance(Context context) {
        // Later calls do nothing, so the first context passed in decides which preferences object
        // is used.
        if (preferenceInstance == null) {
            preferenceInstance = new PreferenceManager(context);
            mSharedPreferences = context.getSharedPreferences("NATURALS_HOME", Context.MODE_PRIVATE);
        }
    }

    public static PreferenceManager getInstance() {
        return preferenceInstance;
    }

    public void setFCMToken(String token) {
        // commit blocks the calling thread until the write finishes, and its boolean result is
        // discarded.
        mSharedPreferences.edit().putString(AppConstants.FCM_TOKEN, token).commit();
    }

    public String getFCMToken() {
        return mSharedPreferences.getString(AppConstants.FCM_TOKEN, null);
    }

    public void setUserNumber(String phoneNo) {
        mSharedPreferences.edit().putString(AppConstants.USER_MOBILE_NO, phoneNo).commit();
    }

    public String getUserNumber() {
        return mSharedPreferences.getString(AppConstants.USER_MOBILE_NO, null);
    }

    public void setUserID(int userID) {
        mSharedPreferences.edit().putInt(AppConstants.USER_ID, userID).commit();
    }

    public int getUserID() {
        // Returns -1 when no user ID has been saved.
        return mSharedPreferences.getInt(AppConstants.USER_ID, -1);
    }

    public void setUserName(String name) {
        mSharedPreferences.edit().putString(AppConstants.USER_NAME, name).commit();
    }

    public String getUserName() {
        return mSharedPreferences.getString(AppConstants.USER_NAME, null);
    }

    public void setSessionID(String sessionID) {
        mSharedPreferences.edit().putString(AppConstants.SESSION_ID, sessionID).commit();
    }

    public String getSessionID() {
        return mSharedPreferences.getString(AppConstants.SESSION_ID, null);
    }

    public void setLatitude(float lat) {
        mSharedPreferences.edit().putFloat(AppConstants.LATITUDE, lat).commit();
    }

    public float getLatitude() {
        // Returns -1 when no latitude has been saved.
        return mSharedPreferences.getFloat(AppConstants.LATITUDE, -1.f);
    }

    public void setLongitude(float lng) {
        mSharedPreferences.edit().putFloat(AppConstants.LONGITUDE, lng).commit();
    }

    public float getLongitude() {
        return mSharedPreferences.getFloat(AppConstants.LONGITUDE, -1.f);
    }

    /**
     * The PROMO_CODE key holds a boolean flag, not a code string. It reads false until
     * setPromoCode(true) has been called.
     */
    public boolean isPromoSet() {
        return mSharedPreferences.getBoolean(AppConstants.PROMO_CODE, false);
    }

    public void setPromoCode(boolean status) {
        mSharedPreferences.edit().putBoolean(AppConstants.PROMO_CODE, status).commit();
    }

    public void setPushNotif(boolean status) {
        mSharedPreferences.edit().putBoolean(AppConstants.PUSH_NOTIF, status).commit();
    }

    public boolean isPushNotifSet() {
        // Reads true when nothing has been saved, so push notifications count as on until
        // setPushNotif(false) is called.
        return mSharedPreferences.getBoolean(AppConstants.PUSH_NOTIF, true);
    }

    public void setIsNewUser(boolean status) {
        mSharedPreferences.edit().putBoolean(AppConstants.IS_NEW_USER, status).commit();
    }

    public boolean isNewUser() {
        // Reads true until setIsNewUser(false) has been saved.
        return mSharedPreferences.getBoolean(AppConstants.IS_NEW_USER, true);
    }
}
