/*
 * Builds the appointments screen from the shared tabs layout, with HomeFragment.setupTabs adding
 * the tabs and linking them to the pager.
 */
package app.naturals.naturalshome.views.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.AppointmentFragmentAdapter;

/**
 * Tabs for active and past appointments over a pager on the child fragment manager.
 */
public class AppointmentsFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The page count passed to the adapter is titles.length, so the number of tabs and the
        // page count stay equal when the titles change.
        String[] titles = {"Active", "Past"};
        return HomeFragment.setupTabs(inflater.inflate(R.layout.fragment_tabs, container, false),
                new AppointmentFragmentAdapter(getChildFragmentManager(), titles.length), titles);
    }
}
