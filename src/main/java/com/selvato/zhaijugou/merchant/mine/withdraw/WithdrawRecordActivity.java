/*
 * Hosts the two withdrawal-list pages in a ViewPager with a tab strip. init builds an
 * AuditFragment for type 1 and an Audit2Fragment for type 2, hands them to a FragmentPagerAdapter,
 * and then binds the tab strip to the pager. Each tab label is the title set by that fragment's
 * newInstance.
 */
package com.selvato.zhaijugou.merchant.mine.withdraw;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordActivity extends BaseActivity {

    private ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_withdraw_record;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        setMainTitle("提现列表");
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(AuditFragment.newInstance(1));
        fragments.add(Audit2Fragment.newInstance(2));
        // The fragment list is built once here, and its order is the page order, with type 1
        // first.
        WithdrawPagerAdapter pagerAdapter = new WithdrawPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);

        PagerSlidingTabStrip psts = (PagerSlidingTabStrip) findViewById(R.id.psts);
        // The tab strip is attached after setAdapter because it builds its tabs from the pager's
        // adapter.
        psts.setViewPager(mViewPager);
    }

    /**
     * Serves the prebuilt fragments from the list instead of creating new ones in getItem.
     */
    private static class WithdrawPagerAdapter extends FragmentPagerAdapter {

        List<BaseFragment> mFragments;

        private WithdrawPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public BaseFragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Routes through getItem, so the label is the title given in newInstance.
            return getItem(position).getTitle();
        }
    }

}
