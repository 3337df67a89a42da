/*
 * Shows the user's profile form (name, email, gender) and a list of saved addresses, and sends
 * edits to a presenter. Once the view exists, initializeViews binds the widgets and gets a
 * presenter bound to this fragment. The presenter then calls back through the IProfileView
 * methods: setData fills the form, setCurrentServiceAdapter supplies the address list adapter, and
 * updateLoader and showError report progress and failures. Adding or editing an address takes
 * three steps: showGooglePlacesApi launches the place picker and stores the pending address,
 * onActivityResult turns the picked place into an AddressModel and opens the address dialog, and
 * parseAddressData takes the dialog's values into mAddressData and the presenter. Both buttons
 * first require location to be enabled; otherwise the user is offered the location settings
 * screen.
 */
package app.naturals.naturalshome.views.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.AddressAdapter;
import app.naturals.naturalshome.constants.AppConstants;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.location.LocationHelper;
import app.naturals.naturalshome.models.dto.common.AddressModel;
import app.naturals.naturalshome.models.dto.response.ProfileResponse;
import app.naturals.naturalshome.presenter.ProfilePresenter;
import app.naturals.naturalshome.presenter.ipresenter.IProfilePresenter;
import app.naturals.naturalshome.utils.DialogHelper;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.AddressDialogListener;
import app.naturals.naturalshome.views.controller.DialogClickListener;
import app.naturals.naturalshome.views.controller.IProfileView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Implements AddressDialogListener so that the DialogHelper built with this fragment in
 * initializeViews can deliver confirmed addresses to parseAddressData.
 */
public class ProfileFragment extends BaseFragment implements IProfileView, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, AddressDialogListener {

    private static final String TAG = "ProfileFragment";

    /**
     * Assigned only in initializeViews, so it is null until onViewCreated has run.
     */
    IProfilePresenter iProfilePresenter;

    private View mView;

    private EditText mName;
    private EditText mEmail;
    private RadioGroup mGender;
    private RadioButton mMale;
    private RadioButton mFemale;
    TextView addAddress;
    TextView mUpdate;
    RecyclerView mAddressList;
    RelativeLayout mLoader;
    /**
     * setData replaces this with the list from the profile response. parseAddressData appends to
     * it or replaces an entry by index, so positions given to the address dialog must index this
     * same list.
     */
    ArrayList<AddressModel> mAddressData = new ArrayList<>();
    DialogHelper dialogHelper;
    LocationHelper locationHelper;
    /**
     * Pending edit between launching the picker and the dialog's result. A null tempAddress with
     * tempPos -1 means a new address is being added; parseAddressData resets both after an edit.
     */
    private AddressModel tempAddress;
    private int tempPos = -1;
    /**
     * Gender is sent as GENDER_MALE or GENDER_FEMALE. It stays GENDER_MALE until setData or a
     * radio change sets it.
     */
    int gender = AppConstants.GENDER_MALE;

