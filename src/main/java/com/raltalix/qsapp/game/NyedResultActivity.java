/*
 * Shows the outcome of a round: the score, a result text chosen by rp_text_status, and an
 * auto-rolling list of friends' winnings. NyedResultPresenter supplies these through the
 * NyedResultView callbacks. The NyedParams and video type come from the intent, and onCreate
 * finishes at once if the params are missing. Share details arrive through initShare and are used
 * when a share target is clicked, and a successful share is reported back to the presenter. Back
 * and the close icon either open a share popup with the video thumbnail or finish, as the
 * presenter decides.
 */
package com.raltalix.qsapp.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.game.adapter.DynamicAdapter;
import com.raltalix.qsapp.game.presenter.NyedResultPresenter;
import com.raltalix.qsapp.model.ShareMod;
import com.raltalix.qsapp.model.game.NyedData;
import com.raltalix.qsapp.model.game.NyedFriend;
import com.raltalix.qsapp.model.game.NyedParams;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.ShareUtils;
import com.raltalix.qsapp.utils.ToastUtils;
import com.raltalix.qsapp.view.AutoRollRecyleView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NyedResultActivity extends BaseActivity<NyedResultPresenter> implements View.OnClickListener, NyedResultPresenter.NyedResultView {
    @BindView(R.id.top) RelativeLayout mTop;
    @BindView(R.id.iv_back) ImageView mIvBack;
    @BindView(R.id.rv_dynamic) AutoRollRecyleView mRvDynamic;
    @BindView(R.id.tv_hint) TextView mTvHint;
    @BindView(R.id.tv_recive) TextView mTvRecive;
    @BindView(R.id.tv_score) TextView mTvScore;
    @BindView(R.id.tv_nodata) View mNoDataView;
    @BindView(R.id.root_view) RelativeLayout rootView;
    @BindView(R.id.tv_share_hint) TextView tvShareHint;

    private DynamicAdapter mAdapter;

    private String url,desc,title;
    private PopupWindow window;
    private RelativeLayout mBtnClose;
    private ImageView mIvVideoThumb;
    private ImageView mIvShareFriendCircle;
    private ImageView mIvShareSpace;
    private TextView tvQuit;

    /**
     * thumbPatch holds a local image path used both for the share image and for the popup
     * thumbnail.
     */
    public static void jumpTo(Activity activity,NyedParams parcelable,String path,int type) {
        Intent intent = new Intent(activity, NyedResultActivity.class);
        intent.putExtra("key_nyed_parmas", parcelable);
        intent.putExtra("thumbPatch", path);
        intent.putExtra("key_video_type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ButterKnife.bind(this);
        NyedParams nyedParams = getIntent().getParcelableExtra("key_nyed_parmas");
        // Without params no presenter is created, so the activity finishes before initViews, which
        // uses mPresenter.
        if(nyedParams == null) {
            finish();
            return;
        }
        int type = getIntent().getIntExtra("key_video_type", 1);
        mPresenter = new NyedResultPresenter(this, nyedParams, type);
        initViews();
        mPresenter.start();
    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvDynamic.setLayoutManager(manager);
        // Each rolling item reads as display name, won amount and a tag chosen by getIsEatoffi.
        mAdapter = new DynamicAdapter(3, new DynamicAdapter.DynamicCallback() {
            @Override
            public String getDisplayText(NyedFriend item) {
                String tag = item.getIsEatoffi() ? "官方财富" : "元土豪红包";
                return item.getDisplayName() + "在TA家获得了" + item.getRp_amount() + tag;
            }
        });
        mRvDynamic.setAdapter(mAdapter);
        // The share label comes from a string resource when the presenter reports isOffi, and from
        // a literal otherwise.
        if(mPresenter.isOffi()) {
            tvShareHint.setText(com.raltalix.qsapp.R.string.share);
        } else {
            tvShareHint.setText("分 享");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public void initResultView(NyedData data) {
        /** 刷新分数*/
        mTvScore.setText("\"吃货大作战\"本次获得"+mPresenter.getScore()+"分");
        // Status 0 colors the first number in rp_text, and 5 shows a different heading. Statuses 1
        // to 4 and 6 hide the heading and show the text plainly. Any other status leaves both
        // views as they were.
        switch (data.rp_text_status) {
            case 0:
                String text = data.rp_text;
                mTvHint.setText("～恭喜你～");
                // Every part of the pattern is optional, so it also matches empty strings. The
                // loop skips those and stops at the first non-empty match, keeping its text and
                // start index. For "got 12.5 yuan" it stops at "12.5" with start 4.
                String regex = "[0-9]*\\.*[0-9]*";
                Matcher matcher = Pattern.compile(regex).matcher(text);
                String group = "";
                int start = -1;
                while (matcher.find()) {// 查找符合正则表达式的字符串
                    group = matcher.group();
                    start = matcher.start();
                    if (!TextUtils.isEmpty(group)){
                        break;
                    }
                }

                // The color is applied only when a number was found and at least one character
                // follows it. In "won 12.5", start 4 plus length 4 equals the text length 8, so
                // the text stays plain.
                if (!TextUtils.isEmpty(group)&&group.length() + start < text.length()) {
                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.argb(255, 251, 86, 89));
                    // The span covers exactly the matched number, from start to start plus its
                    // length.
                    spannableBuilder.setSpan(span,start,group.length()+start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mTvRecive.setText(spannableBuilder);
                } else {
                    mTvRecive.setText(text);
                }
                mTvHint.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                mTvHint.setVisibility(View.GONE);
                mTvRecive.setText(data.rp_text);
                break;
            case 5:
                mTvHint.setText("～真遗憾～");
                mTvRecive.setText(data.rp_text);
                mTvHint.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    public void initShare(ShareMod shareMod) {
        url = shareMod.url;
        desc = shareMod.desc;
        title = shareMod.title;
    }

    @OnClick(R.id.iv_back)
    public void onClose() {
        // When the presenter asks for the share window, closing opens the popup instead, and
        // finishing then happens from its quit button.
        if(mPresenter.isShowShareWindow()) {
            showSharePopup();
        } else {
            finish();
        }
    }

    /**
     * Handles both the on-screen share buttons bound here and the two popup icons registered in
     * showSharePopup. The popup icons share cases with their on-screen counterparts.
     */
    @OnClick({ R.id.ll_circle_friend, R.id.ll_qq_space, R.id.ll_webchat_friend, R.id.ll_qq_friend })
    @Override
    public void onClick(View v) {
        // The share image is decoded again from the thumbPatch path on every click.
        Bitmap localImg = BitmapFactory.decodeFile(getIntent().getStringExtra("thumbPatch"));
        UMImage image = new UMImage(this,localImg);
        switch (v.getId()) {
            case R.id.ll_circle_friend:
            case R.id.iv_share_friend_circle:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE,image);
                break;
            case R.id.iv_share_space:
            case R.id.ll_qq_space:
                shareTo(SHARE_MEDIA.QZONE,image);
                break;
            case R.id.ll_webchat_friend:
                shareTo(SHARE_MEDIA.WEIXIN,image);
                break;
            case R.id.ll_qq_friend:
                shareTo(SHARE_MEDIA.QQ,image);
                break;
        }
    }

    private void shareTo(SHARE_MEDIA shareMedia,UMImage image) {
        // Uses url, title and desc from initShare; they stay unset until that callback has run.
        ShareUtils.shareAction(this,shareMedia, umShareListener, url, title, desc, image);
    }

    @Override
    public void showErrorView(String msg) {

    }

    @Override
    public void getDrawMoneyFaile(String msg) {
        // On a failed load the empty view replaces the list and rolling stops.
        mNoDataView.setVisibility(View.VISIBLE);
        mRvDynamic.setVisibility(View.INVISIBLE);
        mRvDynamic.stop();
    }

    /**
     * Value passed to mRvDynamic.start from both updateDrawMoneyView and onResume.
     */
    private final int time = 3000;

    @Override
    public void updateDrawMoneyView(List<NyedFriend> friends) {
        mNoDataView.setVisibility(View.INVISIBLE);
        mRvDynamic.setVisibility(View.VISIBLE);
        mAdapter.setData(friends);
        // Starts rolling only if it is not already running, so repeated updates do not restart it.
        if(!mRvDynamic.isRuning()) {
            mRvDynamic.start(time);
        }
    }

    @Override
    public void onBackPressed() {
        // Same choice as onClose: show the share popup or leave.
        if(mPresenter.isShowShareWindow()) {
            showSharePopup();
        } else {
            super.onBackPressed();
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //do nothing
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(getResources().getString(R.string.share_success));
            // Both presenter calls receive the platform the share succeeded on.
            mPresenter.shareCallback(platform);
            mPresenter.shareGetMoney(platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(getResources().getString(R.string.share_error));
            L.d("Share Listener",platform + "      " +t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(getResources().getString(R.string.share_cancel));
        }
    };

    private void showSharePopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.diaglog_game_video_share, null);
        mBtnClose = (RelativeLayout) contentView.findViewById(R.id.btn_close);
        mIvVideoThumb = (ImageView)contentView.findViewById(R.id.iv_video_thumb);
        mIvShareFriendCircle = (ImageView) contentView.findViewById(R.id.iv_share_friend_circle);
        mIvShareSpace = (ImageView) contentView.findViewById(R.id.iv_share_space);
        tvQuit = (TextView) contentView.findViewById(R.id.tv_quit);
        // Each call builds a new popup and replaces the window field. The popup is focusable,
        // fills the screen over a translucent background and is centered on rootView.
        window = new PopupWindow(contentView);
        window.setFocusable(true);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0x50000000);
        window.setBackgroundDrawable(dw);
        window.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        ImageLoader.loadthumb(mIvVideoThumb.getContext(),getIntent().getStringExtra("thumbPatch"),mIvVideoThumb);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // These two icons reuse this activity's onClick, which shares to the friend circle or to
        // Qzone.
        mIvShareFriendCircle.setOnClickListener(this);
        mIvShareSpace.setOnClickListener(this);
        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quitting dismisses the popup first and then finishes the activity.
                dismissSharePopup();
                finish();
            }
        });
    }

    private void dismissSharePopup() {
        window.dismiss();
    }

    @Override
    public void onResume() {
        // Rolling restarts when the activity returns to the foreground, pairing with the stop in
        // onStop.
        if(!mRvDynamic.isRuning()) {
            mRvDynamic.start(time);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        mRvDynamic.stop();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the share SDK so it can complete share flows that return
        // here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
