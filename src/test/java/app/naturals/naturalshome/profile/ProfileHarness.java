package app.naturals.naturalshome.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import app.naturals.naturalshome.AppHarness;
import app.naturals.naturalshome.R;
import app.naturals.naturalshome.firebase.FirebaseNotificationManager;
import app.naturals.naturalshome.views.activity.HomeActivity;

import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** Opens drawer items of the home screen, and hands data messages to the messaging service as the library would. */
public abstract class ProfileHarness extends AppHarness {

    protected static final String MSG = "{\"title\":\"Provider assigned\",\"message\":\"Ravi reaches you at 10 AM\",\"order_id\":1001}";

    protected HomeActivity home;

    /** Starts the app with the device in the served area, and waits for the home screen. */
    protected void openHome() throws Exception {
        home = startHome(LAT, LNG).get();
    }

    /** Taps a drawer item and waits for the fragment it shows. */
    protected Fragment show(int item) {
        Fragment old = home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_frame);
        drawer(home, item);
        Fragment[] shown = new Fragment[1];
        waitFor(() -> (shown[0] = home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_frame)) != old
                && shown[0].getView() != null);
        return shown[0];
    }

    protected FirebaseNotificationManager service() {
        return Robolectric.buildService(FirebaseNotificationManager.class).create().get();
    }

    /** The notification a data message posts, or null. */
    protected Notification push(FirebaseNotificationManager service, String nid, String msg) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Map<String, String> data = new HashMap<>();
        data.put("nid", nid);
        data.put("msg", msg);
        service.onMessageReceived(new RemoteMessage("fcm-sender", data));
        return shadowOf(manager).getNotification(1);
    }

    /** What tapping the notification starts. */
    protected Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
