package com.selvato.zhaijugou.merchant.home;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.selvato.zhaijugou.merchant.AppTest;
import com.selvato.zhaijugou.merchant.MainActivity;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.mine.LoginActivity;

import org.junit.Test;

public class HomeTest extends AppTest {

    /** Logs in from the launcher and waits for the Home tab's figures and header. */
    private MainActivity loggedIn() throws Exception {
        launch();
        final LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.account_input_et)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.pwd_input_et)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> login.isFinishing());
        final MainActivity main = next(MainActivity.class);
        waitFor(() -> ((TextView) main.findViewById(R.id.name_tv)).getText().length() > 0
                && !"0".equals(((TextView) main.findViewById(R.id.today_vol_tv)).getText().toString()));
        return main;
    }

    @Test
    public void figuresAndHeader() throws Exception {
        MainActivity main = loggedIn();
        System.out.println(text(main.getWindow().getDecorView()));
    }
}
