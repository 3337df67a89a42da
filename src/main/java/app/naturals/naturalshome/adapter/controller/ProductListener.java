/*
 * Click callbacks for product rows, plus a cart-update callback taking the adapter position.
 */
package app.naturals.naturalshome.adapter.controller;

import app.naturals.naturalshome.models.dto.common.ProductsModel;

public interface ProductListener extends BaseAdapterListener<ProductsModel> {
    void updateCartItem(int position);
}
