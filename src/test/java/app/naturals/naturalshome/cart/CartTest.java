/*
 * Runs shopping flows from a signed-in start on home: adding services, a package and a product,
 * reading cart totals, applying promo codes, and checking out by cash or by card. Card payment
 * goes through WebViewActivity, whose WebView is shadowed to keep the form it posts. browse then
 * does the browser's work: it posts that form over HTTP, fetches the result page and feeds it to
 * the activity's hooks. The local clock is moved by changing the default time zone, and realClock
 * puts it back after each test. Tests wait on texts, loaders and dialogs because requests finish
 * asynchronously.
 */
package app.naturals.naturalshome.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.naturals.naturalshome.AppHarness;
import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.database.NaturalsDB;
import app.naturals.naturalshome.payment.PaymentConstants;
import app.naturals.naturalshome.payment.WebViewActivity;
import app.naturals.naturalshome.views.activity.CartActivity;
import app.naturals.naturalshome.views.activity.CartDetailsActivity;
import app.naturals.naturalshome.views.activity.HomeActivity;
import app.naturals.naturalshome.views.activity.PackageActivity;
import app.naturals.naturalshome.views.activity.ServiceActivity;

import backend.PaymentGateway;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Cart, promo codes, checkout with cash and by card, run from the app's start against the backend replacement. */
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CartTest.PostKeepingWebView.class)
public class CartTest extends AppHarness {

