/*
 * Shows the cart and keeps its cost details in step with the server. On create it reads the stored
 * cart rows from the local database into a CartAdapter and resolves a location, either saved in
 * preferences or delivered later by LocationService through onLocationReceived. Either route ends
 * in generateRequest, which posts the database's service, product and package IDs with the
 * coordinates and receives costs in onResponse. Removing an item, applying a promo code and
 * removing one each send a request, and each success callback stores the reply in
 * updateCartResponse. getPaymentBundle reads that reply to build the payment screen's bundle.
 */
package app.naturals.naturalshome.presenter;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.adapter.CartAdapter;
import app.naturals.naturalshome.adapter.controller.CartListener;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.database.NaturalsDB;
import app.naturals.naturalshome.location.LocationService;
import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.Product;
import app.naturals.naturalshome.models.dto.request.PromoCodeRequest;
import app.naturals.naturalshome.models.dto.request.UpdateCartRequest;
import app.naturals.naturalshome.models.dto.response.UpdateCartResponse;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.presenter.ipresenter.ICartPresenter;
import app.naturals.naturalshome.utils.BroadcastUtil;
import app.naturals.naturalshome.utils.DialogHelper;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.DialogClickListener;
import app.naturals.naturalshome.views.controller.ICartView;
import app.naturals.naturalshome.views.controller.LocationUpdateListener;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * The presenter is its own callback for the cart-update call and for location updates, while promo
 * calls use the separate listener fields below.
 */
