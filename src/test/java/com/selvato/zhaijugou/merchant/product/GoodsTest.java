/*
 * Robolectric UI tests of the merchant goods screens, run against the stub server's goods data.
 * The helpers open the Goods tab and read the `ProductFragment`'s fields directly, treating the
 * list as settled only when it is neither refreshing nor loading more. Each test then drives a
 * flow and checks both what the screen shows and what the server holds: paging by a synthetic
 * drag, search, categories, shelf toggling, import, detail, delete, the add form with its image,
 * category and barcode sub-screens, edit, and the review list. Sub-screens started for a result
 * are captured by the shadow activity, and their results are fed back by hand.
 */
package com.selvato.zhaijugou.merchant.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.selvato.zhaijugou.merchant.AppTest;
import com.selvato.zhaijugou.merchant.MainActivity;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.mine.LoginActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Data;
import stubserver.StubServer;

public class GoodsTest extends AppTest {

    /** Logs in from the launcher and opens the Goods tab; returns it once its first page is shown. */
    private ProductFragment goodsTab() throws Exception {
        // The fragment is looked up by its "tab:product" tag. The helper returns only once the
        // category tabs exist and the first page has settled.
        final MainActivity main = loggedIn();
        click(main.findViewById(R.id.main_tab_product));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab:product") != null);
        final ProductFragment tab = (ProductFragment) main.getSupportFragmentManager().findFragmentByTag("tab:product");
        waitFor(() -> tab.tabsCategory.getChildCount() > 0 && loaded(tab));
        return tab;
    }

    /**
     * Tests pair this with a row count, so assertions never read a list that is halfway through a
     * load.
     */
    private static boolean loaded(ProductFragment tab) {
        return !tab.layoutSwipe.isRefreshing() && !tab.layoutSwipe.isLoadingMore();
    }

    private static int rows(ProductFragment tab) {
        return tab.swipeTarget.getAdapter().getItemCount();
    }

    /**
     * Only positions that are currently laid out have a view to read.
     */
    private static String row(ProductFragment tab, int i) {
        return text(tab.swipeTarget.getLayoutManager().findViewByPosition(i));
    }

