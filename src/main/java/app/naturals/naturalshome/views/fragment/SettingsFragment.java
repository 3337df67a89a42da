/*
 * Backs the settings screen, with a push-notification switch, two email rows and a logout row, all
 * found in the inflated layout once the view exists. Taps on the three rows go through one onClick
 * switch, and the switch has its own listener that saves each change to the shared
 * PreferenceManager singleton at once. Logout takes two steps. A confirmation dialog's yes action
 * sends the logout request, and onResponse then clears the stored user data and the local database
 * and opens the login screen in a new task. The bug-report and feedback rows build email intents
 * that differ only in the subject prefix.
 */
package app.naturals.naturalshome.views.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.database.NaturalsDB;
import app.naturals.naturalshome.models.dto.BaseRequest;
import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.network.APICall;
import app.naturals.naturalshome.network.APIInterface;
import app.naturals.naturalshome.utils.DialogHelper;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.activity.LoginActivity;
import app.naturals.naturalshome.views.controller.DialogClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as the click listener for the rows and as the callback for the logout request, so onClick
 * and onResponse both run on this fragment.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener, APIInterface<BaseResponse> {

    private static final String TAG = "SettingsFragment";

    /**
     * Root returned by onCreateView, kept so initializeViews can find the child views after
     * onViewCreated.
     */
    private View mView;
    /**
     * Set in initializeViews, so it exists before any row can be tapped; callLogoutAPI uses it to
     * turn the request into JSON.
     */
    Helper appHelper;

    SwitchCompat mPushNotifSwitch;
    TextView mPushNotifTV;

    LinearLayout mROLayout;
    LinearLayout mBugLayout;
    RelativeLayout mLogoutLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_settings, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set mView, which initializeViews reads for every
        // findViewById call.
        initializeViews();
    }

    private void initializeViews() {
        appHelper = new Helper(getActivity());

        mLogoutLayout = mView.findViewById(R.id.settings_logout_layout);
        mLogoutLayout.setOnClickListener(this);

        mBugLayout = mView.findViewById(R.id.settings_report_bug_layout);
        mBugLayout.setOnClickListener(this);

        mROLayout = mView.findViewById(R.id.settings_reach_out_layout);
        mROLayout.setOnClickListener(this);

        mPushNotifSwitch = mView.findViewById(R.id.settings_push_notif_switch);
        mPushNotifTV = mView.findViewById(R.id.settings_push_notif_subtext);


        // Each toggle saves at once, with no separate save step, and the subtext always matches
        // the last saved value.
        mPushNotifSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPushNotifTV.setText(getResources().getString(R.string.settings_push_on));
                    PreferenceManager.getInstance().setPushNotif(true);
                } else {
                    mPushNotifTV.setText(getResources().getString(R.string.settings_push_off));
                    PreferenceManager.getInstance().setPushNotif(false);
                }
            }
        });
        // The switch starts from the stored setting; a change from the layout's default runs the
        // listener above, which sets the subtext.
        mPushNotifSwitch.setChecked(PreferenceManager.getInstance().isPushNotifSet());
    }

    private void showConfirmDialog(){
        // actionNo has an empty body, so choosing no leaves all state and preferences unchanged.
        DialogHelper dialogHelper = new DialogHelper(getActivity(), new DialogClickListener() {
            @Override
            public void actionYes() {
                callLogoutAPI();
            }

            @Override
            public void actionNo() {

            }
        });
        dialogHelper.showGeneralDialog("Confirm Logout?", "Are you sure you want to logout?");
    }

    /**
     * Builds the body from the stored user ID and session ID. Passing this as the listener sends
     * the reply back to onResponse or onError here.
     */
    private void callLogoutAPI(){
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setUserID(PreferenceManager.getInstance().getUserID());
        baseRequest.setSession_id(PreferenceManager.getInstance().getSessionID());

        String requestBody= appHelper.getJsonStringFromObject(baseRequest, BaseRequest.class);

        LOG.E(TAG, "REQUEST BODY = "+requestBody);

        new APICall<BaseResponse>(URLConstants.LOGOUT, requestBody,getActivity(), this, BaseResponse.class);
    }

    @Override
    public void onClick(View v) {
        // IDs not listed fall through with no action; the switch is never routed here because it
        // has its own change listener.
        switch (v.getId()){
            case R.id.settings_report_bug_layout:
                sendBugReport();
                break;

            case R.id.settings_reach_out_layout:
                sendFeedback();
                break;

            case R.id.settings_logout_layout:
                showConfirmDialog();
                break;
        }
    }


    /**
     * Clears the stored session whatever the response holds: coordinates are set to 0, the user ID
     * to -1, and the session, number and name to null. The local database then has deleteAllItems
     * called on it and is closed before the screen changes.
     */
    @Override
    public void onResponse(BaseResponse jsonResponse) {
        PreferenceManager.getInstance().setLongitude(0);
        PreferenceManager.getInstance().setLatitude(0);
        PreferenceManager.getInstance().setSessionID(null);
        PreferenceManager.getInstance().setUserNumber(null);
        PreferenceManager.getInstance().setUserID(-1);
        PreferenceManager.getInstance().setUserName(null);

        NaturalsDB naturalsDB=new NaturalsDB(getContext());
        naturalsDB.deleteAllItems();
        naturalsDB.close();

        // CLEAR_TASK only works together with NEW_TASK; it removes the current task's activities,
        // so pressing back on the login screen cannot reach this signed-in screen again.
        Intent logoutIntent = new Intent(getActivity(), LoginActivity.class);
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(logoutIntent);
    }

    @Override
    public void onError(String result, int statusCode) {

    }

    /**
     * Sends to both recipients in the array. The subject is "Bug Report - " followed by today's
     * date in yyyy-MM-dd form, using the device's default time zone.
     */
    private void sendBugReport() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String aEmailList[] = {"support@example-salon.example", "bookings@example-salon.example"};

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Bug Report - "+sdf.format(new Date()));
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey Example Salon, ");

        // startActivity throws ActivityNotFoundException when no installed app can handle the
        // intent; the catch shows a short toast, so the fragment does not crash.
        try {
            startActivity(emailIntent);
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "No email apps found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like sendBugReport, with the same recipients, body text and toast when no app is
     * found; only the subject prefix is "Feedback - ".
     */
    private void sendFeedback() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String aEmailList[] = {"support@example-salon.example", "bookings@example-salon.example"};

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - "+sdf.format(new Date()));
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey Example Salon, ");

        try {
            startActivity(emailIntent);
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "No email apps found", Toast.LENGTH_SHORT).show();
        }

    }
}
