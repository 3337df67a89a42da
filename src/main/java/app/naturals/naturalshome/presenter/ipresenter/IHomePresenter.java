/*
 * Presenter contract with a void cart-count request and a boolean cart check.
 */
package app.naturals.naturalshome.presenter.ipresenter;

public interface IHomePresenter extends IPresenter {
    void getCartCount();

    boolean validateCart();
}