    /**
     * This is a depth-first search that returns the first `TextView` whose whole text equals
     * `text`, or null if there is none.
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * This presses the positive button on the most recent alert dialog, as each delete or import
     * confirmation needs.
     */
    private static void confirm() {
        click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Each form item holds its own `simple_input_et`, so the lookup is scoped to the item's id.
     */
    private static void fill(Activity activity, int itemId, String text) {
        ((EditText) activity.findViewById(itemId).findViewById(R.id.simple_input_et)).setText(text);
    }

    /**
     * A null result means the goods is gone from the server, which the delete tests check.
     */
    private static Data.Goods serverGoods(String name) {
        synchronized (StubServer.data()) {
            for (Data.Goods g : StubServer.data().goods) {
                if (g.name.equals(name)) {
                    return g;
                }
            }
            return null;
        }
    }

    /** The first row's goods opened in the detail screen, once loaded. */
    private GoodsDetailsActivity openDetail(ProductFragment tab) throws Exception {
        // Only the first visible row is opened, so the goods shown depends on the list's current
        // order.
        click(tab.swipeTarget.getLayoutManager().findViewByPosition(0));
        final GoodsDetailsActivity detail = next(GoodsDetailsActivity.class);
        // A non-empty name marks the detail screen as loaded.
        waitFor(() -> detail.tvName.length() > 0);
        return detail;
    }

    @Test
    public void browseByCategoryAndSearch() throws Exception {
        synchronized (StubServer.data()) {
            // This adds 15 listed goods, ids 300 to 314, in category 31. The list then has 22
            // rows: 20 on the first page and 2 on the second.
            for (int i = 0; i < 15; i++) {
                Data.Goods g = new Data.Goods();
                g.id = String.valueOf(300 + i);
                g.name = "抹布" + i;
                g.cat_id = "31";
                g.status = 1;
                StubServer.data().goods.add(g);
            }
        }
        final ProductFragment tab = goodsTab();
        assertTrue(text(tab.tabsCategory).startsWith("食品饮料\n粮油调味\n日用百货"));
        assertEquals(20, rows(tab));
        assertTrue(row(tab, 0).startsWith("乐事薯片原味70g\n袋\n¥ 7.50\n已上架"));

        // Pulling up at the bottom of the list loads the second page.
        tab.swipeTarget.scrollToPosition(19);
        waitFor(() -> true);
        View swipe = tab.layoutSwipe;
        // The drag goes down at y = 400, moves 20 times in steps of 20 px up to y = 0, then goes
        // up: a 400 px upward pull.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= 0; y -= 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 0, 0));
        waitFor(() -> rows(tab) == 22 && loaded(tab));

        // Search: an empty keyword is refused; the search button and the keyboard action filter.
        click(tab.getView().findViewById(R.id.search_bar_tv));
        assertEquals(View.VISIBLE, tab.searchLayout.getVisibility());
        // Searching with an empty keyword is refused with a toast.
        click(tab.getView().findViewById(R.id.search_tv));
        assertEquals("请输入搜索关键字", toast());
        tab.searchEt.setText("可乐");
        click(tab.getView().findViewById(R.id.search_tv));
        waitFor(() -> rows(tab) == 1 && loaded(tab));
        assertTrue(row(tab, 0).startsWith("可口可乐330ml"));
        tab.searchEt.setText("薯片");
        // The keyboard's search action runs the same filter as the button.
        tab.searchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(tab) == 1 && loaded(tab) && row(tab, 0).startsWith("乐事薯片"));
        // Closing the search restores the normal layout and reloads the unfiltered first page of
        // 20.
        click(tab.getView().findViewById(R.id.close_tv));
        assertEquals(View.VISIBLE, tab.normalLayout.getVisibility());
        waitFor(() -> rows(tab) == 20 && loaded(tab));

        // A category tab, then one of its sub-categories.
        click((View) byText(tab.tabsCategory, "粮油调味").getParent());
        waitFor(() -> rows(tab) == 2 && loaded(tab));
        assertTrue(row(tab, 0).startsWith("金龙鱼大米5kg") && row(tab, 1).startsWith("海天生抽500ml"));
        // A sub-category is clicked directly by its label.
        click(byText(tab.tabsCategory, "调味品"));
        waitFor(() -> rows(tab) == 1 && loaded(tab));
        assertTrue(row(tab, 0).startsWith("海天生抽500ml\n瓶\n¥ 12.80\n已下架"));
    }

    @Test
    public void putOnAndOffShelf() throws Exception {
        final ProductFragment tab = goodsTab();
        // The status button toggles the first goods off the shelf (server status 0), and a second
        // press puts it back (status 1).
        click(tab.swipeTarget.getLayoutManager().findViewByPosition(0).findViewById(R.id.status_tv));
        waitFor(() -> row(tab, 0).contains("已下架"));
        assertEquals(0, serverGoods("乐事薯片原味70g").status);
        click(tab.swipeTarget.getLayoutManager().findViewByPosition(0).findViewById(R.id.status_tv));
        waitFor(() -> row(tab, 0).contains("已上架"));
        assertEquals(1, serverGoods("乐事薯片原味70g").status);
    }

    @Test
    public void importGoods() throws Exception {
        ProductFragment tab = goodsTab();
        // Import asks for confirmation first. Afterwards the imported goods exist on the server.
        click(tab.getView().findViewById(R.id.input_tv));
        confirm();
        waitFor(() -> "导入成功".equals(toast()));
        assertTrue(serverGoods("百事可乐330ml") != null && serverGoods("清风卷纸10卷") != null);
    }

