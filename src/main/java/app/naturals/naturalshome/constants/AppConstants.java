/*
 * Shared integer and string codes for notifications, logout reasons, statuses, booking hours, item
 * kinds, cart, transaction and feedback states, and user fields.
 */
package app.naturals.naturalshome.constants;

public class AppConstants {
    /**
     * Notification kinds are numbered 1 to 6; zero is not one of them.
     */
    public static final int NOTIF_ASSIGNED = 1;
    public static final int NOTIF_SP_UPDATE = 2;
    public static final int NOTIF_GENERAL = 3;
    public static final int NOTIF_OFFERS_PROMO = 4;
    public static final int NOTIF_REMINDER = 5;
    public static final int NOTIF_ORDER_COMPLETED = 6;

    public static final int FORCE_LOGOUT = 0;
    public static final int USER_LOGOUT = 1;

    /**
     * The status codes run 0 to 4, then jump to 10 for the cash-collected state.
     */
    public static final int SP_NOT_ASSIGNED = 0;
    public static final int SP_ASSIGNED = 1;
    public static final int SP_PREPARING = 2;
    public static final int SP_ON_THE_WAY = 3;
    public static final int SP_REACHED = 4;
    public static final int SP_COLLECTED_COD = 10;

    /**
     * Booking hours use a 24-hour clock, and the ints 7 and 18 must stay in step with the strings
     * "7:00" and "18:00".
     */
    public static final int BOOKING_START_TIME = 7;
    public static final int BOOKING_END_TIME = 18;
    public static final String BOOKING_START_TIME_STRING = "7:00";
    public static final String BOOKING_END_TIME_STRING = "18:00";

    public static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";

    public static final String FRAGMENT_LIST = "FRAGMENT_LIST";
    public static final String FRAGMENT_DETAILS = "FRAGMENT_DETAILS";

    public static final int NO_PENDING_TRANSACTION = 0;
    public static final int PENDING_TRANSACTION = 1;

    /**
     * NaturalsDB stores these values in the cart's type column and filters on them, so changing
     * one hides the rows already saved with the old value.
     */
    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_SERVICE = 1;
    public static final int TYPE_PACKAGE = 2;

    /**
     * Fine-grained kinds run 1 to 14, and they overlap the values of TYPE_PRODUCT, TYPE_SERVICE
     * and TYPE_PACKAGE above, so the two groups cannot share one field.
     */
    public static final int TYPE_HAIR_CUT = 1;
    public static final int TYPE_HAIR_STYLE = 2;
    public static final int TYPE_HAIR_SPA = 3;
    public static final int TYPE_SKIN_BLEACH = 4;
    public static final int TYPE_SKIN_DE_TAN = 5;
    public static final int TYPE_SKIN_FACIAL = 6;
    public static final int TYPE_SKIN_MASK = 7;
    public static final int TYPE_SKIN_THREADING = 8;
    public static final int TYPE_SKIN_WAXING = 9;
    public static final int TYPE_HANDFEET_LEGS = 10;
    public static final int TYPE_HANDFEET_HANDS = 11;
    public static final int TYPE_MAKEUP_MAKEUP = 12;
    public static final int TYPE_MAKEUP_SARI = 13;
    public static final int TYPE_BODY_MASSAGE = 14;

    public static final int CART_EMPTY = 0;
    public static final int CART_NOT_EMPTY = 1;

    /**
     * Payment method (0, 1) and transaction outcome (2 to 5) share a single number range.
     */
    public static final int TRANSACTION_COD = 0;
    public static final int TRANSACTION_CARD = 1;
    public static final int TRANSACTION_FAILURE = 2;
    public static final int TRANSACTION_SUCCESS = 3;
    public static final int TRANSACTION_CANCELLED = 4;
    public static final int TRANSACTION_UNKNOWN = 5;

    public static final int REQUEST_SERVICE = 100;

    public static final int FEEDBACK_NOT_NEEDED = 0;
    public static final int FEEDBACK_NEEDED = 1;

    public static final int ORDER_CANCELLED = 0;
    public static final int ORDER_COMPLETED = 1;

    /**
     * EXISTING_USER is 1 and NEW_USER is 0, the reverse of their order in the file.
     */
    public static final int EXISTING_USER = 1;
    public static final int NEW_USER = 0;

    public static final int GENDER_FEMALE = 0;
    public static final int GENDER_MALE = 1;

    public static final String INACTIVE_USER = "inactive";
    public static final String ACTIVE_USER = "active";

    public static final String IS_NEW_USER = "IS_NEW_USER";

    /**
     * These fields are not final, unlike the rest, so any code can reassign them, and each one
     * starts equal to its own name.
     */
    public static String USER_MOBILE_NO = "USER_MOBILE_NO";
    public static String USER_ID = "USER_ID";
    public static String USER_NAME = "USER_NAME";
    public static String SESSION_ID = "SESSION_ID";
    public static String FCM_TOKEN = "FCM_TOKEN";
    public static String LATITUDE = "LATITUDE";
    public static String LONGITUDE = "LONGITUDE";
    public static String PROMO_CODE = "PROMO_CODE";
    public static String PUSH_NOTIF = "PUSH_NOTIF";

}
