/*
 * Loads the home screen's starting state from the server and keeps the local cart and its
 * on-screen count in step with it. onCreate registers a broadcast receiver and posts the stored
 * user and session ids to INITIALIZE_USER. The response can replace the local NaturalsDB cart with
 * the server's cart, confirm a pending payment through PLACE_ORDER, or open the feedback screen.
 * After a confirmed order the cart is emptied and a broadcast is sent. Every database access opens
 * its own NaturalsDB and closes it before the view is updated.
 */
package app.naturals.naturalshome.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.constants.AppConstants;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.database.NaturalsDB;
import app.naturals.naturalshome.models.dto.BaseRequest;
import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.CartDetailsModel;
import app.naturals.naturalshome.models.dto.common.FeedbackModel;
import app.naturals.naturalshome.models.dto.common.ProductsModel;
import app.naturals.naturalshome.models.dto.common.ServiceModel;
import app.naturals.naturalshome.models.dto.request.PlaceOrderRequest;
import app.naturals.naturalshome.models.dto.response.InitializeUserResponse;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.presenter.ipresenter.IHomePresenter;
import app.naturals.naturalshome.utils.BroadcastUtil;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.IHomeView;

import java.util.ArrayList;

public class HomePresenter implements IHomePresenter, APIInterface<InitializeUserResponse> {

    private static final String TAG = "HomePresenter";

    private IHomeView iHomeView;

    /**
     * Set only in getInstance and used to turn request objects into JSON; it is package-private,
     * unlike the view field.
     */
    Helper appHelper;

    /**
     * Each broadcast re-reads the count from the local database and pushes it to the view; it does
     * not call the server. It is registered in onCreate and unregistered in onStop.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.E(TAG, "broadcastReceiver");
            getCartCount();
        }
    };

    /**
     * This is the only place the view and helper are wired in. A HomePresenter built with new has
     * both fields null. The view must be assigned before Helper is built, because Helper takes the
     * view's activity.
     */
    public static IHomePresenter getInstance(IHomeView iHomeView) {
        HomePresenter homePresenter = new HomePresenter();
        homePresenter.iHomeView = iHomeView;
        homePresenter.appHelper = new Helper(homePresenter.iHomeView.getActivity());
        return homePresenter;
    }

