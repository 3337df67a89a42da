/*
 * Click callbacks for service rows, plus a cart-update callback taking the adapter position.
 */
package app.naturals.naturalshome.adapter.controller;

import app.naturals.naturalshome.models.dto.common.ServiceModel;

public interface ServiceListener extends BaseAdapterListener<ServiceModel> {
    void updateItemForCart(int position);
}
