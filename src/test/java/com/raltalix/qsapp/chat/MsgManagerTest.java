package com.raltalix.qsapp.chat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.raltalix.qsapp.CallRecorder;
import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;
import com.raltalix.qsapp.chat.ui.service.IChatFragmentListener;
import com.raltalix.qsapp.chat.ui.service.IChatListFragmentListener;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.stub.ApiServer;
import com.raltalix.stub.ImDelivery;
import com.raltalix.stub.ImHttpServer;
import com.raltalix.stub.ImPeer;
import com.raltalix.stub.ImServer;
import com.sankuai.xm.im.IMTextInfo;
import com.sankuai.xm.proto.im.PIMSendMsg;
import com.sankuai.xm.proto.im.PIMTextInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job J13/J14 through the app's MsgManager: Alice on this device, Bob on a plain IM link. Texts
 * both ways, the chat list with its unread count, history, Bob's user info from UInfoSDK, and
 * deleting the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgManagerTest {
    /**
     * Hands out listener proxies that record each call, so the test can wait for a named callback
     * and read the recorded values by index, or poll a condition until it holds.
     */
    private final CallRecorder rec = new CallRecorder();

    @Test
    public void textChatListHistoryUserInfoAndDelete() throws Exception {
        ApiServer api = new ApiServer();
        api.start();
        try (ImServer im = new ImServer(api::checkToken)) {
            ImHttpServer http = new ImHttpServer(new ImDelivery(im, api::groupMembers));
            Application app = RuntimeEnvironment.getApplication();
            // Written and committed before ServiceManager and the IM SDK are set up below, so the
            // app's settings name the local servers.
            app.getSharedPreferences("config", 0).edit().putString("api_base_url", api.url())
                    .putString("im_tcp_addr", im.getAddress()).putString("im_http_host", http.url()).commit();
            ServiceManager.init(api.url());
            IMSDKManager.getInstance().setRunEnv(IMSDKManager.getInstance().getEnvType());
            DbManager2.releaseInstance();
            ApiServer.User alice = api.addUser("13800000011", "Alice"), bob = api.addUser("13800000012", "Bob");
            alice.token = "ta";
            bob.token = "tb";
            long a = Long.parseLong(alice.uid), b = Long.parseLong(bob.uid);
            User me = new User();
            me.uid = alice.uid;
            me.token = alice.token;
            me.username = alice.username;
            Account.onLoginServerSuccess(me);
            MsgManager mm = MsgManager.getInstance();
            mm.registerIChatListFragmentListener("home", rec.listener(IChatListFragmentListener.class));
            mm.registerIChatFragmentListener(b, rec.listener(IChatFragmentListener.class));

            // A screen comes to the front and logs in to the IM; Bob is on his own link.
            Activity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
            // Setting up the activity is what starts the IM login here, so the test polls until
            // MsgManager reports a connection before Bob's link is made.
            rec.await(mm::isConnected);
            ImPeer peer = new ImPeer(im, b, bob.token);

            // Alice opens the chat with Bob and writes; Bob gets it.
            Bundle chat = new Bundle();
            chat.putLong("key_chat_id", b);
            chat.putString("key_frag_type", "chatFrag");
            mm.startChatActivity(screen, chat);
            // The text names no recipient itself; it goes to the chat opened just above with
            // key_chat_id b, and the test expects 0 back from sendMessage.
            assertEquals(0, mm.sendMessage(UIMessage.createTextUIMessage("hi Bob")));
            PIMSendMsg got = peer.receive();
            assertEquals(a, got.fromUid);
            PIMTextInfo text = new PIMTextInfo();
            text.unmarshall(got.message);
            assertEquals("hi Bob", text.text);
            // Acknowledges the message id on Bob's side, as a receiving client would.
            peer.ack(got.msgId);

            // Bob answers: Alice's chat listener gets it, her chat list shows it unread.
            text.text = "hi Alice";
            peer.send(a, 1, text);
            // Waits for the first onRecvMessageUIRes call; the value at index 1 is a list whose
            // first item is Bob's incoming message.
            UIMessage in = (UIMessage) ((List<?>) rec.await("onRecvMessageUIRes")[1]).get(0);
            assertEquals("hi Alice", ((IMTextInfo) in.body).text);
            // The chat list changes asynchronously, so this polls until Bob's row exists and
            // carries the uuid of the message just received, before the unread counts are read.
            rec.await(() -> row(mm, b) != null && in.msgUuid.equals(row(mm, b).msgUuid));
            assertEquals(1, row(mm, b).unread);
            assertEquals(1, mm.getUnreadCount());
            assertFalse(rec.of("onChatListChange").isEmpty());

            // The chat's history, newest first.
            List<String> history = new ArrayList<>();
            // Reads the first 20 messages of the chat opened above; the expected order puts Bob's
            // reply before Alice's text.
            for (UIMessage m : mm.getMessageList(0, 20)) {
                history.add(((IMTextInfo) m.body).text);
            }
            assertEquals(Arrays.asList("hi Alice", "hi Bob"), history);

            // Bob's user info: asked of the API once, then known.
            assertNull(mm.getUIInfo(b, (short) 1));
            Object[] info = rec.await("onQueryUIInfoRes");
            assertEquals(Arrays.asList(b, "Bob"), Arrays.asList(info[1], ((UIInfo) info[2]).name));
            assertEquals("Bob", mm.getUIInfo(b, (short) 1).name);
            assertEquals(1, api.count("user/getFriendInfo"));

            // Deleting the chat removes it and its messages.
            mm.deleteChat(b);
            // The value at index 1 of onDeleteChatList is the chat id that was deleted.
            assertEquals(b, rec.await("onDeleteChatList")[1]);
            assertNull(row(mm, b));
            assertTrue(mm.getMessageList(0, 20).isEmpty());

            peer.close();
            IMSDKManager.getInstance().logoff();
            // Logoff completes asynchronously, so this waits until the IM server shows Alice
            // offline before the HTTP front is stopped and the IM server closed.
            rec.await(() -> !im.isOnline(a));
            http.stop();
        } finally {
            api.stop();
        }
    }

    /**
     * Scans the current chat list for the row with this chat id, returning null when there is
     * none, which the check after deletion relies on.
     */
    private static UIChatlistInfo row(MsgManager mm, long chatId) {
        for (UIChatlistInfo info : mm.getChatListInfos()) {
            if (info.chatId == chatId) {
                return info;
            }
        }
        return null;
    }
}
