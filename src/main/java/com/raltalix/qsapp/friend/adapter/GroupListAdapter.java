/*
 * Feeds a ListView of the user's groups, each row showing the group name cut to ten characters, a
 * round group avatar and a member count. The count comes from the local database through
 * DbManager2 on every getView call, not from the MyGroup item. That query therefore runs on the
 * calling thread each time a row is drawn.
 */
package com.raltalix.qsapp.friend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.friend.GroupListActivity;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.model.friends.MyGroupOne;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GroupListAdapter extends BaseAdapter {
	private List<MyGroup> infos;
	private LayoutInflater inflater = null;
	private GroupListActivity context;
	private ImageOptions imageOptions;

	public GroupListAdapter(GroupListActivity context, List<MyGroup> infos) {
		super();
		this.infos = infos;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// 40dp round avatar, center-cropped, with R.drawable.head shown while loading and on
		// failure.
		imageOptions = new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(40),DensityUtil.dip2px(40)).setRadius(DensityUtil.dip2px(40))
				.setCrop(true)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.head)
				.setFailureDrawableId(R.drawable.head).build();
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

	public View getView(int position, View convertView, ViewGroup parent) {
		GroupListViewHolder viewHolder;
		// A new row inflates adapter_list_group and caches its views in the tag; a recycled row
		// reads them back.
		if (convertView == null) {
			viewHolder = new GroupListViewHolder();
			convertView = inflater.inflate(R.layout.adapter_list_group, null);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.adapter_list_index_tv_body);
			viewHolder.countText = (TextView) convertView.findViewById(R.id.group_count);
			viewHolder.telImage = (ImageView) convertView.findViewById(R.id.tel_img);
			viewHolder.headImage = (ImageView) convertView.findViewById(R.id.delhead);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupListViewHolder) convertView.getTag();
		}
		// The icon is hidden on every row.
		viewHolder.telImage.setVisibility(View.GONE);
		// Names longer than 10 characters show their first 10 followed by "..." (a 12-character
		// name loses its last 2). getName must not return null here.
		if(infos.get(position).getName().length()>10){
			viewHolder.titleText.setText(infos.get(position).getName().substring(0, 10)+"...");
		}else{
			viewHolder.titleText.setText(infos.get(position).getName());
		}
		
		x.image().bind(viewHolder.headImage, infos.get(position).getGheadurl(), imageOptions); 
		// Members are looked up by the group's gid; a null or empty result counts as 0 and shows
		// as (0).
		List<MyGroupOne> groupMembers = DbManager2.getInstance().getGroupMemberByGID(infos.get(position).getGid());
		int c = 0;
		if (groupMembers != null && !groupMembers.isEmpty()) {
			c = groupMembers.size();
		}
		viewHolder.countText.setText("(" + c + ")");
		return convertView;
	}

	static class GroupListViewHolder {
		TextView titleText;
		TextView countText;
		ImageView telImage;
		ImageView headImage;
	}
}
