/*
 * Pager adapter for the appointments screen. Position 0 creates an ActiveAppointmentsFragment and
 * position 1 a HistoryAppointmentsFragment. The page count comes from the constructor.
 * FragmentStatePagerAdapter calls getItem whenever it needs a new fragment for a page.
 */
package app.naturals.naturalshome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.naturals.naturalshome.views.fragment.ActiveAppointmentsFragment;
import app.naturals.naturalshome.views.fragment.BaseFragment;
import app.naturals.naturalshome.views.fragment.HistoryAppointmentsFragment;

public class AppointmentFragmentAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public AppointmentFragmentAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // Any position other than 0 or 1 gives null, so a tab count above 2 would hand the pager a
        // null fragment.
        switch (position) {
            case 0:
                fragment = new ActiveAppointmentsFragment();
                break;
            case 1:
                fragment = new HistoryAppointmentsFragment();
                break;

            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
