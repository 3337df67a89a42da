/*
 * Binds one past-appointment row in the same timeline layout and view ids as the active list, and
 * reports row taps to a BaseAdapterListener. On each bind the adapter calls setData with the item
 * and the list size. setData formats the booking date, toggles the connector lines at the first
 * and last rows, fills in the cost, and sets a final CANCELLED or COMPLETED label instead of a
 * live provider status. onClick returns the last bound model with its adapter position.
 */
package app.naturals.naturalshome.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.controller.BaseAdapterListener;
import app.naturals.naturalshome.constants.AppConstants;
import app.naturals.naturalshome.models.dto.common.ActiveAppointmentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class HistoryAppointmentsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private static final String TAG = HistoryAppointmentsViewHolder.class.getSimpleName();

    private RelativeLayout parentLayout;
    private View mStartLine, mEndLine;
    private TextView mDate, mTime, mStatus, mSmileProvider, mCost, mDuration;
    /**
     * Set by setData and read by onClick; it is null until the first bind.
     */
    private ActiveAppointmentModel activeAppointmentModel;
    private BaseAdapterListener<ActiveAppointmentModel> mListener;

    public HistoryAppointmentsViewHolder(View itemView, BaseAdapterListener<ActiveAppointmentModel> listener) {
        super(itemView);

        mListener = listener;

        parentLayout = itemView.findViewById(R.id.list_active_appointment_parent_layout);
        mStartLine = itemView.findViewById(R.id.start_line);
        mEndLine = itemView.findViewById(R.id.end_line);
        mDate = itemView.findViewById(R.id.list_active_appointment_date);
        mTime = itemView.findViewById(R.id.list_active_appointment_time);
        mStatus = itemView.findViewById(R.id.list_active_appointment_status);
        mSmileProvider = itemView.findViewById(R.id.list_active_appointment_sp_name);
        mCost = itemView.findViewById(R.id.list_active_appointment_cost);

        parentLayout.setOnClickListener(this);
    }

    /**
     * Connector lines follow the same rule as the active list. With size 4, row 0 hides its start
     * line, row 3 hides its end line, and rows 1 and 2 show both.
     */
    public void setData(ActiveAppointmentModel activeAppointmentModel, int size) {

        this.activeAppointmentModel = activeAppointmentModel;

        parseDate(activeAppointmentModel.getBooking_date());

        if (getAdapterPosition() == 0)
            mStartLine.setVisibility(View.INVISIBLE);
        else
            mStartLine.setVisibility(View.VISIBLE);

        if (getAdapterPosition() == (size - 1))
            mEndLine.setVisibility(View.INVISIBLE);
        else
            mEndLine.setVisibility(View.VISIBLE);

        mCost.setText("Rs." + String.valueOf(activeAppointmentModel.getTotal_amount()));

        // Only SP_NOT_ASSIGNED and SP_ASSIGNED change the provider line here. Other values leave
        // its visibility and text as the previous binding set them.
        if (activeAppointmentModel.getSp_status() == AppConstants.SP_NOT_ASSIGNED) {
            // GONE removes the provider line from the layout instead of leaving a blank gap.
            mSmileProvider.setVisibility(View.GONE);
        } else if (activeAppointmentModel.getSp_status() == AppConstants.SP_ASSIGNED && activeAppointmentModel.getSp_data() != null) {
            mSmileProvider.setVisibility(View.VISIBLE);
            // The name is read from sp_data only after the null check, so a missing sp_data skips
            // this branch instead of throwing.
            mSmileProvider.setText("by " + activeAppointmentModel.getSp_data().getName());
        }

        // ORDER_CANCELLED is shown as cancelled. Every other value, including negatives, is shown as
        // completed.
        if (activeAppointmentModel.getOrder() == AppConstants.ORDER_CANCELLED)
            mStatus.setText("CANCELLED");
        else
            mStatus.setText("COMPLETED");
    }

    /**
     * Same conversion as the active row: "yyyy-MM-dd HH:mm:ss" in, a weekday date and "at HH:mm"
     * out. A parse failure shows a generic heading instead.
     */
    private void parseDate(String date) {
        try {
            // The default locale and time zone apply to both parsing and formatting, so the
            // displayed time matches the stored clock time.
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat f = new SimpleDateFormat("EEE, MMM dd, yyyy");
            SimpleDateFormat g = new SimpleDateFormat("HH:mm");

            String dateString = f.format(s.parse(date));
            String timeString = g.format(s.parse(date));

            mDate.setText(dateString);
            mTime.setText("at " + timeString);

        } catch (ParseException e) {
            e.printStackTrace();
            mDate.setText("Your Appointment");
            mTime.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // If the tap lands while the row is detached from the adapter, NO_POSITION (-1) is passed
        // on.
        mListener.onClick(activeAppointmentModel, getAdapterPosition());
    }
}
