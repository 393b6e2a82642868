/*
 * Checks helpers from the common library against their expected behaviour. This covers
 * WeakPublisher dispatching by method name to weakly held subscribers, PrimitiveConvertUtil
 * conversions, FileUtil.saveFile leaving its file in place, PermissionGen.requestResult, and
 * AESUtil round trips.
 */
package com.lannedor.common.util;

import static com.lannedor.common.util.PrimitiveConvertUtil.toBoolean;
import static com.lannedor.common.util.PrimitiveConvertUtil.toByte;
import static com.lannedor.common.util.PrimitiveConvertUtil.toBytes;
import static com.lannedor.common.util.PrimitiveConvertUtil.toChar;
import static com.lannedor.common.util.PrimitiveConvertUtil.toDouble;
import static com.lannedor.common.util.PrimitiveConvertUtil.toFloat;
import static com.lannedor.common.util.PrimitiveConvertUtil.toInt;
import static com.lannedor.common.util.PrimitiveConvertUtil.toLong;
import static com.lannedor.common.util.PrimitiveConvertUtil.toShort;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lannedor.common.permission.PermissionGen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Records each call it receives in heard, so a test can read the order of the calls.
     */
    static class Shop {
        final List<String> heard = new ArrayList<>();

        void onResult(String result) {
            heard.add(result);
        }

        void onCleared() {
            heard.add("cleared");
        }
    }

    @Test
    public void publisherCallsTheMethodOfThatNameOncePerLiveSubscriber() throws Exception {
        WeakPublisher<Object> publisher = new WeakPublisher<>();
        // Its onResult throws. The test shows that a failing subscriber does not stop the ones
        // after it.
        Object failing = new Object() {
            void onResult(String result) {
                throw new IllegalStateException(result);
            }
        };
        Shop first = new Shop();
        Shop second = new Shop();
        publisher.addSubscriber(failing);
        publisher.addSubscriber(first);
        // first is added twice but hears each notify only once.
        publisher.addSubscriber(first);
        publisher.addSubscriber(second);
        // A String has no onResult method, and it is passed over without an error.
        publisher.addSubscriber("has no such method");
        publisher.notify("onResult", "ok");
        // The published value is passed to onResult, but onCleared takes no argument and is still
        // called, so the name alone picks the method.
        publisher.notify("onCleared", "ignored");
        publisher.removeSubscriber(second);
        publisher.notify("onResult", "again");
        // Keeps failing reachable up to here, so the weakly held subscriber cannot be collected
        // before the notify calls.
        assertTrue(failing != null);
        assertEquals(Arrays.asList("ok", "cleared", "again"), first.heard);
        // second was removed, so it misses "again".
        assertEquals(Arrays.asList("ok", "cleared"), second.heard);

        // Subscribers are held weakly: a screen dropped without unregistering can be collected.
        WeakReference<Shop> dropped = new WeakReference<>(new Shop());
        publisher.addSubscriber(dropped.get());
        // Runs at most 50 rounds of GC, with 10 ms sleeps between them.
        for (int i = 0; i < 50 && dropped.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(dropped.get());
    }

    @Test
    public void toBooleanFollowsItsDocumentedRules() {
        // null gives false, or the given default. Numbers other than zero give true, while 0 and
        // NaN give false. Strings must read "true" in any case. "yes" gives false even with a
        // default of true, while an empty string gives the default. A StringBuilder is read
        // through its text.
        assertFalse(toBoolean((Object) null));
        assertTrue(toBoolean((Object) null, true));
        assertTrue(toBoolean((Object) 2));
        assertTrue(toBoolean((Object) 0.5d));
        assertFalse(toBoolean((Object) 0L));
        assertFalse(toBoolean((Object) Double.NaN));
        assertTrue(toBoolean((Object) "TRUE"));
        assertFalse(toBoolean((Object) "yes", true));
        assertTrue(toBoolean((Object) "", true));
        assertTrue(toBoolean((Object) new StringBuilder("true")));
    }

    @Test
    public void numbersConvertAcrossTypesAndUnreadableTextGivesTheDefault() {
        // 3.9 is cut toward zero to 3. The text "1.5" is not read as an int, so the default 7
        // comes back.
        assertEquals(3, toInt((Object) 3.9d));
        assertEquals(12, toInt((Object) "12"));
        assertEquals(7, toInt("1.5", 7));
        assertEquals(7, toInt((Object) null, 7));
        // Gson reads untyped numbers as doubles.
        assertEquals(5L, toLong((Object) 5.0d));
        assertEquals(5L, toLong((Object) 5));
        assertEquals(9L, toLong((Object) "x", 9L));
        assertEquals(12.5f, toFloat("12.50", 0), 0f);
        assertEquals(3f, toFloat((Object) 3L), 0f);
        assertEquals(1.5d, toDouble((Object) 1.5f), 0d);
        // Narrowing keeps the low bits: 300 - 256 = 44, and 70000 - 65536 = 4464.
        assertEquals((byte) 44, toByte((Object) 300));
        assertEquals((short) 4464, toShort((Object) 70000));
        // A string gives its first character.
        assertEquals('a', toChar((Object) "abc"));
    }

    @Test
    public void bytesRoundTripBigEndian() {
        // Big-endian order: the most significant byte comes first.
        assertArrayEquals(new byte[]{0x12, 0x34, 0x56, 0x78}, toBytes(0x12345678));
        assertEquals(-2, toInt(toBytes(-2)));
        assertEquals(Long.MIN_VALUE + 5, toLong(toBytes(Long.MIN_VALUE + 5)));
        // null bytes give 0, and an empty array gives a null string.
        assertEquals(0, toInt((byte[]) null));
        assertNull(PrimitiveConvertUtil.toString(new byte[0]));
        assertEquals("商户", PrimitiveConvertUtil.toString("商户".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void savedFileStaysAfterTheProcessEnds() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        assertTrue(FileUtil.saveFile(new byte[]{1, 2, 3}, file.getPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
        // Reads the files set of the JDK's internal DeleteOnExitHook by reflection, to show that
        // saveFile did not mark the path for deletion on exit.
        Field exitList = Class.forName("java.io.DeleteOnExitHook").getDeclaredField("files");
        exitList.setAccessible(true);
        assertFalse(((Collection<?>) exitList.get(null)).contains(file.getPath()));
        // The test deletes the file itself, since nothing else will.
        file.delete();
    }

    @Test
    public void permissionRequestSucceedsOnlyWhenEveryPermissionIsGranted() {
        final List<String> heard = new ArrayList<>();
        PermissionGen.PermissionCallback callback = new PermissionGen.PermissionCallback() {
            @Override
            public void onRequestSuccess(int requestCode) {
                heard.add("success " + requestCode);
            }

            @Override
            public void onRequestFail(int requestCode) {
                heard.add("fail " + requestCode);
            }
        };
        // 0 is Android's PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        PermissionGen.requestResult(null, 1, new String[]{"camera"}, new int[]{0}, callback);
        PermissionGen.requestResult(null, 2, new String[]{"camera"}, new int[]{-1}, callback);
        // An interrupted request: the host passes empty arrays.
        PermissionGen.requestResult(null, 3, new String[0], new int[0], callback);
        // Empty arrays report a failure, not a success.
        assertEquals(Arrays.asList("success 1", "fail 2", "fail 3"), heard);
    }

    @Test
    public void aesIsDeterministicCommaFreeAndRefusesForeignText() throws Exception {
        // The plain text contains a comma, so the check that the cipher text has none is a real
        // one.
        final String text = "{\"address\":\"北京市, 朝阳区\",\"latitude\":39.9}";
        final String cipher = AESUtil.encrypt("location", text);
        // The same key and the same text give the same cipher text.
        assertEquals(cipher, AESUtil.encrypt("location", text));
        assertEquals(text, AESUtil.decrypt("location", cipher));
        // Plain text and a cipher text missing its first 4 characters both throw rather than
        // decrypting.
        assertThrows(Exception.class, () -> AESUtil.decrypt("location", text));
        assertThrows(Exception.class, () -> AESUtil.decrypt("location", cipher.substring(4)));
        // For 1000 keys, no cipher text contains a comma, and the cipher text made under
        // "location" fails to decrypt under any of those keys.
        for (int i = 0; i < 1000; i++) {
            final String key = "user" + i;
            assertFalse(AESUtil.encrypt(key, text + i).contains(","));
            assertThrows(key, Exception.class, () -> AESUtil.decrypt(key, cipher));
        }
    }
}
