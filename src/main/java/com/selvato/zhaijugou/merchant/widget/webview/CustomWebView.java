/*
 * Every constructor runs init. init turns on JavaScript and DOM storage and installs one
 * WebViewClient, which forwards page events to the single callback stored by
 * setCustomWebViewCallback. Each forward checks for null first, so the view works with no callback
 * set. syncCookie is static and writes the login cookies into the shared CookieManager, which the
 * page's requests then use.
 */
package com.selvato.zhaijugou.merchant.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript on that reports page starts and finishes to a CustomWebViewCallback.
 * Links other than http(s) are not opened; they go to onIllegalHostRequest.
 */
public class CustomWebView extends WebView {

    public interface CustomWebViewCallback {
        void onLoadStart(WebView view, String url, Bitmap favicon);

        void onLoadFinish(WebView view, String url);

        void onIllegalHostRequest(String url);
    }

    private CustomWebViewCallback mCallback;

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The scheme check ignores case, so "HTTPS" loads normally. A url with no scheme
                // gives a null scheme and is refused. For example, "tel:123" has the scheme "tel"
                // and goes to onIllegalHostRequest.
                String scheme = Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    // Returning false lets the WebView load the http or https url itself.
                    return false;
                }
                if (mCallback != null) {
                    mCallback.onIllegalHostRequest(url);
                }
                // Returns true even when no callback is set, so a refused link is dropped with
                // nothing reported.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mCallback != null) {
                    mCallback.onLoadStart(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mCallback != null) {
                    mCallback.onLoadFinish(view, url);
                }
            }
        });
    }

    /**
     * There is only one slot: a new callback replaces the old one, and null stops all forwarding.
     */
    public void setCustomWebViewCallback(CustomWebViewCallback callback) {
        mCallback = callback;
    }

    /**
     * Puts the login cookies userid and token for url, or for domain when one is given, so the
     * page's requests carry them.
     */
    public static void syncCookie(Context context, String url, String userId, String token, String domain) {
        // A non-empty domain takes the place of url as the cookie target, so the cookies can cover
        // more than the single page.
        String cookieUrl = TextUtils.isEmpty(domain) ? url : domain;
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // setCookie takes one name=value pair per call, so userid and token are set in two calls.
        cookieManager.setCookie(cookieUrl, "userid=" + userId);
        cookieManager.setCookie(cookieUrl, "token=" + token);
        // From Lollipop on, flush writes the cookies to storage. Older versions need a
        // CookieSyncManager, which must be created before sync is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context).sync();
        }
    }
}
