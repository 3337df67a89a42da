/*
 * Lists offers in a vertical RecyclerView fed by OfferPresenter. initializeViews, run from
 * onViewCreated, finds the placeholder, loader and list, sets the layout manager, then gets the
 * presenter with getInstance(this) and calls onCreate(null) once. Callbacks through IOfferView set
 * the adapter, switch the loader, or reveal the placeholder.
 */
package app.naturals.naturalshome.views.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.OfferAdapter;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.presenter.OfferPresenter;
import app.naturals.naturalshome.presenter.ipresenter.IOfferPresenter;
import app.naturals.naturalshome.views.controller.IOfferView;

public class OffersFragment extends BaseFragment implements IOfferView {
    private View mView;
    RecyclerView mOfferList;

    ContentLoadingProgressBar mLoader;

    RelativeLayout mPlaceholderLayout;

    IOfferPresenter iOfferPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied.
        mView = inflater.inflate(R.layout.fragment_offers, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews();
    }

    private void initializeViews() {
        mPlaceholderLayout = mView.findViewById(R.id.placeholder_layout);
        mLoader = mView.findViewById(R.id.offers_loader);
        mOfferList = mView.findViewById(R.id.offers_recyclerview);
        mOfferList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Must come after the view lookups, since callbacks from the presenter use mOfferList,
        // mLoader and mPlaceholderLayout.
        iOfferPresenter = OfferPresenter.getInstance(this);
        iOfferPresenter.onCreate(null);
    }

    @Override
    public void setCurrentServiceAdapter(OfferAdapter adapter) {
        mOfferList.setAdapter(adapter);
    }

    @Override
    public void updateLoaderView(int type) {
        // A plain visibility toggle, not ContentLoadingProgressBar's show and hide, so the loader
        // appears and vanishes at once without the widget's minimum delay or display time.
        if (type == AppRequestCode.SHOW_VIEW)
            mLoader.setVisibility(View.VISIBLE);
        else
            mLoader.setVisibility(View.GONE);
    }


    @Override
    public void showPlaceholder() {
        // No code in this class hides the placeholder again, and setCurrentServiceAdapter leaves
        // it as is.
        mPlaceholderLayout.setVisibility(View.VISIBLE);
    }
}
