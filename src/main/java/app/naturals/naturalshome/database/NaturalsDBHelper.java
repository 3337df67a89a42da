/*
 * Names of the cart table and its columns, and the SQL that creates and drops it; the private
 * constructor stops instances.
 */
package app.naturals.naturalshome.database;

import android.provider.BaseColumns;

public final class NaturalsDBHelper {

    private NaturalsDBHelper() {

    }

    /* Inner class that defines the table contents */
    public static class CartEntry implements BaseColumns {
        public static final String CART_TAB = "CART_TABLE";
        public static final String USER_ID = "USER_ID";
        public static final String CART_ID = "CART_ID";
        public static final String CART_PRODUCT_TYPE = "CART_PRODUCT_TYPE";
        public static final String CART_PRODUCT_JSON = "CART_PRODUCT_JSON";

        /**
         * IF NOT EXISTS lets NaturalsDB run this on every open without an error. No column is
         * unique or a key, and the _ID inherited from BaseColumns is not a column of this table.
         */
        public static final String CART_TABLE = "CREATE TABLE IF NOT EXISTS " +
                CART_TAB + "(" +
                USER_ID + " INTEGER, " +
                CART_ID + " INTEGER, " +
                CART_PRODUCT_TYPE + " INTEGER, " +
                CART_PRODUCT_JSON + " TEXT); ";

        /**
         * Used only by onUpgrade before the table is created again.
         */
        public static final String DELETE_CART_TABLE = "DROP TABLE IF EXISTS " + CART_TAB;
    }

}
