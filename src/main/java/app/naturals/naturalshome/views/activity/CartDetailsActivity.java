/*
 * Drives the cart checkout screen. It shows cost totals and saved addresses, collects an address,
 * a payment mode and a booking date and time, and hands them to the presenter to place the order.
 * Control runs from the pay button through validateData to iCartDetailsPresenter.initiatePayment,
 * then back through the confirmPayment callback. That callback either opens WebViewActivity for a
 * card payment or asks for cash-on-delivery confirmation, and both paths end in
 * iCartDetailsPresenter.confirmPayment. The date must be chosen before the time, because
 * selectDate runs matchesBookingLogic, which sets isBookingSameDay and min_time for selectTime to
 * bound the time picker. The chosen address and payment mode live in address_id and
 * payment_mode_id, where -1 means nothing is chosen yet.
 */
package app.naturals.naturalshome.views.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.AppConstants;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.models.dto.common.AddressModel;
import app.naturals.naturalshome.models.dto.response.AddressResponse;
import app.naturals.naturalshome.payment.AvenuesParams;
import app.naturals.naturalshome.payment.WebViewActivity;
import app.naturals.naturalshome.presenter.CartDetailsPresenter;
import app.naturals.naturalshome.presenter.ipresenter.ICartDetailsPresenter;
import app.naturals.naturalshome.utils.DialogHelper;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.DialogClickListener;
import app.naturals.naturalshome.views.controller.ICartDetailsView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CartDetailsActivity extends BaseActivity implements ICartDetailsView, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, TimePickerDialog.OnTimeSetListener {
    private static String TAG = "CartDetailsActivity";
    RadioGroup mAddressGroup, mPaymentGroup;
    /**
     * Each of these starts at -1 for unset. validateData rejects a -1 address or payment mode, and
     * a min_time of -1 on a same-day booking means no slot remains.
     */
    int address_id = -1, payment_mode_id = -1, min_time = -1;
    ICartDetailsPresenter iCartDetailsPresenter;
    Bundle costBundle;
    TextView mTotalCost, mTax, mDiscount, mVAT, mGrandTotal, mPaymentStatus, mPay, mDate, mTime;
    RelativeLayout mParentLayout, mPaymentLayout,mLoaderLayout;
    Helper appHelper;
    private RadioGroup.LayoutParams mRadioParams;
    ImageView mPaymentImage;
    DialogHelper dialogHelper;
    /**
     * Set by matchesBookingLogic after every date pick, and true only when the picked date equals
     * today.
     */
    boolean isBookingSameDay;
    /**
     * Hold the date picker's state. After a pick, mMonth is 1-based so it can be compared with
     * Calendar.MONTH + 1.
     */
    int mDay, mMonth, mYear;
    AlertDialog alertDialog;
    /**
     * Numeric grand total sent as the analytics VALUE. grandTotal keeps the same amount as text
     * for the card payment extras.
     */
    private double total_value;
    FirebaseAnalytics mFirebaseAnalytics;
    String grandTotal;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_details);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Null when the launching intent carries no extras, and the presenter receives it as is.
        costBundle = parseBundle();
        appHelper = new Helper(this);
        initializeViews();
    }

    private Bundle parseBundle() {
        return getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras() : null;
    }

    private void initializeViews() {
        mParentLayout = findViewById(R.id.cart_details_parent_layout);
        mLoaderLayout = findViewById(R.id.cart_details_loader);
        mPaymentLayout = findViewById(R.id.cart_details_payment_status_layout);
        mAddressGroup = findViewById(R.id.cart_address_radioGroup);
        mAddressGroup.setOnCheckedChangeListener(this);
        mPaymentGroup = findViewById(R.id.cart_payment_radioGroup);
        mPaymentGroup.setOnCheckedChangeListener(this);
        mGrandTotal = findViewById(R.id.cart_details_grand_total);
        mTotalCost = findViewById(R.id.cart_details_total_amount);
        mTax = findViewById(R.id.cart_details_total_tax);
        mDiscount = findViewById(R.id.cart_details_total_discount);
        mVAT = findViewById(R.id.cart_details_total_vat);
        mPaymentStatus = findViewById(R.id.cart_details_pay_status);
        mPaymentImage = findViewById(R.id.cart_details_pay_image);
        mPay = findViewById(R.id.cart_details_payment);
        mPay.setOnClickListener(this);
        mDate = findViewById(R.id.cart_details_date);
        mDate.setOnClickListener(this);
        mTime = findViewById(R.id.cart_details_time);
        mTime.setOnClickListener(this);
        // Runs after every view and listener is bound, so anything the presenter does with the
        // cost bundle finds the views in place.
        iCartDetailsPresenter = CartDetailsPresenter.getInstance(this);
        iCartDetailsPresenter.onCreate(costBundle);
    }

    /**
     * Opens a date picker that starts at today and is bounded below by today. The minimum is built
     * by writing today's year, 1-based month and day as yyyy-MM-dd and parsing it back, which
     * gives today at midnight, so today itself stays selectable.
     */
    private void selectDate() {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            // These are 0-based month values because DatePickerDialog expects a 0-based month, and
            // they are overwritten on a pick.
            mYear = cal.get(Calendar.YEAR);
            mDay = cal.get(Calendar.DAY_OF_MONTH);
            mMonth = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            String minDate = year + "-" + month + "-" + day;
            Date miDate = formatter.parse(minDate);
            long mMinDate = miDate.getTime();
            DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    LOG.E(TAG, "YEAR = " + year + " MONTH = " + monthOfYear + " DAY = " + dayOfMonth);
                    mYear = year;
                    // Stored 1-based here, unlike the initial value, so matchesBookingLogic can
                    // compare it with today's Calendar.MONTH + 1.
                    mMonth = monthOfYear + 1;
                    mDay = dayOfMonth;
                    int month = monthOfYear + 1;
                    String day;
                    // Pads day and month to two digits so the text matches yyyy-MM-dd. For
                    // example, monthOfYear 2 and dayOfMonth 5 end the text in -03-05.
                    if (dayOfMonth < 10) {
                        day = "0" + dayOfMonth;
                    } else {
                        day = dayOfMonth + "";
                    }
                    if(month < 10){
                        mDate.setText(year + "-0" + month + "-" + day);
                    }else{
                        mDate.setText(year + "-" + month + "-" + day);
                    }
                    // A new date clears the chosen time, so the time has to be picked again under
                    // the rules for the new date.
                    mTime.setText(getResources().getString(R.string.choose_time));
                    matchesBookingLogic();
                }
            }, mYear, mMonth, mDay);
            dpd.getDatePicker().setMinDate(mMinDate);
            dpd.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the picked date is today and, if so, the earliest hour the time picker may
     * offer, stored in min_time. Example: picking today at 10:30 moves cal to 14:30. If 14:30
     * falls strictly inside the booking window, min_time becomes 14 and the minutes are dropped.
     */
    private void matchesBookingLogic() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if(mYear == year && mMonth == month && mDay == day)  {
            LOG.E(TAG,"SAME DAY");
            isBookingSameDay = true;
            // same-day bookings need at least four hours of lead time
            cal.add(Calendar.HOUR_OF_DAY, 4);
            int updated_hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            // Minutes are not zero-padded, e.g. 14:5, and the lenient HH:mm parse in checkTime
            // still reads that as 14:05.
            String updated_time = updated_hour + ":" + min;
            if(checkTime(updated_time)){
                min_time = updated_hour;
            }else if(updated_hour <= AppConstants.BOOKING_START_TIME && cal.get(Calendar.DAY_OF_MONTH) == day){
                // Before the window opens, the whole day is still bookable from 07:00.
                min_time = AppConstants.BOOKING_START_TIME;
            }else{
                // The lead time lands after the window closes or on the next day, such as 22:00
                // moving to 02:00. No same-day slot remains, so selectTime shows the no-slots
                // dialog.
                min_time = -1;
            }
        }else{
            isBookingSameDay = false;
            LOG.E(TAG,"DIFFERENT DAY");
        }
    }

    /**
     * Returns true only when the HH:mm time lies strictly between the booking start and end
     * strings. Both ends are excluded, so a time equal to either bound counts as out of range. All
     * three parse onto the same epoch day, so only the clock time matters, and a parse failure
     * leaves the result false.
     */
    private boolean checkTime(String updated_time) {
        boolean isInRange = false;
        String pattern = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        try {
            Date userDate = sdf.parse(updated_time);
            Date maxDate = sdf.parse(AppConstants.BOOKING_END_TIME_STRING);
            Date minDate = sdf.parse(AppConstants.BOOKING_START_TIME_STRING);
            if(userDate.before(maxDate) && userDate.after(minDate))
            {
                isInRange = true;
            }else{
                isInRange = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isInRange;
    }

    /**
     * Shown when today has no slot left. Yes reopens the date picker, and no does nothing.
     */
    private void showBookingDialog() {
        dialogHelper = new DialogHelper(this, new DialogClickListener() {
            @Override
            public void actionYes() {
                selectDate();
            }

            @Override
            public void actionNo() {

            }
        });
        dialogHelper.showBookingDialog("No slots available", "Looks like there are no slots available for the day, would you like to choose another date?");
    }

    /**
     * Chooses one of three outcomes from the result of matchesBookingLogic. It refuses with a
     * toast while mDate still shows the choose-date text.
     */
    private void selectTime() {
        if (!mDate.getText().toString().equalsIgnoreCase(getResources().getString(R.string.choose_date))) {
            Calendar cal = Calendar.getInstance();
            // Same day with a slot left: the picker opens at min_time and is bounded from min_time
            // to the booking end hour.
            if(isBookingSameDay && min_time!= -1){
                TimePickerDialog tpd = TimePickerDialog.newInstance(this, min_time, 0, 0, true);
                tpd.setMinTime(min_time, 0, 0);
                tpd.setMaxTime(AppConstants.BOOKING_END_TIME, 0, 0);
                tpd.show(getFragmentManager(), "SAME_TIME");
            }else if(!isBookingSameDay){
                TimePickerDialog tpd = TimePickerDialog.newInstance(this, cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE), 0, true);
                tpd.setMinTime(AppConstants.BOOKING_START_TIME, 0, 0);
                tpd.setMaxTime(AppConstants.BOOKING_END_TIME, 0, 0);
                tpd.show(getFragmentManager(), "DIFF_TIME");
            }else if(isBookingSameDay && min_time == -1){
                showBookingDialog();
            }
        } else {
            Toast.makeText(this,"Please select a date first",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cash-on-delivery confirmation. Only CONFIRM places the order through the presenter, and
     * setCancelable(false) stops a back press or outside tap from closing it without a choice.
     */
    private void showDialog() {
        alertDialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle).setTitle("Confirm Order"
        ).setMessage("Would you like to place the order via Cash on Delivery as a payment option."
        ).setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                iCartDetailsPresenter.confirmPayment();
                alertDialog.dismiss();
            }
        }).setNegativeButton("DISMISS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialog.dismiss();
            }
        }).setCancelable(false).create();
        alertDialog.show();
    }

    /**
     * Rebuilds the address choices with one radio button per address. Each button's id is the
     * address id, so onCheckedChanged can store the checked id straight into address_id. Existing
     * buttons are removed first, so a repeated response does not duplicate them.
     */
    private void setupRadioButtons(ArrayList<AddressModel> addressResponse) {
        mRadioParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRadioParams.setMargins(appHelper.dpToPx(15), 0, 0, appHelper.dpToPx(10));
        mAddressGroup.removeAllViewsInLayout();
        for (int i = 0; i < addressResponse.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(addressResponse.get(i).getTag());
            radioButton.setId(addressResponse.get(i).getAddress_id());
            radioButton.setTypeface(Typeface.SANS_SERIF);
            radioButton.setTextColor(Color.parseColor("#555555"));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            radioButton.setLayoutParams(mRadioParams);
            mAddressGroup.addView(radioButton);
        }
        // clearCheck reports -1 to onCheckedChanged, so address_id returns to unset and an address
        // must be picked again after each reload.
        mAddressGroup.clearCheck();
    }

    /**
     * Checks address, payment mode, date and time in that order. It shows a Snackbar for the first
     * one missing and returns false. The date and time count as chosen only when their text parses
     * as yyyy-MM-dd and hh:mm.
     */
    private boolean validateData() {
        boolean isValid = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
        if (address_id == -1) {
            Snackbar.make(mParentLayout, "Please choose an address", Snackbar.LENGTH_SHORT).show();
        } else if (payment_mode_id == -1) {
            Snackbar.make(mParentLayout, "Please choose a payment mode", Snackbar.LENGTH_SHORT).show();
        } else {
            try {
                Date date = dateFormat.parse(mDate.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
                Snackbar.make(mParentLayout, "Please choose a date", Snackbar.LENGTH_SHORT).show();
                // Returns early so a tap shows only one message.
                return isValid;
            }
            try {
                Date date = timeFormat.parse(mTime.getText().toString());
                isValid = true;
            } catch (ParseException e) {
                e.printStackTrace();
                Snackbar.make(mParentLayout, "Please choose a time", Snackbar.LENGTH_SHORT).show();
            }
        }
        return isValid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code PAYMENT matches the WebViewActivity launch in confirmPayment. A cancelled
        // result or missing data shows the generic toast.
        if (requestCode == AppRequestCode.PAYMENT && resultCode == Activity.RESULT_OK && data != null) {
            // -1 marks a result without a STATUS extra, which is skipped with no message.
            int status = data.getIntExtra("STATUS", -1);
            // TRANSACTION_SUCCESS confirms the order through the presenter. TRANSACTION_FAILURE,
            // TRANSACTION_CANCELLED and TRANSACTION_UNKNOWN show the failure banner. Any other
            // value is ignored.
            if (status != -1) {
                if (status == AppConstants.TRANSACTION_SUCCESS) {
                    iCartDetailsPresenter.confirmPayment();
                } else if (status == AppConstants.TRANSACTION_CANCELLED) {
                    showErrorPayment();
                }else if(status == AppConstants.TRANSACTION_FAILURE){
                    showErrorPayment();
                }else if(status == AppConstants.TRANSACTION_UNKNOWN){
                    showErrorPayment();
                }
            }
        } else {
            Toast.makeText(this, "Something went wrong, please try again!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        LOG.E(TAG, "I = " + checkedId);
        // Both radio groups share this listener, so the group id decides which selection is
        // stored.
        switch (radioGroup.getId()) {
            case R.id.cart_address_radioGroup:
                // The checked id is the address id set in setupRadioButtons, or -1 after
                // clearCheck.
                address_id = checkedId;
                break;
            case R.id.cart_payment_radioGroup:
                // Payment mode codes are TRANSACTION_COD for cash and TRANSACTION_CARD for card, the
                // same codes confirmPayment receives as transaction_type.
                if (checkedId == R.id.cart_payment_cash) {
                    LOG.E(TAG, "TRANS TYPE = CASH");
                    payment_mode_id = AppConstants.TRANSACTION_COD;
                } else if (checkedId == R.id.cart_payment_card) {
                    LOG.E(TAG, "TRANS TYPE = CARD");
                    payment_mode_id = AppConstants.TRANSACTION_CARD;
                }
                break;
        }
    }

    @Override
    public void updateCartLoader(int type) {
        // SHOW_VIEW shows the loader; any other value hides it.
        if (type == AppRequestCode.SHOW_VIEW) {
            mLoaderLayout.setVisibility(View.VISIBLE);
        }else{
            mLoaderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_details_payment:
                // On success the date and time texts are joined with a space, e.g. the picked date
                // followed by 09:05. They go to the presenter with the address and payment mode.
                if (validateData()) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm");
                    String date = mDate.getText().toString();
                    String time = mTime.getText().toString();
                    String dateTimeString = date + " " + time;
                    LOG.E(TAG, "DATETIME = " + dateTimeString);
                    iCartDetailsPresenter.initiatePayment(address_id, payment_mode_id, dateTimeString);
                }
                break;
            case R.id.cart_details_date:
                selectDate();
                break;
            case R.id.cart_details_time:
                selectTime();
                break;
        }
    }

    @Override
    public void updateAddressDetails(AddressResponse addressResponse) {
        // A null or empty address list leaves the current address buttons unchanged.
        if (addressResponse != null && addressResponse.getData() != null && addressResponse.getData().size() > 0) {
            setupRadioButtons(addressResponse.getData());
        }
    }

    /**
     * Shows the failure banner for 1.5 seconds and then hides it, leaving the user on this screen
     * to try again.
     */
    private void showErrorPayment() {
        mPaymentStatus.setText(R.string.card_payment_failure);
        mPaymentImage.setImageResource(R.drawable.ic_view_pay_failure);
        mPaymentLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPaymentLayout.setVisibility(View.GONE);
            }
        }, 1500);
    }

    @Override
    public void goToPaymentStatus(Bundle bundle, int type) {
        mPaymentImage.setImageResource(R.drawable.ic_view_pay_success);
        if (type == AppConstants.TRANSACTION_CARD) {
            mPaymentStatus.setText(R.string.card_payment_success);
        } else {
            mPaymentStatus.setText(R.string.cash_payment_success);
        }
        mPaymentLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Order has been placed", Toast.LENGTH_LONG).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent backIntent = new Intent(CartDetailsActivity.this, HomeActivity.class);
                backIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(backIntent);
            }
        }, 2500);
    }

    @Override
    public void setCostDetails(Bundle bundle) {
        // Bundle.getDouble gives 0.0 for a missing key, so absent totals show as Rs. 0.00.
        // grandTotal keeps Double's own text, e.g. 1234.5 stays 1234.5, and the card payment sends
        // that text as the amount while the screen shows 1234.50.
        grandTotal = String.valueOf(bundle.getDouble("GRAND TOTAL"));
        if(grandTotal!=null){
            total_value = Double.parseDouble(grandTotal);
        }
        mGrandTotal.setText("Rs. " + String.format("%.2f", bundle.getDouble("GRAND TOTAL")));
        mTotalCost.setText("Rs. " + String.format("%.2f", bundle.getDouble("TOTAL")));
        mTax.setText("Rs. " + String.format("%.2f", bundle.getDouble("TAX")));
        mDiscount.setText("Rs. " + String.format("%.2f", bundle.getDouble("DISCOUNT")));
        mVAT.setText("Rs. " + String.format("%.2f", bundle.getDouble("VAT")));

    }

    @Override
    public void confirmPayment(String transaction_id, String rsa_key, String callback_url, String order_id, int transaction_type) {
        Bundle anaBundle = new Bundle();
        anaBundle.putDouble(FirebaseAnalytics.Param.VALUE,total_value);
        anaBundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID,order_id);
        anaBundle.putString(FirebaseAnalytics.Param.CURRENCY,"INR");
        if(transaction_type == AppConstants.TRANSACTION_COD){
            anaBundle.putString(FirebaseAnalytics.Param.ORIGIN,"CASH");
        }else if(transaction_type == AppConstants.TRANSACTION_CARD){
            anaBundle.putString(FirebaseAnalytics.Param.ORIGIN,"CARD");
        }
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT,anaBundle);
        if (transaction_type == AppConstants.TRANSACTION_CARD) {
            LOG.E(TAG, "CARD PAYMENT");
            // Passes the gateway key, transaction id, callback url, amount text and order id to
            // WebViewActivity as extras.
            Intent paymentIntent = new Intent(this, WebViewActivity.class);
            Bundle paymentBundle = new Bundle();
            paymentBundle.putString("RSA_KEY", rsa_key);
            paymentBundle.putString("TRANSACTION_ID", transaction_id);
            paymentBundle.putString("CALLBACK", callback_url);
            paymentBundle.putString(AvenuesParams.AMOUNT,grandTotal);
            paymentBundle.putString("ORDER_ID",order_id);
            paymentIntent.putExtras(paymentBundle);
            // The result returns to onActivityResult under request code PAYMENT.
            startActivityForResult(paymentIntent, AppRequestCode.PAYMENT);
        } else if (transaction_type == AppConstants.TRANSACTION_COD) {
            // For cash, iCartDetailsPresenter.confirmPayment runs only after CONFIRM. This is the
            // same call that a card payment makes on TRANSACTION_SUCCESS.
            showDialog();
            LOG.E(TAG, "CASH PAYMENT");
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String hours, minutes;
        if(hourOfDay<10){
            hours = "0" + hourOfDay;
        }else{
            hours = ""+hourOfDay;
        }
        if(minute<10){
            minutes = "0"+minute;
        }else{
            minutes = ""+minute;
        }
        mTime.setText(hours + ":" + minutes);
    }

}
