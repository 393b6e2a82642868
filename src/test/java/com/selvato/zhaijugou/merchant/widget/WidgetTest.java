/*
 * Robolectric tests of three UI pieces, each sized by hand instead of by a window layout pass. One
 * test checks that the load-more footer's prompt switches once it is pulled its own height.
 * Another checks that `MiscUtil.chageViewSize` sizes a target only once across repeated layouts. A
 * third checks that `ImageViewPager.setImages` replaces its pages rather than reusing old ones.
 */
package com.selvato.zhaijugou.merchant.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvato.zhaijugou.merchant.AppTest;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.common.widget.LoadMoreFooterLayout;
import com.selvato.zhaijugou.merchant.mine.LoginActivity;
import com.selvato.zhaijugou.merchant.util.MiscUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WidgetTest extends AppTest {

    /**
     * EXACTLY measure specs followed by a layout at the origin fix the view's size without
     * attaching it to a window.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void footerAsksToSwipeUntilPulledItsHeight() throws Exception {
        // The login screen only serves as a context for inflating and creating views.
        launch();
        LoginActivity login = next(LoginActivity.class);
        LoadMoreFooterLayout footer = (LoadMoreFooterLayout) LayoutInflater.from(login)
                .inflate(R.layout.layout_swipe_load_more_footer, null);
        layOut(footer, 480, 100);
        TextView prompt = footer.findViewById(R.id.load_more_tv);
        // The footer is 100 px tall. A move of −10 is under that height, so it shows the swipe
        // prompt, while −100 reaches it and shows the release prompt.
        footer.onMove(-10, false, false);
        assertEquals("向上滑动加载更多", prompt.getText().toString());
        footer.onMove(-100, false, false);
        assertEquals("放手开始加载更多", prompt.getText().toString());
    }

    @Test
    public void viewSizeIsSetOnceAndImagesCanBeReplaced() throws Exception {
        launch();
        LoginActivity login = next(LoginActivity.class);
        FrameLayout container = new FrameLayout(login);
        View target = new View(login);
        container.addView(target, new FrameLayout.LayoutParams(10, 10));
        login.setContentView(container);
        List<Integer> sizes = new ArrayList<>();
        // The flags set the target's width to the container's width and its height to its own
        // width, giving a square. The callback records each height it reports.
        MiscUtil.chageViewSize(container, target, MiscUtil.FLAG_TARGET_W_SET_CONTAINER_W
                | MiscUtil.FLAG_TARGET_H_SET_TARGET_W, (view, width, height) -> sizes.add(height));
        ImageViewPager images = new ImageViewPager(login);
        try {
            // a few frames: the layout that the sizing requests must not size again
            for (int i = 0; i < 20; i++) {
                // Twenty main-looper tasks let the requested layouts run, so a repeated sizing
                // would show up as a second recorded entry.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // One entry equal to the container width means the sizing ran exactly once and made
            // the target square.
            assertEquals(Collections.singletonList(container.getWidth()), sizes);
            assertEquals(container.getWidth(), target.getHeight());
        } finally {
            // the container leaves the window, so no sizing can run on
            login.setContentView(images);
        }

        ViewPager pager = (ViewPager) images.getChildAt(0);
        images.setImages(Arrays.asList("", "", ""), false);
        layOut(images, 480, 300);
        // Moving to the last of three pages before replacing the images makes the old page views
        // differ from what one image needs.
        pager.setCurrentItem(2, false);
        layOut(images, 480, 300);
        View old = pager.getChildAt(0);
        images.setImages(Collections.singletonList(""), false);
        layOut(images, 480, 300);
        assertEquals(1, pager.getChildCount());
        // After the replacement the pager has a single child, and it is a new view, not the old
        // first page.
        assertFalse(old == pager.getChildAt(0));
    }
}