    @Test
    public void goodsDetail() throws Exception {
        GoodsDetailsActivity detail = openDetail(goodsTab());
        assertEquals("乐事薯片原味70g", detail.tvName.getText().toString());
        assertEquals("袋", detail.tvBrief.getText().toString());
        assertEquals("¥ 7.50", detail.tvPrice.getText().toString());
        assertEquals("销量：3", detail.tvSalesCount.getText().toString());
        assertEquals("库存：50", detail.tvStokeCount.getText().toString());
        // The banner's first child is its `ViewPager`, and this goods has 2 images.
        assertEquals(2, ((ViewPager) detail.banner.getChildAt(0)).getAdapter().getCount());
        // The description page URL is built from the stub server's base URL and goods id 101.
        assertEquals(StubServer.baseUrl() + "/business/api/goods/page?goods_id=101",
                shadowOf(detail.mDetailWebView).getLastLoadedUrl());
        // The page's script reports its height to MyApp.resize once loaded.
        assertEquals(detail, shadowOf(detail.mDetailWebView).getJavascriptInterface("MyApp"));
    }

    @Test
    public void deleteGoods() throws Exception {
        final ProductFragment tab = goodsTab();
        GoodsDetailsActivity detail = openDetail(tab);
        // Delete asks for confirmation. After it, the detail screen finishes, the server entry is
        // removed, and the list reloads to the 6 remaining goods.
        click(detail.btnDelete);
        confirm();
        waitFor(() -> detail.isFinishing());
        assertNull(serverGoods("乐事薯片原味70g"));
        waitFor(() -> loaded(tab) && rows(tab) == 6);
        assertTrue(row(tab, 0).startsWith("可口可乐330ml"));
    }

    @Test
    public void addGoods() throws Exception {
        ProductFragment tab = goodsTab();
        // The starting count proves below that refused saves add nothing.
        int before = StubServer.data().goods.size();
        click(tab.getView().findViewById(R.id.add_tv));
        final AddGoodsActivity add = next(AddGoodsActivity.class);
        ShadowActivity screen = shadowOf(add);

        // The image is the first field checked, ahead of all text fields.
        click(add.findViewById(R.id.save_btn));
        assertEquals("请上传商品图片", toast());

        // A photo from the album: the placeholder tile opens the action sheet, then the picker.
        add.imageGv.performItemClick(add.imageGv.getChildAt(0), 0, 0);
        waitFor(() -> add.getSupportFragmentManager().findFragmentByTag("actionSheet") != null);
        click(byText(add.getSupportFragmentManager().findFragmentByTag("actionSheet").getView(), "从相册选择"));
        // The picker intent is recorded by the shadow rather than run, and its result is delivered
        // later with `receiveResult`.
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 400×300 PNG is written to the app's files directory, so the returned file URI
        // points to readable image data.
        File photo = new File(add.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> add.imageGv.getAdapter().getCount() == 2);
        // The uploaded image's file id is kept from the form's image list and must exist in the
        // server's files.
        String fileId = add.imageBeanList.get(0).file_id;
        assertTrue(StubServer.data().files.containsKey(fileId));

        // Each empty required field is refused with its toast, in the form's order.
        click(add.findViewById(R.id.save_btn));
        assertEquals(add.getString(R.string.goods_name_tip), toast());
        fill(add, R.id.name_view, "奥利奥饼干");
        click(add.findViewById(R.id.save_btn));
        assertEquals(add.getString(R.string.goods_price_tip), toast());
        fill(add, R.id.price_view, "9.90");
        click(add.findViewById(R.id.save_btn));
        assertEquals(add.getString(R.string.goods_stock_tip), toast());
        fill(add, R.id.stock_view, "60");

        // The category from the category list.
        click(add.findViewById(R.id.category_view));
        ShadowActivity.IntentForResult pickCategory = screen.getNextStartedActivityForResult();
        // The category screen is built by hand from the captured intent. Its result code and
        // intent are then passed back to the form.
        final CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class, pickCategory.intent).setup().get();
        waitFor(() -> categories.categoryEl.getChildCount() == 3);
        categories.categoryEl.performItemClick(categories.categoryEl.getChildAt(0), 0, 0);
        assertTrue(categories.isFinishing());
        screen.receiveResult(pickCategory.intent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());

