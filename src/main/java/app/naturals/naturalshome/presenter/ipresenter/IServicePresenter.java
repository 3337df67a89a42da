/*
 * One no-argument addData method added to IPresenter's lifecycle callbacks.
 */
package app.naturals.naturalshome.presenter.ipresenter;

public interface IServicePresenter extends IPresenter {
    void addData();
}
