/*
 * RecyclerView adapter that shows PackagesModel rows using the list_package_item layout. Each
 * PackageViewHolder is built with a PackageListener, so selection events on package rows go to the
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
import app.naturals.naturalshome.adapter.controller.PackageListener;
import app.naturals.naturalshome.adapter.viewholder.PackageViewHolder;
import app.naturals.naturalshome.models.dto.common.PackagesModel;

import java.util.ArrayList;

public class PackageAdapter extends RecyclerView.Adapter<PackageViewHolder> {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Overwritten by the constructor argument. A null list makes getItemCount throw.
     */
    private ArrayList<PackagesModel> mData = new ArrayList<>();
    private Context mContext;
    private PackageListener mListener;

    public PackageAdapter(Context mContext, ArrayList<PackagesModel> data, PackageListener listener) {
        this.mData = data;
        this.mContext = mContext;
        this.mListener = listener;
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_package_item, parent, false);
        // Every holder shares this one listener.
        return new PackageViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public PackagesModel getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mData.get(position);
    }

}
