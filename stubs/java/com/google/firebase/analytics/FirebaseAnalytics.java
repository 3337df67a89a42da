// Stand-in for Firebase Analytics: writes the events, screens and user id to the log.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static class Param {
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";
        public static final String ORIGIN = "origin";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String COUPON = "coupon";
    }

    public static class Event {
        public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String SELECT_CONTENT = "select_content";
        public static final String VIEW_ITEM = "view_item";
        public static final String VIEW_ITEM_LIST = "view_item_list";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Events only reach the log at info level; nothing is uploaded as the library does, and names
     * and params go unchecked.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i(TAG, "screen " + screenName + " " + screenClassOverride);
    }

    public void setUserId(String id) {
        Log.i(TAG, "user " + id);
    }
}
