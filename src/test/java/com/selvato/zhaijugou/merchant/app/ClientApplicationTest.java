/*
 * Checks what the application's start-up leaves behind in the main process: the image disk cache
 * directory, the push client id and the chat UI's user profile provider. Robolectric has already
 * created the application before the test body runs, so the test only inspects the services it
 * started and the stored data that the provider reads.
 */
package com.selvato.zhaijugou.merchant.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.igexin.sdk.PushManager;
import com.lannedor.imageloader.ImageLoader;
import com.selvato.zhaijugou.merchant.AppTest;
import com.selvato.zhaijugou.merchant.biz.Hpdao;
import com.selvato.zhaijugou.merchant.getui.DemoIntentService;
import com.selvato.zhaijugou.merchant.getui.DemoPushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class ClientApplicationTest extends AppTest {

    @Test
    public void startRunsEverySdkInitInTheMainProcess() {
        ClientApplication app = (ClientApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.isMainProcess());
        assertTrue(new File(ImageLoader.get().getDiskCache().cachePath).isDirectory());

        // The push SDK starts its service and hands the intent service a client id, which is
        // stored for login to send as device_token.
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(DemoPushService.class.getName(), push.getComponent().getClassName());
        // Services are read in the order they were started: the push service first, then the
        // intent service carrying the client id.
        Intent clientId = shadowOf(app).getNextStartedService();
        assertEquals(DemoIntentService.class.getName(), clientId.getComponent().getClassName());
        // The client id is expected in Hpdao's CID only after this intent has been handled.
        Robolectric.buildIntentService(DemoIntentService.class, clientId).create().handleIntent();
        assertEquals(PushManager.getInstance().getClientid(app), Hpdao.getInstance().getCID());

        // The chat UI names the shop from its stored user info, others from the IM list.
        Hpdao.getInstance().getGlobalEditor()
                .putString(Hpdao.USER_INFO, "{\"imid\":\"shop_1\",\"nickname\":\"小店\",\"avatar\":{\"id\":\"1\",\"url\":\"http://a/1\"}}")
                .putString(Hpdao.IM_LIST, "[{\"imid\":\"buyer_1001\",\"nickname\":\"小红\",\"avatar\":{\"id\":\"2\",\"url\":\"http://a/2\"}},"
                        + "{\"imid\":\"buyer_1002\",\"nickname\":\"小刚\"}]")
                .commit();
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser shop = provider.getUser("shop_1");
        assertEquals("小店", shop.getNickname());
        assertEquals("http://a/1", shop.getAvatar());
        EaseUser buyer = provider.getUser("buyer_1001");
        assertEquals("小红", buyer.getNickname());
        assertEquals("http://a/2", buyer.getAvatar());
        // a contact without an avatar keeps its nickname
        assertEquals("小刚", provider.getUser("buyer_1002").getNickname());
        // An id found in neither the stored user info nor the IM list still yields a user, only
        // with a null nickname, so the provider does not return null here.
        assertNull(provider.getUser("buyer_9").getNickname());
    }
}
