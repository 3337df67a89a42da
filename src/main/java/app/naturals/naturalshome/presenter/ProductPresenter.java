/*
 * Loads the user's product list from the server, flags each product whose id is already stored in
 * the local cart database, and gives the view an adapter over that list. getInstance sets the view
 * and Helper; onCreate shows the loader and sends the request, whose answer arrives at onResponse
 * or onError. The adapter's listener toggles a product in or out of the cart, writes that through
 * NaturalsDB, redraws the row and broadcasts. mData stays null until the first non-empty response,
 * so the adapter and everything reading the list exist only after it.
 */
package app.naturals.naturalshome.presenter;

import android.os.Bundle;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.adapter.ProductAdapter;
import app.naturals.naturalshome.adapter.controller.ProductListener;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.database.NaturalsDB;
import app.naturals.naturalshome.models.dto.BaseRequest;
import app.naturals.naturalshome.models.dto.common.ProductsModel;
import app.naturals.naturalshome.models.dto.response.ProductResponse;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.presenter.ipresenter.IProductPresenter;
import app.naturals.naturalshome.utils.BroadcastUtil;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.IProductView;

import java.util.ArrayList;

public class ProductPresenter implements IProductPresenter, APIInterface<ProductResponse> {
    private static final String TAG = "ProductPresenter";
    private IProductView iProductView;
    private Helper appHelper;
    /**
     * Kept from the last generateRequest call; it holds the session and user id that were sent.
     */
    private BaseRequest baseRequest;
    private ProductAdapter productAdapter;
    /**
     * Null until onResponse fills it, so getAddedCount and the cart listener need a non-empty
     * response first.
     */
    private ArrayList<ProductsModel> mData;
    /**
     * Each use opens a new instance from the view's activity and closes it after one read or
     * write.
     */
    private NaturalsDB naturalsDB;

    private ProductListener productListener = new ProductListener() {
        @Override
        public void onClick(ProductsModel data) {
        }

        @Override
        public void onClick(ProductsModel data, int position) {

        }

        @Override
        public void updateCartItem(int position) {
            // position must index into mData: an added product is cleared and deleted from the
            // cart table, any other is flagged and inserted. Example: a product with isAdded true
            // becomes false and gets one deleteCartItem call.
            if (mData.get(position).isAdded()) {
                mData.get(position).setAdded(false);
                naturalsDB = new NaturalsDB(iProductView.getActivity());
                naturalsDB.deleteCartItem(mData.get(position));
                naturalsDB.close();
            } else {
                mData.get(position).setAdded(true);
                naturalsDB = new NaturalsDB(iProductView.getActivity());
                naturalsDB.insertCartItem(mData.get(position));
                naturalsDB.close();
            }
            // Here the row is redrawn before the broadcast, after the database write.
            productAdapter.notifyItemChanged(position);
            BroadcastUtil.broadcastData(iProductView.getActivity());
        }
    };

    public static ProductPresenter getInstance(IProductView iProductView) {
        ProductPresenter productPresenter = new ProductPresenter();
        productPresenter.iProductView = iProductView;
        // The view must be set first because the Helper is built from its activity.
        productPresenter.appHelper = new Helper(productPresenter.iProductView.getActivity());
        return productPresenter;
    }

    @Override
    public void addData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The loader state goes to SHOW_VIEW now and to HIDE_VIEW on a non-empty response or an
        // error.
        iProductView.updateLoaderView(AppRequestCode.SHOW_VIEW);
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
     * Builds the request from session id and user id, serializes it through the Helper and posts
     * it to GET_PRODUCTS with this presenter as callback.
     */
    private void generateRequest() {
        baseRequest = new BaseRequest();
        baseRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        baseRequest.setUserID(PreferenceManager.getInstance().getUserID());
        String jsonRequest = appHelper.getJsonStringFromObject(baseRequest, BaseRequest.class);
        LOG.E(TAG, "REQUEST BODY = " + jsonRequest);
        new APICall<>(URLConstants.GET_PRODUCTS, jsonRequest, iProductView.getActivity(), this, ProductResponse.class);
    }

    private void prepareAdapter() {
        // A new adapter is built over the current mData each time it runs.
        productAdapter = new ProductAdapter(iProductView.getActivity(), mData, productListener);
        iProductView.setCurrentServiceAdapter(productAdapter);
    }

    /**
     * Counts products whose isAdded flag is set; example: flags true, false, true give 2.
     */
    private int getAddedCount() {
        int count = 0;
        for (ProductsModel temp : mData) {
            if (temp.isAdded()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onResponse(ProductResponse jsonResponse) {
        // Null or empty data leaves the loader state at SHOW_VIEW and builds no adapter.
        if (jsonResponse != null && jsonResponse.getData() != null && jsonResponse.getData().size() > 0) {
            naturalsDB = new NaturalsDB(iProductView.getActivity());
            // Ids of products already in the local cart, used to restore the added flag on the new
            // server objects.
            ArrayList<Integer> product_id = naturalsDB.getAddedProductsID();
            naturalsDB.close();
            LOG.E(TAG, "PRODUCT IDS = " + product_id);
            // The server list is copied into a new list sized to it, replacing any earlier mData.
            mData = new ArrayList<>(jsonResponse.getData().size());
            mData.addAll(jsonResponse.getData());
            // A null id list leaves every flag as received. Example: ids [4] with products 4 and 9
            // marks 4 added and 9 not.
            if (product_id != null) {
                for (ProductsModel temp : mData) {
                    if (product_id.contains(temp.getProduct_id())) {
                        temp.setAdded(true);
                    } else {
                        temp.setAdded(false);
                    }
                }
            }
            prepareAdapter();
            // The loader is hidden only after the adapter has been handed to the view.
            iProductView.updateLoaderView(AppRequestCode.HIDE_VIEW);
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        iProductView.updateLoaderView(AppRequestCode.HIDE_VIEW);
        // The server's message text is shown unchanged.
        iProductView.showMessage(errorMessage);
    }

}
