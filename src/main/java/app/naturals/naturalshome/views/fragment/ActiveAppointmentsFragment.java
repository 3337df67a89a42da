/*
 * Shows the user's active appointments in a vertical RecyclerView backed by
 * ActiveAppointmentsPresenter. onViewCreated runs initializeViews, which looks up the views, gets
 * the presenter with getInstance(this) and calls its onCreate; onResume calls onCreate again, so
 * the list reloads each time the fragment returns to the foreground. Results come back through
 * IActiveAppointmentsView as an adapter (which hides the placeholder), loader changes, the empty
 * placeholder, or a request to open AppointmentDetailsActivity for one appointment.
 */
package app.naturals.naturalshome.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.ActiveAppointmentsAdapter;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.models.dto.common.ActiveAppointmentModel;
import app.naturals.naturalshome.presenter.ActiveAppointmentsPresenter;
import app.naturals.naturalshome.presenter.ipresenter.IActiveAppointmentsPresenter;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.activity.AppointmentDetailsActivity;
import app.naturals.naturalshome.views.controller.IActiveAppointmentsView;

public class ActiveAppointmentsFragment extends BaseFragment implements IActiveAppointmentsView {
    /**
     * Root view inflated in onCreateView; initializeViews finds every child view through it, so it
     * must be set first.
     */
    private View mView;
    RelativeLayout mPlaceholder;
    TextView mPlaceholderTV;
    ContentLoadingProgressBar mLoader;
    RecyclerView appointmentList;

    /**
     * Set in initializeViews; onResume uses it, relying on onViewCreated running before onResume
     * in the fragment lifecycle.
     */
    IActiveAppointmentsPresenter iActiveAppointmentsPresenter;
    /**
     * Tag passed to LOG.E in onResume.
     */
    private static final String TAG = "ActiveAppointments";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // layout's root.
        mView = inflater.inflate(R.layout.fragment_active_appointments, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.E(TAG, "on RESUME");
        // On first display this is a second onCreate call after the one in initializeViews; on
        // later resumes it is the call that refreshes the list.
        iActiveAppointmentsPresenter.onCreate(null);
    }

    private void initializeViews() {
        mPlaceholder = mView.findViewById(R.id.placeholder_layout);
        mPlaceholderTV = mView.findViewById(R.id.placeholder_text);
        mLoader = mView.findViewById(R.id.appointments_loader);
        appointmentList = mView.findViewById(R.id.appointments_recyclerview);
        appointmentList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The presenter gets this fragment as its view, and onCreate receives null instead of a
        // bundle.
        iActiveAppointmentsPresenter = ActiveAppointmentsPresenter.getInstance(this);
        iActiveAppointmentsPresenter.onCreate(null);
    }

    @Override
    public void setCurrentServiceAdapter(ActiveAppointmentsAdapter adapter) {
        // Hiding the placeholder lets a list that arrives after an empty state show through.
        mPlaceholder.setVisibility(View.GONE);
        appointmentList.setAdapter(adapter);
    }

    /**
     * Any value other than SHOW_VIEW hides the loader. ContentLoadingProgressBar's show and hide
     * apply its minimum delay and minimum display time.
     */
    @Override
    public void updateLoaderView(int type) {
        if (type == AppRequestCode.SHOW_VIEW)
            mLoader.show();
        else
            mLoader.hide();

    }

    @Override
    public void navigateToActivity(ActiveAppointmentModel activeAppointmentModel) {
        // ORDER_ID carries the appointment's order id; FROM is true here and false from
        // HistoryAppointmentsFragment, the only difference between the two launches.
        Intent detailsIntent = new Intent(getActivity(), AppointmentDetailsActivity.class);
        Bundle detailsBundle = new Bundle();
        detailsBundle.putInt("ORDER_ID", activeAppointmentModel.getOrder_id());
        detailsBundle.putBoolean("FROM", true);
        detailsIntent.putExtras(detailsBundle);
        startActivity(detailsIntent);

    }

    /**
     * The placeholder is made visible here and hidden again when a list arrives.
     */
    @Override
    public void showPlaceholder() {
        mPlaceholder.setVisibility(View.VISIBLE);
        mPlaceholderTV.setText("You have no active appointments");
        // Detaching the adapter clears rows left from an earlier load.
        appointmentList.setAdapter(null);
    }


}
