/*
 * Presenter contract whose only own method takes a phone number string.
 */
package app.naturals.naturalshome.presenter.ipresenter;

public interface ILoginPresenter extends IPresenter {
    void getUserNumber(String mPhoneNumber);
}
