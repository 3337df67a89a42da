/*
 * Presenter contract for a cart: promo codes are applied or removed by string, and cleared without
 * one.
 */
package app.naturals.naturalshome.presenter.ipresenter;

public interface ICartPresenter extends IPresenter {
    void getPaymentBundle();

    void applyPromoCode(String mPromoCode);

    void removePromoCode(String mPromoCode);

    void updateCart();

    void clearPromoCode();
}
