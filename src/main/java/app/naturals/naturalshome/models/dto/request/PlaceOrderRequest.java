/*
 * Session-bound body that places the order, naming only the payment transaction ID.
 */
package app.naturals.naturalshome.models.dto.request;

import app.naturals.naturalshome.models.dto.BaseRequest;

public class PlaceOrderRequest extends BaseRequest {

    private String transaction_id;

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
