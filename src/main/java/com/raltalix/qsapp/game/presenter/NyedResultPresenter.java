/*
 * Drives the result screen of one played game, described by an NyedParams. start sends three
 * requests at once, and each reply goes to its own view method in whatever order the replies
 * arrive. The three are the result for the score and video key, the share link for that video, and
 * the feed of money draws for the friend in touid. The share state is local: shareCallback marks
 * the game as shared so isShowShareWindow stops offering the share, while shareGetMoney asks for
 * the reward separately.
 */
package com.raltalix.qsapp.game.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.raltalix.qsapp.model.ShareMod;
import com.raltalix.qsapp.model.game.NyedData;
import com.raltalix.qsapp.model.game.NyedFriend;
import com.raltalix.qsapp.model.game.NyedParams;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.presenter.base.AbstractPresenter;
import com.raltalix.qsapp.presenter.base.PresenterView;
import com.raltalix.qsapp.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A played game's result: tells the server the score and video, shows what it won, the video's
 * share link and the feed of who took money from the same friend's game money. Until it is
 * shared once, leaving offers the share first.
 */
public class NyedResultPresenter extends AbstractPresenter<NyedResultPresenter.NyedResultView> {

    public interface NyedResultView extends PresenterView<NyedResultPresenter> {
        void initResultView(NyedData data);

        void initShare(ShareMod shareMod);

        void showErrorView(String msg);

        void getDrawMoneyFaile(String msg);

        void updateDrawMoneyView(List<NyedFriend> friends);
    }

    private final NyedParams mParams;
    private final int mType;
    /**
     * False until shareCallback runs once, on any platform; nothing here resets it.
     */
    private boolean mShared;

    public NyedResultPresenter(NyedResultView view, NyedParams params, int type) {
        super(view);
        mParams = params;
        mType = type;
    }

    @Override
    public void start() {
        ServiceManager.gameService.result(mParams.score, mParams.fkey, mParams.touid).enqueue(new HuluCallback<HuluResponse<NyedData>>(this) {
            @Override
            protected void onOk(Call<HuluResponse<NyedData>> call, @NonNull Response<HuluResponse<NyedData>> response) {
                getView().initResultView(response.body().data);
            }

            @Override
            protected void onNotOk(Call<HuluResponse<NyedData>> call, Response<HuluResponse<NyedData>> response) {
                // The server's own error text goes to the error view; a network failure only gets
                // the generic hint.
                getView().showErrorView(response.body().errmsg);
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<NyedData>> call, Throwable t) {
                showFailedHint(t);
            }
        });
        // The share link is keyed by the same video key that the result request sends.
        ServiceManager.fileService.getShareUrl(mParams.fkey).enqueue(new HuluCallback<HuluResponse<ShareMod>>(this) {
            @Override
            protected void onOk(Call<HuluResponse<ShareMod>> call, @NonNull Response<HuluResponse<ShareMod>> response) {
                getView().initShare(response.body().data);
            }

            // A failed share-link request is ignored, so initShare is never called for this game.
            @Override
            protected void onNotOk(Call<HuluResponse<ShareMod>> call, Response<HuluResponse<ShareMod>> response) {
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<ShareMod>> call, Throwable t) {
            }
        });
        // Every failure of the feed ends in getDrawMoneyFaile. It receives null for an empty feed
        // or a network failure, and the server's errmsg when the server refuses.
        ServiceManager.gameService.drawMoneys("v2", mParams.touid, 0).enqueue(new HuluCallback<HuluResponse<NyedData<List<NyedFriend>>>>(this) {
            @Override
            protected void onOk(Call<HuluResponse<NyedData<List<NyedFriend>>>> call, @NonNull Response<HuluResponse<NyedData<List<NyedFriend>>>> response) {
                // A reply without data is treated like an empty feed, so the view gets null rather
                // than an empty list.
                List<NyedFriend> items = response.body().data == null ? null : response.body().data.items;
                if (items == null || items.isEmpty()) {
                    getView().getDrawMoneyFaile(null);
                } else {
                    getView().updateDrawMoneyView(items);
                }
            }

            @Override
            protected void onNotOk(Call<HuluResponse<NyedData<List<NyedFriend>>>> call, Response<HuluResponse<NyedData<List<NyedFriend>>>> response) {
                getView().getDrawMoneyFaile(response.body().errmsg);
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<NyedData<List<NyedFriend>>>> call, Throwable t) {
                getView().getDrawMoneyFaile(null);
            }
        });
    }

    /**
     * The official game (no friend's money), whose share is rewarded.
     */
    public boolean isOffi() {
        // A touid that is null or empty counts as official.
        return TextUtils.isEmpty(mParams.touid);
    }

    public int getScore() {
        return mParams.score;
    }

    public boolean isShowShareWindow() {
        return !mShared;
    }

    public void shareCallback(SHARE_MEDIA platform) {
        // The platform is not looked at; any completed share counts.
        mShared = true;
    }

    /**
     * Asks for the share's reward; the server's text tells what was given.
     */
    public void shareGetMoney(SHARE_MEDIA platform) {
        // Unlike shareCallback, this does not set mShared; the two are called separately.
        ServiceManager.gameService.shareGetMoney(channel(platform)).enqueue(new HuluCallback<HuluResponse<NyedData>>(this) {
            @Override
            protected void onOk(Call<HuluResponse<NyedData>> call, @NonNull Response<HuluResponse<NyedData>> response) {
                NyedData data = response.body().data;
                // Nothing is shown when the reply has no data or an empty text.
                if (data != null && !TextUtils.isEmpty(data.text)) {
                    ToastUtils.showToast(data.text);
                }
            }

            @Override
            protected void onNotOk(Call<HuluResponse<NyedData>> call, Response<HuluResponse<NyedData>> response) {
                showFailedHint(response);
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<NyedData>> call, Throwable t) {
                showFailedHint(t);
            }
        });
    }

    /**
     * The server's channels: 0 WeChat, 1 WeChat circle, 2 QQ (and QQ zone).
     */
    private static int channel(SHARE_MEDIA platform) {
        // Any platform other than the two WeChat ones falls to the default and maps to 2.
        switch (platform) {
            case WEIXIN:
                return 0;
            case WEIXIN_CIRCLE:
                return 1;
            default:
                return 2;
        }
    }
}