    Helper appHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // No parent is passed, so layout params from the layout's root are not resolved against
        // the container.
        mView = inflater.inflate(R.layout.fragment_profile, null);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeViews reads mView, which onCreateView has just set.
        initializeViews();
    }

    private void initializeViews() {
        // Supplies the network, location and email checks used by showGooglePlacesApi, onClick and
        // validateData.
        appHelper = new Helper(getContext());
        mLoader = mView.findViewById(R.id.profile_loader_layout);
        mName = mView.findViewById(R.id.profile_user_name);
        mEmail = mView.findViewById(R.id.profile_user_email);
        mGender = mView.findViewById(R.id.profile_gender);
        // Because the listener is registered here, the setChecked calls in setData also reach
        // onCheckedChanged, and both paths store the same gender value.
        mGender.setOnCheckedChangeListener(this);
        mMale = mView.findViewById(R.id.profile_gender_male);
        mFemale = mView.findViewById(R.id.profile_gender_female);

        addAddress = mView.findViewById(R.id.profile_add_address);
        addAddress.setOnClickListener(this);

        mUpdate = mView.findViewById(R.id.profile_update);
        mUpdate.setOnClickListener(this);

        mAddressList = mView.findViewById(R.id.profile_address_recyclerview);
        mAddressList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // This instance gets the fragment as its listener, and it is the one that shows the
        // address dialog in onActivityResult.
        dialogHelper = new DialogHelper(getActivity(), ProfileFragment.this);
        locationHelper = new LocationHelper(getContext());
        // The presenter's callbacks touch the widgets bound above, so this is done last. onCreate
        // is passed null rather than the saved state.
        iProfilePresenter = ProfilePresenter.getInstance(this);
        iProfilePresenter.onCreate(null);
    }

    /**
     * A null address with pos -1 starts a new address. Otherwise it edits the given one. The
     * pending address and position are stored only after the picker intent is built, so a Play
     * Services failure keeps the earlier values and shows the user a message.
     */
    public void showGooglePlacesApi(AddressModel address, int pos) {
        if (appHelper.isNetworkAvailable()) {
            try {
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                Intent intent = builder.build(getActivity());
                tempAddress = address;
                tempPos = pos;
                // The chosen place comes back to onActivityResult under this request code.
                startActivityForResult(intent, AppRequestCode.PLACE_AUTOCOMPLETE_REQUEST_CODE);
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
                showMessage("Please update Google Play services to pick a place");
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
                showMessage("Google Play services is needed to pick a place");
            }
        } else {
            showMessage("No Internet Connection");
        }
    }

    /**
     * Runs three checks in order, and the first one to fail shows its toast and returns null. For
     * example, the name "Asha" with an empty email gives "Email cannot be left empty" and null. If
     * all checks pass, it returns a Bundle with the keys NAME, EMAIL and GENDER, the last one
     * holding the current gender field.
     */
    private Bundle validateData() {
        Bundle profileBundle = null;
        if (TextUtils.isEmpty(mName.getText().toString())) {
            Toast.makeText(getActivity(), "Name cannot be left empty", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEmail.getText().toString())) {
            Toast.makeText(getActivity(), "Email cannot be left empty", Toast.LENGTH_SHORT).show();
        } else if (!appHelper.isValidEmail(mEmail.getText().toString())) {
            Toast.makeText(getActivity(), "Please check your email id", Toast.LENGTH_SHORT).show();
        } else {
            profileBundle = new Bundle();
            profileBundle.putString("NAME", mName.getText().toString());
            profileBundle.putString("EMAIL", mEmail.getText().toString());
            profileBundle.putInt("GENDER", gender);
        }
            return profileBundle;
    }

    @Override
    public void onClick(View view) {
        // The location check covers both buttons, so with location off even saving the profile
        // only opens the settings dialog.
        if(appHelper.isGPSEnabled()) {
            switch (view.getId()) {
                case R.id.profile_update:
                    // validateData returns null when a check fails; then nothing is sent.
                    Bundle profileBundle = validateData();
                    if (profileBundle != null)
                        iProfilePresenter.updateProfile(profileBundle);
                    break;

                case R.id.profile_add_address:
                    // A null address with position -1 takes the new-address path through
                    // onActivityResult and parseAddressData.
                    showGooglePlacesApi(null, -1);
                    break;

                default:
                    break;
            }
        }else{
            showSettingsDialog();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // i is the id of the checked button. Any other id, including -1 when the group is cleared,
        // leaves gender unchanged.
        switch (i) {

            case R.id.profile_gender_male:
                gender = AppConstants.GENDER_MALE;
                break;

            case R.id.profile_gender_female:
                gender = AppConstants.GENDER_FEMALE;
                break;

            default:
                break;
        }
    }

    @Override
    public void setCurrentServiceAdapter(AddressAdapter addressAdapter) {
        mAddressList.setAdapter(addressAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks go to super. A cancelled pick leaves tempAddress
        // and tempPos as they were, and the next showGooglePlacesApi call overwrites them.
        if (requestCode == AppRequestCode.PLACE_AUTOCOMPLETE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                Place place = PlacePicker.getPlace(getActivity(), data);
                if (place != null) {
                    CharSequence name = place.getName();
                    CharSequence address = place.getAddress();
                    LatLng latLng = place.getLatLng();
                    // City and zip code are looked up by LocationHelper from the place's
                    // coordinates, not read from the Place itself.
                    String zipcode = locationHelper.getZipCode(place.getLatLng().latitude,
                            place.getLatLng().longitude);

                    String city =  locationHelper.getCity(place.getLatLng().latitude,
                            place.getLatLng().longitude);

                    LOG.E(TAG, "NAME = " + name);
                    LOG.E(TAG, "ADDRESS = " + address);
                    LOG.E(TAG, "LAT LNG = " + place.getLatLng());
                    LOG.E(TAG, "CITY = " + city);
                    LOG.E(TAG, "ZIPCODE = " + zipcode);

                    // For an edit, the setters change the object held in tempAddress itself,
                    // before the dialog is confirmed. Its other fields, such as tag and id, stay
                    // as they were, and the dialog gets tempPos as the target position.
                    if (tempAddress != null) {
                        AddressModel addressModel = tempAddress;
                        addressModel.setAddress((String) place.getAddress());
                        addressModel.setLatitude(latLng.latitude);
                        addressModel.setLongitude(latLng.longitude);
                        addressModel.setCity(city);
                        addressModel.setZipcode(zipcode);
                        dialogHelper.showAddressDialog(addressModel, tempPos);
                    } else {
                        // For a new address, the dialog gets position -1, so parseAddressData will
                        // append the result.
                        AddressModel addressModel = new AddressModel();
                        addressModel.setAddress((String) place.getAddress());
                        addressModel.setLatitude(latLng.latitude);
                        addressModel.setLongitude(latLng.longitude);
                        addressModel.setCity(city);
                        addressModel.setZipcode(zipcode);
                        dialogHelper.showAddressDialog(addressModel, -1);
                    }
                } else {
                    Toast.makeText(getContext(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void editAddress(AddressModel mData) {
        showGooglePlacesApi(mData, -1);
    }

    @Override
    public void editAddress(AddressModel mData, int position) {
        showGooglePlacesApi(mData, position);
    }

    @Override
    public void showError(String errorMsg) {
        // The empty-string prefix makes a null message show as the text "null" instead of failing.
        Toast.makeText(getContext(), "" + errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateLoader(int type) {
        // HIDE_VIEW hides the loader. Every other value shows it.
        if(type == AppRequestCode.HIDE_VIEW){
            mLoader.setVisibility(View.GONE);
        }else{
            mLoader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setData(ProfileResponse profileResponse) {
        // A null response leaves the form as it is. Any gender other than GENDER_MALE selects
        // female and stores GENDER_FEMALE.
        if(profileResponse != null){
            mName.setText(profileResponse.getData().getName());
            mEmail.setText(profileResponse.getData().getEmail());
            // Only the list reference changes here; the RecyclerView adapter arrives separately
            // through setCurrentServiceAdapter.
            mAddressData = profileResponse.getData().getUser_address();
            if(profileResponse.getData().getGender() == AppConstants.GENDER_MALE){
                gender = AppConstants.GENDER_MALE;
                mMale.setChecked(true);
            }else{
                gender = AppConstants.GENDER_FEMALE;
                mFemale.setChecked(true);
            }
        }
    }

    @Override
    public void showSettingsDialog() {
        // This is a separate DialogHelper with its own listener, not the field dialogHelper. Yes
        // opens the system location settings, and No just closes the dialog.
        DialogHelper dialog = new DialogHelper(getActivity(), new DialogClickListener() {
            @Override
            public void actionYes() {
                Intent callGPSSettingIntent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(callGPSSettingIntent);
            }
            @Override
            public void actionNo() {
            }
        });
        dialog.showSettingsDialog("Location Needed", "We'd like to use your location to find the best" +
                " possible deals available in your locality. Would you like to go to your settings and turn" +
                " on your location?");
    }

    // Receiver method of address dialog
    @Override
    public void parseAddressData(String tag, String address, String city, String zipcode, int position, double lat, double lng) {
        // A fresh model is built from the dialog's values. If an edit is pending, the edited
        // address's id is carried over and the pending state is cleared. For example, editing the
        // entry at index 2 sets tempPos to 2; the dialog returns position 2, so mAddressData[2] is
        // replaced with the same id, and the two-argument addAddressData is called.
        AddressModel addressModel = new AddressModel();
        addressModel.setAddress(address);
        addressModel.setCity(city);
        addressModel.setTag(tag);
        addressModel.setZipcode(zipcode);
        addressModel.setLatitude(lat);
        addressModel.setLongitude(lng);
        if(tempAddress != null){
            addressModel.setAddress_id(tempAddress.getAddress_id());
            tempAddress = null;
            tempPos = -1;
        }

        // Position -1 means a new entry: it is added at the end, and the single-argument
        // addAddressData overload is used.
        if(position == -1) {
            mAddressData.add(addressModel);
            iProfilePresenter.addAddressData(addressModel);
        }else{
            mAddressData.set(position, addressModel);
            iProfilePresenter.addAddressData(addressModel, position);
        }
    }
}
