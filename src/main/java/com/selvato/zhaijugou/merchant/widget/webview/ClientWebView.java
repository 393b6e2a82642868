package com.selvato.zhaijugou.merchant.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The app's web view for its own pages. onDestroy takes it out of its parent and frees it.
 */
public class ClientWebView extends CustomWebView {

    public ClientWebView(Context context) {
        super(context);
    }

    public ClientWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClientWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onDestroy() {
        setCustomWebViewCallback(null);
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
