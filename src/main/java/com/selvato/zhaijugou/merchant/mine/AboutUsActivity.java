/*
 * Shows a web page in a ClientWebView, taking the URL, title and an optional user id and token
 * from intent extras. When both the id and the token are present, they are written into cookies
 * for the URL before the page loads. If no title was passed, the page's own title fills the header
 * through the load callbacks. The two static starters build the launch intent: one takes
 * credentials from the caller and one takes them from the stored login.
 */
package com.selvato.zhaijugou.merchant.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.lannedor.common.util.AppUtil;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.Hpdao;
import com.selvato.zhaijugou.merchant.widget.webview.ClientWebView;
import com.selvato.zhaijugou.merchant.widget.webview.CustomWebView;

public class AboutUsActivity extends BaseActivity {

    private static final String EXTRA_URL = "extra:url";
    private static final String EXTRA_TITLE = "extra:title";
    private static final String EXTRA_USERID = "extra:userid";
    private static final String EXTRA_TOKEN = "extra:token";


    private String mUrl;
    private String mTitle;
    private ClientWebView mClientWebView;

    @Override
    protected int getLayoutId() {
        // Makes the window background transparent as a side step of supplying the layout id.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return R.layout.activity_about_us;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        mClientWebView = (ClientWebView) findViewById(R.id.client_web_view);

        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(mTitle)) {
            setMainTitle(mTitle);
        }
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL there is nothing to show, so the screen closes at once and the load
        // callback is never set.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
        } else {
            String userid = getIntent().getStringExtra(EXTRA_USERID);
            String token = getIntent().getStringExtra(EXTRA_TOKEN);
            // Cookies are synced only when both the id and the token are non-empty; a pair with
            // one half missing is ignored.
            if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(token)) {
                CustomWebView.syncCookie(getApplicationContext(), mUrl, userid, token, null);
            }
            mClientWebView.loadUrl(mUrl);
            mClientWebView.setCustomWebViewCallback(mCustomWebViewCallback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against a null view, which findViewById returns when the layout lacks
        // client_web_view.
        if (mClientWebView != null){
            mClientWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mClientWebView != null) {
            mClientWebView.onPause();
        }
    }

    private CustomWebView.CustomWebViewCallback mCustomWebViewCallback = new CustomWebView.CustomWebViewCallback() {
        @Override
        public void onLoadStart(WebView view, String url, Bitmap favicon) {
            // The page title is adopted only once: after mTitle is set, later page titles are
            // ignored. onLoadFinish repeats the same check because the title may not be known when
            // loading starts.
            if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(view.getTitle())) {
                mTitle = view.getTitle();
                setMainTitle(mTitle);
            }
        }

        @Override
        public void onLoadFinish(WebView view, String url) {
            if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(view.getTitle())) {
                mTitle = view.getTitle();
                setMainTitle(mTitle);
            }
        }

        @Override
        public void onIllegalHostRequest(String url) {

        }
    };

    @Override
    protected void actionFinish() {
        super.actionFinish();
        // Releases the web view after the base finish handling has run.
        mClientWebView.onDestroy();
    }

    public static void startSelf(Context context, @NonNull String url,String title,String userId,String token) {
        Intent intent = AppUtil.wrapIntent(context, new Intent(context, AboutUsActivity.class));
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_USERID, userId);
        intent.putExtra(EXTRA_TOKEN, token);
        context.startActivity(intent);
    }

    /**
     * Takes the user id and token from Hpdao rather than from the caller, so the page opens with
     * the current login's cookies.
     */
    public static void startSelfInMainProcess(Context context, @NonNull String url,String title) {
        Intent intent = AppUtil.wrapIntent(context, new Intent(context, AboutUsActivity.class));
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_USERID,Hpdao.getInstance().getUserid());
        intent.putExtra(EXTRA_TOKEN,Hpdao.getInstance().getToken());
        context.startActivity(intent);
    }
}
