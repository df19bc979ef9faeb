package com.sankuai.xm.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.raltalix.qsapp.CallRecorder;
import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.service.IChatListFragmentListener;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.model.User;
import com.raltalix.stub.ImPeer;
import com.raltalix.stub.ImServer;
import com.sankuai.xm.login.task.DnsTestTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM login through IMSDKManager against the IM stand-in: a wrong token is refused, a returning
 * user's screen logs in and the app's listener hears it connect, logout, and a second device kicks
 * the first. Refusal, logout and kick each sign the app out to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {
    private static final long UID = 1001;

    /** What the app's chat-list listener heard. */
    private final CallRecorder rec = new CallRecorder();

    @Test
    public void loginLogoutKickAndRefusal() throws Exception {
        Map<Long, String> tokens = new ConcurrentHashMap<>();
        tokens.put(UID, "t1");
        try (ImServer im = new ImServer((uid, token) -> token.equals(tokens.get(uid)))) {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                    .putString(DnsTestTask.KEY_IM_TCP_ADDR, im.getAddress()).commit();
            IMSDKManager manager = IMSDKManager.getInstance();
            manager.setRunEnv(manager.getEnvType());
            MsgManager.getInstance().registerIChatListFragmentListener("test", rec.listener(IChatListFragmentListener.class));
            User user = new User();
            user.uid = String.valueOf(UID);
            user.token = "t1";

            Account.onLoginServerSuccess(user);
            assertTrue(manager.login(UID, "wrong"));
            awaitLoginScreen(app);
            assertFalse(im.isOnline(UID));

            Account.onLoginServerSuccess(user);
            Activity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
            assertSame(screen, MsgManager.getInstance().getCurrentContext());
            rec.await(() -> manager.isConnected() && !rec.of("onConnected").isEmpty());
            assertTrue(im.isOnline(UID));

            // A send that finds the status down while the link is up reconnects; the server kicks
            // the older link, which the app has closed, so the user stays signed in.
            S.logicUpdateStatus(0);
            rec.await(manager::isConnected);
            Thread.sleep(500);
            rec.await(manager::isConnected);
            assertTrue(Account.isOnLine());
            assertNull(shadowOf(app).peekNextStartedActivity());

            manager.logoff();
            rec.await(() -> S.logicEqualsCurSts(6) && !im.isOnline(UID));

            awaitLoginScreen(app);

            Account.onLoginServerSuccess(user);
            assertTrue(manager.login(UID, "t1"));
            rec.await(manager::isConnected);
            // A second device logs in with a new token the API gave it.
            tokens.put(UID, "t2");
            try (ImPeer other = new ImPeer(im, UID, "t2")) {
                awaitLoginScreen(app);
                assertTrue(S.logicEqualsCurSts(6));
                assertTrue(im.isOnline(UID));
            }
        }
    }

    /**
     * The app's error path: signed out and sent to the login screen.
     */
    private void awaitLoginScreen(Application app) throws Exception {
        rec.await(() -> !Account.isOnLine() && shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(HuluNavigator.buildAccountIntent().getData(), shadowOf(app).getNextStartedActivity().getData());
    }
}
