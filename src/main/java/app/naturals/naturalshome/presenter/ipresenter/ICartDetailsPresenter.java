package app.naturals.naturalshome.presenter.ipresenter;

/**
 * Cart checkout steps: initiatePayment comes first, then confirmPayment.
 */
public interface ICartDetailsPresenter extends IPresenter {
    /**
     * Date and slot are passed as ints, while the address id is a string.
     */
    void initiatePayment(int booked_date, int slotId, String addressId);

    void confirmPayment();
}
