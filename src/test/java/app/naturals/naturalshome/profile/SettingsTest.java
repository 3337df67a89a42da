/*
 * Tests the settings screen: the push switch decides whether a data message posts a notification,
 * the two mail rows start send intents whose subject ends in the date, and logout through its
 * confirm dialog clears the session, user id and cart and ends the session on the server. One
 * messaging service instance serves every push, so only the switch state differs between checks.
 */
package app.naturals.naturalshome.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.R;
import app.naturals.naturalshome.database.NaturalsDB;
import app.naturals.naturalshome.firebase.FirebaseNotificationManager;
import app.naturals.naturalshome.models.dto.common.ProductsModel;
import app.naturals.naturalshome.views.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

public class SettingsTest extends ProfileHarness {

    void mails(int id, String subject) {
        // The date is read before and after the click, so a run crossing midnight still matches
        // one of the two subjects.
        String before = LocalDate.now().toString();
        click(home, id);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(Arrays.asList(subject + before, subject + LocalDate.now())
                .contains(mail.getStringExtra(Intent.EXTRA_SUBJECT)));
    }

    @Test
    public void pushSwitchMailsAndLogout() throws Exception {
        signedIn("9876543220");
        // A cart item gives logout something to clear.
        new NaturalsDB(app).insertCartItem(new ProductsModel());
        openHome();
        show(R.id.nav_settings);
        SwitchCompat push = home.findViewById(R.id.settings_push_notif_switch);
        FirebaseNotificationManager service = service();
        // The first click turns pushes off, so the switch starts on.
        push.performClick();
        assertEquals(home.getString(R.string.settings_push_off), text(home, R.id.settings_push_notif_subtext));
        assertNull(push(service, "1", MSG));
        push.performClick();
        assertEquals(home.getString(R.string.settings_push_on), text(home, R.id.settings_push_notif_subtext));
        assertNotNull(push(service, "1", MSG));
        push.performClick();
        // Showing settings again checks that the off state is restored into the new switch, not
        // kept only in the old view.
        show(R.id.nav_settings);
        push = home.findViewById(R.id.settings_push_notif_switch);
        assertFalse(push.isChecked());
        assertEquals(home.getString(R.string.settings_push_off), text(home, R.id.settings_push_notif_subtext));
        assertNull(push(service, "1", MSG));

        mails(R.id.settings_report_bug_layout, "Bug Report - ");
        mails(R.id.settings_reach_out_layout, "Feedback - ");

        // Built before logout, while the session still exists.
        String session = "{" + session() + "}";
        click(home, R.id.settings_logout_layout);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("CONFIRM", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(clearsTask(next(LoginActivity.class)));
        assertNull(PreferenceManager.getInstance().getSessionID());
        assertEquals(-1, PreferenceManager.getInstance().getUserID());
        assertEquals(0, new NaturalsDB(app).getCartCount());
        // The backend answers the old session with status 3, so logout ended it on the server too.
        assertEquals(3, post(backend.getBaseUrl() + "v1/userprofile", session).get("status").getAsInt());
    }
}
