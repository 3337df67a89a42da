/*
 * Drives HomeActivity and the screens it opens under Robolectric against a local BackendServer,
 * checking the home tabs and drawer, the service, package, product and offer lists, the cart badge
 * and the local NaturalsDB cart. Each test signs in as its own number and then calls home(), which
 * stores the activity in the shared home field that badge, drawer and tab read, so home() must
 * come before them. Server state is seeded in one of three ways: call() posts JSON with the
 * session, form() posts name/value pairs through the app's ServiceHandler, and offers() writes the
 * server's private data by reflection. Payment and feedback tests create an order before starting
 * home and then check the dialog or screen that home shows at launch.
 */
package app.naturals.naturalshome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.naturals.naturalshome.AppHarness;
import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.database.NaturalsDB;
import app.naturals.naturalshome.models.dto.common.PackagesModel;
import app.naturals.naturalshome.models.dto.common.ProductsModel;
import app.naturals.naturalshome.models.dto.common.ServiceModel;
import app.naturals.naturalshome.payment.RSAUtility;
import app.naturals.naturalshome.payment.ServiceHandler;
import app.naturals.naturalshome.utils.BroadcastUtil;
import app.naturals.naturalshome.views.activity.CartActivity;
import app.naturals.naturalshome.views.activity.FeedbackActivity;
import app.naturals.naturalshome.views.activity.HomeActivity;
import app.naturals.naturalshome.views.activity.PackageActivity;
import app.naturals.naturalshome.views.activity.ServiceActivity;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppHarness {

    /**
     * Set only by home(); it stays null until then, so badge, drawer and tab fail if called
     * earlier.
     */
    HomeActivity home;

    HomeActivity home() throws Exception {
        // Assigns as well as returns, so later helpers work on this same activity.
        return home = startHome(LAT, LNG).get();
    }

    String badge() {
        // Returns the badge text only while it is visible; otherwise it returns "hidden", so one
        // string comparison covers both empty and filled carts.
        return home.findViewById(R.id.home_cart_badge_count).getVisibility() == View.VISIBLE ? text(home, R.id.home_cart_badge_count) : "hidden";
    }

    void drawer(int id) {
        drawer(home, id);
    }

    RecyclerView rows(Activity root, int id) {
        RecyclerView list = root.findViewById(id);
        // Lists fill asynchronously, so this waits for at least one laid-out row; without it,
        // getChildAt(0) in callers would return null.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Position 0, 1 and 2 are Services, Products and Offers, as the first test asserts; settle()
     * lets the selected tab load before assertions.
     */
    void tab(int position) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(position).select();
        settle();
    }

    NaturalsDB cart() {
        // A new handle each call, reading the same stored cart the app writes, so assertions see
        // changes made through the UI.
        return new NaturalsDB(app);
    }

    /** Calls the backend as the signed-in user. */
    JsonObject call(String name, String fields) throws Exception {
        // Splices the session and the fields into one object, so fields must be one or more
        // complete members and never empty; currentorder passes a dummy "x" member for that
        // reason. For example, call("updatecart", "\"service_requested\":\"101\"") posts
        // {<session>,"service_requested":"101"} to the base URL plus "v1/updatecart".
        return post(backend.getBaseUrl() + "v1/" + name, "{" + session() + "," + fields + "}");
    }

    /** A Haircut booked for tomorrow 10:00 with the given payment type; returns the transaction with the cart's total. */
    JsonObject booking(int type) throws Exception {
        // Service 101 is the Haircut - Women row seen in the services test; its grand_total is
        // read from this response.
        JsonObject cart = call("updatecart", "\"service_requested\":\"101\"");
        JsonObject t = call("initiatetransaction", "\"address_id\":1,\"transaction_type\":" + type
                + ",\"date_time\":\"" + LocalDate.now().plusDays(1) + " 10:00\"");
        // The transaction response lacks the cart total, so it is copied in; the card test
        // encrypts it as the amount.
        t.add("grand_total", cart.get("grand_total"));
        return t;
    }

    void form(String path, String... pairs) {
        List<NameValuePair> form = new ArrayList<>();
        // Reads pairs as name, value, name, value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < pairs.length; i += 2) form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        // The response is ignored; callers only need the server-side effect.
        new ServiceHandler().makeServiceCall(backend.getBaseUrl() + path, 2, form);
    }

    String dialog() {
        // Waits until a dialog is actually showing, then joins all texts in its window into one
        // List.toString string for contains checks.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    void offers(JsonArray offers) throws Exception {
        // BackendServer keeps its data in a private field; replacing promo_codes there changes
        // what later offer requests return without restarting the server.
        Field data = BackendServer.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(backend)).add("promo_codes", offers);
    }

    static <T> T item(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void homeShowsWelcomeDrawerEntriesAndCartButton() throws Exception {
        signedIn("9800000001");
        home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_welcome_layout).getVisibility());
        click(home, R.id.home_welcome_get_started);
        assertEquals(View.GONE, home.findViewById(R.id.home_welcome_layout).getVisibility());
        assertEquals("Home", home.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Services", "Products", "Offers"), texts(home.findViewById(R.id.tabs)));
        assertEquals("hidden", badge());
        // With nothing in the cart, the button shows a toast instead of opening the cart.
        click(home, R.id.home_cart);
        assertEquals("Your cart is empty", toast());

        drawer(R.id.nav_my_appointments);
        assertEquals("Appointments", home.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Active", "Past"), texts(home.findViewById(R.id.tabs)));
        // The cart button is hidden on drawer screens other than Home and comes back when Home is
        // chosen again.
        assertEquals(View.GONE, home.findViewById(R.id.home_cart).getVisibility());
        drawer(R.id.nav_profile);
        assertEquals("Profile", home.getSupportActionBar().getTitle());
        drawer(R.id.nav_settings);
        assertEquals("Settings", home.getSupportActionBar().getTitle());
        assertEquals(View.GONE, home.findViewById(R.id.home_cart).getVisibility());
        drawer(R.id.nav_home);
        assertEquals("Home", home.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Services", "Products", "Offers"), texts(home.findViewById(R.id.tabs)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_cart).getVisibility());
    }

    @Test
    public void servicesAreListedDetailedAddedAndReturned() throws Exception {
        signedIn("9800000002");
        home();
        click(home, R.id.services_hair);
        assertTrue(texts(home.findViewById(R.id.services_bottomsheet)).containsAll(Arrays.asList("Hair cut", "Hair style", "Hair spa")));
        assertEquals(View.GONE, home.findViewById(R.id.home_cart).getVisibility());
        click(home, R.id.services_hair_cut);
        // Peeks rather than pops, so the same intent can be handed back to receiveResult later.
        Intent started = shadowOf(app).peekNextStartedActivity();
        assertEquals(1, started.getIntExtra("SERVICE_TYPE", -1));
        ServiceActivity services = next(ServiceActivity.class);
        RecyclerView list = rows(services, R.id.service_recyclerview);
        assertEquals(Arrays.asList("ADD", "Haircut - Women", "30 - 45 mins", "Rs. 450.0", "ADD", "Haircut - Kids", "30 mins", "Rs. 250.0"),
                texts(list));
        list.getChildAt(0).performClick();
        assertTrue(texts(services.findViewById(R.id.service_activity_bottomsheet)).contains("A consultation, wash, cut to the style you choose and a blow-dry."));

        // ADD toggles: two taps add 101 and 102 in row order, and the second tap on row 1 removes
        // 102 again, dropping the badge from 2 to 1.
        list.getChildAt(0).findViewById(R.id.list_service_add).performClick();
        list.getChildAt(1).findViewById(R.id.list_service_add).performClick();
        settle();
        assertEquals(Arrays.asList(101, 102), cart().getAddedServicesID());
        assertEquals("2", badge());
        list.getChildAt(1).findViewById(R.id.list_service_add).performClick();
        settle();
        assertEquals(Arrays.asList(101), cart().getAddedServicesID());
        assertEquals("1", badge());

        // Back returns RESULT_OK with the service list, each entry flagged added or not;
        // receiveResult feeds it to home as an activity result.
        services.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(services).getResultCode());
        ArrayList<ServiceModel> back = shadowOf(services).getResultIntent().getParcelableArrayListExtra("PARCEL");
        assertTrue(back.get(0).isAdded() && back.get(0).getService_id() == 101 && !back.get(1).isAdded());
        shadowOf(home).receiveResult(started, shadowOf(services).getResultCode(), shadowOf(services).getResultIntent());
        click(home, R.id.home_cart);
        assertEquals(CartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void packagesAreListedDetailedAddedAndRemoved() throws Exception {
        signedIn("9800000003");
        home();
        click(home, R.id.services_packages);
        PackageActivity packages = next(PackageActivity.class);
        RecyclerView list = rows(packages, R.id.service_recyclerview);
        assertEquals(Arrays.asList("ADD", "Glow package", "90 mins", "Rs. 1300.0"), texts(list).subList(0, 4));
        // The adapter holds 3 packages even though only the first row's texts are checked.
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertTrue(texts(packages.findViewById(R.id.service_activity_bottomsheet)).contains("Fruit facial, face de-tan and eyebrow threading"));
        list.getChildAt(1).findViewById(R.id.list_package_add).performClick();
        settle();
        assertEquals(Arrays.asList(2), cart().getAddedPackagesID());
        assertEquals("1", badge());
        list.getChildAt(1).findViewById(R.id.list_package_add).performClick();
        settle();
        // Removing the only package empties the cart, so the count is 0 and the badge hides.
        assertEquals(0, cart().getCartCount());
        assertEquals("hidden", badge());
    }

    @Test
    public void productsShowPicturesAndAreAddedAndRemoved() throws Exception {
        signedIn("9800000004");
        home();
        tab(1);
        RecyclerView list = rows(home, R.id.product_recyclerview);
        assertEquals(Arrays.asList("ADD", "Argan shampoo", "Dry hair", "250 ml", "Rs. 450.0"), texts(list.getChildAt(0)));
        ImageView picture = list.getChildAt(0).findViewById(R.id.list_product_thumbnail);
        // Thumbnails load asynchronously, so the drawable is waited for rather than asserted at
        // once.
        waitFor(() -> picture.getDrawable() != null);
        list.getChildAt(1).findViewById(R.id.list_product_add).performClick();
        settle();
        assertEquals(Arrays.asList(2), cart().getAddedProductsID());
        assertEquals("1", badge());
        list.getChildAt(1).findViewById(R.id.list_product_add).performClick();
        settle();
        assertEquals("hidden", badge());
    }

    @Test
    public void listsThatCannotLoadHideTheLoaderAndSayWhy() throws Exception {
        signedIn("9800000006");
        // The URL constants are rewritten before home() starts, so all three lists fail with a
        // refused connection; each screen must hide its loader and show the error in a toast.
        URLConstants.GET_PRODUCTS = unreachable(URLConstants.GET_PRODUCTS);
        URLConstants.GET_PACKAGES = unreachable(URLConstants.GET_PACKAGES);
        URLConstants.GET_SUB_CATEGORIES = unreachable(URLConstants.GET_SUB_CATEGORIES);
        home();
        tab(1);
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.product_loader).getVisibility());
        assertTrue(toast().contains("Connection refused"));
        // Clears recorded toasts so the next toast() reads only the next screen's message.
        ShadowToast.reset();
        click(home, R.id.services_packages);
        Activity packages = next(PackageActivity.class);
        settle();
        assertEquals(View.GONE, packages.findViewById(R.id.service_loader).getVisibility());
        assertTrue(toast().contains("Connection refused"));
        ShadowToast.reset();
        click(home, R.id.services_hair);
        click(home, R.id.services_hair_cut);
        Activity services = next(ServiceActivity.class);
        settle();
        assertEquals(View.GONE, services.findViewById(R.id.service_loader).getVisibility());
        assertTrue(toast().contains("Connection refused"));
    }

    @Test
    public void offersAreListedOrTheirPlaceholderShows() throws Exception {
        signedIn("9800000005");
        // valid_till is 30 days ahead so the seeded offer is still current when listed.
        String till = LocalDate.now().plusDays(30).toString();
        offers(JsonParser.parseString("[{\"name\":\"Spa week\",\"description\":\"10% off spa\",\"promo_code\":\"SPA10\",\"valid_till\":\""
                + till + "\",\"percent\":10,\"max_discount\":100}]").getAsJsonArray());
        home();
        tab(2);
        View offers = rows(home, R.id.offers_recyclerview);
        assertTrue(texts(offers).containsAll(Arrays.asList("Spa week", "10% off spa", "PROMO CODE: SPA10")));
        assertEquals(View.GONE, home.findViewById(R.id.placeholder_layout).getVisibility());

        // After emptying promo_codes, leaving Home and returning rebuilds the tabs so the Offers
        // list reloads and shows its placeholder.
        offers(new JsonArray());
        drawer(R.id.nav_my_appointments);
        drawer(R.id.nav_home);
        tab(2);
        waitFor(() -> home.findViewById(R.id.placeholder_layout).getVisibility() == View.VISIBLE);
        assertEquals("No offers right now", text(home, R.id.placeholder_text));
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.offers_recyclerview)).getChildCount());
    }

    @Test
    public void localCartAddsRemovesByTypeAndIdAndCounts() {
        NaturalsDB db = cart();
        // Service 5 and product 5 share an id so the checks show that lookups are kept apart by
        // item type.
        db.insertCartItem(item("{\"service_id\":5,\"name\":\"Cut\"}", ServiceModel.class));
        db.insertCartItem(item("{\"product_id\":5,\"name\":\"Oil\"}", ProductsModel.class));
        db.insertCartItem(item("{\"package_id\":7,\"title\":\"Glow\"}", PackagesModel.class));
        db.insertCartItem(item("{\"product_id\":8}", ProductsModel.class));
        assertEquals(4, db.getCartCount());
        assertEquals(Arrays.asList(5), db.getAddedServicesID());
        assertEquals(Arrays.asList(5, 8), db.getAddedProductsID());
        assertEquals(Arrays.asList(7), db.getAddedPackagesID());
        // getAllItems returns items in insertion order, each as its own model class.
        List<Object> all = db.getAllItems();
        assertEquals("Cut", ((ServiceModel) all.get(0)).getName());
        assertEquals("Oil", ((ProductsModel) all.get(1)).getName());
        assertEquals(8, ((ProductsModel) all.get(2)).getProduct_id());
        assertEquals("Glow", ((PackagesModel) all.get(3)).getTitle());

        // Deleting by model removes only product 5 and leaves service 5.
        db.deleteCartItem(item("{\"product_id\":5}", ProductsModel.class));
        assertEquals(Arrays.asList(5), db.getAddedServicesID());
        assertEquals(Arrays.asList(8), db.getAddedProductsID());
        db.insertCartItem(item("{\"product_id\":5}", ProductsModel.class));
        // The int overload removed both service 5 and the re-added product 5, leaving product 8
        // and package 7, so deleteAllItems then reports 2 rows removed.
        db.deleteCartItem(5);
        assertEquals(Arrays.asList(), db.getAddedServicesID());
        assertEquals(Arrays.asList(8), db.getAddedProductsID());
        assertEquals(2, db.deleteAllItems());
        assertEquals(0, db.getCartCount());
        assertEquals(0, db.getAllItems().size());
    }

    @Test
    public void cartButtonOpensTheCartOnlyWithAServiceOrPackage() throws Exception {
        signedIn("9800000006");
        // A product alone raises the badge to 1, but the cart only opens once a service or package
        // is present.
        cart().insertCartItem(item("{\"product_id\":1}", ProductsModel.class));
        home();
        settle();
        assertEquals("1", badge());
        click(home, R.id.home_cart);
        assertEquals("Please add at least on service or package", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        cart().insertCartItem(item("{\"package_id\":1}", PackagesModel.class));
        // The DB was written directly, so this broadcast is what makes home refresh its badge.
        BroadcastUtil.broadcastData(app);
        settle();
        assertEquals("2", badge());
        click(home, R.id.home_cart);
        assertEquals(CartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        cart().deleteAllItems();
        BroadcastUtil.broadcastData(app);
        settle();
        assertEquals("hidden", badge());
        click(home, R.id.home_cart);
        assertEquals("Your cart is empty", toast());
    }

    @Test
    public void serverCartFillsTheLocalCart() throws Exception {
        signedIn("9800000007");
        // The server cart has two services and one product; on launch home copies them into the
        // local cart, giving a badge of 3.
        call("updatecart", "\"service_requested\":\"101,201\",\"products\":[{\"product_id\":3,\"product_qty\":1}]");
        home();
        waitFor(() -> badge().equals("3"));
        assertEquals(Arrays.asList(101, 201), cart().getAddedServicesID());
        assertEquals(Arrays.asList(3), cart().getAddedProductsID());
    }

    @Test
    public void pendingCardOrderIsCompleted() throws Exception {
        signedIn("9800000008");
        // Payment type 1 with an encrypted amount sent to initTrans and then the callback; on
        // launch home finds the pending order, completes it, shows the dialog and empties the
        // cart.
        JsonObject t = booking(1);
        String order = t.get("order_id").getAsString();
        gatewayPaid();
        form("transaction/initTrans", "order_id", order, "redirect_url", "x",
                "enc_val", RSAUtility.encrypt("amount=" + t.get("grand_total").getAsString(), t.get("RSA_Key").getAsString()));
        form("v1/ccavcallback", "order_id", order);
        home();
        assertTrue(dialog().contains("Seems like your last order didn't quite go through, not to worry, we've gone ahead and completed the order."
                + " If you don't see it under your Active Appointments, please reach out to us at bookings@salon.example"));
        assertEquals(order, call("currentorder", "\"x\":0").getAsJsonArray("data").get(0).getAsJsonObject().get("order_id").getAsString());
        assertEquals(0, cart().getCartCount());
        assertEquals("hidden", badge());
    }

    @Test
    public void unpaidCardAttemptShowsThePaymentError() throws Exception {
        signedIn("9800000009");
        // Payment type 1 left unpaid: home shows the error dialog and the server order ends with
        // status 6.
        booking(1);
        home();
        assertTrue(dialog().contains("Seems like your last order didn't quite go through. If you don't see it under your Active Appointments,"
                + " please reach out to us at bookings@salon.example"));
        assertEquals(6, call("currentorder", "\"x\":0").get("status").getAsInt());
    }

    @Test
    public void dueFeedbackOpensTheFeedbackScreen() throws Exception {
        signedIn("9800000010");
        // Payment type 0 is placed straight away and advanced five times, after which home opens
        // the feedback screen for that order with six options.
        JsonObject t = booking(0);
        call("placeorder", "\"transaction_id\":\"" + t.get("transaction_id").getAsString() + "\"");
        int id = t.get("order_id").getAsInt();
        for (int i = 0; i < 5; i++) backend.advanceOrder(id);
        home();
        FeedbackActivity feedback = next(FeedbackActivity.class);
        assertEquals(id, feedback.getIntent().getIntExtra("ORDER_ID", -1));
        assertEquals(6, ((ViewGroup) feedback.findViewById(R.id.feedback_flex)).getChildCount());
    }
}
