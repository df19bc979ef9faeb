/*
 * A ViewPager adapter that shows one page per UIMessage and recycles page views through a pool.
 * instantiateItem takes a pooled VideoItem or inflates a new one, binds the message at that
 * position and adds its root view to the pager. destroyItem detaches the view and returns the item
 * to the pool. setPrimaryItem posts an EventBus event with the video id whenever the displayed
 * message changes, except for sender 11. getItemPosition checks each item's stored position and
 * message against the list, so pages whose data moved or vanished are rebuilt.
 */
package com.raltalix.qsapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.events.CommonEvent;
import com.sankuai.xm.im.IMVideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CvTaskDiagAdapter extends PagerAdapter {
    /**
     * Pool of detached page items; destroyItem appends to it and instantiateItem takes from the
     * front.
     */
    private List<VideoItem> mItems = new ArrayList<>();
    /**
     * Compared by reference, so the share event fires only when a different message object becomes
     * primary.
     */
    private UIMessage mPrimaryInfo;
    /**
     * The caller's list itself, not a copy, so later changes to it reach getCount and
     * getItemPosition.
     */
    ArrayList<UIMessage> messages;
    LayoutInflater inflater;

    public CvTaskDiagAdapter(ArrayList<UIMessage> info, LayoutInflater inflater){
        messages=info;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VideoItem videoItem;
        if (mItems.size() > 0) {
            videoItem = mItems.remove(0);
        } else {
            videoItem = new VideoItem();
        }
        videoItem.bind(messages.get(position),position);
        container.addView(videoItem.rootView);
        return videoItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((VideoItem)object).rootView);
        mItems.add(((VideoItem)object));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Posts the share id only for the page being displayed, once per displayed message.
        UIMessage info = ((VideoItem) object).mInfo;
        if (info != mPrimaryInfo) {
            mPrimaryInfo = info;
            // The body is cast to IMVideoInfo only when the sender is not 11.
            if (info.sender!=11l) {
                EventBus.getDefault().post(new CommonEvent<>("event_share_id"
                        , ((IMVideoInfo) (info.body)).videoId));
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((VideoItem)o).rootView;
    }

    @Override
    public int getItemPosition(Object object) {
        VideoItem videoItem = (VideoItem) object;
        // The bounds check runs first so messages.get cannot go out of range. For example, after
        // the last of 3 messages is removed, an item at position 2 fails 2 >= 2 and gets
        // POSITION_NONE, so the pager destroys it.
        if (videoItem.mPosition >= getCount()
                || videoItem.mInfo != messages.get(videoItem.mPosition)) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    class VideoItem{

        View rootView;
        private UIMessage mInfo;
        private int mPosition;
        @BindView(R.id.ll_lay)
        LinearLayout llLay;
        @BindView(R.id.iv_img)
        ImageView ivImg;

        public VideoItem(){
            // Inflated without a parent because instantiateItem adds the view to the container
            // itself.
            rootView = inflater.inflate(R.layout.item_task_item, null);
            ButterKnife.bind(this, rootView);
        }

        public void bind(UIMessage info,int position) {
            mInfo = info;
            mPosition = position;
            // Clearing the drawable keeps a recycled view from showing the previous page's
            // thumbnail.
            if (info.sender==11l){
                ivImg.setImageDrawable(null);
                ivImg.setVisibility(View.GONE);
            }else{
                ivImg.setVisibility(View.VISIBLE);
                Glide.with(ivImg.getContext()).load(((IMVideoInfo)info.body).thumbUrl)
                    .dontAnimate().into(ivImg);
            }

        }

    }
}
