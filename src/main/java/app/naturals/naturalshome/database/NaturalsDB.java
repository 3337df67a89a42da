/*
 * Keeps the shopping cart in one SQLite table, with each item stored as a row of user id, item id,
 * kind code and the item serialized to JSON through Helper. Inserts and deletes pick the kind code
 * by the item's class (products, services, else packages). Reads filter by kind and either return
 * the ids or turn the JSON back into model objects. getAllItems joins the three lists. Every
 * method prints and swallows its exceptions: the list readers return null on failure,
 * deleteAllItems returns 0 and getCartCount returns -1.
 */
package app.naturals.naturalshome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.constants.AppConstants;
import app.naturals.naturalshome.models.dto.common.PackagesModel;
import app.naturals.naturalshome.models.dto.common.ProductsModel;
import app.naturals.naturalshome.models.dto.common.ServiceModel;
import app.naturals.naturalshome.utils.Helper;

import java.util.ArrayList;

public class NaturalsDB extends SQLiteOpenHelper {

    private static final String TAG = "NaturalsDB";
    // If you change the database schema, you must increment the database version.
    private static final int REKROOT_DATABASE_VERSION = 1;
    /**
     * Name of the database file the helper opens or creates.
     */
    private static final String NATURALS_DATABASE = "NATURALS_DATABASE";

    /**
     * Kept so each conversion to and from JSON can build a Helper.
     */
    private Context mContext;