    @Override
    public void onCreate(Bundle onSaveInstanceState) {
        // Registering before the server call means a broadcast sent during the call still
        // refreshes the count.
        iHomeView.getActivity().registerReceiver(broadcastReceiver, new IntentFilter(BroadcastUtil.DISPLAY_MESSAGE_ACTION));
        generateRequest();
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
        iHomeView.getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * The body holds only the user id and session id from PreferenceManager, and the reply comes
     * back to this object's onResponse.
     */
    private void generateRequest() {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setUserID(PreferenceManager.getInstance().getUserID());
        baseRequest.setSession_id(PreferenceManager.getInstance().getSessionID());

        String REQUEST_BODY = appHelper.getJsonStringFromObject(baseRequest, BaseRequest.class);

        // The APICall object is not kept; results reach the presenter only through the callback
        // passed in.
        new APICall<>(URLConstants.INITIALIZE_USER, REQUEST_BODY,
                iHomeView.getActivity(), this, InitializeUserResponse.class);
    }

    /**
     * Every local row is deleted first, so the local cart ends up holding only the server's items.
     * Null or empty lists insert nothing. For example, 2 services and 1 product give 3 inserts,
     * and the count shown is then read back from the database rather than taken from the list
     * sizes.
     */
    private void updateCart(CartDetailsModel response) {
        NaturalsDB naturalsDB = new NaturalsDB(iHomeView.getActivity());
        naturalsDB.deleteAllItems();
        if (response.getServices() != null && response.getServices().size() > 0) {
            for (ServiceModel model : response.getServices()) {
                naturalsDB.insertCartItem(model);
            }
        }
        if (response.getProducts() != null && response.getProducts().size() > 0) {
            for (ProductsModel model : response.getProducts()) {
                naturalsDB.insertCartItem(model);
            }
        }
        int count = naturalsDB.getCartCount();
        // The count is read before the database is closed, and the view is updated only after the
        // close.
        naturalsDB.close();
        iHomeView.updateCart(count);
    }

    /**
     * The view receives the order id under "ORDER_ID" and the feedback options under "PARCEL".
     */
    private void goToFeedback(int order_id, ArrayList<FeedbackModel> data) {
        Bundle bundle = new Bundle();
        bundle.putInt("ORDER_ID", order_id);
        bundle.putParcelableArrayList("PARCEL", data);
        iHomeView.goToFeedbackActivity(bundle);
    }

    @Override
    public void getCartCount() {
        NaturalsDB naturalsDB = new NaturalsDB(iHomeView.getActivity());
        int count = naturalsDB.getCartCount();
        naturalsDB.close();
        LOG.E(TAG, "" + count);
        iHomeView.updateCart(count);
    }

    @Override
    public boolean validateCart() {
        NaturalsDB naturalsDB = new NaturalsDB(iHomeView.getActivity());
        ArrayList<Integer> packageArray = naturalsDB.getAddedPackagesID();
        ArrayList<Integer> serviceArray = naturalsDB.getAddedServicesID();
        naturalsDB.close();
        return (serviceArray != null && serviceArray.size() > 0) || (packageArray != null && packageArray.size() > 0);
    }

    /**
     * When pending_order is PENDING_TRANSACTION, a non-empty transaction id triggers payment
     * confirmation; otherwise a payment error is shown. When it is NO_PENDING_TRANSACTION, feedback
     * opens only if feedback_status is FEEDBACK_NEEDED and options exist. Any other value, or a null
     * response, does nothing.
     */
    @Override
    public void onResponse(InitializeUserResponse jsonResponse) {
        if (jsonResponse != null) {
            // The cart sync runs before the pending-order branch and does not depend on it. With
            // CART_NOT_EMPTY and a pending transaction id, the cart is replaced first and then
            // payment confirmation starts.
            if (jsonResponse.getCart_status() == AppConstants.CART_NOT_EMPTY)
                updateCart(jsonResponse.getCart_detail());
            if (jsonResponse.getPending_order() == AppConstants.PENDING_TRANSACTION) {
                if(jsonResponse.getTransaction_id() != null && !TextUtils.isEmpty(jsonResponse.getTransaction_id())) {
                    confirmPaymentRequest(jsonResponse.getTransaction_id());
                } else {
                    iHomeView.showPaymentError();
                }
            } else if (jsonResponse.getPending_order() == AppConstants.NO_PENDING_TRANSACTION) {
                if(jsonResponse.getFeedback_status() == AppConstants.FEEDBACK_NEEDED && jsonResponse.getFeedback_option() != null && jsonResponse.getFeedback_option().size() > 0) {
                    goToFeedback(jsonResponse.getFeedback_order_id(), jsonResponse.getFeedback_option());
                }
            }
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {

    }

    /**
     * Sends the same user and session ids plus the transaction id. The reply goes to orderPlaced,
     * not to this presenter's onResponse.
     */
    private void confirmPaymentRequest(String transaction_id) {
        PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
        placeOrderRequest.setUserID(PreferenceManager.getInstance().getUserID());
        placeOrderRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        placeOrderRequest.setTransaction_id(transaction_id);

        String REQUEST_BODY = appHelper.getJsonStringFromObject(placeOrderRequest, PlaceOrderRequest.class);

        new APICall<>(URLConstants.PLACE_ORDER, REQUEST_BODY,
                iHomeView.getActivity(), orderPlaced, BaseResponse.class);
    }

    /**
     * On success the whole local cart is cleared whatever the response body holds. The deleted-row
     * count is only logged. The broadcast is sent before the view completes the transaction.
     * onError does nothing, so the cart is left as it was.
     */
    private APIInterface<BaseResponse> orderPlaced = new APIInterface<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse jsonResponse) {
            NaturalsDB naturalsDB = new NaturalsDB(iHomeView.getActivity());
            int count = naturalsDB.deleteAllItems();
            naturalsDB.close();
            LOG.E(TAG, "COUNT = " + count);
            BroadcastUtil.broadcastData(iHomeView.getActivity());
            iHomeView.completePaymentTransaction();
        }

        @Override
        public void onError(String errorMessage, int errorCode) {

        }
    };
}
