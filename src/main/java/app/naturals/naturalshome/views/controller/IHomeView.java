/*
 * View contract for the home screen: FAB state, feedback navigation, cart count, payment
 * completion or error.
 */
package app.naturals.naturalshome.views.controller;

import android.os.Bundle;

public interface IHomeView extends IBaseController{
    void updateFABView(int type);

    void goToFeedbackActivity(Bundle bundle);

    void updateCart(int count);

    void completePaymentTransaction();

    void showPaymentError();
}
