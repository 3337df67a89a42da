/*
 * Drives the profile screen of the home drawer against the test backend: each test signs a user
 * in, opens home, shows the profile fragment, then acts on its form and on the address dialog that
 * follows a place-picker result. The pick helper fakes the picker's result on the home activity
 * and idles the main looper so the dialog exists before its fields are read. Address assertions
 * read the recycler's texts as one flat list, four strings per address in tag, address, city, zip
 * order, so each expected string grows by four per saved address.
 */
package app.naturals.naturalshome.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.URLConstants;

import com.google.android.gms.location.places.ui.PlacePicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends ProfileHarness {

    /**
     * Waits until the loader layout is gone, taken as the profile load having finished, so later
     * reads see fetched values rather than what the views held before.
     */
    void showProfile() {
        Fragment f = show(R.id.nav_profile);
        waitFor(() -> f.getView().findViewById(R.id.profile_loader_layout).getVisibility() == View.GONE);
    }

    /** Taps a control that opens the place picker, picks a place there and returns the address dialog shown. */
    AlertDialog pick(View control, String address, double lat, double lng) {
        control.performClick();
        // getNextStartedActivityForResult consumes the started picker, so a later pick sees only
        // its own launch.
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.getAction());
        // The result goes to the same intent that was started, so the activity's result handler
        // matches its own request; the extras carry the picked address and coordinates.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_ADDRESS, address)
                .putExtra(PlacePicker.EXTRA_LATITUDE, lat).putExtra(PlacePicker.EXTRA_LONGITUDE, lng));
        // Idling runs the work the result posted, so the dialog is showing before getLatestDialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Sets the field only when value is non-null, then returns its current text either way, so a
     * null value turns the call into a plain read.
     */
    String field(AlertDialog dialog, int id, String value) {
        TextView view = dialog.findViewById(id);
        if (value != null) view.setText(value);
        return view.getText().toString();
    }

    void save(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    RecyclerView addresses() {
        return home.findViewById(R.id.profile_address_recyclerview);
    }

    @Test
    public void profileShowsUpdatesAndSavesAddresses() throws Exception {
        signedIn("9876543210");
        openHome();
        showProfile();
        assertEquals("Asha", text(home, R.id.profile_user_name));
        assertEquals("asha@mail.example", text(home, R.id.profile_user_email));
        assertTrue(((RadioButton) home.findViewById(R.id.profile_gender_female)).isChecked());
        // The seeded user starts with one address, flattened as tag, address, city, zip.
        assertEquals("[Home, 12 MG Road, Bengaluru, 560001]", texts(addresses()).toString());

        type(home, R.id.profile_user_name, "Asha Rao");
        click(home, R.id.profile_gender_male);
        click(home, R.id.profile_update);
        // The update answers asynchronously, so the test polls for the toast instead of asserting
        // at once.
        waitFor(() -> "Profile has been updated".equals(toast()));

        AlertDialog dialog = pick(home.findViewById(R.id.profile_add_address), "4 Park Street", 12.97, 77.6);
        assertEquals("4 Park Street", field(dialog, R.id.dialog_user_address, null));
        field(dialog, R.id.dialog_user_tag, "work");
        field(dialog, R.id.dialog_user_city, "Bengaluru");
        field(dialog, R.id.dialog_user_zipcode, "560025");
        save(dialog);
        // A valid save closes the dialog right away; the list refresh arrives later, hence the
        // wait below.
        assertFalse(dialog.isShowing());
        // The tag typed as "work" shows as "WORK": the list upper-cases tags.
        waitFor(() -> texts(addresses()).contains("WORK"));

        // Showing the profile again reloads it from the backend, so the name, gender and new
        // address are checked as saved, not just as typed.
        showProfile();
        assertEquals("Asha Rao", text(home, R.id.profile_user_name));
        assertTrue(((RadioButton) home.findViewById(R.id.profile_gender_male)).isChecked());
        assertEquals("[Home, 12 MG Road, Bengaluru, 560001, WORK, 4 Park Street, Bengaluru, 560025]", texts(addresses()).toString());

        // Child 1 is the second row, the address just added; its edit control opens the picker
        // again.
        dialog = pick(addresses().getChildAt(1).findViewById(R.id.view_address_edit), "9 Lake Road", 12.98, 77.61);
        // Editing keeps the stored tag and takes the address from the new pick, while city and zip
        // are typed again.
        assertEquals("WORK", field(dialog, R.id.dialog_user_tag, null));
        assertEquals("9 Lake Road", field(dialog, R.id.dialog_user_address, null));
        field(dialog, R.id.dialog_user_city, "Bengaluru");
        field(dialog, R.id.dialog_user_zipcode, "560034");
        save(dialog);
        waitFor(() -> texts(addresses()).contains("9 Lake Road"));

        showProfile();
        // The edit replaced the second address in place, so there are still two.
        assertEquals("[Home, 12 MG Road, Bengaluru, 560001, WORK, 9 Lake Road, Bengaluru, 560034]", texts(addresses()).toString());
    }

    @Test
    public void addressesSaveWithoutTheProfileAndAFailedSaveIsTakenBack() throws Exception {
        signedIn("9876543212");
        openHome();
        // The real URL is kept and put back below, since URLConstants fields are static and shared
        // by every test.
        String profile = URLConstants.USER_PROFILE;
        URLConstants.USER_PROFILE = unreachable(profile);
        // With the profile fetch unreachable, the screen shows its generic failure toast and an
        // empty address list.
        showProfile();
        assertEquals("Something went wrong, please try again", toast());
        AlertDialog dialog = pick(home.findViewById(R.id.profile_add_address), "4 Park Street", 12.97, 77.6);
        field(dialog, R.id.dialog_user_tag, "work");
        save(dialog);
        waitFor(() -> home.findViewById(R.id.profile_loader_layout).getVisibility() == View.GONE);
        // City and zip were left blank, and blank fields show as "-".
        assertEquals("[WORK, 4 Park Street, -, -]", texts(addresses()).toString());
        URLConstants.USER_PROFILE = profile;
        // Asking the backend directly gives two stored addresses, so the new one reached the
        // server although the profile never loaded.
        assertEquals(2, post(profile, "{" + session() + "}").getAsJsonObject("data").getAsJsonArray("user_address").size());

        // Now the address update itself fails; the toast record is reset so toast() returns only
        // the coming message.
        URLConstants.UPDATE_ADDRESS = unreachable(URLConstants.UPDATE_ADDRESS);
        ShadowToast.reset();
        dialog = pick(home.findViewById(R.id.profile_add_address), "9 Lake Road", 12.98, 77.61);
        field(dialog, R.id.dialog_user_tag, "gym");
        save(dialog);
        waitFor(() -> home.findViewById(R.id.profile_loader_layout).getVisibility() == View.GONE);
        assertTrue(toast().contains("Connection refused"));
        // The failed address is taken back out of the list, leaving only the earlier one.
        assertEquals("[WORK, 4 Park Street, -, -]", texts(addresses()).toString());
    }

    @Test
    public void profileAndAddressChecksRunInOrder() throws Exception {
        signedIn("9876543211");
        openHome();
        showProfile();
        // Each row is name, email and expected toast, ordered so each row passes one more check
        // than the row before.
        String[][] profileChecks = {{"", "a@b.example", "Name cannot be left empty"},
                {"Asha", "", "Email cannot be left empty"}, {"Asha", "asha@", "Please check your email id"}};
        for (String[] c : profileChecks) {
            type(home, R.id.profile_user_name, c[0]);
            type(home, R.id.profile_user_email, c[1]);
            click(home, R.id.profile_update);
            assertEquals(c[2], toast());
        }

        AlertDialog dialog = pick(home.findViewById(R.id.profile_add_address), "4 Park Street", 12.97, 77.6);
        int[] fields = {R.id.dialog_user_tag, R.id.dialog_user_address, R.id.dialog_user_city, R.id.dialog_user_zipcode};
        String[] errors = {"Tag cannot be empty", "Address cannot be empty", "City cannot be empty", "Zipcode cannot be empty"};
        // All four fields are cleared, then one is filled per pass, so each save exposes the next
        // check in order: tag, address, city, zip.
        for (int id : fields) field(dialog, id, "");
        for (int i = 0; i < fields.length; i++) {
            save(dialog);
            assertEquals(errors[i], toast());
            // A failed check leaves the dialog open for correction.
            assertTrue(dialog.isShowing());
            field(dialog, fields[i], "x1");
        }
        save(dialog);
        assertFalse(dialog.isShowing());
        waitFor(() -> texts(addresses()).contains("X1"));
        showProfile();
        // Only the tag is upper-cased; the other fields keep "x1" as typed.
        assertEquals("[Home, 12 MG Road, Bengaluru, 560001, X1, x1, x1, x1]", texts(addresses()).toString());
    }
}
