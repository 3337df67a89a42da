/*
 * Integer codes for errors, promo and response statuses, dialog kinds, view visibility, activity
 * requests, permissions and service categories.
 */
package app.naturals.naturalshome.constants;

import android.Manifest;

public class AppRequestCode {
    public static final int ERROR_NO_INTERNET = 0;
    public static final int ERROR_TIMEOUT = 1;
    public static final int ERROR_SERVER = 2;
    public static final int ERROR_GENERAL = 3;
    public static final int ERROR_RESPONSE = 4;
    public static final int ERROR_LOCATION = 5;
    public static final int ERROR_NO_DATA = 6;

    /**
     * Active is 0 and inactive is 1, so a check for active must compare against 0.
     */
    public static final int PROMO_CODE_INACTIVE = 1;
    public static final int PROMO_CODE_ACTIVE = 0;

    /**
     * Response statuses start at 2 and do not overlap the error codes 0 to 6 above.
     */
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_SESSION_EXP = 3;
    public static final int STATUS_FAILURE = 4;
    public static final int STATUS_LOCATION_EXP = 5;

    /**
     * The dialog and request codes are not final, so code can change them at runtime.
     */
    public static int REQUEST_DIALOG_TEXT = 2;
    public static int REQUEST_DIALOG_INPUT = 3;
    public static int REQUEST_DIALOG_LOGOFF = 4;
    public static int REQUEST_DIALOG_ONLY_ACCEPT = 5;

    /**
     * HIDE_VIEW is 1 and SHOW_VIEW is 0.
     */
    public static final int HIDE_VIEW = 1;
    public static final int SHOW_VIEW = 0;

    public static int REQUEST_CODE_WRITE_ACCESS = 100;
    public static int PLACE_AUTOCOMPLETE_REQUEST_CODE = 200;

    public static final int PERMISSION_LOCATION = 1;

    /**
     * These alias the platform's location permission strings, so the two stay identical.
     */
    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    public static final int SERVICE_HAIR = 1;
    public static final int SERVICE_SKIN = 2;
    public static final int SERVICE_BODY = 3;
    public static final int SERVICE_HANDS_FEET = 4;
    public static final int SERVICE_MAKE_UP = 5;

    public static final int PAYMENT = 10;

    public static final int SUB_CATEGORY_HAIR_CUT = 1;

}
