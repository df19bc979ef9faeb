/*
 * Exercises the storage tasks one at a time against Robolectric's SQLite: each test runs tasks
 * directly with run(), then calls reopen() before reading back through the DBService tables. The
 * group-info case instead uses its own DBHelper file. The delete tasks get an IMMgr whose listener
 * is a proxy that appends each callback to heard. The assertions then compare that list with the
 * expected callbacks in order. An @After hook releases the DBService singleton, so state held by
 * the singleton does not carry into the next test.
 */
package com.sankuai.xm.im.db;

import android.content.Context;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.IMSDK;
import com.sankuai.xm.im.data.IMSyncReadItem;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.table.GrpInfoTable;
import com.sankuai.xm.im.db.task.DBAddGrpMsgTask;
import com.sankuai.xm.im.db.task.DBAddMsgTask;
import com.sankuai.xm.im.db.task.DBAddSyncReadTask;
import com.sankuai.xm.im.db.task.DBBatchAddChatListTask;
import com.sankuai.xm.im.db.task.DBBatchDeleteSyncReadTask;
import com.sankuai.xm.im.db.task.DBClearGrpMsgsByTimeTask;
import com.sankuai.xm.im.db.task.DBClearMsgsByTimeTask;
import com.sankuai.xm.im.db.task.DBDeleteChatlistTask;
import com.sankuai.xm.im.db.task.DBDeleteMsgTask;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.login.LoginSDK;
import com.sankuai.xm.login.env.EnvType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The DB tasks against Robolectric's SQLite; every check reads back after the database is reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class IMStorageTest {
    private static final long PEER = 2001L, GID = 3001L;
    /**
     * Filled only by the proxy built in mgr(); because it is an instance field, callbacks from
     * every mgr() engine in one test method land in the same list.
     */
    private final List<String> heard = new ArrayList<>();

    @After
    public void close() {
        DBService.releaseInstance();
    }

    /**
     * Releasing first makes getInstance build a new DBService, so later reads come from a freshly
     * opened database rather than the previous instance; uid 1001 matches the receiver that msg()
     * sets on one-to-one messages.
     */
    private static DBService reopen() throws Exception {
        DBService.releaseInstance();
        DBService db = DBService.getInstance();
        db.setContext(RuntimeEnvironment.getApplication());
        db.createDatabase(1001L, (short) 1, EnvType.ENV_RELEASE);
        return db;
    }

    /**
     * Category 2 marks a group message, so the receiver becomes GID; any other category sends it
     * to 1001, the uid the database was opened for.
     */
    private static MsgInfo msg(String uuid, int category, long slId, long stamp) {
        MsgInfo m = new MsgInfo();
        m.msgUuid = uuid;
        m.category = category;
        m.slId = slId;
        m.sender = PEER;
        m.recver = category == 2 ? GID : 1001L;
        m.msgtype = 1;
        m.sstamp = stamp;
        m.msgStatus = 7;
        m.content = "text " + uuid;
        return m;
    }

    @Test
    public void messagesAndChatList() throws Exception {
        reopen();
        MsgInfo first = msg("m1", 1, PEER, 1000L), last = msg("m2", 1, PEER, 2000L);
        new DBAddMsgTask(first).run();
        new DBAddMsgTask(last).run();
        // Given both messages, the single chat-list entry for PEER is expected to point at m2, the
        // one with stamp 2000.
        new DBBatchAddChatListTask(null, Arrays.asList(first, last), false).run();

        DBService db = reopen();
        assertEquals(2, db.getMsgTable().getMsgs(PEER, 0L, 10, (short) 1).size());
        assertEquals("text m1", db.getMsgTable().getMsg("m1").content);
        String key = IMMsgHelper.getChatlistKey(PEER, 1);
        assertEquals("m2", db.getChatListTable().getChatList(key).msgUuid);
        assertEquals(1, db.getChatListTable().getAllChatList().size());

        // With m2 (stamp 2000) as the reference, the reads that follow expect m1 (stamp 1000) gone
        // and m2 kept.
        new DBClearMsgsByTimeTask(last).run();
        db = reopen();
        assertNull(db.getMsgTable().getMsg("m1"));
        assertNotNull(db.getMsgTable().getMsg("m2"));
        // Run with true, this removes the chat's remaining message m2 as well as its chat-list
        // entry, and reports onDeleteChatlistRes with 0 and PEER.
        new DBDeleteChatlistTask(mgr(), 0, PEER, true).run();
        db = reopen();
        assertNull(db.getMsgTable().getMsg("m2"));
        assertNull(db.getChatListTable().getChatList(key));
        assertEquals(Arrays.asList("onDeleteChatlistRes 0 " + PEER), heard);

        // The chat now has no chat-list entry; deleting its only message is still reported.
        new DBAddMsgTask(msg("m3", 1, PEER, 3000L)).run();
        new DBDeleteMsgTask(mgr(), "m3").run();
        assertNull(reopen().getMsgTable().getMsg("m3"));
        assertEquals(Arrays.asList("onDeleteChatlistRes 0 " + PEER, "onDeleteMessageRes 0 m3"), heard);
    }

    /**
     * An engine whose listener records what the delete tasks report.
     */
    private IMMgr mgr() {
        Context app = RuntimeEnvironment.getApplication();
        // Every listener method returns null and is recorded as its name plus its first two
        // arguments, e.g. "onDeleteMessageRes 0 m3".
        IMSDK.IIMListener listener = (IMSDK.IIMListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMSDK.IIMListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + " " + args[0] + " " + args[1]);
                    return null;
                });
        return new IMMgr(new IMSDK(new LoginSDK(0, EnvType.ENV_RELEASE, app), app.getFilesDir() + "/if/im/", listener));
    }

    @Test
    public void groupMessagesAndInfo() throws Exception {
        reopen();
        MsgInfo first = msg("g1", 2, GID, 1000L), last = msg("g2", 2, GID, 2000L);
        new DBAddGrpMsgTask(first).run();
        new DBAddGrpMsgTask(last).run();
        DBService db = reopen();
        assertEquals(2, db.getGrpMsgTable().getGrpMsgs(GID, 0L, 10).size());
        new DBClearGrpMsgsByTimeTask(last).run();
        db = reopen();
        assertNull(db.getGrpMsgTable().getGrpMsg("g1"));
        MsgInfo g2 = db.getGrpMsgTable().getGrpMsg("g2");
        assertEquals("text g2", g2.content);
        assertEquals(2, g2.category);

        Context ctx = RuntimeEnvironment.getApplication();
        // Group info lives in its own database file opened through DBHelper, outside the DBService
        // instance that reopen() manages.
        GrpInfoTable infos = new GrpInfoTable(new DBHelper(ctx, ctx.getFilesDir() + "/ginfo.db").getWritableDatabase());
        DBGInfo info = new DBGInfo();
        info.gid = GID;
        info.type = 2;
        info.name = "team";
        info.avatar_url = "http://127.0.0.1/a.png";
        info.avatar_local = "/a.png";
        infos.addGInfo(info);
        info.name = "renamed";
        info.avatar_url = "http://127.0.0.1/b.png";
        info.flag = 0x10;
        // A second add for the same gid: the reads below expect the new name, while avatar_url,
        // avatar_local and type keep the values from the first add.
        infos.addGInfo(info);
        DBGInfo read = infos.getGInfo(GID);
        assertEquals("renamed", read.name);
        assertEquals("http://127.0.0.1/a.png", read.avatar_url);
        assertEquals("/a.png", read.avatar_local);
        assertEquals(2, read.type);
    }

    @Test
    public void syncRead() throws Exception {
        reopen();
        new DBAddSyncReadTask(syncItem(500L, 400L)).run();
        new DBAddSyncReadTask(syncItem(700L, 600L)).run();
        DBService db = reopen();
        // The second add (lstamp 700, rstamp 600) is what the read expects, so the stored read
        // stamp is 600.
        assertEquals(600L, db.getSyncReadTable().getSyncItem(PEER, 1, (short) 1).rstamp);

        new DBBatchDeleteSyncReadTask(new ArrayList<>(Arrays.asList(syncItem(600L, 0L)))).run();
        assertNotNull(reopen().getSyncReadTable().getSyncItem(PEER, 1, (short) 1));
        new DBBatchDeleteSyncReadTask(new ArrayList<>(Arrays.asList(syncItem(700L, 0L)))).run();
        assertNull(reopen().getSyncReadTable().getSyncItem(PEER, 1, (short) 1));
    }

    /**
     * Always chat PEER, chat type 1 and peer appid 1, so every item targets the one row read back
     * with getSyncItem(PEER, 1, 1).
     */
    private static IMSyncReadItem syncItem(long lstamp, long rstamp) {
        IMSyncReadItem item = new IMSyncReadItem();
        item.chatId = PEER;
        item.chatType = 1;
        item.peerAppid = 1;
        item.lstamp = lstamp;
        item.rstamp = rstamp;
        return item;
    }
}
