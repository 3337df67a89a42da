/*
 * Presenter contract taking an int id both to fetch details and to cancel.
 */
package app.naturals.naturalshome.presenter.ipresenter;

public interface IAppointmentPresenter extends IPresenter {
    void getDetails(int id);

    void cancelOrder(int id);
}
