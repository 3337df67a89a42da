/*
 * Extends BaseResponse with the values returned when a payment starts: an order id, a transaction
 * id, an RSA key and a callback URL, all held as strings. Here order_id is a String, unlike the
 * int order_id in ActiveAppointmentModel.
 */
package app.naturals.naturalshome.models.dto.response;

import app.naturals.naturalshome.models.dto.BaseResponse;

public class InitiatePaymentResponse extends BaseResponse {

    private String order_id , transaction_id, RSA_Key, callback_url;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getRSA_Key() {
        return RSA_Key;
    }

    public void setRSA_Key(String RSA_Key) {
        this.RSA_Key = RSA_Key;
    }

    public String getCallback_url() {
        return callback_url;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
