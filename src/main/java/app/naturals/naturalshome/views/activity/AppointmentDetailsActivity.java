/*
 * Displays one order. onCreate reads the order id and an active/past flag from the launching
 * intent, then binds the views and asks the appointment presenter for the details. The presenter
 * answers through the IAppointmentDetailsView callbacks: bindData fills the date, provider, items,
 * address, cost and payment rows, and updateLoaderView toggles the spinner. parseIntent must run
 * before initializeViews, because getDetails uses order_id and the cancel button's visibility
 * depends on isActiveAppointment. Cancellation goes from the cancel view through a yes/no dialog
 * to the presenter's cancelOrder, and the cancelBooking callback closes the screen.
 */
package app.naturals.naturalshome.views.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.AppConstants;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.models.dto.common.AppointmentDetailsModel;
import app.naturals.naturalshome.presenter.AppointmentDetailsPresenter;
import app.naturals.naturalshome.presenter.ipresenter.IAppointmentPresenter;
import app.naturals.naturalshome.utils.DialogHelper;
import app.naturals.naturalshome.views.controller.DialogClickListener;
import app.naturals.naturalshome.views.controller.IAppointmentDetailsView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AppointmentDetailsActivity extends BaseActivity implements IAppointmentDetailsView, View.OnClickListener {


    private Toolbar toolbar;
    private TextView mDate, mTime, mStatus, mSPName, mServiceTV, mProductTV, mPackageTV, mService, mProduct, mPackage, mAddressTag, mAddress, mCost,
            mPaymentType, mPaymentStatus, mSPRating, mCancel;
    private RelativeLayout mLoader, mSmileProvider,mStatusLayout;
    /**
     * This is set from the "ORDER_ID" extra and reused by both getDetails and cancelOrder.
     */
    private int order_id;
    AppCompatRatingBar ratingBar;
    private IAppointmentPresenter iAppointmentPresenter;
    /**
     * This comes from the "FROM" extra and decides whether cancellation is offered and whether
     * bindData shows the final CANCELLED/COMPLETED state.
     */
    boolean isActiveAppointment;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_details);
        parseIntent();
        initializeViews();
    }

    private void parseIntent() {
        // -1 is the default when the extra is absent, so a missing order id, or a real id of -1,
        // takes the error path. A missing "FROM" extra defaults to false, which treats the order
        // as past.
        if(this.getIntent() != null && this.getIntent().getIntExtra("ORDER_ID", -1) != -1) {
            isActiveAppointment = this.getIntent().getBooleanExtra("FROM", false);
            order_id = this.getIntent().getIntExtra("ORDER_ID", -1);
        } else {
            Toast.makeText(this, "Something went wrong. Please try again!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initializeViews() {
        toolbar = findViewById(R.id.appointment_details_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSmileProvider = findViewById(R.id.appointment_details_smile_provider_layout);
        mStatusLayout = findViewById(R.id.appointment_details_status_layout);
        mLoader = findViewById(R.id.appointment_details_loader);
        ratingBar = findViewById(R.id.appointment_details_sp_rating_bar);
        mDate = findViewById(R.id.appointment_details_date);
        mTime = findViewById(R.id.appointment_details_time);
        mStatus = findViewById(R.id.appointment_details_status);
        mSPName = findViewById(R.id.appointment_details_sp_name);
        mSPRating = findViewById(R.id.appointment_details_sp_rating);
        mServiceTV = findViewById(R.id.appointment_details_services_tv);
        mService = findViewById(R.id.appointment_details_services);
        mProductTV = findViewById(R.id.appointment_details_products_tv);
        mProduct = findViewById(R.id.appointment_details_products);
        mPackageTV = findViewById(R.id.appointment_details_package_tv);
        mPackage = findViewById(R.id.appointment_details_packages);
        mAddressTag = findViewById(R.id.appointment_details_location_tag_tv);
        mAddress = findViewById(R.id.appointment_details_location_addr_tv);
        mCost = findViewById(R.id.appointment_details_payment_cost_tv);
        mPaymentType = findViewById(R.id.appointment_details_payment_type_tv);
        mPaymentStatus = findViewById(R.id.appointment_details_payment_status_tv);
        mCancel = findViewById(R.id.appointment_details_cancel);
        mCancel.setOnClickListener(this);
        iAppointmentPresenter = AppointmentDetailsPresenter.getInstance(this);
        // The presenter's onCreate receives null here, and it is called before getDetails.
        iAppointmentPresenter.onCreate(null);
        iAppointmentPresenter.getDetails(order_id);
        // Past appointments never show the cancel control. bindData also hides it for later
        // provider statuses.
        if(!isActiveAppointment)
            mCancel.setVisibility(View.GONE);
    }

    /**
     * Only "Yes" reaches the presenter. "No" just lets the dialog close and leaves the order
     * untouched.
     */
    private void showConfirmationDialog() {
        String title = "Cancel Order";
        String msg = "Are you sure you'd like to cancel your order?";
        DialogHelper dialogHelper = new DialogHelper(this, new DialogClickListener() {
            @Override
            public void actionYes() {
                iAppointmentPresenter.cancelOrder(order_id);
            }

            @Override
            public void actionNo() {

            }
        });
        dialogHelper.showGeneralDialog(title, msg);
    }

    @Override
    public void onClick(View v) {
        // The flag is checked again so a tap does nothing for past appointments even if the view
        // were visible.
        if(isActiveAppointment)
        showConfirmationDialog();
    }

    /**
     * This shows a confirmation and finishes, returning to whichever screen launched this one.
     */
    @Override
    public void cancelBooking() {
        Toast.makeText(this, "Your booking has been cancelled", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * SP_NOT_ASSIGNED means no provider yet. Statuses SP_ASSIGNED to SP_REACHED need a provider name
     * to update the status text. SP_PREPARING to SP_REACHED also hide cancellation once the provider
     * is preparing, travelling or has arrived.
     */
    @Override
    public void bindData(AppointmentDetailsModel appointmentDetailsModel) {
        // The date is parsed first. An unparsable value falls back to generic text instead of
        // stopping the rest of the binding.
        parseDate(appointmentDetailsModel.getBooking_date());
        if (appointmentDetailsModel.getName() != null) {
            mSPName.setText(appointmentDetailsModel.getName());
            // The rating is shown as text in the form "(value/5)" and also drives the rating bar.
            mSPRating.setText("("+String.valueOf(appointmentDetailsModel.getRating())+"/5)");
            ratingBar.setRating(appointmentDetailsModel.getRating());

        }
        if (appointmentDetailsModel.getSp_status() == AppConstants.SP_NOT_ASSIGNED) {
            mSmileProvider.setVisibility(View.GONE);
            mStatus.setText(R.string.sp_not_assigned);
        }
        else if (appointmentDetailsModel.getSp_status() == AppConstants.SP_ASSIGNED && appointmentDetailsModel.getName() != null) {
            mSmileProvider.setVisibility(View.VISIBLE);
            mStatus.setText("Our smile provider ("+appointmentDetailsModel.getName()+") has been assigned");
        }
        else if (appointmentDetailsModel.getSp_status() == AppConstants.SP_PREPARING) {
            if(appointmentDetailsModel.getName() != null) {
                mSmileProvider.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.GONE);
                mStatus.setText("Our smile provider ("+appointmentDetailsModel.getName()+") is getting ready to leave");
            }
        }
        else if (appointmentDetailsModel.getSp_status() == AppConstants.SP_ON_THE_WAY) {
            if(appointmentDetailsModel.getName() != null) {
                mSmileProvider.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.GONE);
                mStatus.setText("Our smile provider ("+appointmentDetailsModel.getName()+") is on the way");
            }
        }
        else if (appointmentDetailsModel.getSp_status() == AppConstants.SP_REACHED) {
            if(appointmentDetailsModel.getName() != null) {
                mSmileProvider.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.GONE);
                mStatus.setText("Our smile provider ("+appointmentDetailsModel.getName()+") has reached");
                }
            }
        // Each item group appears with its label only when its string is non-null. An empty string
        // still shows an empty row.
        if (appointmentDetailsModel.getService_string()!=null) {
            mService.setVisibility(View.VISIBLE);
            mServiceTV.setVisibility(View.VISIBLE);
            mService.setText(appointmentDetailsModel.getService_string());
        } else {
            mService.setVisibility(View.GONE);
            mServiceTV.setVisibility(View.GONE);
        }
        if (appointmentDetailsModel.getProduct_string()!=null) {
            mProduct.setVisibility(View.VISIBLE);
            mProductTV.setVisibility(View.VISIBLE);
            mProduct.setText(appointmentDetailsModel.getProduct_string());
        } else {
            mProduct.setVisibility(View.GONE);
            mProductTV.setVisibility(View.GONE);
        }
        if (appointmentDetailsModel.getPackage_string()!=null) {
            mPackage.setVisibility(View.VISIBLE);
            mPackageTV.setVisibility(View.VISIBLE);
            mPackage.setText(appointmentDetailsModel.getPackage_string());
        } else {
            mPackage.setVisibility(View.GONE);
            mPackageTV.setVisibility(View.GONE);
        }
        // The address and tag are set only as a pair. If either is null, both views keep their
        // layout text.
        if (appointmentDetailsModel.getAddress_string() != null && appointmentDetailsModel.getTag() != null) {
            mAddress.setText(appointmentDetailsModel.getAddress_string());
            mAddressTag.setText(appointmentDetailsModel.getTag());
        }
        // The amount is appended with String.valueOf and no fixed decimals, unlike the cart's
        // "%.2f" formatting.
        mCost.setText("Rs."+String.valueOf(appointmentDetailsModel.getTotal_amount()));
        // Only "pending", in any letter case, shows as pending. Every other status shows as paid.
        if(appointmentDetailsModel.getPayment_status().equalsIgnoreCase("pending"))
            mPaymentStatus.setText(R.string.pending);
        else mPaymentStatus.setText(R.string.paid);
        // A method of TRANSACTION_COD is cash on delivery; every other value shows as card.
        if (appointmentDetailsModel.getPayment_method() == AppConstants.TRANSACTION_COD)
            mPaymentType.setText(R.string.payment_cod);
        else mPaymentType.setText(R.string.payment_card);
        // For past appointments this overrides any provider status text set above. An order value
        // of ORDER_CANCELLED shows red CANCELLED; anything else shows green COMPLETED.
        if(!isActiveAppointment) {
            // This hides cancel again even though initializeViews already did, so the rule holds
            // whatever the earlier status branches did.
            mCancel.setVisibility(View.GONE);
            if (appointmentDetailsModel.getOrder() == AppConstants.ORDER_CANCELLED) {
                mStatus.setText("CANCELLED");
                mStatusLayout.setBackgroundColor(Color.parseColor("#F44336"));
            }
            else {
                mStatus.setText("COMPLETED");
                mStatusLayout.setBackgroundColor(Color.parseColor("#4CAF50"));
            }
        }
    }

    @Override
    public void updateLoaderView(int type) {
        // SHOW_VIEW shows the loader; any other value hides it.
        if (type == AppRequestCode.SHOW_VIEW)
            mLoader.setVisibility(View.VISIBLE);
        else mLoader.setVisibility(View.GONE);
    }

    /**
     * Input is expected as "yyyy-MM-dd HH:mm:ss". Weekday and month names follow the device's
     * default locale.
     */
    private void parseDate(String dateString) {
        // New formatters are built on each call, so no SimpleDateFormat instance is shared.
        // Parsing and formatting use the same default time zone, so the clock time is not shifted.
        SimpleDateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd, yyyy");
        // 24-hour output, e.g. "09:15" or "16:00".
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        try {
            // The same string is parsed twice, once for the date text and once for the time text.
            String date = dateFormat.format(readFormat.parse(dateString));
            String time = timeFormat.format(readFormat.parse(dateString));
            mDate.setText(date);
            mTime.setText("at "+time);
        } catch (ParseException e) {
            e.printStackTrace();
            mDate.setText("Your Appointment");
            mTime.setText("");
        }

    }

    @Override
    public void onBackPressed() {
        // This only defers to the default back behaviour, so the screen finishes normally.
        super.onBackPressed();
    }
}
