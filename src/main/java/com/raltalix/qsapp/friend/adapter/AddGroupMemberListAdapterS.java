/*
 * Feeds a ListView of Friend rows for picking group members, showing an alphabetical header above
 * the first row of each section and keeping a side index bar in step while scrolling. Section
 * lookup relies on two static lists in ListContantsUtil: indexPositionList must hold the first row
 * of each section in ascending order, as binarySearch requires, and AbcList2 holds the matching
 * letters. Both must describe the same infos list before the list is shown. The context must be an
 * AddGroupMemberActivity, because the scroll callbacks cast it to drive that activity's floating
 * header view.
 */
package com.raltalix.qsapp.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.raltalix.qsapp.Friends.utils.ListContantsUtil;
import com.raltalix.qsapp.Friends.view.MySideBar;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.friend.AddGroupMemberActivity;
import com.raltalix.qsapp.model.friends.Friend;

import java.util.Collections;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AddGroupMemberListAdapterS extends BaseAdapter implements
		AbsListView.OnScrollListener, SectionIndexer {
	private Context context;
	private List<Friend> infos;
	private LayoutInflater inflater = null;
	/**
	 * Last state reported by onScrollStateChanged; onScroll updates the side bar and header only
	 * while this is 1 or 2, the touch-scroll and fling states.
	 */
	private int listViewscrollState = 0;
	private MySideBar mySideBar = null;
	private View headView = null;
	/**
	 * Height of headView plus 2 pixels, measured on the first scroll because the view has no
	 * height before layout; 0 means not yet measured.
	 */
	private int headHeight = 0;
	/**
	 * Set through setSelectedPosition and compared with each row in getView; -1 matches no row.
	 */
	private int selectedPosition = -1;
	private EditText searchEditText ;
	private ImageOptions imageOptions;
	/**
	 * Avatar options: 40dp square with a 40dp radius so it draws round, center-cropped, with
	 * R.drawable.head shown while loading and on failure.
	 */
	public AddGroupMemberListAdapterS(Context context, MySideBar sideBar,
			List<Friend> infos, View headView,EditText search) {
		super();
		this.context = context;
		this.infos = infos;
		mySideBar = sideBar;
		inflater = LayoutInflater.from(context);
		this.headView = headView;
		this.searchEditText = search;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		// 初始化界面
		AddGroupMemberViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new AddGroupMemberViewHolder();
			convertView = inflater.inflate(R.layout.adapter_list_index_layout2,
					null);
			viewHolder.headText = (TextView) convertView
					.findViewById(R.id.adapter_list_index_tv_head);
			viewHolder.bodyText = (TextView) convertView
					.findViewById(R.id.adapter_list_index_tv_body);
			viewHolder.numberText = (TextView) convertView
					.findViewById(R.id.number);
			viewHolder.telImage = (ImageView) convertView
					.findViewById(R.id.tel_img);
			viewHolder.avatarImage = (ImageView) convertView
					.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AddGroupMemberViewHolder) convertView.getTag();
		}
		// 初始化数据
		if(infos.get(position).getRemark()!=null&&!"".equals(infos.get(position).getRemark())){
			viewHolder.bodyText.setText(infos.get(position).getRemark());
		}else{
			viewHolder.bodyText.setText(infos.get(position).getUsername());
		}
		// Rebound on every call, since a recycled row still carries another row's view.
		x.image().bind(viewHolder.avatarImage, infos.get(position).getHeadurl(), imageOptions);
		// The icon follows the Friend flags: isselected shows camera_record3x; otherwise isEx
		// picks select_true or select_false and numberText is hidden. Each setEx call writes back
		// the value just read, so drawing leaves the Friend unchanged.
		if (selectedPosition == position) {

			if (infos.get(position).isEx()) {

				if (infos.get(position).isselected()) {
					viewHolder.telImage
							.setImageResource(R.drawable.camera_record3x);
				} else {
					viewHolder.telImage.setImageResource(R.drawable.select_true);
					infos.get(position).setEx(true);
					viewHolder.numberText.setVisibility(View.GONE);
				}
			} else {

				if (infos.get(position).isselected()) {
					viewHolder.telImage
							.setImageResource(R.drawable.camera_record3x);
				} else {
					viewHolder.telImage
							.setImageResource(R.drawable.select_false);
					infos.get(position).setEx(false);
					viewHolder.numberText.setVisibility(View.GONE);
				}
			}
		} else {
			if (infos.get(position).isEx()) {

				if (infos.get(position).isselected()) {
					viewHolder.telImage
							.setImageResource(R.drawable.camera_record3x);
				} else {
					viewHolder.telImage.setImageResource(R.drawable.select_true);
					infos.get(position).setEx(true);
					viewHolder.numberText.setVisibility(View.GONE);
				}
			} else {

				if (infos.get(position).isselected()) {
					viewHolder.telImage
							.setImageResource(R.drawable.camera_record3x);
				} else {
					viewHolder.telImage
							.setImageResource(R.drawable.select_false);
					infos.get(position).setEx(false);
					viewHolder.numberText.setVisibility(View.GONE);
				}
			}
		}
		
		// A header shows only on the first row of its section. Example: with indexPositionList [0,
		// 4, 9], row 4 maps to section 1, whose start is 4, so AbcList2[1] shows; row 5 also maps
		// to section 1, but 5 is not 4, so the header is hidden.
		int section = getSectionForPosition(position);
		if (getPositionForSection(section) == position) {
			viewHolder.headText.setVisibility(View.VISIBLE);
			viewHolder.headText.setText(ListContantsUtil.AbcList2.get(section));
		} else {
			viewHolder.headText.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Returns the first row of the section, or -1 when the section is outside indexPositionList.
	 */
	public int getPositionForSection(int section) {
		if (section >= 0 && section < ListContantsUtil.indexPositionList.size()) {
			return ListContantsUtil.indexPositionList.get(section);
		}
		return -1;
	}

	/**
	 * On a miss, binarySearch returns -(insertion point)-1, and -index-2 turns that into insertion
	 * point minus one, the last section starting before the row. Example: in [0, 4, 9], row 6
	 * gives -3, and -(-3)-2 = 1. An exact hit returns its own index, and out-of-range positions
	 * give -1.
	 */
	public int getSectionForPosition(int position) {
		if (position >= 0 && position < infos.size()) {
			int index = Collections.binarySearch(ListContantsUtil.indexPositionList,
					position);
			return index >= 0 ? index : -index - 2;
		}
		return -1;
	}

	public Object[] getSections() {
		return ListContantsUtil.AbcList2.toArray();
	}

	/**
	 * While the user drags or flings, colours the side bar for the top row's section and moves the
	 * activity's floating header. If the next row starts a new section, configHeadView pushes the
	 * header once that row's top reaches headHeight. Otherwise the header is reset to offset 0
	 * with the next row's letter, and the first visible position is reported.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (getCount() > 0) {
			if (this.listViewscrollState == 1 || this.listViewscrollState == 2) {
				int section = getSectionForPosition(firstVisibleItem);
				mySideBar.setColorWhenListViewScrolling(section);
				if (this.headHeight == 0) {
					this.headHeight = this.headView.getHeight() + 2;
				}
				// Clamped to the last row so the lookup stays in range when the top row is the
				// last one.
				int nextSectionIndex = getSectionForPosition(Math.min(firstVisibleItem + 1, getCount() - 1));
				int nextPos = ListContantsUtil.indexPositionList
						.get(nextSectionIndex);
				if (nextPos == firstVisibleItem + 1) {
					// getChildAt indexes visible children, so child 1 is the row for
					// firstVisibleItem + 1.
					View childView = view.getChildAt(1);
					if (childView.getTop() <= headHeight) {
						((AddGroupMemberActivity) context).configHeadView(
								childView.getTop(), headHeight, nextSectionIndex);
					}
				} else {
					((AddGroupMemberActivity) context).setHeadView(0,
							ListContantsUtil.AbcList2.get(nextSectionIndex));
					((AddGroupMemberActivity) context)
							.setFirstVisiablePosition(firstVisibleItem);
				}
			}
		}
	}

	/**
	 * Each state change hides the keyboard opened for the search field, then records the state for
	 * onScroll. On idle, the activity's floating header is made invisible when the list has rows.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 2);
		this.listViewscrollState = scrollState;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (getCount() > 0) {
				((AddGroupMemberActivity) context).setHeadViewVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Caches a row's views in the row's tag so a recycled row skips findViewById.
	 */
	static class AddGroupMemberViewHolder {
		TextView headText;
		TextView bodyText;
		TextView numberText;
		ImageView avatarImage;
		ImageView telImage;
	}
}
