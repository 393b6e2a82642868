/*
 * Checks how Business turns a raw HTTP reply into a BaseResult, and how Hpdao persists the
 * session, account, location and IM list. The parse helper fills a Business.Content by hand and
 * calls parseResponseString directly. restart clears Hpdao's singleton and re-initialises it, so
 * every read after it comes from what was stored rather than from memory.
 */
package com.selvato.zhaijugou.merchant.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.google.gson.Gson;
import com.lannedor.http.ResponseCode;
import com.lannedor.lbs.Address;
import com.selvato.zhaijugou.merchant.AppTest;
import com.selvato.zhaijugou.merchant.biz.request.BaseParams;
import com.selvato.zhaijugou.merchant.biz.request.LoginParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.entity.Location;
import com.selvato.zhaijugou.merchant.entity.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class BusinessTest extends AppTest {

    @Test
    public void parseResponseStringNormalisesTheCodes() {
        LoginParams params = new LoginParams();
        // Status 200 gives a success result that carries the request entity and the request id
        // from the content, the id being the 7 that the helper sets.
        BaseResult result = parse(0, null, "{\"status\":200,\"message\":\"成功\"}", params);
        assertTrue(result.isSuccess());
        assertSame(params, result.requestEntity);
        assertEquals(7, result.reqeustId);

        result = parse(0, null, "{\"status\":401,\"message\":\"请先登录\"}", params);
        assertEquals(401, result.code);
        assertEquals("请先登录", result.message);
        // A reply with no status yields -1, while a body that is not JSON, even an empty one,
        // yields DATA_PARSE_ERROR.
        assertEquals(-1, parse(0, null, "{}", params).code);
        assertEquals(BaseResult.DATA_PARSE_ERROR, parse(0, null, "<html>", params).code);
        assertEquals(BaseResult.DATA_PARSE_ERROR, parse(0, null, "", params).code);

        // A transport failure with no body also yields DATA_PARSE_ERROR but keeps the transport
        // message.
        result = parse(ResponseCode.HTTP_ERROR, "网络异常", null, params);
        assertEquals(BaseResult.DATA_PARSE_ERROR, result.code);
        assertEquals("网络异常", result.message);
    }

    @Test
    public void hpdaoKeepsTheSessionAcrossARestartUntilLogout() throws Exception {
        Hpdao hpdao = Hpdao.getInstance();
        hpdao.saveToken("tok");
        hpdao.saveUserid("42");
        hpdao.save(MOBILE, PASSWORD);
        hpdao = restart();
        assertEquals("tok", hpdao.getToken());
        assertEquals("42", hpdao.getUserid());
        assertEquals(Pair.create(MOBILE, PASSWORD), hpdao.getAccountInfo());
        // The raw preference stored under the user id must not contain the password in clear.
        assertFalse(hpdao.getGlobalSp().getString("42", "").contains(PASSWORD));

        // As LoginSateBusiness logs out.
        hpdao.saveToken("");
        hpdao.clearAccountInfo();
        hpdao.saveUserid("");
        hpdao = restart();
        // Logout stores an empty token, which reads back as empty rather than null, and it removes
        // the account pair entirely.
        assertEquals("", hpdao.getToken());
        assertNull(hpdao.getAccountInfo());
    }

    @Test
    public void hpdaoStoresTheLocationEncryptedAndTheImList() throws Exception {
        Hpdao hpdao = Hpdao.getInstance();
        assertNull(hpdao.getLocation());
        Location location = new Location();
        location.latitude = 39.9;
        location.longitude = 116.4;
        location.address = new Address.Builder().address("北京市朝阳区建国路1号").city("北京市").build();
        hpdao.saveLocation(location);
        // The stored form must not show the city text, so the location is not kept as plain JSON.
        assertFalse(hpdao.getGlobalSp().getString("location", "").contains("北京"));
        hpdao = restart();
        Location back = hpdao.getLocation();
        assertEquals(39.9, back.latitude, 0);
        assertEquals("北京市朝阳区建国路1号", back.address.address);
        assertEquals("北京市", back.address.city);
        // A location kept as plain JSON is read as well.
        hpdao.getGlobalEditor().putString("location", new Gson().toJson(location)).commit();
        // A location written as plain Gson JSON under the same key must still be read.
        assertEquals(116.4, hpdao.getLocation().longitude, 0);

        assertTrue(hpdao.getImList().isEmpty());
        hpdao.getImList().add(new UserInfo());
        // The saved JSON replaces the stored list, so after a restart the first entry is the saved
        // buyer, not the UserInfo added to the returned list.
        hpdao.saveIMLst("[{\"imid\":\"buyer_1001\",\"nickname\":\"小红\"}]");
        assertEquals("小红", restart().getImList().get(0).nickname);
    }

    private static BaseResult parse(int code, String message, String body, BaseParams params) {
        Business.Content content = new Business.Content();
        content.requestId = 7;
        content.code = code;
        content.message = message;
        content.responseString = body;
        content.requestEntity = params;
        return new Business<Object>(RuntimeEnvironment.getApplication(), null, null)
                .parseResponseString(content, BaseResult.class);
    }

    /** A new process: the singleton is made afresh and reads what was stored. */
    private static Hpdao restart() throws Exception {
        Field field = Hpdao.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
        Hpdao.getInstance().init(RuntimeEnvironment.getApplication());
        return Hpdao.getInstance();
    }
}
