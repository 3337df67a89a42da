/*
 * RecyclerView adapter that shows ServiceModel rows using the list_service_item layout. Each
 * ServiceListViewHolder receives the shared ServiceListener, so service row events go to the
 * caller. Binding passes only the model at the position. The caller's list object is kept as is,
 * so edits appear after the caller notifies the adapter.
 */
package app.naturals.naturalshome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.controller.ServiceListener;
import app.naturals.naturalshome.adapter.viewholder.ServiceListViewHolder;
import app.naturals.naturalshome.models.dto.common.ServiceModel;

import java.util.ArrayList;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceListViewHolder> {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Replaced by the constructor argument. A null list makes getItemCount throw.
     */
    ArrayList<ServiceModel> mData = new ArrayList<>();
    Context mContext;
    ServiceListener mListener;

    public ServiceAdapter(Context mContext, ArrayList<ServiceModel> data, ServiceListener listener) {
        this.mData = data;
        this.mContext = mContext;
        this.mListener = listener;
    }

    @Override
    public ServiceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_service_item, parent, false);
        // All holders share this listener.
        return new ServiceListViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ServiceListViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public ServiceModel getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mData.get(position);
    }

}
