/*
 * Maps between the IM SDK's IMMessage and IMChatList and the app's UIMessage and UIChatlistInfo.
 * Null input produces an empty object or an empty list, never null, so callers need no null checks
 * on the result. The chat-list conversion also reads each chat's pinned and notify settings from
 * IMSDKManager at the moment of conversion, so later changes to those settings show only after the
 * chat is converted again.
 */
package com.raltalix.qsapp.chat.service;

import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.sankuai.xm.im.IMChatList;
import com.sankuai.xm.im.IMMessage;

import java.util.ArrayList;

public class UIMessageHandler {

    public static UIMessage imMessageToUImessage(IMMessage imMessage) {
        // Fields are copied one to one; any UIMessage field not listed here keeps its default
        // value.
        UIMessage uiMessage = new UIMessage();
        if (imMessage != null) {
            uiMessage.chatId = imMessage.chatId;
            uiMessage.sender = imMessage.sender;
            uiMessage.stamp = imMessage.stamp;
            uiMessage.msgType = imMessage.msgType;
            uiMessage.msgStatus = imMessage.msgStatus;
            uiMessage.fileStatus = imMessage.fileStatus;
            uiMessage.msgId = imMessage.msgId;
            uiMessage.msgUuid = imMessage.msgUuid;
            uiMessage.fromNick = imMessage.fromNick;
            uiMessage.direction = imMessage.direction;
            uiMessage.body = imMessage.body;
            uiMessage.isGroup = imMessage.isGroup;
            uiMessage.groupName = imMessage.groupName;
            uiMessage.extension = imMessage.extension;
        }

        return uiMessage;
    }

    public static IMMessage uiMsg2IMMsg(UIMessage message) {
        IMMessage imMessage;

        if (message == null) {
            imMessage = new IMMessage();
        } else {
            // The reverse mapping is narrower. createIMMessage picks the message object from
            // msgType, and then only seven fields are copied, so sender, stamp, statuses,
            // direction and nicknames are not carried back.
            imMessage = IMMessage.createIMMessage(message.msgType);
            imMessage.isGroup = message.isGroup;
            imMessage.chatId = message.chatId;
            imMessage.msgId = message.msgId;
            imMessage.extension = message.extension;
            imMessage.msgUuid = message.msgUuid;
            imMessage.isForward = message.isForward;
            imMessage.body = message.body;
        }
        return imMessage;
    }

    public static ArrayList<UIMessage> imMessageList2UIMessageList(ArrayList<IMMessage> imMessages) {
        ArrayList<UIMessage> uiMessages = new ArrayList<>();
        // A null list gives an empty list, and each element goes through imMessageToUImessage, so
        // a null element becomes an empty UIMessage.
        if (imMessages != null) {
            for (IMMessage imMessage : imMessages) {
                uiMessages.add(imMessageToUImessage(imMessage));
            }
        }

        return uiMessages;
    }

    public static ArrayList<UIChatlistInfo> imChatListInfos2UIChatlistInfos(ArrayList<IMChatList> imChatLists) {
        ArrayList<UIChatlistInfo> uiChatlistInfos = new ArrayList<>();
        if (imChatLists != null) {
            for (IMChatList imChatList : imChatLists) {
                uiChatlistInfos.add(imChatListToUIChatlistInfo(imChatList));
            }
        }

        return uiChatlistInfos;
    }

    private static UIChatlistInfo imChatListToUIChatlistInfo(IMChatList imChatList) {
        UIChatlistInfo uiChatlistInfo = new UIChatlistInfo();
        if (imChatList != null) {
            uiChatlistInfo.direction = imChatList.direction;
            // The group flag becomes chatListType 2 and anything else becomes 1, the same
            // numbering that UIInfoHandler uses for UIInfo.type.
            uiChatlistInfo.chatListType = imChatList.isGroup ? (short) 2 : (short) 1;
            uiChatlistInfo.msgType = imChatList.msgType;
            uiChatlistInfo.msgStatus = imChatList.msgStatus;
            uiChatlistInfo.unread = imChatList.unread;
            uiChatlistInfo.body = imChatList.body;
            uiChatlistInfo.fromNick = imChatList.fromNick;
            uiChatlistInfo.groupName = imChatList.groupName;
            uiChatlistInfo.msgUuid = imChatList.msgUuid;
            uiChatlistInfo.chatId = imChatList.chatId;
            uiChatlistInfo.sender = imChatList.sender;
            uiChatlistInfo.stamp = imChatList.stamp;
            // topDialog and notify are not part of IMChatList; they are looked up by chatId, which
            // is why chatId must be assigned before these two lines.
            uiChatlistInfo.topDialog = IMSDKManager.getInstance().getTopDialog(uiChatlistInfo.chatId);
            uiChatlistInfo.notify = IMSDKManager.getInstance().getNotify(uiChatlistInfo.chatId);
            uiChatlistInfo.unreadVideo = imChatList.unreadVideo;
            uiChatlistInfo.latestVideoUuid = imChatList.latestVideoUuid;
            uiChatlistInfo.latestVideoKey = imChatList.latestVideoKey;
            uiChatlistInfo.latestVideoCover = imChatList.latestVideoCover;
            uiChatlistInfo.latestVideoType = imChatList.latestVideoType;
        }
        return uiChatlistInfo;
    }

}
