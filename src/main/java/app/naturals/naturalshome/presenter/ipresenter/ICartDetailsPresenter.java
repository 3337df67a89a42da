package app.naturals.naturalshome.presenter.ipresenter;

/**
 * Cart checkout steps: initiatePayment comes first, then confirmPayment.
 */
public interface ICartDetailsPresenter extends IPresenter {
    /**
     * The address id and transaction type are ints; the date and time come as one string.
     */
    void initiatePayment(int address_id, int transaction_type, String datetime);

    void confirmPayment();
}
