/*
 * Relays callbacks from the IM SDK to the app's own singletons. Messages and message lists are
 * first converted by UIMessageHandler into UIMessage objects and then handed to MsgManager.
 * Chat-list changes and user-guide prompts go to IMSDKManager instead. Result callbacks for group
 * creation, member changes, group info and local search are not forwarded anywhere. The methods
 * marked synchronized lock on this listener instance, so those callbacks never overlap with each
 * other; the unmarked ones can run at the same time as them.
 */
package com.raltalix.qsapp.chat.service;

import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.utils.L;
import com.sankuai.xm.im.GInfoItem;
import com.sankuai.xm.im.GListItem;
import com.sankuai.xm.im.GMemberInfo;
import com.sankuai.xm.im.IMChatList;
import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMSDK;

import java.util.ArrayList;
import java.util.List;

public class ImListenerImpl3 implements IMSDK.IIMListener {
    private static final String TAG = "ImListenerImpl3";
    @Override
    public void sendRevokeMsg(long msgId, boolean isGroup) {
        // The revoke is built as an ordinary UIMessage, so MsgManager's regular send path carries
        // it and no separate revoke call is needed.
        UIMessage message = UIMessage.createRevokeUIMessage(msgId, isGroup);
        MsgManager.getInstance().sendMessage(message);
    }

    @Override
    public void onSendMessageRes(IMMessage imMessage) {
        // The conversion never returns null: a null IMMessage becomes an empty UIMessage, so
        // MsgManager always receives an object.
        UIMessage uiMessage = UIMessageHandler.imMessageToUImessage(imMessage);
        MsgManager.getInstance().onSendMessageRes(uiMessage);
    }

    @Override
    public void onSendMessageStatus(String uuid, long msgId, int status, int fileStatus) {
        MsgManager.getInstance().onSendMessageStatus(uuid, msgId, status, fileStatus);
    }

    @Override
    public void onRecvMessage(ArrayList<IMMessage> imMessages) {
        // The batch is converted into a new list in the SDK's order, one UIMessage per IMMessage,
        // and MsgManager gets the whole list in one call.
        ArrayList<UIMessage> uiMessages = new ArrayList<>();
        for(IMMessage imMessage:imMessages) {
            uiMessages.add(UIMessageHandler.imMessageToUImessage(imMessage));
        }
        MsgManager.getInstance().onRecvMessage(uiMessages);
    }

    @Override
    public void onRecvMessage(IMMessage imMessage) {
        UIMessage uiMessage = UIMessageHandler.imMessageToUImessage(imMessage);
        MsgManager.getInstance().onRecvMessage(uiMessage);
    }

    @Override
    public synchronized void onRecvMessageStatus(String uuid, long msgId, int status, int fileStatus) {
        MsgManager.getInstance().onRecvMessageStatus(uuid,msgId,status,fileStatus);
    }

    @Override
    public synchronized void onChatListChange(ArrayList<IMChatList> imChatLists) {
        // Null or empty change lists are dropped here, so IMSDKManager is only called with at
        // least one changed chat.
        if(imChatLists != null && !imChatLists.isEmpty()){
            IMSDKManager.getInstance().IMChatListChange(imChatLists);
        }
    }

    @Override
    public synchronized void forceGuideUser() {
        IMSDKManager.getInstance().forceGuideUser();
    }

    @Override
    public synchronized void onNeedRedHint(int num) {
        MsgManager.getInstance().onNeedRedHint(num);
    }

    @Override
    public synchronized void onNeedRefreshItem(long uid){
        MsgManager.getInstance().onNeedRefreshItem(uid);
    }

    @Override
    public synchronized void onDatabaseReady() {

    }
    
    @Override
    public void onPullOfflineMsgFinished() {
        L.d("im_ui","onPullOfflineMsgFinished");
    }

    @Override
    public void onPullOfflineGrpMsgFinished() {
        L.d("im_ui","onPullOfflineGrpMsgFinished");
    }

