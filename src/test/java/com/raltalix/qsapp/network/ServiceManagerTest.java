package com.raltalix.qsapp.network;

import android.content.Context;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.network.response.CommonData;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.stub.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("api_base_url", server.url()).putString("upload_host", server.url() + "upload").commit();
        ServiceManager.init(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lets the main looper run until one of the callback's branches reports, e.g. "notOk 11002". */
    private static String await(String[] result) throws InterruptedException {
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    private static <T extends HuluResponse> String route(Call<T> call) throws InterruptedException {
        final String[] result = new String[1];
        call.enqueue(new HuluCallback<T>() {
            @Override
            protected void onOk(Call<T> call, Response<T> response) {
                result[0] = "ok " + response.body().errno;
            }

            @Override
            protected void onNotOk(Call<T> call, Response<T> response) {
                result[0] = "notOk " + response.body().errno;
            }

            @Override
            public void onSafeFailure(Call<T> call, Throwable t) {
                result[0] = "failure";
            }
        });
        return await(result);
    }

    private User login(String phone) throws Exception {
        HuluResponse<CommonData> sent = ServiceManager.userService.sendCode(phone, "dev").execute().body();
        assertTrue(sent.isOk());
        assertFalse(sent.data.needcode);
        User user = ServiceManager.userService.login(server.lastCode(phone), phone).execute().body().data;
        Account.updateUser(user);
        return user;
    }

    @Test
    public void codeLoginNameAndLogout() throws Exception {
        ServiceManager.userService.voiceCode("13800000001", "dev").execute();
        String code = server.lastCode("13800000001");
        assertEquals("notOk 11002", route(ServiceManager.userService.login(code.equals("1234") ? "4321" : "1234", "13800000001")));

        Data<User, Object> reply = ServiceManager.userService.login(code, "13800000001").execute().body();
        User user = reply.data;
        assertEquals(0, user.isunamevalid);
        assertTrue(server.checkToken(Long.parseLong(user.uid), user.token));

        // The token goes with the common params, so the calls below act on this user.
        Account.updateUser(user);
        assertEquals("notOk 12003", route(ServiceManager.userService.setUserName("1tom")));
        assertEquals("ok 0", route(ServiceManager.userService.setUserName("tom")));
        assertEquals("tom", server.user("13800000001").username);
        assertEquals(1, server.user("13800000001").isunamevalid);
        assertEquals("ok 0", route(ServiceManager.userService.setUserSex(2)));
        assertEquals("2", server.user("13800000001").sex);

        // An existing phone logs in as the same user.
        assertEquals(user.uid, login("13800000001").uid);
        assertEquals("ok 0", route(ServiceManager.userService.logout()));
        assertFalse(server.checkToken(Long.parseLong(user.uid), Account.getUser().token));
        assertEquals("notOk 13001", route(ServiceManager.userService.fastLogin()));
        // A path the stand-in does not serve is an HTTP error.
        assertEquals("failure", route(ServiceManager.fcService.delfcmsg(1)));
    }

    @Test
    public void inviteCodeSignUp() throws Exception {
        ApiServer.User inviter = server.addUser("13800000002", "amy");
        server.needInviteCode(true);
        assertTrue(ServiceManager.userService.sendCode("13800000003", "dev").execute().body().data.needcode);
        String code = server.lastCode("13800000003");
        assertTrue(ServiceManager.userService.checklogincode(code, "13800000003").execute().body().isOk());
        assertEquals(11001, ServiceManager.userService.loginyx(code, "13800000003", "nope").execute().body().errno);
        User user = ServiceManager.userService.loginyx(code, "13800000003", inviter.myincode).execute().body().data;
        assertEquals(inviter.myincode, user.fincode);
        assertEquals(0, user.isunamevalid);
    }

    @Test
    public void avatarUploadReachesUploadHost() throws Exception {
        login("13800000004");
        CommonData grant = ServiceManager.fileService.getImageUploadToken(1).execute().body().data;
        File image = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write("jpeg bytes".getBytes("UTF-8"));
        }
        final String[] result = new String[1];
        HuLuApplication.getUploadManager().put(image, "avatar-key", grant.qiniu.token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                result[0] = info.isOK() ? res.optJSONObject("data").optString("downloadUrl") : "error " + info.error;
            }
        }, null);
        String url = await(result);

        assertEquals(server.url() + "file/avatar-key", url);
        assertEquals(url, server.user("13800000004").headurl);
        assertEquals("jpeg bytes", new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
    }
}
