/*
 * Order screen made of tabs. It builds one OrderListFragment for each order type and shows them in
 * a ViewPager, with a PagerSlidingTabStrip whose titles come from each fragment's type
 * description. The fragments are created once in initView, and the inner adapter serves them by
 * position.
 */
package com.selvato.zhaijugou.merchant.order;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {
    private ViewPager mViewPager;

    @Nullable
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        // List order sets tab order: unpaid, paid, in delivery, complete. Position 2, for example,
        // is the in-delivery list.
        List<OrderListFragment> fragments = new ArrayList<>();
        addFragment(fragments, OrderListFragment.TYPE_UNPAID);
        addFragment(fragments, OrderListFragment.TYPE_PAID);
        addFragment(fragments, OrderListFragment.TYPE_IN_DELIVERY);
        addFragment(fragments, OrderListFragment.TYPE_COMPLETE);

        // The child fragment manager is used because the pages are nested inside this fragment.
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);

        PagerSlidingTabStrip psts = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The strip must be attached after the adapter is set, so it can read the page count and
        // titles.
        psts.setViewPager(mViewPager);
    }

    /**
     * Creates a list fragment, sets its order type, and appends it to the list.
     */
    private void addFragment(List<OrderListFragment> fragments, int orderType) {
        OrderListFragment fragment = new OrderListFragment();
        fragment.setType(orderType);
        fragments.add(fragment);
    }

    /**
     * Serves the prebuilt fragments; it creates no new fragments on demand.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        private List<OrderListFragment> mFragments;

        private PagerAdapter(FragmentManager fm, List<OrderListFragment> fragments) {
            super(fm);

            mFragments = fragments;
        }

        @Override
        public OrderListFragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is derived from the page fragment's type, so tab labels follow the order
            // of the list.
            return Utils.getTypeDescribe(getActivity(), getItem(position).getType());
        }
    }
}
