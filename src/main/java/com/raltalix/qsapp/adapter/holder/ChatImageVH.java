/*
 * Shows an image chat message at a fixed width of the screen minus 106dp, with a height taken from
 * the thumbnail's W and H and bounded between 153dp and 479dp. The sender's own messages load the
 * local file when one is recorded; other messages load the remote URL. Tapping the image passes
 * the message uuid to the adapter's viewImage.
 */
package com.raltalix.qsapp.adapter.holder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatAdapter;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.utils.SystemUtils;
import com.sankuai.xm.im.IMImageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vh for chat image message
 */
public class ChatImageVH extends BaseChatVH {

    @BindView(R.id.content_view)
    ImageView coverView;

    /**
     * Field initializers run after the superclass constructor, so itemView already exists when
     * these read its context.
     */
    float targetWidth = HuluConfig.getScreenWidth() - SystemUtils.dp2px(itemView.getContext(), 106);
    float minHeight = SystemUtils.dp2px(itemView.getContext(), 153);
    float maxHeight = SystemUtils.dp2px(itemView.getContext(), 479);
    private int screenWidth = HuluConfig.getScreenWidth() ;

    public ChatImageVH(View rootView, ChatAdapter adapter) {
        super(rootView, adapter);
    }

    @Override
    public void bindData(UIMessage msg) {
        super.bindData(msg);

        if(msg.body instanceof IMImageInfo){
            // Falls back to minHeight when thumbSize is not valid JSON or lacks W or H.
            int targetHeight = 0;
            try {
                JSONObject obj = new JSONObject(((IMImageInfo)msg.body).thumbSize);
                float srcWidth = Float.valueOf(obj.getString("W"));
                float srcHeight = Float.valueOf(obj.getString("H"));
                double ratio = srcHeight/srcWidth;
                // Landscape images are floored at minHeight and portrait ones capped at maxHeight.
                // With targetWidth 900, a 1200x600 thumbnail gives ratio 0.5 and height max(450,
                // minHeight). A 600x1800 one gives 2700, cut to maxHeight.
                if(srcWidth > srcHeight){
                    targetHeight = (int) Math.max(targetWidth * ratio, minHeight);
                }else{
                    coverView.setAdjustViewBounds(true);
                    targetHeight = (int) Math.min(targetWidth * ratio, maxHeight);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                targetHeight = (int) minHeight;
            }
            coverView.setLayoutParams(new RelativeLayout.LayoutParams((int) targetWidth, targetHeight));
            String localPath =  ((IMImageInfo)msg.body).originUrl;
            // The sender's own image can be shown from the device before or without the upload
            // URL.
            if(msg.sender == IMSDKManager.getInstance().getUid() && !TextUtils.isEmpty(((IMImageInfo)msg.body).localPath)){
                localPath = ((IMImageInfo)msg.body).localPath;
            }
            Glide.with(coverView.getContext())
                    .load(localPath)
                    .asBitmap()
                    .placeholder(R.drawable.loading_img)
                    .into(coverView);
        }

    }

    @Override
    public void updateFileStatus(int fileTransferStatus) {
    }

    @OnClick(R.id.content_view)
    public void onClick(View v){
        if(msg.body instanceof  IMImageInfo){
            // The viewer finds the image by message uuid under "key_image_key" rather than by URL.
            Bundle args = new Bundle();
            args.putString("key_image_key", msg.msgUuid);
            mChatAdapter.viewImage(args);
        }
    }
}
