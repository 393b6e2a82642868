/*
 * Drives the merchant's Home tab end to end against StubServer: the sales figures and shop header,
 * the per-period order lists with paging, failure handling, the sales ranking, withdrawals and
 * their records, and chat conversations. Each test logs in through home(), computes the expected
 * figures from the server's own orders with figures(), and renders list rows to text with rows().
 * StubServer.data() is changed and read only under its own lock, since requests are served on
 * other threads.
 */
package com.selvato.zhaijugou.merchant.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.selvato.zhaijugou.merchant.AppTest;
import com.selvato.zhaijugou.merchant.MainActivity;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.cs.CSChatActivity;
import com.selvato.zhaijugou.merchant.cs.ConversationListActivity;
import com.selvato.zhaijugou.merchant.even.UserEven;
import com.selvato.zhaijugou.merchant.mine.LoginActivity;
import com.selvato.zhaijugou.merchant.mine.withdraw.WithdrawActivity;
import com.selvato.zhaijugou.merchant.mine.withdraw.WithdrawRecordActivity;
import com.selvato.zhaijugou.merchant.order.OrderDetailActivity;
import com.selvato.zhaijugou.merchant.product.GoodsDetailsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

import stubserver.Data;
import stubserver.StubServer;

public class HomeTest extends AppTest {

    /** Logs in from the launcher and waits for the Home tab's figures and header. */
    private MainActivity home() throws Exception {
        final MainActivity main = loggedIn();
        // The name being filled and the month count leaving "0" mark both requests as answered;
        // this relies on the seeded data having at least one counted order this month.
        waitFor(() -> tv(main, R.id.name_tv).length() > 0 && !"0".equals(tv(main, R.id.mouth_vol_tv)));
        return main;
    }

    private static String tv(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Rows of a RecyclerView laid out in its window, one text block a row. */
    private static String rows(RecyclerView rv) {
        // Measuring at an exact 480×4000 and laying out makes the RecyclerView create a child for
        // each row that fits in that height; rows beyond it are not listed.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each row's lines are joined with spaces, so a row is one line and a test can match a
            // field followed by a space.
            sb.append(text(rv.getChildAt(i)).replace('\n', ' ')).append('\n');
        }
        return sb.toString();
    }

    /** Count and amount of the server's paid-or-later orders since the start of the day daysBack ago (-1: this month). */
    private static String figures(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (daysBack < 0) {
            // For -1 the start is midnight on the 1st of this month; for 6 it is midnight six days
            // ago, so the range covers seven calendar days including today.
            c.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            c.add(Calendar.DAY_OF_MONTH, -daysBack);
        }
        int n = 0;
        double sum = 0;
        synchronized (StubServer.data()) {
            for (Data.Order o : StubServer.data().orders) {
                if (o.time >= c.getTimeInMillis() && (o.status == 2 || o.status == 3 || o.status >= 8)) {
                    n++;
                    sum += o.amount;
                }
            }
        }
        // Locale.ROOT fixes the decimal point, so 3 orders worth 45.5 in total give "3 45.50"
        // under any default locale.
        return n + " " + String.format(Locale.ROOT, "%.2f", sum);
    }

    @Test
    public void figuresAndHeaderLoadAfterLoginAndReload() throws Exception {
        final MainActivity main = home();
        // The expected figures come from the server's orders at assertion time, so they match only
        // if the screen shows counts over exactly those orders.
        assertEquals(figures(0), tv(main, R.id.today_vol_tv) + " " + tv(main, R.id.today_money_tv));
        assertEquals(figures(6), tv(main, R.id.seven_vol_tv) + " " + tv(main, R.id.seven_money_tv));
        assertEquals(figures(-1), tv(main, R.id.mouth_vol_tv) + " " + tv(main, R.id.mouth_money_tv));
        assertEquals("860.50", tv(main, R.id.withdraw_tv));
        assertEquals("街角便利店", tv(main, R.id.name_tv));
        assertEquals("账号：13800138000", tv(main, R.id.store_tv));
        assertEquals("姓名：王小明", tv(main, R.id.account_tv));
        waitFor(() -> ((com.lannedor.imageloader.ImageView) main.findViewById(R.id.user_iv)).getDrawable() != null);

        // Pull to refresh reloads the figures.
        synchronized (StubServer.data()) {
            StubServer.data().shop.can_withdrawal_amount = 100;
            // Changing an order's status alters which orders count, so the today figures
            // recomputed after the refresh must follow the reload.
            StubServer.data().findOrder("100001").status = 2;
        }
        ((SwipeToLoadLayout) main.findViewById(R.id.layout_swipe)).setRefreshing(true);
        // The withdrawable amount changing to 100.00 marks the refresh as done; the refresh
        // indicator must then be reset.
        waitFor(() -> "100.00".equals(tv(main, R.id.withdraw_tv)));
        assertEquals(figures(0), tv(main, R.id.today_vol_tv) + " " + tv(main, R.id.today_money_tv));
        assertFalse(((SwipeToLoadLayout) main.findViewById(R.id.layout_swipe)).isRefreshing());

        // A UserEven reloads figures and header.
        synchronized (StubServer.data()) {
            StubServer.data().shop.can_withdrawal_amount = 50;
            StubServer.data().shop.nickname = "新店名";
        }
        // Posting the event on the default EventBus reloads both the figures and the header
        // without a pull.
        EventBus.getDefault().post(new UserEven());
        waitFor(() -> "50.00".equals(tv(main, R.id.withdraw_tv)) && "新店名".equals(tv(main, R.id.name_tv)));
    }

