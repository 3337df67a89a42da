/*
 * Pager adapter for the home screen tabs. Position 0 creates a ServicesFragment, 1 a
 * ProductsFragment and 2 an OffersFragment. The page count comes from the constructor.
 * FragmentStatePagerAdapter calls getItem whenever it needs a new fragment for a page.
 */
package app.naturals.naturalshome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.naturals.naturalshome.views.fragment.BaseFragment;
import app.naturals.naturalshome.views.fragment.OffersFragment;
import app.naturals.naturalshome.views.fragment.ProductsFragment;
import app.naturals.naturalshome.views.fragment.ServicesFragment;

public class HomeFragmentAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public HomeFragmentAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // Positions beyond 2 give null, so the tab count passed in must not exceed 3 or the pager
        // gets a null fragment.
        switch (position) {
            case 0:
                fragment = new ServicesFragment();
                break;
            case 1:
                fragment = new ProductsFragment();
                break;
            case 2:
                fragment = new OffersFragment();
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
