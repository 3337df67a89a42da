/*
 * RecyclerView adapter that shows past appointments. It uses the same ActiveAppointmentModel type
 * and list_active_appointments layout as the active list, but binds through
 * HistoryAppointmentsViewHolder. Each holder gets the shared listener. Each bind passes the row
 * model and the total count. The caller's list object is kept as is, so changes to it appear after
 * the caller notifies the adapter.
 */
package app.naturals.naturalshome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.controller.BaseAdapterListener;
import app.naturals.naturalshome.adapter.viewholder.HistoryAppointmentsViewHolder;
import app.naturals.naturalshome.models.dto.common.ActiveAppointmentModel;

import java.util.ArrayList;

public class HistoryAppointmentAdapter extends RecyclerView.Adapter<HistoryAppointmentsViewHolder> {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Replaced by the constructor argument. A null list makes getItemCount throw.
     */
    ArrayList<ActiveAppointmentModel> mData = new ArrayList<>();
    Context mContext;
    BaseAdapterListener<ActiveAppointmentModel> mListener;

    public HistoryAppointmentAdapter(Context mContext, ArrayList<ActiveAppointmentModel> data, BaseAdapterListener<ActiveAppointmentModel> listener) {
        this.mData = data;
        this.mContext = mContext;
        this.mListener = listener;
    }

    @Override
    public HistoryAppointmentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the active-appointments row layout, so the history holder must find its views by
        // that layout's IDs.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_active_appointments, parent, false);
        return new HistoryAppointmentsViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(HistoryAppointmentsViewHolder holder, int position) {
        // The holder receives the list size along with the item, the same as in the
        // active-appointments adapter.
        holder.setData(getItem(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public ActiveAppointmentModel getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mData.get(position);
    }

}
