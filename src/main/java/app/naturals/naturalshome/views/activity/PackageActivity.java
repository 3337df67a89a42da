/*
 * Lists packages in a RecyclerView and shows one package's details in a bottom sheet. Views and
 * analytics are set up first; the presenter is then created with this activity as its view, and it
 * can supply the adapter, toggle the loader and open a package's details. Each time details are
 * shown, a Firebase view_item event is logged. The toolbar arrow and the back key both finish the
 * activity.
 */
package app.naturals.naturalshome.views.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import app.naturals.naturalshome.adapter.PackageAdapter;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.models.dto.common.PackagesModel;
import app.naturals.naturalshome.presenter.PackagePresenter;
import app.naturals.naturalshome.presenter.ipresenter.IPackagePresenter;
import app.naturals.naturalshome.views.controller.IPackageView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class PackageActivity extends BaseActivity implements IPackageView {
    private static final String TAG = "PackageActivity";
    IPackagePresenter iPackagePresenter;
    ContentLoadingProgressBar mLoader;
    RecyclerView mPackageList;
    BottomSheetLayout mPackages;
    Toolbar toolbar;
    ArrayList<PackagesModel> mPackageData = new ArrayList<>();
    Animation bounceAnimation;
    /**
     * Firebase Analytics
     */
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        initializeViews();
        /*
         * Firebase Analytics
         * */
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        iPackagePresenter = PackagePresenter.getInstance(this);
        iPackagePresenter.onCreate(null);
    }

    private void initializeViews() {
        toolbar = findViewById(R.id.service_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackPress();
            }
        });

        mPackages = findViewById(R.id.service_activity_bottomsheet);
        mPackages.setPeekOnDismiss(true);
        mLoader = findViewById(R.id.service_loader);
        mPackageList = findViewById(R.id.service_recyclerview);
        mPackageList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Draws a thin divider under every row, including the last one.
        mPackageList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(Color.parseColor("#1A000000"))
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.divider_left_margin_0, R.dimen.divider_right_margin)
                .showLastDivider()
                .build());
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
    }

    @Override
    public void setCurrentServiceAdapter(PackageAdapter packageAdapter) {
        mPackageList.setAdapter(packageAdapter);
    }

    @Override
    public void updateLoaderView(int type) {
        if (type == AppRequestCode.SHOW_VIEW) {
            mLoader.show();
        } else {
            mLoader.hide();
        }
    }

    @Override
    public void updateBottomSheetView(PackagesModel packagesModel) {
        // inflate the view
        mPackages.showWithSheetView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.bottomsheet_service_details, mPackages, false));
        // get references
        ImageView mServiceImage = mPackages.findViewById(R.id.bottomsheet_item_image);
        ImageView mUpArrow = mPackages.findViewById(R.id.bottomsheet_up_arrow);
        mUpArrow.startAnimation(bounceAnimation);
        TextView mTitle = mPackages.findViewById(R.id.bottomsheet_item_name);
        TextView mLongDesc = mPackages.findViewById(R.id.bottomsheet_item_desc_long);
        TextView mShortDesc = mPackages.findViewById(R.id.bottomsheet_item_desc_short);
        TextView mRecommended = mPackages.findViewById(R.id.bottomsheet_item_recommended);
        TextView mRecommendedTV = mPackages.findViewById(R.id.bottomsheet_item_recommended_tv);
        mTitle.setText(packagesModel.getTitle());
        mLongDesc.setText(packagesModel.getDetails());
        // Packages use only the long description; the short one stays hidden.
        mShortDesc.setVisibility(View.GONE);
        // Shows the recommended-products label and text together only when the string is
        // non-empty. TextUtils.isEmpty also covers null.
        if (packagesModel.getRecommended_products() != null && !TextUtils.isEmpty(packagesModel.getRecommended_products())) {
            mRecommended.setText(packagesModel.getRecommended_products());
            mRecommendedTV.setVisibility(View.VISIBLE);
            mRecommended.setVisibility(View.VISIBLE);
        } else {
            mRecommendedTV.setVisibility(View.GONE);
            mRecommended.setVisibility(View.GONE);
        }
        // Update Analytics
        Bundle bundle = new Bundle();
        // Appending "" turns the package id into the string value that the analytics bundle
        // expects.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, packagesModel.getPackage_id() + "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, packagesModel.getTitle());
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Packages");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        // The image is always the generic package drawable, whichever package is shown.
        mServiceImage.setImageResource(R.drawable.ic_svg_package);
    }

    /**
     * Shared by the toolbar arrow and the back key, so both simply close this screen.
     */
    private void handleBackPress() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }
}
