/*
 * Binds one active appointment row in a RecyclerView timeline and reports taps on the row to a
 * BaseAdapterListener. The adapter creates the holder with the listener, then calls setData with
 * the item and the list size on each bind. setData stores the model, formats the booking date
 * through parseDate, toggles the connector lines by position, and fills in the cost and the
 * provider status. onClick hands the last bound model and its adapter position back to the
 * listener, so until setData runs the listener would receive a null model.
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

public class ActiveAppointmentsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private static final String TAG = ActiveAppointmentsViewHolder.class.getSimpleName();

    private RelativeLayout parentLayout;
    private View mStartLine, mEndLine;
    private TextView mDate, mTime, mStatus, mSmileProvider, mCost, mDuration;
    /**
     * Set by each setData and read by onClick, so a tap always reports the item this recycled view
     * currently shows.
     */
    private ActiveAppointmentModel activeAppointmentModel;
    private BaseAdapterListener<ActiveAppointmentModel> mListener;

    /**
     * Looks up the child views once per holder and wires only the parent layout for clicks; the
     * listener is kept for every later bind of this holder.
     */
    public ActiveAppointmentsViewHolder(View itemView, BaseAdapterListener<ActiveAppointmentModel> listener) {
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
     * size is the adapter's item count and is used only to find the last row. With size 3,
     * position 0 hides its start line, position 2 hides its end line, and position 1 shows both;
     * with size 1 the single row hides both.
     */
    public void setData(ActiveAppointmentModel activeAppointmentModel, int size) {
        this.activeAppointmentModel = activeAppointmentModel;

        parseDate(activeAppointmentModel.getBooking_date());

        // Both branches set visibility, so a recycled holder does not keep the previous row's line
        // state.
        if (getAdapterPosition() == 0)
            mStartLine.setVisibility(View.INVISIBLE);
        else
            mStartLine.setVisibility(View.VISIBLE);

        if (getAdapterPosition() == (size - 1))
            mEndLine.setVisibility(View.INVISIBLE);
        else
            mEndLine.setVisibility(View.VISIBLE);

        // No space follows "Rs." here, unlike the cart and product rows, which use "Rs. ".
        mCost.setText("Rs." + String.valueOf(activeAppointmentModel.getTotal_amount()));

        // SP_NOT_ASSIGNED means no provider is assigned yet. From SP_ASSIGNED to SP_REACHED the
        // provider name is shown only when sp_data is present. Any other value, or a missing
        // sp_data, leaves mStatus and mSmileProvider as the previous binding of this recycled view
        // left them.
        if (activeAppointmentModel.getSp_status() == AppConstants.SP_NOT_ASSIGNED) {
            // GONE rather than INVISIBLE, so the provider line takes no space while no one is
            // assigned.
            mSmileProvider.setVisibility(View.GONE);
            mStatus.setText("A smile provider is not yet assigned");
        } else if (activeAppointmentModel.getSp_status() == AppConstants.SP_ASSIGNED && activeAppointmentModel.getSp_data() != null) {
            mSmileProvider.setVisibility(View.VISIBLE);
            mSmileProvider.setText("by " + activeAppointmentModel.getSp_data().getName());
            mStatus.setText("Our smile provider (" + activeAppointmentModel.getSp_data().getName() + ") has been assigned");
        } else if (activeAppointmentModel.getSp_status() == AppConstants.SP_PREPARING && activeAppointmentModel.getSp_data() != null) {
            mSmileProvider.setVisibility(View.VISIBLE);
            mSmileProvider.setText("by " + activeAppointmentModel.getSp_data().getName());
            mStatus.setText("Our smile provider (" + activeAppointmentModel.getSp_data().getName() + ") is getting ready to leave");
        } else if (activeAppointmentModel.getSp_status() == AppConstants.SP_ON_THE_WAY && activeAppointmentModel.getSp_data() != null) {
            mSmileProvider.setVisibility(View.VISIBLE);
            mSmileProvider.setText("by " + activeAppointmentModel.getSp_data().getName());
            mStatus.setText("Our smile provider (" + activeAppointmentModel.getSp_data().getName() + ") is on the way");
        } else if (activeAppointmentModel.getSp_status() == AppConstants.SP_REACHED && activeAppointmentModel.getSp_data() != null) {
            mSmileProvider.setVisibility(View.VISIBLE);
            mSmileProvider.setText("by " + activeAppointmentModel.getSp_data().getName());
            mStatus.setText("Our smile provider (" + activeAppointmentModel.getSp_data().getName() + ") has reached");
        }
    }

    /**
     * Splits a "yyyy-MM-dd HH:mm:ss" booking date into a weekday heading and "at HH:mm", so
     * 16:30:00 shows as "at 16:30". On a ParseException it shows a generic heading and an empty
     * time.
     */
    private void parseDate(String date) {
        try {
            // The formatters are created on each call and use the device's default locale and time
            // zone, so weekday and month names follow the device language.
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat f = new SimpleDateFormat("EEE, MMM dd, yyyy");
            SimpleDateFormat g = new SimpleDateFormat("HH:mm");

            // The same string is parsed twice, once for each output format; both parses give the
            // same instant.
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
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being removed
        // or a layout is pending, and that value is passed on unchanged.
        mListener.onClick(activeAppointmentModel, getAdapterPosition());
    }
}
