/*
 * Feeds a RecyclerView with cart rows. Each row inflates the cart item layout into a
 * CartViewHolder that shares the one CartListener, and binding hands the holder the list element
 * at that position. The list is held by reference, not copied, so the caller changes it and then
 * notifies the adapter.
 */
package app.naturals.naturalshome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.controller.CartListener;
import app.naturals.naturalshome.adapter.viewholder.CartViewHolder;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartViewHolder> {
    private String TAG = this.getClass().getSimpleName();
    ArrayList<Object> mData = new ArrayList<>();
    Context mContext;
    CartListener mListener;

    public CartAdapter(Context mContext, ArrayList<Object> data, CartListener listener) {
        // The initializer's empty list is replaced by the caller's list; passing null makes
        // getItemCount throw.
        this.mData = data;
        this.mContext = mContext;
        this.mListener = listener;
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cart_item, parent, false);
        return new CartViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

}
