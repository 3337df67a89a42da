/*
 * Lists products in a vertical RecyclerView with horizontal dividers, fed by ProductPresenter.
 * onViewCreated calls initializeViews, which finds the loader and list, sets the layout manager
 * and divider decoration, then gets the presenter with getInstance(this) and calls onCreate(null)
 * once. Calls come back through IProductView to set the adapter and toggle the loader; navigate is
 * accepted but does nothing here.
 */
package app.naturals.naturalshome.views.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.ProductAdapter;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.presenter.ProductPresenter;
import app.naturals.naturalshome.presenter.ipresenter.IProductPresenter;
import app.naturals.naturalshome.views.controller.IProductView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class ProductsFragment extends BaseFragment implements IProductView {
    private View mView;
    RecyclerView mProductList;
    IProductPresenter iProductPresenter;
    ContentLoadingProgressBar mLoader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied.
        mView = inflater.inflate(R.layout.fragment_products, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews();
    }

    private void initializeViews() {
        mLoader = mView.findViewById(R.id.product_loader);
        mProductList = mView.findViewById(R.id.product_recyclerview);
        mProductList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Color #1A000000 is black with alpha 0x1A, 26 of 255, about 10% opacity; size and both
        // margins come from dimension resources, and showLastDivider also draws a divider below
        // the final row.
        mProductList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(Color.parseColor("#1A000000"))
                        .sizeResId(R.dimen.divider)
                        .marginResId(R.dimen.divider_left_margin_0, R.dimen.divider_right_margin)
                        .showLastDivider()
                        .build());


        // Must follow the view setup, since the presenter's callbacks use mProductList and
        // mLoader.
        iProductPresenter = ProductPresenter.getInstance(this);
        iProductPresenter.onCreate(null);
    }

    @Override
    public void setCurrentServiceAdapter(ProductAdapter adapter) {
        mProductList.setAdapter(adapter);
    }

    /**
     * Empty body: whatever int arrives, no navigation happens from this fragment.
     */
    @Override
    public void navigate(int pos) {

    }

    /**
     * SHOW_VIEW shows the loader and any other value hides it, with ContentLoadingProgressBar's
     * minimum delay and display time.
     */
    @Override
    public void updateLoaderView(int type) {
        if (type == AppRequestCode.SHOW_VIEW)
            mLoader.show();
        else
            mLoader.hide();
    }
}
