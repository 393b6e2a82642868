/*
 * Shows one goods item's details, loaded by the id in the launching intent. init registers the
 * business listener and EventBus, prepares a JavaScript-enabled WebView, then calls
 * queryGoodsDetail. A successful reply stores the goods, and bindData fills the banner, the text
 * fields and the detail page; when that page finishes, it calls back into resize through the MyApp
 * bridge so the WebView takes the content's height. Edit and delete act only once goods is loaded,
 * a successful delete posts GoodsEven and closes the screen, and actionFinish undoes the
 * registrations and destroys the WebView.
 */
package com.selvato.zhaijugou.merchant.product;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannedor.common.util.CollectionUtil;
import com.bumptech.glide.Glide;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.PlatformGoodsBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.PlatformGoodsListener;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.GoodsDetailsResult;
import com.selvato.zhaijugou.merchant.entity.Goods;
import com.selvato.zhaijugou.merchant.even.GoodsEven;
import com.selvato.zhaijugou.merchant.util.StringFormatHelper;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailsActivity extends BaseActivity {

    public static final String EXTRA_GOODS_ID = "extra:goods_id";
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_brief)
    TextView tvBrief;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_sales_count)
    TextView tvSalesCount;
    @BindView(R.id.tv_stoke_count)
    TextView tvStokeCount;
    @BindView(R.id.webview_detail)
    WebView mDetailWebView;
    @BindView(R.id.btn_edit)
    Button btnEdit;
    @BindView(R.id.btn_delete)
    Button btnDelete;

    private PlatformGoodsBusiness mPlatformGoodsBusiness;

    private String goodsId;
    private Goods goods;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {

        // Registered before any event can arrive, so refreshData can close this screen; it is
        // unregistered in actionFinish.
        EventBus.getDefault().register(this);

        setMainTitle("商品详情");

        goodsId = getIntent().getStringExtra(EXTRA_GOODS_ID);

        mPlatformGoodsBusiness = loadBusiness(PlatformGoodsBusiness.class);
        mPlatformGoodsBusiness.registerListener(mPlatformGoodsListener);

        // Script is needed both by the detail page and by the resize call injected in
        // onPageFinished.
        mDetailWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Older systems let page script reach every public method of the object.
            mDetailWebView.addJavascriptInterface(this, "MyApp");
        }
        mDetailWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mDetailWebView.setVisibility(View.VISIBLE);
                // Ask the page to report its height so the WebView can be resized
                mDetailWebView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
            }

        });
        showLoadingDialog();
        mPlatformGoodsBusiness.queryGoodsDetail(this, goodsId);
    }

    /**
     * Called from the page's script off the UI thread, hence runOnUiThread. The height arrives in
     * CSS pixels and is scaled by screen density, so a 600-unit body at density 2.0 gives a
     * WebView 1200 pixels tall and as wide as the screen. The LinearLayout params assume the
     * WebView sits in a LinearLayout.
     */
    @JavascriptInterface
    public void resize(final float height) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                mDetailWebView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }

    private PlatformGoodsListener mPlatformGoodsListener = new PlatformGoodsListener() {
        @Override
        public void onGetGoodsDetailsResult(GoodsDetailsResult result) {
            super.onGetGoodsDetailsResult(result);

            // On failure goods stays null, which keeps the edit and delete buttons inert.
            if (result.isSuccess()) {
                goods = result.goods;
                bindData(result.goods);
            }

            getLoadingDialog().dismiss();
        }

        @Override
        public void onPostGoodsDelete(BaseResult result) {
            super.onPostGoodsDelete(result);

            if (result.isSuccess()) {
                // Subscribers to GoodsEven are told the goods changed; this activity is one of
                // them, and its refreshData also calls finish.
                EventBus.getDefault().post(new GoodsEven());
                finish();
            }
            getLoadingDialog().dismiss();
        }
    };

    /**
     * Prefers the iconUrls gallery and falls back to the single iconUrl when that list is null or
     * empty, so an item with no gallery gets a one-image banner. The detail page loads only for a
     * non-empty detail_url; without one, onPageFinished and resize never run.
     */
    private void bindData(Goods mGoods) {
        List<String> urls = new ArrayList<>();
        if (!CollectionUtil.isEmptyOrNull(mGoods.iconUrls)) {
            urls.addAll(mGoods.iconUrls);
        } else {
            urls.add(mGoods.iconUrl);
        }

        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(urls);
        banner.start();

        tvName.setText(mGoods.name);
        tvBrief.setText(mGoods.specs);
        tvPrice.setText(StringFormatHelper.formatPriceString(mGoods.shopprice));
        tvSalesCount.setText(getString(R.string.sales, mGoods.salenum));
        tvStokeCount.setText(getString(R.string.stoke, mGoods.number));

        if (!TextUtils.isEmpty(mGoods.detail_url)) {
            mDetailWebView.loadUrl(mGoods.detail_url);
        }
    }

    /**
     * Banner passes each entry given to setImages to displayImage, and Glide loads it; here the
     * entries are URL strings.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            Glide.with(context).load(path).into(imageView);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Autoplay follows visibility: it starts in onStart and stops in onStop.
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();

        banner.stopAutoPlay();
    }

    /**
     * Both actions need goods from a successful detail reply, so taps before then are ignored.
     */
    @OnClick({R.id.btn_edit, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_edit:

                if (goods != null) {
                    AddGoodsActivity.openSelf(this, goods);
                }
                break;
            case R.id.btn_delete:

                if (goods != null) {

                    new AlertDialog.Builder(this)
                            .setMessage("确定是否删除？")
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getLoadingDialog().show();
                                    // Deletes by the id from the intent; the reply arrives in
                                    // onPostGoodsDelete.
                                    mPlatformGoodsBusiness.deleteGoodsDetail(this, goodsId);
                                }
                            }).show();
                }

                break;
        }
    }

    @Override
    protected void actionFinish() {
        super.actionFinish();

        mPlatformGoodsBusiness.unregisterListener(mPlatformGoodsListener);

        EventBus.getDefault().unregister(this);

        if (mDetailWebView != null) {
            // Destroyed after the listeners are removed, so the page and its MyApp bridge are
            // released along with the activity.
            mDetailWebView.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mDetailWebView != null) {
            // Keeps the WebView's own pause state in step with the activity's lifecycle.
            mDetailWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDetailWebView != null) {
            mDetailWebView.onPause();
        }
    }

    /**
     * Launch helper; the id it stores under EXTRA_GOODS_ID is what init reads and queries.
     */
    public static void open(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        context.startActivity(intent);
    }

    /**
     * Delivered on the main thread. Any GoodsEven, including the one this screen posts after
     * deleting, closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(GoodsEven goodsEven) {
        finish();
    }
}
