/*
 * Checks that HuluCallback sends Retrofit replies to the right branch, against a local ApiServer
 * that is started before each test and stopped after it. Each enqueued call's branch writes a
 * label into a one-slot array. await then pumps the main looper until a label appears.
 */
package com.raltalix.qsapp.network;

import android.content.Context;
import android.os.Looper;

import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        server.start();
        // Both the API base and the upload host in the config preferences point at the local
        // server. commit() writes synchronously, so both values are in place before
        // ServiceManager.init runs.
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
        // This is at most 500 rounds of idling plus a 10 ms sleep, about five seconds. Retrofit
        // delivers the callback on the main looper, which Robolectric only runs when idled. Null
        // comes back if no branch reported in time.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    private static <T extends HuluResponse> String route(Call<T> call) throws InterruptedException {
        // A one-element array lets the anonymous callback, which can only capture effectively
        // final locals, hand its label back.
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

    /**
     * HuluCallback sorts a reply by errno into onOk and onNotOk, and an HTTP error into
     * onSafeFailure.
     */
    @Test
    public void huluCallbackSortsRepliesIntoOkNotOkAndFailure() throws Exception {
        ServiceManager.userService.sendCode("13800000001", "dev").execute();
        String code = server.lastCode("13800000001");
        // The code chosen here always differs from the one the server issued: 4321 if that was
        // 1234, else 1234.
        assertEquals("notOk 11002", route(ServiceManager.userService.login(code.equals("1234") ? "4321" : "1234", "13800000001")));
        assertEquals("ok 0", route(ServiceManager.userService.login(code, "13800000001")));
        // A path the stand-in does not serve is an HTTP error.
        assertEquals("failure", route(ServiceManager.taskService.getTaskDetail("1")));
    }
}
