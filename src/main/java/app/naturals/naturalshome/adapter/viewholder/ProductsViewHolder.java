/*
 * Binds one product row with a name, quantity, target group, price, thumbnail and add button, and
 * forwards taps to a ProductListener. setData stores the model, styles the add button from the
 * model's added flag and loads the image with Picasso. onClick sends only the adapter position to
 * updateCartItem and leaves the cart change and any rebinding to the listener.
 */
package app.naturals.naturalshome.adapter.viewholder;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.controller.ProductListener;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.models.dto.common.ProductsModel;
import app.naturals.naturalshome.utils.Helper;

import com.squareup.picasso.Picasso;

public class ProductsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final String TAG = ProductsViewHolder.class.getSimpleName();

    private RelativeLayout mParentLayout;
    private ImageView mProductImage;
    private TextView mProductName, mProductQuantity, mProductCost, mProductFor, mAddProduct;
    private ProductsModel productsModel;
    private ProductListener mListener;

    Helper appHelper;

    public ProductsViewHolder(View itemView, ProductListener listener) {
        super(itemView);

        mListener = listener;

        // A Helper is built for each holder from the item view's context; it supplies the pixel
        // size used for the thumbnail.
        appHelper = new Helper(itemView.getContext());
        mParentLayout = itemView.findViewById(R.id.list_product_parent_layout);
        mParentLayout.setOnClickListener(this);
        mProductImage = itemView.findViewById(R.id.list_product_thumbnail);
        mProductName = itemView.findViewById(R.id.list_product_name);
        mProductQuantity = itemView.findViewById(R.id.list_product_quantity);
        mProductCost = itemView.findViewById(R.id.list_product_cost);
        mProductFor = itemView.findViewById(R.id.list_product_for);
        mAddProduct = itemView.findViewById(R.id.list_product_add);
        mAddProduct.setOnClickListener(this);
    }

    public void setData(ProductsModel data) {
        productsModel = data;
        mProductName.setText(data.getName());
        mProductQuantity.setText(data.getQty());
        mProductFor.setText(data.getProduct_for());
        mProductCost.setText("Rs. " + String.valueOf(data.getCost()));

        // As in the package row, both branches set the background and the text color, so a
        // recycled row always reflects the current added state.
        if(data.isAdded()) {
            mAddProduct.setBackgroundResource(R.drawable.accent_rounded_button);
            mAddProduct.setTextColor(Color.WHITE);
        } else {
            mAddProduct.setBackgroundResource(R.drawable.accent_rounded_border_button);
            mAddProduct.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent));
        }

        // The image URL is IMAGE_BASE followed by the model's relative path, and the image is
        // resized to dpToPx(70) on each side and center-cropped. A null or empty path shows the
        // ic_dummy drawable instead, which also replaces any thumbnail left over from an earlier
        // binding.
        if (data.getImage_url() != null && !TextUtils.isEmpty(data.getImage_url()))
            Picasso.with(itemView.getContext()).
                    load(URLConstants.IMAGE_BASE+data.getImage_url()).
                    resize(appHelper.dpToPx(70), appHelper.dpToPx(70)).
                    centerCrop().
                    into(mProductImage);
        else
            mProductImage.setImageResource(R.drawable.ic_dummy);
    }

    @Override
    public void onClick(View view) {
        // Both the whole row and the add button are wired to this handler, so either tap calls
        // updateCartItem with the same position.
        mListener.updateCartItem(getAdapterPosition());
    }
}
