/*
 * Binds one offer row with a name, a description, a "Valid till" date and a promo-code label; it
 * has no click handling. setData stores the model and converts the validity date through parseDate
 * before showing it.
 */
package app.naturals.naturalshome.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.models.dto.common.OfferModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class OfferViewHolder extends RecyclerView.ViewHolder {
    private TextView mOfferName, mOfferDesc, mOfferValid, mOfferPromo;
    private OfferModel mData;

    public OfferViewHolder(View itemView) {
        super(itemView);

        mOfferName = itemView.findViewById(R.id.offer_item_title);
        mOfferDesc = itemView.findViewById(R.id.offer_item_description);
        mOfferValid = itemView.findViewById(R.id.offer_item_valid);
        mOfferPromo = itemView.findViewById(R.id.offer_item_promocode);
    }

    public void setData(OfferModel offerModel) {
        mData = offerModel;
        mOfferName.setText(mData.getOffer_name());
        mOfferDesc.setText(mData.getOffer_desc());
        mOfferValid.setText("Valid till " + parseDate(mData.getValid_till()));
        mOfferPromo.setText("PROMO CODE: " + mData.getOffer_promo());
    }

    /**
     * Reformats a "yyyy-MM-dd" string to "EEE, MMM dd, yyyy" in the default locale. If parsing
     * fails, it prints the stack trace and returns the original string, which is then shown as it
     * is.
     */
    private String parseDate(String date) {
        try {
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat f = new SimpleDateFormat("EEE, MMM dd, yyyy");

            date = f.format(s.parse(date));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