    @Override
    public void onDeleteChatlistRes(int i, long uid){
        // Private and group chat-list deletions (see the next method) both end in the same
        // MsgManager call, and the int result code is not passed on.
        MsgManager.getInstance().onDeleteChatlist(uid);
    }

    @Override
    public void onDeleteGroupChatlistRes(int i, long uid){
        MsgManager.getInstance().onDeleteChatlist(uid);
    }

    @Override
    public void onDeleteMessageRes(int i,String uid){
        // Private and group message deletions share this handler, and both pass on the result code
        // and the id string.
        MsgManager.getInstance().onDeleteMessageRes(i,uid);
    }

    @Override
    public void onDeleteGroupMessageRes(int i,String uid){
        MsgManager.getInstance().onDeleteMessageRes(i,uid);
    }

    @Override
    public void onRevokeMsgRes(int i, String msgUUID){
        MsgManager.getInstance().onRevokeMessageRes(i,msgUUID);
    }

    @Override
    public synchronized void onQueryMessageRes(int i, long uid, short s, ArrayList<IMMessage> imMessages){
        // A null result is passed on as null instead of being converted, because
        // imMessageList2UIMessageList would turn null into an empty list.
        if(imMessages != null){
            MsgManager.getInstance().onQueryMessageRes(i,UIMessageHandler.imMessageList2UIMessageList(imMessages));
        }else{
            MsgManager.getInstance().onQueryMessageRes(i,null);
        }
    }

    @Override
    public synchronized void onQueryGroupMessageRes(int i, long uid, ArrayList<IMMessage> imMessages){
        if(imMessages != null){
            MsgManager.getInstance().onQueryMessageRes(i,UIMessageHandler.imMessageList2UIMessageList(imMessages));
        }else{
            MsgManager.getInstance().onQueryMessageRes(i,null);
        }
    }

    public synchronized void onGroupCreateRes(int i, long uid) {

    }

    public synchronized void onGroupMembersAddRes(int i, long uid) {

    }

    public synchronized void onGroupMembersRemoveRes(int i, long uid) {

    }

    public synchronized void onQueryGInfoRes(int i, GInfoItem gInfoItem) {

    }

    public void onQueryGrpMembersRes(int i,long gid,ArrayList<GMemberInfo> gMemberInfos){

    }

    @Override
    public void onDownloadProgress(int schedule, String iUuid){
        // The argument order is swapped on purpose: MsgManager takes the uuid first and the
        // progress value second.
        MsgManager.getInstance().onDownloadProgress(iUuid,schedule);
    }

    @Override
    public void onDownloadFinish(int result,String iUuid){
        MsgManager.getInstance().onDownloadFinish(result,iUuid);
    }

    @Override
    public void onUploadProgress(String msgUuid, double percent){
        // The two boolean flags are always passed as false here, and their meaning is defined by
        // MsgManager.
        MsgManager.getInstance().onUploadProgress(msgUuid,percent,false,false);
    }

    @Override
    public void onLocalSearchGInfo(String searchKey,List<GInfoItem> gInfoItems){

    }

    @Override
    public void onLocalSearchGInfoByUid(long l, List<GInfoItem> list){

    }

    @Override
    public void onLocalSearchMsgInfo(String searchKey, List<IMMessage> result){

    }

    @Override
    public void onLocalSearchGrpMsgInfo(String searchKey,List<IMMessage> result){

    }

    @Override
    public void onGrpListGetRes(int res, ArrayList<GListItem> gListItems){
        // The group list is forwarded only when the result code is 0 and the list has entries; any
        // other code, or an empty list, leads to no call.
        if(res == 0 && gListItems != null && !gListItems.isEmpty()){
            MsgManager.getInstance().onGrpListGetRes(UIInfoHandler.gListItems2UIInfos(gListItems));
        }
    }
}
