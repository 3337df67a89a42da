/*
 * Drives checkout from the cart: it loads the user's addresses, starts a payment, then places the
 * order. onCreate passes any bundle to the view as cost details, shows the loader and requests
 * addresses, and the reply or error hides the loader. initiatePayment posts the address, date-time
 * and transaction type. Its reply stores the transaction ID, RSA key, callback URL and order ID in
 * fields and hands them to the view. confirmPayment then places the order with the stored
 * transaction ID, so it must follow a successful initiatePayment reply. A placed order clears the
 * local cart database, logs a purchase event to Firebase Analytics and sends the view to the
 * payment status screen.
 */
package app.naturals.naturalshome.presenter;

import android.os.Bundle;
import android.widget.Toast;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.constants.AppConstants;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.database.NaturalsDB;
import app.naturals.naturalshome.models.dto.BaseRequest;
import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.request.InitiatePaymentRequest;
import app.naturals.naturalshome.models.dto.request.PlaceOrderRequest;
import app.naturals.naturalshome.models.dto.response.AddressResponse;
import app.naturals.naturalshome.models.dto.response.InitiatePaymentResponse;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.presenter.ipresenter.ICartDetailsPresenter;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.ICartDetailsView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class CartDetailsPresenter implements ICartDetailsPresenter, APIInterface<AddressResponse> {

    private static final String TAG = "CartDetailsPresenter";
    private ICartDetailsView iCartDetailsView;
    private Helper appHelper;
    private NaturalsDB naturalsDB;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Set only by the initiate-payment reply and read later: confirmPaymentRequest reads
     * transaction_id, and the purchase event reads order_id. Until that reply arrives they are
     * null.
     */
    private String transaction_id;
    private String order_id;
    private String rsa_key;
    private String callback_url;
    /**
     * Last type passed to initiatePayment and read by both reply listeners. A second
     * initiatePayment before the first reply changes the type that reply reports to the view and
     * analytics.
     */
    private int transaction_type;

    /**
     * Also gets the Firebase Analytics instance for the view's activity, which is used only once
     * an order is placed.
     */
    public static CartDetailsPresenter getInstance(ICartDetailsView iCartDetailsView) {
        CartDetailsPresenter cartDetailsPresenter = new CartDetailsPresenter();
        cartDetailsPresenter.iCartDetailsView = iCartDetailsView;
        cartDetailsPresenter.appHelper = new Helper(cartDetailsPresenter.iCartDetailsView.getActivity());
        cartDetailsPresenter.mFirebaseAnalytics = FirebaseAnalytics.getInstance(cartDetailsPresenter.iCartDetailsView.getActivity());
        return cartDetailsPresenter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // A null bundle only skips setCostDetails, and the address request still runs.
        if (bundle != null) {
            iCartDetailsView.setCostDetails(bundle);
        }
        iCartDetailsView.updateCartLoader(AppRequestCode.SHOW_VIEW);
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

    }

    /**
     * The loader shown here is hidden by both the success and the error branch of apiInterface.
     */
    @Override
    public void initiatePayment(int address_id, int transaction_type, String datetime) {
        iCartDetailsView.updateCartLoader(AppRequestCode.SHOW_VIEW);
        generatePaymentRequest(address_id, transaction_type, datetime);
    }

    @Override
    public void confirmPayment() {
        iCartDetailsView.updateCartLoader(AppRequestCode.SHOW_VIEW);
        confirmPaymentRequest();
    }

    /**
     * Reads transaction_id as left by the latest initiate-payment reply. If no such reply has
     * arrived, the field is still null when set on the request.
     */
    private void confirmPaymentRequest() {
        PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
        placeOrderRequest.setUserID(PreferenceManager.getInstance().getUserID());
        placeOrderRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        placeOrderRequest.setTransaction_id(transaction_id);
        String jsonRequest = appHelper.getJsonStringFromObject(placeOrderRequest, PlaceOrderRequest.class);
        LOG.E(TAG, "REQUEST BODY = " + jsonRequest);
        new APICall<>(URLConstants.PLACE_ORDER, jsonRequest, iCartDetailsView.getActivity(), orderPlaced, BaseResponse.class);
    }

    /**
     * The date-time string goes into the request unchanged, with no parsing or check here.
     */
    private void generatePaymentRequest(int address_id, int transaction_type, String datetime) {
        InitiatePaymentRequest initiatePaymentRequest = new InitiatePaymentRequest();
        initiatePaymentRequest.setUserID(PreferenceManager.getInstance().getUserID());
        initiatePaymentRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        initiatePaymentRequest.setAddress_id(address_id);
        initiatePaymentRequest.setDate_time(datetime);
        initiatePaymentRequest.setTransaction_type(transaction_type);
        // Kept so the response callbacks can pass it on and tag analytics. Any value other than
        // TRANSACTION_COD or TRANSACTION_CARD logs nothing here and gets no "origin" tag in
        // analytics.
        this.transaction_type = transaction_type;
        if (transaction_type == AppConstants.TRANSACTION_COD)
            LOG.E(TAG, "CASH PAYMENT");
        else if (transaction_type == AppConstants.TRANSACTION_CARD)
            LOG.E(TAG, "CARD PAYMENT");
        String jsonRequest = appHelper.getJsonStringFromObject(initiatePaymentRequest, InitiatePaymentRequest.class);
        LOG.E(TAG, "REQUEST BODY = " + jsonRequest);
        new APICall<>(URLConstants.INITIATE_PAYMENT, jsonRequest, iCartDetailsView.getActivity(), apiInterface, InitiatePaymentResponse.class);
    }

    private void generateRequest() {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        baseRequest.setUserID(PreferenceManager.getInstance().getUserID());
        String jsonRequest = appHelper.getJsonStringFromObject(baseRequest, BaseRequest.class);
        LOG.E(TAG, "REQUEST BODY = " + jsonRequest);
        new APICall<>(URLConstants.GET_ADDRESS, jsonRequest, iCartDetailsView.getActivity(), this, AddressResponse.class);
    }

    /**
     * Handles only the initiate-payment reply. Each success overwrites all four fields, so a later
     * confirmPayment uses the most recently started transaction. The stored transaction_type goes
     * to the view along with them.
     */
    private APIInterface<InitiatePaymentResponse> apiInterface = new APIInterface<InitiatePaymentResponse>() {
        @Override
        public void onResponse(InitiatePaymentResponse jsonResponse) {
            iCartDetailsView.updateCartLoader(AppRequestCode.HIDE_VIEW);
            transaction_id = jsonResponse.getTransaction_id();
            rsa_key = jsonResponse.getRSA_Key();
            callback_url = jsonResponse.getCallback_url();
            order_id = jsonResponse.getOrder_id();
            iCartDetailsView.confirmPayment(transaction_id, rsa_key, callback_url, order_id, transaction_type);
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
            iCartDetailsView.updateCartLoader(AppRequestCode.HIDE_VIEW);
            // Prefixing an empty string turns a null message into the text "null" before it is
            // shown.
            Toast.makeText(iCartDetailsView.getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onResponse(AddressResponse jsonResponse) {
        // The loader is hidden before the null check, so a null reply still clears it but leaves
        // the address details as they were.
        iCartDetailsView.updateCartLoader(AppRequestCode.HIDE_VIEW);
        if (jsonResponse != null) {
            iCartDetailsView.updateAddressDetails(jsonResponse);
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        iCartDetailsView.updateCartLoader(AppRequestCode.HIDE_VIEW);
        Toast.makeText(iCartDetailsView.getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs only for the place-order reply. Any success, whatever the body holds, clears the cart,
     * logs the purchase and moves on. An error keeps the cart and only hides the loader with a
     * toast.
     */
    private APIInterface<BaseResponse> orderPlaced = new APIInterface<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse jsonResponse) {
            iCartDetailsView.updateCartLoader(AppRequestCode.HIDE_VIEW);
            // Opens the local database just for the delete and closes it straight after. The
            // returned number is only logged.
            naturalsDB = new NaturalsDB(iCartDetailsView.getActivity());
            int count = naturalsDB.deleteAllItems();
            naturalsDB.close();
            LOG.E(TAG, "COUNT = " + count);
            Bundle anaBundle = new Bundle();
            // The event's transaction ID is the order_id from the initiate-payment reply, not
            // transaction_id, and the currency is always INR.
            anaBundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, order_id);
            anaBundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            if (transaction_type == AppConstants.TRANSACTION_COD)
                anaBundle.putString("origin", "CASH");

            else if (transaction_type == AppConstants.TRANSACTION_CARD)
                anaBundle.putString("origin", "CARD");

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, anaBundle);
            // Passes null as the first argument, together with the stored transaction type.
            iCartDetailsView.goToPaymentStatus(null, transaction_type);
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
            iCartDetailsView.updateCartLoader(AppRequestCode.HIDE_VIEW);
            // The loader is hidden and the message shown, but the stored transaction fields are
            // kept, so confirmPayment can be retried with the same transaction ID.
            Toast.makeText(iCartDetailsView.getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
        }
    };

}
