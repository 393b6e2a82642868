package com.selvato.zhaijugou.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.home.HomeFragment;
import com.selvato.zhaijugou.merchant.manager.LoginManager;
import com.selvato.zhaijugou.merchant.mine.MineFragment;
import com.selvato.zhaijugou.merchant.order.OrderFragment;
import com.selvato.zhaijugou.merchant.product.ProductFragment;

/**
 * Launcher and host of the four tabs: home, orders, goods, mine. Each tab's fragment is added to
 * the container the first time it is chosen and then shown or hidden. Not logged in, it opens the
 * login screen and closes.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Where the start came from, e.g. "login". Handed to HomeFragment as an argument under the
     * same key.
     */
    public static final String EXTRA_FROM = "main.extra:from";
    private static final String FROM_MAIN = "main";

    private static final String[] FRAGMENT_TAGS = {"tab:home", "tab:order", "tab:product", "tab:mine"};
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_order,
            R.id.main_tab_product, R.id.main_tab_mine};

    private TextView[] mTabViews = new TextView[TAB_IDS.length];
    private int mCurrentTab = -1;

    /**
     * CLEAR_TOP closes a main screen already on the stack (e.g. under a login opened for an
     * expired token), so the home tab starts again with the new from.
     */
    public static void gotoHome(Context context, String from) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        if (!LoginManager.checkLogin(this, FROM_MAIN)) {
            finish();
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            mTabViews[i] = (TextView) findViewById(TAB_IDS[i]);
            mTabViews[i].setOnClickListener(this);
        }
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabViews.length; i++) {
            if (v == mTabViews[i]) {
                selectTab(i);
                return;
            }
        }
    }

    private void selectTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        // Fragments restored by the FragmentManager are found by tag, so none is added twice.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < FRAGMENT_TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.main_container, createFragment(i), FRAGMENT_TAGS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            mTabViews[i].setSelected(i == index);
            mTabViews[i].setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.colorOrange : R.color.colorLightDark));
        }
        ft.commit();
        mCurrentTab = index;
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0: {
                HomeFragment fragment = new HomeFragment();
                Bundle args = new Bundle();
                args.putString(EXTRA_FROM, getIntent().getStringExtra(EXTRA_FROM));
                fragment.setArguments(args);
                return fragment;
            }
            case 1:
                return new OrderFragment();
            case 2:
                return new ProductFragment();
            default:
                return new MineFragment();
        }
    }
}
