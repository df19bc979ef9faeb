package com.sankuai.xm.login;

import android.content.Context;
import android.os.Looper;

import com.raltalix.qsapp.utils.NetMonitor;
import com.raltalix.stub.ImServer;
import com.sankuai.xm.login.env.EnvType;
import com.sankuai.xm.login.proto.PLoginByUid;
import com.sankuai.xm.login.proto.PLoginByUidRes;
import com.sankuai.xm.login.task.DnsTestTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM login path (LoginSDK, as IMSDKManager drives it) against the IM stand-in: a wrong token
 * is refused, login reaches status 4, detect is answered, logout, and a second device kicks the
 * first.
 */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {
    private static final long UID = 1001;

    /** What the app's listener heard. */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void loginLogoutKickAndRefusal() throws Exception {
        Map<Long, String> tokens = new ConcurrentHashMap<>();
        tokens.put(UID, "t1");
        try (ImServer im = new ImServer((uid, token) -> token.equals(tokens.get(uid)))) {
            Context app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                    .putString(DnsTestTask.KEY_IM_TCP_ADDR, im.getAddress()).commit();
            LoginSDK sdk = new LoginSDK(NetMonitor.getCurrentNetworkStatus(app), EnvType.ENV_RELEASE, app);
            sdk.setCallback(new Listener(), null);

            sdk.login(UID, "wrong", null);
            await(() -> events.contains("error 300") && events.contains("login " + ImServer.RES_BAD_TOKEN));
            assertTrue(S.logicEqualsCurSts(6));
            assertFalse(im.isOnline(UID));

            sdk.login(UID, "t1", null);
            await(() -> events.contains("login 0") && S.logicEqualsCurSts(4));
            assertTrue(im.isOnline(UID));
            im.detect(UID);
            await(() -> im.detectAck(UID) != 0);

            sdk.logoff();
            await(() -> events.contains("logoff true") && S.logicEqualsCurSts(6));
            assertFalse(im.isOnline(UID));

            events.clear();
            sdk.login(UID, "t1", null);
            await(() -> events.contains("login 0"));
            // A second device logs in with a new token the API gave it.
            tokens.put(UID, "t2");
            try (Socket other = new Socket("127.0.0.1", Integer.parseInt(im.getAddress().split(":")[1]))) {
                PLoginByUid login = new PLoginByUid();
                login.uid = UID;
                login.cookie = "t2";
                other.getOutputStream().write(login.marshall());
                PLoginByUidRes res = new PLoginByUidRes();
                res.unmarshall(read(other));
                assertEquals(0, res.resCode);
                await(() -> events.contains("kick " + UID + " " + ImServer.KICK_OTHER_DEVICE));
                assertTrue(S.logicEqualsCurSts(6));
                assertTrue(im.isOnline(UID));
            }
        }
    }

    private static byte[] read(Socket socket) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] p = new byte[in.readInt()];
        ByteBuffer.wrap(p).putInt(p.length);
        in.readFully(p, 4, p.length - 4);
        return p;
    }

    /**
     * Lets the SDK's threads and timers run (the clock moves 100 ms a step) until done holds.
     */
    private void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (!done.getAsBoolean()) {
            fail("not reached; heard " + events + ", status " + S.logicCurrentStatus());
        }
    }

    private class Listener implements LoginSDK.ILoginListener {
        public void onConnecting() {
        }

        public void onConnected() {
            events.add("connected");
        }

        public void onDisconnected() {
        }

        public void onLoginRes(int rescode, long uid, String cookie, String lastDeviceData) {
            events.add("login " + rescode);
        }

        public void onLogoff(boolean send) {
            events.add("logoff " + send);
        }

        public void onIMError(int error) {
            events.add("error " + error);
        }

        public void onKickoff(long uid, int reason) {
            events.add("kick " + uid + " " + reason);
        }

        public void onProto(int uri, byte[] data) {
        }
    }
}
