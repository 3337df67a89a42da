package app.naturals.naturalshome.appointments;

import app.naturals.naturalshome.AppHarness;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.payment.RSAUtility;
import app.naturals.naturalshome.payment.ServiceHandler;
import app.naturals.naturalshome.views.activity.HomeActivity;

import backend.PaymentGateway;

import com.google.gson.JsonObject;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

/** Orders for the signed-in user, placed and moved along through the backend replacement, and the app's start. */
abstract class Orders extends AppHarness {

    @Before
    public void signIn() throws Exception {
        signedIn("9876543210");
    }

    int order(String services, int type) throws Exception {
        return order(services, type, "16:00");
    }

    /** Places an order for tomorrow at the given HH:mm through the backend as checkout does (type 0 cash, 1 card paid); returns its id. */
    int order(String services, int type, String time) throws Exception {
        JsonObject cart = post(URLConstants.UPDATE_CART, "{" + session() + ",\"service_requested\":\"" + services + "\"}");
        JsonObject t = post(URLConstants.INITIATE_PAYMENT, "{" + session() + ",\"address_id\":1,\"transaction_type\":" + type
                + ",\"date_time\":\"" + LocalDate.now().plusDays(1) + " " + time + "\"}");
        String id = t.get("order_id").getAsString();
        if (type == 1) {
            gatewayPaid();
            new ServiceHandler().makeServiceCall(backend.getBaseUrl() + PaymentGateway.FORM_PATH.substring(1), 2, Arrays.asList(
                    new BasicNameValuePair("order_id", id), new BasicNameValuePair("enc_val",
                            RSAUtility.encrypt("amount=" + cart.get("grand_total"), t.get("RSA_Key").getAsString()))));
            new ServiceHandler().makeServiceCall(t.get("callback_url").getAsString(), 2,
                    Collections.singletonList(new BasicNameValuePair("order_id", id)));
        }
        post(URLConstants.PLACE_ORDER, "{" + session() + ",\"transaction_id\":\"" + t.get("transaction_id").getAsString() + "\"}");
        return Integer.parseInt(id);
    }

    void advance(int orderId, int times) {
        for (int i = 0; i < times; i++) backend.advanceOrder(orderId);
    }

    /** Starts the app with the device in the served area and returns the home screen it opens. */
    ActivityController<HomeActivity> home() throws Exception {
        return startHome(LAT, LNG);
    }
}
