/*
 * Binds one saved-address row and reports taps on its edit icon to a BaseAdapterListener. setData
 * stores the model and fills in the tag, address line, city and zip code. onClick sends that
 * stored model and the current adapter position back.
 */
package app.naturals.naturalshome.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.controller.BaseAdapterListener;
import app.naturals.naturalshome.models.dto.common.AddressModel;

public class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final String TAG = AddressViewHolder.class.getSimpleName();

    private TextView mAddress, mZipcode, mCity, mTag;
    private BaseAdapterListener<AddressModel> mListener;
    private ImageView mEdit;
    /**
     * Kept from the latest setData so that an edit tap reports the address this row currently
     * shows.
     */
    private AddressModel addressModel;

    public AddressViewHolder(View itemView, BaseAdapterListener<AddressModel> listener) {
        super(itemView);

        mListener = listener;
        mEdit = itemView.findViewById(R.id.view_address_edit);
        mTag = itemView.findViewById(R.id.view_address_tag);
        mCity = itemView.findViewById(R.id.view_address_city);
        mAddress = itemView.findViewById(R.id.view_address_addr_line);
        mZipcode = itemView.findViewById(R.id.view_address_zipcode);

        // Only the edit icon is clickable; a tap anywhere else on the row triggers nothing here.
        mEdit.setOnClickListener(this);
    }

    public void setData(AddressModel addressModel) {
        this.addressModel = addressModel;
        mAddress.setText(addressModel.getAddress());
        mTag.setText(addressModel.getTag());
        mCity.setText(addressModel.getCity());
        mZipcode.setText(addressModel.getZipcode());
    }

    @Override
    public void onClick(View view) {
        // Logs the position at error level on every tap before forwarding it.
        Log.e(TAG, "POS = " + getAdapterPosition());
        mListener.onClick(addressModel, getAdapterPosition());
    }
}
