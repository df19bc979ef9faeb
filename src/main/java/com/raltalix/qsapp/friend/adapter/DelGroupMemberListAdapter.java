/*
 * Feeds a ListView of group members (MyGroupOne) for removal, each row showing the username, a
 * round avatar and a selection icon. The icon mirrors the member's isEx flag, which callers change
 * before asking the list to redraw. setSelectedPosition stores a row index that getView compares
 * with each position.
 */
package com.raltalix.qsapp.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.friends.MyGroupOne;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DelGroupMemberListAdapter extends BaseAdapter {
	private List<MyGroupOne> infos;
	private LayoutInflater inflater = null;
	/**
	 * Row index compared in getView; -1 matches no row.
	 */
	private int selectedPosition = -1;
	private ImageOptions imageOptions;
	public DelGroupMemberListAdapter(Context context, List<MyGroupOne> infos) {
		super();
		this.infos = infos;
		inflater = LayoutInflater.from(context);
		// 40dp round avatar, center-cropped, with R.drawable.head shown while loading and on
		// failure.
		imageOptions = new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(40),DensityUtil.dip2px(40)).setRadius(DensityUtil.dip2px(40))
				.setCrop(true)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.head)
				.setFailureDrawableId(R.drawable.head).build();
	}

	
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getCount() {
		return infos.size();
	}

	public Object getItem(int position) {
		return infos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView and its tagged holder when one is given; otherwise it inflates
	 * adapter_list_group_del and caches the name, icon and avatar views.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		DelGroupMemberViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new DelGroupMemberViewHolder();
			convertView = inflater.inflate(R.layout.adapter_list_group_del,
					null);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.adapter_list_index_tv_body);
			viewHolder.selectImage = (ImageView) convertView
					.findViewById(R.id.tel_img);
			viewHolder.headImage = (ImageView) convertView.findViewById(R.id.delhead);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DelGroupMemberViewHolder) convertView.getTag();
		}
		// Name and avatar are rebound on every call because a recycled row still shows another
		// member.
		viewHolder.nameText.setText(infos.get(position).getUsername());
		x.image().bind(viewHolder.headImage, infos.get(position).getHeadurl(), imageOptions);
		// An isEx of true shows select_true and false shows select_false. The setEx call stores
		// back the value just read, so drawing does not change the member.
		if (selectedPosition == position) {

			if (infos.get(position).isEx()) {
				viewHolder.selectImage
						.setImageResource(R.drawable.select_true);
				infos.get(position).setEx(true);
			} else {

				viewHolder.selectImage
						.setImageResource(R.drawable.select_false);
				infos.get(position).setEx(false);
			}
		} else {
			if (infos.get(position).isEx()) {

				viewHolder.selectImage
						.setImageResource(R.drawable.select_true);
				infos.get(position).setEx(true);

			} else {
				viewHolder.selectImage
						.setImageResource(R.drawable.select_false);
				infos.get(position).setEx(false);
			}
		}

		return convertView;
	}

	/**
	 * Views of one row, kept as the row view's tag.
	 */
	static class DelGroupMemberViewHolder {
		TextView nameText;
		ImageView selectImage;
		ImageView headImage;
	}
}
