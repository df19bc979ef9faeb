package com.raltalix.qsapp.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.adapter.ChatListAdapter;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.main.view.BroderTextView;
import com.raltalix.qsapp.model.UnreadInfo;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.utils.L;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public abstract class ChatListBaseVH extends RecyclerView.ViewHolder{

    protected UIChatlistInfo mInfo;
    protected ChatListAdapter mChatListAdapter;


    protected String topName = "";
    protected String topAvatar;
    protected String cover;
    protected boolean isGroup = false;
    protected boolean isSending;

    protected int unPlayedMsgCount = 0;
    protected String latestUnViewMsgUuid = "";
    @Deprecated
    protected String sendName;

    /**
     * control visible
     */
    @Nullable @BindView(R.id.fail_view_video) protected View failViewVideo;
    @Nullable @BindView(R.id.fail_view) protected View failView;
    @Nullable @BindView(R.id.loading_view) protected View loadingView;
    @Nullable @BindView(R.id.btn_record_video) protected View btnRecordVideo;
    @Nullable @BindView(R.id.name_view) protected BroderTextView nameView;
    @Nullable @BindView(R.id.cover_view) protected ImageView coverView;

    private boolean hasPlayed;

    public ChatListBaseVH(View itemView, ChatListAdapter chatListAdapter) {
        super(itemView);
        /**
         * ButterKnife会自动将对应的view注入到 itemView中
         */
        ButterKnife.bind(this, itemView);
        mChatListAdapter = chatListAdapter;
    }

    public void bindData(UIChatlistInfo info, int userId) {

        mInfo = info;
        isGroup = info.chatListType == 2;
        isSending = info.sender == Account.getUid();
        if (isGroup) {
            FriendDataSource.getInstance().getGroupBaseInfo(String.valueOf(info.chatId), new HuluDataSourceCallback() {
                @Override
                protected void onSafeSuccess(Object object) {
                    MyGroup groupBaseInfo = (MyGroup) object;
                    renderGroup(groupBaseInfo);
                }

                protected void renderGroup(MyGroup groupBaseInfo) {
                    topAvatar = groupBaseInfo.getMheadurl();
                    topName = groupBaseInfo.getName();
                    //设置上限
                    if (topName.length() > 8) {
                        topName = topName.substring(0, 7) + "...";
                    }
                    setNameText(topName + "(" + groupBaseInfo.groupsize + ")");
                    mChatListAdapter.updateCoverByMsgIsPlayed(hasPlayed, mInfo.msgType, topAvatar, coverView);
                }


                @Override
                protected void onSafeFaile(DataSourceError error) {

                    mChatListAdapter.updateCoverByMsgIsPlayed(hasPlayed, mInfo.msgType, topAvatar, coverView);
                }
            });
        } else {

            FriendDataSource.getInstance().getFriendInfo(String.valueOf(info.chatId), new HuluDataSourceCallback() {
                @Override
                protected void onSafeSuccess(Object object) {
                    Friend friendBaseInfo = (Friend) object;
                    renderFriend(friendBaseInfo);
                }

                protected void renderFriend(Friend friendBaseInfo) {

                    topAvatar = friendBaseInfo.getHeadurl();
                    topName = friendBaseInfo.getDisplayName();
                    setNameText(topName);
                    mChatListAdapter.updateCoverByMsgIsPlayed(hasPlayed,mInfo.msgType, topAvatar, coverView);

                }

                @Override
                protected void onSafeFaile(DataSourceError error) {

                    mChatListAdapter.updateCoverByMsgIsPlayed(hasPlayed, mInfo.msgType, topAvatar, coverView);
                }
            });
        }

        updateMsgStatus(info.msgStatus, info.msgType == 14 || info.msgType == 49);
        loadUnreadInfo(info.chatId);
        onBindData(info);
    }

    private void refreshStatusFlags() {
        int msgStatus = mInfo.msgStatus;
        switch (mInfo.msgType) {
            case 14:
            case 49:
                if (mInfo.msgStatus == 3) {
                }
                if (isSending && isGroup) {
                }
                break;
            default:
                break;
        }
    }



    private void setNameText(String text) {
        if (nameView != null) {
            nameView.setText(text);
        }
    }

    private void loadUnreadInfo(long chatId) {
        UnreadInfo unreadInfo = mChatListAdapter.getUnreadInfo(chatId);
        if (unreadInfo != null) {
            unPlayedMsgCount = unreadInfo.count;
            latestUnViewMsgUuid = unreadInfo.latestUuid;
        } else {
            unPlayedMsgCount = 0;
            latestUnViewMsgUuid = "";
        }
        onUnreadChange();
    }




    protected abstract void onBindData(UIChatlistInfo info);

    protected abstract void onUnreadChange();


    /**
     * parse name from json
     *
     * @param json {"name":"张三"}
     * @return new String
     */
    private static String parseNameFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        JsonElement jsonElement = new JsonParser().parse(json);
        if (jsonElement instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonElement;
            JsonElement nameElement = jsonObject.get("name");
            if (nameElement != null && nameElement.isJsonPrimitive()) {
                try {
                    return nameElement.getAsString();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    protected static String getName(String executorJson, boolean getOperator) {
        JsonObject jsonObject = null;

        JsonElement jsonElement = new JsonParser().parse(executorJson);
        if (jsonElement instanceof JsonObject) {
            jsonObject = jsonElement.getAsJsonObject();
        } else {
            JsonElement next;
            try {
                next = jsonElement.getAsJsonArray().get(0);
            } catch (Exception e) {
                e.printStackTrace();
                next = null;
            }

            if (next instanceof JsonObject) {
                jsonObject = (JsonObject) next;
            }
        }

        String str = "";

        if (jsonObject != null) {
            if (!getOperator && jsonObject.get("uid").getAsLong() == Account.getUid()) {
                str = "我";
            } else if (jsonObject.get("remark") != null) {
                str = jsonObject.get("remark").getAsString();
                if (TextUtils.isEmpty(str)) {
                    try {
                        str = jsonObject.get("username").getAsString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return str;
    }





    public void updateMsgStatus(int msgstatus, boolean isVideo) {
        L.i("ChatListVH", "msgStatus=" + msgstatus);
        switch (msgstatus) {
            case 0:
            case 1:
                onMsgUnKnown(isVideo);
                updateCoverByMsgIsPlayed(true);
                break;
            case 3:
                onMsgSending(isVideo);
                updateCoverByMsgIsPlayed(false);
                break;
            case 5:
                onMsgSendSuccess(isVideo);
                updateCoverByMsgIsPlayed(true);
                break;
            case 4:
                // 发送失败
                onMsgSendFail(isVideo);
                updateCoverByMsgIsPlayed(false);
                break;
            case 7:
            case 9:
                onMsgRead(isVideo);
                updateCoverByMsgIsPlayed(false);
                break;
            case 11:
                onMsgPlayed(isVideo);
                updateCoverByMsgIsPlayed(true);
                break;
            case 13:
                onMsgDestroyed(isVideo);
                updateCoverByMsgIsPlayed(true);
                break;
            case 28:
                onAddedToBlacklist(isVideo);
                updateCoverByMsgIsPlayed(true);
                break;
            case 29:
            case 100:
            case 900:
            case 1000:
                onMsgSendFail(isVideo);
                updateCoverByMsgIsPlayed(false);
                break;
        }
    }

    private void handleRelation(UIInfo uiInfo) {

        int i = uiInfo.relation;
    }

    @Optional @OnClick({R.id.cover_view, R.id.snap_view, R.id.btn_record_video})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.cover_view:
            case R.id.snap_view:
            case R.id.btn_record_video:
                onNavToDetail(view.getContext());
                break;
        }
    }


    public void onNavToDetail(Context context) {
        mChatListAdapter.clearUnread(mInfo.chatId);
        Bundle data = new Bundle();
        data.putShort("key_chat_type", mInfo.chatListType);
        data.putLong("key_chat_id", mInfo.chatId);
        data.putString("key_chat_name", topName);
        data.putString("key_chat_avatar", topAvatar);
        data.putInt("key_unread_count", unPlayedMsgCount);
        data.putString("key_unview_msg_uuid", latestUnViewMsgUuid);

        data.putString("key_frag_type", "chatVideo");
        MsgManager.getInstance().startChatActivity(context, data);
    }

    public boolean isOffi() {
        if (mInfo != null) {
            return mInfo.chatId == 10;
        }
        return false;
    }

    public boolean isUnreadVideo(int status, int msgType) {
        return msgType == 14 && msgType != 49
                && status > 5 && status < 11;
    }

    protected void updateCoverByMsgIsPlayed(boolean loadCover) {
        hasPlayed = loadCover;
    }

    protected void onMsgRead(boolean isVideo) {
        if (isVideo) {
            failViewVideo.setVisibility(View.INVISIBLE);
        } else {
            if (failView != null) {
                failView.setVisibility(View.INVISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    protected void onMsgPlayed(boolean isVideo) {
        if (isVideo) {
            failViewVideo.setVisibility(View.INVISIBLE);
        } else {
            if (failView != null) {
                failView.setVisibility(View.INVISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    protected void onMsgDestroyed(boolean isVideo) {
        if (isVideo) {
            failViewVideo.setVisibility(View.INVISIBLE);
        } else {
            if (failView != null) {
                failView.setVisibility(View.INVISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    protected void onMsgSendSuccess(boolean isVideo) {
        if (isVideo) {
            failViewVideo.setVisibility(View.INVISIBLE);
        } else {
            if (failView != null) {
                failView.setVisibility(View.INVISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }


    protected void onMsgSendFail(boolean isVideo) {
        if (isVideo) {
            failViewVideo.setVisibility(View.VISIBLE);
        } else {
            if (failView != null) {
                failView.setVisibility(View.VISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    protected void onMsgSending(boolean isVideo) {
        if (isVideo) {
            failViewVideo.setVisibility(View.INVISIBLE);
        } else {
            if (failView != null) {
                failView.setVisibility(View.INVISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void onMsgUnKnown(boolean isVideo) {
        if (isVideo) {
            failViewVideo.setVisibility(View.INVISIBLE);
        } else {
            if (failView != null) {
                failView.setVisibility(View.INVISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    protected void onUploadFail(boolean isVideo) {
        if (isVideo) {
            failViewVideo.setVisibility(View.VISIBLE);
        } else {
            if (failView != null) {
                failView.setVisibility(View.VISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    protected void onUploadSuccess(boolean isVideo) {
        if (isVideo) {
            failViewVideo.setVisibility(View.INVISIBLE);
        } else {
            if (failView != null) {
                failView.setVisibility(View.INVISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    protected void onAddedToBlacklist(boolean isVideo) {
        if (isVideo) {
            failViewVideo.setVisibility(View.INVISIBLE);
        } else {
            if (failView != null) {
                failView.setVisibility(View.INVISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }




}
