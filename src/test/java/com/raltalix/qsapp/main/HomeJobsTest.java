package com.raltalix.qsapp.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.activity.SplashActivity;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.stub.ApiServer;
import com.raltalix.stub.ImDelivery;
import com.raltalix.stub.ImHttpServer;
import com.raltalix.stub.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J8 to J12, the home screen, through the real screens against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private ApiServer api;
    private ImServer im;
    private ImHttpServer imHttp;
    private Application app;
    private ApiServer.User alice;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        api.start();
        im = new ImServer(api::checkToken);
        imHttp = new ImHttpServer(new ImDelivery(im));
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("config", 0).edit().putString("api_base_url", api.url())
                .putString("im_tcp_addr", im.getAddress()).putString("im_http_host", imHttp.url()).commit();
        ServiceManager.init(api.url());
        IMSDKManager.getInstance().setRunEnv(IMSDKManager.getInstance().getEnvType());
        DbManager2.releaseInstance();
        alice = signIn("13800000021", "Alice");
    }

    @After
    public void tearDown() throws Exception {
        IMSDKManager.getInstance().logoff();
        imHttp.stop();
        im.close();
        api.stop();
    }

    @Test
    public void j8_loggedInUserReachesHomeWithDrawerAndUpdateDialogs() throws Exception {
        api.setLatestVersionCode(300);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("hulu://home", home.getDataString());
        MainActivity main = (MainActivity) launch(home);
        assertEquals("Alice", text(main, R.id.tv_name));
        DialogFragment suggest = await(() -> dialog(main, "suggestUpdate"));
        assertEquals("发现新版本", ((TextView) suggest.getDialog().findViewById(R.id.vision_text)).getText().toString());

        api.setForcedVersionCode(300);
        MainActivity again = (MainActivity) launch(home);
        DialogFragment force = await(() -> dialog(again, "forceUpdate"));
        assertEquals("发现新版本", ((TextView) force.getDialog().findViewById(R.id.vision_text)).getText().toString());
    }

    /**
     * A user known at the stand-in, logged in on this device as a finished login leaves it.
     */
    private ApiServer.User signIn(String phone, String name) {
        ApiServer.User u = api.addUser(phone, name);
        u.token = "t" + phone;
        u.sex = "1";
        User me = new User();
        me.uid = u.uid;
        me.token = u.token;
        me.username = u.username;
        me.sex = u.sex;
        me.isunamevalid = 1;
        me.myincode = u.myincode;
        Account.onLoginServerSuccess(me);
        return u;
    }

    private Activity launch(Intent intent) throws Exception {
        intent.setPackage(app.getPackageName());
        String host = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(host).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T> T await(Callable<T> value) throws Exception {
        T result = value.call();
        for (int i = 0; i < 500 && (result == null || Boolean.FALSE.equals(result)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            result = value.call();
        }
        assertTrue("condition not met", result != null && !Boolean.FALSE.equals(result));
        return result;
    }
}
