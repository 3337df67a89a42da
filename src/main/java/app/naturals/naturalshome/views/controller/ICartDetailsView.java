package app.naturals.naturalshome.views.controller;

import android.os.Bundle;

import app.naturals.naturalshome.models.dto.response.AddressResponse;

/**
 * View contract for the checkout step; confirmPayment takes the address, coupon, mode and slot as
 * strings.
 */
public interface ICartDetailsView extends IBaseController {

    void updateCartLoader(int type);

    void confirmPayment(String addressId, String couponCode, String paymentMode, String slotId, int paymentType);

    void setCostDetails(Bundle bundle);

    void updateAddressDetails(AddressResponse addressResponse);

    void goToPaymentStatus(Bundle bundle, int result);

}
