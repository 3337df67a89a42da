package app.naturals.naturalshome.views.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.HomeFragmentAdapter;

/**
 * Tabs for services, products and offers over a pager on the child fragment manager.
 */
public class HomeFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String[] titles = {"Services", "Products", "Offers"};
        return setupTabs(inflater.inflate(R.layout.fragment_tabs, container, false),
                new HomeFragmentAdapter(getChildFragmentManager(), titles.length), titles);
    }

    /**
     * Adds one tab per title and keeps the tab bar and the pager in step.
     */
    static View setupTabs(View view, PagerAdapter adapter, String... titles) {
        TabLayout tabs = view.findViewById(R.id.tabs);
        ViewPager pager = view.findViewById(R.id.pager);
        for (String title : titles)
            tabs.addTab(tabs.newTab().setText(title));
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        return view;
    }
}
