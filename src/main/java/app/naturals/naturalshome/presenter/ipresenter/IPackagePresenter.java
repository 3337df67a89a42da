/*
 * Presenter contract adding one no-argument addData method to the lifecycle callbacks.
 */
package app.naturals.naturalshome.presenter.ipresenter;

public interface IPackagePresenter extends IPresenter {
    void addData();
}
