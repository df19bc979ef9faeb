package com.raltalix.qsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.utils.ImageLoader;

public class FcListHeadView extends RelativeLayout {
    @BindView(R.id.tv_unread_msg_num)
    public TextView tvUnreadMsg;
    @BindView(R.id.fc_hint_new_msg)
    public View layoutHintNewMsg;

    @BindView(R.id.iv_video_cover)
    public ImageView videoCover;
    @BindView(R.id.uploadProgress)
    public ProgressBar progressBar;
    @BindView(R.id.fc_actionbar_uploading)
    public View layoutUploading;
    @BindView(R.id.fc_action_bar)
    FcListHeadView fcListHeadView;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.btn_re_upload_video)
    public View btnReUploadVideo;

    private OnClickListener mListener;


    public FcListHeadView(Context context) {
        super(context);
    }

    public FcListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FcListHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * The cast needs header_fc_list's root to be an FcListHeadView. With attachToRoot false, the
     * caller adds it.
     */
    public static FcListHeadView newInstance(ViewGroup parent) {
        return (FcListHeadView)LayoutInflater.from(parent.getContext()).inflate(R.layout.header_fc_list, parent, false);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
    public void setClickListener(OnClickListener listener){
        mListener = listener;
    }

    /**
     * Posted, so the count is read when the runnable runs; zero unread hides the hint.
     */
    public void checkUnreadCommentOrPraise(){
        post(new Runnable() {
            @Override
            public void run() {
                int unread = HuluConfig.getUnReadFcMsg();
                tvUnreadMsg.setText(String.valueOf(unread));
                layoutHintNewMsg.setVisibility(unread > 0?VISIBLE:INVISIBLE);

            }
        });

    }

    public void hideHintLayout() {
        fcListHeadView.setVisibility(GONE);
    }
    @Optional
    @OnClick({R.id.btn_re_upload_video,R.id.uploadProgress,R.id.fc_hint_new_msg,R.id.tv_take_photo,R.id.btn_cancel_upload})
    void onClick(View view){
        if(mListener != null){
            mListener.onClick(view);
        }
    }

    public void onUploadStart(String path){
        ImageLoader.loadVideoThumbnail(null,path,videoCover);
        // Reset so a new upload does not show the previous progress.
        progressBar.setProgress(0);
        progressBar.setVisibility(VISIBLE);
        layoutUploading.setVisibility(VISIBLE);
        line.setVisibility(VISIBLE);
    }
    public void onUploadProgress(int progress){
        progressBar.setProgress(progress);
    }

    /**
     * The bar hides either way; on failure the uploading row stays with the re-upload button
     * shown.
     */
    public void onUploadEnd(boolean success) {
        progressBar.setVisibility(INVISIBLE);
        if(success){
            layoutUploading.setVisibility(GONE);
            line.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        }else{
            btnReUploadVideo.setVisibility(VISIBLE);
        }
    }
}
