/*
 * Declares no methods of its own; implementers provide only IPresenter's lifecycle callbacks.
 */
package app.naturals.naturalshome.presenter.ipresenter;

public interface IOfferPresenter extends IPresenter {
}
