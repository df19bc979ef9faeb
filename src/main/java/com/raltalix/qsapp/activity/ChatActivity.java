/*
 * Hosts one conversation: it reads the chat from the launching intent, loads and orders that
 * chat's messages off the UI thread, and shows a ChatFrag built from the same extras. While the
 * activity is started it is registered with MsgManager under the current chat id, and each
 * callback either forwards to the fragment or first merges into the shared message list on a pool
 * thread. Every change to that list and to the short-video groups runs under this activity's
 * monitor, either through synchronized methods or the block in handleIntent. It also turns
 * photo-picker and red-packet activity results into outgoing messages.
 */
package com.raltalix.qsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;
import com.raltalix.qsapp.chat.ui.service.IChatFragmentListener;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.chat.ui.uitil.ProtoLog;
import com.raltalix.qsapp.fragment.ChatFrag;
import com.raltalix.qsapp.fragment.SelectPicFragHorizontal;
import com.raltalix.qsapp.utils.L;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ChatActivity extends BaseActivity implements IChatFragmentListener {

    /**
     * Used to find the fragment in the content container on back and the picker fragment by its
     * tag.
     */
    private FragmentManager fm = getSupportFragmentManager();
    /**
     * Kept in ascending stamp order after every merge. It is replaced whole on a chat switch, so
     * anyone holding the list from getMsgLists keeps the old one.
     */
    private ArrayList<UIMessage> mMsgList = new ArrayList<>();
    /**
     * Keyed by the uuid of the first short video in a run; the value holds that message and then
     * its followers. It is cleared only on a chat switch, so regrouping adds to existing entries.
     */
    private ConcurrentHashMap<String, ArrayList<UIMessage>> miniVideoMap = new ConcurrentHashMap<>();
    private static final String TAG = "ChatActivity";
    /**
     * Zero means unset; updateMinMsgId only ever lowers it.
     */
    private long mMinMsgId;
    private long mChatId;
    /**
     * Read from "key_chat_type"; the value 2 marks an outgoing red packet with a true last
     * argument in onSendRedSuccess.
     */
    private short mChatFormat;
    private String mChatUsername;
    private String mChatAvatar;
    /**
     * Extras of the latest intent, handed to ChatFrag.newInstance when a fragment is built.
     */
    private Bundle args;
    /**
     * Picker paths waiting to be sent; cleared after sending and on back.
     */
    private ArrayList<String> selectedPics = new ArrayList<>();
    public ConcurrentHashMap<String, ArrayList<UIMessage>> getMiniVideoMap() {
        return miniVideoMap;
    }
    public static final String picFragTag = "SelectPicFragHorizontal" ;
    public ArrayList<String> getSelectedPics() {
        return selectedPics;
    }
    private ChatFrag chatFrag;

    public boolean isSendImage = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mChatId starts at 0, so any intent carrying a nonzero chat id takes the full load path.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.i(TAG,"onNewIntent");
        // handleIntent changes mChatId at once, so the old id is saved here; otherwise onStop
        // would remove the wrong key and the old registration would stay.
        long oldChatId = mChatId;
        handleIntent(intent);
        if (oldChatId != mChatId) {
            MsgManager.getInstance().removeIChatFragmentListener(oldChatId);
            MsgManager.getInstance().registerIChatFragmentListener(mChatId, this);
        }
    }

    private void handleIntent(Intent intent) {
        args = intent.getExtras();
        // A missing key reads as 0, which matches the initial mChatId and only re-shows the
        // fragment.
        long chatId = args.getLong("key_chat_id");
        if (mChatId != chatId){//切换聊天,需要进行初始化相关操作
            // Name, type and avatar are read before the background load so the fragment built
            // afterwards sees the new chat.
            readChatArgs(args);

            HuLuApplication.poolExecute(new Runnable() {
                @Override
                public void run() {
                    // Same monitor as the synchronized methods, so pool callbacks cannot merge
                    // into the list while it is swapped. Sorting comes before grouping because
                    // grouping only looks at neighbours in stamp order.
                    synchronized (ChatActivity.this) {
                        mMsgList = getMessageList(0,0);
                        miniVideoMap.clear();
                        sortMsgList();
                        groupMiniVideos();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment is shown only after the list is ready, and on the UI
                            // thread.
                            showChatFragment(mChatId);
                        }
                    });
                }
            });
        }else {
            showChatFragment(mChatId);
        }
    }

    private void showChatFragment(long chatId){
        // An existing fragment is reused while it is for the same chat.
        if (chatFrag == null || chatFrag.getmChatId()!= chatId){
            chatFrag = ChatFrag.newInstance(args);
        }

        showFragment(chatFrag, null);
    }

    @Override
    protected void showStartAnimation() {
        super.showStartAnimation();
    }

    @Override
    protected void showBackAnimation() {
        super.showBackAnimation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Callbacks for mChatId are received from start to stop; onStop removes the same key.
        MsgManager.getInstance().registerIChatFragmentListener(mChatId, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MsgManager.getInstance().removeIChatFragmentListener(mChatId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Looked up after super.onBackPressed, so it finds whichever fragment then fills the
        // content container.
        Fragment f = fm.findFragmentById(android.R.id.content);
        if (f instanceof ChatFrag){
            ((ChatFrag) f).dissmissPhotoFrag();

            selectedPics.clear();

            ((ChatFrag) f).onVisible(null);

            if (isSendImage){
                isSendImage = false;
            }
        }
    }



    private void readChatArgs(Bundle b) {
        mChatId = b.getLong("key_chat_id");
        mChatFormat = b.getShort("key_chat_type");
        // The name defaults to an empty string; the avatar may be null, and a missing type reads
        // as 0.
        mChatUsername = b.getString("key_chat_name","");
        mChatAvatar = b.getString("key_chat_avatar");
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        L.i(TAG,"onWindowAttributesChanged,attrs=");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK){
            return;
        }

        switch (requestCode) {
            // Both picker request codes are handled alike: the returned paths replace the
            // selection, they are sent at once if "key_send_pic" is set, and then the horizontal
            // picker is told to refresh.
            case 1100:
            case 1101:
                ArrayList<String> pics = data.getStringArrayListExtra("key_photos_selected");

                if (pics != null){
                    selectedPics.clear();
                    selectedPics.addAll(pics);

                    boolean isSendPic = data.getBooleanExtra("key_send_pic",false);
                    if (isSendPic){
                        sendImage();
                    }


                    //update
                    Fragment f =  fm.findFragmentByTag(picFragTag);
                    if (f instanceof SelectPicFragHorizontal){
                        ((SelectPicFragHorizontal) f).onUpdate();
                    }
                }

                break;
            // Red-packet result; its extras carry the id, the note and the amount.
            case 2361:
                if (data != null) {
                    final Bundle extras = data.getExtras();
                    onSendRedSuccess(extras);
                }
                break;

        }
    }

    /**
     * An empty selection does nothing. Each path becomes one image message, and only the uuids for
     * which sendMessage returned 0 go to resendImages. The selection is then cleared and the chat
     * scrolls to the bottom.
     */
    public void sendImage(){
        if (selectedPics.size() > 0) {
            List<String> ids = new ArrayList<>();
            for (String picPath : selectedPics) {
                UIMessage uiMessage = UIMessage.createImgUIMessage(picPath,true);
                int error = MsgManager.getInstance().sendMessage(uiMessage);
                L.i(TAG,"error="+error);
                if (error == 0) {
                    ids.add(uiMessage.msgUuid);
                }
            }
            MsgManager.getInstance().resendImages(ids, null);
            selectedPics.clear();
            isSendImage = true;
            //直接跳转到底部
            chatFrag.checkOnCreateFromBottom();
        }
    }

    /**
     * The amount goes float, then decimal string, then BigDecimal times 100, so the float's binary
     * error is not multiplied: 1.5f becomes "1.5", then 150.0, sent as "150.0".
     */
    public void onSendRedSuccess(@NonNull Bundle bundle) {
        String redPacketId = bundle.getString("key_redpacket_id");
        UIMessage uiMessage = UIMessage.createRedUIMessage(
                bundle.getString("key_red_extra_msg"),
                String.valueOf(new BigDecimal(String.valueOf(bundle.getFloat("key_needed_money"))).multiply(BigDecimal.valueOf(100)).doubleValue()),
                redPacketId, mChatFormat == 2
        );

        MsgManager.getInstance().sendMessage(uiMessage);
    }





    public void onUnreadCountChanged(int unReadMsgCount) {
        updateUnreadCount(unReadMsgCount);
    }

    private void updateUnreadCount(int unReadMsgCount) {

    }

    /**
     * Returns the live list, not a copy.
     */
    @Override
    public ArrayList<UIMessage> getMsgLists() {
        return mMsgList;
    }

    @Override
    public void onChatTitleChange(final CharSequence title) {
        // Posted so that setTitle runs on the UI thread whatever thread delivered the title.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chatFrag != null) {
                    chatFrag.setTitle(title);
                }
            }
        });
    }

    @Override
    public void onGetBuddyList(ArrayList<UIInfo> uiInfoLists) {

    }

    @Override
    public void onDeleteMessageRes(int res, String uuid) {
    }

    @Override
    public void onRevokeMsgRes(int res, String msgUuid) {

    }

    @Override
    public void onNotifyPubMenuChanges(boolean status) {
    }


    @Override
    public void onQueryMessageUIRes(int res, ArrayList<UIMessage> lists) {
        // History from the server joins the list as received messages do, before the fragment
        // redraws and keeps its place.
        if (res == 0) {
            addMessage2List(lists);
        }
        // The fragment is told of every result, including failed ones, with the list as received.
        if (chatFrag != null) {
            chatFrag.onQueryMessageUIRes(res, lists);
        }
    }

    @Override
    public void onQueryUInfoRes(long queryId, UIInfo uInfo) {
        if (chatFrag != null) {
            chatFrag.onQueryUInfoRes(queryId, uInfo);
        }
    }

    @Override
    public void onRecvMessageUIRes(final ArrayList<UIMessage> msgs) {
        // Empty batches are dropped before any pool work is posted.
        if (msgs.isEmpty()) {
            return;
        }
        HuLuApplication.poolExecute(new Runnable() {
            @Override
            public void run() {
                int unReadMsgCount = MsgManager.getInstance().getUnreadCount();
                onUnreadCountChanged(unReadMsgCount);

                // The count is the number of non-null messages whose sender is not the current
                // user, so a batch of three with one own message gives 2, and the fragment is
                // notified only when it is above 0.
                int addSize = addMessage2List(msgs);

                if (addSize > 0 && chatFrag != null) {
                    chatFrag.onRecvMessageUIRes(msgs);
                }
            }
        });
    }


    @Override
    public void onRecvMessageStatusUIRes(final String msgUuid, final long msgId, final int msgStatus, final int fileStatus) {
        HuLuApplication.poolExecute(new Runnable() {
            @Override
            public void run() {
                // The list is updated before the fragment so a redraw reads the new status.
                updateMsgStatus(msgUuid, msgStatus, fileStatus);

                if (chatFrag != null) {
                    L.i(TAG,"onRecvMessageStatusUIRes,msgStatus＝" + msgStatus+"fileStatus="+fileStatus);
                    chatFrag.updateMessageStatus(msgUuid, msgStatus, fileStatus, -1);
                }
            }
        });
    }

    @Override
    public void onSendMessageUIRes(final UIMessage uiMessage) {
        L.i(TAG,"onSendMessageUIRes,msg="+ uiMessage.body.toString());
        HuLuApplication.poolExecute(new Runnable() {
            @Override
            public void run() {
                int size = 0;
                // addMessage returns true only when the sender differs from getMyUId, so a message
                // from the current user sends no count change.
                if (addMessage(uiMessage)) {
                    ++size;
                }

                // Same follow-up as addMessage2List, but each step takes the lock on its own.
                sortMsgList();
                groupMiniVideos();

                if (chatFrag != null) {
                    chatFrag.onSendMessageUIRes(uiMessage);
                }

                if (size > 0) {
                    MsgManager.getInstance().notifyMsgCountChange(mMsgList.size());
                }
            }
        });
    }

    @Override
    public void onSendMessageUIStatusRes(final String msgUuid, final long msgId, final int msgStatus, final int fileStatus) {
        HuLuApplication.poolExecute(new Runnable() {
            @Override
            public void run() {
                updateMsgStatus(msgUuid, msgStatus, fileStatus);

                if (chatFrag != null) {
                    L.i(TAG,"onSendMessageUIStatusRes,msgStatus＝" + msgStatus+"fileStatus="+fileStatus);
                    chatFrag.updateMessageStatus(msgUuid, msgStatus, fileStatus, -1);
                }
            }
        });
    }

    @Override
    public void onDownloadProgress(String msgUuid, int percent) {
        if (chatFrag != null) {
            chatFrag.onDownloadProgress(msgUuid, percent);
        }
    }

    @Override
    public void onDownloadFinish(int res, String msgUuid) {
        if (chatFrag != null) {
            chatFrag.onDownloadFinish(res, msgUuid);
        }
    }

    @Override
    public void onUploadProgress(final String msgUuid, final double percent) {
        if (chatFrag != null) {
            chatFrag.onUploadProgress(msgUuid, percent);
        }
    }

    /**
     * Matches ignoring case and updates every match, not just the first.
     */
    private synchronized void updateMsgStatus(String msgUuid, int msgStatus, int fileStatus) {
        for (UIMessage msg : mMsgList) {
            if (msg.msgUuid.equalsIgnoreCase(msgUuid)) {
                msg.msgStatus = msgStatus;
                msg.fileStatus = fileStatus;
            }
        }
    }

    private int getUnReadMsgCount() {
        return MsgManager.getInstance().getCurrentUnReadMsgCount();
    }



    public ArrayList<UIMessage> getMessageList(long stamp, int window) {
        ArrayList<UIMessage> uiMessages = MsgManager.getInstance().getMessageList(stamp, window);
        // A null from the manager becomes an empty list, so mMsgList is never set to null by a
        // load.
        return uiMessages == null ? new ArrayList<UIMessage>() : uiMessages;
    }

    /**
     * Collections.sort is stable, so messages with equal stamps keep their order of arrival.
     */
    private synchronized void sortMsgList() {
        if (mMsgList != null && !mMsgList.isEmpty()) {
            Collections.sort(this.mMsgList, new Comparator() {
                public int compare(Object o, Object o1) {
                    return this.compareByStamp((UIMessage) o, (UIMessage) o1);
                }

                public int compareByStamp(UIMessage uiMessage, UIMessage uiMessage1) {
                    return uiMessage.stamp > uiMessage1.stamp ? 1 : (uiMessage.stamp == uiMessage1.stamp ? 0 : -1);
                }
            });
        }
    }

    /**
     * Starting at each type-41 message not yet marked as a follower, later type-41 messages from
     * the same sender join its group while their stamp is 0 to 120000 after the first one's. With
     * stamps 0, 60000, 110000 and 130000, the first three form a group; the fourth is out of range
     * and starts its own group when the outer loop reaches it.
     */
    private synchronized void groupMiniVideos(){
        for (int i = 0; i< mMsgList.size(); i++){
            UIMessage uiMessage = mMsgList.get(i);
            if (uiMessage.msgType != 41 || uiMessage.isMiniVideofollower){
                continue;
            }

            if (!miniVideoMap.containsKey(uiMessage.msgUuid)){
                ArrayList<UIMessage> mLists = new ArrayList<>();
                mLists.add(uiMessage);
                miniVideoMap.put(uiMessage.msgUuid, mLists);
            }

            for(int j = i+1; j< mMsgList.size(); j++){
                UIMessage nextMsg = mMsgList.get(j);
                // Any other message type ends the run, even if a later video would fit.
                if(nextMsg.msgType != 41)
                    break;
                if (uiMessage.sender == nextMsg.sender
                        && 0 <= (nextMsg.stamp - uiMessage.stamp)
                        && (nextMsg.stamp - uiMessage.stamp)<= 1000 * 60 * 2){
                    // Marked followers are skipped by later passes, so a message never starts a
                    // group after it has joined one.
                    nextMsg.isMiniVideofollower = true;
                    ArrayList<UIMessage> mLists = miniVideoMap.get(uiMessage.msgUuid);
                    // Found again on a regroup, the entry is swapped in place rather than added
                    // twice.
                    if (mLists.contains(nextMsg))
                        mLists.set(mLists.indexOf(nextMsg),nextMsg);
                    else
                        mLists.add(nextMsg);
                }else{
                    break;
                }
            }
        }
    }

    /**
     * Sorting, grouping and the count notice run once per batch, not once per message. A null
     * batch returns 0 with no side effects.
     */
    public synchronized int addMessage2List(ArrayList<UIMessage> msgs) {
        if (msgs == null) {
            return 0;
        } else {
            int size = 0;
            Iterator iterator = msgs.iterator();

            while (iterator.hasNext()) {
                UIMessage uiMessage = (UIMessage) iterator.next();
                if (this.addMessage(uiMessage)) {
                    ++size;
                }
            }

            sortMsgList();
            groupMiniVideos();
            if (size > 0) {
                MsgManager.getInstance().notifyMsgCountChange(mMsgList.size());
            }

            return size;
        }
    }

    private synchronized boolean addMessage(UIMessage uiMessage) {
        // an existing message with the same uuid is updated, otherwise the message is added
        boolean isfind = false;
        boolean isStart = true;
        if (uiMessage == null) {
            return false;
        } else {
            L.w(TAG,"addMessage,uuid="+uiMessage.msgUuid);
            UIMessage uiMsg;
            for (int i = 0; i< mMsgList.size(); i++){
                uiMsg = mMsgList.get(i);
                if (uiMsg != null){
                    // Every entry with the same uuid gets the new stamp and body; the loop does
                    // not stop at the first match.
                    if (uiMsg.msgUuid.equals(uiMessage.msgUuid)){
                        L.w(TAG,"addMessage is repeat,uuid="+uiMessage.msgUuid);
                        isfind = true;
                        uiMsg.stamp = uiMessage.stamp;
                        uiMsg.body = uiMessage.body;
                    }
                }
            }

            // A message for a chat other than MsgManager's current one is never added.
            if (!isfind && uiMessage.chatId == MsgManager.getInstance().getChatId()) {
                mMsgList.add(uiMessage);
            }

            // The return value depends only on the sender, not on whether the message was added:
            // null gives false, the current user gives false, anyone else gives true.
            if (uiMessage.sender == MsgManager.getInstance().getMyUId()) {
                isStart = false;
            }

            return isStart;
        }
    }

    private long getFirstStamp() {
        // 0 for an empty list; otherwise the smallest stamp while the list is sorted.
        return mMsgList.size() < 1 ? 0 : mMsgList.get(0).stamp;
    }

    /****
     * 获取最小的已知消息ID
     *
     * @return
     */
    public long findMinMsgId() {
        updateMinMsgId(this.mMsgList);
        return this.mMinMsgId;
    }

    /**
     * Messages with msgStatus 4 are compared as Long.MAX_VALUE, so they are picked only if every
     * message has that status. With msgIds 50 (status 4), 70 and 90 the minimum is 70, which is
     * stored if mMinMsgId is 0 or above 70.
     */
    private void updateMinMsgId(ArrayList<UIMessage> uiMessage) {
        if (uiMessage != null && !uiMessage.isEmpty()) {
            UIMessage sortMes = (UIMessage) Collections.min(uiMessage, new Comparator() {
                public int compare(Object o, Object o1) {
                    return this.compareByMsgId((UIMessage) o, (UIMessage) o1);
                }

                public int compareByMsgId(UIMessage uiMessage, UIMessage uiMessage1) {
                    long firstMsgId = uiMessage.msgId;
                    long nextMsgId = uiMessage1.msgId;
                    if (uiMessage.msgStatus == 4) {
                        firstMsgId = 9223372036854775807L;
                    }

                    if (uiMessage1.msgStatus == 4) {
                        nextMsgId = 9223372036854775807L;
                    }

                    return firstMsgId > nextMsgId ? 1 : (firstMsgId == nextMsgId ? 0 : -1);
                }
            });
            // Never raised, so ids seen earlier still count after the list changes.
            if (this.mMinMsgId == 0L || this.mMinMsgId > sortMes.msgId) {
                ProtoLog.i("chatFragment.findMinMsgId.minMsgId change");
                this.mMinMsgId = sortMes.msgId;
            }

            ProtoLog.i("chatFragment.findMinMsgId.minMsgId=" + this.mMinMsgId + ",sort msgId=" + sortMes.msgId + ",uiMessage.size=" + uiMessage.size());
        }
    }

}
