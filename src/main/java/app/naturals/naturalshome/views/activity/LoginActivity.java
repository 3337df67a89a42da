/*
 * Runs the phone-number login screen: the user enters a mobile number, keeps the terms checkbox
 * ticked, and taps Next to have the LoginPresenter request an SMS code. The presenter reports back
 * through updateView, which swaps Next for a loader while a request runs. It also calls
 * navigateToOTP, which opens the code screen in a fresh task. A Custom Tabs service is bound at
 * startup to preload the terms page and is unbound in onDestroy.
 */
package app.naturals.naturalshome.views.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.AppConstants;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.constants.URLConstants;
import app.naturals.naturalshome.presenter.LoginPresenter;
import app.naturals.naturalshome.presenter.ipresenter.ILoginPresenter;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.ILoginView;

public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ILoginView, View.OnClickListener {

    /**
     * Uses the runtime class name, so log lines carry the full package-qualified name.
     */
    private final String TAG = getClass().getName();
    ILoginPresenter iLoginPresenter;
    ContentLoadingProgressBar mLoader;
    TextView mNext, mTermsAndConditions;
    EditText mNumber;
    RelativeLayout mParentLayout;
    AppCompatCheckBox mTandC;
    /**
     * Mirrors the checkbox; it starts true, so Next works until the box is unticked.
     */
    boolean isTandC = true;
    CustomTabsIntent customTabsIntent;
    CustomTabsClient mClient;
    CustomTabsSession mCustomTabsSession;
    CustomTabsServiceConnection mCustomTabService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The presenter is created before initializeViews, so it exists before any click can reach
        // getUserNumber.
        iLoginPresenter = LoginPresenter.getInstance(this);
        iLoginPresenter.onCreate(null);
        initializeViews();
        warmUpCustomTab();

    }


    private void initializeViews() {
        mParentLayout = findViewById(R.id.login_fragment_parent_layout);
        mLoader = findViewById(R.id.login_loader);
        mNumber = findViewById(R.id.login_number);
        mNext = findViewById(R.id.login_done);
        mTandC = findViewById(R.id.login_tc_checkbox);
        mTermsAndConditions = findViewById(R.id.login_tc_textview);

        mNext.setOnClickListener(this);
        mTermsAndConditions.setOnClickListener(this);
        mTandC.setOnCheckedChangeListener(this);


    }

    private void goToOTP(Bundle bundle) {
        Intent otpIntent = new Intent(this, OTPActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the current task and makes the OTP screen its
        // root, so back cannot return here.
        otpIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        otpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        otpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        otpIntent.putExtras(bundle);
        startActivity(otpIntent);
    }


    /**
     * Only a number of exactly 10 characters reaches the presenter. An empty field gets one
     * message and 1 to 9 characters another, e.g. 98765 is too short. A longer string matches no
     * branch, so nothing is shown.
     */
    private void authenticateNumberForSMS(String number) {
        if (TextUtils.isEmpty(number)) {
            Snackbar.make(mParentLayout, "Mobile number cannot be empty", Snackbar.LENGTH_LONG).show();

        } else if (!TextUtils.isEmpty(number) && number.length() < 10) {
            Snackbar.make(mParentLayout, "Please make sure the mobile number has 10 digits", Snackbar.LENGTH_LONG).show();

        } else if (!TextUtils.isEmpty(number) && number.length() == 10) {
            iLoginPresenter.getUserNumber(number);

        }
    }

    /**
     * Binding is asynchronous. Once the browser service connects, the callback warms it up, opens
     * a session and hints that the terms page will be opened, so a later tap loads faster. The
     * intent below is built straight away, from whatever session the field holds at that moment.
     */
    private void warmUpCustomTab() {
        mCustomTabService = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
                mClient = customTabsClient;
                mClient.warmup(0L);
                mCustomTabsSession = mClient.newSession(null);
                if (mCustomTabsSession != null) {
                    mCustomTabsSession.mayLaunchUrl(Uri.parse(URLConstants.TERMS_AND_CONDITIONS), null, null);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                mClient = null;
            }
        };

        CustomTabsClient.bindCustomTabsService(getActivity(), AppConstants.CUSTOM_TAB_PACKAGE_NAME, mCustomTabService);

        customTabsIntent = new CustomTabsIntent.Builder(mCustomTabsSession)
                .setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .setShowTitle(true)
                .build();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only if warmUpCustomTab created the connection object.
        if (mCustomTabService != null) {
            unbindService(mCustomTabService);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_done:
                // When the terms are unticked, the snackbar's ACCEPT action ticks the box, which
                // runs onCheckedChanged and sets isTandC back to true.
                if (isTandC)
                    authenticateNumberForSMS(mNumber.getText().toString());
                else
                    Snackbar.make(mParentLayout, "Please accept our terms and conditions", Snackbar.LENGTH_LONG).setAction("ACCEPT", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTandC.setChecked(true);
                        }
                    }).show();
                break;
            case R.id.login_tc_textview:
                // launchUrl throws when no app can open the link; the exception is caught and
                // shown as a toast instead of ending the activity.
                try {
                    customTabsIntent.launchUrl(getActivity(), Uri.parse(URLConstants.TERMS_AND_CONDITIONS));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to open URL. Is chrome not installed?", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;


            default:
                break;
        }
    }


    @Override
    public void navigateToOTP(Bundle bundle) {
        goToOTP(bundle);
    }

    @Override
    public void updateView(int type) {
        // SHOW_VIEW means a request is in flight: Next is hidden behind the loader, so it can't be
        // tapped twice. Any other type restores it.
        if (type == AppRequestCode.SHOW_VIEW) {
            mNext.setVisibility(View.GONE);
            mLoader.setVisibility(View.VISIBLE);
        } else {
            mNext.setVisibility(View.VISIBLE);
            mLoader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        LOG.E(TAG, "CHECKED = " + isChecked);
        // Next stays clickable either way; only its look changes here, and onClick enforces the
        // rule through isTandC.
        isTandC = isChecked;

        if (isChecked) {
            mNext.setBackground(getResources().getDrawable(R.drawable.accent_rounded_button));
            mNext.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            mNext.setBackground(getResources().getDrawable(R.drawable.disabled_rounded_button));
            mNext.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Back is ignored on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
