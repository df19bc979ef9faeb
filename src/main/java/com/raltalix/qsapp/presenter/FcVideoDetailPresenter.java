/*
 * Drives a detail screen for one theme's friend-circle posts: getThemeinfo pages through the posts
 * using the id of the last loaded post and keeps them in mDatas, which the caller may seed through
 * setDatas. A video comment takes two steps, uploading the file and then sending its key with ids
 * read from a Bundle, and the result goes back to the view. Likes are sent with no visible result.
 * A deletion updates mDatas, closes the view when nothing is left, and posts an event.
 */
package com.raltalix.qsapp.presenter;

import android.os.Bundle;

import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.datasource.FcDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.handler.LikeHandler;
import com.raltalix.qsapp.model.friendcircle.Comment;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.network.response.CommonData;
import com.raltalix.qsapp.network.response.ItemData;
import com.raltalix.qsapp.presenter.base.AbstractPresenter;
import com.raltalix.qsapp.presenter.base.PresenterView;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.UploadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FcVideoDetailPresenter extends AbstractPresenter<FcVideoDetailPresenter.FcVideoDetailView> {
    /**
     * start requests posts for this theme, so it is set before start.
     */
    private long mThemeid;
    /**
     * May be the list passed to setDatas; it is cleared and appended to in place, so whoever holds
     * that list sees the changes.
     */
    private List<FriendCircle> mDatas;
    private boolean mHasMore;
    /**
     * Paging cursor: the _id of the last post received, reset to 0 on refresh.
     */
    private long loadedLastMsgId;

    public FcVideoDetailPresenter(FcVideoDetailView view) {
        super(view);
    }

    public void setThemeid(long themeid) {
        mThemeid = themeid;
    }

    public void setDatas(List<FriendCircle> datas) {
        mDatas = datas;
    }

    @Override
    public void start() {
        getThemeinfo(true);
    }

    public void getThemeinfo(final boolean refresh) {
        // Load-more is skipped once the server reports no further posts.
        if (!refresh && !mHasMore) {
            return;
        }
        if (refresh) {
            loadedLastMsgId = 0;
        }
        FcDataSource mFcDataSource = FcDataSource.getInstance();
        HuluDataSourceCallback callback = new HuluDataSourceCallback() {
            @Override
            protected void onSafeSuccess(Object o) {
                ItemData<List<FriendCircle>> response = (ItemData<List<FriendCircle>>) o;
                onThemeInfoLoaded(response);
            }

            protected void onThemeInfoLoaded(ItemData<List<FriendCircle>> response) {
                List<FriendCircle> tmpDatas = response.items;
                mHasMore = response.ismore;
                // An empty page changes only mHasMore; the cursor and mDatas stay as they were.
                if (tmpDatas != null && !tmpDatas.isEmpty()) {
                    loadedLastMsgId = tmpDatas.get(tmpDatas.size() - 1)._id;
                    // Created here when setDatas was never called.
                    if (mDatas == null) {
                        mDatas = new ArrayList<FriendCircle>(tmpDatas.size());
                    }
                    if (refresh) {
                        mDatas.clear();
                    }
                    mDatas.addAll(tmpDatas);
                    // Only the new page goes to the view, with false for cleatCache, even on
                    // refresh.
                    getView().onUpdateThemeInfo(tmpDatas, false);
                }
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
            }
        };
        mFcDataSource.getThemeinfo(mThemeid, loadedLastMsgId, callback);
    }

    private void sendCommentFromBundle(Bundle b) {
        final String msg = b.getString("key_video_key");
        // Theme and post ids default to -1 when missing; the sender is always the logged-in user's
        // uid.
        final long themeid = b.getLong("key_fc_theme_id", -1);
        final long msgId = b.getLong("key_fc_msg_id", -1);
        final String atuid = b.getString("key_fc_at_uid", "");

        FcDataSource dataSource = FcDataSource.getInstance();
        HuluDataSourceCallback callback = new HuluDataSourceCallback() {
            @Override
            protected void onSafeSuccess(Object o) {
                Comment result = (Comment) o;
                onCommentSent(result);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                // msgId tells the view which post's comment failed.
                getView().onSendCommentFaile(msgId);
            }

            protected void onCommentSent(Comment comment) {
                getView().onSendCommentSuccess(comment);
            }
        };
        dataSource.sendComment(Account.getUser().uid, themeid, msgId, msg, atuid, callback);
    }

    public void uploadSmallVideoFile(final Bundle b) {
        UploadUtils.uploadSmallVideoFile(null, b.getString("key_video_un_enc"), new UploadUtils.UploadListener() {
            @Override
            public void onProgress(double percent) {
                L.i(TAG, "onProgress,percent=" + percent);
            }

            @Override
            public void onOK(String videoKey, String videoThumb, String videoUrl) {
                // Upload results that arrive after the presenter is cancelled are dropped, so no
                // view callback runs.
                if (isCancel()) {
                    return;
                }
                // Stored in the same bundle so sendCommentFromBundle reads it as the comment
                // message.
                b.putString("key_video_key", videoKey);
                sendCommentFromBundle(b);
            }

            @Override
            public void onNotOk(String reason) {
                if (isCancel()) {
                    return;
                }
                getView().onSendCommentFaile(b.getLong("key_fc_msg_id", -1));
            }
        });
    }

    public void like(FriendCircle data) {
        // The like response is taken with no view update, and failures are ignored.
        LikeHandler.like(data.themeid, data._id, new HuluDataSourceCallback(this) {
            @Override
            protected void onSafeSuccess(Object o) {
                CommonData response = (CommonData) o;
                onLikeResult(response);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
            }

            protected void onLikeResult(CommonData response) {

            }
        });
    }

    public void deleteVideo(final FriendCircle fc, final int position) {
        if (fc == null) {
            showToast("删除朋友圈数据不能为空");
            return;
        }

        FcDataSource fcDataSource = FcDataSource.getInstance();
        HuluDataSourceCallback dataSourceCallback = new HuluDataSourceCallback(this) {
            @Override
            protected void onSafeSuccess(Object o) {
                // The post is removed locally only after the server confirms; an empty list ends
                // the screen, otherwise the remaining posts are passed with true for cleatCache.
                if (mDatas.contains(fc)) {
                    mDatas.remove(fc);
                }
                if (mDatas.isEmpty()) {
                    getView().finishView();
                } else {
                    getView().onUpdateThemeInfo(mDatas, true);
                }
                // 更新朋友圈列表
                EventBus.getDefault().post(new CommonEvent<>("event_delete_friendCircle", fc));
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showToast("删除朋友圈失败(" + error.getErrorMsg() + ")");
            }
        };
        fcDataSource.deleteFc(fc._id, dataSourceCallback);
    }

    public interface FcVideoDetailView extends PresenterView<FcVideoDetailPresenter> {
        void onSendCommentSuccess(Comment comment);

        void onSendCommentFaile(long msgId);

        void onUpdateThemeInfo(List<FriendCircle> datas, boolean cleatCache);

        void finishView();
    }
}
