/*
 * Loads the services of one sub-category from the server, flags each service whose id is already
 * stored in the local cart database, and gives the view an adapter over them. onCreate reads the
 * sub-category from the Bundle, shows the loader and sends the request; onResponse or onError ends
 * it. The adapter's listener opens the bottom sheet on a tap and toggles a service in or out of
 * the cart, writing through NaturalsDB, broadcasting and redrawing the row. mData is shared by
 * onResponse, the view, the adapter and the listener.
 */
package app.naturals.naturalshome.presenter;

import android.os.Bundle;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.adapter.ServiceAdapter;
import app.naturals.naturalshome.adapter.controller.ServiceListener;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.database.NaturalsDB;
import app.naturals.naturalshome.models.dto.common.ServiceModel;
import app.naturals.naturalshome.models.dto.request.ServiceSCRequest;
import app.naturals.naturalshome.models.dto.response.ServiceSCResponse;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.presenter.ipresenter.IServicePresenter;
import app.naturals.naturalshome.utils.BroadcastUtil;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.IServiceView;

import java.util.ArrayList;

public class ServicePresenter implements IServicePresenter, APIInterface<ServiceSCResponse> {
    private static final String TAG = "ServicePresenter";
    private IServiceView iServiceView;
    /**
     * Starts empty and is replaced by a new list on each non-empty response.
     */
    private ArrayList<ServiceModel> mData = new ArrayList<>();
    private ServiceAdapter serviceAdapter;
    private Helper appHelper;
    private ServiceSCRequest serviceSCRequest;
    /**
     * The sub-category id read in onCreate and sent with every request; -1 when the Bundle lacks
     * it.
     */
    private int serviceType;
    /**
     * Each use creates a fresh instance from the view's activity and closes it after one read or
     * write.
     */
    private NaturalsDB naturalsDB;

    private ServiceListener serviceListListener = new ServiceListener() {
        @Override
        public void onClick(ServiceModel data) {
            // A null service is ignored, so the bottom sheet opens only for a real row.
            if (data != null) {
                iServiceView.updateBottomsheetView(data);
            }
        }

        @Override
        public void onClick(ServiceModel data, int position) {

        }

        @Override
        public void updateItemForCart(int position) {
            // position must index into mData: an added service is cleared and deleted from the
            // cart table, any other is flagged and inserted. Example: a service with isAdded false
            // becomes true and gets one insertCartItem call.
            if (mData.get(position).isAdded()) {
                mData.get(position).setAdded(false);
                naturalsDB = new NaturalsDB(iServiceView.getActivity());
                naturalsDB.deleteCartItem(mData.get(position));
                naturalsDB.close();
            } else {
                mData.get(position).setAdded(true);
                naturalsDB = new NaturalsDB(iServiceView.getActivity());
                naturalsDB.insertCartItem(mData.get(position));
                naturalsDB.close();
            }
            // The broadcast follows the database write, and only the changed row is redrawn.
            BroadcastUtil.broadcastData(iServiceView.getActivity());
            serviceAdapter.notifyItemChanged(position);
        }
    };

    public static IServicePresenter getInstance(IServiceView iServiceView) {
        ServicePresenter servicePresenter = new ServicePresenter();
        servicePresenter.iServiceView = iServiceView;
        // The view is set first because the Helper is built from its activity.
        servicePresenter.appHelper = new Helper(servicePresenter.iServiceView.getActivity());
        return servicePresenter;
    }

    @Override
    public void addData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // savedInstanceState is dereferenced, so it must not be null here. Example: a Bundle
        // without SERVICE_TYPE gives -1, which is then sent as sub_category_id.
        serviceType = savedInstanceState.getInt("SERVICE_TYPE", -1);
        iServiceView.updateLoaderView(AppRequestCode.SHOW_VIEW);
        generateRequest();
    }

    private void generateRequest() {
        serviceSCRequest = new ServiceSCRequest();
        serviceSCRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        serviceSCRequest.setUserID(PreferenceManager.getInstance().getUserID());
        // The request carries the sub-category along with session id and user id, and posts to
        // GET_SUB_CATEGORIES with this presenter as callback.
        serviceSCRequest.setSub_category_id(serviceType);
        String jsonRequest = appHelper.getJsonStringFromObject(serviceSCRequest, ServiceSCRequest.class);
        LOG.E(TAG, "REQUEST BODY = " + jsonRequest);
        new APICall<>(URLConstants.GET_SUB_CATEGORIES, jsonRequest, iServiceView.getActivity(), this, ServiceSCResponse.class);
    }

    private void prepareAdapter() {
        // A new adapter is built over the current mData each time it runs.
        serviceAdapter = new ServiceAdapter(iServiceView.getActivity(), mData, serviceListListener);
        iServiceView.setCurrentServiceAdapter(serviceAdapter);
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
    public void onResponse(ServiceSCResponse jsonResponse) {
        // Null or empty data leaves the loader state at SHOW_VIEW and builds no adapter.
        if (jsonResponse != null && jsonResponse.getData() != null && jsonResponse.getData().size() > 0) {
            naturalsDB = new NaturalsDB(iServiceView.getActivity());
            // Ids of services already in the local cart, used to restore the added flag on the new
            // server objects.
            ArrayList<Integer> service_id = naturalsDB.getAddedServicesID();
            naturalsDB.close();
            LOG.E(TAG, "SERVICE IDS = " + service_id);
            mData = new ArrayList<>(jsonResponse.getData().size());
            mData.addAll(jsonResponse.getData());
            // The view receives this same list object before the added flags below are applied.
            iServiceView.serviceCartItems(mData);
            // A null id list leaves the flags as received. Example: ids [2] with services 2 and 8
            // marks 2 added and 8 not.
            if (service_id != null) {
                for (ServiceModel temp : mData) {
                    if (service_id.contains(temp.getService_id())) {
                        temp.setAdded(true);
                    } else {
                        temp.setAdded(false);
                    }
                }
            }
            prepareAdapter();
            // The loader is hidden only after the adapter has been handed to the view.
            iServiceView.updateLoaderView(AppRequestCode.HIDE_VIEW);
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        iServiceView.updateLoaderView(AppRequestCode.HIDE_VIEW);
        // The server's message text is shown unchanged.
        iServiceView.showMessage(errorMessage);
    }

}