        click(add.findViewById(R.id.save_btn));
        assertEquals(add.getString(R.string.goods_bar_code_tip), toast());
        // The barcode from the scanner screen.
        click(add.findViewById(R.id.bar_code_iv));
        ShadowActivity.IntentForResult scan = screen.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // This simulates the scanner's result with type 1 and the scanned string as extras.
        screen.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "6901234567890"));

        click(add.findViewById(R.id.save_btn));
        assertEquals(add.getString(R.string.goods_brand_tip), toast());
        fill(add, R.id.brand_view, "奥利奥");
        click(add.findViewById(R.id.save_btn));
        assertEquals(add.getString(R.string.goods_standard_tip), toast());
        // Failed saves sent nothing, because the server's goods count is unchanged.
        assertEquals(before, StubServer.data().goods.size());
        fill(add, R.id.standard_view, "盒");

        click(add.findViewById(R.id.save_btn));
        waitFor(() -> add.isFinishing());
        assertEquals("添加成功，商品审核中", toast());
        Data.Goods g = serverGoods("奥利奥饼干");
        // A newly added goods is pending review. Its price is parsed from "9.90", its category is
        // "1" from the first list entry, and its first image is the uploaded file id.
        assertTrue(g.pending);
        assertEquals(9.9, g.price, 0.001);
        assertEquals("60|1|6901234567890|奥利奥|盒|" + fileId,
                g.number + "|" + g.cat_id + "|" + g.barcode + "|" + g.brand + "|" + g.specs + "|" + g.img.get(0));
        // After a successful add, the review screen opens and lists the new goods.
        final ExtActivity review = next(ExtActivity.class);
        waitFor(() -> text(review.swipeTarget).contains("奥利奥饼干"));
    }

    @Test
    public void editGoods() throws Exception {
        ProductFragment tab = goodsTab();
        final GoodsDetailsActivity detail = openDetail(tab);
        click(detail.btnEdit);
        final AddGoodsActivity edit = next(AddGoodsActivity.class);
        assertEquals("乐事薯片原味70g", edit.nameView.getContainerTxt());
        // The edit form shows the price as "7.5", not the list's "¥ 7.50" format.
        assertEquals("7.5|50|休闲零食|6900000000011|乐事|袋", edit.priceView.getContainerTxt() + "|" + edit.stockView.getContainerTxt()
                + "|" + edit.categoryView.getContainerTxt() + "|" + edit.barCodeView.getContainerTxt()
                + "|" + edit.brandView.getContainerTxt() + "|" + edit.standardView.getContainerTxt());
        // The form holds 3 image tiles for this goods.
        assertEquals(3, edit.imageGv.getAdapter().getCount());
        fill(edit, R.id.price_view, "8.50");
        click(edit.findViewById(R.id.save_btn));
        // Saving an edit finishes both the form and the detail screen behind it.
        waitFor(() -> edit.isFinishing() && detail.isFinishing());
        assertEquals(8.5, serverGoods("乐事薯片原味70g").price, 0.001);
        // Unlike a new goods, an edited one is not marked pending.
        assertFalse(serverGoods("乐事薯片原味70g").pending);
    }

    @Test
    public void goodsAwaitingReview() throws Exception {
        ProductFragment tab = goodsTab();
        click(tab.getView().findViewById(R.id.review_tv));
        final ExtActivity review = next(ExtActivity.class);
        // The review list starts with exactly one goods.
        waitFor(() -> review.swipeTarget.getChildCount() == 1);
        assertTrue(text(review.swipeTarget).startsWith("旺旺雪饼84g\n¥ 6.50"));
        click(review.swipeTarget.getChildAt(0).findViewById(R.id.btn_delete));
        confirm();
        // After the delete is confirmed, the list empties and the status (empty) layout appears.
        waitFor(() -> review.statusLayout.getVisibility() == View.VISIBLE);
        assertNull(serverGoods("旺旺雪饼84g"));
        assertEquals(0, review.swipeTarget.getAdapter().getItemCount());
    }
}
