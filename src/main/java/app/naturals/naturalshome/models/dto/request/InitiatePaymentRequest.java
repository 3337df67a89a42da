/*
 * Extends BaseRequest with the fields for starting a payment: a date-time string, an integer
 * transaction type and the id of the chosen address. Values are stored and returned as set, and
 * the ints stay 0 if never set.
 */
package app.naturals.naturalshome.models.dto.request;

import app.naturals.naturalshome.models.dto.BaseRequest;

public class InitiatePaymentRequest extends BaseRequest {
    private String date_time;
    private int transaction_type, address_id;

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public int getTransaction_type() {
        return transaction_type;
    }

    public void setTransaction_type(int transaction_type) {
        this.transaction_type = transaction_type;
    }

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }
}
