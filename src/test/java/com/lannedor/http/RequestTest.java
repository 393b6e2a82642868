/*
 * Builds requests from annotated param objects, sends them with an HttpClient made on the
 * Robolectric application, and checks the stub server's replies and stored data. send() attaches a
 * callback, runs the request, waits up to 10 seconds, and returns the reply bytes or fails with
 * the error code. The last test only inspects the multipart body it builds.
 */
package com.lannedor.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonParser;
import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.FileField;
import com.lannedor.http.annotation.Format;
import com.lannedor.http.annotation.Method;
import com.lannedor.http.annotation.RequestEntity;
import com.selvato.zhaijugou.merchant.AppTest;
import com.selvato.zhaijugou.merchant.biz.request.DownloadParams;
import com.selvato.zhaijugou.merchant.biz.request.LoginParams;
import com.selvato.zhaijugou.merchant.biz.request.UploadParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import stubserver.Data;
import stubserver.StubServer;

/** Requests built from annotated params, sent by HttpClient to the stand-in server. */
public class RequestTest extends AppTest {

    /**
     * Declared GET with multipart format. The test below shows that the upload builder still sends
     * it as POST.
     */
    @RequestEntity(url = "http://203.0.113.10/business/api/file", method = Method.GET, format = Format.MULTIPART)
    static class ShopPhoto {
        /**
         * Becomes the first multipart part, named after the field.
         */
        @BodyField
        String title = "门头";
        /**
         * The file goes in the part named "body" with the file name "shop.jpg", whatever the real
         * file is called.
         */
        @FileField(name = "body", filename = "shop.jpg", mediaType = "image/jpeg")
        File photo;
    }

    /**
     * Each test instance gets its own client.
     */
    private final HttpClient mClient = new HttpClient(RuntimeEnvironment.getApplication());

    @Test
    public void postFormCarriesTheAnnotatedFields() throws Exception {
        LoginParams params = new LoginParams();
        params.mobile = MOBILE;
        params.password = PASSWORD;
        String reply = new String(send(mClient.newRequestBuilder(params)), StandardCharsets.UTF_8);
        // The reply is passed as the message, so a failing assertion shows the server's JSON.
        // Status 0 marks success.
        assertEquals(reply, 0, new JsonParser().parse(reply).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void getSendsTheFieldsAsQuery() throws Exception {
        DownloadParams params = new DownloadParams();
        params.fileId = "1";
        // Sent as a POST form, /file would ask for a login; without the query it finds no file.
        assertArrayEquals(StubServer.data().files.get("1").bytes, send(mClient.newRequestBuilder(params)));
    }

    @Test
    public void multipartSendsTheFieldsAndTheFile() throws Exception {
        Data data = StubServer.data();
        synchronized (data) {
            // Registers the token "tk" for the shop under the data's lock, since the server's
            // threads read the same data.
            data.tokens.put("tk", data.shop.id);
        }
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // As UpdownLoadBusiness uploads a photo.
        String reply = new String(send(mClient.newUploadRequestBuilder(new UploadParams())
                .setFile(HttpFile.fromFilePath(file.getPath(), "image/jpeg", "body", null))
                .addBody("token", "tk")), StandardCharsets.UTF_8);
        // The server answers with a file_id in data, which is used to look up the stored bytes and
        // content type.
        String id = new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data").get("file_id").getAsString();
        synchronized (data) {
            assertArrayEquals(new byte[]{1, 2, 3, 4}, data.files.get(id).bytes);
            assertEquals("image/jpeg", data.files.get(id).contentType);
        }

        // A @FileField entity: multipart goes as POST over the entity's GET, the file part keeps
        // the file name the annotation gives.
        ShopPhoto photo = new ShopPhoto();
        photo.photo = file;
        Request request = mClient.newUploadRequestBuilder(photo).create();
        assertEquals(Method.POST, request.getMethod());
        MultipartBody body = (MultipartBody) request.getRequestBody();
        // Two parts: the title field and the file.
        assertEquals(2, body.size());
        assertEquals("form-data; name=\"title\"", body.part(0).headers().get("Content-Disposition"));
        assertEquals("form-data; name=\"body\"; filename=\"shop.jpg\"", body.part(1).headers().get("Content-Disposition"));
        assertEquals("image/jpeg", body.part(1).body().contentType().toString());
    }

    private byte[] send(Request.Builder builder) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // Holds the error code or the reply bytes written by the callback. done.await makes that
        // write visible to the test thread.
        final Object[] reply = new Object[1];
        Request request = builder.setCallback(new Request.Callback() {
            @Override
            public void onFailure(Request request, int responseCode, String desc) {
                reply[0] = responseCode;
                done.countDown();
            }

            @Override
            public void onSuccess(Request request, Response response) {
                reply[0] = response.getBytesResult();
                done.countDown();
            }
        }).create();
        mClient.execute(request);
        assertTrue("no reply", done.await(10, TimeUnit.SECONDS));
        // Anything other than bytes means that onFailure ran, and reply[0] holds its code.
        if (!(reply[0] instanceof byte[])) {
            fail("failed with code " + reply[0]);
        }
        return (byte[]) reply[0];
    }
}
