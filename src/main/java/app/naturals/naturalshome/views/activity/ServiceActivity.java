/*
 * Shows the services of one service type passed in the launching intent, with a loader and a
 * bottom sheet of details for a chosen service. onCreate builds the views, then reads the type and
 * hands the intent extras to the presenter, then titles the toolbar from that type. The presenter
 * is given this activity as its view, and the IServiceView methods let it set the list adapter,
 * toggle the loader, open the detail sheet and pass the cart list. On back, a visible details
 * fragment is popped first; otherwise the cart list goes back to the caller as the activity
 * result.
 */
package app.naturals.naturalshome.views.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.ServiceAdapter;
import app.naturals.naturalshome.constants.AppConstants;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.models.dto.common.ServiceModel;
import app.naturals.naturalshome.presenter.ServicePresenter;
import app.naturals.naturalshome.presenter.ipresenter.IServicePresenter;
import app.naturals.naturalshome.views.controller.IServiceView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class ServiceActivity extends BaseActivity implements IServiceView{

    private static final String TAG = "ServiceActivity";

    IServicePresenter iServicePresenter;

    ContentLoadingProgressBar mLoader;
    BottomSheetLayout mServices;
    RecyclerView mServiceList;

    Toolbar toolbar;
    /**
     * Read from the SERVICE_TYPE extra; it picks both the toolbar title and the image in the
     * detail sheet.
     */
    int serviceType;
    /**
     * Stays null when the type belongs to none of the title groups; handleBackPress writes it back
     * into the action bar.
     */
    String serviceTitle;

    Animation bounceAnimation;

    /**
     * Starts empty, so leaving before serviceCartItems is called returns an empty list rather than
     * none.
     */
    ArrayList<ServiceModel> mServiceData = new ArrayList<>();

    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Obtained before parseIntent, which calls the presenter's onCreate.
        iServicePresenter = ServicePresenter.getInstance(this);
        // Runs before parseIntent so the list and loader already exist if the presenter's onCreate
        // calls back into this view.
        initializeViews();
        parseIntent();
        // Must follow parseIntent because the title is chosen from serviceType.
        setUpToolbar();
    }

    private void parseIntent() {
        // -1 marks a missing extra; for example, extras without SERVICE_TYPE return -1 and the
        // activity finishes.
        if (getIntent() != null && getIntent().getIntExtra("SERVICE_TYPE", -1) != -1) {
            serviceType = getIntent().getIntExtra("SERVICE_TYPE", -1);
            // The whole extras bundle goes to the presenter, not only the type.
            iServicePresenter.onCreate(getIntent().getExtras());
        }else{
            // finish() only schedules the close, so onCreate still goes on to setUpToolbar with
            // serviceType left at its default of 0.
            finish();
        }
    }

    private void setUpToolbar() {
        toolbar = findViewById(R.id.service_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow takes the same path as the system back button.
                handleBackPress();
            }
        });

        // Each group of types maps to one category title; a type in no group leaves serviceTitle
        // null and the action bar title unchanged.
        if (serviceType == AppConstants.TYPE_HAIR_CUT || serviceType == AppConstants.TYPE_HAIR_STYLE
                || serviceType == AppConstants.TYPE_HAIR_SPA) {
            serviceTitle = "Hair";
            getSupportActionBar().setTitle(serviceTitle);
        } else if (serviceType == AppConstants.TYPE_SKIN_FACIAL || serviceType == AppConstants.TYPE_SKIN_MASK
                || serviceType == AppConstants.TYPE_SKIN_THREADING || serviceType == AppConstants.TYPE_SKIN_BLEACH
                || serviceType == AppConstants.TYPE_SKIN_DE_TAN || serviceType == AppConstants.TYPE_SKIN_WAXING) {
            serviceTitle = "Skin";
            getSupportActionBar().setTitle(serviceTitle);
        } else if (serviceType == AppConstants.TYPE_HANDFEET_HANDS || serviceType == AppConstants.TYPE_HANDFEET_LEGS) {
            serviceTitle = "Hands & Feet";
            getSupportActionBar().setTitle(serviceTitle);
        } else if (serviceType == AppConstants.TYPE_MAKEUP_SARI || serviceType == AppConstants.TYPE_MAKEUP_MAKEUP) {
            serviceTitle = "Make Up";
            getSupportActionBar().setTitle(serviceTitle);
        } else if (serviceType == AppConstants.TYPE_BODY_MASSAGE) {
            serviceTitle = "Body";
            getSupportActionBar().setTitle(serviceTitle);
        }
    }

    private void initializeViews() {

        mServices = findViewById(R.id.service_activity_bottomsheet);
        mServices.setPeekOnDismiss(false);

        mLoader = findViewById(R.id.service_loader);

        mServiceList = findViewById(R.id.service_recyclerview);
        // Vertical and not reversed, so the first item is at the top.
        mServiceList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // #1A000000 is black at alpha 0x1A, roughly 10% opacity; showLastDivider also draws a
        // divider under the final row.
        mServiceList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(Color.parseColor("#1A000000")).sizeResId(R.dimen.divider).marginResId(R.dimen.divider_left_margin_0, R.dimen.divider_right_margin).showLastDivider().build());

        // Loaded once here and restarted on the sheet's arrow each time a detail sheet opens.
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
    }

    @Override
    public void serviceCartItems(ArrayList<ServiceModel> mData) {
        // Keeps the given list itself rather than a copy, and handleBackPress returns it as the
        // result.
        mServiceData = mData;
    }

    @Override
    public void setCurrentServiceAdapter(ServiceAdapter serviceAdapter) {
        mServiceList.setAdapter(serviceAdapter);
    }

    @Override
    public void updateLoaderView(int type) {
        // Only SHOW_VIEW shows the loader; every other value hides it.
        if (type == AppRequestCode.SHOW_VIEW) {
            mLoader.show();
        } else {
            mLoader.hide();
        }
    }

    @Override
    public void updateBottomsheetView(ServiceModel serviceModel) {
        // A fresh sheet view is inflated on every call; the lookups below search mServices, so
        // they find the views of the sheet just shown.
        mServices.showWithSheetView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.bottomsheet_service_details, mServices, false));

        ImageView mServiceImage = mServices.findViewById(R.id.bottomsheet_item_image);
        ImageView mUpArrow = mServices.findViewById(R.id.bottomsheet_up_arrow);
        mUpArrow.startAnimation(bounceAnimation);
        TextView mTitle = mServices.findViewById(R.id.bottomsheet_item_name);
        TextView mLongDesc = mServices.findViewById(R.id.bottomsheet_item_desc_long);
        TextView mShortDesc = mServices.findViewById(R.id.bottomsheet_item_desc_short);

        TextView mRecommended = mServices.findViewById(R.id.bottomsheet_item_recommended);
        TextView mRecommendedTV = mServices.findViewById(R.id.bottomsheet_item_recommended_tv);

        mTitle.setText(serviceModel.getName());
        mLongDesc.setText(serviceModel.getDescription_long());
        mShortDesc.setText(serviceModel.getDescription_short());

        // The label and the text are shown or hidden together, so a service with no recommended
        // products leaves no empty space.
        if(serviceModel.getRecommended_products()!=null && !TextUtils.isEmpty(serviceModel.getRecommended_products())){
            mRecommended.setText(serviceModel.getRecommended_products());
            mRecommendedTV.setVisibility(View.VISIBLE);
            mRecommended.setVisibility(View.VISIBLE);
        } else{
            mRecommendedTV.setVisibility(View.GONE);
            mRecommended.setVisibility(View.GONE);
        }

        Bundle bundle = new Bundle();
        // Concatenating with "" turns the service id into the string the analytics parameter
        // takes.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, ""+serviceModel.getService_id());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, serviceModel.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Services");
        // A VIEW_ITEM event is logged every time a detail sheet opens.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        // The image comes from the screen's service type, not from the model shown.
        mServiceImage.setImageResource(setImage());
    }

    /**
     * Returns a drawable id for serviceType; for example TYPE_SKIN_MASK gives ic_svg_skin_mask,
     * the two hands and feet types keep the initial ic_svg_handfeet, and any unlisted type gives
     * ic_view_haircut.
     */
    private int setImage() {
        int image = R.drawable.ic_svg_handfeet;
        switch (serviceType) {
            case AppConstants.TYPE_HAIR_CUT:
                image = R.drawable.ic_svg_hair_01;
                break;
            case AppConstants.TYPE_HAIR_SPA:
                image = R.drawable.ic_svg_hair_spa;
                break;
            case AppConstants.TYPE_HAIR_STYLE:
                image = R.drawable.ic_svg_hair_style;
                break;
            case AppConstants.TYPE_SKIN_FACIAL:
                image = R.drawable.ic_svg_skin_facials;
                break;
            case AppConstants.TYPE_SKIN_MASK:
                image = R.drawable.ic_svg_skin_mask;
                break;
            case AppConstants.TYPE_SKIN_THREADING:
                image = R.drawable.ic_svg_skin_threading;
                break;
            case AppConstants.TYPE_SKIN_DE_TAN:
                image = R.drawable.ic_svg_skin_de_tan;
                break;
            case AppConstants.TYPE_SKIN_WAXING:
                image = R.drawable.ic_svg_skin_waxing;
                break;
            case AppConstants.TYPE_SKIN_BLEACH:
                image = R.drawable.ic_svg_skin_bleach;
                break;
            case AppConstants.TYPE_HANDFEET_LEGS:
            case AppConstants.TYPE_HANDFEET_HANDS:
                // Hands & feet keep the default image
                break;
            case AppConstants.TYPE_MAKEUP_SARI:
                image = R.drawable.ic_svg_makeup_saree_01;
                break;
            case AppConstants.TYPE_MAKEUP_MAKEUP:
                image = R.drawable.ic_svg_makeup;
                break;
            case AppConstants.TYPE_BODY_MASSAGE:
                image = R.drawable.ic_svg_body_massage_01;
                break;
            default:
                image = R.drawable.ic_view_haircut;
                break;
        }
        return image;
    }

    private void handleBackPress() {
        // A details fragment added under this tag is closed first, before the activity itself.
        Fragment myFragment = getSupportFragmentManager().findFragmentByTag(AppConstants.FRAGMENT_DETAILS);
        if (myFragment != null && myFragment.isVisible()) {
            // Puts the category title back on the action bar before the fragment is popped.
            getSupportActionBar().setTitle(serviceTitle);
            getSupportFragmentManager().popBackStack();
        } else {
            Intent backIntent = new Intent();
            Bundle backDataBundle = new Bundle();
            // The caller reads the list under the "PARCEL" key; RESULT_OK is set even when the
            // list never changed.
            backDataBundle.putParcelableArrayList("PARCEL", mServiceData);
            backIntent.putExtras(backDataBundle);
            setResult(RESULT_OK, backIntent);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        handleBackPress();
    }
}
