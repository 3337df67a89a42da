/*
 * RecyclerView adapter that shows OfferModel rows using the list_offer_item layout. Unlike the
 * other list adapters, it takes no listener, so its OfferViewHolder is built from the view alone
 * and any row interaction stays inside the holder. The caller's list object is kept as is.
 */
package app.naturals.naturalshome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.viewholder.OfferViewHolder;
import app.naturals.naturalshome.models.dto.common.OfferModel;

import java.util.ArrayList;

public class OfferAdapter extends RecyclerView.Adapter<OfferViewHolder> {
    private String TAG = getClass().getSimpleName();
    /**
     * Replaced by the constructor argument. A null list makes getItemCount throw.
     */
    ArrayList<OfferModel> mData = new ArrayList<>();
    Context mContext;

    public OfferAdapter(Context mContext, ArrayList<OfferModel> data) {
        this.mData = data;
        this.mContext = mContext;
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_offer_item, parent, false);
        return new OfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OfferViewHolder holder, int position) {
        // Binding only passes the model at this position.
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public OfferModel getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mData.get(position);
    }

}
