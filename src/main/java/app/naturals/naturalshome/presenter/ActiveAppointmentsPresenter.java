/*
 * Loads the signed-in user's active appointments and hands them to the view as a list adapter.
 * onCreate shows the loader and posts the session and user IDs from PreferenceManager to the
 * active-appointments endpoint, with this presenter as the callback. A non-empty reply replaces
 * mData, builds a new adapter over it and hides the loader. An error hides the loader and may show
 * a placeholder. Tapping an item with a position forwards that appointment to the view for
 * navigation. The view and Helper that every request needs are only set in getInstance.
 */
package app.naturals.naturalshome.presenter;

import android.os.Bundle;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.adapter.ActiveAppointmentsAdapter;
import app.naturals.naturalshome.adapter.controller.AppointmentListener;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.models.dto.BaseRequest;
import app.naturals.naturalshome.models.dto.common.ActiveAppointmentModel;
import app.naturals.naturalshome.models.dto.response.AppointmentResponse;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.presenter.ipresenter.IActiveAppointmentsPresenter;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.IActiveAppointmentsView;

import java.util.ArrayList;

public class ActiveAppointmentsPresenter implements IActiveAppointmentsPresenter, APIInterface<AppointmentResponse> {

    private static final String TAG = "ActiveAppointmentsPresenter";
    private IActiveAppointmentsView iActiveAppointmentsView;
    private Helper appHelper;
    private ArrayList<ActiveAppointmentModel> mData = new ArrayList<>();
    private ActiveAppointmentsAdapter activeAppointmentsAdapter;

    /**
     * Builds the presenter and wires its view. The Helper is made from the view's activity, so the
     * view must already return a usable activity when this runs.
     */
    public static IActiveAppointmentsPresenter getInstance(IActiveAppointmentsView iActiveAppointmentsView) {
        ActiveAppointmentsPresenter activeAppointmentsPresenter = new ActiveAppointmentsPresenter();
        activeAppointmentsPresenter.iActiveAppointmentsView = iActiveAppointmentsView;
        activeAppointmentsPresenter.appHelper = new Helper(activeAppointmentsPresenter.iActiveAppointmentsView.getActivity());
        return activeAppointmentsPresenter;
    }

    @Override
    public void onCreate(Bundle bundle) {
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

    @Override
    public void dummyData() {

    }

    /**
     * Called only after a successful non-empty reply. Each call builds a fresh adapter over the
     * current mData and hands it to the view, replacing any earlier adapter.
     */
    private void prepareAdapter() {
        activeAppointmentsAdapter = new ActiveAppointmentsAdapter(iActiveAppointmentsView.getActivity(), mData, activeAppointmentListener);
        iActiveAppointmentsView.setCurrentServiceAdapter(activeAppointmentsAdapter);
    }

    private void generateRequest() {
        // SHOW_VIEW shows the loader before the request. A successful non-empty response or any
        // error passes HIDE_VIEW to hide it.
        iActiveAppointmentsView.updateLoaderView(AppRequestCode.SHOW_VIEW);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        baseRequest.setUserID(PreferenceManager.getInstance().getUserID());
        String jsonRequest = appHelper.getJsonStringFromObject(baseRequest, BaseRequest.class);
        LOG.E(TAG, "REQUEST BODY = " + jsonRequest);
        new APICall<>(URLConstants.GET_ACTIVE_APPOINTMENTS, jsonRequest, iActiveAppointmentsView.getActivity(), this, AppointmentResponse.class);

    }

    /**
     * Only the two-argument onClick acts. It ignores the position and passes the model itself to
     * the view.
     */
    private AppointmentListener activeAppointmentListener = new AppointmentListener() {
        @Override
        public void onClick(ActiveAppointmentModel data) {
        }

        @Override
        public void onClick(ActiveAppointmentModel data, int position) {
            iActiveAppointmentsView.navigateToActivity(data);
        }

        @Override
        public void updateItemForCart(int position) {

        }
    };

    @Override
    public void onResponse(AppointmentResponse jsonResponse) {
        // A null reply, null data or an empty list skips this branch, so the loader stays shown
        // and no adapter is set.
        if (jsonResponse != null && jsonResponse.getData() != null && jsonResponse.getData().size() > 0) {
            // Copies the reply into a new list sized to it, so mData is a separate list from the
            // reply's. For example, a reply of 3 appointments gives a list of capacity 3 holding
            // those 3.
            mData = new ArrayList<>(jsonResponse.getData().size());
            mData.addAll(jsonResponse.getData());
            prepareAdapter();
            iActiveAppointmentsView.updateLoaderView(AppRequestCode.HIDE_VIEW);
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        iActiveAppointmentsView.updateLoaderView(AppRequestCode.HIDE_VIEW);
        // ERROR_NO_DATA also shows the placeholder. Any other code only hides the loader.
        if (errorCode == AppRequestCode.ERROR_NO_DATA) {
            iActiveAppointmentsView.showPlaceholder();
        }
    }
}
