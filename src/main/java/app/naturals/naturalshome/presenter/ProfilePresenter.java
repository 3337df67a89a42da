/*
 * Loads the user's profile and saved addresses, hands an address adapter to the view, and sends
 * profile updates and address adds or edits. Three callbacks split the traffic: this presenter
 * receives the profile load, profileListener the profile update, and addressListener every address
 * request. Address changes are applied to mData and drawn before the server answers;
 * unsavedAddress and unsavedPosition record what to restore, and addressListener.onError rolls
 * back. Each add or edit overwrites those two fields, so a rollback restores only the latest
 * change. adapterListener routes taps on a row to the view's edit flows.
 */
package app.naturals.naturalshome.presenter;

import android.os.Bundle;
import android.widget.Toast;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.adapter.AddressAdapter;
import app.naturals.naturalshome.adapter.controller.BaseAdapterListener;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.location.LocationHelper;
import app.naturals.naturalshome.location.LocationService;
import app.naturals.naturalshome.models.dto.BaseRequest;
import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.AddressModel;
import app.naturals.naturalshome.models.dto.request.AddressRequest;
import app.naturals.naturalshome.models.dto.request.ProfileRequest;
import app.naturals.naturalshome.models.dto.response.ProfileResponse;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.presenter.ipresenter.IProfilePresenter;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.IProfileView;
import app.naturals.naturalshome.views.controller.LocationUpdateListener;

import com.android.volley.Request;

import java.util.ArrayList;

public class ProfilePresenter implements IProfilePresenter, APIInterface<ProfileResponse>, LocationUpdateListener {

    private static final String TAG = "ProfilePresenter";
    private IProfileView iProfileView;
    private Helper appHelper;
    private AddressAdapter currentServiceAdapter;
    /**
     * Shared by the adapter and the address methods; the profile response appends to it and adds
     * or edits change it in place.
     */
    private ArrayList<AddressModel> mData = new ArrayList<>();
    /**
     * Holds the city that locationHelper.getCity returned for the last location received.
     */
    private String city;
    /**
     * The row that the pending address request replaced (null for an add) and its position, put
     * back when the request fails.
     */
    private AddressModel unsavedAddress;
    private int unsavedPosition;
    private LocationService locationService;
    private LocationHelper locationHelper;

    /**
     * The view is set before the Helper because the Helper is built from the view's activity.
     */
    public static ProfilePresenter getInstance(IProfileView iProfileView) {
        ProfilePresenter profilePresenter = new ProfilePresenter();
        profilePresenter.iProfileView = iProfileView;
        profilePresenter.appHelper = new Helper(profilePresenter.iProfileView.getActivity());
        return profilePresenter;
    }

    /**
     * Each call builds a new adapter over the same mData list, so rows added earlier are shown.
     */
    private void prepareAdapter() {
        currentServiceAdapter = new AddressAdapter(iProfileView.getActivity(), mData, adapterListener);
        iProfileView.setCurrentServiceAdapter(currentServiceAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The loader is cleared by onResponse or onError, whichever the profile request ends in.
        iProfileView.updateLoader(AppRequestCode.SHOW_VIEW);
        generateProfileRequest();
    }

    /**
     * Sends session id and user id as JSON to USER_PROFILE without a method, and the answer goes
     * to this presenter's onResponse.
     */
    private void generateProfileRequest() {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        baseRequest.setUserID(PreferenceManager.getInstance().getUserID());
        String jsonRequest = appHelper.getJsonStringFromObject(baseRequest, BaseRequest.class);
        LOG.E(TAG, "REQUEST BODY = " + jsonRequest);
        new APICall<>(URLConstants.USER_PROFILE, jsonRequest, iProfileView.getActivity(), this, ProfileResponse.class);
    }

    /**
     * Reads the strings EMAIL and NAME and the int GENDER from the bundle; a missing GENDER reads
     * as 0 and a missing string as null.
     */
    private void generateUpdateProfileRequest(Bundle profileBundle) {
        ProfileRequest profileRequest = new ProfileRequest();
        profileRequest.setUserID(PreferenceManager.getInstance().getUserID());
        profileRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        profileRequest.setEmail(profileBundle.getString("EMAIL"));
        profileRequest.setGender(profileBundle.getInt("GENDER"));
        profileRequest.setName(profileBundle.getString("NAME"));
        String jsonRequest = appHelper.getJsonStringFromObject(profileRequest, ProfileRequest.class);
        LOG.E(TAG, "REQUEST BODY = " + jsonRequest);
        // The PUT answer goes to profileListener, not this presenter, so onResponse does not
        // append the addresses a second time.
        new APICall<>(Request.Method.PUT, URLConstants.USER_PROFILE, jsonRequest, iProfileView.getActivity(), profileListener, ProfileResponse.class);
    }

    private void generateAddressRequest(AddressModel addressModel, boolean isEdit) {
        // Every address field is copied from the model; only an edit also carries address_id.
        AddressRequest addressRequest = new AddressRequest();
        addressRequest.setUserID(PreferenceManager.getInstance().getUserID());
        addressRequest.setSession_id(PreferenceManager.getInstance().getSessionID());
        addressRequest.setAddress_line(addressModel.getAddress());
        addressRequest.setCity(addressModel.getCity());
        addressRequest.setLat(addressModel.getLatitude());
        addressRequest.setLng(addressModel.getLongitude());
        addressRequest.setTag(addressModel.getTag());
        addressRequest.setZipcode(addressModel.getZipcode());
        // An edit adds address_id and uses PUT. A new address goes to the same URL through the
        // constructor without a method, which posts.
        if (isEdit) {
            addressRequest.setAddress_id(addressModel.getAddress_id());
            String jsonRequest = appHelper.getJsonStringFromObject(addressRequest, AddressRequest.class);
            LOG.E(TAG, "REQUEST BODY = " + jsonRequest);
            new APICall<>(Request.Method.PUT, URLConstants.UPDATE_ADDRESS, jsonRequest, iProfileView.getActivity(), addressListener, BaseResponse.class);
        } else {
            String jsonRequest = appHelper.getJsonStringFromObject(addressRequest, AddressRequest.class);
            LOG.E(TAG, "REQUEST BODY = " + jsonRequest);
            new APICall<>(URLConstants.UPDATE_ADDRESS, jsonRequest, iProfileView.getActivity(), addressListener, BaseResponse.class);
        }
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

    private BaseAdapterListener<AddressModel> adapterListener = new BaseAdapterListener<AddressModel>() {
        // A plain tap sends the row to the view's editAddress; the variant with position sends the
        // index along too.
        @Override
        public void onClick(AddressModel data) {
            iProfileView.editAddress(data);
        }

        @Override
        public void onClick(AddressModel data, int position) {
            iProfileView.editAddress(data, position);
        }
    };

    /**
     * Used for both address add and edit. It clears the loader on success and on error; an error
     * takes the unsaved row back out of the list and shows the message.
     */
    private APIInterface<BaseResponse> addressListener = new APIInterface<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse jsonResponse) {
            iProfileView.updateLoader(AppRequestCode.HIDE_VIEW);
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
            iProfileView.updateLoader(AppRequestCode.HIDE_VIEW);
            // A null unsavedAddress marks an add, so the appended row at unsavedPosition is
            // removed; otherwise the row the edit replaced is put back. Example: with 2 rows, an
            // add sets unsavedPosition to 2 and a failure removes index 2, leaving 2 rows.
            if (unsavedAddress == null)
                mData.remove(unsavedPosition);
            else
                mData.set(unsavedPosition, unsavedAddress);
            // The whole list is redrawn because a removal shifts the positions that follow.
            currentServiceAdapter.notifyDataSetChanged();
            iProfileView.showError(errorMessage);
        }
    };

