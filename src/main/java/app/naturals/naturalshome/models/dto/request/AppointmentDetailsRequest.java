/*
 * Session-bound body naming one order by ID; CancelOrderRequest reuses it unchanged.
 */
package app.naturals.naturalshome.models.dto.request;

import app.naturals.naturalshome.models.dto.BaseRequest;

public class AppointmentDetailsRequest extends BaseRequest {

    private int order_id;

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }
}
