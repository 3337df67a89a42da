/*
 * RecyclerView adapter that shows ProductsModel rows using the list_product_item layout. Each
 * ProductsViewHolder receives the shared ProductListener, so product row events go to the caller.
 * Binding passes only the model at the position. The caller's list object is kept as is, so edits
 * appear after the caller notifies the adapter.
 */
package app.naturals.naturalshome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.controller.ProductListener;
import app.naturals.naturalshome.adapter.viewholder.ProductsViewHolder;
import app.naturals.naturalshome.models.dto.common.ProductsModel;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductsViewHolder> {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Replaced by the constructor argument. A null list makes getItemCount throw.
     */
    ArrayList<ProductsModel> mData = new ArrayList<>();
    Context mContext;
    ProductListener mListener;

    public ProductAdapter(Context mContext, ArrayList<ProductsModel> data, ProductListener listener) {
        this.mData = data;
        this.mContext = mContext;
        this.mListener = listener;
    }

    @Override
    public ProductsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_product_item, parent, false);
        // All holders share this listener.
        return new ProductsViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ProductsViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public ProductsModel getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mData.get(position);
    }

}