    /**
     * Serves only the profile update; it hides the loader and shows a fixed toast on either
     * outcome, and never shows the server's error text.
     */
    private APIInterface<BaseResponse> profileListener = new APIInterface<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse jsonResponse) {
            iProfileView.updateLoader(AppRequestCode.HIDE_VIEW);
            Toast.makeText(iProfileView.getActivity(), "Profile has been updated", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
            iProfileView.updateLoader(AppRequestCode.HIDE_VIEW);
            Toast.makeText(iProfileView.getActivity(), "Something went wrong. Please try again!-+", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The new address is listed and drawn before the server answers; a failed request takes it out
     * again. Without a profile response there is no adapter yet, so one is built here.
     */
    @Override
    public void addAddressData(AddressModel data) {
        iProfileView.updateLoader(AppRequestCode.SHOW_VIEW);
        // Clearing unsavedAddress marks this change as an add for the rollback in addressListener.
        unsavedAddress = null;
        // The size before the append is the index the new row gets. Example: 3 rows give
        // unsavedPosition 3.
        unsavedPosition = mData.size();
        mData.add(data);
        // The request goes out before the list is redrawn, with the new row already in mData.
        generateAddressRequest(data, false);
        if (currentServiceAdapter == null)
            prepareAdapter();
        else
            currentServiceAdapter.notifyDataSetChanged();
    }

    /**
     * position must be a valid index into mData. The local row is replaced before the edit request
     * is sent, and put back if it fails.
     */
    @Override
    public void addAddressData(AddressModel data, int position) {
        iProfileView.updateLoader(AppRequestCode.SHOW_VIEW);
        // List.set returns the row it replaced, which is kept for the rollback.
        unsavedAddress = mData.set(position, data);
        unsavedPosition = position;
        generateAddressRequest(data, true);
        // Only the edited row is redrawn, since no positions move.
        currentServiceAdapter.notifyItemChanged(position);
    }

    @Override
    public void updateProfile(Bundle profileBundle) {
        // No loader is shown here, but profileListener still hides it when the request ends.
        generateUpdateProfileRequest(profileBundle);
    }

    @Override
    public void onResponse(ProfileResponse jsonResponse) {
        // The loader is hidden before the null check, so a null response clears it too.
        iProfileView.updateLoader(AppRequestCode.HIDE_VIEW);
        if (jsonResponse != null) {
            iProfileView.setData(jsonResponse);
            if (jsonResponse.getData().getUser_address() != null && jsonResponse.getData().getUser_address().size() > 0) {
                // Addresses are appended, not replaced, so rows added before this response stay in
                // the list.
                mData.addAll(jsonResponse.getData().getUser_address());
            }
            // The adapter is built even with no saved addresses, so a later add notifies it
            // instead of building another.
            prepareAdapter();
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        iProfileView.updateLoader(AppRequestCode.HIDE_VIEW);
        LOG.E(TAG, "ERROR = " + errorMessage);
        // A fixed message is shown; the server's text only goes to the log.
        iProfileView.showError("Something went wrong, please try again");
    }

    @Override
    public void onLocationReceived(double lat, double lon) {
        LOG.E(TAG, "LAT = " + lat);
        LOG.E(TAG, "LONG = " + lon);
        // The coordinates are turned into a city name through locationHelper and stored in city.
        city = locationHelper.getCity(lat, lon);
        LOG.E(TAG, "CITY = " + city);
    }
}
