/*
 * Loads the signed-in user's package list from the server, marks each package whose id is already
 * in the local cart database as added, and hands a list adapter to the view. getInstance wires the
 * view and Helper; onCreate shows the loader and sends the request; the answer comes back through
 * onResponse or onError. The listener given to the adapter opens the bottom sheet on a tap and
 * toggles a row's cart state, writing the change through NaturalsDB, broadcasting it and redrawing
 * that row. mData is the state shared by onResponse, the adapter and the listener.
 */
package app.naturals.naturalshome.presenter;

import android.os.Bundle;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.adapter.PackageAdapter;
import app.naturals.naturalshome.adapter.controller.PackageListener;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.database.NaturalsDB;
import app.naturals.naturalshome.models.dto.BaseRequest;
import app.naturals.naturalshome.models.dto.common.PackagesModel;
import app.naturals.naturalshome.models.dto.response.PackageResponse;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.presenter.ipresenter.IPackagePresenter;
import app.naturals.naturalshome.utils.BroadcastUtil;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.IPackageView;

import java.util.ArrayList;

public class PackagePresenter implements IPackagePresenter, APIInterface<PackageResponse> {

    private static final String TAG = "PackagePresenter";
    private IPackageView iPackageView;
    /**
     * Starts empty and is replaced by a new list on each non-empty response; the adapter reads
     * whichever list existed when prepareAdapter ran.
     */
    private ArrayList<PackagesModel> mData = new ArrayList<>();
    private PackageAdapter packageAdapter;
    private Helper appHelper;
    private int serviceType;
    /**
     * Each use creates a fresh instance from the view's activity and closes it right after its
     * single read or write.
     */
    private NaturalsDB naturalsDB;

    private PackageListener packageListener = new PackageListener() {
        @Override
        public void onClick(PackagesModel data) {
            // A null package is ignored, so the bottom sheet opens only for a real row.
            if(data!=null){
                iPackageView.updateBottomSheetView(data);
            }
        }

        @Override
        public void onClick(PackagesModel data, int position) {

        }

        @Override
        public void updateItemForCart(int position) {

            // Toggles the row at position, which must be a valid index into mData: an added row is
            // cleared and deleted from the cart table, any other row is flagged and inserted.
            // Example: a row with isAdded false becomes true and gets one insertCartItem call.
            if (mData.get(position).isAdded()) {
                mData.get(position).setAdded(false);
                naturalsDB = new NaturalsDB(iPackageView.getActivity());
                naturalsDB.deleteCartItem(mData.get(position));
                naturalsDB.close();
            } else {
                mData.get(position).setAdded(true);
                naturalsDB = new NaturalsDB(iPackageView.getActivity());
                naturalsDB.insertCartItem(mData.get(position));
                naturalsDB.close();
            }
            // The broadcast goes out after the database write has finished, and only the changed
            // row is redrawn.
            BroadcastUtil.broadcastData(iPackageView.getActivity());
            packageAdapter.notifyItemChanged(position);
        }
    };


    public static IPackagePresenter getInstance(IPackageView iPackageView) {
        // The view is set before the Helper is built because the Helper is given the view's
        // activity.
        PackagePresenter packagePresenter = new PackagePresenter();
        packagePresenter.iPackageView = iPackageView;
        packagePresenter.appHelper = new Helper(packagePresenter.iPackageView.getActivity());
        return packagePresenter;
    }

    @Override
    public void addData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The loader state goes to SHOW_VIEW before the request; onResponse sets it to HIDE_VIEW
        // once the adapter is in place.
        iPackageView.updateLoaderView(AppRequestCode.SHOW_VIEW);
        generateRequest();
    }

    private void generateRequest() {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        baseRequest.setUserID(PreferenceManager.getInstance().getUserID());
        // Session id and user id from PreferenceManager are sent as JSON built by the Helper.
        String jsonRequest = appHelper.getJsonStringFromObject(baseRequest, BaseRequest.class);
        LOG.E(TAG, "REQUEST BODY = " + jsonRequest);
        // Passing this makes the presenter the callback, so the answer lands in onResponse or
        // onError.
        new APICall<>(URLConstants.GET_PACKAGES, jsonRequest, iPackageView.getActivity(), this, PackageResponse.class);
    }

    private void prepareAdapter() {
        packageAdapter = new PackageAdapter(iPackageView.getActivity(), mData, packageListener);
        iPackageView.setCurrentServiceAdapter(packageAdapter);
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
    public void onResponse(PackageResponse jsonResponse) {
        // A null response, null data or empty list leaves the loader state at SHOW_VIEW and builds
        // no adapter.
        if (jsonResponse != null && jsonResponse.getData() != null && jsonResponse.getData().size() > 0) {
            naturalsDB = new NaturalsDB(iPackageView.getActivity());
            // Ids of packages already in the local cart, used to restore the added flag on the
            // fresh server objects.
            ArrayList<Integer> packages_id = naturalsDB.getAddedPackagesID();
            naturalsDB.close();
            LOG.E(TAG, "PACKAGES IDS = " + packages_id);
            mData = new ArrayList<>(jsonResponse.getData().size());
            mData.addAll(jsonResponse.getData());
            // With a null id list the flags stay as the server sent them. Example: ids [3, 7] and
            // packages 3, 5, 7 give 3 and 7 added and 5 not.
            if (packages_id != null) {
                for (PackagesModel temp : mData) {
                    if (packages_id.contains(temp.getPackage_id())) {
                        temp.setAdded(true);
                    } else {
                        temp.setAdded(false);
                    }
                }
            }
            prepareAdapter();
            iPackageView.updateLoaderView(AppRequestCode.HIDE_VIEW);
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        iPackageView.updateLoaderView(AppRequestCode.HIDE_VIEW);
        // The server's message text is shown unchanged.
        iPackageView.showMessage(errorMessage);
    }

}
