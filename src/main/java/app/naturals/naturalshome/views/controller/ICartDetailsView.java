package app.naturals.naturalshome.views.controller;

import android.os.Bundle;

import app.naturals.naturalshome.models.dto.response.AddressResponse;

/**
 * View contract for the checkout step; confirmPayment takes the started transaction's id, gateway
 * key, callback URL and order id as strings.
 */
public interface ICartDetailsView extends IBaseController {

    void updateCartLoader(int type);

    void confirmPayment(String transaction_id, String rsa_key, String callback_url, String order_id, int transaction_type);

    void setCostDetails(Bundle bundle);

    void updateAddressDetails(AddressResponse addressResponse);

    void goToPaymentStatus(Bundle bundle, int type);

}
