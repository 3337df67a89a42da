/*
 * Adds a cart-update callback, keyed by adapter position, to the click callbacks for appointment
 * rows.
 */
package app.naturals.naturalshome.adapter.controller;

import app.naturals.naturalshome.models.dto.common.ActiveAppointmentModel;

public interface AppointmentListener extends BaseAdapterListener<ActiveAppointmentModel> {
    void updateItemForCart(int position);
}
