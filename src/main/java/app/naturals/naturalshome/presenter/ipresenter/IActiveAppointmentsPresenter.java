/*
 * Presenter contract adding a no-argument dummyData call to IPresenter's lifecycle callbacks.
 */
package app.naturals.naturalshome.presenter.ipresenter;

public interface IActiveAppointmentsPresenter extends IPresenter {
    void dummyData();
}