    @Test
    public void ordersOfAPeriodPageByTwentyAndOpenTheDetail() throws Exception {
        synchronized (StubServer.data()) {
            for (int i = 0; i < 21; i++) {
                Data.Order o = new Data.Order();
                o.order_sn = String.valueOf(200001 + i);
                o.buyer = "1001";
                o.status = 2;
                // Each added order is a second older than the one before it, so 200001 is the
                // newest and 200021 the oldest of them.
                o.time = System.currentTimeMillis() - 1000 * (i + 1);
                StubServer.data().orders.add(o);
            }
        }
        MainActivity main = home();
        click(main.findViewById(R.id.today_vol_layout));
        final OrderTypeActivity list = next(OrderTypeActivity.class);
        assertEquals(1, list.getIntent().getIntExtra(OrderTypeActivity.EXTRA_ORDER_CAT_TYPE, 0));
        assertEquals("今日订单", tv(list, R.id.toolbar_title_tv));
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.swipe_target);
        // The first page holds exactly 20 orders, leaving at least the 21st added order for load
        // more.
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        assertTrue(rows(rv).startsWith("订单号：200001 "));
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) list.findViewById(R.id.layout_swipe);
        assertTrue(swipe.isLoadMoreEnabled());

        // Load more brings the rest of today's orders (21 added + the seed's of today), then stops.
        swipe.setLoadingMore(true);
        waitFor(() -> rv.getAdapter().getItemCount() > 20);
        // Once the last page has arrived, load more is switched off.
        assertFalse(swipe.isLoadMoreEnabled());
        assertTrue(rows(rv).contains("订单号：200021 "));

        click(rv.getChildAt(0));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen receives the first row's order number as its order_id extra.
        assertEquals("200001", intent.getStringExtra("order_id"));
    }

    @Test
    public void failedRequestsKeepTheOrdersAndCloseTheDialog() throws Exception {
        MainActivity main = home();
        click(main.findViewById(R.id.today_vol_layout));
        OrderTypeActivity list = next(OrderTypeActivity.class);
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.swipe_target);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        String shown = rows(rv);
        // The server is gone: a pull to refresh keeps the orders shown and says it failed.
        StubServer.stop();
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) list.findViewById(R.id.layout_swipe);
        swipe.setRefreshing(true);
        waitFor(() -> !swipe.isRefreshing());
        // The rows rendered after the failed refresh must equal those shown before it.
        assertEquals(shown, rows(rv));
        assertEquals(list.getString(R.string.request_fail_tip), toast());

        // The ranking's loading dialog closes on failure too.
        click(main.findViewById(R.id.top_layout));
        next(TopActivity.class);
        final Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must close even though the ranking request fails.
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void salesRankingListsGoodsByUnitsSoldAndOpensTheDetail() throws Exception {
        MainActivity main = home();
        click(main.findViewById(R.id.top_layout));
        TopActivity top = next(TopActivity.class);
        final RecyclerView rv = (RecyclerView) top.findViewById(R.id.top_rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        String rows = rows(rv);
        assertTrue(rows, rows.startsWith("农夫山泉550ml"));
        synchronized (StubServer.data()) {
            // The first row must show the units sold that the server computes for goods 103, set
            // off by spaces.
            assertTrue(rows.split("\n")[0].contains(" " + StubServer.data().sold("103") + " "));
        }

        click(rv.getChildAt(0));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the detail passes the goods id 103 as EXTRA_GOODS_ID.
        assertEquals("103", intent.getStringExtra(GoodsDetailsActivity.EXTRA_GOODS_ID));
    }

    @Test
    public void withdrawalIsSentWithinTheAmountAndRefusedOtherwise() throws Exception {
        final MainActivity main = home();
        click(main.findViewById(R.id.withdraw_layout));
        final WithdrawActivity withdraw = next(WithdrawActivity.class);
        assertTrue(text(withdraw.getWindow().getDecorView()).contains("¥860.50"));
        EditText amount = (EditText) withdraw.findViewById(R.id.courier_widthdraw_amount_item_view)
                .findViewById(R.id.simple_input_et);

        click(withdraw.findViewById(R.id.submit_btn));
        assertEquals("请输入提现金额", toast());
        amount.setText("900");
        click(withdraw.findViewById(R.id.submit_btn));
        // 900 is above the 860.50 available, so the screen refuses before sending anything; the
        // server's withdrawal count stays at the seeded 3.
        assertEquals("不能超过提现金额", toast());
        synchronized (StubServer.data()) {
            assertEquals(3, StubServer.data().withdrawals.size());
        }

        amount.setText("60.50");
        click(withdraw.findViewById(R.id.submit_btn));
        waitFor(() -> withdraw.isFinishing());
        assertEquals("提现申请已提交，请耐心等待审核！", toast());
        synchronized (StubServer.data()) {
            // 860.50 − 60.50 = 800.00 on the server, and the new withdrawal is appended at index
            // 3, after the seeded three.
            assertEquals(800.0, StubServer.data().shop.can_withdrawal_amount, 0.001);
            assertEquals(60.5, StubServer.data().withdrawals.get(3).amount, 0.001);
        }
        // Home must come to show the new balance without a manual pull.
        waitFor(() -> "800.00".equals(tv(main, R.id.withdraw_tv)));
    }

    @Test
    public void withdrawalRecordsShowPendingAndDoneTabs() throws Exception {
        final MainActivity main = home();
        click(main.findViewById(R.id.withdraw_layout));
        final WithdrawActivity withdraw = next(WithdrawActivity.class);
        ((EditText) withdraw.findViewById(R.id.simple_input_et)).setText("100");
        click(withdraw.findViewById(R.id.submit_btn));
        // 860.50 − 100 = 760.50: the finished screen and the new balance on Home together mark the
        // withdrawal as done.
        waitFor(() -> withdraw.isFinishing() && "760.50".equals(tv(main, R.id.withdraw_tv)));

        click(main.findViewById(R.id.withdraw_layout));
        WithdrawActivity again = next(WithdrawActivity.class);
        assertTrue(text(again.getWindow().getDecorView()).contains("¥760.50"));
        assertEquals("查看记录", tv(again, R.id.toolbar_subtitle_tv));
        click(again.findViewById(R.id.toolbar_subtitle_tv));
        WithdrawRecordActivity record = next(WithdrawRecordActivity.class);
        // The tab strip's visible text must name both record tabs.
        String tabs = text(record.findViewById(R.id.psts));
        assertTrue(tabs, tabs.contains("审核中") && tabs.contains("已完成"));

        final RecyclerView pending = list(record, 0);
        final RecyclerView done = list(record, 1);
        // Each tab shows two records: the pending tab shows the new 100.00 and one seeded record,
        // and the done tab shows two seeded records.
        waitFor(() -> pending.getAdapter().getItemCount() == 2 && done.getAdapter().getItemCount() == 2);
        String rows = rows(pending);
        assertTrue(rows, rows.startsWith("¥100.00 ") && rows.contains("¥200.00 "));
        rows = rows(done);
        assertTrue(rows, rows.startsWith("¥500.00 ") && rows.contains("¥300.00 "));
    }

    private static RecyclerView list(WithdrawRecordActivity record, int tab) {
        // The fragment manager's list order is taken as tab order: index 0 is pending, 1 is done.
        Fragment fragment = record.getSupportFragmentManager().getFragments().get(tab);
        return (RecyclerView) fragment.getView().findViewById(R.id.recyler_view);
    }

    @Test
    public void conversationsListBuyersAndOpenTheChat() throws Exception {
        final MainActivity main = home();
        // The chat library delivers messages on its own thread.
        Thread sender = new Thread(() -> EMClient.getInstance().chatManager().receiveTextMessage("buyer_1001", "老板，有货吗？"));
        // The message is received on its own thread, and the test joins that thread before running
        // the main looper so that whatever it posted gets handled.
        sender.start();
        sender.join();
        shadowOf(Looper.getMainLooper()).idle();
        // point_iv becomes visible once the posted message has been handled.
        assertEquals(View.VISIBLE, main.findViewById(R.id.point_iv).getVisibility());

        click(main.findViewById(R.id.toolbar_subtitle_tv));
        ConversationListActivity conversations = next(ConversationListActivity.class);
        final ListView lv = (ListView) conversations.findViewById(R.id.ease_conversation_list);
        // The wait covers both the row appearing and its name resolving to the buyer's nickname
        // from the IM list.
        waitFor(() -> lv.getAdapter().getCount() > 0
                && text(lv.getAdapter().getView(0, null, lv)).startsWith("小红\n"));
        assertTrue(text(lv.getAdapter().getView(0, null, lv)).contains("老板，有货吗？"));
        // The profile provider now resolves the buyer's avatar to a URL containing id=2.
        assertTrue(EaseUI.getInstance().getUserProfileProvider().getUser("buyer_1001").getAvatar().contains("id=2"));

        // performItemClick at position 0 opens the chat for that row's buyer.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        final CSChatActivity chat = next(CSChatActivity.class);
        assertEquals("buyer_1001", chat.getIntent().getStringExtra(CSChatActivity.BUNDLE_IMID));
        // The chat title shows the nickname, not the raw imid.
        waitFor(() -> "小红".equals(tv(chat, R.id.ease_chat_title)));
        assertTrue(text(chat.getWindow().getDecorView()).contains("老板，有货吗？"));
    }
}
