/*
 * Runs the one-time-code screen. The user enters the code and, in sign-up mode, also a name,
 * email, gender and at least one address; the activity then bundles these and passes them to the
 * presenter for sign-up or login. The mode comes from the TYPE and USER_TYPE intent extras, which
 * are read once in onCreate and set both isNewUser and whether the form is visible. Addresses are
 * chosen with the Play Services place picker, completed in a DialogHelper address dialog, and
 * returned through parseAddressData, which updates the local list and the presenter together. The
 * presenter is built with this activity as its view, so it can set the address adapter, toggle the
 * loader and open the home screen through the IOTPView methods.
 */
package app.naturals.naturalshome.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.AddressAdapter;
import app.naturals.naturalshome.constants.AppConstants;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.location.LocationHelper;
import app.naturals.naturalshome.models.dto.common.AddressModel;
import app.naturals.naturalshome.presenter.OTPPresenter;
import app.naturals.naturalshome.presenter.ipresenter.IOTPPresenter;
import app.naturals.naturalshome.utils.DialogHelper;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.AddressDialogListener;
import app.naturals.naturalshome.views.controller.DialogClickListener;
import app.naturals.naturalshome.views.controller.IOTPView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class OTPActivity extends BaseActivity implements IOTPView, View.OnClickListener, RadioGroup.OnCheckedChangeListener, AddressDialogListener {
    private static final String TAG = "OTPActivity";
    /**
     * Addresses the user has confirmed, in the order they were added. validateData refuses sign-up
     * while this list is empty and sends it as the ADDRESS list. Edits replace entries by the
     * position the address dialog reports.
     */
    ArrayList<AddressModel> mAddressData = new ArrayList<>();
    String mNumber;
    LocationHelper locationHelper;
    DialogHelper dialogHelper;
    TextView addAddress, mResend, mSignUp;
    EditText mOTP;
    LinearLayout mUserDetailsLayout;
    EditText mName, mEmail;
    RadioGroup mGender;
    /**
     * GENDER_MALE when the male option is checked, GENDER_FEMALE when female; starts at GENDER_MALE
     * so an untouched group sends it.
     */
    int gender = AppConstants.GENDER_MALE;
    /**
     * NEW_USER shows the sign-up form. Without a TYPE extra it stays NEW_USER, but checkUserStatus
     * is not run.
     */
    int userType = AppConstants.NEW_USER;
    /**
     * Raw USER_TYPE extra. It stays null when the extra is absent, and checkUserStatus then treats
     * the user as not inactive.
     */
    String userStatus;
    Helper appHelper;
    /**
     * Decides between sign-up and login in both validateData and onClick. It stays true until
     * checkUserStatus switches the screen to login.
     */
    boolean isNewUser = true;
    ContentLoadingProgressBar mLoader;
    IOTPPresenter iotpPresenter;
    CountDownTimer resendTimer;
    RecyclerView mAddressList;
    /**
     * Address being edited and its list position, saved just before the place picker starts so
     * that onActivityResult knows whether to update that entry or create a new one. An add sets
     * them to null and -1.
     */
    private AddressModel tempAddress;
    private int tempPos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // Views must exist before getData, because checkUserStatus changes mUserDetailsLayout and
        // mSignUp.
        initializeViews();
        if (getIntent() != null) {
            getData();
        }
    }

    private void initializeViews() {
        appHelper = new Helper(this);
        mUserDetailsLayout = findViewById(R.id.otp_details_layout);
        mLoader = findViewById(R.id.otp_loader);
        mOTP = findViewById(R.id.otp_secret_code);
        mName = findViewById(R.id.otp_user_name);
        mEmail = findViewById(R.id.otp_user_email);
        mResend = findViewById(R.id.otp_resend);
        mResend.setOnClickListener(this);
        // Starts the resend countdown at once, so resend is disabled for the first 60 seconds
        // after the screen opens.
        updateResend();
        mGender = findViewById(R.id.otp_gender);
        mGender.setOnCheckedChangeListener(this);
        addAddress = findViewById(R.id.otp_add_address);
        addAddress.setOnClickListener(this);
        mSignUp = findViewById(R.id.otp_done);
        mSignUp.setOnClickListener(this);
        mAddressList = findViewById(R.id.otp_address_recyclerview);
        mAddressList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        dialogHelper = new DialogHelper(this, this);
        locationHelper = new LocationHelper(this);
        // The presenter is created with this activity as its view, and its onCreate runs only
        // after every view and helper above is set.
        iotpPresenter = OTPPresenter.getInstance(this);
        iotpPresenter.onCreate(null);
    }

    private void getData() {
        mNumber = PreferenceManager.getInstance().getUserNumber();
        // -1 is the "no extra" marker. Without TYPE, userType stays NEW_USER and the layout keeps
        // its inflated visibility, because checkUserStatus is skipped.
        if (getIntent().getIntExtra("TYPE", -1) != -1) {
            userType = getIntent().getIntExtra("TYPE", -1);
            if (getIntent().getStringExtra("USER_TYPE") != null) {
                userStatus = getIntent().getStringExtra("USER_TYPE");
            }
            checkUserStatus();
        }
    }

    private void checkUserStatus() {
        // Sign-up is shown for NEW_USER, or for EXISTING_USER when the status is INACTIVE_USER in
        // any letter case. Everything else, including a null status, logs in.
        if (userType == AppConstants.NEW_USER || (userType == AppConstants.EXISTING_USER && userStatus != null
                && userStatus.equalsIgnoreCase(AppConstants.INACTIVE_USER))) {
            mUserDetailsLayout.setVisibility(View.VISIBLE);
            mSignUp.setText("SIGN UP");
            isNewUser = true;
        } else {
            mUserDetailsLayout.setVisibility(View.GONE);
            mSignUp.setText("LOGIN");
            isNewUser = false;
        }
    }

    /**
     * Launches the picker only when the network is available. The address and position are stored
     * right before launch so that the result can be paired with them. If Play Services is missing
     * or needs repair, a message is shown and nothing is launched.
     */
    public void showGooglePlacesApi(AddressModel addressModel, int pos) {
        if (appHelper.isNetworkAvailable()) {
            try {
                PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
                Intent intent = intentBuilder.build(this);
                tempAddress = addressModel;
                tempPos = pos;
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
     * Returns null after toasting the first failed check, in this order: OTP, then name, email,
     * email format and address count (these four for new users only). For example, an entered OTP
     * with an empty name shows "Name cannot be left empty" and returns null. For login, the bundle
     * holds only the OTP.
     */
    public Bundle validateData() {
        Bundle otpBundle = null;
        String otp = mOTP.getText().toString();
        if (TextUtils.isEmpty(otp)) {
            Toast.makeText(OTPActivity.this, "OTP cannot be left empty", Toast.LENGTH_SHORT).show();
        } else {
            if (isNewUser) {
                String name = mName.getText().toString();
                String email = mEmail.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(OTPActivity.this, "Name cannot be left empty", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(email)) {
                    Toast.makeText(OTPActivity.this, "Email cannot be left empty", Toast.LENGTH_SHORT).show();
                } else if (!appHelper.isValidEmail(email)) {
                    Toast.makeText(OTPActivity.this, "Please check your email id", Toast.LENGTH_SHORT).show();
                } else if (mAddressData.size() == 0) {
                    Toast.makeText(OTPActivity.this, "Please add an address", Toast.LENGTH_SHORT).show();
                } else {
                    otpBundle = new Bundle();
                    otpBundle.putParcelableArrayList("ADDRESS", mAddressData);
                    otpBundle.putString("NAME", name);
                    otpBundle.putString("EMAIL", email);
                    otpBundle.putInt("GENDER", gender);
                    otpBundle.putString("OTP", otp);
                }
            } else {
                otpBundle = new Bundle();
                otpBundle.putString("OTP", otp);
            }
        }
        return otpBundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only place-picker results with RESULT_OK are handled here; cancelled picks and every
        // other request go to super.
        if (requestCode == AppRequestCode.PLACE_AUTOCOMPLETE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Place place = PlacePicker.getPlace(getActivity(), data);
            if (place != null) {
                CharSequence name = place.getName();
                CharSequence address = place.getAddress();
                LatLng latLng = place.getLatLng();
                // City and zip code are derived from the picked coordinates through LocationHelper
                // rather than read from the Place.
                String zipcode = locationHelper.getZipCode(place.getLatLng().latitude, place.getLatLng().longitude);
                String city = locationHelper.getCity(place.getLatLng().latitude, place.getLatLng().longitude);
                LOG.E(TAG, "NAME = " + name);
                LOG.E(TAG, "ADDRESS = " + address);
                LOG.E(TAG, "LAT LNG = " + place.getLatLng());
                LOG.E(TAG, "CITY = " + city);
                LOG.E(TAG, "ZIPCODE = " + zipcode);
                // An edit modifies the existing model in place, keeping its other fields such as
                // the tag, and reopens the dialog with its saved position. A new address gets a
                // fresh model and -1. The dialog result comes back through parseAddressData.
                if (tempAddress != null) {
                    AddressModel addressModel = tempAddress;
                    addressModel.setAddress((String) place.getAddress());
                    addressModel.setLatitude(latLng.latitude);
                    addressModel.setLongitude(latLng.longitude);
                    addressModel.setCity(city);
                    addressModel.setZipcode(zipcode);
                    dialogHelper.showAddressDialog(addressModel, tempPos);
                } else {
                    AddressModel addressModel = new AddressModel();
                    addressModel.setAddress((String) place.getAddress());
                    addressModel.setLatitude(latLng.latitude);
                    addressModel.setLongitude(latLng.longitude);
                    addressModel.setCity(city);
                    addressModel.setZipcode(zipcode);
                    dialogHelper.showAddressDialog(addressModel, -1);
                }
            } else {
                Toast.makeText(this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setCurrentServiceAdapter(AddressAdapter addressAdapter) {
        mAddressList.setAdapter(addressAdapter);
    }

    @Override
    public void navigateToHome() {
        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    @Override
    public void editAddress(AddressModel addressModel) {
        showGooglePlacesApi(addressModel, -1);
    }

    @Override
    public void editAddress(AddressModel addressModel, int position) {
        showGooglePlacesApi(addressModel, position);
    }

    @Override
    public void showError(String errorMsg) {
        // Appending "" makes a null message display as the text "null" instead of passing null to
        // makeText.
        Toast.makeText(OTPActivity.this, errorMsg + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateLoader(int type) {
        // SHOW_VIEW hides the sign-up button while the loader shows, so the request cannot be sent
        // twice. Any other value restores it.
        if (type == AppRequestCode.SHOW_VIEW) {
            mLoader.setVisibility(View.VISIBLE);
            mSignUp.setVisibility(View.GONE);
        } else {
            mLoader.setVisibility(View.GONE);
            mSignUp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSettingsDialog() {
        new DialogHelper(this, new DialogClickListener() {
            @Override
            public void actionYes() {
                // Opens the system location settings; choosing No does nothing.
                Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(callGPSSettingIntent);
            }

            @Override
            public void actionNo() {

            }
        }).showSettingsDialog("Location Needed", "We'd like to use your location to find the best possible deals available in your locality. Would you like to go to your settings and turn on your location?");
    }

    @Override
    public void updateResend() {
        mResend.setEnabled(false);
        mResend.setTextColor(Color.parseColor("#66000000"));
        resendTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The seconds are not zero-padded, so 5000 ms remaining shows "00:5".
                int val = (int) millisUntilFinished / 1000;
                mResend.setText("00:" + val);
            }

            public void onFinish() {
                mResend.setEnabled(true);
                mResend.setText("RESEND");
                mResend.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        if (resendTimer != null)
            resendTimer.cancel();
    }

    @Override
    public void parseAddressData(String tag, String address, String city, String zipcode, int position, double lat, double lng) {
        AddressModel addressModel = new AddressModel();
        addressModel.setAddress(address);
        addressModel.setCity(city);
        addressModel.setTag(tag);
        addressModel.setZipcode(zipcode);
        addressModel.setLatitude(lat);
        addressModel.setLongitude(lng);
        // A position of -1 appends the address; any other value replaces the entry at that index,
        // which must already exist. The local list and the presenter receive the same model so
        // that the adapter and the validated list stay in step.
        if (position == -1) {
            mAddressData.add(addressModel);
            iotpPresenter.addAddressData(addressModel);
        } else {
            mAddressData.set(position, addressModel);
            iotpPresenter.addAddressData(addressModel, position);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result, whether granted or denied, asks the presenter to refresh the
        // location.
        iotpPresenter.updateLocation();
    }

    @Override
    public void onClick(View view) {
        // Each click, including resend, first requires GPS to be on; otherwise the location
        // settings dialog opens instead.
        if (appHelper.isGPSEnabled()) {
            Bundle otpBundle;
            switch (view.getId()) {
                case R.id.otp_resend:
                    iotpPresenter.resendOTP();
                    break;
                case R.id.otp_done:
                    // A null bundle means validateData has already shown the reason, so nothing is
                    // sent.
                    otpBundle = validateData();
                    if (otpBundle != null) {
                        if (isNewUser) {
                            iotpPresenter.getSignupData(otpBundle);
                        } else {
                            iotpPresenter.getLoginData(otpBundle);
                        }
                    }
                    break;
                case R.id.otp_add_address:
                    showGooglePlacesApi(null, -1);
                    break;
                default:
                    break;
            }
        } else {
            showSettingsDialog();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.otp_gender_male:
                gender = AppConstants.GENDER_MALE;
                break;
            case R.id.otp_gender_female:
                gender = AppConstants.GENDER_FEMALE;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

    }
}
