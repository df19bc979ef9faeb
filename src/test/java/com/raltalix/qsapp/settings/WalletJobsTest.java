/*
 * Drives the red packet and wallet screens end to end under Robolectric against a local ApiServer,
 * ImServer and ImHttpServer, with amounts held in fen: a 1000 deposit shows as ¥10.00. Each test
 * starts with alice signed in and bob registered with token "tb", so an ImPeer can act as his
 * device. sendAsBob and loginAs switch the current Account between the two for calls that must
 * come from bob. tearDown resets the static PayTask flag, waits for login sync and logs the IM off
 * before stopping the servers.
 */
package com.raltalix.qsapp.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.raltalix.qsapp.CallRecorder;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.activity.RedPacketActivity;
import com.raltalix.qsapp.chat.ChatJobsTest;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.main.HomeJobsTest;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.utils.MD5Utils;
import com.raltalix.stub.ApiServer;
import com.raltalix.stub.ImDelivery;
import com.raltalix.stub.ImHttpServer;
import com.raltalix.stub.ImPeer;
import com.raltalix.stub.ImServer;
import com.sankuai.xm.proto.im.PIMSendMsg;
import com.sankuai.xm.proto.im.custom.PIMCustomRedPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.raltalix.qsapp.main.HomeJobsTest.click;
import static com.raltalix.qsapp.main.HomeJobsTest.dialog;
import static com.raltalix.qsapp.main.HomeJobsTest.launch;
import static com.raltalix.qsapp.main.HomeJobsTest.text;
import static com.raltalix.qsapp.main.HomeJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J19 to J24, red packets and the wallet, through the real screens against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Appended to every password and secret answer before MD5 hashing here. These hashes must
     * agree with those the app's own password screens send, since j24 withdraws directly with a
     * hash of a password set through the UI.
     */
    private static final String SALT = "XgYsd_JVBs+!@#$%Nfd+_-1jjb!//^&*()";
    private final CallRecorder rec = new CallRecorder();
    private ApiServer api;
    private ImServer im;
    private ImHttpServer imHttp;
    private Application app;
    private ApiServer.User alice, bob;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        api.start();
        // The IM checks logins with the API server's checkToken, and delivery looks up group
        // members there too.
        im = new ImServer(api::checkToken);
        imHttp = new ImHttpServer(new ImDelivery(im, api::groupMembers));
        app = RuntimeEnvironment.getApplication();
        HomeJobsTest.pointAt(api, im, imHttp);
        // The uids follow the other tests' (the IM keeps user names by uid): Alice, Bob, Carol.
        alice = HomeJobsTest.signIn(api, "13800000051", "Alice");
        bob = api.addUser("13800000052", "Bob");
        // Used both when an ImPeer logs in as bob and when loginAs makes him the current Account.
        bob.token = "tb";
    }

    @After
    public void tearDown() throws Exception {
        // The paid flag is set through a static call, so j22's true would otherwise carry into the
        // next test.
        PayTask.setPaidForTest(false);
        // Waits for the IM login to settle before logging off, then stops the servers in the
        // reverse of their start order.
        HomeJobsTest.awaitLoginSync(rec, im, imHttp);
        IMSDKManager.getInstance().logoff();
        imHttp.stop();
        im.close();
        api.stop();
    }

    @Test
    public void j19_redPacketInAChatIsPaidFromTheWalletAndReachesThePartner() throws Exception {
        // payFromWallet types exactly 123456, so that password is set first. The 1000 fen deposit
        // makes the pay dialog show ¥10.00.
        setPayPwd("123456");
        api.wallet.deposit(alice.uid, 1000);
        long b = Long.parseLong(bob.uid);
        Bundle chat = new Bundle();
        chat.putLong("key_chat_id", b);
        chat.putString("key_chat_name", "Bob");
        Activity screen = launch(ChatJobsTest.chatRoute(app, chat));
        // Waiting for the connection first means the packet sent below travels over a connected
        // session.
        rec.await(() -> MsgManager.getInstance().isConnected());
        try (ImPeer peer = new ImPeer(im, b, bob.token)) {
            // In the chat with Bob, the red-packet button opens the route ChatFrag.sendRedPacket builds.
            shadowOf(app).clearNextStartedActivities();
            click(screen, R.id.btn_send_redpacket);
            Activity send = launch(shadowOf(screen).getNextStartedActivityForResult().intent);

            // Over 5000 does not go in; under 0.01 is refused.
            type(send, R.id.edit_money_amount, "5000.01");
            // The field refuses 5000.01 outright, so it stays empty rather than holding a clamped
            // value.
            assertEquals("", text(send, R.id.edit_money_amount));
            type(send, R.id.edit_money_amount, "0.00");
            // 0.00 is accepted as text, but the put button only toasts the limit. The zero request
            // count shows no packet id was asked for.
            assertFalse(send.findViewById(R.id.sc_go_withdraw).isShown());
            click(send, R.id.btnPutMoney);
            assertEquals(send.getString(R.string.red_packet_average_limit), ShadowToast.getTextOfLatestToast());
            assertEquals(0, api.count("redpacket/getRebPacketId"));

            type(send, R.id.edit_money_amount, "1.00");
            type(send, R.id.btn_edit_red_msg, "新年快乐");
            // 1.00 is 100 fen, and paying it from 1000 leaves 900.
            Fragment sendRed = payFromWallet(send, "¥10.00");
            assertEquals(900, api.wallet.balance(alice.uid));

            PIMSendMsg got = peer.receive();
            PIMCustomRedPacket red = new PIMCustomRedPacket();
            // The peer's raw message body is decoded as a red packet so that text, amount and id
            // can be checked end to end.
            red.unmarshall(got.message);
            assertEquals("新年快乐", red.content);
            // totalamount travels in fen, so 1.00 arrives as 100.
            assertEquals(100f, Float.parseFloat(red.totalamount), 0f);
            // The rid the peer sees is the one the send screen's fragment received from the
            // server.
            assertEquals(sendRed.getArguments().getString("key_redpacket_id"), red.rid);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void j20_thePartnerOpensTheRedPacketOnceAndTheRecordsShowWhoAndTheBest() throws Exception {
        Friend friend = new Friend();
        friend.uid = bob.uid;
        friend.username = "Bob";
        friend.status = 4;
        DbManager2.getInstance().insertFriend(friend);
        // bob pays a 100 fen single packet to alice. sendAsBob returns with alice logged in again,
        // so the chat below is hers.
        String rid = sendAsBob(100, 1, "0");

        // Bob's packet reaches Alice's chat as a bubble; her tap opens it with its status from the server.
        Bundle chat = new Bundle();
        chat.putLong("key_chat_id", Long.parseLong(bob.uid));
        chat.putString("key_chat_name", "Bob");
        Activity screen = launch(ChatJobsTest.chatRoute(app, chat));
        rec.await(() -> MsgManager.getInstance().isConnected());
        try (ImPeer peer = new ImPeer(im, Long.parseLong(bob.uid), bob.token)) {
            PIMCustomRedPacket red = new PIMCustomRedPacket();
            red.rid = rid;
            red.content = "恭喜发财";
            // The packet goes out as message type 15 with only its id and text filled in.
            peer.send(Long.parseLong(alice.uid), 15, red);
            rec.await(() -> screen.findViewById(R.id.content_layout) != null);
        }
        shadowOf(app).clearNextStartedActivities();
        click(screen, R.id.content_layout);
        // The tap starts the open screen asynchronously, so the test waits for a start before
        // taking it.
        rec.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity open = launch(shadowOf(app).getNextStartedActivity());
        DialogFragment dialog = dialog((FragmentActivity) open, "openRed");
        assertEquals("Bob的红包", text(dialog.getDialog().getWindow().getDecorView(), R.id.name_view));
        assertTrue(dialog.getDialog().findViewById(R.id.btn_open_red).isShown());
        dialog.getDialog().findViewById(R.id.btn_open_red).performClick();
        rec.await(open::isFinishing);
        // alice started from zero in this test, so the whole 100 fen of the single packet lands in
        // her balance.
        assertEquals(100, api.wallet.balance(alice.uid));
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals("hulu://redInfo", details.getDataString());
        Activity info = launch(details);
        RecyclerView records = (RecyclerView) info.findViewById(R.id.recycler_view);
        // Two rows: a header showing her 1.0 share, then one record for alice.
        rec.await(() -> records.getChildCount() == 2);
        assertEquals("1.0", text(records.getChildAt(0), R.id.my_money_view));
        assertEquals("Alice", text(records.getChildAt(1), R.id.name_view));
        assertEquals("1.0元", text(records.getChildAt(1), R.id.money_view));

        // A second tap finds it opened: no open button, the code's hint, and the server refuses.
        Activity again = launch(openRedIntent(rid, false));
        DialogFragment second = dialog((FragmentActivity) again, "openRed");
        assertFalse(second.getDialog().findViewById(R.id.btn_open_red).isShown());
        assertEquals(again.getString(R.string.hint_gift_has_get), text(second.getDialog().getWindow().getDecorView(), R.id.hint_other_red_status));
        assertFalse(ServiceManager.redPacketService.openRedPacket(rid).execute().body().isOk());
        assertEquals(100, api.wallet.balance(alice.uid));
        // Turning the phone keeps the screen and its dialog.
        ActivityController<RedPacketActivity> turned = Robolectric.buildActivity(RedPacketActivity.class, openRedIntent(rid, false)).setup();
        RedPacketActivity beforeTurn = turned.get();
        turned.recreate();
        assertFalse(beforeTurn.isFinishing());
        assertTrue(dialog(turned.get(), "openRed").getDialog().isShowing());

        // A group packet opened by all: the largest share is the best.
        String group = sendAsBob(300, 2, "1");
        // alice takes one of the two shares. The IM settles before a third user signs in and
        // becomes the current account for the second open.
        ServiceManager.redPacketService.openRedPacket(group).execute();
        HomeJobsTest.awaitLoginSync(rec, im, imHttp);
        HomeJobsTest.signIn(api, "13800000053", "Carol");
        ServiceManager.redPacketService.openRedPacket(group).execute();
        // Built after the third user's login, so the status lookup runs as that user.
        Bundle args = openRedBundle(group, true);
        Activity groupInfo = launch(HuluNavigator.buildRedInfo(args));
        RecyclerView rows = (RecyclerView) groupInfo.findViewById(R.id.recycler_view);
        // Three rows: the header plus the two shares.
        rec.await(() -> rows.getChildCount() == 3);
        List<Integer> best = new ArrayList<>();
        int max = 0;
        for (int i = 1; i < 3; i++) {
            // Turns a row's amount such as 2.34元 into 234 fen. Math.round is used instead of a
            // cast because a float times 100 can fall just below the whole number.
            int fen = Math.round(Float.parseFloat(text(rows.getChildAt(i), R.id.money_view).replace("元", "")) * 100);
            max = Math.max(max, fen);
            if (rows.getChildAt(i).findViewById(R.id.tv_best).isShown()) {
                best.add(fen);
            }
        }
        assertEquals(1, best.size());
        assertEquals(max, (int) best.get(0));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void j20_aGroupPacketOf2_34FromTheVideoChatIs234FenAndItsPageOpensItForAShare() throws Exception {
        // 21234 fen makes the pay dialog show ¥212.34, and paying 234 fen leaves 21000.
        setPayPwd("123456");
        api.wallet.deposit(alice.uid, 21234);
        // A group's row opens its video chat; its red-packet button, 2.34 in 2 shares.
        Bundle row = new Bundle();
        // Chat type 2 and id 9 are taken as they stand. Id 9 is also the target sendAsBob gives
        // group packets.
        row.putShort("key_chat_type", (short) 2);
        row.putLong("key_chat_id", 9);
        row.putString("key_frag_type", "chatVideo");
        MsgManager.getInstance().startChatActivity(app, row);
        // startChatActivity was called with the application, so the started intent is read from
        // the application's shadow.
        Activity chat = launch(shadowOf(app).getNextStartedActivity());
        rec.await(() -> MsgManager.getInstance().isConnected());
        click(chat, R.id.btn_send_red);
        Activity send = launch(shadowOf(chat).getNextStartedActivityForResult().intent);
        type(send, R.id.edit_money_amount, "2.34");
        type(send, R.id.edit_size_amount, "2");
        String rid = payFromWallet(send, "¥212.34").getArguments().getString("key_redpacket_id");
        assertEquals(21000, api.wallet.balance(alice.uid));

        // Its page in the chat: the message says 234 fen; 開 opens it with the status the server answers.
        RecyclerView pager = (RecyclerView) chat.findViewById(R.id.recyclerViewPager);
        rec.await(() -> pager.findViewHolderForAdapterPosition(0) != null);
        // The first stored message is this packet, with its amount kept in fen as a string.
        assertEquals("234", ((PIMCustomRedPacket) MsgManager.getInstance().getMessageList(0, 10).get(0).body).totalamount);
        View page = pager.findViewHolderForAdapterPosition(0).itemView;
        shadowOf(app).clearNextStartedActivities();
        page.findViewById(R.id.btn_open_red).performClick();
        rec.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity open = launch(shadowOf(app).getNextStartedActivity());
        View dialog = dialog((FragmentActivity) open, "openRed").getDialog().getWindow().getDecorView();
        assertTrue(dialog.findViewById(R.id.btn_open_red).isShown());
        dialog.findViewById(R.id.btn_open_red).performClick();
        rec.await(open::isFinishing);
        int mine = api.wallet.balance(alice.uid) - 21000;
        // With 234 fen split into two shares, her part must lie strictly between 0 and 234,
        // leaving bob at least one fen.
        assertTrue(mine > 0 && mine < 234);

        // Bob, a member, takes the rest; the page's details show both, adding up to 2.34.
        api.wallet.api("redpacket/openRedPacket", Collections.singletonMap("redpacketid", rid), bob);
        shadowOf(app).clearNextStartedActivities();
        page.findViewById(R.id.btn_red_packet_info).performClick();
        Activity info = launch(shadowOf(app).getNextStartedActivity());
        RecyclerView rows = (RecyclerView) info.findViewById(R.id.recycler_view);
        rec.await(() -> rows.getChildCount() == 3);
        float total = 0;
        // Rows 1 and 2 are the two shares and the header at 0 is skipped. The sum allows 0.001 for
        // float error.
        for (int i = 1; i < 3; i++) {
            total += Float.parseFloat(text(rows.getChildAt(i), R.id.money_view).replace("元", ""));
        }
        assertEquals(2.34f, total, 0.001f);
    }

    @Test
    public void j21_walletShowsTheBalanceAndTheRecords() throws Exception {
        api.wallet.deposit(alice.uid, 12345);
        // bob's single 100 fen packet, opened as alice, adds a second record: 12345 + 100 = 12445
        // fen, shown as 124.45.
        ServiceManager.redPacketService.openRedPacket(sendAsBob(100, 1, "0")).execute();
        Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        rec.await(() -> "124.45".equals(text(wallet, R.id.wallet_remain)));
        // The header, then the records, newest first.
        ListView list = (ListView) wallet.findViewById(R.id.wallet_list);
        // Header plus two records, newest first, so the opened packet sits at 1 and the deposit at
        // 2.
        assertEquals(3, list.getAdapter().getCount());
        // getView with a null convertView builds fresh row views outside the list just for reading
        // their text.
        View opened = list.getAdapter().getView(1, null, list), topUp = list.getAdapter().getView(2, null, list);
        assertEquals("领取红包 +1.00", text(opened, R.id.tv_title) + " " + text(opened, R.id.tv_amount));
        assertEquals("充值 +123.45", text(topUp, R.id.tv_title) + " " + text(topUp, R.id.tv_amount));
    }

    @Test
    public void j22_bindingAlipayFailsUnpaidAndBindsWhenPaid() throws Exception {
        Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        rec.await(() -> wallet.findViewById(R.id.wallet_getmoney).isShown());
        click(wallet, R.id.wallet_getmoney);
        rec.await(() -> dialog((FragmentActivity) wallet, "BindAli") != null);
        DialogFragment bind = dialog((FragmentActivity) wallet, "BindAli");
        // The same action button is pressed twice on one dialog, and only the PayTask flag changes
        // between the presses.
        bind.getDialog().findViewById(R.id.action_view).performClick();
        rec.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Account.getUser().isbindalipay);
        assertEquals(0, api.count("redpacket/getAlipayAccount"));

        PayTask.setPaidForTest(true);
        bind.getDialog().findViewById(R.id.action_view).performClick();
        rec.await(() -> "绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Account.getUser().isbindalipay);
        assertEquals(alice.phone, Account.getUser().alipayaccount);
        // No wallet password yet: setting one comes next.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("hulu://setWalletPwd", next.getDataString());
        assertEquals("setWalletPwd", next.getStringExtra("key_frag_type"));
    }

    @Test
    public void j23_withdrawingRefusesMoreThanTheBalanceAndAWrongPasswordThenShowsTheResult() throws Exception {
        bindAlipay();
        setPayPwd("123456");
        api.wallet.deposit(alice.uid, 21234);
        Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        rec.await(() -> "212.34".equals(text(wallet, R.id.wallet_remain)));
        click(wallet, R.id.wallet_getmoney);
        // The wallet starts the withdraw screen for a result and passes the balance in fen as
        // key_wallet_amount.
        Intent route = shadowOf(wallet).getNextStartedActivityForResult().intent;
        assertEquals(21234, route.getIntExtra("key_wallet_amount", 0));
        // A copy is launched, and route itself is handed back in receiveResult below.
        Activity withdraw = launch(new Intent(route));
        // 212.35 is one fen over the 212.34 balance, which is enough to show the exceed layout.
        type(withdraw, R.id.input_amount_of_withdraw, "212.35");
        assertTrue(withdraw.findViewById(R.id.layout_exceed).isShown());

        type(withdraw, R.id.input_amount_of_withdraw, "2.34");
        assertFalse(withdraw.findViewById(R.id.layout_exceed).isShown());
        type(withdraw, R.id.et_alipay_name, "张三");
        click(withdraw, R.id.action_view);
        // The password dialog sits on the screen fragment's child manager, hence childDialog.
        DialogFragment pwd = childDialog(withdraw, "getPwd");
        ((EditText) pwd.getDialog().findViewById(R.id.editPwd)).setText("654321");
        // Setting the text alone submits the password, with no button pressed. After this first
        // wrong entry the message reports 2 further tries.
        View error = pwd.getDialog().findViewById(R.id.tv_error);
        rec.await(error::isShown);
        assertEquals("支付密码错误，还可以输入2次", ((TextView) error).getText().toString());
        assertEquals(21234, api.wallet.balance(alice.uid));

        ((EditText) pwd.getDialog().findViewById(R.id.editPwd)).setText("123456");
        // The right password, also submitted by setting the text, pays out 234 fen and finishes
        // the screen with RESULT_OK.
        rec.await(withdraw::isFinishing);
        assertEquals(21000, api.wallet.balance(alice.uid));
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
        // Robolectric does not deliver activity results on its own, so the result is fed back to
        // the wallet by hand. Idling then lets the wallet apply it.
        shadowOf(wallet).receiveResult(route, Activity.RESULT_OK, shadowOf(withdraw).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.34", text(wallet, R.id.ali_amount));
        assertEquals("张三", text(wallet, R.id.ali_name));
        // 21234 - 234 = 21000 fen, shown as 210.00.
        rec.await(() -> "210.00".equals(text(wallet, R.id.wallet_remain)));
    }

    @Test
    public void j24_settingTheWalletPasswordTwiceWithSecretAnswersAndResettingIt() throws Exception {
        Bundle set = new Bundle();
        set.putString("key_frag_type", "setWalletPwd");
        HuluNavigator.navToWallet(app, set, -1);
        Activity pwd = launch(shadowOf(app).getNextStartedActivity());
        // One field takes the password and then its confirmation. A mismatching second entry
        // toasts a warning, and the matching third entry moves on to the secret questions.
        type(pwd, R.id.edit_view, "123456");
        type(pwd, R.id.edit_view, "123457");
        assertEquals(pwd.getString(R.string.warn_pwd_un_insistent), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.edit_view, "123456");
        rec.await(() -> !text(pwd, R.id.secretQuestion1).isEmpty());
        // A question and its answer are entered twice. The toolbar button moves from the first
        // question to the second and hides the first.
        click(pwd, R.id.secretQuestion1);
        type(pwd, R.id.secretAnswer, "北京");
        click(pwd, R.id.toolbar_right_menu);
        rec.await(() -> !text(pwd, R.id.secretQuestion2).isEmpty());
        assertFalse(pwd.findViewById(R.id.secretQuestion1).isShown());
        click(pwd, R.id.secretQuestion2);
        type(pwd, R.id.secretAnswer, "上海");
        click(pwd, R.id.btn_confirm);
        rec.await(pwd::isFinishing);
        assertEquals(1, Account.getUser().issetpaypwd);

        // Three wrong passwords lead to finding it: the first secret answer, then a new password.
        bindAlipay();
        api.wallet.deposit(alice.uid, 1000);
        Bundle draw = new Bundle();
        draw.putString("key_frag_type", "withDraw");
        draw.putInt("key_wallet_amount", 1000);
        // The uri names setWalletPwd while key_frag_type asks for withDraw, and the withdraw form
        // is what the typing below expects.
        Activity withdraw = launch(HuluNavigator.buildIntent(android.net.Uri.parse("hulu://setWalletPwd"), draw));
        type(withdraw, R.id.input_amount_of_withdraw, "1.00");
        type(withdraw, R.id.et_alipay_name, "张三");
        click(withdraw, R.id.action_view);
        DialogFragment input = childDialog(withdraw, "getPwd");
        View findPwd = input.getDialog().findViewById(R.id.wallet_getback);
        // Each wrong entry is submitted by setting the text. Waiting for the server's withDrawals
        // count to reach 1, 2, then 3 keeps the entries from overlapping. tries is a final copy
        // because the lambda cannot capture i.
        for (int i = 0; i < 3; i++) {
            ((EditText) input.getDialog().findViewById(R.id.editPwd)).setText("000000");
            int tries = i + 1;
            rec.await(() -> api.count("redpacket/withDrawals") == tries);
        }
        rec.await(findPwd::isShown);
        findPwd.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // validSecret is shown on the activity's own manager, unlike getPwd on the child manager.
        DialogFragment valid = dialog((FragmentActivity) withdraw, "validSecret");
        TextView question = (TextView) valid.getDialog().findViewById(R.id.secretQuestion);
        rec.await(() -> "你母亲的名字是？".equals(question.getText().toString()));
        ((EditText) valid.getDialog().findViewById(R.id.secretAnswer)).setText("北京");
        // The answer matches the first secret answer set earlier in this test. Clearing first
        // makes the start waited for below the reset screen.
        shadowOf(app).clearNextStartedActivities();
        valid.getDialog().findViewById(R.id.btn_confirm).performClick();
        rec.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent reset = shadowOf(app).getNextStartedActivity();
        assertTrue(reset.getBooleanExtra("key_type_is_reset", false));
        Activity again = launch(reset);
        type(again, R.id.edit_view, "246810");
        type(again, R.id.edit_view, "246810");
        rec.await(() -> "密码设置成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A direct 100 fen withdrawal with this class's hash of the new password succeeds, so both
        // sides hash alike, and 1000 - 100 = 900.
        assertTrue(ServiceManager.redPacketService.withDrawals(100, MD5Utils.getMD5String("246810" + SALT), "张三").execute().body().isOk());
        assertEquals(900, api.wallet.balance(alice.uid));
    }

    /**
     * Bob makes and pays a red packet to Alice (recipient type "0") or a group ("1"); Alice is
     * logged in again afterwards.
     */
    private String sendAsBob(int fen, int number, String recipientType) throws Exception {
        // Makes bob the current account so the calls below are made as him.
        loginAs(bob);
        setPayPwd("111111");
        // bob receives exactly the packet's amount, so paying it leaves his wallet at zero.
        api.wallet.deposit(bob.uid, fen);
        // Recipient type "0" targets alice's uid and "1" the group id 9. The other arguments are
        // passed as they stand.
        Data<Data, Object> made = ServiceManager.redPacketService.getRebPacketId(fen, number, "恭喜发财", "0", recipientType,
                "0".equals(recipientType) ? alice.uid : "9").execute().body();
        String rid = made.data.redpacketid;
        // bob's hashed password pays the packet from his wallet, and the rid returned is what
        // later opens use.
        assertTrue(ServiceManager.redPacketService.payByWallet(rid, MD5Utils.getMD5String("111111" + SALT)).execute().body().isOk());
        loginAs(alice);
        return rid;
    }

    /**
     * Puts the send screen's packet in, pays it from the wallet (whose balance the pay dialog
     * shows) with the password 123456 and waits for the screen to close; the screen's fragment.
     */
    private Fragment payFromWallet(Activity send, String balance) throws Exception {
        // Pressing put money leads to the payForRed dialog on the screen fragment's child manager,
        // so the wait is on that tag.
        click(send, R.id.btnPutMoney);
        Fragment sendRed = ((FragmentActivity) send).getSupportFragmentManager().findFragmentById(android.R.id.content);
        rec.await(() -> sendRed.getChildFragmentManager().findFragmentByTag("payForRed") != null);
        DialogFragment pay = (DialogFragment) sendRed.getChildFragmentManager().findFragmentByTag("payForRed");
        // The pay dialog's balance label must match the caller's text, for example ¥10.00 for 1000
        // fen.
        assertEquals(balance, text(pay.getDialog().getWindow().getDecorView(), R.id.tv_balance));
        pay.getDialog().findViewById(R.id.btn_pay_wallet).performClick();
        // Idling lets the wallet choice add getWalletPwd on the pay dialog's child manager before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment pwd = (DialogFragment) pay.getChildFragmentManager().findFragmentByTag("getWalletPwd");
        ((EditText) pwd.getDialog().findViewById(R.id.editPwd)).setText("123456");
        // Setting 123456 submits the password, so the caller must have set that pay password. The
        // screen finishing marks the payment done.
        rec.await(send::isFinishing);
        return sendRed;
    }

    /**
     * Builds a user from the server record, with isunamevalid 1, and passes it through the app's
     * login-success path so it becomes the current Account.
     */
    private static void loginAs(ApiServer.User u) {
        User me = new User();
        me.uid = u.uid;
        me.token = u.token;
        me.username = u.username;
        me.isunamevalid = 1;
        Account.onLoginServerSuccess(me);
    }

    /**
     * Fetches the packet's status from the server as the current account. It packs the status with
     * the id, the group flag and bob as sender under the keys the open and records routes take.
     */
    private Bundle openRedBundle(String rid, boolean group) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("key_redpacket_status", ServiceManager.redPacketService.redPacketStatus(rid).execute().body().data.statuts);
        bundle.putString("key_redpacket_id", rid);
        bundle.putBoolean("key_im_is_group", group);
        bundle.putString("key_redpacket_sender_uid", bob.uid);
        bundle.putString("key_redpacket_sender_name", "Bob");
        return bundle;
    }

    /**
     * Starts the open screen through HuluNavigator from the application, then takes the started
     * intent back so the test can launch it itself.
     */
    private Intent openRedIntent(String rid, boolean group) throws Exception {
        HuluNavigator.navToOpenRed(app, openRedBundle(rid, group), -1);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Hashes the password with SALT, and the same hashed answer goes to both secret answers,
     * matching what j24 types. The other arguments are passed as they stand, and the flag is
     * mirrored into the locally held user.
     */
    private void setPayPwd(String pwd) throws Exception {
        String md5 = MD5Utils.getMD5String(pwd + SALT);
        String answer = MD5Utils.getMD5String("北京" + SALT);
        assertTrue(ServiceManager.redPacketService.setPayPwd(md5, answer, answer, "1", 2).execute().body().isOk());
        User user = Account.getUser();
        user.issetpaypwd = 1;
        Account.updateUser(user);
    }

    /**
     * Binds on the server, then copies the bound flag and the account read back from the server
     * into the locally held user.
     */
    private void bindAlipay() throws Exception {
        ServiceManager.redPacketService.bindAlipayAccount().execute();
        User user = Account.getUser();
        user.isbindalipay = 1;
        user.alipayaccount = ServiceManager.redPacketService.getAlipayAccount().execute().body().data.aplipayaccount;
        Account.updateUser(user);
    }

    /**
     * A dialog the activity's screen fragment shows on its own manager.
     */
    private DialogFragment childDialog(Activity activity, String tag) throws Exception {
        // The screen fragment sits in android.R.id.content, and its child manager holds dialogs
        // that the activity's manager would not find.
        Fragment screen = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        rec.await(() -> screen.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) screen.getChildFragmentManager().findFragmentByTag(tag);
    }
}
