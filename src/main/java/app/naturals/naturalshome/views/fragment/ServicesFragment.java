/*
 * Shows the main service category tiles and routes taps to either a sub-category bottom sheet or a
 * new activity. Tapping hair, skin, body, hands-and-feet or makeup fills the one shared
 * BottomSheetLayout with that category's rows and hides the host's floating action button; tapping
 * packages starts PackageActivity directly. Tapping a sheet row dismisses the sheet, shows the
 * button again and starts ServiceActivity with an int service type. Each sheet opening and the
 * packages tap log a Firebase VIEW_ITEM_LIST event with the category name. Both activities are
 * started with REQUEST_SERVICE, and a PARCEL list they return replaces mServiceData.
 */
package app.naturals.naturalshome.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.AppConstants;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.models.dto.common.ServiceModel;
import app.naturals.naturalshome.views.activity.HomeActivity;
import app.naturals.naturalshome.views.activity.PackageActivity;
import app.naturals.naturalshome.views.activity.ServiceActivity;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Listens for sheet dismissal so the host's floating action button can be shown again whenever the
 * sheet closes.
 */
public class ServicesFragment extends BaseFragment implements OnSheetDismissedListener,
        View.OnClickListener {

    private static final String TAG = "ServicesFragment";
    private View mView;
    /**
     * One sheet layout serves every category: each open call replaces its sheet view with the
     * chosen category's layout.
     */
    BottomSheetLayout mSubCategories;
    LinearLayout mHair;
    LinearLayout mSkin;
    LinearLayout mBody;
    LinearLayout mHandsFeet;
    LinearLayout mMakeup;
    LinearLayout mPackage;

    /**
     * Replaced whenever a result with PARCEL comes back on request code REQUEST_SERVICE.
     */
    ArrayList<ServiceModel> mServiceData = new ArrayList<>();
    /**
     * Set in initializeViews and used by every category open and by the packages tap.
     */
    FirebaseAnalytics mFirebaseAnalytics;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // No parent is passed, so layout params from the layout's root are not resolved against
        // the container.
        mView = inflater.inflate(R.layout.fragment_services_main, null);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews();
    }

    private void initializeViews() {
       // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mSubCategories = mView.findViewById(R.id.services_bottomsheet);
        mSubCategories.setPeekOnDismiss(true);
        // Only the six main tiles get listeners here; each open method attaches the listeners for
        // its sheet's rows after showing that sheet.
        mHair = mView.findViewById(R.id.services_hair);
        mHair.setOnClickListener(this);
        mBody = mView.findViewById(R.id.services_body);
        mBody.setOnClickListener(this);
        mSkin = mView.findViewById(R.id.services_skin);
        mSkin.setOnClickListener(this);
        mHandsFeet = mView.findViewById(R.id.services_hand_and_feet);
        mHandsFeet.setOnClickListener(this);
        mMakeup = mView.findViewById(R.id.services_makeup);
        mMakeup.setOnClickListener(this);
        mPackage = mView.findViewById(R.id.services_packages);
        mPackage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves both the main tiles and the rows inside the sheets. Sheet row ids
        // only resolve while that sheet's view is shown. The TYPE_ values are what ServiceActivity
        // receives as SERVICE_TYPE, so renumbering changes which service it opens.
        switch (view.getId()){

            case R.id.services_hair_cut:
                goToServiceActivity(AppConstants.TYPE_HAIR_CUT);
                break;

            case R.id.services_hair_style:
                goToServiceActivity(AppConstants.TYPE_HAIR_STYLE);
                break;

            case R.id.services_hair_spa:
                goToServiceActivity(AppConstants.TYPE_HAIR_SPA);
                break;

            case R.id.services_skin_bleach:
                goToServiceActivity(AppConstants.TYPE_SKIN_BLEACH);
                break;

            case R.id.services_skin_detan:
                goToServiceActivity(AppConstants.TYPE_SKIN_DE_TAN);
                break;

            case R.id.services_skin_facial:
                goToServiceActivity(AppConstants.TYPE_SKIN_FACIAL);
                break;

            case R.id.services_skin_mask:
                goToServiceActivity(AppConstants.TYPE_SKIN_MASK);
                break;

            case R.id.services_skin_threading:
                goToServiceActivity(AppConstants.TYPE_SKIN_THREADING);
                break;

            case R.id.services_skin_waxing:
                goToServiceActivity(AppConstants.TYPE_SKIN_WAXING);
                break;

            case R.id.services_hf_feet:
                goToServiceActivity(AppConstants.TYPE_HANDFEET_LEGS);
                break;

            case R.id.services_hf_hands:
                goToServiceActivity(AppConstants.TYPE_HANDFEET_HANDS);
                break;

            case R.id.services_make_up:
                goToServiceActivity(AppConstants.TYPE_MAKEUP_MAKEUP);
                break;

            case R.id.services_saree_draping:
                goToServiceActivity(AppConstants.TYPE_MAKEUP_SARI);
                break;

            case R.id.services_body_massage:
                goToServiceActivity(AppConstants.TYPE_BODY_MASSAGE);
                break;

            // The five category tiles open a sheet instead of starting an activity; only the
            // packages tile starts one directly.
            case R.id.services_hair:
                openHairBottomSheet();
                break;

            case R.id.services_skin:
                openSkinBottomSheet();
                break;

            case R.id.services_body:
                openBodyBottomsheet();
                break;

            case R.id.services_hand_and_feet:
                openHFBottomsheet();
                break;

            case R.id.services_makeup:
                openMakeupBottomsheet();
                break;

            // Packages skips the sheet, so the button is neither hidden nor shown for it.
            case R.id.services_packages:
                goToPackageActivity();
                break;

            default:
                break;
        }
    }

    /**
     * The host must be HomeActivity, or the cast throws ClassCastException. The FAB goes to
     * HIDE_VIEW while a sheet is open and back to SHOW_VIEW on dismiss or when a service starts.
     * Each category open is logged as VIEW_ITEM_LIST with its category name.
     */
    private void openHairBottomSheet() {
        ((HomeActivity) getActivity()).updateFABView(AppRequestCode.HIDE_VIEW);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Hair");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
        // Registered on every open. onDismissed only sets SHOW_VIEW, so the result is the same
        // however many times it runs.
        mSubCategories.addOnSheetDismissedListener(this);
            // The row layout is inflated with the sheet as parent only for its layout params and
            // is not attached; showWithSheetView attaches it.
            mSubCategories.showWithSheetView(LayoutInflater.from(getActivity().getApplicationContext())
                    .inflate(R.layout.bottomsheet_services_hair,
                            mSubCategories, false));
           // The rows are looked up after showWithSheetView, because before that they are not
           // inside mSubCategories and findViewById would return null.
           RelativeLayout mHairCut = mSubCategories.findViewById(R.id.services_hair_cut);
           mHairCut.setOnClickListener(this);
           RelativeLayout mHairStyle = mSubCategories.findViewById(R.id.services_hair_style);
           mHairStyle.setOnClickListener(this);
           RelativeLayout mHairSpa = mSubCategories.findViewById(R.id.services_hair_spa);
           mHairSpa.setOnClickListener(this);
    }

    private void openSkinBottomSheet() {
        ((HomeActivity) getActivity()).updateFABView(AppRequestCode.HIDE_VIEW);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Skin");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
        mSubCategories.addOnSheetDismissedListener(this);
        mSubCategories.showWithSheetView(LayoutInflater.from(getActivity().getApplicationContext())
                .inflate(R.layout.bottomsheet_services_skin,
                        mSubCategories, false));
        // Same order as the hair sheet: show first, then bind the six skin rows to the shared
        // onClick.
        RelativeLayout mFacials = mSubCategories.findViewById(R.id.services_skin_facial);
        mFacials.setOnClickListener(this);
        RelativeLayout mMask = mSubCategories.findViewById(R.id.services_skin_mask);
        mMask.setOnClickListener(this);
        RelativeLayout mThreading = mSubCategories.findViewById(R.id.services_skin_threading);
        mThreading.setOnClickListener(this);
        RelativeLayout mBleach = mSubCategories.findViewById(R.id.services_skin_bleach);
        mBleach.setOnClickListener(this);
        RelativeLayout mDetan = mSubCategories.findViewById(R.id.services_skin_detan);
        mDetan.setOnClickListener(this);
        RelativeLayout mWaxing = mSubCategories.findViewById(R.id.services_skin_waxing);
        mWaxing.setOnClickListener(this);
    }

    private void openBodyBottomsheet() {
        ((HomeActivity) getActivity()).updateFABView(AppRequestCode.HIDE_VIEW);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Body");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
        mSubCategories.addOnSheetDismissedListener(this);
        mSubCategories.showWithSheetView(LayoutInflater.from(getActivity().getApplicationContext())
                .inflate(R.layout.bottomsheet_services_body,
                        mSubCategories, false));
        // The body sheet has a single row, which starts the massage service.
        RelativeLayout mBody = mSubCategories.findViewById(R.id.services_body_massage);
        mBody.setOnClickListener(this);
    }

    private void openHFBottomsheet() {
        ((HomeActivity) getActivity()).updateFABView(AppRequestCode.HIDE_VIEW);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Hands Feet");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
        mSubCategories.addOnSheetDismissedListener(this);
        mSubCategories.showWithSheetView(LayoutInflater.from(getActivity().getApplicationContext())
                .inflate(R.layout.bottomsheet_services_hand_feet,
                        mSubCategories, false));
        // The hands-and-feet sheet has two rows; the feet row maps to TYPE_HANDFEET_LEGS in
        // onClick.
        RelativeLayout mHand = mSubCategories.findViewById(R.id.services_hf_hands);
        mHand.setOnClickListener(this);
        RelativeLayout mFeet = mSubCategories.findViewById(R.id.services_hf_feet);
        mFeet.setOnClickListener(this);
    }

    private void openMakeupBottomsheet() {
        ((HomeActivity) getActivity()).updateFABView(AppRequestCode.HIDE_VIEW);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Make Up");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
        mSubCategories.addOnSheetDismissedListener(this);
        mSubCategories.showWithSheetView(LayoutInflater.from(getActivity().getApplicationContext())
                .inflate(R.layout.bottomsheet_services_makeup,
                        mSubCategories, false));
        // The two makeup rows map to TYPE_MAKEUP_MAKEUP and TYPE_MAKEUP_SARI in onClick.
        RelativeLayout mMakeup = mSubCategories.findViewById(R.id.services_make_up);
        mMakeup.setOnClickListener(this);
        RelativeLayout mSaree = mSubCategories.findViewById(R.id.services_saree_draping);
        mSaree.setOnClickListener(this);
    }

    /**
     * Uses request code REQUEST_SERVICE, the same as service screens, so results from both are read
     * the same way in onActivityResult.
     */
    private void goToPackageActivity() {
        // Logged with the same event as the category sheets, using "Packages" as the category.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Packages");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
        Intent packageIntent = new Intent(getActivity(), PackageActivity.class);
        startActivityForResult(packageIntent, AppConstants.REQUEST_SERVICE);
    }

    private void goToServiceActivity(int type) {
        // Closes the open sheet. The button is also set to SHOW_VIEW directly here, in addition to
        // what onDismissed does.
        mSubCategories.dismissSheet();
        ((HomeActivity)getActivity()).updateFABView(AppRequestCode.SHOW_VIEW);
        Intent serviceIntent = new Intent(getActivity(), ServiceActivity.class);
        Bundle serviceBundle = new Bundle();
        // The chosen type travels in the extras under the key SERVICE_TYPE.
        serviceBundle.putInt("SERVICE_TYPE", type);
        serviceIntent.putExtras(serviceBundle);
        startActivityForResult(serviceIntent, AppConstants.REQUEST_SERVICE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "ON ACTIVITY RESULT");
        // Any result code, including a cancelled one, is read here. Only a non-null PARCEL list
        // replaces mServiceData; a result without one keeps the previous list.
        if(requestCode == AppConstants.REQUEST_SERVICE){
            if(data != null) {
                if(data.getParcelableArrayListExtra("PARCEL") != null){
                    mServiceData = data.getParcelableArrayListExtra("PARCEL");
                }
            }
        }
    }

    @Override
    public void onDismissed(BottomSheetLayout sheet) {
        ((HomeActivity)getActivity()).updateFABView(AppRequestCode.SHOW_VIEW);
    }
}
