/*
 * Binds one cart row that may hold a product, a service or a package, and reports taps on its
 * delete icon to a CartListener. setData keeps the raw item and picks the fields to show by its
 * runtime type. onClick passes the adapter position and that same item to removeCartItem, which
 * leaves the actual removal to the listener.
 */
package app.naturals.naturalshome.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.controller.CartListener;
import app.naturals.naturalshome.models.dto.common.PackagesModel;
import app.naturals.naturalshome.models.dto.common.ProductsModel;
import app.naturals.naturalshome.models.dto.common.ServiceModel;

public class CartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView cartDeleteItem;
    private TextView cartItemName, cartItemDesc, cartItemCost;
    private CartListener mListener;
    /**
     * Package-private and untyped: it holds whatever item setData last received, for use in the
     * delete callback.
     */
    Object mData;

    public CartViewHolder(View itemView, CartListener listener) {
        super(itemView);

        mListener = listener;
        cartDeleteItem = itemView.findViewById(R.id.cart_item_delete);
        cartDeleteItem.setOnClickListener(this);
        cartItemName = itemView.findViewById(R.id.cart_item_name);
        cartItemDesc = itemView.findViewById(R.id.cart_item_desc);
        cartItemCost = itemView.findViewById(R.id.cart_item_cost);
    }

    /**
     * Anything that is neither a ProductsModel nor a ServiceModel is cast to PackagesModel, so any
     * other type throws ClassCastException. Each price is prefixed with "Rs. ", with a space.
     */
    public void setData(Object data) {
        mData = data;
        if (data instanceof ProductsModel) {
            cartItemName.setText(((ProductsModel) data).getName());
            cartItemDesc.setText(((ProductsModel) data).getProduct_for());
            cartItemCost.setText("Rs. " + String.valueOf(((ProductsModel) data).getCost()));
        } else if (data instanceof ServiceModel) {
            cartItemName.setText(((ServiceModel) data).getName());
            cartItemDesc.setText(((ServiceModel) data).getDescription_short());
            cartItemCost.setText("Rs. " + String.valueOf(((ServiceModel) data).getAmount()));
        } else {
            cartItemName.setText(((PackagesModel) data).getTitle());
            cartItemDesc.setText(((PackagesModel) data).getDetails());
            cartItemCost.setText("Rs. " + String.valueOf(((PackagesModel) data).getAmount()));
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch makes the same call, so the listener gets the position and the item whatever
        // the type and must tell the types apart itself.
        if (mData instanceof ProductsModel)
            mListener.removeCartItem(getAdapterPosition(), mData);
        else if (mData instanceof ServiceModel)
            mListener.removeCartItem(getAdapterPosition(), mData);
        else
            mListener.removeCartItem(getAdapterPosition(), mData);
    }
}
