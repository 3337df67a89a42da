/*
 * RecyclerView adapter that shows AddressModel rows using the list_address_item layout. Each
 * AddressViewHolder is built with the shared listener, and binding only hands it the model at that
 * position. The adapter keeps the caller's list object itself, so edits to it appear after the
 * caller notifies the adapter.
 */
package app.naturals.naturalshome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.controller.BaseAdapterListener;
import app.naturals.naturalshome.adapter.viewholder.AddressViewHolder;
import app.naturals.naturalshome.models.dto.common.AddressModel;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Overwritten by the constructor argument. A null list makes getItemCount throw.
     */
    ArrayList<AddressModel> mData = new ArrayList<>();
    Context mContext;
    BaseAdapterListener<AddressModel> mListener;

    public AddressAdapter(Context mContext, ArrayList<AddressModel> data, BaseAdapterListener<AddressModel> listener) {
        this.mData = data;
        this.mContext = mContext;
        this.mListener = listener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_address_item, parent, false);
        // Each holder gets the same listener, so address-row events come back to one handler.
        return new AddressViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public AddressModel getItem(int position) {
        // Throws IndexOutOfBoundsException for any position outside the list.
        return mData.get(position);
    }

}
