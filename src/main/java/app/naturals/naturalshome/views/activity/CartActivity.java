/*
 * Shows the shopping cart with its cost breakdown and a promo code entry, and hands the user on to
 * payment. The cart presenter drives the screen through the ICartView callbacks: it supplies the
 * list adapter, the formatted totals, the loader, next-button and promo-label states, a
 * city-not-supported dialog, and the bundle for the payment step. The promo button's own label
 * ("APPLY" or "REMOVE") serves as the state that validatePromoCode reads, and updatePromoCode
 * keeps it current. Every exit through back, the toolbar arrow or cancelCart goes through
 * goToHomeActivity. That method first clears any applied promo and then restarts HomeActivity on a
 * cleared task.
 */
package app.naturals.naturalshome.views.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.naturals.naturalshome.PreferenceManager;
import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.CartAdapter;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.models.dto.response.UpdateCartResponse;
import app.naturals.naturalshome.presenter.CartPresenter;
import app.naturals.naturalshome.presenter.ipresenter.ICartPresenter;
import app.naturals.naturalshome.utils.DialogHelper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.DialogClickListener;
import app.naturals.naturalshome.views.controller.ICartView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class CartActivity extends BaseActivity implements ICartView, View.OnClickListener {

    ICartPresenter iCartPresenter;
    RecyclerView mCartList;
    Toolbar toolbar;
    RelativeLayout mCartLoader;
    TextView mTax, mTotalCost, mGrandTotal, mNext, mPromoAction, mDiscount, mVat;
    EditText mPromoCode;
    CollapsingToolbarLayout mCollapse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        initializeViews();
    }

    private void initializeViews() {
        mCollapse = findViewById(R.id.cart_collapsing);
        mCartLoader = findViewById(R.id.cart_loader);
        toolbar = findViewById(R.id.cart_toolbar);
        setSupportActionBar(toolbar);
        mGrandTotal = findViewById(R.id.cart_grand_total);
        mTotalCost = findViewById(R.id.cart_total_amount);
        mTax = findViewById(R.id.cart_total_tax);
        mNext = findViewById(R.id.cart_payment_next);
        mPromoAction = findViewById(R.id.cart_promo_action);
        mDiscount = findViewById(R.id.cart_total_discount);
        mVat = findViewById(R.id.cart_total_vat);
        mNext.setOnClickListener(this);
        mPromoAction.setOnClickListener(this);
        mPromoCode = findViewById(R.id.cart_promo_code);
        mCartList = findViewById(R.id.cart_recyclerview);
        // The list is vertical and not reversed, with a thin divider under every row, including
        // the last.
        mCartList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mCartList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(Color.parseColor("#1A000000"))
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.divider_left_margin_0, R.dimen.divider_right_margin).showLastDivider()
                .build());
        // The presenter is created after all views are bound, since its callbacks write straight
        // into them.
        iCartPresenter = CartPresenter.getInstance(this);
        iCartPresenter.onCreate(null);
        // The title is set in three places, because the collapsing layout draws its own title over
        // the toolbar's.
        getSupportActionBar().setTitle("Your Cart");
        toolbar.setTitle("Your Cart");
        mCollapse.setTitle("Your Cart");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHomeActivity();
            }
        });
    }

    /**
     * The action depends on the button's current label, not on a separate flag. The comparison
     * ignores case, and any other label text does nothing. The entered code is passed to the
     * presenter unchanged, spaces included.
     */
    private void validatePromoCode() {
        if(TextUtils.isEmpty(mPromoCode.getText().toString())) {
            Toast.makeText(this, "Promo code cannot be empty", Toast.LENGTH_SHORT).show();
        } else if(mPromoAction.getText().toString().equalsIgnoreCase("APPLY")) {
            iCartPresenter.applyPromoCode(mPromoCode.getText().toString());
        } else if(mPromoAction.getText().toString().equalsIgnoreCase("REMOVE")) {
            iCartPresenter.removePromoCode(mPromoCode.getText().toString());
        }
    }

    @Override
    public void setCartAdapter(CartAdapter cartAdapter) {
        mCartList.setAdapter(cartAdapter);
    }

    @Override
    public void updateCostDetails(UpdateCartResponse cartResponse) {
        // Each amount uses two decimals in the default locale, e.g. 1234.5 becomes "Rs. 1234.50".
        // Some locales use a comma as the separator.
        mGrandTotal.setText("Rs. "+String.format("%.2f", cartResponse.getGrand_total()));
        mTotalCost.setText("Rs. "+String.format("%.2f", cartResponse.getTotal()));
        mTax.setText("Rs. "+String.format("%.2f", cartResponse.getTaxes()));
        mDiscount.setText("Rs. "+String.format("%.2f", cartResponse.getDiscount()));
        mVat.setText("Rs. "+String.format("%.2f", cartResponse.getVat()));
    }

    @Override
    public void goToPaymentDetails(Bundle bundle) {
        // The extras built by the presenter are passed to CartDetailsActivity as they are. This
        // activity stays on the back stack.
        Intent paymentDetails = new Intent(this, CartDetailsActivity.class);
        paymentDetails.putExtras(bundle);
        startActivity(paymentDetails);
    }

    @Override
    public void updateCartLoader(int type) {
        if(type == AppRequestCode.SHOW_VIEW)
            mCartLoader.setVisibility(View.VISIBLE);
        else mCartLoader.setVisibility(View.GONE);
    }

    @Override
    public void updatePayIcon(int type) {
        // SHOW_VIEW shows the next button; any other value hides it.
        if(type == AppRequestCode.SHOW_VIEW)
            mNext.setVisibility(View.VISIBLE);
        else mNext.setVisibility(View.GONE);
    }

    @Override
    public void cancelCart() {
        goToHomeActivity();
    }

    @Override
    public void updatePromoCode(int type) {
        // PROMO_CODE_ACTIVE means a promo is applied, so the label offers removal; any other value
        // offers applying.
        if(type == AppRequestCode.PROMO_CODE_ACTIVE) {
            mPromoAction.setText("REMOVE");
        } else mPromoAction.setText("APPLY");
    }

    @Override
    public void showCityNotSupportedDialog() {
        // Accepting the dialog returns home on a cleared task, but unlike goToHomeActivity it does
        // not reset the promo flag or call clearPromoCode.
        DialogHelper dialogHelper = new DialogHelper(this, new DialogClickListener() {
            @Override
            public void actionYes() {
                Intent backIntent = new Intent(CartActivity.this, HomeActivity.class);
                backIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(backIntent);
            }

            @Override
            public void actionNo() {

            }
        });
        // This dialog offers only the accept action, so the user's only way forward is back to
        // HomeActivity.
        dialogHelper.onlyAcceptDialog("Order cannot be placed", "Thank you for using Naturals @Home. Unfortunately, we're not open in your city just yet and we'll let you know when we're active in your city");
    }

    @Override
    public void onClick(View v) {
        // The next button asks the presenter for the payment bundle. The promo button runs the
        // label-driven apply/remove check.
        switch (v.getId()) {
            case R.id.cart_payment_next:
                iCartPresenter.getPaymentBundle();
                break;
            case R.id.cart_promo_action:
                validatePromoCode();
                break;
        }
    }

    /**
     * Back does not simply finish this screen. It goes through goToHomeActivity so a pending promo
     * is cleared first.
     */
    @Override
    public void onBackPressed() {
        goToHomeActivity();
    }

    void goToHomeActivity() {
        // The preference flag is reset before the presenter is told, so the promo counts as
        // cleared even while that call is still in progress.
        if(PreferenceManager.getInstance().isPromoSet()) {
            PreferenceManager.getInstance().setPromoCode(false);
            LOG.E("CART ACTIVITY","IN CLEAR PROMO CODE");
            iCartPresenter.clearPromoCode();

        }
        // CLEAR_TASK with NEW_TASK drops this cart and every earlier screen, leaving HomeActivity
        // as the only entry on the back stack.
        Intent backIntent = new Intent(this, HomeActivity.class);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(backIntent);
    }
}