    /** Robolectric's WebView loads nothing: this one keeps the form the activity posts, for the test to send. */
    @Implements(WebView.class)
    public static class PostKeepingWebView extends ShadowWebView {
        /**
         * Form body of the last postUrl call. It stays null until the activity posts, and browse
         * waits on that.
         */
        String posted;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            // Keeps the posted bytes as UTF-8 text in place of loading anything.
            posted = new String(data, StandardCharsets.UTF_8);
        }
    }

    /**
     * Default zone captured when the test instance is made, restored after each test because
     * clockAt changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Activity home;

    @After
    public void realClock() {
        TimeZone.setDefault(zone);
    }

    /** Moves the local clock (the time zone) so that the time of day now is hour:minute. */
    private void clockAt(int hour, int minute) {
        ZonedDateTime utc = ZonedDateTime.now(ZoneOffset.UTC);
        // Minutes from UTC that make local time hour:minute, held in -720..719 by adding 720
        // before floorMod and subtracting it after. Example: at UTC 22:00 (1320) for 9:20 (560),
        // 560 - 1320 + 720 = -40; floorMod gives 1400; minus 720 gives 680, so the zone is
        // UTC+11:20.
        int offset = Math.floorMod(hour * 60 + minute - utc.getHour() * 60 - utc.getMinute() + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60)));
    }

    private void home(double lat, double lng) throws Exception {
        // Each test signs in the same number and starts home at the given coordinates.
        signedIn("9000000011");
        home = startHome(lat, lng).get();
    }

    private void tap(View view) {
        view.performClick();
        // Idling the main looper runs what the click posted, so the screen reflects the click
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(Activity activity, int list, int position, int id) {
        RecyclerView rv = activity.findViewById(list);
        // The holder is null until the list has bound that position, so it is waited for first.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Adds a haircut (and with all, a package and a product) from home's screens, then opens the cart. */
    private Activity cart(boolean all) {
        click(home, R.id.services_hair);
        click(home, R.id.services_hair_cut);
        // Adds the first haircut listed.
        tap(row(next(ServiceActivity.class), R.id.service_recyclerview, 0, R.id.list_service_add));
        if (all) {
            click(home, R.id.services_packages);
            // The package is added on PackageActivity, and the product from the product list on
            // home itself.
            tap(row(next(PackageActivity.class), R.id.service_recyclerview, 0, R.id.list_package_add));
            tap(row(home, R.id.product_recyclerview, 0, R.id.list_product_add));
        }
        click(home, R.id.home_cart);
        return next(CartActivity.class);
    }

    /** The totals and PROCEED TO PAYMENT show whole on the screen, without scrolling. */
    private void totalsOnScreen(Activity cart) {
        for (int id : new int[]{R.id.cart_grand_total, R.id.cart_payment_next}) {
            View v = cart.findViewById(id);
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false when a view is wholly off screen. A matching
            // height also rules out a view that is partly clipped.
            assertTrue(v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight());
        }
    }

    private void waitText(Activity activity, int id, String text) {
        waitFor(() -> text.equals(text(activity, id)));
    }

    private Activity checkout() {
        Activity cart = cart(false);
        // Rs. 531.00 is the single haircut's grand total, so seeing it means the cart has been
        // costed.
        waitText(cart, R.id.cart_grand_total, "Rs. 531.00");
        totalsOnScreen(cart);
        click(cart, R.id.cart_payment_next);
        Activity d = next(CartDetailsActivity.class);
        RadioGroup addresses = d.findViewById(R.id.cart_address_radioGroup);
        // The user has one saved address, so this waits until its radio button is added.
        waitFor(() -> addresses.getChildCount() == 1);
        return d;
    }

    private void pickDate(Activity d, int daysAhead) {
        click(d, R.id.cart_details_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Today plus daysAhead in the default zone, which clockAt may have moved.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private TimePickerDialog timePicker(Activity d, String tag) {
        click(d, R.id.cart_details_time);
        // The time picker is a framework fragment found by tag. Running pending transactions makes
        // it findable straight away.
        d.getFragmentManager().executePendingTransactions();
        // DIFF_TIME is the tag used for a day other than today, and SAME_TIME the tag used for
        // today.
        return (TimePickerDialog) d.getFragmentManager().findFragmentByTag(tag);
    }

    /** Types hhmm on the picker's keyboard and presses enter. */
    private void typeTime(TimePickerDialog picker, String hhmm) {
        for (char c : (hhmm + "\n").toCharArray()) {
            // Each digit maps to KEYCODE_0 plus its value, so '7' gives KEYCODE_7. The newline
            // maps to ENTER, which confirms the time.
            int code = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + c - '0';
            picker.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    private void book(Activity d, int mode) {
        // Fills the form in the order the screen checks it: address, payment mode, tomorrow,
        // 10:00, then pay.
        tap(((RadioGroup) d.findViewById(R.id.cart_address_radioGroup)).getChildAt(0));
        click(d, mode);
        pickDate(d, 1);
        typeTime(timePicker(d, "DIFF_TIME"), "1000");
        click(d, R.id.cart_details_payment);
    }

    /** The app goes back to home in a new task, with no cart badge. */
    private void homeAgainWithEmptyCart() {
        HomeActivity after = next(HomeActivity.class);
        assertTrue(clearsTask(after));
        // Home restarts in a cleared task, and its cart badge is hidden.
        assertEquals(View.GONE, after.findViewById(R.id.home_cart_badge_count).getVisibility());
    }

    private boolean shows(Activity activity, String text) {
        // Searches every visible text in the window, dialogs' inline messages included.
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    private static String send(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes the request a POST carrying the form body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // Reading the input stream sends the request and returns the response body. An error
            // status makes it throw, which fails the test.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The browser's part of a card payment: posts the activity's form to the gateway stand-in, follows its page to
     * the shop's redirect URL (page null), or takes the given page, hands it to the activity's page-finished hook and
     * HTMLOUT interface, and gives the activity's result back to the checkout screen. Returns that result.
     */
    private Intent browse(Activity d, String page) throws Exception {
        WebViewActivity w = next(WebViewActivity.class);
        WebView web = w.findViewById(R.id.webview);
        PostKeepingWebView browser = Shadow.extract(web);
        // The activity posts its form asynchronously, so browse waits until posted is set.
        waitFor(() -> browser.posted != null);
        if (page == null) {
            // Takes the action URL and order_id from the gateway's answer page, which would send
            // the browser on to that action.
            Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"order_id\" value=\"([^\"]+)\"")
                    .matcher(send(backend.getBaseUrl() + PaymentGateway.FORM_PATH.substring(1), browser.posted));
            assertTrue(form.find());
            assertEquals(PaymentConstants.PAYMENT_REDIRECT, form.group(1));
            // The gateway must hold the one haircut's 531.0 for this order.
            assertEquals(531.0, backend.gateway.amountFor(form.group(2)), 0.001);
            // Posting order_id to the action returns the result page the browser would land on.
            page = send(form.group(1), "order_id=" + form.group(2));
        }
        // The client must let the redirect URL load in the WebView rather than handle it itself.
        assertFalse(browser.getWebViewClient().shouldOverrideUrlLoading(web, PaymentConstants.PAYMENT_REDIRECT));
        // Finishing the page makes the activity load a JavaScript call into HTMLOUT. That script
        // does not run here, so the call is made by reflection below.
        browser.getWebViewClient().onPageFinished(web, PaymentConstants.PAYMENT_REDIRECT);
        assertTrue(browser.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
        Object js = browser.getJavascriptInterface("HTMLOUT");
        Method process = js.getClass().getMethod("processHTML", String.class);
        // setAccessible lets invoke work even when the interface's class is not public.
        process.setAccessible(true);
        process.invoke(js, "<head>" + page.replaceAll("</?html>", "") + "</head>");
        waitFor(w::isFinishing);
        // Results are not delivered between activities here on their own, so the web activity's
        // result is passed to checkout by hand.
        shadowOf(d).receiveResult(w.getIntent(), shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        return shadowOf(w).getResultIntent();
    }

    @Test
    public void cartListsTotalsAndRemoves() throws Exception {
        home(LAT, LNG);
        Activity cart = cart(true);
        // Three items give a 2537.50 grand total, with 2200.00 shown as the cart total.
        waitText(cart, R.id.cart_grand_total, "Rs. 2537.50");
        totalsOnScreen(cart);
        for (String name : new String[]{"Haircut - Women", "Argan shampoo", "Glow package"})
            assertTrue(shows(cart, name));
        assertEquals("Rs. 2200.00", text(cart, R.id.cart_total_amount));
        assertEquals("3", text(home, R.id.home_cart_badge_count));
        // Row 2 is the package. Removing it drops the grand total by 1534.00 to 1003.50 and the
        // badge count to 2.
        tap(row(cart, R.id.cart_recyclerview, 2, R.id.cart_item_delete));
        waitText(cart, R.id.cart_grand_total, "Rs. 1003.50");
        assertEquals(Arrays.asList(false, "2"), Arrays.asList(shows(cart, "Glow package"), text(home, R.id.home_cart_badge_count)));
    }

    @Test
    public void outsideServedAreaGetsCityDialog() throws Exception {
        // Coordinates away from LAT and LNG, outside the served area, so the order is refused with
        // a dialog.
        home(19.076, 72.8777);
        cart(false);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Order cannot be placed"));
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        homeAgainWithEmptyCart();
    }

    @Test
    public void cartThatCannotBeCostedSaysWhy() throws Exception {
        home(LAT, LNG);
        // The cart's costing request now fails with a refused connection.
        URLConstants.UPDATE_CART = unreachable(URLConstants.UPDATE_CART);
        Activity cart = cart(false);
        waitFor(() -> cart.findViewById(R.id.cart_loader).getVisibility() == View.GONE);
        assertTrue(toast().contains("Connection refused"));
        // Without costs, the cart hides the button that proceeds to payment.
        assertEquals(View.GONE, cart.findViewById(R.id.cart_payment_next).getVisibility());
    }

    @Test
    public void promoCodeStates() throws Exception {
        home(LAT, LNG);
        Activity cart = cart(false);
        waitText(cart, R.id.cart_grand_total, "Rs. 531.00");
        click(cart, R.id.cart_promo_action);
        // An empty code is rejected before any request is made.
        assertEquals("Promo code cannot be empty", toast());
        type(cart, R.id.cart_promo_code, "NOSUCHCODE");
        click(cart, R.id.cart_promo_action);
        waitFor(() -> "This promo code is not valid".equals(toast()));
        assertEquals("APPLY", text(cart, R.id.cart_promo_action));
        type(cart, R.id.cart_promo_code, "GLOW10");
        click(cart, R.id.cart_promo_action);
        waitText(cart, R.id.cart_promo_action, "REMOVE");
        // GLOW10 takes 45.00 off 531.00, leaving 486.00.
        assertEquals(Arrays.asList("Rs. 45.00", "Rs. 486.00"), Arrays.asList(text(cart, R.id.cart_total_discount), text(cart, R.id.cart_grand_total)));
        click(cart, R.id.cart_promo_action);
        waitText(cart, R.id.cart_promo_action, "APPLY");
        assertEquals(Arrays.asList("Rs. 0.00", "Rs. 531.00"), Arrays.asList(text(cart, R.id.cart_total_discount), text(cart, R.id.cart_grand_total)));
        click(cart, R.id.cart_promo_action);
        waitText(cart, R.id.cart_promo_action, "REMOVE");
        // Backing out with a code applied goes home in a cleared task. The server's discount for
        // the same cart then falls back to 0.
        cart.onBackPressed();
        assertTrue(clearsTask(next(HomeActivity.class)));
        waitFor(() -> serverDiscount() == 0);
    }

    /** The discount the server gives the user's cart now (an UPDATE_CART of the same haircut). */
    private double serverDiscount() {
        try {
            // Posts to the backend's base URL directly rather than through URLConstants, using the
            // same haircut 101 as cart(false).
            return post(backend.getBaseUrl() + "v1/updatecart", "{" + session() + ",\"service_requested\":\"101\"}")
                    .get("discount").getAsDouble();
        } catch (Exception e) {
            // Request failures become test failures, so the method declares no checked exception
            // and can sit in a waitFor condition.
            throw new AssertionError(e);
        }
    }

    @Test
    public void cashCheckoutPlacesOrder() throws Exception {
        home(LAT, LNG);
        Activity d = checkout();
        // The one saved address shows as Home.
        assertEquals("Home", ((TextView) ((RadioGroup) d.findViewById(R.id.cart_address_radioGroup)).getChildAt(0)).getText().toString());
        click(d, R.id.cart_details_payment);
        // Each press with a field missing names the first missing one, in the order address,
        // payment mode, date, time.
        assertTrue(shows(d, "Please choose an address"));
        tap(((RadioGroup) d.findViewById(R.id.cart_address_radioGroup)).getChildAt(0));
        click(d, R.id.cart_details_payment);
        assertTrue(shows(d, "Please choose a payment mode"));
        click(d, R.id.cart_payment_cash);
        click(d, R.id.cart_details_payment);
        assertTrue(shows(d, "Please choose a date"));
        pickDate(d, 1);
        click(d, R.id.cart_details_payment);
        assertTrue(shows(d, "Please choose a time"));
        typeTime(timePicker(d, "DIFF_TIME"), "1000");
        // The chosen time shows as HH:mm.
        assertEquals("10:00", text(d, R.id.cart_details_time));
        click(d, R.id.cart_details_payment);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Cash payment asks for confirmation before placing the order.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "Order has been placed".equals(toast()));
        assertTrue(shows(d, d.getString(R.string.cash_payment_success)));
        homeAgainWithEmptyCart();
    }

    @Test
    public void bookingHours() throws Exception {
        home(LAT, LNG);
        Activity d = checkout();
        // Local time becomes 09:20 through clockAt.
        clockAt(9, 20);
        pickDate(d, 0);
        TimePickerDialog today = timePicker(d, "SAME_TIME");
        // For today at 09:20, the picker opens at 13:00, the earliest time offered.
        assertEquals(Arrays.asList("13", ":", "00"), texts(today.getView()).subList(0, 3));
        typeTime(today, "1100");
        // Typing 11:00 is raised to that earliest time.
        assertEquals("13:00", text(d, R.id.cart_details_time));
        clockAt(14, 0);
        pickDate(d, 0);
        // At 14:00, picking today leaves the time unset.
        assertEquals("Choose time", text(d, R.id.cart_details_time));
        click(d, R.id.cart_details_time);
        Dialog noSlots = ShadowDialog.getLatestDialog();
        assertTrue(texts(noSlots.getWindow().getDecorView()).contains("No slots available"));
        tap(((android.support.v7.app.AlertDialog) noSlots).getButton(DialogInterface.BUTTON_POSITIVE));
        // Accepting the no-slots dialog opens the date picker again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        pickDate(d, 1);
        typeTime(timePicker(d, "DIFF_TIME"), "0630");
        // On another day, times are held between 07:00 and 18:00: 06:30 becomes 07:00 and 19:00
        // becomes 18:00.
        assertEquals("07:00", text(d, R.id.cart_details_time));
        typeTime(timePicker(d, "DIFF_TIME"), "1900");
        assertEquals("18:00", text(d, R.id.cart_details_time));
    }

    @Test
    public void cardPaymentDeclinedThenPaid() throws Exception {
        home(LAT, LNG);
        Activity d = checkout();
        book(d, R.id.cart_payment_card);
        // With no gatewayPaid call the gateway declines. The activity returns STATUS 2, the
        // failure text shows, and the cart keeps its one item.
        assertEquals(2, browse(d, null).getIntExtra("STATUS", -1));
        assertTrue(shows(d, d.getString(R.string.card_payment_failure)));
        assertEquals(1, new NaturalsDB(app).getCartCount());
        gatewayPaid();
        click(d, R.id.cart_details_payment);
        // Once the gateway is paid, STATUS is 3 and the order is placed.
        assertEquals(3, browse(d, null).getIntExtra("STATUS", -1));
        waitFor(() -> "Order has been placed".equals(toast()));
        assertTrue(shows(d, d.getString(R.string.card_payment_success)));
        homeAgainWithEmptyCart();
    }

    @Test
    public void paymentResultStatuses() throws Exception {
        home(LAT, LNG);
        Activity d = checkout();
        book(d, R.id.cart_payment_card);
        // Result pages are passed in directly: an aborted page gives STATUS 4, and a page with
        // neither result gives 5. Both show the failure text.
        assertEquals(4, browse(d, "<body><h2>Payment Aborted</h2></body>").getIntExtra("STATUS", -1));
        assertTrue(shows(d, d.getString(R.string.card_payment_failure)));
        click(d, R.id.cart_details_payment);
        assertEquals(5, browse(d, "<body><h2>Please wait</h2></body>").getIntExtra("STATUS", -1));
        assertTrue(shows(d, d.getString(R.string.card_payment_failure)));
        click(d, R.id.cart_details_payment);
        assertEquals(3, browse(d, "<body><h2>Payment Success</h2></body>").getIntExtra("STATUS", -1));
        // A success page gives STATUS 3, but the gateway was never paid, so the app reports
        // Payment not received.
        waitFor(() -> "Payment not received".equals(toast()));
        click(d, R.id.cart_details_payment);
        WebViewActivity w = next(WebViewActivity.class);
        // A cancelled result carrying no data shows the generic error toast.
        shadowOf(d).receiveResult(w.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("Something went wrong, please try again!", toast());
    }

    @Test
    public void paymentKeyThatCannotBeFetchedCancelsThePayment() throws Exception {
        home(LAT, LNG);
        Activity d = checkout();
        book(d, R.id.cart_payment_card);
        // Proxy port properties are set to 1 before the web activity fetches its key. The test
        // expects the activity to finish with RESULT_CANCELED.
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyPort", "1");
        WebViewActivity w = next(WebViewActivity.class);
        waitFor(w::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(w).getResultCode());
    }
}
