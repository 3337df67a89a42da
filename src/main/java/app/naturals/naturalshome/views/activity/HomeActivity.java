/*
 * Hosts the main screen: a navigation drawer that swaps one fragment into a frame, a cart button
 * with a count badge, and a first-run welcome overlay. A singleton HomePresenter is bound to this
 * view in initializeViews and stopped in onDestroy. It reaches back through the IHomeView methods
 * to set the cart count, show or hide the cart button, and open the feedback screen or the payment
 * dialogs. totalCartCount is shared by the badge logic and the cart click handler.
 */
package app.naturals.naturalshome.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.presenter.HomePresenter;
import app.naturals.naturalshome.presenter.ipresenter.IHomePresenter;
import app.naturals.naturalshome.utils.DialogHelper;
import app.naturals.naturalshome.views.controller.DialogClickListener;
import app.naturals.naturalshome.views.controller.IHomeView;
import app.naturals.naturalshome.views.fragment.AppointmentsFragment;
import app.naturals.naturalshome.views.fragment.HomeFragment;
import app.naturals.naturalshome.views.fragment.ProfileFragment;
import app.naturals.naturalshome.views.fragment.SettingsFragment;

public class HomeActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, IHomeView, View.OnClickListener {


    FloatingActionButton mCart;
    TextView mCartCount, mGetStarted;
    FrameLayout mFrame;
    Toolbar toolbar;
    DrawerLayout drawer;
    RelativeLayout mWelcomeLayout;
    /**
     * Presenter obtained as a singleton bound to this activity; initializeViews creates it before
     * getCartCount or validateCart can be called on it.
     */
    IHomePresenter iHomePresenter;
    /**
     * Last count passed to updateCart; 0 hides the badge and makes a cart tap show the empty-cart
     * message.
     */
    int totalCartCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initializeViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        iHomePresenter.onStop();
    }

    public void initializeViews() {
        iHomePresenter = HomePresenter.getInstance(this);
        iHomePresenter.onCreate(null);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Naturals");
        mWelcomeLayout = findViewById(R.id.home_welcome_layout);
        mGetStarted = findViewById(R.id.home_welcome_get_started);
        mFrame = findViewById(R.id.home_fragment_frame);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        mCartCount = findViewById(R.id.home_cart_badge_count);
        mCart = findViewById(R.id.home_cart);
        mCart.setOnClickListener(this);
        // Requested only after mCartCount and mCart are found, because updateCart and
        // updateFABView both touch those views.
        iHomePresenter.getCartCount();


        // Select default menu
        showRelevantFragment(R.id.nav_home);

        // The welcome overlay stays until the user taps Get started, which clears the new-user
        // flag. Its click listener is attached only when the overlay is shown.
        if (PreferenceManager.getInstance().isNewUser()) {
            mWelcomeLayout.setVisibility(View.VISIBLE);
            mGetStarted.setOnClickListener(this);
        } else
            mWelcomeLayout.setVisibility(View.GONE);


    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a later press, with the drawer shut, leaves the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Returns true in every case, so the tapped item is shown as selected, even for ids
        // showRelevantFragment does not handle.
        showRelevantFragment(id);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Each known menu id replaces the frame with a new fragment instance and sets the title; only
     * the home entry shows the cart button. Any other id leaves the screen unchanged.
     */
    private void showRelevantFragment(int id) {
        switch (id) {
            case R.id.nav_home:
                updateFABView(AppRequestCode.SHOW_VIEW);
                getSupportActionBar().setTitle("Home");
                getSupportFragmentManager().beginTransaction().replace(mFrame.getId(), new HomeFragment()).commit();
                break;
            case R.id.nav_my_appointments:
                updateFABView(AppRequestCode.HIDE_VIEW);
                getSupportActionBar().setTitle("Appointments");
                getSupportFragmentManager().beginTransaction().replace(mFrame.getId(), new AppointmentsFragment()).commit();
                break;
            case R.id.nav_profile:
                updateFABView(AppRequestCode.HIDE_VIEW);
                getSupportActionBar().setTitle("Profile");
                getSupportFragmentManager().beginTransaction().replace(mFrame.getId(), new ProfileFragment()).commit();
                break;
            case R.id.nav_settings:
                updateFABView(AppRequestCode.HIDE_VIEW);
                getSupportActionBar().setTitle("Settings");
                getSupportFragmentManager().beginTransaction().replace(mFrame.getId(), new SettingsFragment()).commit();
                break;
        }
    }


    /**
     * Queries nothing; it only syncs the badge with totalCartCount. A count of 0 hides it, and any
     * other count shows the number, e.g. 3 gives the text "3".
     */
    private void getCartCount() {
        if (totalCartCount == 0)
            mCartCount.setVisibility(View.GONE);
        else {
            mCartCount.setVisibility(View.VISIBLE);
            mCartCount.setText(String.valueOf(totalCartCount));
        }
    }

    @Override
    public void updateCart(int count) {
        totalCartCount = count;
        getCartCount();
    }

    @Override
    public void updateFABView(int type) {
        // The badge is made visible and then getCartCount decides. With a count of 0 it is hidden
        // again, so the home tab never shows an empty badge.
        if (type == AppRequestCode.SHOW_VIEW) {
            // show
            mCart.show();
            mCartCount.setVisibility(View.VISIBLE);
            getCartCount();
        } else {
            mCart.hide();
            mCartCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void goToFeedbackActivity(Bundle bundle) {
        // The bundle is passed on unchanged. FeedbackActivity finishes at once unless the bundle
        // holds a non-empty PARCEL list and an ORDER_ID other than -1.
        Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
        feedbackIntent.putExtras(bundle);
        startActivity(feedbackIntent);
    }

    @Override
    public void completePaymentTransaction() {
        // Both listener methods are empty, so tapping accept triggers no further action here.
        new DialogHelper(this, new DialogClickListener() {
            @Override
            public void actionYes() {

            }

            @Override
            public void actionNo() {

            }
        }).onlyAcceptDialog("Order", "Seems like your last order didn't quite go through, not to worry, we've gone ahead and completed the order. If you don't see it under your Active Appointments, please reach out to us at bookings@salon.example");
    }

    @Override
    public void showPaymentError() {
        // Same accept-only dialog as completePaymentTransaction, with empty listeners and a
        // message saying the order was not completed.
        new DialogHelper(this, new DialogClickListener() {
            @Override
            public void actionYes() {

            }

            @Override
            public void actionNo() {

            }
        }).onlyAcceptDialog("Order", "Seems like your last order didn't quite go through. If you don't see it under your Active Appointments, please reach out to us at bookings@salon.example");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.home_cart:
                // An empty cart is rejected before the presenter is asked to validate the
                // contents, and a non-empty cart can still fail that check.
                if (totalCartCount != 0) {
                    if (iHomePresenter.validateCart()) {
                        Intent cartIntent = new Intent(this, CartActivity.class);
                        startActivity(cartIntent);

                    } else {
                        Toast.makeText(this, "Please add at least on service or package", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(this, "Your cart is empty", Toast.LENGTH_SHORT).show();
                break;
            case R.id.home_welcome_get_started:
                // Clearing the flag keeps the overlay hidden on later launches, since
                // initializeViews checks it.
                PreferenceManager.getInstance().setIsNewUser(false);
                mWelcomeLayout.setVisibility(View.GONE);
                break;
        }
    }

}
