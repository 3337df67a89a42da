/*
 * Click callbacks for package rows, plus a cart-update callback taking the adapter position.
 */
package app.naturals.naturalshome.adapter.controller;

import app.naturals.naturalshome.models.dto.common.PackagesModel;

public interface PackageListener extends BaseAdapterListener<PackagesModel>{
    void updateItemForCart(int position);
}
