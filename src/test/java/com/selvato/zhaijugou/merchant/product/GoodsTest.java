package com.selvato.zhaijugou.merchant.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.selvato.zhaijugou.merchant.AppTest;
import com.selvato.zhaijugou.merchant.MainActivity;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.mine.LoginActivity;

import org.junit.Test;

public class GoodsTest extends AppTest {

    /** Logs in from the launcher and opens the Goods tab; returns its fragment once its list is shown. */
    private ProductFragment goodsTab() throws Exception {
        launch();
        final LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.account_input_et)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.pwd_input_et)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> login.isFinishing());
        MainActivity main = next(MainActivity.class);
        main.findViewById(R.id.main_tab_product).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab:product") != null);
        final ProductFragment tab = (ProductFragment) main.getSupportFragmentManager().findFragmentByTag("tab:product");
        waitFor(() -> tab.tabsCategory.getChildCount() > 0 && !tab.layoutSwipe.isRefreshing());
        return tab;
    }

    @Test
    public void browseByCategoryAndSearch() throws Exception {
        ProductFragment tab = goodsTab();
        System.out.println(text(tab.getView()));
    }
}
