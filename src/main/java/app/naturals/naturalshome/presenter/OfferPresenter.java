/*
 * Fetches the user's offers and hands them to the view through an OfferAdapter. onCreate shows the
 * loader and posts the stored session id and user id to GET_OFFERS. A non-empty reply is appended
 * to the list and only then is the adapter built and passed to the view. An error hides the
 * loader, shows a placeholder and a toast with the message. A null or empty reply hides the loader
 * and does nothing else.
 */
package app.naturals.naturalshome.presenter;

import android.os.Bundle;
import android.widget.Toast;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.adapter.OfferAdapter;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.models.dto.BaseRequest;
import app.naturals.naturalshome.models.dto.common.OfferModel;
import app.naturals.naturalshome.models.dto.response.OfferResponse;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.presenter.ipresenter.IOfferPresenter;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.views.controller.IOfferView;

import java.util.ArrayList;

public class OfferPresenter implements IOfferPresenter, APIInterface<OfferResponse> {

    private static final String TAG = "OfferPresenter";

    private IOfferView iOfferView;

    private Helper appHelper;

    /**
     * Stays null until a reply with at least one offer arrives.
     */
    private OfferAdapter offerAdapter;

    /**
     * The adapter is built on this list, so the adapter and the presenter share the same data.
     */
    private ArrayList<OfferModel> mData = new ArrayList<>();

    /**
     * The only setup path. The view is assigned before Helper is built from its activity.
     */
    public static OfferPresenter getInstance(IOfferView iOfferView) {
        OfferPresenter offerPresenter = new OfferPresenter();
        offerPresenter.iOfferView = iOfferView;
        offerPresenter.appHelper = new Helper(offerPresenter.iOfferView.getActivity());
        return offerPresenter;
    }

    private void prepareAdapter() {
        offerAdapter = new OfferAdapter(iOfferView.getActivity(), mData);
        iOfferView.setCurrentServiceAdapter(offerAdapter);
    }

    @Override
    public void onCreate(Bundle onSaveInstanceState) {
        generateRequest();
    }

    /**
     * The loader shown here is hidden by both onResponse and onError.
     */
    private void generateRequest() {
        iOfferView.updateLoaderView(AppRequestCode.SHOW_VIEW);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        baseRequest.setUserID(PreferenceManager.getInstance().getUserID());
        String REQUEST_BODY = appHelper.getJsonStringFromObject(baseRequest, BaseRequest.class);
        new APICall<>(URLConstants.GET_OFFERS, REQUEST_BODY, iOfferView.getActivity(),
                this, OfferResponse.class);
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
    public void onResponse(OfferResponse response) {
        iOfferView.updateLoaderView(AppRequestCode.HIDE_VIEW);
        // A null or empty reply leaves the view without an adapter and without the placeholder;
        // only the loader is hidden.
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            // New offers are appended to the list rather than replacing it, and a new adapter is
            // created on each non-empty reply.
            mData.addAll(response.getData());
            prepareAdapter();
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        iOfferView.updateLoaderView(AppRequestCode.HIDE_VIEW);
        iOfferView.showPlaceholder();
        // Concatenating with "" turns a null message into the text "null".
        Toast.makeText(iOfferView.getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
    }
}
