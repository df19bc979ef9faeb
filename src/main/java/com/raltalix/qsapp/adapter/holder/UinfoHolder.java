/*
 * Shows one group of FriendCircle entries as a heading plus a grid of thumbnail tiles inside a
 * FlexibleAdapter list. bindData stores the key and list, then calls updateLayout, so it must run
 * before any layout work because uinfoList stays null until then. updateLayout picks the grid cell
 * size from the entry count, formats the key for the heading, clears the grid and calls fillGrid.
 * fillGrid inflates one tile per entry, sizes its image to match the cell, and wires a click that
 * opens the detail screen with the whole list and the tapped index.
 */
package com.raltalix.qsapp.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.camera.DisplayUtil;
import com.raltalix.qsapp.friend.view.FixGridLayout;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.utils.ImageLoader;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.io.Serializable;
import java.util.List;

public class UinfoHolder extends FlexibleViewHolder {

    @BindView(R.id.udate)
    TextView udate;

    @BindView(R.id.fixgrid)
    FixGridLayout fixGridLayout;

    /**
     * Set only by bindData; every layout pass reads its size, so it must be non-null before
     * updateLayout runs.
     */
    private List<FriendCircle> uinfoList;

    /**
     * Supplied by the creator of the holder and reused by fillGrid to inflate each tile.
     */
    private LayoutInflater inflater;
    private String key;

    public UinfoHolder(View view, FlexibleAdapter adapter, LayoutInflater mInflater) {
        super(view, adapter);
        // Fills udate and fixGridLayout by id from the item view; both must be bound before
        // bindData touches them.
        ButterKnife.bind(UinfoHolder.this, view);
        inflater = mInflater;
    }

    @Override
    public void onClick(View view) {
        // Adds nothing to the FlexibleViewHolder default; each tile handles its own clicks in
        // fillGrid.
        super.onClick(view);
    }

    public void bindData(String key, List<FriendCircle> list) {
        this.key = key;
        uinfoList = list;
        updateLayout();
    }

    private void updateLayout() {
        final Context context = itemView.getContext();
        if (uinfoList.size() >= 3) {
            // Three or more entries give three cells per row; for a 1080 px screen the width is
            // 1080/3 = 360 and the height is (int)(360*1.2) = 432, since integer division runs
            // before the 1.2 factor.
            fixGridLayout.setmCellHeight((int) (((context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(context, 0)) / 3) * 1.2));
            fixGridLayout.setmCellWidth((context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(context, 0)) / 3);
        } else if (uinfoList.size() == 2) {
            fixGridLayout.setmCellHeight((int) (((context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(context, 0)) / 2) * 1.2));
            fixGridLayout.setmCellWidth((context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(context, 0)) / 2);
        } else {
            // With one entry, or an empty list, the cell spans the full width at a fixed height of
            // 256 dp.
            fixGridLayout.setmCellHeight(DisplayUtil.dip2px(context, 256));
            fixGridLayout.setmCellWidth((context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(context, 0)) / 1);
        }
        // Formats "M-D" or "Y-M-D" keys as a localized date for display only
        String key = this.key;
        // A key "a-b" becomes a月b日 and "a-b-c" becomes a年b月c日; other part counts are shown
        // unchanged, and a null key throws inside the try, so the heading gets null.
        try {
            if (key.contains("-")) {
                String[] bits = key.split("-");
                if (bits.length == 2) {
                    key = bits[0] + "月" + bits[1] + "日";
                } else if (bits.length == 3) {
                    key = bits[0] + "年" + bits[1] + "月" + bits[2] + "日";
                }
            }
        } catch (Exception e) {
        }
        udate.setText(key);
        // The grid is cleared on every bind so that rebinding does not add a second set of tiles.
        fixGridLayout.removeAllViews();
        fillGrid(context, uinfoList, fixGridLayout);
    }

    private void fillGrid(final Context context, final List<FriendCircle> data, FixGridLayout fixGridLayout) {
        View _thumView = null;
        ImageView _img = null;
        TextView _ping = null;
        TextView _zan = null;
        for (int i = 0; i < data.size(); i++) {
            _thumView = inflater.inflate(R.layout.uinfoitem2, null);
            // The tile's index is kept in its tag so the click handler can look up its entry,
            // because the handler cannot capture the loop variable.
            _thumView.setTag(i);
            _thumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final FriendCircle fr = data.get((int) v.getTag());
                    Bundle bundle = new Bundle();
                    //跳转
                    bundle.putLong("key_fc_theme_id", fr.getThemeid());
                    // The whole list goes into the bundle, so its implementation must be
                    // Serializable or this cast throws ClassCastException.
                    bundle.putSerializable("key_fc_data", (Serializable) data);
                    bundle.putLong("key_fc_msg_id", fr.get_id());
                    bundle.putString("key_fc_msg_cover", fr.getThumburl());
                    bundle.putString("key_video_url", fr.getVideourl());
                    bundle.putInt("key_fc_msg_position", (int) v.getTag());
                    // The transition call after navigation casts context to Activity, so this
                    // holder must live in an Activity context.
                    HuluNavigator.navToFCDetail(context, bundle);
                    ((Activity) context).overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);

                }
            });
            _img = (ImageView) _thumView.findViewById(R.id.uimg);
            // The image size repeats the cell size rule, but it is based on
            // HuluConfig.getScreenWidth instead of the display metrics.
            if (data.size() >= 3) {
                int a = 0;
                int b = 3;
                int width = (HuluConfig.getScreenWidth() - a) / b;
                RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(width, (int) (width * 1.2));
                // Every tile except the last in each row of three gets a 2 dp right gap; for i =
                // 2, (2+1)%3 == 0, so that tile has none.
                if ((i + 1) % 3 != 0) {
                    reLayoutParams.setMargins(0, 0, DisplayUtil.dip2px(context, 2), 0);
                }
                _img.setLayoutParams(reLayoutParams);
            } else if (data.size() == 2) {
                int a = 0;
                int b = 2;
                int width = (HuluConfig.getScreenWidth() - a) / b;
                RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(width, (int) (width * 1.2));
                if ((i + 1) % 2 != 0) {
                    reLayoutParams.setMargins(0, 0, DisplayUtil.dip2px(context, 2), 0);
                }
                _img.setLayoutParams(reLayoutParams);
            } else {
                int b = 1;
                int width = HuluConfig.getScreenWidth() / b;
            }
            _ping = (TextView) _thumView.findViewById(R.id.ping);
            _zan = (TextView) _thumView.findViewById(R.id.zan);

            // Concatenating with "" turns each count into text, so setText shows the number
            // instead of treating it as a resource id.
            _zan.setText("" + data.get(i).getTotal_praise());
            _ping.setText("" + data.get(i).getTotal_comment());
            ImageLoader.loadImage(context, data.get(i).getThumburl(), _img);
            fixGridLayout.addView(_thumView);
        }
    }

}
