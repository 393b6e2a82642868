/*
 * Exercises the shared base classes inside the running app: the list adapter's replacement of its
 * data, the paged query helper fed pages with null lists, and activity results and support
 * fragments starting other screens. Each test builds real activities through AppTest, then calls
 * the adapters and helpers directly and checks counts and started intents.
 */
package com.selvato.zhaijugou.merchant.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannedor.common.adapter.recyclerview.BaseQuickAdapter;
import com.lannedor.common.adapter.recyclerview.BaseViewHolder;
import com.selvato.zhaijugou.merchant.AppTest;
import com.selvato.zhaijugou.merchant.MainActivity;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.biz.response.SystemMsgListResult;
import com.selvato.zhaijugou.merchant.entity.Image;
import com.selvato.zhaijugou.merchant.entity.Order;
import com.selvato.zhaijugou.merchant.entity.SystemMsg;
import com.selvato.zhaijugou.merchant.mine.LoginActivity;
import com.selvato.zhaijugou.merchant.product.ImageAdapter;
import com.selvato.zhaijugou.merchant.util.MiscUtil;
import com.selvato.zhaijugou.merchant.widget.ChoosePictureDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BaseTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void orderListAdapterTakesItsOwnListNullAndAShorterListWhileShown() throws Exception {
        MainActivity main = loggedIn();
        main.findViewById(R.id.main_tab_order).performClick();
        // The order tab fills its list over the network, so the search is repeated while the main
        // looper runs, until a list with more than one order is shown.
        waitFor(() -> orderList(main.getWindow().getDecorView()) != null);
        ListView list = orderList(main.getWindow().getDecorView());
        BaseListAdapter<Order> adapter = (BaseListAdapter<Order>) list.getAdapter();
        int count = adapter.getCount();

        // Handing the adapter back its own list must leave the count as it was.
        adapter.setDataSource(adapter.getDataSource());
        assertEquals(count, adapter.getCount());
        // a pull moves the list (a layout pass without measure) before the main looper runs again
        adapter.setDataSource(Collections.singletonList(adapter.getDataSource().get(0)));
        // This layout pass runs before the main looper gets another turn, so the ListView must
        // already see the one-item count here; the shrink has to take effect at once rather than
        // in a posted update.
        list.layout(list.getLeft(), list.getTop() - 10, list.getRight(), list.getBottom() - 10);
        assertEquals(1, list.getCount());

        Order first = adapter.getDataSource().get(0);
        // With the adapter's internal list set to null, setDataSource must still take the new
        // list.
        adapter.setmData(null);
        adapter.setDataSource(Collections.singletonList(first));
        assertEquals(1, adapter.getCount());
        adapter.setmData(null);
        adapter.updateData(null);
        // The main looper is run once so that any update posted by updateData lands before the
        // count is read.
        waitFor(() -> true);
        assertEquals(0, adapter.getCount());

        ImageAdapter images = new ImageAdapter(main);
        images.setDataSource(Arrays.asList(new Image(), new Image()));
        // The image adapter gets the same own-list check, with two items.
        images.setDataSource(images.getDataSource());
        assertEquals(2, images.getCount());
    }

    /** The shown list of orders, once it has more than one. */
    private static ListView orderList(View view) {
        if (view instanceof ListView && view.isShown() && ((ListView) view).getAdapter() instanceof BaseListAdapter
                && ((ListView) view).getAdapter().getCount() > 1) {
            return (ListView) view;
        }
        // Searches depth-first over the children in order; the instanceof test in the loop
        // condition ends the loop at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = orderList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void aNullPageLeavesTheQuickAdapterAsItWas() throws Exception {
        launch();
        LoginActivity login = next(LoginActivity.class);
        BaseQuickAdapter<SystemMsg, BaseViewHolder> adapter =
                new BaseQuickAdapter<SystemMsg, BaseViewHolder>(R.layout.item_system_msg) {
            @Override
            protected void convert(BaseViewHolder helper, SystemMsg item) {
            }
        };
        QueryListHelper<SystemMsgListResult> helper = new QueryListHelper<>(login,
                new QueryListHelper.Callback<SystemMsgListResult>() {
            public long onQuery(int offset, int pages) {
                return 0;
            }

            public void onQuerySuccessed(SystemMsgListResult result) {
            }

            public void onQueryFailed(SystemMsgListResult result) {
            }
        });
        // The page's code is set to 0 and its list is left null, so the adapter must stay empty
        // and no page is counted.
        SystemMsgListResult page = new SystemMsgListResult();
        page.code = 0;
        helper.requery();
        helper.onResponse(page);
        helper.delegateProcessQuerySuccessed(page, page.systemMsgList, adapter);
        assertEquals(0, adapter.getData().size());
        assertEquals(0, helper.getPages());

        page.systemMsgList = new ArrayList<>(Collections.singletonList(new SystemMsg()));
        helper.requery();
        helper.onResponse(page);
        helper.delegateProcessQuerySuccessed(page, page.systemMsgList, adapter);
        // A following page with a null list must keep the one loaded item and leave the page count
        // at 1.
        page.systemMsgList = null;
        helper.queryNext();
        helper.onResponse(page);
        helper.delegateProcessQuerySuccessed(page, page.systemMsgList, adapter);
        assertEquals(1, adapter.getData().size());
        assertEquals(1, helper.getPages());
    }

    @Test
    public void resultsReachActivityHandlersAndSupportFragmentsStartScreens() throws Exception {
        launch();
        LoginActivity login = next(LoginActivity.class);
        List<String> chosen = new ArrayList<>();
        new ChoosePictureDialog(login, chosen::add).show();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.other_btn_container_layout);
        // The third button in the dialog's container starts the camera capture.
        click(buttons.getChildAt(2));
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera returns with no data intent; the chosen path must be the file named in
        // EXTRA_OUTPUT, compared as a file Uri.
        shadowOf(login).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, chosen.size());
        assertEquals(Uri.fromFile(new File(chosen.get(0))), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        Fragment fragment = new Fragment();
        // commitNow attaches the headless fragment at once, so it can start an activity on the
        // next line.
        login.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        MiscUtil.openCallPhoneActivity(fragment, "10086", 0);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:10086", call.getDataString());
        // A non-zero request code still starts the same dial intent.
        MiscUtil.openCallPhoneActivity(fragment, "10010", 7);
        assertEquals("tel:10010", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
