package com.selvato.zhaijugou.merchant.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selvato.zhaijugou.merchant.AppTest;
import com.selvato.zhaijugou.merchant.MainActivity;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.manager.LoginManager;

import org.junit.Test;

public class AccountTest extends AppTest {

    @Test
    public void launcherOpensLoginThenLoginOpensTheTabs() throws Exception {
        MainActivity main = launch().get();
        assertTrue(main.isFinishing());
        final LoginActivity login = next(LoginActivity.class);

        ((EditText) login.findViewById(R.id.account_input_et)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.pwd_input_et)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> login.isFinishing());

        assertTrue(LoginManager.isLogin());
        MainActivity home = next(MainActivity.class);
        assertNotNull(home.findViewById(R.id.main_tab_mine));
        System.out.println(text(home.getWindow().getDecorView()));
    }
}
