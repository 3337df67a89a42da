/*
 * Shows past appointments in a vertical RecyclerView driven by HistoryAppointmentPresenter,
 * reusing the active-appointments layout and its view ids. onViewCreated runs initializeViews,
 * which looks up the views, gets the presenter with getInstance(this) and calls onCreate once;
 * with no onResume override, nothing here reloads the list when the fragment returns to the
 * foreground. Results come back through IHistoryAppointmentsView as an adapter, loader changes, an
 * empty placeholder, or a request to open AppointmentDetailsActivity.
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
import app.naturals.naturalshome.adapter.HistoryAppointmentAdapter;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.models.dto.common.ActiveAppointmentModel;
import app.naturals.naturalshome.presenter.HistoryAppointmentPresenter;
import app.naturals.naturalshome.presenter.ipresenter.IHistoryAppointmentPresenter;
import app.naturals.naturalshome.views.activity.AppointmentDetailsActivity;
import app.naturals.naturalshome.views.controller.IHistoryAppointmentsView;

public class HistoryAppointmentsFragment extends BaseFragment implements IHistoryAppointmentsView {
    private View mView;
    RelativeLayout mPlaceholder;
    TextView mPlaceholderTV;
    ContentLoadingProgressBar mLoader;
    RecyclerView appointmentList;
    IHistoryAppointmentPresenter iHistoryAppointmentPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as ActiveAppointmentsFragment, so the ids looked up below match; inflated
        // with a null parent.
        mView = inflater.inflate(R.layout.fragment_active_appointments, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews();
    }

    private void initializeViews() {
        mPlaceholder = mView.findViewById(R.id.placeholder_layout);
        mPlaceholderTV = mView.findViewById(R.id.placeholder_text);
        mLoader = mView.findViewById(R.id.appointments_loader);
        appointmentList = mView.findViewById(R.id.appointments_recyclerview);
        appointmentList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        iHistoryAppointmentPresenter = HistoryAppointmentPresenter.getInstance(this);
        // The only load call in this class; onCreate gets null in place of a bundle.
        iHistoryAppointmentPresenter.onCreate(null);

    }

    @Override
    public void setCurrentServiceAdapter(HistoryAppointmentAdapter adapter) {
        // Unlike the active list, this leaves the placeholder's visibility as it is.
        appointmentList.setAdapter(adapter);
    }

    /**
     * SHOW_VIEW shows the loader and any other value hides it, using the widget's delayed show and
     * hide.
     */
    @Override
    public void updateLoaderView(int type) {
        // Only AppRequestCode.SHOW_VIEW shows the loader; every other value hides it.
        if (type == AppRequestCode.SHOW_VIEW)
            mLoader.show();
        else
            mLoader.hide();

    }

    @Override
    public void navigateToActivity(ActiveAppointmentModel activeAppointmentModel) {
        Intent detailsIntent = new Intent(getActivity(), AppointmentDetailsActivity.class);
        Bundle detailsBundle = new Bundle();
        detailsBundle.putInt("ORDER_ID", activeAppointmentModel.getOrder_id());
        // FROM is false here versus true in ActiveAppointmentsFragment; ORDER_ID holds the
        // appointment's order id.
        detailsBundle.putBoolean("FROM", false);
        detailsIntent.putExtras(detailsBundle);
        startActivity(detailsIntent);

    }

    @Override
    public void showPlaceHolder() {
        // Sets only visibility and text; whatever adapter is already attached stays in place.
        mPlaceholder.setVisibility(View.VISIBLE);
        mPlaceholderTV.setText("You have no order history");
    }
}
