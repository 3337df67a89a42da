/*
 * Fetches the signed-in user's past appointments once, when the screen is created, and shows them
 * in a list. generateRequest posts the session and user IDs and names this presenter as the
 * callback. onResponse copies any returned items into mData, builds a fresh adapter and hides the
 * loader, while onError hides the loader and may show a placeholder. A tap on an item is forwarded
 * to the view for navigation.
 */
package app.naturals.naturalshome.presenter;

import android.os.Bundle;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.adapter.HistoryAppointmentAdapter;
import app.naturals.naturalshome.adapter.controller.AppointmentListener;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.models.dto.BaseRequest;
import app.naturals.naturalshome.models.dto.common.ActiveAppointmentModel;
import app.naturals.naturalshome.models.dto.response.AppointmentResponse;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.presenter.ipresenter.IHistoryAppointmentPresenter;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.IHistoryAppointmentsView;

import java.util.ArrayList;

public class HistoryAppointmentPresenter implements IHistoryAppointmentPresenter
        , APIInterface<AppointmentResponse> {
    private IHistoryAppointmentsView iHistoryAppointmentsView;
    private Helper appHelper;
    private static final String TAG = "HistoryAppointmentPresenter";
    private HistoryAppointmentAdapter historyAppointmentAdapter;
    private ArrayList<ActiveAppointmentModel> mData = new ArrayList<>();

    /**
     * Instances need this factory because it sets the view and the Helper that generateRequest
     * uses.
     */
    public static HistoryAppointmentPresenter getInstance(IHistoryAppointmentsView iHistoryAppointmentsView) {
        HistoryAppointmentPresenter historyAppointmentPresenter = new HistoryAppointmentPresenter();
        historyAppointmentPresenter.iHistoryAppointmentsView = iHistoryAppointmentsView;
        historyAppointmentPresenter.appHelper = new Helper(historyAppointmentPresenter.iHistoryAppointmentsView.getActivity());
        return historyAppointmentPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
     * Only the two-argument onClick acts, passing the tapped appointment to the view; the other
     * two methods are empty.
     */
    private AppointmentListener historyAppointmentListener = new AppointmentListener() {
        @Override
        public void onClick(ActiveAppointmentModel data) {

        }

        @Override
        public void onClick(ActiveAppointmentModel data, int position) {
            iHistoryAppointmentsView.navigateToActivity(data);
        }

        @Override
        public void updateItemForCart(int position) {

        }
    };

    /**
     * Builds a new adapter around the current mData and hands it to the view each time, rather
     * than updating an existing one.
     */
    private void prepareAdapter() {
        historyAppointmentAdapter = new HistoryAppointmentAdapter(iHistoryAppointmentsView.getActivity(), mData, historyAppointmentListener);
        iHistoryAppointmentsView.setCurrentServiceAdapter(historyAppointmentAdapter);
    }

    /**
     * The loader is not shown here; the callbacks only hide it.
     */
    private void generateRequest() {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        baseRequest.setUserID(PreferenceManager.getInstance().getUserID());

        String jsonRequest = appHelper.getJsonStringFromObject(baseRequest, BaseRequest.class);
        LOG.E(TAG, "REQUEST BODY = " + jsonRequest);

        //Do the request here
        new APICall<AppointmentResponse>(URLConstants.GET_PAST_APPOINTMENTS, jsonRequest,
                iHistoryAppointmentsView.getActivity(), this, AppointmentResponse.class);
    }

    @Override
    public void dummyData() {

    }

    @Override
    public void onResponse(AppointmentResponse jsonResponse) {
        if (jsonResponse != null) {
            // A null response or empty data builds no adapter and leaves the loader running. The
            // placeholder comes only from ERROR_NO_DATA.
            if (jsonResponse.getData() != null && jsonResponse.getData().size() > 0) {
                // Sized to the reply and filled with a copy of its items, so the adapter gets a
                // list separate from the response object.
                mData = new ArrayList<>(jsonResponse.getData().size());
                mData.addAll(jsonResponse.getData());
                prepareAdapter();
                iHistoryAppointmentsView.updateLoaderView(AppRequestCode.HIDE_VIEW);
            }
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // The loader is ended for every error code. ERROR_NO_DATA also shows the placeholder.
        iHistoryAppointmentsView.updateLoaderView(AppRequestCode.HIDE_VIEW);
        if (errorCode == AppRequestCode.ERROR_NO_DATA) {
            iHistoryAppointmentsView.showPlaceHolder();
        }
    }
}
