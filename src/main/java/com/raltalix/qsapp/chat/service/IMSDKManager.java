/*
 * Singleton that connects the app's chat screens and account events to the IM, login and user-info
 * SDKs. init must run first: it builds the image disk cache, the LoginSDK, an IMSDK backed by a
 * folder under the app's files directory, and the UInfoSDK, then registers this object as the
 * MsgManager service and as the listener for group, user-info, login and account events. Chat
 * calls from the UI are routed on two shared fields, chatFormat and mToUid, which
 * startChatActivity sets; format 2 selects the group APIs and 1 the one-to-one APIs. SDK callbacks
 * are converted by UIInfoHandler or UIMessageHandler and passed on to MsgManager. The default
 * SharedPreferences hold the uid, passport, environment and voice energy values.
 */
package com.raltalix.qsapp.chat.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.chat.ui.UIDownloadDescription;
import com.raltalix.qsapp.chat.ui.XmppDiskLruCache;
import com.raltalix.qsapp.chat.ui.adapter.UIAudioPlayListener;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.adapter.UIRecordListener;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.chat.ui.service.OnRecordBtnTouchListener;
import com.raltalix.qsapp.chat.ui.service.ServiceInterface;
import com.raltalix.qsapp.chat.uinfo.RosterItem;
import com.raltalix.qsapp.chat.uinfo.UConfigItem;
import com.raltalix.qsapp.chat.uinfo.UInfoSDK;
import com.raltalix.qsapp.model.UnreadInfo;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.NetMonitor;
import com.sankuai.xm.im.GInfoItem;
import com.sankuai.xm.im.GListItem;
import com.sankuai.xm.im.GMemberInfo;
import com.sankuai.xm.im.IAudioPlayListener;
import com.sankuai.xm.im.IGInfoListener;
import com.sankuai.xm.im.IMChatList;
import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMSDK;
import com.sankuai.xm.im.IMVideoInfo;
import com.sankuai.xm.im.IRecordListener;
import com.sankuai.xm.im.download2.IDownloadDescription;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.login.LoginSDK;
import com.sankuai.xm.login.S;
import com.sankuai.xm.login.env.EnvType;
import com.sankuai.xm.protobase.ProtoLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IMSDKManager implements Account.AccountListener,ServiceInterface, UInfoSDK.IUInfoListener, IGInfoListener, LoginSDK.ILoginListener {

    private static final String TAG = IMSDKManager.class.getSimpleName();
    /**
     * Single instance, created lazily by getInstance. Inside this class a bare IMSDKManager in an
     * expression names this field, because a variable hides a type of the same name;
     * IMSDKManager.class still names the type.
     */
    private static IMSDKManager IMSDKManager = null;
    /**
     * Set by init. The preference helpers that take no Context read through it, so they depend on
     * init having run.
     */
    private Context context;
    private IMSDK mImSDK = null;
    private LoginSDK mLoginSDK = null;
    private UInfoSDK mUInfoSDK = null;
    /**
     * Loaded from preferences in init and replaced by setRunEnv; initAccount passes it to
     * IMSDK.init.
     */
    private EnvType envType;
    private String mIMDiskCachePath;
    private String mPubDiskCachePath;
    private int rightImgRes;
    /**
     * Set to true by onKickoff just before the account is logged out.
     */
    private boolean isKickOff = false;
    /**
     * Conversation kind of the chat most recently opened through startChatActivity, default 1.
     * Almost every chat operation switches on it: 2 takes the group SDK calls or passes
     * isGroup=true, 1 takes the one-to-one calls, and other values make most operations do
     * nothing.
     */
    private short chatFormat = 1;
    /**
     * Peer uid or group id of the open chat, read from key_chat_id. Message queries, join and
     * leave notices and the per-chat unread count all use it.
     */
    private long mToUid;
    private final short mToAppid  = 1;

    /**
     * Evaluated in int arithmetic as 24*60*60*1000 = 86,400,000, which fits in an int before it is
     * widened to long.
     */
    public static final long VALIDITY =  24 * 60 * 60 * 1000;//这里默认消息的有效时间为24小时

    /**
     * Optional; onQueryUInfoRes notifies it only when the result is for the uid stored in
     * preferences.
     */
    private SelfInfoFragmentListener selfInfoFragmentListener;

    /**
     * Private, so getInstance is the only way to get an instance; no SDK exists until init is
     * called.
     */
    private IMSDKManager() {

    }

    /**
     * Default page size, used when callers pass a msgCount of 0 or less to getMessageList or
     * queryMessageListByMsgId.
     */
    public static final int QUERY_MESSAGE_COUT_A_TIME = 20;




    /**单例初始化函数*/
    public static IMSDKManager getInstance() {
        // Double-checked creation. The unlocked check skips the lock once the instance exists, and
        // the second check inside the lock makes sure two threads that both saw null create only
        // one instance.
        if (IMSDKManager == null) {
            synchronized (IMSDKManager.class) {
                if (null == IMSDKManager) {
                    ProtoLog.error("IMSDKManager.new serviceManager");
                    IMSDKManager = new IMSDKManager();
                }
            }
        }
        return IMSDKManager;
    }
    /**初始化设置*/
    public void init(Context context){
        try {
            // 50 * 1024 * 1024 = 52,428,800 bytes under the external cache's pub_image folder. A
            // failure here is only printed, so the rest of init still runs.
            XmppDiskLruCache.getInstance().init(new File(FileUtils.getExternalCacheAbsolutePath(context), "pub_image"), 50 * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must be assigned before getEnvType on the next line, which reads preferences through
        // this.context.
        this.context = context;
        this.envType = getEnvType();
        // MsgManager calls back into this object for every ServiceInterface operation.
        MsgManager.getInstance().setServiceInterface(this);
        int  netWorkStatus= NetMonitor.getCurrentNetworkStatus(context);
        // The login SDK starts with the current network status and environment;
        // notifyNetworkChange reports later changes.
        mLoginSDK = new LoginSDK(netWorkStatus, envType, context);
        mLoginSDK.setCallback(this, null);
        // IMSDK shares the login SDK. Its storage folder comes from initImPath, which gives
        // <filesDir>/if/im/.
        mImSDK = new IMSDK(mLoginSDK, initImPath("im", context), new ImListenerImpl3());

        mUInfoSDK = UInfoSDK.getsInstance(mLoginSDK);
        // getUid returns 0 when no uid has been saved. In that case account setup waits until
        // onLoginBusinessServerSuccess supplies one.
        long uid = getUid();
        if (uid != 0) {
            initAccount(uid);
        }
        mImSDK.setGInfoListener(this);
        mUInfoSDK.register(this);
        // Seeds MsgManager with a stored nickname if there is one; onLoginRes corrects it after a
        // successful login.
        String myNick = LoginMyInfo.getInstance().getNick();
        if(!TextUtils.isEmpty(myNick)){
            MsgManager.getInstance().setMyName(myNick);
        }

        MsgManager.getInstance().setRoundImage(false);
        MsgManager.getInstance().setDeviceType(1);
        MsgManager.getInstance().setAudioMsgStampLimit(60 * 1000);
        // From here on, account login and logout reach onLoginBusinessServerSuccess and onLogout.
        Account.addAccountListener(this);
    }

    /**
     * Binds every layer to one uid: LoginMyInfo, the persisted preference, IMSDK (with the current
     * environment), UInfoSDK and MsgManager. Called from init when a uid is stored and from
     * onLoginBusinessServerSuccess.
     */
    private void initAccount(long uid) {
        LoginMyInfo.getInstance().setUid(uid);
        this.setUid(uid);
        mImSDK.init(uid, this.envType);
        mUInfoSDK.init(uid);
        MsgManager.getInstance().setMyUId(uid);
    }

    /**
     * The return value only says whether the request reached LoginSDK; it is set before the call
     * and does not depend on the login outcome, which comes back through the ILoginListener
     * callbacks such as onLoginRes.
     */
    public synchronized boolean login(long uid, String cookie) {
        boolean res = false;
        // A uid of 0 or an empty cookie returns false and sends nothing.
        if (uid == 0 || TextUtils.isEmpty(cookie)) {
            ProtoLog.error("uid or cookie illegal uid/cookie empty=" + uid + "," + TextUtils.isEmpty(cookie));
        } else {
            ProtoLog.log("IMSDKManager.login, uid = " + uid);
            if (mLoginSDK == null) {
                ProtoLog.error("IMSDKManager.login, mLoginSDK is null. ");
            } else {
                ProtoLog.error("go to loginIM");
                res = true;
                mLoginSDK.login(uid, cookie, null);
            }
        }
        return res;
    }

    /**登出IM*/
    public synchronized void logoff() {
        if (mLoginSDK == null) {
            ProtoLog.error("IMSDKManager.logoff, mLoginSDK is null. ");
        } else {
            try {
                mLoginSDK.logoff();
            } catch (Exception ex) {
                ProtoLog.error("IMSDKManager.logoff, ex=" + ex.getMessage());
            }
        }
    }

    /**运行环境设置*/
    public void setRunEnv(EnvType type) {
        this.envType = type;
        mLoginSDK.setUseRunEnv(type);
        setEnvType(type);
    }

    public String getPassport(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Returns null when no passport has been saved.
        String passport = preferences.getString("passport", null);
        return passport;
    }

    public void setPassport(String passport){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        preferences.edit().putString("passport", passport).commit();
    }

    public long getUid(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // 0 is the "none stored" value that init checks.
        return preferences.getLong("uid", 0);
    }

    public void setUid(long uid){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // commit writes synchronously, so a following getUid or a later init sees the new value.
        preferences.edit().putLong("uid", uid).commit();
    }

    public void setAppToken(String token){
        mLoginSDK.setAppToken(token);
    }

    /**
     * Builds the folder path and creates it if needed. For example, dbName "im" gives
     * <filesDir>/if/im/. A mkdirs failure is only logged, and the path is returned either way.
     */
    private String initImPath(String dbName, Context context) {
        String imFolder = context.getFilesDir() + "/if/";
        imFolder += dbName + "/";
        File file = new File(imFolder);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                ProtoLog.error("IMSDKManager.initPath, mkdirs failed ,path=" + imFolder);
            }
        }
        ProtoLog.log("IMSDKManager.initPath, imFolder=" + imFolder);
        return imFolder;
    }

    @Override
    public void startChatActivity(Context context, Bundle startArgs) {
        // The chat id and type are stored on the singleton, so opening a chat changes the target
        // of every later routed call until another chat is opened.
        this.mToUid = startArgs.getLong("key_chat_id"); /** your receive uid*/
        // If key_chat_type is missing, the chat is treated as format 1.
        this.chatFormat = (short) startArgs.getShort("key_chat_type", (short) 1);
        int unreadCount =startArgs.getInt("key_unread_count",0);
        L.i(TAG,"unReadCount = "+unreadCount);
        // Only the exact value "chatFrag" opens the plain chat screen; a missing key or any other
        // value opens the video chat screen.
        String fragType = startArgs.getString("key_frag_type","chatVideo");
        if(TextUtils.equals(fragType,"chatFrag")) {
            HuluNavigator.navToChat(context, startArgs,-1);
        }else{
            HuluNavigator.navToChatVideo(context, startArgs,-1);
        }
    }
    @Override
    public ArrayList<UIInfo> getUIInfos(short chatFormat) {
        ArrayList<UIInfo> infos = null;
        switch (chatFormat) {
            case 1:
                if (mUInfoSDK != null) {
                    ArrayList<RosterItem> buddylist = mUInfoSDK.getBuddyList();
                    if (buddylist != null) {
                        infos = UIInfoHandler.rosters2UIInfos(buddylist);
                    }
                }
                break;
            case 2:
                if (mImSDK != null) {
                    ArrayList<GListItem> list = mImSDK.getGroupList();
                    if (list != null) {
                        infos = UIInfoHandler.gListItems2UIInfos(list);
                    }
                }
                break;
        }
        return infos;
    }

    /**得到目标群组信息*/
    @Override
    public MyGroup getGroupInfo(String gid) {
        return mImSDK.getGInfo(gid);
    }

    /**查询一个或多个群成员信息*/
    @Override
    public List<MyGroupOne> getGMembers(String gid) {
        // When the SDK has no local copy this returns null and starts a query; the members arrive
        // later through onQueryGrpMembersRes, which passes them to MsgManager.
        List<MyGroupOne> memberCards = mImSDK.getGroupMembers(gid);
        if (memberCards == null) {
            //本地不存在群成员,发起查询群成员请求
            mImSDK.queryGroupMembers(gid);
        }
        return memberCards;
    }


    /**发送消息*/
    @Override
    public int sendMessage(UIMessage uiMessage, short chatFormat) {
        // Starts at -1 so that a format other than 1 or 2 returns -1 without sending. Both 1 and 2
        // convert the UI message the same way, and any nonzero result is logged.
        int res = -1;
        switch (chatFormat) {
            case 1:
            case 2:
                IMMessage msg = UIMessageHandler.uiMsg2IMMsg(uiMessage);
                res = mImSDK.sendMessage(msg);
                break;
        }
        if (res != 0) {
            ProtoLog.error("IMSDKManager.sendMessage, send fail, errno=" + res);
        }
        return res;
    }
    /**重新发送消息*/
    @Override
    public int resendMessage(Bundle bundle) {
        L.i(TAG, "resendMessage,args=" + bundle.toString());
        int ret;
        // A missing or empty uuid returns 100 without calling the SDK.
        String msgUuId = bundle.getString("key_im_uuid", "");
        if (msgUuId.isEmpty()) {
            ret = 100;
        } else {
            // The group flag comes from the current chatFormat, not from the bundle.
            boolean isGroup = chatFormat == 2;
            ret = mImSDK.resendMessage(msgUuId, isGroup);
        }
        return ret;
    }

    @Override
    public int resendVideo(int category,IMVideoInfo videoInfo) {
        int res = mImSDK.resendVideoMessage(category,videoInfo);
        return res;
    }


    /**************************语音消息相关************************/
    @Override
    public void stopPlayVoiceMail() {
        // Like the other voice operations below, this acts only when chatFormat is 1 or 2.
        switch (chatFormat) {
            case 1:
            case 2:
                mImSDK.stopPlayVoiceMail();
                break;
        }
    }


    @Override
    public void startRecordVoice(final UIRecordListener listener) {
        switch (chatFormat) {
            case 1:
            case 2:
                // Adapts the UI listener to the SDK's IRecordListener, forwarding each callback
                // unchanged.
                mImSDK.startRecordVoice(new IRecordListener() {
                    @Override
                    public void onStart(String filename) {
                        listener.onStart(filename);
                    }

                    @Override
                    public void onError(String s) {
                        listener.onError(s);
                    }

                    @Override
                    public void onFinish(long duration, long size, File file) {
                        listener.onFinish(duration, size, file);
                    }
                });
                break;
        }
    }
    @Override
    public void stopRecordVoice() {
        switch (chatFormat) {
            case 1:
            case 2:
                mImSDK.stopRecordVoice();
                break;
        }
    }
    @Override
    public void cancelRecordVoice() {
        switch (chatFormat) {
            case 1:
            case 2:
                mImSDK.cancelRecordVoice();
                break;
        }
    }

    @Override
    public void playVoiceMail(String voideKey, String filePath, final UIAudioPlayListener listener) {

        switch (chatFormat) {
            case 1:
            case 2:
                // The message is marked as played before playback starts, with the group flag
                // taken from chatFormat.
                boolean isGroup = chatFormat == 2 ? true : false;
                mImSDK.notifyVoiceMailPlayed(voideKey, isGroup);
                mImSDK.playVoiceMail(filePath, new IAudioPlayListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        listener.onPrepared(mp);
                    }

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        listener.onCompletion(mp);
                    }

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // The UI listener's return value is passed back to the SDK.
                        return listener.onError(mp, what, extra);
                    }
                });
                break;
        }
    }



    @Override
    public void changeSpeakPhoneMode(boolean isSpeakPhone, boolean needRstart) {
        switch (chatFormat) {
            case 1:
            case 2:
                mImSDK.notifySpeakPhoneModeChange(isSpeakPhone, needRstart);
                break;
        }
    }
    @Override
    public double getAmplitude() {
        // Stays 0.0 when chatFormat is neither 1 nor 2.
        double amplitude = 0.0;
        switch (chatFormat) {
            case 1:
            case 2:
                amplitude = mImSDK.getAmplitude();
                break;
        }
        return amplitude;
    }


    @Override
    public int getUnreadCount() {
        // Adds the unread counts of chats whose count is positive and whose notify setting is not
        // "false". For example, chats with unread 3 (notify unset), 2 (notify "false") and 0 give
        // 3.
        int count = 0;
        ArrayList<UIChatlistInfo> infos = getChatListInfos();
        for (UIChatlistInfo info : infos) {
            count = (info.unread > 0&&getNotify(info.chatId)) ? count + info.unread : count;
        }
        return count;
    }

    @Override
    public void setVoiceEnergy(Context context,int voiceEnergy) {
        // Writes through the Context passed in. getVoiceEnergy reads the same key string back, so
        // the two must stay identical.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("vocieEnergy",voiceEnergy).commit();
    }
    public  void updateVideoMsgStatus(String msgUuid, int msgStatus){
        mImSDK.updateVideostatus(msgUuid,msgStatus);
    }
    @Override
    public UIInfo getUIInfo(long uid, int format) {
        UIInfo uiInfo = null;
        L.i(TAG,"getUIInfo,uid="+uid+",format="+format);
        // For the logged-in user, local own-profile data is returned and no query is made.
        if(uid == Account.getUid()){
            uiInfo = UIInfoHandler.getMyUIInfo();
        }else{
            // A format of -1 means "use the current chatFormat".
            format = format == -1?(int)chatFormat:format;
            switch(format){
                case 1:
                    UInfoSDK.UInfoItem uInfoItem=mUInfoSDK.getUInfo(uid);
                    // On a cache miss this returns null and queries; the answer comes through
                    // onQueryUInfoRes, which forwards it to MsgManager.
                    if( uInfoItem == null){
                    mUInfoSDK.queryUInfo(uid);
                    }else{
                        uiInfo = UIInfoHandler.uInfoItem2UIInfo(uInfoItem);
                    }
                    break;
                case 2:
                    // Groups are cached by the string form of the id. A miss returns null and
                    // queries, and the answer comes through onQueryGInfoRes.
                    MyGroup myGroup = mImSDK.getGInfo(String.valueOf(uid));
                    if(myGroup == null) {
                        mImSDK.queryGInfo(uid);
                    }else{
                        // Wraps the cached group in a GInfoItem stamped with the current time, so
                        // the same converter used for query results can be reused.
                        GInfoItem item = new GInfoItem();
                        item.name = myGroup.getName();
                        item.avatarUrl = myGroup.getGheadurl();
                        item.gid = uid;
                        item.queryTs = System.currentTimeMillis();
                        uiInfo = UIInfoHandler.gInfoItem2UIInfo(item);
                    }
                    break;
            }
        }
        return uiInfo;
    }
    @Override
    public void onResumeNotity() {
    }

    @Override
    public void onPauseNotify() {
    }
    @Override
    public int getVoiceEnergy(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("vocieEnergy",0);
    }

    @Override
    public ArrayList<UIMessage> getMessageList(long timstamp,int msgCount) {

        ArrayList<UIMessage> uiMessages = null;
        ArrayList<IMMessage> imMessages = null;
        // For example, 0 or -5 becomes 20.
        if(msgCount <= 0)
        msgCount = QUERY_MESSAGE_COUT_A_TIME;
        // The SDK fills the list passed to it. Format 1 reads one-to-one messages with mToUid from
        // the given timestamp, and format 2 reads group messages; any other format returns null.
        switch (chatFormat) {
            case 1:
                imMessages = new ArrayList<>();
                mImSDK.getMessage((short) 1, mToUid, timstamp, msgCount,imMessages);
                uiMessages = UIMessageHandler.imMessageList2UIMessageList(imMessages);
                break;
            case 2:
                    imMessages = new ArrayList<>();
                    mImSDK.getGroupMessage(mToUid, timstamp, msgCount,imMessages);
                    uiMessages = UIMessageHandler.imMessageList2UIMessageList(imMessages);
                    break;
        }
        return uiMessages;
    }

    @Override
    public ArrayList<UIMessage> getMessageList(long sId,long timstamp,int msgCount,int msgType,int msgFlag) {

        ArrayList<UIMessage> uiMessages = null;
        ArrayList<IMMessage> imMessages = null;
        if (msgCount <= 0)
            msgCount = QUERY_MESSAGE_COUT_A_TIME;
        switch (chatFormat) {
            case 1:
                imMessages = new ArrayList<>();
                mImSDK.getMessage((short) 1, sId, timstamp, msgCount, msgType, msgFlag, imMessages);
                uiMessages = UIMessageHandler.imMessageList2UIMessageList(imMessages);
                break;
            case 2:
                imMessages = new ArrayList<>();
                mImSDK.getGroupMessage(sId, timstamp, msgCount, imMessages);
                uiMessages = UIMessageHandler.imMessageList2UIMessageList(imMessages);
                break;
        }
        return uiMessages;
    }

    @Override
    public int  getCurrentUnReadMsgCount() {
        // Formats 1 and 2 report the unread count of the open chat. Formats 3 and 4 go to
        // getOtherUnreadCount, which always returns 0, and any other value also gives 0.
        switch (chatFormat){
            case 3:
            case 4:
                return getOtherUnreadCount();
            case 1:
            case 2:
                return getSingleChatUnreadCount();
        }
        return 0;
    }

    /**
     * Scans the chat lists for the entry whose chatId equals mToUid; returns 0 when the lists are
     * null or empty or no entry matches.
     */
    private int getSingleChatUnreadCount() {
        ArrayList<IMChatList> lists = getIMChatLists();
        if (lists != null && !lists.isEmpty()) {
            for (IMChatList list : lists) {
                if (list.chatId == mToUid) {
                    return list.unread;
                }
            }
        }
        return 0;
    }

    private int getOtherUnreadCount() {
        return 0;
    }

    @Override
    public void download(String url, boolean isAutoAddQueue, UIDownloadDescription uiDesc) {
        switch(chatFormat){
            case 1:
            case 2:
                IDownloadDescription description = null;
                // The description is built only when the UI supplies one; otherwise null is
                // passed.
                if(uiDesc != null){
                     description = new IDownloadDescription();
                    description.category = uiDesc.category;
                    description.msgUuid = uiDesc.msgUuid;
                    description.filePath = uiDesc.filePath;
                }
                // Skipped when init has not created the SDK yet.
                if (mImSDK!=null)
                mImSDK.download(url,isAutoAddQueue,description);
                break;
        }
    }

    @Override
    public File getDownloadFile(String key) {
        // Resolved through FileUtils rather than the SDK.
        File file = FileUtils.getDecVideoFile(key);
        return file;
    }

    @Override
    public void notifyJoinChat() {
        // Tells the SDK which chat is open and then syncs read state. notifyLeaveChat mirrors it
        // for the same chatFormat and mToUid.
        switch (chatFormat) {
            case 1:
                mImSDK.notifyJoinChat(mToUid,(short) 1);
                mImSDK.syncRead();
                break;
            case 2:
                mImSDK.notifyJoinGroupChat(mToUid);
                mImSDK.syncRead();
                break;
        }

    }

    @Override
    public void notifyLeaveChat() {
        switch (chatFormat) {
            case 1:
                mImSDK.notifyLeaveChat(mToUid,(short) 1);
                mImSDK.syncRead();
                break;
            case 2:
                mImSDK.notifyLeaveGroupChat(mToUid);
                mImSDK.syncRead();
                break;
        }
    }
    @Override
    public void notifyCustomMsgClick(String msgUuid) {
        // The group flag follows the current chatFormat.
        switch (chatFormat) {
            case 1:
                mImSDK.notifySpecificMsgClick(msgUuid, false);
                break;
            case 2:
                mImSDK.notifySpecificMsgClick(msgUuid, true);
                break;
        }
    }

    @Override
    public void clearUnReadVideo(long chatid) {
        // The id is passed in, but group or one-to-one is chosen from chatFormat, so a chat of the
        // matching kind must be open. The same holds for deleteChat and deleteMessage.
        switch (chatFormat) {
            case 1:
                mImSDK.clearUnReadVideo(chatid,false);
                break;
            case 2:
                mImSDK.clearUnReadVideo(chatid,true);
                break;
        }
    }

    @Override
    public void deleteChat(long cid) {
        switch (chatFormat) {
            case 1:
                mImSDK.deleteChatList(cid, true);
                break;
            case 2:
                mImSDK.deleteGroupChatlist(cid, true);
                break;
        }
    }
    @Override
    public void deleteMessage(String uuid) {
        switch (chatFormat) {
            case 1:
                mImSDK.deleteMessage(uuid);
                break;
            case 2:
                mImSDK.deleteGroupMessage(uuid);
                break;
        }
    }

    @Override
    public void queryMessageListByMsgId(long msgId, int msgCount) {
        // Returns nothing; this only starts a query anchored at msgId for the open chat.
        ProtoLog.error("IMSDKManager.queryMessageListByMsgId msgId = "+msgId);
        if(msgCount <= 0)
            msgCount = QUERY_MESSAGE_COUT_A_TIME;
        switch (chatFormat){
            case 1:
                mImSDK.queryMessageByMsgId((short) 1,mToUid,msgId,msgCount);
                break;
            case 2:
                mImSDK.queryGroupMessageByMsgId(mToUid,msgId,msgCount);
                break;
        }

    }

    /*****************APP相关*******************/
    /**通知IM网络状态的变更*/
    synchronized public void notifyNetworkChange(int network) {
        mLoginSDK.notifyNetworkChange(network);
    }

    /**系统时间变更通知IM底层*/
    synchronized public void notifySystemTimeChange() {
        mLoginSDK.notifySystemTimeChange();
    }
    /******************登陆接口回调*************************/
    @Override
    public void onConnected() {
        ProtoLog.log("IMSDKManager.onConnected");
        // Connection state changes are passed straight to MsgManager.
        MsgManager.getInstance().onConnected();
    }

    @Override
    public void onConnecting() {
        ProtoLog.log("IMSDKManager.onConnecting");
        MsgManager.getInstance().onConnecting();
    }

    @Override
    public void onDisconnected() {
        ProtoLog.w("IMSDKManager.onDisConnected");
        MsgManager.getInstance().onDisconnected();
    }
    @Override
    public void onLoginRes(int resCode, long uid, String cookie, String lastDeviceData) {
        ProtoLog.log("IMSDKManager.onLoginRes, res=" + resCode + ", uid=" + uid+","+"lastDeviceData="+lastDeviceData);

        /**矫正自己的名字*/
        if(resCode == 0){
        UIInfo uiInfo = UIInfoHandler.getMyUIInfo();
            mLoginSDK.setMyNick(uiInfo.name);
            MsgManager.getInstance().setMyName(uiInfo.name);
        }
    }

    @Override
    public void onKickoff(long uid, int reason) {
        ProtoLog.log("IMSDKManager.onKickoff");
        //登陆被踢,退出登陆
        isKickOff = true;
        Account.logout(false);
    }

    @Override
    public void onLogoff(boolean send) {
        ProtoLog.log("IMSDKManager.onLogoff, send=" + send);
    }

    @Override
    public void onProto(int uri, byte[] proto) {
        ProtoLog.log("IMSDKManager.onProto, uri=" + uri);
    }
    @Override
    public void onIMError(int reason) {
        // Codes 302 and 305 log in again with the stored user's uid and token; without a stored
        // user, and for every other code, handling goes to Account.onIMError.
        switch (reason){
            case 302:
            case 305:{
                User user = Account.getUser();
                if(user != null){
                    // user.uid must be a decimal string, because Long.parseLong throws
                    // NumberFormatException otherwise.
                    getInstance().login(Long.parseLong(user.uid), user.token);
                }else{
                    Account.onIMError(reason);
                }
            }
            break;
            default:
                Account.onIMError(reason);
            break;
        }
    }
    @Override
    public UIMessage getMessageByUuid(String msgUuid){
        UIMessage uiMessage = null;
        // Any format other than 1 or 2 returns null.
        switch (chatFormat ) {
            case 1:
                uiMessage = UIMessageHandler.imMessageToUImessage(mImSDK.getMessage(msgUuid));
                break;
            case 2:
                uiMessage = UIMessageHandler.imMessageToUImessage(mImSDK.getGroupMessage(msgUuid));
                break;
        }
        return uiMessage;
    }

    @Override
    public void updateMessage(UIMessage uiMessage) {
        // Unlike most operations here, the group flag comes from the message itself, not from
        // chatFormat.
        mImSDK.updateMessage(uiMessage.msgUuid,uiMessage.extension,uiMessage.isGroup);
    }

    @Override
    public void revokeDelMsg(long uid,long receiver,long msgId,boolean isGroup) {
        mImSDK.revokeDelMsg(uid,receiver,msgId,isGroup);
    }

    @Override
    public void updateVideoStatus(String msgUuid, boolean isGroup, int msgStatus, int fileStatus,String content) {
        mImSDK.updateMessageStatus(msgUuid,isGroup,msgStatus,fileStatus,content);
    }

    public ArrayList<IMChatList> getIMChatLists(){
       // Returns null before init creates the SDK.
       return mImSDK == null?null:mImSDK.getChatLists();
    }
    public boolean getTopDialog(long chatId) {
        // Reads the "TopDialog" config keyed by chat id. Only a value equal to "true", ignoring
        // case, gives true; a missing value gives false.
        return "true".equalsIgnoreCase(mUInfoSDK.getConfig("TopDialog", String.valueOf(chatId)));
    }
    public  void  setPubNotify(long chatId, boolean isNotify) {
    }
    public boolean getPubNotify(long chatId) {
        return false;
    }

    public boolean getNotify(long chatId) {
        // The default is the opposite of getTopDialog: any value other than "false", including a
        // missing one, counts as notifications on.
        return !"false".equalsIgnoreCase(mUInfoSDK.getConfig("notify", String.valueOf(chatId)));
    }
    @Override
    public boolean isConnected(){
        return S.logicEqualsCurSts(4);
    }


    @Override
    public void onPubMenuClick(String msg) {
    }

    @Override
    public ArrayList<UIChatlistInfo> getChatListInfos(){
        ArrayList<IMChatList> imChatList = mImSDK.getChatLists();
        ArrayList<UIChatlistInfo> uiChatlists = new ArrayList<>();
        if (imChatList != null && !imChatList.isEmpty()) {
            uiChatlists.addAll(UIMessageHandler.imChatListInfos2UIChatlistInfos(imChatList));
        }
        return uiChatlists;
    }

    public void setOnRecordBtnTouchListener(OnRecordBtnTouchListener l){
        MsgManager.getInstance().setOnRecordBtnTouchListener(l);
    }


    public void IMChatListChange(ArrayList<IMChatList> imChatList){
        // A null or empty change is ignored, so MsgManager is not told about it.
        if (imChatList != null && !imChatList.isEmpty()) {
            ArrayList<UIChatlistInfo> uiChatlists = UIMessageHandler.imChatListInfos2UIChatlistInfos(imChatList);
            MsgManager.getInstance().onChatListChange(uiChatlists);
        }
    }

    public void forceGuideUser() {
        MsgManager.getInstance().forceGuideUser();
    }

    @Override
    public short getChatFormat (){
        return this.chatFormat;
    }
    @Override
    public short getPeerAppId(){
        return 1;
    }
    @Override
    public short getCipherType(){
        // Short.decode accepts decimal, 0x or # hex and leading-zero octal: "2" gives 2 and "0x10"
        // gives 16. Text that is not a number throws NumberFormatException, and a missing or empty
        // value gives 0.
        String strEncodeType = mUInfoSDK.getConfig("Cipher_type", null);
        if (!TextUtils.isEmpty(strEncodeType)) {
            return Short.decode(strEncodeType);
        }
        return 0;
    }
    @Override
    public void notifyMsgCountChange(int receiveTotalCount) {
    }
    @Override
    public String getDraft() {
        return null;
    }
    @Override
    public void setDraft(String strDraft) {
    }


    @Override
    public void updateGroupName(Long sid, String newName, String newcontnet){
        mImSDK.updateGInfo(sid, newName, newcontnet);
    }

    @Override
    public UnreadInfo  getUnPlayedMsg(String vuuid,int category){
        return mImSDK.getUnPlayedMsg(vuuid,category);
    }
    public  EnvType getEnvType(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Falls back to ENV_RELEASE. valueOf throws IllegalArgumentException if the stored text is
        // not a constant name; setEnvType stores toString(), which reads back as long as it yields
        // the constant's name.
        String envTypeName = preferences.getString("env", EnvType.ENV_RELEASE.toString());
        return EnvType.valueOf(envTypeName);
    }
    public void setEnvType(EnvType envType){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        preferences.edit().putString("env", envType.toString()).commit();
    }
    /**
     * Variant that uses the Context it is given, so it works without this.context.
     */
    public void setEnvType(EnvType envType,Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString("env", envType.toString()).commit();
    }
    public void setCipherType(int cipherType) {
        // Stored as decimal text, which getCipherType decodes.
        mUInfoSDK.setConfig("Cipher_type", null, String.valueOf(cipherType));
    }
    @Override
    synchronized public void removeGroupMembers(long id, ArrayList<Long> removeList){
        mImSDK.removeGroupMembers(id,removeList);
    }

    public void transferGroupManager(long gid, long uid) {
        mImSDK.transferGroupManager(gid, uid);
    }

    @Override
    public void onGroupCreateRes(int resCode, long gid) {
        L.i(TAG,"onGroupCreateRes,gid="+gid);
        // Acts only on result 0 with a nonzero gid. If the group info is not cached yet, a
        // placeholder named after the gid is used.
        if(resCode == 0&&gid!=0){
            UIInfo uiInfo = getUIInfo(gid, 2);
            Context context = MsgManager.getInstance().getCurrentContext();
            if (context != null) {
                if (uiInfo == null) {
                    uiInfo = new UIInfo();
                    uiInfo.infoId = gid;
                    uiInfo.name = String.valueOf(gid);
                }
                Bundle bundle = new Bundle();
                bundle.putLong("key_chat_id", uiInfo.infoId);
                bundle.putShort("key_chat_type", (short) 2);
                bundle.putString("key_chat_name", uiInfo.name);
                // Opening the chat sets chatFormat to 2 and mToUid to the gid. With no
                // key_frag_type in the bundle, startChatActivity takes the video chat screen.
                startChatActivity(context, bundle);
            }
        }
    }

    @Override
    public void onGroupDestroyRes(int resCode, long gid) {

    }

    @Override
    public void onGroupExitRes(int resCode, long gid) {

    }

    @Override
    public void onGroupMembersAddRes(int resCode, long gid, ArrayList<Long> adds) {
        MsgManager.getInstance().onGroupMembersAddRes(resCode, gid, adds);
    }

    @Override
    public void onGroupMembersRemoveRes(int res, long gid, ArrayList<Long> dels) {
        MsgManager.getInstance().onGroupMembersRemoveRes(res, gid, dels);
    }

    @Override
    public void onGroupManagerTransferRes(int resCode, long gid, long uid) {

    }

    @Override
    public void onQueryGInfoRes(int rescode, long gid, final GInfoItem gInfoItem) {
        // Only a successful result with a non-null item is forwarded.
        if(rescode == 0){
             if(gInfoItem != null){
                 MsgManager.getInstance().onQueryUIInfoRes(gid, UIInfoHandler.gInfoItem2UIInfo(gInfoItem));
             }
        }
    }

    @Override
    public void onUpdateGInfoRes(int rescode, long gid, String name, String info,final String avatar) {
            // Builds the item from the callback arguments and forwards it whatever rescode is.
            GInfoItem item =new GInfoItem();
            item.name = name;
            item.avatarUrl = avatar;
            item.gid = gid;
            item.queryTs = System.currentTimeMillis();
            MsgManager.getInstance().onQueryUIInfoRes(gid, UIInfoHandler.gInfoItem2UIInfo(item));
    }

    @Override
    public void onSetGrpPermitsRes(int resCode, long gid, HashMap<String, Boolean> permits) {

    }

    @Override
    public void onQueryGrpPermitsRes(int resCode, long gid, HashMap<String, Boolean> permits) {

    }

    @Override
    public void onGroupNoticeRes(long gid, int type, String jsonData) {

    }

    @Override
    public void onQueryGrpMembersRes(int res, long gid, ArrayList<GMemberInfo> members) {
        // Only a successful result with a non-null member list is forwarded.
        if(res == 0 && members != null) {
            MsgManager.getInstance().onQueryGrpMembersRes(gid, UIInfoHandler.gMembers2UIGMembers(members));
        }
    }

    @Override
    public void onAddGrpListRes(int resCode, long gid) {

    }

    @Override
    public void onRemoveGrpListRes(int resCode, long gid) {

    }


    @Override
    public void onGetBuddyList(int res, ArrayList<RosterItem> buddylist) {
        // Null or empty buddy lists are not forwarded.
        if(res == 0 && buddylist != null&&!buddylist.isEmpty()) {
            MsgManager.getInstance().onGetBuddyList(UIInfoHandler.rosters2UIInfos(buddylist));
        }
    }

    @Override
    public void onAddBuddyRes(int res, long peer) {

    }

    @Override
    public void onDeleteBuddyRes(int res, long peer) {

    }

    @Override
    public void onQueryUInfoRes(int rescode, long uid, UInfoSDK.UInfoItem uinfo) {

        if ((rescode == 0)&&(uinfo!=null)) {
            MsgManager.getInstance().onQueryUIInfoRes(uid, UIInfoHandler.uInfoItem2UIInfo(uinfo));
            // Compares with the uid stored in preferences, not with Account.getUid.
            if (selfInfoFragmentListener != null && uid == getUid()) {
                selfInfoFragmentListener.onMyUInfoRes(uinfo);
            }
        }else{
            L.e("im","onQueryUInfoRes.uinfo.uid="+uid);
        }
    }

    @Override
    public void onBatchQueryUInfoRes(int rescode, HashMap<Long, UInfoSDK.UInfoItem> uinfoItemList) {

        // Each non-null entry is forwarded on its own; null entries and failed or empty batches
        // are only logged.
        if ((rescode == 0)&&(uinfoItemList!=null)&& !uinfoItemList.isEmpty()) {
           Iterator<Map.Entry<Long, UInfoSDK.UInfoItem>> entries = uinfoItemList.entrySet().iterator();
            while(entries.hasNext()){
                Map.Entry<Long, UInfoSDK.UInfoItem> entry = entries.next();
                UInfoSDK.UInfoItem uinfo = entry.getValue();
                long uid = entry.getKey();
                if(uinfo != null) {
                    MsgManager.getInstance().onQueryUIInfoRes(uid, UIInfoHandler.uInfoItem2UIInfo(uinfo));
                }else{
                    L.e("im","onQueryUInfoRes.uinfo.uid="+uid);
                }
            }
        }else{
            L.e("im","onQueryUInfoRes.rescode="+rescode);
        }
    }

    @Override
    public void onSearchUInfoRes(int resCode, UInfoSDK.UInfoItem[] uinfo) {

    }

    @Override
    public void onUpdateUInfoRes(int resCode, UInfoSDK.UInfoItem[] uinfo) {

    }

    @Override
    public void onUpdateMyInfoRes(int resCode, UInfoSDK.UInfoItem uinfo) {

    }

    @Override
    public void onUpdateMyPortraitRes(int resCode) {

    }

    @Override
    public void onUpdateRosterInfoRes(int resCode, RosterItem rosterItem) {

    }

    @Override
    public void onSetConfigRes(int res, String key1, String key2, String Value) {
        L.d("Robin", "onSetConfigRes res: " + res + " key1: " + key1 + " key2: " + key2 + " value; " + Value);
        // Forwarded to MsgManager whatever the result code is.
        MsgManager.getInstance().onSetConfigRes(res,key1,key2,Value);
    }

    @Override
    public void onDeleteConfigRes(int res, String key1, String key2){
        L.d("Robin", "onDeleteConfigRes res: " + res + " key1: " + key1 + " key2: " + key2);
    }

    @Override
    public void onSetConfigsRes(int res, ArrayList<UConfigItem> ucfgs) {

    }

    @Override
    public void onQueryConfigRes(int res, ArrayList<UConfigItem> ucfgs) {
        L.d("Robin", "onQueryConfigRes ucfgs size: " + (ucfgs == null ? 0 : ucfgs.size()));
        if (ucfgs != null) {
            for (UConfigItem item : ucfgs) {
                L.d("Robin", "item: " + item);
            }
        }
    }

    @Override
    public void onUpdateMyExtendInfo(int resCode, Map<String, Object> extendAttri) {

    }

    @Override
    public void onRemoveMyExtendInfo(int resCode, String attrKey) {

    }

    @Override
    public void onAddToBlackListRes(int resCode, long uid) {

    }

    @Override
    public void onRemoveFromBlackListRes(int resCode, long uid) {

    }

    @Override
    public void onLocalSearchUInfo(String searchKey, List<UInfoSDK.UInfoItem> uidList) {
        L.d("Robin", "onLocalSearchUInfo searchKey: " + searchKey + " uidList size:" + (uidList != null ? uidList.size() : 0));
        if (uidList != null) {
            for (UInfoSDK.UInfoItem item : uidList) {
                L.d("Robin", "onLocalSearchUInfo UInfoItem: " + item);
            }
        }

    }

    public void initMsgLongClickItems() {
        // Installs an empty label map, so MsgManager receives no long-click entries from here.
        HashMap<Integer, Integer>  lableClickMap = new HashMap<>();
        MsgManager.getInstance().setMsgLongClickItems(lableClickMap);
    }
    public void createGroup(MyGroup groupInfo,String members){
        mImSDK.createGroup(members,(groupInfo));
    }
    @Override
    public void addGroupMembers(final long gid, String membersUids) {
        mImSDK.addGroupMembers(gid, membersUids);
    }
    @Override
    public void destoryGroup(long gid){
        mImSDK.destroyGroup(gid);
    }
    @Override
    public void exitGroup(long gid) {
        mImSDK.exitGroup(gid);
    }

    @Override
    public void notifySetCurrentActivity() {

    }

    @Override
    public long getcustomerUid() {
        // Returns a field that starts at 0 and is not assigned anywhere else in this class.
        return customerUid;
    }

    @Override
    public long getChatId() {
        return mToUid;
    }

    private long customerUid = 0;
    public void setSelfInfoFragmentListener(SelfInfoFragmentListener selfInfoFragmentListener) {
        this.selfInfoFragmentListener = selfInfoFragmentListener;
    }


    @Override
    public void notifyChatsRead(ArrayList<UIChatlistInfo> infos) {
        boolean needSync = false;
        // Marks read according to each entry's own chatListType, not chatFormat. One syncRead
        // follows only if at least one entry was of type 1 or 2: for example, types [1, 3] give
        // one notice and one sync, while [3] gives no sync.
        for(UIChatlistInfo info : infos){
            switch (info.chatListType){
                case 1:
                    mImSDK.notifyChatRead(info.chatId,(short) 1);
                    needSync = true;
                    break;
                case 2:
                    mImSDK.notifyGroupChatRead(info.chatId);
                    needSync = true;
                    break;
            }
        }
        if(infos !=null&&!infos.isEmpty()&&needSync){
            mImSDK.syncRead();
        }
    }

    @Override
    public void notifyAppOnForeground() {
        mLoginSDK.notifyAppForeground();
    }

    public void addToBlackList(long uid){
        mUInfoSDK.addToBlackList(uid);
    }

    public void removeFromBlackList(long uid){
        mUInfoSDK.removeFromBlackList(uid);
    }

    public Long getTime(Long ts){
        return mImSDK.getSysTime(ts);
    }


    @Override
    public void onLoginBusinessServerSuccess(User user, boolean needResetDb) {
        // Sets up every SDK layer for the logged-in uid and persists it, so the next init can
        // restore it.
        this.initAccount(Long.parseLong(user.uid));
    }

    @Override
    @Deprecated
    public void onLogout() {
        // Account logout triggers an IM logoff.
        this.logoff();
    }

    @Deprecated
    private void releaseImSdk() {
        mImSDK.release();
    }
}
