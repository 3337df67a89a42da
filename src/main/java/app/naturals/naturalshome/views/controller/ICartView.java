/*
 * View contract for the cart screen: shows the cart adapter and costs, toggles the loader and pay
 * icon, reports promo-code status, and moves to payment details or a city-not-supported dialog.
 */
package app.naturals.naturalshome.views.controller;

import android.os.Bundle;

import app.naturals.naturalshome.adapter.CartAdapter;
import app.naturals.naturalshome.models.dto.response.UpdateCartResponse;

public interface ICartView extends IBaseController {

    void setCartAdapter(CartAdapter adapter);

    void cancelCart();

    void updateCartLoader(int type);

    void updateCostDetails(UpdateCartResponse cost);

    void updatePayIcon(int type);

    void goToPaymentDetails(Bundle bundle);

    void showCityNotSupportedDialog();

    void updatePromoCode(int status);
}
