package com.sankuai.xm.im;

import android.content.Context;

import com.raltalix.qsapp.CallRecorder;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.VideoEncryptUtils;
import com.raltalix.qsapp.utils.NetMonitor;
import com.raltalix.stub.ImDelivery;
import com.raltalix.stub.ImHttpServer;
import com.raltalix.stub.ImPeer;
import com.raltalix.stub.ImServer;
import com.sankuai.xm.im.http.HttpConst;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.login.LoginSDK;
import com.sankuai.xm.login.S;
import com.sankuai.xm.login.env.EnvType;
import com.sankuai.xm.login.task.DnsTestTask;
import com.sankuai.xm.proto.im.PIMSendMsg;
import com.sankuai.xm.proto.im.PIMTextInfo;
import com.sankuai.xm.proto.im.custom.PIMCustomRevokeMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Two users through the IM stand-ins: one on this device through IMSDK, called as IMSDKManager
 * calls it, the other on a plain link speaking the packets itself. Live and offline delivery with
 * send results and acks, the server chat list and history, read sync, a video and its download,
 * and a revoke.
 */
@RunWith(RobolectricTestRunner.class)
public class ImMessagingTest {
    private static final long A = 2001, B = 2002, C = 2003;

    private final CallRecorder rec = new CallRecorder();

    @Test
    public void messaging() throws Exception {
        try (ImServer im = new ImServer((uid, token) -> ("t" + uid).equals(token))) {
            ImDelivery delivery = new ImDelivery(im);
            ImHttpServer http = new ImHttpServer(delivery);
            Context app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                    .putString(DnsTestTask.KEY_IM_TCP_ADDR, im.getAddress())
                    .putString(HttpConst.KEY_IM_HTTP_HOST, http.url()).commit();
            LoginSDK login = new LoginSDK(NetMonitor.getCurrentNetworkStatus(app), EnvType.ENV_RELEASE, app);
            IMSDK sdk = new IMSDK(login, app.getFilesDir() + "/if/im/", rec.listener(IMSDK.IIMListener.class));

            // A on this device, B on a plain link: A's text reaches B, B acks, A sees it sent.
            signIn(login, sdk, A);
            ImPeer b = new ImPeer(im, B, "t" + B);
            IMMessage t1 = send(sdk, text(B, "hello B"));
            PIMSendMsg got = b.receive();
            assertEquals("hello B", text(got));
            b.ack(got.msgId);
            assertEquals(got.msgId, sdk.getMessage(t1.msgUuid).msgId);
            rec.await(() -> delivery.pending(B).isEmpty());

            // C writes B, who takes it on the plain link; then B goes offline.
            ImPeer c = new ImPeer(im, C, "t" + C);
            c.send(B, 1, text("from C"));
            b.ack(b.receive().msgId);
            c.close();
            b.close();
            rec.await(() -> !im.isOnline(B) && delivery.pending(B).isEmpty());

            // While B is offline A sends a text and a video: both sent, both pending for B.
            // A's upload: the video encrypted under A's uid (the cipher is its own inverse).
            byte[] video = "video bytes".getBytes();
            File upload = new File(app.getCacheDir(), "v1");
            Files.write(upload.toPath(), video);
            VideoEncryptUtils.decryptVideoSync(String.valueOf(A), upload, (ok, enc, pic) -> { });
            String key = A + "_v1.mp4";
            String videoUrl = http.putVideo(key, Files.readAllBytes(new File(upload + ".mp4").toPath()));
            IMMessage t2 = send(sdk, text(B, "are you there"));
            IMVideoInfo info = new IMVideoInfo();
            info.videoId = key;
            info.thumbUrl = "http://127.0.0.1/v1.jpg";
            info.type = "n";
            info.duration = 7;
            IMMessage v = IMMessage.createIMMessage(14);
            v.chatId = B;
            v.body = info;
            send(sdk, v);
            assertEquals(2, delivery.pending(B).size());
            login.logoff();
            rec.await(() -> S.logicEqualsCurSts(6));

            // B signs in here: the offline pull brings both, which are acked, and the server chat
            // list adds C's chat, which B took on its other device.
            signIn(login, sdk, B);
            rec.await(() -> delivery.pending(B).isEmpty() && sdk.getChatLists().size() == 2);
            List<String> recv = new ArrayList<>();
            for (Object[] call : rec.of("onRecvMessage")) {
                if (call[1] instanceof List) {
                    for (Object m : (List<?>) call[1]) {
                        recv.add(((IMMessage) m).msgUuid);
                    }
                }
            }
            assertTrue(recv.containsAll(Arrays.asList(t2.msgUuid, v.msgUuid)));
            IMVideoInfo back = (IMVideoInfo) sdk.getMessage(v.msgUuid).body;
            assertEquals(key, back.videoId);
            assertEquals(7, back.duration);
            IMChatList withA = chat(sdk, A), withC = chat(sdk, C);
            assertEquals(2, withA.unread);
            assertEquals(v.msgUuid, withA.msgUuid);
            assertEquals("from C", ((IMTextInfo) withC.body).text);
            assertTrue(http.paths.contains("/msg/api/chat/v1/chatlist"));

            // The server's history of the chat with A, newest first; the first text is stored now.
            sdk.queryMessageByMsgId((short) 1, A, 0, 20);
            Object[] history = rec.await("onQueryMessageRes");
            assertEquals(Arrays.asList(0, A), Arrays.asList(history[1], history[2]));
            assertEquals(3, ((List<?>) history[4]).size());
            assertEquals("hello B", ((IMTextInfo) sdk.getMessage(t1.msgUuid).body).text);

            // Reading the chat marks it read here and syncs the read stamp to the server.
            sdk.notifyChatRead(A, (short) 1);
            sdk.syncRead();
            rec.await(() -> delivery.readState(B, A, 1) != null && chat(sdk, A).unread == 0);
            assertEquals(9, sdk.getMessage(t2.msgUuid).msgStatus);

            // The video's file is downloaded.
            sdk.download(videoUrl, false, null);
            assertEquals(14, rec.await("onDownloadFinish")[1]);
            assertTrue(Arrays.equals(video, Files.readAllBytes(FileUtils.getDecVideoFile(key).toPath())));

            // A writes B live: B gets it here and acks.
            ImPeer a = new ImPeer(im, A, "t" + A);
            a.send(B, 1, text("live"));
            rec.await(() -> chat(sdk, A).unread == 1 && delivery.pending(B).isEmpty());

            // B sends A a text and revokes it: A gets both, B's copy is gone, the server's
            // history leaves it out.
            IMMessage t3 = send(sdk, text(A, "oops"));
            long t3Id = sdk.getMessage(t3.msgUuid).msgId;
            PIMCustomRevokeMsg revoke = new PIMCustomRevokeMsg();
            revoke.setMsgId(t3Id);
            IMMessage r = IMMessage.createIMMessage(44);
            r.chatId = A;
            r.body = revoke;
            Thread.sleep(150);
            assertEquals(0, sdk.sendMessage(r));
            assertEquals(Arrays.asList("onRevokeMsgRes", 0, t3.msgUuid), Arrays.asList(rec.await("onRevokeMsgRes")));
            assertNull(sdk.getMessage(t3.msgUuid));
            assertEquals("oops", text(a.receive()));
            PIMSendMsg revoked = a.receive();
            assertEquals(44, revoked.type);
            a.close();
            rec.calls.clear();
            sdk.queryMessageByMsgId((short) 1, A, 0, 20);
            List<String> uuids = new ArrayList<>();
            for (Object m : (List<?>) rec.await("onQueryMessageRes")[4]) {
                uuids.add(((IMMessage) m).msgUuid);
            }
            assertEquals(5, uuids.size());
            assertFalse(uuids.contains(t3.msgUuid));
            http.stop();
        }
    }

