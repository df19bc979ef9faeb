/*
 * Presents a friend-circle feed: pages of themes come from FcDataSource, or from a cached JSON
 * string when offline, and are kept in one mixed list mDatas that also holds the
 * recommended-friends list as a single element. start and refresh send three independent requests
 * (themes, recommended video, recommended friends). Their callbacks write into shared state and
 * push mDatas to the view, and mLoading holds back friend-list redraws while a theme load is
 * running. A video comment is uploaded first, then sent, then swapped into the local pending slot.
 * Adding or popping a recommended friend reloads the recommendations, and deleted posts are
 * removed from mDatas locally.
 */
package com.raltalix.qsapp.presenter;

import android.text.TextUtils;

import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.datasource.FcDataSource;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.ReCommendFriend;
import com.raltalix.qsapp.model.RecommendVideo;
import com.raltalix.qsapp.model.friendcircle.Comment;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.model.friendcircle.ThemeList;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.network.response.ItemData;
import com.raltalix.qsapp.presenter.base.AbstractPresenter;
import com.raltalix.qsapp.presenter.base.PresenterView;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.NetworkUtils;
import com.raltalix.qsapp.utils.UploadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FcListPresenter extends AbstractPresenter<FcListPresenter.FcListView> {
    /**
     * True once themes come from the network; while false, the next applyThemeList clears mDatas
     * first, so network pages replace cached themes instead of being appended to them.
     */
    private boolean mIsFromNet;
    /**
     * Taken from the server's ismore flag on each non-empty page; loadMore only requests another
     * page while it is true.
     */
    private boolean mHasMore;
    // 是否正在加载数据
    private boolean mLoading;
    // 加载更多时使用的排序值，取自列表中最后一个通告
    private long morderby;

    /**
     * Raw list mixing ThemeList items with the mRecFriends list object itself, which
     * updateRecommendFriendsSlot adds only when it is not already contained; readers must use
     * instanceof checks.
     */
    private List mDatas;
    /**
     * The same object can sit inside mDatas, so it is always cleared and refilled in place and
     * never reassigned; the element in mDatas then sees new entries without being inserted again.
     */
    private List<ReCommendFriend> mRecFriends;

    public FcListPresenter(FcListView view) {
        super(view);
    }

    @Override
    public void start() {
        // New lists on each start, so a restarted presenter does not show themes or
        // recommendations from its previous session.
        mDatas = new ArrayList<>();
        mRecFriends = new ArrayList<>();
        mIsFromNet = false;
        mHasMore = false;

        // The spinner is closed by finishFcListLoad or refreshFcListView, depending on which path
        // the theme load ends on.
        showLoading();
        mIsFromNet = NetworkUtils.isNetworkConnected(LibApp.getAppContext());
        if (mIsFromNet) {
            loadThemeList(true);
            loadRecommendVideo();
            loadRecommendFriends(false);
        } else {
            // When offline at start only the cache is read; video and friend recommendations are
            // not requested.
            loadCachedFcList();
        }
    }

    public void refresh() {
        if (NetworkUtils.isNetworkConnected(LibApp.getAppContext())) {
            loadThemeList(true);
            loadRecommendVideo();
            loadRecommendFriends(false);
        } else {
            // Offline refresh keeps the current list and only ends the pull-to-refresh state.
            getView().onLoadFcListFinish(true);
            showToast(R.string.hint_net_disconnected);
        }
    }

    public void loadMore() {
        if (mHasMore) {
            loadThemeList(false);
        } else {
            // With no further pages the view is still told the load ended, so its load-more
            // indicator stops.
            getView().onLoadFcListFinish(false);
        }
    }

    private void loadThemeList(final boolean isRefresh) {
        // Cleared again in onThemeListLoaded or finishFcListLoad; while set, recommended-friend
        // callbacks skip redrawing the list.
        mLoading = true;
        // The paging cursor is only taken from the list when loading more from network data.
        // A refresh starts again from the newest themes (cursor 0).
        if (isRefresh) {
            morderby = 0;
        }
        if (mIsFromNet && !isRefresh
                && mDatas != null && !mDatas.isEmpty()) {
            // Scans from the end because the last element may be the recommended-friends list
            // rather than a ThemeList; e.g. with themes A, B and the friends list appended at
            // index 2, the cursor comes from B.
            for (int i = mDatas.size() - 1; i > -1; --i) {
                Object data = mDatas.get(i);
                if (data instanceof ThemeList) {
                    ThemeList temp = (ThemeList) data;
                    morderby = temp.morderby;
                    break;
                }
            }
        }

        final HuluDataSourceCallback callback = new HuluDataSourceCallback(this) {
            @Override
            protected void onSafeSuccess(Object o) {
                ItemData<List<ThemeList>> response = (ItemData<List<ThemeList>>) o;
                onThemeListLoaded(response);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                finishFcListLoad(isRefresh);
            }

            // isRefresh is captured when the request is made, so each response is applied in the
            // mode it was requested with.
            protected void onThemeListLoaded(ItemData<List<ThemeList>> response) {
                mLoading = false;
                if (isRefresh) {
                    // 保存刷新时间
                    long currentTime = System.currentTimeMillis();
                    HuluConfig.setLastRefreshTime(currentTime);
                }
                // An empty or null page leaves mDatas and mHasMore untouched and only ends the
                // loading state.
                if (response.items == null || response.items.isEmpty()) {
                    finishFcListLoad(isRefresh);
                } else {
                    applyThemeList(response, isRefresh);
                }
                // Set only after applyThemeList has run, so its !mIsFromNet check still sees the
                // offline state for the first network page.
                mIsFromNet = true;
            }
        };
        FcDataSource.getInstance().getThemelist(morderby, callback);
    }

    /**
     * Used for failures and empty pages: ends loading without touching mDatas or the no-data view.
     */
    private void finishFcListLoad(boolean isRefresh) {
        mLoading = false;
        closeLoading();
        getView().onLoadFcListFinish(isRefresh);
    }

    private void applyThemeList(ItemData response, boolean isRefresh) {
        mHasMore = response.ismore;
        // Clearing also drops the recommended-friends element; refreshFcListView puts it back
        // through updateRecommendFriendsSlot.
        if (isRefresh || !mIsFromNet) {
            mDatas.clear();
        }
        List<ThemeList> tempList = (List<ThemeList>) response.items;
        if (tempList != null && !tempList.isEmpty()) {
            mDatas.addAll(tempList);
        }
        refreshFcListView(isRefresh);
        // Only a refresh, the first page, is written to the cache, so the offline list holds at
        // most one page.
        if (isRefresh)
            HuluConfig.setFcListCache(tempList, new TypeToken<List<Data>>() {}); // 直接缓存下响应的原始数据
    }

    private void loadCachedFcList() {
        L.d(TAG, "loadCache!");
        mIsFromNet = false;
        String cache = HuluConfig.getFcCache();
        // On a missing or unparsable cache the list stays empty and the view is still told the load
        // finished.
        if (!TextUtils.isEmpty(cache)) {
            try {
                List<ThemeList> list = new Gson().fromJson(cache, new TypeToken<List<ThemeList>>() {
                }.getType());
                if (list != null && !list.isEmpty()) {
                    mDatas.addAll(list);

                }
            } catch (Exception e) {
                // 缓存的数据有可能不正确，忽略
            }
        }
        // Treated as a refresh so the no-data view shows whether the cache gave any themes;
        // mHasMore stays false from start, so loadMore does nothing offline.
        refreshFcListView(true);
    }

    /**
     * Common end of successful loads: closes the spinner, ends the pull or load state, updates the
     * no-data view only on refresh, inserts recommended friends, then hands the whole mDatas to
     * the view.
     */
    private void refreshFcListView(boolean isRefresh) {
        closeLoading();
        getView().onLoadFcListFinish(isRefresh);
        if (isRefresh) {
            getView().showNoDataView(mDatas == null || mDatas.isEmpty());
        }
        updateRecommendFriendsSlot();
        getView().updateFcListView(mDatas);
    }

    /**
     * Video recommendations do not go into mDatas; failures are ignored and the view keeps what it
     * showed.
     */
    private void loadRecommendVideo() {
        FcDataSource.getInstance().getRecommendVideo(new HuluDataSourceCallback(this) {
            @Override
            protected void onSafeSuccess(Object o) {
                ItemData<List<RecommendVideo>> response = (ItemData<List<RecommendVideo>>) o;
                onRecommendVideoLoaded(response);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
            }

            protected void onRecommendVideoLoaded(ItemData<List<RecommendVideo>> response) {
                getView().updateFcRecommendVideo(response.theme, response.items);
            }
        });
    }

    private void loadRecommendFriends(boolean force) {
        // No recommendations are requested while the user's sex is empty.
        if (TextUtils.isEmpty(Account.getUser().sex)) {
            return;
        }
        // Without force, a request is sent only when the list is empty or holds an expired entry;
        // popRecommendFriend passes true to reload after removing one.
        if (!force && !isRecommendFriendsExpired()) {
            return;
        }

        FriendDataSource friendDataSource = FriendDataSource.getInstance();
        friendDataSource.getRecommendFriends(new HuluDataSourceCallback(this) {
            @Override
            protected void onSafeSuccess(Object o) {
                List<ReCommendFriend> response = (List<ReCommendFriend>) o;
                onRecommendFriendsLoaded(response);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                L.e(error.getErrorMsg());
                // Failures whose tag is not a HuluResponse leave the current recommendations as
                // they are.
                if (error.getTag() == null || !(error.getTag() instanceof HuluResponse)) {
                    return;
                }
                mRecFriends.clear(); // 服务器返回错误时，不展示推荐好友
                updateRecommendFriendsSlot();
                if (!isLoading()) {
                    getView().updateFcListView(mDatas);
                }
            }

            protected void onRecommendFriendsLoaded(List<ReCommendFriend> response) {
                // Refilled in place because mDatas may already hold this same list object.
                mRecFriends.clear();
                if (response != null && !response.isEmpty()) {
                    mRecFriends.addAll(response);
                }
                updateRecommendFriendsSlot();
                if (!isLoading()) { // 加载通告或列表时，不刷新当前列表
                    getView().updateFcListView(mDatas);
                }
            }
        });
    }

    /**
     * True when the list is empty or any entry's overdue_time, multiplied by 1000, is below the
     * time from IMSDKManager; e.g. overdue_time 1700 becomes 1700000 and counts as expired once
     * that time is greater.
     */
    private boolean isRecommendFriendsExpired() {
        boolean result = mRecFriends.isEmpty();
        if (!result) {
            long time = IMSDKManager.getInstance().getTime(System.currentTimeMillis());

            for (ReCommendFriend rf : mRecFriends) {
                if (time > rf.overdue_time * 1000L) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Keeps the recommended-friends list at index 2 while it has entries and removes it when
     * empty; with one theme it is appended at index 1, with five themes it sits between the second
     * and third. Nothing happens when mDatas is empty, so recommendations never appear without
     * themes.
     */
    private void updateRecommendFriendsSlot() {
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        boolean isEmpty = mRecFriends.isEmpty();
        // contains relies on List.equals, so the match is by element-wise equality.
        boolean dataContainRecFriends = mDatas.contains(mRecFriends);
        if (!isEmpty && !dataContainRecFriends) {
            if (mDatas.size() > 2) {
                mDatas.add(2, mRecFriends);
            } else {
                mDatas.add(mRecFriends);
            }
        } else if (isEmpty && dataContainRecFriends) {
            mDatas.remove(mRecFriends);
        }
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    /**
     * 上传视频后发送视频评论
     *
     * @param comment 评论对象
     * @param filepath 视频文件路径
     * @param index fc列表中的位置
     * @param commentIndex 被评论的朋友圈在通告中的位置
     */
    public void sendCommentVideo(final Comment comment, String filepath, final int index, final int commentIndex) {
        // The uploaded video's key becomes the comment message; on upload failure the pending
        // local comment is removed and the server is not contacted.
        UploadUtils.uploadSmallVideoFile(null, filepath, new UploadUtils.UploadListener() {
            @Override
            public void onProgress(double percent) {
            }

            @Override
            public void onOK(String videoKey, String videoThumb, String videoUrl) {
                sendCommentToServer(videoKey, comment, index, commentIndex);
            }

            @Override
            public void onNotOk(String reason) {
                updateLocalComment(comment, index, commentIndex, false);
            }
        });
    }

    /**
     * Uses uid, theme id, post id and atuid from the local pending comment; on success the
     * server's Comment replaces the pending one.
     */
    private void sendCommentToServer(final String msg, final Comment comment, final int index, final int commentIndex) {
        HuluDataSourceCallback callback = new HuluDataSourceCallback() {
            @Override
            protected void onSafeSuccess(Object o) {
                Comment result = (Comment) o;
                onCommentSent(result);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                updateLocalComment(comment, index, commentIndex, false);
            }

            protected void onCommentSent(Comment comment) {
                updateLocalComment(comment, index, commentIndex, true);
            }
        };
        FcDataSource.getInstance().sendComment(comment.uid, comment.themeid, comment.msg_id, msg, comment.atuid, callback);
    }

    private void updateLocalComment(Comment comment, int index, int commentIndex, boolean sendOK) {
        // The result is applied only if index still holds the same theme and commentIndex the same
        // post, both checked by id; otherwise nothing changes.
        if (index < 0 || index >= mDatas.size()) {
            return;
        }
        Object temp = mDatas.get(index);
        if (temp instanceof ThemeList) {
            ThemeList themeInfo = (ThemeList) temp;
            if (themeInfo._id == comment.themeid) {
                List<FriendCircle> list = themeInfo.fclist;
                if (commentIndex >= 0 && commentIndex < list.size()) {
                    FriendCircle temp2 = list.get(commentIndex);
                    if (temp2._id == comment.msg_id) {
                        replacePendingComment(temp2, temp2.commentlist, comment, sendOK, index);
                    }
                }
            }
        }
    }

    private void replacePendingComment(FriendCircle msg, List<Comment> list, Comment comment, boolean sendOK
            , int index) {
        // The first comment with _id <= 0 counts as pending: on success it is swapped for the
        // server comment at the same position, on failure it is dropped and total_comment is
        // lowered by one. The view is redrawn even when no pending comment is found.
        int len = list.size();
        for (int i = 0; i < len; i++) {
            Comment temp = list.get(i);
            if ((temp._id <= 0)) {
                list.remove(i);
                if (sendOK) {
                    list.add(i, comment);
                } else {
                    msg.total_comment--;
                }
                break;
            }
        }
        getView().updateCommentView(index);
    }

    public void popRecommendFriend(ReCommendFriend data) {
        // After the server drops the entry, recommendations are force-reloaded, and the load
        // callback redraws the list.
        FriendDataSource.getInstance().popRecommendFriend(data.u_info.uid, new HuluDataSourceCallback(this) {
            @Override
            protected void onSafeSuccess(Object o) {
                loadRecommendFriends(true);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showToast(error.getErrorMsg());
            }
        });
    }

    public void addRecommendFriend(final ReCommendFriend data) {
        FriendDataSource friendDataSource = FriendDataSource.getInstance();
        HuluDataSourceCallback callback = new HuluDataSourceCallback(this) {
            @Override
            protected void onSafeSuccess(Object o) {
                ItemData<Friend> result = (ItemData<Friend>) o;
                onAddFriendResult(result);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showToast(error.getErrorMsg());
            }

            protected void onAddFriendResult(ItemData<Friend> result) {
                // Status 3 and 4 only add a toast; in every case the recommendation is then
                // popped.
                switch (result.status) {
                    case 3:
                        showToast("等待对方验证");
                        break;
                    case 4:
                        showToast("已经是好友");
                        break;
                    default:
                        break;
                }
                popRecommendFriend(data);
            }
        };
        friendDataSource.addfriend(data.u_info.uid, callback);
    }

    /**
     * Finds the post by theme id, then by post id, removes it from that theme's fclist and drops
     * the theme once it is empty; the list is redrawn as a refresh even when nothing matched.
     */
    public void updateDeleteFc(FriendCircle data) {
        if (data == null || mDatas.isEmpty()) {
            return;
        }

        FriendCircle tempFc = null;
        List<FriendCircle> tempList = null;
        // 遍历找到删除的data
        ThemeList tempTheme = null;
        for (Object obj : mDatas) {
            if (obj instanceof ThemeList) {
                tempTheme = (ThemeList) obj;
                if (data.themeid == tempTheme._id) {
                    tempList = tempTheme.fclist;
                    if (tempList != null && !tempList.isEmpty()) {
                        for (FriendCircle fr : tempList) {
                            if (data._id == fr._id) {
                                tempFc = fr;
                                break;
                            }
                        }
                    }
                }
            }
            // Stops at the first theme containing the post, so tempTheme refers to that theme when
            // tempFc is found.
            if (tempFc != null) {
                break;
            }
        }

        // 已经找到删除的data，本地的数据进行更新
        if (tempFc != null && tempTheme != null && tempList != null && !tempList.isEmpty()) {
            tempList.remove(tempFc);
            if (tempList.isEmpty()) {
                mDatas.remove(tempTheme);
            }
        }
        refreshFcListView(true);
    }

    public static interface FcListView extends PresenterView<FcListPresenter> {
        /**
         * isRefresh tells the view whether a refresh or a load-more has ended, so it can stop the
         * matching indicator.
         */
        void onLoadFcListFinish(boolean isRefresh);

        void updateFcListView(List list);

        void updateFcRecommendVideo(String theme, List<RecommendVideo> list);

        void showNoDataView(boolean show);

        void updateCommentView(int index);
    }
}
