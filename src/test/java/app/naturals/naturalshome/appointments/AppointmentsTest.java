/*
 * Drives the appointments screens from start to finish. Orders are placed and moved through their
 * states on the backend through the inherited Orders helpers. The app is then started, and each
 * test reads what the Active and History tabs, the details screen, dialogs, toasts and
 * notifications show. Tab contents are read as lists of visible texts from the fragments nested in
 * home's frame. Checks wait on loaders or on expected texts, because responses arrive
 * asynchronously. Where details sits on top of home, home is paused and then resumed so that its
 * lists reload.
 */
package app.naturals.naturalshome.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.firebase.FirebaseNotificationManager;
import app.naturals.naturalshome.views.activity.AppointmentDetailsActivity;
import app.naturals.naturalshome.views.activity.HomeActivity;
import app.naturals.naturalshome.views.fragment.ActiveAppointmentsFragment;
import app.naturals.naturalshome.views.fragment.HistoryAppointmentsFragment;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentsTest extends Orders {

    /** Starts the app and opens Appointments from the drawer, as a user does. */
    private ActivityController<HomeActivity> appointments() throws Exception {
        // home() starts the app with the device inside the served area.
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        drawer(home, R.id.nav_my_appointments);
        // Both tabs need views with text before callers read them. shown returns an empty list
        // until a tab's view exists, so the condition simply stays false until then.
        waitFor(() -> shown(home, ActiveAppointmentsFragment.class).size() > 0 && shown(home, HistoryAppointmentsFragment.class).size() > 0);
        return controller;
    }

    /**
     * Searches the fragments nested in the fragment at home_fragment_frame, where the tabs live.
     * Returns the first one of the given type, or null when none is attached yet.
     */
    private Fragment tab(HomeActivity home, Class<?> type) {
        for (Fragment f : home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_frame).getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return f;
        return null;
    }

    private List<String> shown(HomeActivity home, Class<?> type) {
        Fragment f = tab(home, type);
        // Returning an empty list instead of null lets waitFor conditions poll before the tab is
        // created or has a view.
        return f == null || f.getView() == null ? Collections.emptyList() : texts(f.getView());
    }

    private AppointmentDetailsActivity details(int orderId, boolean active) {
        // ORDER_ID picks the order. FROM marks whether it opens as active (true) or past (false).
        // Past orders opened this way show no cancel button in the tests below.
        Intent intent = new Intent(app, AppointmentDetailsActivity.class).putExtra("ORDER_ID", orderId).putExtra("FROM", active);
        // setup() runs create, start, resume and visible, so the details request is already under
        // way when loaded starts waiting.
        return loaded(Robolectric.buildActivity(AppointmentDetailsActivity.class, intent).setup().get());
    }

    private AppointmentDetailsActivity loaded(AppointmentDetailsActivity details) {
        // The loader goes GONE once the details request has ended, whether it succeeded or failed,
        // so callers then see either the data or the error toast.
        waitFor(() -> details.findViewById(R.id.appointment_details_loader).getVisibility() == View.GONE);
        return details;
    }

    private List<String> shown(AppointmentDetailsActivity details) {
        // getRootView of any view on the screen gives the whole window, so texts from every
        // section of the details are included.
        return texts(details.findViewById(R.id.appointment_details_status_layout).getRootView());
    }

    @Test
    public void activeTabListsCurrentOrdersAndPastTabShowsItsPlaceholder() throws Exception {
        // Orders service 101, paid in cash (type 0), at the default 16:00 tomorrow.
        order("101", 0);
        HomeActivity home = appointments().get();
        List<String> active = shown(home, ActiveAppointmentsFragment.class);
        // Index 0 is skipped. Indices 1 to 3 are the time, status and total of the only row.
        assertEquals(Arrays.asList("at 16:00", "A smile provider is not yet assigned", "Rs.531.0"), active.subList(1, 4));
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals(Collections.singletonList("You have no order history"), shown(home, HistoryAppointmentsFragment.class));
    }

    @Test
    public void ordersStayActiveUntilCompletedOrCancelled() throws Exception {
        order("101", 0);
        // Order 102 is moved to on the way, 201 at 12:30 is cancelled on the server, and 202 is
        // completed. Order 101 stays pending.
        int onTheWay = order("102", 0), cancelled = order("201", 0, "12:30"), completed = order("202", 0);
        // Three steps take an order past assigned and getting ready to on the way, matching the
        // status list in detailsFollowTheProviderState.
        advance(onTheWay, 3);
        // The cancel goes straight through the server's API rather than the app, so this test only
        // checks how the lists split finished orders.
        post(URLConstants.CANCEL_ORDER, "{" + session() + ",\"order_id\":" + cancelled + "}");
        advance(completed, 5);
        HomeActivity home = appointments().get();
        List<String> active = shown(home, ActiveAppointmentsFragment.class), past = shown(home, HistoryAppointmentsFragment.class);
        assertTrue(active.containsAll(Arrays.asList("A smile provider is not yet assigned", "Rs.531.0",
                "Our smile provider (Lakshmi R) is on the way", "by Lakshmi R", "Rs.295.0")));
        // Finished orders must not appear among the active ones: 413 is the cancelled order's
        // total and 708 the completed order's total.
        assertFalse(active.contains("Rs.413.0") || active.contains("Rs.708.0"));
        // Each past row gives four texts. The cancelled 12:30 order fills indices 1 to 3 and the
        // completed one fills 5 to 7, for eight texts in all.
        assertEquals(Arrays.asList("at 12:30", "CANCELLED", "Rs.413.0"), past.subList(1, 4));
        assertEquals(Arrays.asList("at 16:00", "COMPLETED", "Rs.708.0"), past.subList(5, 8));
        assertEquals(8, past.size());
    }

    @Test
    public void detailsShowTheOrderAndCancellingRemovesItFromActive() throws Exception {
        // Two services in one order, so the 944.0 total covers both, and details list them on one
        // comma-joined line.
        order("101,201", 0, "12:30");
        ActivityController<HomeActivity> controller = appointments();
        HomeActivity home = controller.get();
        assertEquals("at 12:30", shown(home, ActiveAppointmentsFragment.class).get(1));
        RecyclerView list = tab(home, ActiveAppointmentsFragment.class).getView().findViewById(R.id.appointments_recyclerview);
        list.getChildAt(0).performClick();
        // Pausing home matches details covering it. The resume further down is what makes home
        // reload its lists.
        controller.pause();
        AppointmentDetailsActivity details = loaded(next(AppointmentDetailsActivity.class));
        assertTrue(shown(details).containsAll(Arrays.asList("A smile provider is not yet assigned", "Haircut - Women, Blow-dry",
                "at 12:30", "Home", "12 MG Road, Bengaluru 560001", "Rs.944.0", "Cash on delivery", "Pending", "CANCEL APPOINTMENT")));
        click(details, R.id.appointment_details_cancel);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Are you sure you'd like to cancel your order?"));
        // Checked before confirming: showing the dialog must not cancel anything, so the server
        // still lists exactly one active order.
        assertEquals(1, post(URLConstants.GET_ACTIVE_APPOINTMENTS, "{" + session() + "}").getAsJsonArray("data").size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Details finishes only after the cancel succeeds, and the toast is read after that.
        waitFor(details::isFinishing);
        assertEquals("Your booking has been cancelled", toast());
        controller.resume();
        // Resuming home reloads the active list, which now holds only its placeholder.
        waitFor(() -> shown(home, ActiveAppointmentsFragment.class).contains("You have no active appointments"));
        assertEquals(Collections.singletonList("You have no active appointments"), shown(home, ActiveAppointmentsFragment.class));
    }

    @Test
    public void aNewOrderTakesThePlaceOfTheEmptyActivePlaceholder() throws Exception {
        ActivityController<HomeActivity> controller = appointments();
        HomeActivity home = controller.get();
        // No order exists yet, so the active tab shows only the placeholder.
        assertEquals(Collections.singletonList("You have no active appointments"), shown(home, ActiveAppointmentsFragment.class));
        order("101", 0);
        // Pause and then resume match a return to home. The new order appears only after the
        // reload that this triggers.
        controller.pause().resume();
        waitFor(() -> shown(home, ActiveAppointmentsFragment.class).contains("Rs.531.0"));
        assertFalse(shown(home, ActiveAppointmentsFragment.class).contains("You have no active appointments"));
    }

    @Test
    public void failedDetailsAndCancelAreShown() throws Exception {
        int id = order("101", 0);
        String url = URLConstants.GET_ORDER_DETAILS;
        // Points the details request at an address that refuses connections, so the toast carries
        // the connection error. The original URL is put back right after.
        URLConstants.GET_ORDER_DETAILS = unreachable(url);
        details(id, true);
        assertTrue(toast().contains("Connection refused"));
        URLConstants.GET_ORDER_DETAILS = url;
        AppointmentDetailsActivity details = details(id, true);
        // Two steps are taken after the screen loaded. Cancel is still on screen from the earlier
        // state, but the server now refuses it, as detailsFollowTheProviderState shows cancel only
        // before the second step.
        advance(id, 2);
        click(details, R.id.appointment_details_cancel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "This booking can no longer be cancelled".equals(toast()));
        // A refused cancel leaves details open.
        assertFalse(details.isFinishing());
    }

    @Test
    public void notificationOpensTheOrdersDetails() throws Exception {
        int id = order("101", 0);
        // One step assigns a provider to the order.
        advance(id, 1);
        FirebaseNotificationManager service = Robolectric.buildService(FirebaseNotificationManager.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("nid", "1");
        // msg carries the notification's JSON payload, and its order_id is where tapping the
        // notification leads.
        data.put("msg", "{\"title\":\"Provider assigned\",\"message\":\"Anita M will serve you\",\"order_id\":" + id + "}");
        // Delivered as a push message would be, this posts a system notification.
        service.onMessageReceived(new RemoteMessage("backend", data));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the notification's content intent acts as the user's tap.
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        AppointmentDetailsActivity details = loaded(next(AppointmentDetailsActivity.class));
        assertTrue(shown(details).containsAll(Arrays.asList("Our smile provider (Anita M) has been assigned", "Anita M", "(4.0/5)",
                "Haircut - Women", "CANCEL APPOINTMENT")));
    }

    @Test
    public void detailsFollowTheProviderState() throws Exception {
        int id = order("101", 0);
        // Status texts indexed by how many times the order has been advanced, from 0 to 4.
        String[] status = {"A smile provider is not yet assigned", "Our smile provider (Anita M) has been assigned",
                "Our smile provider (Anita M) is getting ready to leave", "Our smile provider (Anita M) is on the way",
                "Our smile provider (Anita M) has reached"};
        for (int state = 0; state <= 4; state++) {
            // One step per round, so at state n the order has been advanced n times.
            if (state > 0) advance(id, 1);
            // Each round builds a fresh details screen, which loads the current state.
            AppointmentDetailsActivity details = details(id, true);
            assertEquals(status[state], text(details, R.id.appointment_details_status));
            // The provider section shows from state 1 onward. Cancel is offered only at states 0
            // and 1.
            assertEquals(state > 0, details.findViewById(R.id.appointment_details_smile_provider_layout).getVisibility() == View.VISIBLE);
            assertEquals(state < 2, details.findViewById(R.id.appointment_details_cancel).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void detailsShowThePaymentTypeAndHowAPastOrderEnded() throws Exception {
        // The card order is paid at checkout (type 1). The cash and cancelled orders both use
        // cash.
        int card = order("101", 1), cash = order("102", 0), cancelled = order("201", 0);
        AppointmentDetailsActivity details = details(card, true);
        assertEquals(Arrays.asList("Card", "Paid"), Arrays.asList(text(details, R.id.appointment_details_payment_type_tv),
                text(details, R.id.appointment_details_payment_status_tv)));
        advance(cash, 5);
        post(URLConstants.CANCEL_ORDER, "{" + session() + ",\"order_id\":" + cancelled + "}");
        // With FROM false, the cash order opens as a past order after five steps completed it.
        details = details(cash, false);
        assertTrue(shown(details).containsAll(Arrays.asList("COMPLETED", "Cash on delivery", "Paid")));
        // The status bar's background is compared as an ARGB value. Completed and cancelled orders
        // get different colours, and neither offers cancel.
        assertEquals(0xFF4CAF50, ((ColorDrawable) details.findViewById(R.id.appointment_details_status_layout).getBackground()).getColor());
        assertFalse(shown(details).contains("CANCEL APPOINTMENT"));
        details = details(cancelled, false);
        assertTrue(shown(details).containsAll(Arrays.asList("CANCELLED", "Cash on delivery", "Pending")));
        assertEquals(0xFFF44336, ((ColorDrawable) details.findViewById(R.id.appointment_details_status_layout).getBackground()).getColor());
        assertFalse(shown(details).contains("CANCEL APPOINTMENT"));
    }
}
