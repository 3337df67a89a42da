/*
 * Receives Firebase Cloud Messaging callbacks. New registration tokens are saved in preferences.
 * Data messages become a system notification, but only while the user has push enabled.
 * onMessageReceived reads the "nid" and "msg" data keys and picks a handler by the numeric id.
 * Each handler parses msg as JSON into an SPNotificationResponse, copies its title and message
 * into instance fields and posts a notification. The tap target depends on whether a user id and
 * session id are stored: logged-in users reach the appointment or home screen, and everyone else
 * reaches the login screen.
 */
package app.naturals.naturalshome.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.AppConstants;
import app.naturals.naturalshome.models.dto.notification.SPNotificationResponse;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.activity.AppointmentDetailsActivity;
import app.naturals.naturalshome.views.activity.HomeActivity;
import app.naturals.naturalshome.views.activity.LoginActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseNotificationManager extends FirebaseMessagingService {
    private final String TAG = getClass().getSimpleName();

    /**
     * Shared by both handlers, so NotificationManager.notify replaces any notification still
     * showing from this service instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Set only when a parsed payload has both a title and a message; otherwise these keep what an
     * earlier message on this instance set, or stay null if there was none.
     */
    String title;
    String message;

    @Override
    public void onNewToken(String token) {
        // Called when FCM issues or rotates the registration token; the token is only stored in
        // preferences here and is not sent anywhere by this class.
        PreferenceManager.getInstance().setFCMToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        LOG.E(TAG, "FCM MESSAGE REC");

        LOG.E(TAG, "From: " + remoteMessage.getFrom());

        // The user's push setting is checked before the payload is read; when it is off, the
        // message is only logged and nothing is shown.
        if (PreferenceManager.getInstance().isPushNotifSet()) {
            // Check if message contains a data payload.
            if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {

                // Both keys are optional: a missing nid drops the message, and a missing msg
                // reaches the handler as null, which then posts nothing.
                String nid = remoteMessage.getData().get("nid");
                String msg = remoteMessage.getData().get("msg");

                LOG.E(TAG, "NID = " + nid);
                LOG.E(TAG, "MSG = " + msg);

                // nid must be a decimal integer string, because Integer.parseInt throws
                // NumberFormatException for text such as "3a".
                if (nid != null) {

                    // NOTIF_ASSIGNED and NOTIF_SP_UPDATE both lead to the appointment screen and
                    // NOTIF_ORDER_COMPLETED leads to home; any other id is dropped without a
                    // notification.
                    switch (Integer.parseInt(nid)) {

                        case AppConstants.NOTIF_ASSIGNED:
                            handleSmileProviderUpdateNotification(msg);
                            break;
                        case AppConstants.NOTIF_SP_UPDATE:
                            handleSmileProviderUpdateNotification(msg);
                            break;
                        case AppConstants.NOTIF_ORDER_COMPLETED:
                            handleOrderComplete(msg);
                            break;
                    }
                }
            }
        } else {
            LOG.E(TAG, "PUSH REC BUT IS DISABLED BY USER");
        }
    }

    /**
     * Builds a notification that opens AppointmentDetailsActivity for the order named in the
     * payload; a null msg posts nothing.
     */
    private void handleSmileProviderUpdateNotification(String msg) {
        if (msg != null) {
            // Helper maps the JSON text onto the response DTO, whose title, message and order id
            // drive everything below.
            SPNotificationResponse notificationResponse = new Helper(getApplicationContext()).getObjectFromJson(msg, SPNotificationResponse.class);

            if (notificationResponse.getMessage() != null && notificationResponse.getTitle() != null) {
                title = notificationResponse.getTitle();
                message = notificationResponse.getMessage();
            }
            LOG.E(TAG, "MSG = " + notificationResponse.getMessage());
            LOG.E(TAG, "TITLE =" + notificationResponse.getTitle());
            LOG.E(TAG, "ORDER = " + notificationResponse.getOrder_id());
            //Intent to followIntent for the notification
            Intent mainIntent = new Intent(this, AppointmentDetailsActivity.class);
            //Adding extras to the followIntent
            Bundle bundle = new Bundle();
            // The order id travels under "ORDER_ID", and "FROM" set to true goes with it, both as
            // extras on the intent to AppointmentDetailsActivity.
            bundle.putInt("ORDER_ID", notificationResponse.getOrder_id());
            bundle.putBoolean("FROM", true);

            mainIntent.putExtras(bundle);
            // With CLEAR_TOP, if the activity is already in the task, the activities above it are
            // cleared instead of a new copy being stacked on top.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            NotificationManager mNotificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // A stored user id other than -1 together with a non-null session id counts as logged
            // in; otherwise the tap opens LoginActivity and the order extras are not used.
            if (PreferenceManager.getInstance().getUserID() != -1 && PreferenceManager.getInstance().getSessionID() != null) {

                //Notification Stuff
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                // The title is the content title, and the message appears both as subtext and as
                // the expanded big-text body.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.ic_notif_icon)
                                .setColor(getResources().getColor(R.color.colorPrimary))
                                .setContentTitle(title)
                                .setSubText(message)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

                // The pending intent uses FLAG_CANCEL_CURRENT, so an earlier one with request code
                // 0 for this activity is cancelled and the new order extras take effect.
                mBuilder.setContentIntent(contentIntent);
                Notification notification = mBuilder.build();

                // OR-ing DEFAULT_SOUND keeps any defaults already set on the notification and adds
                // the system default sound.
                notification.defaults |= Notification.DEFAULT_SOUND;

                mNotificationManager.notify(NOTIFICATION_ID, notification);
            } else {

                //Notification Stuff
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, LoginActivity.class), 0);

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.ic_notif_icon)
                                .setColor(getResources().getColor(R.color.colorPrimary))
                                .setContentTitle(title)
                                .setSubText(message)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

                // Flags 0 here, so an existing matching pending intent for LoginActivity is reused
                // as it is.
                mBuilder.setContentIntent(contentIntent);
                Notification notification = mBuilder.build();

                notification.defaults |= Notification.DEFAULT_SOUND;

                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
    }

    /**
     * Same flow as the appointment handler, but a logged-in tap opens HomeActivity with no extras,
     * and the payload's order id is never read.
     */
    private void handleOrderComplete(String msg) {

        if (msg != null) {
            SPNotificationResponse notificationResponse = new Helper(getApplicationContext()).getObjectFromJson(msg, SPNotificationResponse.class);

            // Same rule as the appointment handler: title and message change only when both are
            // present.
            if (notificationResponse.getMessage() != null && notificationResponse.getTitle() != null) {
                title = notificationResponse.getTitle();
                message = notificationResponse.getMessage();
            }
            LOG.E(TAG, "MSG = " + notificationResponse.getMessage());
            LOG.E(TAG, "TITLE =" + notificationResponse.getTitle());

            //Intent to followIntent for the notification
            Intent mainIntent = new Intent(this, HomeActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            NotificationManager mNotificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // Same logged-in test as the appointment handler: user id not -1 and a session id
            // present.
            if (PreferenceManager.getInstance().getUserID() != -1 && PreferenceManager.getInstance().getSessionID() != null) {

                //Notification Stuff
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.ic_notif_icon)
                                .setColor(getResources().getColor(R.color.colorPrimary))
                                .setContentTitle(title)
                                .setSubText(message)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

                mBuilder.setContentIntent(contentIntent);
                Notification notification = mBuilder.build();

                notification.defaults |= Notification.DEFAULT_SOUND;

                mNotificationManager.notify(NOTIFICATION_ID, notification);
            } else {

                //Notification Stuff
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, LoginActivity.class), 0);

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.ic_notif_icon)
                                .setColor(getResources().getColor(R.color.colorPrimary))
                                .setContentTitle(title)
                                .setSubText(message)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

                mBuilder.setContentIntent(contentIntent);
                Notification notification = mBuilder.build();

                notification.defaults |= Notification.DEFAULT_SOUND;

                // Uses the shared id, so this replaces an appointment notification that is still
                // on screen.
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
    }
}
