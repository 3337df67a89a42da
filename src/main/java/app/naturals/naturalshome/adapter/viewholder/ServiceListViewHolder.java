/*
 * Binds one service row of a RecyclerView and forwards its taps to a ServiceListener. setData
 * writes the model's name, duration, cost and added state into the row's views and keeps the model
 * in a field. onClick then tells the two click targets apart by view id: a tap on the row passes
 * the stored model to the listener, and a tap on the add button passes the adapter position.
 * setData has to run before any tap, because the row tap reads the stored model.
 */
package app.naturals.naturalshome.adapter.viewholder;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.controller.ServiceListener;
import app.naturals.naturalshome.models.dto.common.ServiceModel;

public class ServiceListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final String TAG = "ServiceListViewHolder";

    private RelativeLayout mParentLayout;
    private TextView mServiceName, mServiceDuration, mServiceCost, mAddService;
    private ServiceListener mListener;
    /**
     * Last model given to setData; null until the first bind, and replaced on each rebind when the
     * holder is recycled.
     */
    private ServiceModel serviceListModel;

    public ServiceListViewHolder(View itemView, ServiceListener listener) {
        super(itemView);

        mListener = listener;

        mParentLayout = itemView.findViewById(R.id.list_service_parent_layout);
        // This holder listens to both the row and the add button, and onClick picks the action by
        // view id.
        mParentLayout.setOnClickListener(this);

        mServiceName = itemView.findViewById(R.id.list_service_name);

        mServiceDuration = itemView.findViewById(R.id.list_service_duration);
        mServiceCost = itemView.findViewById(R.id.list_service_cost);

        mAddService = itemView.findViewById(R.id.list_service_add);
        mAddService.setOnClickListener(this);
    }

    public void setData(final ServiceModel serviceModel) {

        serviceListModel = serviceModel;

        mServiceName.setText(serviceModel.getName());

        // A zero minimum shows one figure: min 0 and max 30 gives "30 mins", while min 20 and max
        // 40 gives "20 - 40 mins".
        if (serviceListModel.getMin_duration() == 0) {
            mServiceDuration.setText(serviceModel.getMax_duration() + " mins");
        } else {
            mServiceDuration.setText(serviceModel.getMin_duration() + " - " + serviceModel.getMax_duration() + " mins");
        }

        mServiceCost.setText("Rs. " + serviceModel.getAmount());

        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the previous row's look.
        if (serviceListModel.isAdded()) {
            mAddService.setBackgroundResource(R.drawable.accent_rounded_button);
            mAddService.setTextColor(Color.WHITE);
        } else {
            mAddService.setBackgroundResource(R.drawable.accent_rounded_border_button);
            mAddService.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent));
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.list_service_parent_layout:
                mListener.onClick(serviceListModel);
                break;

            case R.id.list_service_add:
                // This passes the position rather than the model, which is left for the listener
                // to resolve against its own list.
                mListener.updateItemForCart(getAdapterPosition());
                break;

            default:
                break;

        }

    }
}
