/*
 * RecyclerView adapter that shows ActiveAppointmentModel rows using the list_active_appointments
 * layout. Every holder it creates gets the same listener. Each bind passes the row's model and the
 * current total count to the holder's setData. The adapter keeps the caller's list object itself,
 * so later changes to that list show up once the caller notifies the adapter.
 */
package app.naturals.naturalshome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.controller.BaseAdapterListener;
import app.naturals.naturalshome.adapter.viewholder.ActiveAppointmentsViewHolder;
import app.naturals.naturalshome.models.dto.common.ActiveAppointmentModel;

import java.util.ArrayList;

public class ActiveAppointmentsAdapter extends RecyclerView.Adapter<ActiveAppointmentsViewHolder> {
    private String TAG = this.getClass().getSimpleName();
    /**
     * The empty list is replaced in the constructor. A null argument would make getItemCount
     * throw.
     */
    ArrayList<ActiveAppointmentModel> mData = new ArrayList<>();
    Context mContext;
    BaseAdapterListener<ActiveAppointmentModel> mListener;

    public ActiveAppointmentsAdapter(Context mContext, ArrayList<ActiveAppointmentModel> data, BaseAdapterListener<ActiveAppointmentModel> listener) {
        this.mData = data;
        this.mContext = mContext;
        this.mListener = listener;
    }

    @Override
    public ActiveAppointmentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_active_appointments, parent, false);
        // The listener goes to each holder, so click handling lives in the view holder and not in
        // this adapter.
        return new ActiveAppointmentsViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ActiveAppointmentsViewHolder holder, int position) {
        // The holder also receives the total count, so it can treat this row relative to the whole
        // list.
        holder.setData(getItem(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public ActiveAppointmentModel getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size-1.
        return mData.get(position);
    }

}
