/*
 * Builds the list of receivers for sending or forwarding a video. Friends and groups are loaded
 * once from FriendDataSource and arranged into an ordered map of section title to items: recent
 * chats first, then friend sections, then groups unless in game mode. The map is handed to the
 * view. Selection is held in one mixed list of Friend and MyGroup objects; setSelectIds seeds it,
 * the view toggles it, and the send and notify methods read it back as comma-joined ids or names.
 * setSelectIds must run before the data arrives for its ids to be pre-selected. start must run
 * before any selection method, because it creates the map and the selection list.
 */
package com.raltalix.qsapp.presenter;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.presenter.base.AbstractPresenter;
import com.raltalix.qsapp.presenter.base.PresenterView;
import com.raltalix.qsapp.upload.VideoBean;
import com.raltalix.qsapp.upload.VideoUploadManager;
import com.raltalix.qsapp.utils.ListConvertToMapBySort;
import com.raltalix.qsapp.utils.NameComparator;
import com.raltalix.qsapp.utils.ToastUtils;
import com.raltalix.qsapp.utils.UploadUtils;
import com.sankuai.xm.im.IMMsgHandler;
import com.sankuai.xm.im.IMVideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SendFriendPresenter extends AbstractPresenter<SendFriendPresenter.SendFriendView> {

    /**
     * Maps section title to items, kept in insertion order because start makes it a LinkedHashMap;
     * a value may hold Friend objects, MyGroup objects, or both under the recent-contacts key.
     */
    private Map<String, List<?>> mDataMaps;

    private List<Friend> mFriends;
    private List<MyGroup> mGroups;

    /**
     * Raw list that may hold both Friend and MyGroup items; contains and remove find members
     * through equals.
     */
    private List mSelectedItems;

    /**
     * Ids to pre-select when the list loads; null means nothing is pre-selected from that array.
     */
    private String[] mSelectUids;
    private String[] mSelectGids;

    /**
     * Whether the video also goes to fc; every send path reads it, and checkSendReceiver counts fc
     * alone as a valid receiver.
     */
    private boolean mSendFc;

    /**
     * When true, groups are left out of the sections and out of the recent contacts, though
     * searchData still matches them.
     */
    private boolean mIsGame;

    public SendFriendPresenter(SendFriendView view, boolean isGame) {
        super(view);
        mIsGame = isGame;
    }

    public boolean isGame() {
        return mIsGame;
    }

    /**
     * Only stores the arrays; putGroups and putFriendsByName apply them, so a call after the data
     * has loaded changes nothing until start runs again.
     */
    public void setSelectIds(String[] uids, String[] gids,boolean sendFc) {
        mSelectUids = uids;
        mSelectGids = gids;
        mSendFc=sendFc;
    }

    @Override
    public void start() {
        // 初始化
        mDataMaps = new LinkedHashMap<>();
        // Both containers are replaced on each start, so a restart drops earlier sections and
        // selections.
        mSelectedItems = new ArrayList();

        loadGroupsAndFriends();
    }

    private void loadGroupsAndFriends() {
        FriendDataSource.getInstance().getGroupsAndFriends(new HuluDataSourceCallback(this) {
            @Override
            protected void onSafeSuccess(Object data) {
                handleGroupsAndFriends((Pair<List<MyGroup>, List<Friend>>) data);
            }

            // Recent contacts are added before the name sections, so their key comes first in the
            // map, and groups go last. When no friend is loaded the empty view is shown even if
            // groups exist.
            protected void handleGroupsAndFriends(Pair<List<MyGroup>, List<Friend>> groupsAndFriends) {
                mGroups = groupsAndFriends.first;
                mFriends = groupsAndFriends.second;

                if (mFriends == null || mFriends.isEmpty()) {
                    showEmptyView();
                } else {
                    addRecentContacts();
                    putFriendsByName(mFriends);
                    if (!mIsGame) {
                        putGroups(mGroups);
                    }
                    getView().updateFriendListView(mDataMaps);
                    // The view receives the items that putFriendsByName and putGroups
                    // pre-selected.
                    getView().initSelectedView(mSelectedItems,getFcSelected());
                }
            }

            @Override
            protected void onSafeFaile(DataSourceError ex) {
                showToast("获取好友失败");
            }
        });
    }

    private void addRecentContacts() {
        List<UIChatlistInfo> chatlist = getRecentlyContacts();
        if (chatlist == null || chatlist.isEmpty()) {
            return;
        }

        try {
            // Pinned chats (topDialog) sort ahead of others. Within the same pin state a larger
            // stamp comes first: stamps 5 and 3 give -1, so 5 precedes 3, and equal stamps give 0.
            Collections.sort(chatlist, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareChatInfo((UIChatlistInfo) o1, (UIChatlistInfo) o2);
                }

                public int compareChatInfo(UIChatlistInfo one, UIChatlistInfo two) {
                    if (one.topDialog && !two.topDialog) {
                        return -1;
                    } else if (!one.topDialog && two.topDialog) {
                        return 1;
                    } else {
                        return one.stamp <= two.stamp ? (one.stamp == two.stamp ? 0 : 1) : -1;
                    }
                }
            });
        } catch (Exception e) {
            // If sorting throws, the trace is printed and the list is used in whatever order it is
            // in at that point.
            e.printStackTrace();
        }

        if (!chatlist.isEmpty()) {
            List recentlyContacts = new ArrayList();
            for (UIChatlistInfo chatInfo : chatlist) {
                Object recentlyContact = null;
                // Type 2 entries are looked up among the loaded groups (skipped in game mode) and
                // type 1 entries among friends; any other type, or an id not in the loaded lists,
                // adds nothing.
                if (!isGame() && chatInfo.chatListType == 2) {
                    recentlyContact = findGroupByGid(String.valueOf(chatInfo.chatId));
                } else if (chatInfo.chatListType == 1) {
                    recentlyContact = findFriendByUid(String.valueOf(chatInfo.chatId));
                }
                if (recentlyContact != null) {
                    recentlyContacts.add(recentlyContact);
                }
            }

            if (!recentlyContacts.isEmpty()) {
                // The section is only created when at least one entry matched, so no empty header
                // appears.
                mDataMaps.put("最近联系", recentlyContacts);
            }
        }
    }

    /**
     * Keeps the MsgManager chat entries that IMMsgHandler.filterChatList accepts, minus the chat
     * whose id equals the current user's uid. A null or empty list is returned as it came. The
     * user's uid must parse as a long, or Long.parseLong throws NumberFormatException.
     */
    public List<UIChatlistInfo> getRecentlyContacts() {
        List list = MsgManager.getInstance().getChatListInfos();

        if (list != null && !list.isEmpty()) {
            List filterList = new ArrayList();
            long uid = Long.parseLong(Account.getUser().uid);

            for (Object o : list) {
                UIChatlistInfo uiChatlistInfo = (UIChatlistInfo) o;
                boolean result = IMMsgHandler.filterChatList(uiChatlistInfo.msgType, uiChatlistInfo.chatId);

                if (uiChatlistInfo.chatId == uid) {
                    result = false;
                }

                if (result) {
                    filterList.add(uiChatlistInfo);
                }
            }
            list = filterList;
        }
        return list;
    }

    /**
     * Linear search by gid; returns the first match, or null when nothing matches or no groups are
     * loaded.
     */
    private MyGroup findGroupByGid(String gid) {
        MyGroup matchGroup = null;
        if (mGroups != null && !mGroups.isEmpty()) {
            for (MyGroup group : mGroups) {
                if (TextUtils.equals(gid, group.gid)) {
                    matchGroup = group;
                    break;
                }
            }
        }
        return matchGroup;
    }

    private Friend findFriendByUid(String uid) {
        Friend matchFriend = null;
        if (mFriends != null && !mFriends.isEmpty()) {
            for (Friend friend : mFriends) {
                if (TextUtils.equals(uid, friend.uid)) {
                    matchFriend = friend;
                    break;
                }
            }
        }
        return matchFriend;
    }

    /**
     * For each pre-selected gid, the first group with that gid is flagged, marked with setEx and
     * added to the selection, so a gid listed twice adds the group twice. The whole group list
     * then becomes the last section.
     */
    private void putGroups(List<MyGroup> groups) {
        if (groups != null && !groups.isEmpty()) {
            if (mSelectGids != null) {
                for (int i = 0; i < mSelectGids.length; i++) {
                    for (MyGroup group : groups) {
                        if (group.getGid().equals(mSelectGids[i])) {
                            group.isselected = true;
                            group.setEx(true);
                            mSelectedItems.add(group);
                            break;
                        }
                    }
                }
            }
            mDataMaps.put("群", groups);
        }
    }

    /**
     * Sections come from ListConvertToMapBySort, keyed by display name. Friends are flagged after
     * being put in the map, but the map holds the same objects, so the list shows the flags.
     */
    private void putFriendsByName(List<Friend> friends) {


        ListConvertToMapBySort<Friend> listConvertToMapBySort = new ListConvertToMapBySort<Friend>(new NameComparator.NameCompartorCall<Friend>() {
            @Override
            public String getName(Friend bean) {
                return nameOf(bean);
            }

            public String nameOf(Friend friend) {
                return friend.getDisplayName();
            }
        });
        Map<String, List<Friend>> friendsMap = listConvertToMapBySort.conver(friends);

        if (friendsMap != null) {
            mDataMaps.putAll(friendsMap);

            // Each friend stops at its first matching uid, so a friend is added at most once even
            // if its uid repeats in mSelectUids.
            if (mSelectUids != null) {
                for (Friend friend : friends) {
                    for (int j = 0; j < mSelectUids.length; j++) {
                        if (friend.getUid().equals(mSelectUids[j])) {
                            friend.isselected = true;
                            friend.setEx(true);
                            mSelectedItems.add(friend);
                            break;
                        }
                    }
                }
            }
        }

    }

    private void showEmptyView() {
        getView().showNoDataView();
    }

    private void addFriendToCategory(String category, Friend friend) {
        List<Friend> catFriends = (List<Friend>) mDataMaps.get(category);
        if (catFriends == null) {
            catFriends = new ArrayList<>();
            mDataMaps.put(category, catFriends);
        }
        catFriends.add(friend);
    }

    /**
     * 查找数据
     */
    public List<?> searchData(String matchKey) {
        // Case-sensitive substring match, first on friend display names, then on group names. An
        // empty matchKey matches every item with a non-empty name.
        List datas = new ArrayList();

        if (mFriends != null) {
            for (Friend friend : mFriends) {
                if (!TextUtils.isEmpty(friend.getDisplayName()) &&
                        friend.getDisplayName().contains(matchKey)) {
                    datas.add(friend);
                }
            }
        }

        if (mGroups != null && !mGroups.isEmpty()) {
            for (MyGroup group : mGroups) {
                if (TextUtils.isEmpty(group.name) || !group.name.contains(matchKey)) {
                    continue;
                }
                datas.add(group);
            }
        }

        return datas;
    }

    /**
     * Toggles membership and passes the new state to setEx; unlike pre-selection and selectAll,
     * the isselected field is left unchanged.
     */
    public void itemSelectedChange(Object item) {
        boolean itemSelected = mSelectedItems.contains(item);
        if (itemSelected) {
            mSelectedItems.remove(item);
        } else {
            mSelectedItems.add(item);
        }
        if (item instanceof Friend) {
            ((Friend) item).setEx(!itemSelected);
        } else if (item instanceof MyGroup) {
            ((MyGroup) item).setEx(!itemSelected);
        }
    }

    public boolean getFcSelected() {
        return mSendFc;
    }

    public void fcSelectedChange(boolean isSelected) {
        mSendFc = isSelected;
    }

    /**
     * 获取所有选中好友的uid，逗号分隔
     */
    public String getSelectedUids() {
        // Appends each selected friend's uid plus a comma, then deletes the last comma: uids 12
        // and 34 give "12,34," and then "12,34". The length check skips the strip when the builder
        // holds one character or none, so a single empty uid or no selected friend yields "".
        String selectedUids = "";
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (Object obj : mSelectedItems) {
                if (obj instanceof Friend) {
                    builder.append(((Friend) obj).getUid()).append(",");
                }
            }
            if (builder.length() > 1) {
                selectedUids = builder.deleteCharAt(builder.lastIndexOf(",")).toString();
            }
        }
        return selectedUids;
    }

    /**
     * 获取所有选中群的gid，逗号分隔
     */
    public String getSelectedGids() {
        // Same joining as getSelectedUids but over selected groups: gids 5 and 9 give "5,9".
        String selectedUids = "";
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (Object obj : mSelectedItems) {
                if (obj instanceof MyGroup) {
                    builder.append(((MyGroup) obj).getGid()).append(",");
                }
            }
            if (builder.length() > 1) {
                selectedUids = builder.deleteCharAt(builder.lastIndexOf(",")).toString();
            }
        }
        return selectedUids;
    }

    public ArrayList<String> getSelectedAllNames() {
        // Returns null, not an empty list, when nothing is selected; otherwise groups give their
        // name and friends their display name, in selection order.
        ArrayList<String> names = null;
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            names = new ArrayList<>();
            for (Object obj : mSelectedItems) {
                if (obj instanceof MyGroup) {
                    names.add(((MyGroup) obj).name);
                } else if (obj instanceof Friend) {
                    names.add(((Friend) obj).getDisplayName());
                }
            }
        }
        return names;
    }

    /**
     * 转发到多个人
     */
    private boolean forwardVideo(IMVideoInfo videoInfo, int sendType) {
        // Forwards an IM video that already exists. When fc is selected, sendFc gets the video id
        // first; the message then goes to all selected uids and gids with the given send type.
        // Returns false only when videoInfo is null.
        boolean isSend;
        if (videoInfo == null) {
            showToast("转发视频信息为空");
            isSend = false;
        } else {
            if (getFcSelected()) {
                UploadUtils.sendFc(videoInfo.videoId);
            }
            UploadUtils.forwardVideoMessage(getSelectedUids(), getSelectedGids(), sendType, videoInfo);
            isSend = true;
        }
        return isSend;
    }

    private boolean sendVideoFile(Bundle bundle) {
        boolean isSend;
        if (bundle == null) {
            showToast("发送视频信息为空");
            isSend = false;
        } else {
            // The file path is read under key_video_un_enc; an empty path or a missing file ends
            // the send with a toast and false.
            String videoPath = bundle.getString("key_video_un_enc");
            String gifPath = bundle.getString("gifPath");
            if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
                showToast(R.string.warn_video_not_exists);
                isSend = false;
            } else {
                String selectedUids = getSelectedUids();
                String selectedGids = getSelectedGids();
                // With no friend or group chosen and fc on, only the fc upload runs; otherwise one
                // upload task carries uids, gids and the fc flag together.
                boolean onlySendFc = TextUtils.isEmpty(selectedUids) && TextUtils.isEmpty(selectedGids) && getFcSelected();
                if (onlySendFc) {
                    UploadUtils.sendFcVideoOnly(videoPath, gifPath);
                } else {
                    VideoBean videoBean = VideoUploadManager.createVideoBean();

                    boolean isBurn = bundle.getBoolean("key_is_burn_after_reading");
                    videoBean.videoPath = videoPath;
                    // The cover the picker made goes up with the video, as the preview's sends do.
                    videoBean.gifCache = gifPath;
                    videoBean.uids = getSelectedUids();
                    videoBean.gids = getSelectedGids();
                    videoBean.sendToFc = getFcSelected();
                    videoBean.videoType = 0;
                    videoBean.videoNeedMoney = 0;
                    videoBean.video_sub_dict = "";
                    videoBean.video_sub_type = "100";
                    // The burn-after-reading flag from the bundle picks video_type "1"; otherwise
                    // it is "n".
                    videoBean.video_type = isBurn ? "1" : "n";

                    VideoUploadManager.getInstance().addTask(videoBean);
                }
                // Posted sticky, so a subscriber that registers after this call still receives it;
                // the payload is 2 for an fc-only send and 0 otherwise.
                EventBus.getDefault().postSticky(new CommonEvent<>("event_send_video", onlySendFc ? 2 : 0));
                isSend = true;
            }
        }
        return isSend;
    }

    /**
     * True when at least one friend, one group or fc is selected.
     */
    public boolean checkSendReceiver() {
        String selectedUids = getSelectedUids();
        String selectedGids = getSelectedGids();
        boolean sendFc = getFcSelected();
        return !TextUtils.isEmpty(selectedUids) || !TextUtils.isEmpty(selectedGids) || sendFc;
    }

    /**
     * Checks receivers first, then forwards videoInfo when isForward is true, or uploads from
     * bundle otherwise; the argument the chosen path ignores may be null.
     */
    public boolean sendVideo(boolean isForward, final int msgTyp, Bundle bundle, IMVideoInfo videoInfo) {
        boolean isSend;
        if (!checkSendReceiver()) {
            showToast(R.string.warn_select_receiver);
            isSend = false;
        } else {
            isSend = isForward ? forwardVideo(videoInfo,msgTyp) : sendVideoFile(bundle);
        }
        return isSend;
    }

    /**
     * Selects every friend and drops all groups from the selection, clearing their flags; does
     * nothing when no friend is loaded. The view gets mFriends itself as the selected list.
     */
    public void selectAll() {
        if (mFriends != null && !mFriends.isEmpty()) {
            for (Friend friend : mFriends) {
                friend.setEx(true);
                friend.isselected = true;
            }
            for (Object item : mSelectedItems) {
                if (item instanceof MyGroup) {
                    ((MyGroup) item).setEx(false);
                    ((MyGroup) item).isselected = false;
                }
            }
            mSelectedItems.clear();
            mSelectedItems.addAll(mFriends);
            getView().updateFriendListView(mDataMaps);
            getView().initSelectedView(mFriends,getFcSelected());
        }
    }

    /**
     * Only Friend items are notified; a uid that Long.valueOf cannot parse is skipped after its
     * trace is printed. The toast shows even when no uid remains.
     */
    public void notifyFriends(int money){
        List<Long> uids = new ArrayList<>(mSelectedItems.size());
        for (Object obj:mSelectedItems){
            if (obj instanceof Friend){
                try {
                    uids.add(Long.valueOf(((Friend) obj).getUid()));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        MsgManager.getInstance().sendNotifyMsgs(uids,money);
        ToastUtils.showToast("通知已发送");
    }

    /**
     * updateFriendListView receives mDataMaps itself, not a copy.
     */
    public interface SendFriendView extends PresenterView<SendFriendPresenter> {

        void updateFriendListView(Map<String, List<?>> friendsMap);

        void showNoDataView();

        void initSelectedView(List selectedFriends, boolean sendFc);
    }

}
