/*
 * Robolectric UI tests of the merchant order screens, run against a stub server whose shared data
 * the tests seed and edit under its lock. The helpers log in and open the Orders tab, click a tab
 * by order type, find that type's list fragment among the child fragments of the "tab:order"
 * fragment, and read rows back as `Order` items. Each test then drives a flow through real clicks:
 * paging, refresh and the empty state, rebuilding the screen, the rated-order detail, accepting
 * and shipping, cancelling, and opening chat. Server-side effects are checked on the live
 * `Data.Order` objects.
 */
package com.selvato.zhaijugou.merchant.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvato.zhaijugou.merchant.AppTest;
import com.selvato.zhaijugou.merchant.MainActivity;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.cs.CSChatActivity;
import com.selvato.zhaijugou.merchant.entity.Order;
import com.selvato.zhaijugou.merchant.mine.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.Data;
import stubserver.StubServer;

public class OrderTest extends AppTest {

    /** Logs in from the launcher and opens the Orders tab; its first tab (unpaid) has loaded. */
    private MainActivity ordersTab() throws Exception {
        // Waiting for at least one unpaid row means later `tab` calls start from a screen whose
        // first request has returned.
        MainActivity main = loggedIn();
        main.findViewById(R.id.main_tab_order).performClick();
        final ListView list = tab(main, OrderListFragment.TYPE_UNPAID);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return main;
    }

    /** Clicks the tab of an order type and returns its list. */
    private static ListView tab(MainActivity main, int type) throws Exception {
        waitFor(() -> main.findViewById(R.id.tabs) != null);
        // The first child of the tabs view is the strip holding one view per tab, so child `type -
        // 1` belongs to that type; for example, type 4 (done) clicks index 3.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(type - 1).performClick();
        // Both the fragment and its inflated view must exist, because the return line dereferences
        // `getView()` right away.
        waitFor(() -> fragment(main, type) != null && fragment(main, type).getView() != null);
        return (ListView) fragment(main, type).getView().findViewById(R.id.swipe_target);
    }

