/*
 * Checks which headers the shared HTTP client adds, by reading what the server recorded for each
 * call. With a session, user API calls carry the OS type, the token, a token cookie, the user id
 * and the nh id. Without a session, only the OS type goes and the server answers with an
 * invalid-token response. Uploads to the file host carry none of these headers, and the key they
 * return can be fetched back through the same client.
 */
package csl.game9h.com.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import csl.game9h.com.CoreTestBase;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.UploadedImage;
import csl.game9h.com.rest.entity.user.UnreadMessages;
import csl.game9h.com.rest.upload.FileUploader;
import csl.game9h.com.session.UserSession;

import java.io.File;
import java.nio.file.Files;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;

import stub.server.Call;

public class AuthHeaderInterceptorTest extends CoreTestBase {

    @Test
    public void signedInRequestsCarryTheSessionHeadersToTheServer() throws Exception {
        loginByPhone("13800138000", "csl2018");
        // Read after the login, so the expected values match the token the server has just issued.
        String token = UserSession.getInstance().getToken();

        Response<UnreadMessages> response = RetrofitManager.getInstance().getUserApi()
                .getUnreadMessages("20001").blockingFirst();

        assertTrue(response.requestSuccess());
        Call call = server.get().lastRequest("group/message/unread/20001");
        assertEquals("1", call.header("osType"));
        assertEquals(token, call.header("token"));
        // The token goes out twice: as its own header and as a cookie named token.
        assertEquals("token=" + token, call.header("Cookie"));
        assertEquals("20001", call.header("userId"));
        assertEquals("nh20001", call.header("nhId"));
    }

    @Test
    public void withoutASessionOnlyTheOsTypeGoesAndTheServerRefusesUserData() {
        Response<UnreadMessages> response = RetrofitManager.getInstance().getUserApi()
                .getUnreadMessages("20001").blockingFirst();

        // tokenInvalid is the state the server's reply takes when a user-data request carries no
        // token.
        assertTrue(response.tokenInvalid());
        Call call = server.get().lastRequest("group/message/unread/20001");
        assertEquals("1", call.header("osType"));
        assertNull(call.header("token"));
        assertNull(call.header("userId"));
    }

    @Test
    public void uploadsToTheFileHostGoThroughTheSharedClientWithoutSessionHeaders() throws Exception {
        loginByPhone("13800138000", "csl2018");
        // The bytes need not be a real image. The test only checks that they are stored and served
        // back unchanged.
        byte[] photo = "not really a jpeg".getBytes(StandardCharsets.UTF_8);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "avatar.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), photo));

        UploadedImage uploaded = RetrofitManager.getInstance().getImageService()
                .uploadImage(part).blockingFirst();

        assertTrue(uploaded.requestSuccess());
        assertTrue(uploaded.key.startsWith("http://files.example:31860/filebase/"));
        Call call = server.get().lastRequest("filebase/upload");
        // Upload requests carry neither session headers nor osType, even while a user is logged
        // in.
        assertNull(call.header("token"));
        assertNull(call.header("osType"));
        // the key is where the file is served from now
        byte[] served = OkHttpClientFactory.getClient(app)
                .newCall(new Request.Builder().url(uploaded.key).build()).execute().body().bytes();
        // Fetching the returned key gives back exactly the uploaded bytes, so the key is the
        // file's served address.
        assertArrayEquals(photo, served);
    }

    @Test
    public void aFileUploadSendsTheFilesOwnName() throws Exception {
        File photo = new File(app.getCacheDir(), "goal.jpg");
        Files.write(photo.toPath(), "not really a jpeg".getBytes(StandardCharsets.UTF_8));

        // FileUploader is used here without a login. It returns the server's reply as text, which
        // contains the file host URL.
        String reply = new FileUploader(photo, "image/jpeg", null).upload();

        assertTrue(reply, reply.contains("http://files.example:31860/filebase/"));
        // The multipart part named file carries the local file's own name, not a fixed one.
        assertEquals("goal.jpg", server.get().lastRequest("filebase/upload").parts().get("file").fileName);
    }
}
