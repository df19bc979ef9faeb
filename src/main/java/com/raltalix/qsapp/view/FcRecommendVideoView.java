/*
 * Builds its views in code: a notice above a horizontally scrolling row of square covers.
 * refReshView rebuilds the row from a copy of the video list. Each cover's click puts its index
 * and that list in a Bundle and opens the detail pager. setSelectedPosition marks a cover by
 * index, which works because covers are added in list order.
 */
package com.raltalix.qsapp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.RecommendVideo;
import com.raltalix.qsapp.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's header of recommended videos: the notice above a row of covers. A cover opens the
 * recommended videos' pager at that video; the one last watched is marked.
 */
public class FcRecommendVideoView extends LinearLayout {
    private TextView mNotice;
    private LinearLayout mCovers;
    /**
     * Held as an ArrayList because it goes into the Bundle through putParcelableArrayList, which
     * takes that type.
     */
    private ArrayList<RecommendVideo> mVideos = new ArrayList<>();

    public FcRecommendVideoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mNotice = new TextView(context);
        addView(mNotice);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        mCovers = new LinearLayout(context);
        scroll.addView(mCovers);
        addView(scroll);
    }

    public static FcRecommendVideoView newInstance(Activity activity) {
        FcRecommendVideoView view = new FcRecommendVideoView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void refReshView(String notice, List<RecommendVideo> videos) {
        // A null notice falls back to the default recommended-video string.
        mNotice.setText(notice == null ? getContext().getString(R.string.fc_recommend_video) : notice);
        // A copy, so later changes to the caller's list do not alter what the covers pass on; null
        // becomes an empty row.
        mVideos = videos == null ? new ArrayList<RecommendVideo>() : new ArrayList<>(videos);
        // Old covers are removed first, so each refresh rebuilds the row instead of appending to
        // it.
        mCovers.removeAllViews();
        // Covers are 80dp squares, converted to pixels.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mVideos.size(); i++) {
            ImageView cover = new ImageView(getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setBackgroundResource(R.drawable.fc_recommend_cover);
            cover.setPadding(4, 4, 4, 4);
            ImageLoader.loadImage(getContext(), mVideos.get(i).thumb_url, cover);
            // The index is captured per cover, so each click opens the pager at its own video.
            final int position = i;
            cover.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extra = new Bundle();
                    extra.putInt("key_selected_num", position);
                    // The list is read from the field at click time, so it is the one from the
                    // latest refresh.
                    extra.putParcelableArrayList("key_recommend_list", mVideos);
                    HuluNavigator.navtoFcRecommendVideoDetails(v.getContext(), extra);
                }
            });
            mCovers.addView(cover, new LayoutParams(size, size));
        }
    }

    /**
     * Marks the cover of the video watched last.
     */
    public void setSelectedPosition(int position) {
        // Only the cover at position is selected; every other cover is deselected, and a position
        // outside the row leaves none selected.
        for (int i = 0; i < mCovers.getChildCount(); i++) {
            mCovers.getChildAt(i).setSelected(i == position);
        }
    }
}