    private static OrderListFragment fragment(MainActivity main, int type) {
        // `getFragments()` can hold fragments of other classes, hence the `instanceof` check. A
        // null result while the tab is still being created is what the wait in `tab` polls past.
        Fragment orders = main.getSupportFragmentManager().findFragmentByTag("tab:order");
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && ((OrderListFragment) f).getType() == type) {
                return (OrderListFragment) f;
            }
        }
        return null;
    }

    /** The row of an order as the list shows it, or null. */
    private static View row(ListView list, String orderId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (orderId.equals(((Order) list.getAdapter().getItem(i)).id)) {
                // The row is built fresh from the adapter with no view to recycle, so an order can
                // be inspected even when its row is not laid out on screen.
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    /** A tap after the previous one has settled (the screen's clicks drop quick repeats). */
    private static void tap(View view) throws Exception {
        // The condition is already true, so this call is made only for what `waitFor` does before
        // it checks.
        waitFor(() -> true);
        view.performClick();
    }

    /**
     * Building a set collapses duplicate ids, so comparing its size with the adapter count shows
     * whether a page repeated an order.
     */
    private static Set<String> ids(ListView list) {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((Order) list.getAdapter().getItem(i)).id);
        }
        return ids;
    }

    /**
     * This returns the live server object, not a copy, so tests can read statuses the app wrote
     * and can edit an order in place. It returns null when no serial matches.
     */
    private static Data.Order order(String sn) {
        synchronized (StubServer.data()) {
            for (Data.Order o : StubServer.data().orders) {
                if (o.order_sn.equals(sn)) {
                    return o;
                }
            }
        }
        return null;
    }

    @Test
    public void ordersByStateWithPagingRefreshAndEmptyState() throws Exception {
        // 22 more unpaid orders on the server: 24 in all, two pages of 20.
        Data.Order seed = order("100009");
        synchronized (StubServer.data()) {
            for (int i = 0; i < 22; i++) {
                Data.Order o = new Data.Order();
                // The serials run from 200000 to 200021, and each time is 1000 × (i + 1) earlier
                // than the seed: i = 0 gives seed − 1000, and i = 21 gives seed − 22000.
                o.order_sn = String.valueOf(200000 + i);
                o.buyer = seed.buyer;
                o.status = 1;
                o.goods = seed.goods;
                o.time = seed.time - 1000L * (i + 1);
                StubServer.data().orders.add(o);
            }
        }
        MainActivity main = ordersTab();
        ListView unpaid = tab(main, 1);
        // The first page is capped at 20 of the 24 unpaid orders, and seeded order 100001 is among
        // those 20.
        assertEquals(20, unpaid.getAdapter().getCount());
        assertTrue(ids(unpaid).contains("100001"));
        assertTrue(text(row(unpaid, "100001")).contains("小红"));
        // Load more at the bottom brings the second page, without repeating the first.
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) fragment(main, 1).getView().findViewById(R.id.layout_swipe);
        // Setting the loading flag directly starts a load-more without a touch gesture.
        swipe.setLoadingMore(true);
        waitFor(() -> unpaid.getAdapter().getCount() == 24);
        assertEquals(24, ids(unpaid).size());
        // After the second page brings only 4 rows, load-more is expected to be switched off.
        assertFalse(swipe.isLoadMoreEnabled());

        ListView paid = tab(main, 2);
        waitFor(() -> paid.getAdapter().getCount() == 2);
        assertEquals(ids(paid), new HashSet<>(Arrays.asList("100002", "100003")));
        ListView done = tab(main, 4);
        waitFor(() -> done.getAdapter().getCount() == 3);
        assertEquals(ids(done), new HashSet<>(Arrays.asList("100005", "100006", "100007")));

        ListView delivering = tab(main, 3);
        waitFor(() -> delivering.getAdapter().getCount() == 1);
        assertTrue(text(row(delivering, "100004")).contains("配送中"));
        View status = fragment(main, 3).getView().findViewById(R.id.status_layout);
        // The status (empty) layout stays hidden while the tab has rows.
        assertEquals(View.GONE, status.getVisibility());
        // The courier delivered it meanwhile: a pull to refresh empties the tab and shows the empty state.
        synchronized (StubServer.data()) {
            // The change reaches the app only on its next request, which the refresh below makes.
            order("100004").status = 8;
        }
        ((SwipeToLoadLayout) fragment(main, 3).getView().findViewById(R.id.layout_swipe)).setRefreshing(true);
        waitFor(() -> delivering.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(text(status).contains(main.getString(R.string.status_empty_tip)));
    }

    @Test
    public void orderTabsShowTheirOrdersAfterTheScreenIsRecreated() throws Exception {
        // A screen of its own, so it can be recreated as a rotation does.
        MainActivity first = loggedIn();
        // This builds a second `MainActivity` from the first one's intent, so the controller owns
        // it and can later call `recreate`.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup();
        controller.get().findViewById(R.id.main_tab_order).performClick();
        ListView paid = tab(controller.get(), 2);
        waitFor(() -> paid.getAdapter().getCount() == 2);
        // After `recreate`, `controller.get()` returns the new instance, so the old `paid` list is
        // stale and the tab is looked up again.
        controller.recreate();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_tab_order).performClick();
        ListView again = tab(main, 2);
        // The test waits on the exact set of ids rather than a row count, so a list refilled with
        // the wrong orders would not pass.
        waitFor(() -> ids(again).equals(new HashSet<>(Arrays.asList("100002", "100003"))));
    }

    @Test
    public void orderDetailOfARatedOrder() throws Exception {
        MainActivity main = ordersTab();
        ListView done = tab(main, 4);
        waitFor(() -> done.getAdapter().getCount() == 3);
        // Clicking the adapter-built row opens the detail screen, which `next` returns.
        row(done, "100006").performClick();
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        View content = detail.findViewById(R.id.layout_content);
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        String shown = text(content);
        // Passing the flattened text as the assertion message prints the whole screen when a piece
        // is missing.
        assertTrue(shown, shown.contains("100006"));
        assertTrue(shown, shown.contains("已完成"));
        assertTrue(shown, shown.contains("蓝月亮洗衣液1kg"));
        assertTrue(shown, shown.contains("陈阿姨 13700000003"));
        assertTrue(shown, shown.contains("上海市黄浦区汉口路15号"));
        assertTrue(shown, shown.contains("微信"));
        assertTrue(shown, shown.contains("李师傅 13900000001"));
        assertTrue(shown, shown.contains("送货很快，东西不错"));
        ViewGroup sellerStars = (ViewGroup) detail.findViewById(R.id.layout_seller_star);
        int full = 0;
        // This counts the star views whose background was created from `icon_start`. Order 100006
        // is expected to show 4 of them.
        for (int i = 0; i < sellerStars.getChildCount(); i++) {
            if (shadowOf(sellerStars.getChildAt(i).getBackground()).getCreatedFromResId()
                    == R.drawable.icon_start) {
                full++;
            }
        }
        assertEquals(4, full);
    }

    @Test
    public void takeAPaidOrderAndHandItToACourier() throws Exception {
        MainActivity main = ordersTab();
        ListView paid = tab(main, 2);
        waitFor(() -> paid.getAdapter().getCount() == 2);
        // On a paid row, `btn_state` carries the accept action.
        View accept = row(paid, "100002").findViewById(R.id.btn_state);
        assertEquals("接单", ((TextView) accept).getText().toString());
        accept.performClick();
        ShippingSettingsActivity shipping = next(ShippingSettingsActivity.class);

        // No range chosen yet: no courier list.
        tap(shipping.findViewById(R.id.delivery_staff_item_view));
        assertEquals("请选择配送范围", toast());

        tap(shipping.findViewById(R.id.delivery_distance_item_view));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("选择配送范围", ((TextView) sheet.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.title_tv).getVisibility());
        ViewGroup buttons = (ViewGroup) sheet.findViewById(R.id.other_btn_container_layout);
        buttons.getChildAt(2).performClick(); // 3公里 (a line lies between the two)
        assertFalse(sheet.isShowing());
        assertEquals("3公里", ((TextView) shipping.findViewById(R.id.tv_range)).getText().toString());

        tap(shipping.findViewById(R.id.delivery_staff_item_view));
        DeliveryStaffListActivity staff = next(DeliveryStaffListActivity.class);
        RecyclerView couriers = (RecyclerView) staff.findViewById(R.id.delivery_staff_list_recyler_view);
        // The test waits for all 4 couriers in the adapter and for at least two laid-out children,
        // because child 1 is read and clicked next.
        waitFor(() -> couriers.getAdapter().getItemCount() == 4 && couriers.getChildCount() > 1);
        assertEquals("赵师傅", text(couriers.getChildAt(1)).trim());
        couriers.getChildAt(1).performClick();
        // Choosing a courier finishes the list screen and carries the name back to the shipping
        // form.
        assertTrue(staff.isFinishing());
        assertEquals("赵师傅", ((TextView) shipping.findViewById(R.id.delivery_staff_tv)).getText().toString());

        tap(shipping.findViewById(R.id.apply_btn));
        waitFor(() -> shipping.isFinishing());
        // Applying writes status 3 and courier id "2" onto the server's copy of order 100002.
        assertEquals(3, order("100002").status);
        assertEquals("2", order("100002").courier);
        // OrderEven reloads the lists: the order has left the paid tab for the delivering one.
        waitFor(() -> paid.getAdapter().getCount() == 1);
        assertFalse(ids(paid).contains("100002"));
        ListView delivering = tab(main, 3);
        waitFor(() -> ids(delivering).contains("100002"));
        assertTrue(text(row(delivering, "100002")).contains("配送中"));
    }

    @Test
    public void cancelAnUnpaidOrder() throws Exception {
        MainActivity main = ordersTab();
        ListView unpaid = tab(main, 1);
        // Two unpaid orders come from the seeded data.
        assertEquals(2, unpaid.getAdapter().getCount());
        View cancel = row(unpaid, "100001").findViewById(R.id.btn_state2);
        cancel.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(text(confirm.getWindow().getDecorView()).contains("确定是否取消订单"));
        // Cancelled in the dialog: the order stays.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, order("100001").status);

        // A second press reopens the dialog, and this time the positive button confirms the
        // cancel.
        cancel.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> unpaid.getAdapter().getCount() == 1);
        // The confirmed cancel leaves status 6 on the server and drops the order from the unpaid
        // list.
        assertEquals(6, order("100001").status);
        assertFalse(ids(unpaid).contains("100001"));
    }

    @Test
    public void chatWithTheBuyerFromARow() throws Exception {
        MainActivity main = ordersTab();
        ListView unpaid = tab(main, 1);
        row(unpaid, "100001").findViewById(R.id.btn_seller_service).performClick();
        CSChatActivity chat = next(CSChatActivity.class);
        // The chat screen receives the buyer's IM id as the "imid" extra.
        assertEquals("buyer_1001", chat.getIntent().getStringExtra("imid"));
    }
}