    /**
     * Constructor
     *
     * @param context Context
     */
    public NaturalsDB(Context context) {
        // Opening writable creates the file and runs onCreate on first use; the explicit onCreate
        // call then runs again, and CREATE TABLE IF NOT EXISTS makes the repeat a no-op.
        super(context, NATURALS_DATABASE, null, REKROOT_DATABASE_VERSION);
        this.mContext = context;
        onCreate(this.getWritableDatabase());
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // onConfigure runs on every open, before onCreate or onUpgrade, so the cart table exists
        // even for a database file that already existed.
        super.onConfigure(db);

        try {

            //create CART table
            db.execSQL(NaturalsDBHelper.CartEntry.CART_TABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            //create CART table
            db.execSQL(NaturalsDBHelper.CartEntry.CART_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Raising the version drops the cart table and rebuilds it empty, so every stored cart row is
     * lost on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        try {
            //upgrading db, drop the existing cart table
            sqLiteDatabase.execSQL(NaturalsDBHelper.CartEntry.DELETE_CART_TABLE);
            //Calls onCreate to create all the tables again
            onCreate(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A ProductsModel or a ServiceModel gets its own kind code, and anything else is cast to
     * PackagesModel. Another type throws ClassCastException, and null throws NullPointerException
     * at getPackage_id. Both are caught and printed, and no row is written.
     */
    public void insertCartItem(Object mData) {
        try {

            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();

            if (mData instanceof ProductsModel) {
                // Each row records the current user id from PreferenceManager, but no query in
                // this class filters on that column.
                values.put(NaturalsDBHelper.CartEntry.USER_ID, PreferenceManager.getInstance().getUserID());
                values.put(NaturalsDBHelper.CartEntry.CART_ID, ((ProductsModel) mData).getProduct_id());
                values.put(NaturalsDBHelper.CartEntry.CART_PRODUCT_TYPE, AppConstants.TYPE_PRODUCT);
                values.put(NaturalsDBHelper.CartEntry.CART_PRODUCT_JSON, new Helper(mContext).convertToJSON(mData));
            } else if (mData instanceof ServiceModel) {
                values.put(NaturalsDBHelper.CartEntry.USER_ID, PreferenceManager.getInstance().getUserID());
                values.put(NaturalsDBHelper.CartEntry.CART_ID, ((ServiceModel) mData).getService_id());
                values.put(NaturalsDBHelper.CartEntry.CART_PRODUCT_TYPE, AppConstants.TYPE_SERVICE);
                values.put(NaturalsDBHelper.CartEntry.CART_PRODUCT_JSON, new Helper(mContext).convertToJSON(mData));
            } else {
                values.put(NaturalsDBHelper.CartEntry.USER_ID, PreferenceManager.getInstance().getUserID());
                values.put(NaturalsDBHelper.CartEntry.CART_ID, ((PackagesModel) mData).getPackage_id());
                values.put(NaturalsDBHelper.CartEntry.CART_PRODUCT_TYPE, AppConstants.TYPE_PACKAGE);
                values.put(NaturalsDBHelper.CartEntry.CART_PRODUCT_JSON, new Helper(mContext).convertToJSON(mData));
            }

            // The table has no unique or primary key, so REPLACE never finds a conflict, and
            // adding the same item twice stores two rows.
            db.insertWithOnConflict(NaturalsDBHelper.CartEntry.CART_TAB, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteCartItem(Object mData) {
        try {

            SQLiteDatabase db = getWritableDatabase();
            // Matching on both id and kind keeps kinds apart: product 5 and service 5 are separate
            // rows, and deleting the product leaves the service.
            String selection = NaturalsDBHelper.CartEntry.CART_ID + "=? AND " + NaturalsDBHelper.CartEntry.CART_PRODUCT_TYPE + "=?";
            String selectionArgs[];

            if (mData instanceof ProductsModel) {
                selectionArgs = new String[]{String.valueOf(((ProductsModel) mData).getProduct_id()), String.valueOf(AppConstants.TYPE_PRODUCT)};
            } else if (mData instanceof ServiceModel) {
                selectionArgs = new String[]{String.valueOf(((ServiceModel) mData).getService_id()), String.valueOf(AppConstants.TYPE_SERVICE)};
            } else {
                selectionArgs = new String[]{String.valueOf(((PackagesModel) mData).getPackage_id()), String.valueOf(AppConstants.TYPE_PACKAGE)};
            }

            db.delete(NaturalsDBHelper.CartEntry.CART_TAB, selection, selectionArgs);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This matches on id alone, so id 5 removes product 5, service 5 and package 5 together, along
     * with any duplicate rows of them.
     */
    public void deleteCartItem(int id) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selection = NaturalsDBHelper.CartEntry.CART_ID + "=?";
            String selectionArgs[] = new String[]{String.valueOf(id)};

            db.delete(NaturalsDBHelper.CartEntry.CART_TAB, selection, selectionArgs);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the item ids of every service row in insertion order, possibly with repeats. The
     * list is empty when there are none, and null when a read fails.
     */
    public ArrayList<Integer> getAddedServicesID() {
        ArrayList<Integer> mData = null;
        try {
            mData = new ArrayList<>();
            SQLiteDatabase db = this.getReadableDatabase();

            // filter results WHERE CART_PRODUCT_TYPE = AppConstants.TYPE_SERVICE
            String selection = NaturalsDBHelper.CartEntry.CART_PRODUCT_TYPE + "=?";
            String selectionArgs[] = new String[]{String.valueOf(AppConstants.TYPE_SERVICE)};

            Cursor c = db.query(NaturalsDBHelper.CartEntry.CART_TAB, new String[]{NaturalsDBHelper.CartEntry.CART_ID}, selection, selectionArgs, null, null, null, null);

            // moveToFirst is false on an empty cursor, which skips the do-while that would
            // otherwise read a missing row.
            if (c != null && c.moveToFirst()) {
                do {
                    int cart_id = c.getInt(c.getColumnIndex(NaturalsDBHelper.CartEntry.CART_ID));
                    mData.add(cart_id);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();

        } catch (Exception e) {
            e.printStackTrace();
            mData = null;
        }
        return mData;
    }

    /**
     * Same as getAddedServicesID but for product rows.
     */
    public ArrayList<Integer> getAddedProductsID() {
        ArrayList<Integer> mData = null;
        try {
            mData = new ArrayList<>();
            SQLiteDatabase db = this.getReadableDatabase();

            // filter results WHERE CART_PRODUCT_TYPE = AppConstants.TYPE_PRODUCT
            String selection = NaturalsDBHelper.CartEntry.CART_PRODUCT_TYPE + "=?";
            String selectionArgs[] = new String[]{String.valueOf(AppConstants.TYPE_PRODUCT)};

            Cursor c = db.query(NaturalsDBHelper.CartEntry.CART_TAB, new String[]{NaturalsDBHelper.CartEntry.CART_ID}, selection, selectionArgs, null, null, null, null);

            if (c != null && c.moveToFirst()) {
                do {
                    int cart_id = c.getInt(c.getColumnIndex(NaturalsDBHelper.CartEntry.CART_ID));
                    mData.add(cart_id);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();

        } catch (Exception e) {
            e.printStackTrace();
            mData = null;
        }
        return mData;
    }

    /**
     * Same as getAddedServicesID but for package rows.
     */
    public ArrayList<Integer> getAddedPackagesID() {
        ArrayList<Integer> mData = null;
        try {
            mData = new ArrayList<>();
            SQLiteDatabase db = this.getReadableDatabase();

            // filter results WHERE CART_PRODUCT_TYPE = AppConstants.TYPE_PACKAGE
            String selection = NaturalsDBHelper.CartEntry.CART_PRODUCT_TYPE + "=?";
            String selectionArgs[] = new String[]{String.valueOf(AppConstants.TYPE_PACKAGE)};

            Cursor c = db.query(NaturalsDBHelper.CartEntry.CART_TAB, new String[]{NaturalsDBHelper.CartEntry.CART_ID}, selection, selectionArgs, null, null, null, null);

            if (c != null && c.moveToFirst()) {
                do {
                    int cart_id = c.getInt(c.getColumnIndex(NaturalsDBHelper.CartEntry.CART_ID));
                    mData.add(cart_id);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();

        } catch (Exception e) {
            e.printStackTrace();
            mData = null;
        }
        return mData;
    }

    /**
     * The null projection fetches all columns, and only the JSON column is read back into a
     * ServiceModel.
     */
    private ArrayList<ServiceModel> getAllServices() {
        ArrayList<ServiceModel> mData = null;
        try {
            mData = new ArrayList<>();
            SQLiteDatabase db = this.getReadableDatabase();

            // filter results WHERE CART_PRODUCT_TYPE = AppConstants.TYPE_SERVICE
            String selection = NaturalsDBHelper.CartEntry.CART_PRODUCT_TYPE + "=?";
            String selectionArgs[] = new String[]{String.valueOf(AppConstants.TYPE_SERVICE)};

            Cursor c = db.query(NaturalsDBHelper.CartEntry.CART_TAB, null, selection, selectionArgs, null, null, null, null);

            if (c != null && c.moveToFirst()) {
                do {
                    String json = c.getString(c.getColumnIndex(NaturalsDBHelper.CartEntry.CART_PRODUCT_JSON));
                    // A new Helper is built for every row to parse its JSON.
                    ServiceModel servicesModel = new Helper(mContext).getObjectFromJson(json, ServiceModel.class);
                    mData.add(servicesModel);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();

        } catch (Exception e) {
            e.printStackTrace();
            mData = null;
        }
        return mData;
    }

    /**
     * Same as getAllServices but parses each row into a ProductsModel.
     */
    private ArrayList<ProductsModel> getAllProducts() {
        ArrayList<ProductsModel> mData = null;
        try {
            mData = new ArrayList<>();
            SQLiteDatabase db = this.getReadableDatabase();

            // filter results WHERE CART_PRODUCT_TYPE = AppConstants.TYPE_PRODUCT
            String selection = NaturalsDBHelper.CartEntry.CART_PRODUCT_TYPE + "=?";
            String selectionArgs[] = new String[]{String.valueOf(AppConstants.TYPE_PRODUCT)};

            Cursor c = db.query(NaturalsDBHelper.CartEntry.CART_TAB, null, selection, selectionArgs, null, null, null, null);

            if (c != null && c.moveToFirst()) {
                do {
                    String json = c.getString(c.getColumnIndex(NaturalsDBHelper.CartEntry.CART_PRODUCT_JSON));
                    ProductsModel productsModel = new Helper(mContext).getObjectFromJson(json, ProductsModel.class);
                    mData.add(productsModel);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();

        } catch (Exception e) {
            e.printStackTrace();
            mData = null;
        }
        return mData;
    }

    /**
     * Same as getAllServices but parses each row into a PackagesModel; unlike the other two, this
     * one is public.
     */
    public ArrayList<PackagesModel> getAllPackages() {
        ArrayList<PackagesModel> mData = null;
        try {
            mData = new ArrayList<>();
            SQLiteDatabase db = this.getReadableDatabase();

            // filter results WHERE CART_PRODUCT_TYPE = AppConstants.TYPE_PACKAGE
            String selection = NaturalsDBHelper.CartEntry.CART_PRODUCT_TYPE + "=?";
            String selectionArgs[] = new String[]{String.valueOf(AppConstants.TYPE_PACKAGE)};

            Cursor c = db.query(NaturalsDBHelper.CartEntry.CART_TAB, null, selection, selectionArgs, null, null, null, null);

            if (c != null && c.moveToFirst()) {
                do {
                    String json = c.getString(c.getColumnIndex(NaturalsDBHelper.CartEntry.CART_PRODUCT_JSON));
                    PackagesModel packagesModel = new Helper(mContext).getObjectFromJson(json, PackagesModel.class);
                    mData.add(packagesModel);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();

        } catch (Exception e) {
            e.printStackTrace();
            mData = null;
        }
        return mData;
    }

    /**
     * The result lists services, then products, then packages. If any getter returns null, addAll
     * throws, and the whole result becomes null instead of a partial list.
     */
    public ArrayList<Object> getAllItems() {
        ArrayList<Object> mData = null;
        try {
            mData = new ArrayList<>();
            mData.addAll(getAllServices());
            mData.addAll(getAllProducts());
            mData.addAll(getAllPackages());

        } catch (Exception e) {
            e.printStackTrace();
            mData = null;
        }
        return mData;
    }

    /**
     * Clears every row, whatever its kind or user, and returns how many were deleted; that is 0
     * both for an empty cart and for a failure.
     */
    public int deleteAllItems() {
        int success = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            success = db.delete(NaturalsDBHelper.CartEntry.CART_TAB, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Counts the rows of every kind, with duplicates included, by reading all of them into a
     * cursor. The -1 start stays only when the query fails, which keeps a failure apart from an
     * empty cart (0).
     */
    public int getCartCount() {
        int rowCount = -1;

        try {
            String countQuery = "SELECT * FROM " + NaturalsDBHelper.CartEntry.CART_TAB;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            rowCount = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowCount;
    }


}