    private void signIn(LoginSDK login, IMSDK sdk, long uid) throws Exception {
        User user = new User();
        user.uid = String.valueOf(uid);
        user.token = "t" + uid;
        Account.onLoginServerSuccess(user);
        LoginMyInfo.getInstance().setUid(uid);
        sdk.init(uid, EnvType.ENV_RELEASE);
        int pulls = rec.of("onPullOfflineMsgFinished").size();
        login.login(uid, user.token, null);
        rec.await(() -> S.logicEqualsCurSts(4) && rec.of("onPullOfflineMsgFinished").size() > pulls);
    }

    private static IMMessage text(long to, String text) {
        IMMessage msg = IMMessage.createIMMessage(1);
        msg.chatId = to;
        msg.body = new IMTextInfo();
        ((IMTextInfo) msg.body).text = text;
        return msg;
    }

    private static PIMTextInfo text(String text) {
        PIMTextInfo info = new PIMTextInfo();
        info.text = text;
        return info;
    }

    private static String text(PIMSendMsg msg) {
        PIMTextInfo info = new PIMTextInfo();
        info.unmarshall(msg.message);
        return info.text;
    }

    /**
     * Sends msg and waits for the server's answer: the stored copy is sent (5).
     */
    private IMMessage send(IMSDK sdk, IMMessage msg) throws Exception {
        Thread.sleep(150);
        int before = rec.of("onSendMessageRes").size();
        assertEquals(0, sdk.sendMessage(msg));
        rec.await(() -> rec.of("onSendMessageRes").size() > before);
        msg.msgUuid = ((IMMessage) rec.of("onSendMessageRes").get(before)[1]).msgUuid;
        rec.await(() -> {
            for (Object[] call : rec.of("onSendMessageStatus")) {
                if (call[1].equals(msg.msgUuid) && call[3].equals(5)) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(5, sdk.getMessage(msg.msgUuid).msgStatus);
        return msg;
    }

    private static IMChatList chat(IMSDK sdk, long chatId) {
        for (IMChatList chat : sdk.getChatLists()) {
            if (chat.chatId == chatId) {
                return chat;
            }
        }
        return null;
    }
}
