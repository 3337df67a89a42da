/*
 * Checks the Firebase messaging service: it is registered for MESSAGING_EVENT, stores a new token
 * in PreferenceManager, and turns each push into a notification whose tap target depends on the
 * notification id and on sign-in state.
 */
package app.naturals.naturalshome.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.firebase.FirebaseNotificationManager;
import app.naturals.naturalshome.views.activity.AppointmentDetailsActivity;
import app.naturals.naturalshome.views.activity.HomeActivity;
import app.naturals.naturalshome.views.activity.LoginActivity;

import org.junit.Test;

public class NotificationTest extends ProfileHarness {

    static String texts(Notification n) {
        // Joins title and big text with " / "; missing extras print as "null".
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void pushesOpenOrderDetailsOrHomeAndNewTokenIsStored() throws Exception {
        signedIn("9876543230");
        ResolveInfo registered = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(FirebaseNotificationManager.class.getName(), registered.serviceInfo.name);
        FirebaseNotificationManager service = service();
        service.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", PreferenceManager.getInstance().getFCMToken());

        // Ids 1 and 2 open appointment details for order 1001 with FROM set, id 6 opens home, and
        // ids 3 to 5 post no notification.
        for (String nid : new String[]{"1", "2"}) {
            Notification n = push(service, nid, MSG);
            assertEquals("Provider assigned / Ravi reaches you at 10 AM", texts(n));
            assertEquals(AppointmentDetailsActivity.class.getName(), screen(opens(n)));
            assertEquals(1001, opens(n).getIntExtra("ORDER_ID", -1));
            assertTrue(opens(n).getBooleanExtra("FROM", false));
        }
        assertEquals(HomeActivity.class.getName(), screen(opens(push(service, "6", MSG))));
        for (String nid : new String[]{"3", "4", "5"}) {
            assertNull(push(service, nid, MSG));
        }
    }

    @Test
    public void loggedOutPushOpensLoginAndMissingTextKeepsTheLast() {
        FirebaseNotificationManager service = service();
        // A payload without text yields null title and text, and when signed out the tap opens
        // login with no order extra.
        Notification n = push(service, "1", "{\"order_id\":1001}");
        assertEquals("null / null", texts(n));
        assertEquals(LoginActivity.class.getName(), screen(opens(n)));
        assertFalse(opens(n).hasExtra("ORDER_ID"));

        assertEquals(LoginActivity.class.getName(), screen(opens(push(service, "6", MSG))));
        // A title-only push still shows the previous MSG push's title and text rather than its own
        // title.
        n = push(service, "2", "{\"title\":\"Only a title\",\"order_id\":1001}");
        assertEquals("Provider assigned / Ravi reaches you at 10 AM", texts(n));
    }
}
