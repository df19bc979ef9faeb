/*
 * Shows a dialog that pages through chat messages, fills a result panel from a server lookup, and
 * shares a link to WeChat Moments. On inflate it registers on the EventBus, requests the beauty
 * info for the task id, and builds the pager from the serialized message list. Within this class
 * the share link is fetched only from the EventBus handler, which stores it in shareUrl; the share
 * button does nothing until that field is set. A successful share then asks the server for a
 * reward and closes the dialog.
 */
package com.raltalix.qsapp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.CvTaskDiagAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.model.game.NyedData;
import com.raltalix.qsapp.model.task.TaskBeautyInfo;
import com.raltalix.qsapp.model.task.TaskShareUrl;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.ShareUtils;
import com.raltalix.qsapp.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class DialogTaskShareFrag extends BaseDialogFragment {

    /**
     * Message list passed in through the arguments; onInflated filters it before handing it to the
     * pager adapter.
     */
    ArrayList<UIMessage> messages;
    /**
     * Set by initShare once the share-URL request succeeds; while it is null shareToMedia returns
     * without sharing.
     */
    TaskShareUrl shareUrl;
    String taskId;
    @BindView(R.id.tv_perecent)
    TextView tvPercent;
    @BindView(R.id.iv_king)
    ImageView ivKing;
    @BindView(R.id.vp_viewpager)
    ViewPager vpViewPager;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_imag)
    ImageView ivImag;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;
    @BindView(R.id.iv_params)
    ImageView ivParams;
    @BindView(R.id.iv_good_luck)
    ImageView ivGoodLuck;
    @BindView(R.id.iv_share_hint)
    ImageView ivShareHint;
    /**
     * Only written by initBeatuy; the display path reads the static mData instead.
     */
    TaskBeautyInfo beautyInfo;
    /**
     * Static, so it is shared by every instance of this dialog: showBeautyInfo stores the fetched
     * info here, onResume replays it if the views were not attached yet, and it is reset to null
     * once the views have been filled.
     */
    private static TaskBeautyInfo mData = null;

    /**
     * Packs the task id and message list into the argument bundle; onInflated reads them back
     * under the same keys, so the keys on both sides must match.
     */
    public static DialogTaskShareFrag newInstance(String taskId, ArrayList<UIMessage> data) {
        DialogTaskShareFrag fragment = new DialogTaskShareFrag();
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_task_share;
    }

    @Override
    protected void onInflated(View view, Bundle savedInstanceState) {
        super.onInflated(view, savedInstanceState);
        // Guarded so a repeated inflate of the same fragment does not register twice;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        taskId = getArguments().getString("taskId");
        // Starts the asynchronous info request before the pager is built; its result is drawn
        // later by showBeautyInfo.
        getButiInfo(taskId);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // A null or missing list under "data" makes the loop below throw.
        messages = (ArrayList<UIMessage>) getArguments().getSerializable("data");
        ArrayList<UIMessage> list = new ArrayList<>();
        for (UIMessage msg : messages) {
            // Messages whose sender equals 11 are left out of the pager; all others keep their
            // order.
            if (msg.sender != 11) {
                list.add(msg);
            }
        }
        CvTaskDiagAdapter adapter = new CvTaskDiagAdapter(list, inflater);
        vpViewPager.setAdapter(adapter);
        // With a single page there is nothing to swipe to, so the hint stays hidden; otherwise the
        // persisted flag decides, which also covers an empty list.
        if (list.size() == 1) {
            ivShareHint.setVisibility(View.INVISIBLE);
        } else {
            if (HuluConfig.getShareHint()){
                ivShareHint.setVisibility(View.VISIBLE);
            }else {
                ivShareHint.setVisibility(View.INVISIBLE);
            }
        }
        vpViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING: // 手指正在拖动
                        break;
                    case ViewPager.SCROLL_STATE_IDLE: // 空闲状态
                        break;
                    // Settling follows a released drag, so the first real swipe turns the hint off
                    // for good by persisting the flag as false.
                    case ViewPager.SCROLL_STATE_SETTLING: // 手指松开后视图自动滚动完成
                        HuluConfig.setShareHint(false);
                        ivShareHint.setVisibility(View.INVISIBLE);
                        break;
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent<String> event) {
        // Only an event for which equals reports a match with "event_share_id" triggers the
        // share-URL request, using the event data together with the current taskId.
        if (event.equals("event_share_id")) {
            String data = event.data;
            getShare(taskId, data);
        }
    }

    /**
     * Both ids route here; the share button always targets WeChat Moments.
     */
    @OnClick({R.id.btn_close, R.id.tv_share})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.tv_share: //分享朋友圈
                shareToMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    /**
     * Share outcome callbacks: every outcome shows a toast and closes the dialog, but only success
     * requests the share reward.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(getResources().getString(R.string.share_success));
            // The reward request is sent before dismiss, so it goes out even though the dialog
            // closes right after.
            requestShareReward();
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(getResources().getString(R.string.share_error));
            L.d("Share Listener", platform + "      " + t);
            dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(getResources().getString(R.string.share_cancel));
            dismiss();
        }
    };

    /**
     * Builds the thumbnail from shareUrl.thumburl and hands url, title and description to
     * ShareUtils, with umShareListener receiving the outcome.
     */
    private void shareToMedia(SHARE_MEDIA media) {
        if (shareUrl == null) {
            return;
        }
        String thumburl = shareUrl.thumburl;
        UMImage image = new UMImage(getActivity(), thumburl);
        ShareUtils.shareAction(getActivity(), media, umShareListener, shareUrl.url, shareUrl.title, shareUrl.desc, image);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share API, which needs it to finish a share that went
        // through another app and to report the outcome to umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    private void requestShareReward() {
        // Server errors are shown from the response errmsg; a success or network failure passes
        // silently.
        ServiceManager.gameService.shareGetMoney(1).enqueue(new HuluCallback<HuluResponse<NyedData>>() {
            @Override
            protected void onOk(Call<HuluResponse<NyedData>> call, @NonNull Response<HuluResponse<NyedData>> response) {
            }

            @Override
            protected void onNotOk(Call<HuluResponse<NyedData>> call, Response<HuluResponse<NyedData>> response) {
                DialogTaskShareFrag.this.showToast(response.body().errmsg);
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<NyedData>> call, Throwable t) {
            }
        });
    }

    public void getButiInfo(String taskId) {
        ServiceManager.taskService.getBeautifulInfo(taskId).enqueue(new HuluCallback<HuluResponse<TaskBeautyInfo>>() {
            @Override
            protected void onOk(Call<HuluResponse<TaskBeautyInfo>> call, @NonNull Response<HuluResponse<TaskBeautyInfo>> response) {
                // This local mData shadows the static field; showBeautyInfo assigns the static one
                // itself.
                TaskBeautyInfo mData = response.body().data;
                showBeautyInfo(mData);
            }

            @Override
            protected void onNotOk(Call<HuluResponse<TaskBeautyInfo>> call, Response<HuluResponse<TaskBeautyInfo>> response) {
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<TaskBeautyInfo>> call, Throwable t) {
            }
        });
    }

    public void getShare(String taskid, String cluser) {
        // On success the returned link is stored through initShare; errors and failures leave
        // shareUrl unchanged.
        ServiceManager.taskService.getShareUrl(taskid, cluser)
                .enqueue(new HuluCallback<HuluResponse<TaskShareUrl>>() {
                    @Override
                    protected void onOk(Call<HuluResponse<TaskShareUrl>> call, @NonNull Response<HuluResponse<TaskShareUrl>> response) {
                        TaskShareUrl data = response.body().data;
                        initShare(data);
                    }

                    @Override
                    protected void onNotOk(Call<HuluResponse<TaskShareUrl>> call, Response<HuluResponse<TaskShareUrl>> response) {

                    }

                    @Override
                    public void onSafeFailure(Call<HuluResponse<TaskShareUrl>> call, Throwable t) {

                    }
                });

    }

    public void initShare(TaskShareUrl shareMod) {
        this.shareUrl = shareMod;
    }

    public void initBeatuy(TaskBeautyInfo beautyInfo) {
        this.beautyInfo  = beautyInfo;
    }
    /**
     * Colors characters from startIndex inclusive to endIndex exclusive in the given text; the
     * indices must lie within the text or setSpan throws.
     */
    public SpannableStringBuilder spann(int startIndex, int endIndex, String text, int color){
        SpannableStringBuilder spannable = new SpannableStringBuilder( text );
        spannable.setSpan( new ForegroundColorSpan(color) , startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays info that arrived while the fragment was not yet added.
        if (mData!=null){
            showBeautyInfo(mData);
        }
    }
    private void showBeautyInfo(TaskBeautyInfo data){
        // Stored first so that, if the fragment is not added yet, onResume can still show it.
        mData = data;
        if (!isAdded()){
            return;
        }
        tvPercent.setText(mData.desc);
        // Style 0 only shows desc; styles 1 and 2 swap the score panel for a figure icon; style 3
        // shows the score; any other value leaves just desc and title.
        switch (mData.style){
            case 0:
                break;
            case 1:
                int boyColor = Color.argb(255, 108,167,255);
                // Recolors the last five characters of desc: for a 12-character desc the span runs
                // from 7 to 12, so desc needs at least five characters.
                SpannableStringBuilder boyBuilder = spann(mData.desc.length() - 5,mData.desc.length(),tvPercent.getText().toString().trim(),boyColor);
                tvPercent.setText(boyBuilder);
                ivImag.setVisibility(View.INVISIBLE);
                ivBottom.setVisibility(View.INVISIBLE);
                tvScore.setVisibility(View.INVISIBLE);
                ivParams.setVisibility(View.VISIBLE);
                ivGoodLuck.setVisibility(View.VISIBLE);
                ivParams.setImageResource(R.drawable.ic_small_man);
                break;
            case 2:
                int girlColor = Color.argb(255, 255,137,137);
                SpannableStringBuilder girlBuilder = spann(mData.desc.length()-5,mData.desc.length(),tvPercent.getText().toString().trim(),girlColor);
                tvPercent.setText(girlBuilder);
                ivImag.setVisibility(View.INVISIBLE);
                ivBottom.setVisibility(View.INVISIBLE);
                tvScore.setVisibility(View.INVISIBLE);
                ivParams.setVisibility(View.VISIBLE);
                ivGoodLuck.setVisibility(View.VISIBLE);
                ivParams.setImageResource(R.drawable.ic_small_woman);
                break;
            case 3:
                ivImag.setVisibility(View.VISIBLE);
                tvScore.setVisibility(View.VISIBLE);
                ivBottom.setVisibility(View.VISIBLE);
                tvScore.setText(mData.score + "分");
                // Score bands pick the coin background: 95 and up also shows the king icon, 80 to
                // 94 gets copper, 1 to 79 silver, and 0 or below keeps the layout background; e.g.
                // 87 gets copper.
                if (mData.getScore() >= 95) {
                    ivKing.setVisibility(View.VISIBLE);
                    tvScore.setBackgroundResource(R.drawable.ic_task_glod_coin);
                } else if (mData.getScore() < 95 && mData.getScore() >= 80) {
                    tvScore.setBackgroundResource(R.drawable.ic_task_copper_coin);
                } else if (mData.getScore() < 80 && mData.getScore() > 0) {
                    tvScore.setBackgroundResource(R.drawable.ic_task_silver_coin);
                }
                break;
        }
        tvTitle.setText(mData.title);
        // Cleared after drawing so onResume does not redraw the same info.
        mData = null;
    }
}