public class CartPresenter implements ICartPresenter, APIInterface<UpdateCartResponse>,
        LocationUpdateListener {
    private static final String TAG = "CartPresenter";
    private ICartView iCartView;
    private Helper appHelper;
    /**
     * Holds the rows shown by the adapter: getDataFromDatabase replaces this reference with the
     * database result, and removeCartItem removes from the same list by position just before
     * notifyItemRemoved.
     */
    private ArrayList<Object> mCartData = new ArrayList<>();
    private CartAdapter cartAdapter;
    /**
     * Both coordinates stay 0.0 until getLocation or onLocationReceived sets them, and
     * generateRequest sends whatever they hold at that moment.
     */
    private double lat;
    private double lng;
    private LocationService locationService;
    private NaturalsDB naturalsDB;
    /**
     * Latest cost reply from the update, apply-promo or remove-promo callback, whichever succeeded
     * last; getPaymentBundle reads it.
     */
    private UpdateCartResponse updateCartResponse;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Set only by generatePromoRequest, and logged as the coupon by both promo callbacks, so a
     * removal logs the code last applied through this instance, or null if none was.
     */
    private String promoCode;

    /**
     * Instances need this factory because it sets the view, the Helper and the analytics instance
     * that every other method uses through the view's Activity.
     */
    public static CartPresenter getInstance(ICartView iCartView) {
        CartPresenter cartPresenter = new CartPresenter();
        cartPresenter.iCartView = iCartView;
        cartPresenter.appHelper = new Helper(cartPresenter.iCartView.getActivity());
        //Obtain the FirebaseAnalytics instance.
        cartPresenter.mFirebaseAnalytics = FirebaseAnalytics.getInstance(cartPresenter.iCartView.getActivity());
        return cartPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(iCartView.getActivity(), "CART", "CartScreen");
        // getLocation may call generateRequest at once when coordinates are saved, before the
        // adapter exists; this is fine because the request reads its IDs from the database rather
        // than from mCartData.
        getLocation();
        getDataFromDatabase();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void updateCart() {

    }

    /**
     * Removal order matters: the database row is deleted first because setupRequest rebuilds the
     * request from database IDs, so the recalculated costs exclude the removed item. The position
     * must index a row in mCartData.
     */
    private CartListener cartListener = new CartListener() {
        @Override
        public void removeCartItem(int position, Object mData) {
            naturalsDB = new NaturalsDB(iCartView.getActivity());
            naturalsDB.deleteCartItem(mData);
            naturalsDB.close();
            mCartData.remove(position);
            cartAdapter.notifyItemRemoved(position);
            BroadcastUtil.broadcastData(iCartView.getActivity());
            setupRequest();
        }
    };

    /**
     * Each call builds a new list and a new adapter and hands the adapter to the view.
     */
    private void getDataFromDatabase() {
        naturalsDB = new NaturalsDB(iCartView.getActivity());
        mCartData = naturalsDB.getAllItems();
        naturalsDB.close();
        LOG.E(TAG, "SIZE = " + mCartData.size());
        prepareAdapter();
    }

    private void prepareAdapter() {
        cartAdapter = new CartAdapter(iCartView.getActivity(), mCartData, cartListener);
        iCartView.setCartAdapter(cartAdapter);
    }

    /**
     * Relies on updateCartResponse having been set by an earlier successful reply; the keys "TAX",
     * "GRAND TOTAL", "TOTAL", "DISCOUNT" and "VAT" are what the payment details screen receives.
     */
    @Override
    public void getPaymentBundle() {
        Bundle bundle = new Bundle();
        bundle.putDouble("TAX", updateCartResponse.getTaxes());
        bundle.putDouble("GRAND TOTAL", updateCartResponse.getGrand_total());
        bundle.putDouble("TOTAL", updateCartResponse.getTotal());
        bundle.putDouble("DISCOUNT", updateCartResponse.getDiscount());
        bundle.putDouble("VAT", updateCartResponse.getVat());
        iCartView.goToPaymentDetails(bundle);
    }

    @Override
    public void applyPromoCode(String promocode) {
        // A null code sends no request and leaves the loader untouched.
        if (promocode != null) {
            generatePromoRequest(promocode);
        }
    }

    @Override
    public void removePromoCode(String promocode) {
        if (promocode != null) {
            generateRemovePromoRequest(promocode);
        }
    }

    @Override
    public void clearPromoCode() {
        // Unlike apply and remove, this path shows no loader, and the call is given no listener,
        // so any reply is not handled in this class.
        generateClearPromoRequest();
    }

    private void setupRequest() {
        generateRequest();
    }

    private void generatePromoRequest(String promocode) {
        // Shown here and hidden by promoResponse on success or error.
        iCartView.updateCartLoader(AppRequestCode.SHOW_VIEW);
        PromoCodeRequest promoCodeRequest = new PromoCodeRequest();
        promoCodeRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        promoCodeRequest.setUserID(PreferenceManager.getInstance().getUserID());
        promoCodeRequest.setPromocode(promocode);
        // Kept so the success callback can log which coupon was applied.
        promoCode = promocode;

        String jsonRequest = appHelper.getJsonStringFromObject(promoCodeRequest, PromoCodeRequest.class);
        LOG.E(TAG, "REQUEST BODY = " + jsonRequest);
        //Do the request here
        new APICall<>(URLConstants.APPLY_PROMOCODE, jsonRequest, iCartView.getActivity(), promoResponse, UpdateCartResponse.class);
    }

    private void generateRemovePromoRequest(String promocode) {
        iCartView.updateCartLoader(AppRequestCode.SHOW_VIEW);
        // The body carries the session and user IDs from PreferenceManager.
        PromoCodeRequest promoCodeRequest = new PromoCodeRequest();
        promoCodeRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        promoCodeRequest.setUserID(PreferenceManager.getInstance().getUserID());

        String jsonRequest = appHelper.getJsonStringFromObject(promoCodeRequest, PromoCodeRequest.class);
        LOG.E(TAG, "DELETE REQUEST BODY = " + jsonRequest);
        //Do the request here
        new APICall<>(URLConstants.DELETE_PROMOCODE, jsonRequest, iCartView.getActivity(), promoRemoveResponse, UpdateCartResponse.class);
    }

    private void generateClearPromoRequest() {
        // Same session and user body as the other promo requests, parsed as a BaseResponse.
        PromoCodeRequest promoCodeRequest = new PromoCodeRequest();
        promoCodeRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        promoCodeRequest.setUserID(PreferenceManager.getInstance().getUserID());

        String jsonRequest = appHelper.getJsonStringFromObject(promoCodeRequest, PromoCodeRequest.class);
        LOG.E(TAG, "CLEAR REQUEST BODY = " + jsonRequest);
        //Do the request here
        new APICall<>(URLConstants.CLEAR_PROMOCODE, jsonRequest, iCartView.getActivity(), null, BaseResponse.class);
    }

    /**
     * On a non-null reply it sets the promo preference to true, logs the coupon, shows any server
     * message, then stores and shows the new costs and marks the promo active. A null reply does
     * nothing, so the loader stays shown.
     */
    private APIInterface<UpdateCartResponse> promoResponse = new APIInterface<UpdateCartResponse>() {
        @Override
        public void onResponse(UpdateCartResponse jsonResponse) {
            if (jsonResponse != null) {
                //set pref here
                PreferenceManager.getInstance().setPromoCode(true);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PROMO ADDED");
                bundle.putString(FirebaseAnalytics.Param.COUPON, promoCode);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                if (jsonResponse.getMsg() != null) {
                    Toast.makeText(iCartView.getActivity(), "" + jsonResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
                updateCartResponse = jsonResponse;
                iCartView.updateCostDetails(jsonResponse);
                // The loader gets SHOW_VIEW when a request starts and HIDE_VIEW when its response or
                // error arrives.
                iCartView.updateCartLoader(AppRequestCode.HIDE_VIEW);
                iCartView.updatePromoCode(AppRequestCode.PROMO_CODE_ACTIVE);
            }
        }

        // Only hides the loader and shows the message; the promo preference and promo view state
        // stay as they were.
        @Override
        public void onError(String errorMessage, int errorCode) {
            iCartView.updateCartLoader(AppRequestCode.HIDE_VIEW);
            Toast.makeText(iCartView.getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Mirrors promoResponse but sets the promo preference to false and marks the promo inactive;
     * it shows no server message.
     */
    private APIInterface<UpdateCartResponse> promoRemoveResponse = new APIInterface<UpdateCartResponse>() {
        @Override
        public void onResponse(UpdateCartResponse jsonResponse) {
            if (jsonResponse != null) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PROMO REMOVED");
                bundle.putString(FirebaseAnalytics.Param.COUPON, promoCode);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                updateCartResponse = jsonResponse;
                //set pref here
                PreferenceManager.getInstance().setPromoCode(false);
                iCartView.updateCostDetails(jsonResponse);
                iCartView.updateCartLoader(AppRequestCode.HIDE_VIEW);
                iCartView.updatePromoCode(AppRequestCode.PROMO_CODE_INACTIVE);
            }
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
            iCartView.updateCartLoader(AppRequestCode.HIDE_VIEW);
            Toast.makeText(iCartView.getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shows the loader, then builds the update request from the preferences, the current
     * coordinates and the three ID lists read from the database.
     */
    private void generateRequest() {
        iCartView.updateCartLoader(AppRequestCode.SHOW_VIEW);
        UpdateCartRequest updateCartRequest = new UpdateCartRequest();
        updateCartRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        updateCartRequest.setUserID(PreferenceManager.getInstance().getUserID());
        updateCartRequest.setLatitude(lat);
        updateCartRequest.setLongitude(lng);

        naturalsDB = new NaturalsDB(iCartView.getActivity());
        ArrayList<Integer> services_id = naturalsDB.getAddedServicesID();
        ArrayList<Integer> products_id = naturalsDB.getAddedProductsID();
        ArrayList<Integer> packages_id = naturalsDB.getAddedPackagesID();
        naturalsDB.close();
        String services;
        // A list's toString is stripped of its brackets, so [3, 7, 12] becomes "3, 7, 12"; a null
        // or empty list leaves the field unset.
        if (services_id != null && services_id.size() > 0) {
            services = services_id.toString();
            services = services.substring(1, services.length() - 1);
            LOG.E(TAG, "SERVICES = " + services);
            updateCartRequest.setService_requested(services);
        }
        if (products_id != null && products_id.size() > 0) {
            // Each product ID becomes one Product with quantity 1, so IDs [5, 9] give two entries.
            ArrayList<Product> product = new ArrayList<>(products_id.size());
            for (int i : products_id) {
                Product temp = new Product();
                temp.setProduct_id(i);
                temp.setProduct_qty(1);
                product.add(temp);
            }
            updateCartRequest.setProducts(product);
        }
        String packages;
        // Packages use the same bracket stripping as services, for example [4] becomes "4".
        if (packages_id != null && packages_id.size() > 0) {
            packages = packages_id.toString();
            packages = packages.substring(1, packages.length() - 1);
            LOG.E(TAG, "PACKAGES = " + packages);
            updateCartRequest.setPackage_requested(packages);
        }
        String jsonRequest = appHelper.getJsonStringFromObject(updateCartRequest, UpdateCartRequest.class);
        LOG.E(TAG, "REQUEST BODY = " + jsonRequest);
        //Do the request here
        new APICall<>(URLConstants.UPDATE_CART, jsonRequest, iCartView.getActivity(), this, UpdateCartResponse.class);
    }

    @Override
    public void onResponse(UpdateCartResponse jsonResponse) {
        if (jsonResponse != null) {
            updateCartResponse = jsonResponse;
            iCartView.updateCostDetails(jsonResponse);
            iCartView.updateCartLoader(AppRequestCode.HIDE_VIEW);
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // STATUS_FAILURE cancels the cart. STATUS_LOCATION_EXP wipes every stored cart row and
        // shows the city dialog. Any other code shows the message and hides the loader and, with no
        // costs, the next button.
        if (errorCode == AppRequestCode.STATUS_FAILURE) {
            Toast.makeText(iCartView.getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
            iCartView.updateCartLoader(AppRequestCode.HIDE_VIEW);
            iCartView.updatePayIcon(AppRequestCode.HIDE_VIEW);
            iCartView.cancelCart();
        } else if (errorCode == AppRequestCode.STATUS_LOCATION_EXP) {
            //delete DBitems and show not supported dialog
            NaturalsDB naturalsDB = new NaturalsDB(iCartView.getActivity());
            // The cart rows are removed from the database before the dialog is shown.
            naturalsDB.deleteAllItems();
            naturalsDB.close();
            iCartView.updateCartLoader(AppRequestCode.HIDE_VIEW);
            iCartView.showCityNotSupportedDialog();
        } else {
            Toast.makeText(iCartView.getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
            iCartView.updateCartLoader(AppRequestCode.HIDE_VIEW);
            iCartView.updatePayIcon(AppRequestCode.HIDE_VIEW);
        }
    }

    /**
     * Nothing happens without fine-location permission, so no cost request is sent. With
     * permission, GPS on and both saved coordinates at -1, it starts LocationService; with both
     * saved it uses them at once. Any other mix, such as GPS off with nothing saved, or latitude
     * -1 with a saved longitude, shows the settings dialog.
     */
    private void getLocation() {
        if (appHelper.checkIfPermissionExists(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (appHelper.isGPSEnabled()
                    && PreferenceManager.getInstance().getLongitude() == -1
                    && PreferenceManager.getInstance().getLatitude() == -1) {
                // The service reports back through onLocationReceived, which then sends the
                // request.
                locationService = new LocationService(iCartView.getActivity(), this);
            } else if (PreferenceManager.getInstance().getLongitude() != -1
                    && PreferenceManager.getInstance().getLatitude() != -1) {
                lat = PreferenceManager.getInstance().getLatitude();
                lng = PreferenceManager.getInstance().getLongitude();
                LOG.E(TAG, "OLD LAT = " + lat);
                LOG.E(TAG, "OLD LONG = " + lng);
                generateRequest();
            } else {
                DialogHelper dialogHelper = new DialogHelper(iCartView.getActivity(), new DialogClickListener() {
                    @Override
                    public void actionYes() {
                        // Yes opens the system location settings and No does nothing; neither
                        // sends a cost request.
                        Intent callGPSSettingIntent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        iCartView.getActivity().startActivity(callGPSSettingIntent);
                    }

                    @Override
                    public void actionNo() {

                    }
                });
                dialogHelper.showSettingsDialog("Location Needed", "We'd like to use your location to find the best possible deals available " +
                        "in your locality. Would you like to go to your settings and turn on your location?");
            }
        }
    }

    @Override
    public void onLocationReceived(double lat, double lng) {
        LOG.E(TAG, "LAT = " + lat);
        LOG.E(TAG, "LONG = " + lng);
        this.lat = lat;
        this.lng = lng;
        PreferenceManager.getInstance().setLatitude((float) lat);
        PreferenceManager.getInstance().setLongitude((float) lng);
        generateRequest();
    }
}
