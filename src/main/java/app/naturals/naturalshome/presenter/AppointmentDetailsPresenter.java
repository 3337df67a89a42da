/*
 * Fetches one appointment's details and cancels it on request, both by order ID. getDetails shows
 * the loader and posts the order ID plus session and user IDs to the order-details endpoint, with
 * this presenter as the callback. A reply with data is stored, bound to the view and hides the
 * loader. cancelOrder posts the same three fields to the cancel endpoint but answers through the
 * separate cancelResponse listener, so the two replies never share a handler. Every lifecycle
 * method is empty, so nothing loads until the view calls getDetails.
 */
package app.naturals.naturalshome.presenter;

import android.os.Bundle;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.AppointmentDetailsModel;
import app.naturals.naturalshome.models.dto.request.AppointmentDetailsRequest;
import app.naturals.naturalshome.models.dto.request.CancelOrderRequest;
import app.naturals.naturalshome.models.dto.response.AppointmentDetailsResponse;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.presenter.ipresenter.IAppointmentPresenter;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.IAppointmentDetailsView;

public class AppointmentDetailsPresenter implements IAppointmentPresenter, APIInterface<AppointmentDetailsResponse> {

    private static final String TAG = "AppointmentDetailsPresenter";
    private IAppointmentDetailsView iAppointmentDetailsView;
    private AppointmentDetailsModel mData;
    private Helper appHelper;

    /**
     * Wires the view and makes the Helper from its activity. Both requests read these fields, so
     * the presenter must come from here.
     */
    public static IAppointmentPresenter getInstance(IAppointmentDetailsView iAppointmentDetailsView) {
        AppointmentDetailsPresenter appointmentDetailsPresenter = new AppointmentDetailsPresenter();
        appointmentDetailsPresenter.iAppointmentDetailsView = iAppointmentDetailsView;
        appointmentDetailsPresenter.appHelper = new Helper(appointmentDetailsPresenter.iAppointmentDetailsView.getActivity());
        return appointmentDetailsPresenter;
    }

    @Override
    public void onCreate(Bundle bundle) {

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
    public void getDetails(int order_id) {
        generateDetailRequest(order_id);
    }

    @Override
    public void cancelOrder(int order_id) {
        generateCancelRequest(order_id);
    }

    /**
     * The loader is shown first so that onResponse or onError, which hide it, pair with this call.
     */
    private void generateDetailRequest(int order_id) {
        iAppointmentDetailsView.updateLoaderView(AppRequestCode.SHOW_VIEW);
        AppointmentDetailsRequest appointmentDetailsRequest = new AppointmentDetailsRequest();
        appointmentDetailsRequest.setOrder_id(order_id);
        appointmentDetailsRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        appointmentDetailsRequest.setUserID(PreferenceManager.getInstance().getUserID());
        String jsonRequest = appHelper.getJsonStringFromObject(appointmentDetailsRequest, AppointmentDetailsRequest.class);
        LOG.E(TAG, "REQUEST BODY = " + jsonRequest);
        new APICall<>(URLConstants.GET_ORDER_DETAILS, jsonRequest, iAppointmentDetailsView.getActivity(), this, AppointmentDetailsResponse.class);
    }

    /**
     * Shows no loader, unlike the detail request. So neither cancel callback has a loader to hide.
     */
    private void generateCancelRequest(int order_id) {
        CancelOrderRequest cancelOrderRequest = new CancelOrderRequest();
        cancelOrderRequest.setOrder_id(order_id);
        cancelOrderRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        cancelOrderRequest.setUserID(PreferenceManager.getInstance().getUserID());
        String jsonRequest = appHelper.getJsonStringFromObject(cancelOrderRequest, CancelOrderRequest.class);
        LOG.E(TAG, "REQUEST BODY = " + jsonRequest);
        new APICall<>(URLConstants.CANCEL_ORDER, jsonRequest, iAppointmentDetailsView.getActivity(), cancelResponse, BaseResponse.class);
    }

    @Override
    public void onResponse(AppointmentDetailsResponse jsonResponse) {
        // A null reply or null data skips this branch. The loader then stays shown, mData keeps
        // its earlier value and the view is not rebound.
        if (jsonResponse != null && jsonResponse.getData() != null) {
            mData = jsonResponse.getData();
            iAppointmentDetailsView.bindData(mData);
            iAppointmentDetailsView.updateLoaderView(AppRequestCode.HIDE_VIEW);
        }
    }

    /**
     * Kept apart from the presenter's own callback because the cancel reply has a different type,
     * BaseResponse. Success calls cancelBooking whatever the body holds, and failure only shows
     * the message.
     */
    private APIInterface<BaseResponse> cancelResponse = new APIInterface<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse jsonResponse) {
            iAppointmentDetailsView.cancelBooking();
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
            iAppointmentDetailsView.showMessage(errorMessage);
        }
    };

    /**
     * Errors from the detail request hide the loader and show the message.
     */
    @Override
    public void onError(String errorMessage, int errorCode) {
        iAppointmentDetailsView.updateLoaderView(AppRequestCode.HIDE_VIEW);
        iAppointmentDetailsView.showMessage(errorMessage);
    }
}
