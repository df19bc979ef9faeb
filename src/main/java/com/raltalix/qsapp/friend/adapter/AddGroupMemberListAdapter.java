/*
 * Lists friends in a ListView for choosing group members, with letter section headers, a selection
 * icon per row and a floating header driven by scrolling. Sections come from the static lists
 * ListContantsUtil.indexPositionList2, which holds the start position of each section, and
 * AbcList2, which holds their titles; both must match infos. getSectionForPosition and
 * getPositionForSection convert between rows and sections for the headers, the dividers, the side
 * bar and the floating header. onScrollStateChanged stores the scroll state, which onScroll reads
 * before updating the side bar and the hosting AddGroupMemberActivity.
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
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.raltalix.qsapp.Friends.utils.ListContantsUtil;
import com.raltalix.qsapp.Friends.view.MySideBar;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.friend.AddGroupMemberActivity;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.utils.DisplayUtils;

import java.util.Collections;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AddGroupMemberListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer {


    private Context context;
    private LayoutInflater inflater = null;
    private List<Friend> infos;
    /**
     * Last state from onScrollStateChanged; 0 equals SCROLL_STATE_IDLE, so onScroll does nothing
     * before the first drag.
     */
    private int listViewscrollState = 0;
    private MySideBar mySideBar = null;
    private View headView = null;
    /**
     * Cached floating-header height in px; 0 means it has not been measured yet.
     */
    private int headHeight = 0;
    private EditText inputView;
    /**
     * -1 matches no row.
     */
    private int selectedPosition = -1;
    private ImageOptions imageOptions;

    public AddGroupMemberListAdapter(Context context, MySideBar mySideBar, List<Friend> infos, View head, EditText inputView) {
        this.context = context;
        this.infos = infos;
        this.mySideBar = mySideBar;
        inflater = LayoutInflater.from(context);
        headView = head;
        this.inputView = inputView;
        // Avatars are loaded at 40 dp square, center-cropped with a 40 dp corner radius, and show
        // the head drawable while loading and when loading fails.
        imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(40),DensityUtil.dip2px(40)).setRadius(DensityUtil.dip2px(40)).setCrop(true).
         setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.head).setFailureDrawableId(R.drawable.head).build();
    }

    public void setSelectedPosition(int pos) {
        // 选中的item位置
        selectedPosition = pos;
    }


    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when infos is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMemberRowHolder row;
        // A new row caches its child views in a GroupMemberRowHolder stored as the view's tag, and
        // a recycled row reads that holder back instead of searching again.
        if (convertView == null) {
            row = new GroupMemberRowHolder();
            convertView = inflater.inflate(R.layout.adapter_list_index_layout2, null);
            row.headText = (TextView) convertView.findViewById(R.id.adapter_list_index_tv_head);
            row.bodyText = (TextView) convertView.findViewById(R.id.adapter_list_index_tv_body);
            row.dividerView = (TextView) convertView.findViewById(R.id.c_line);
            row.numberView = (TextView) convertView.findViewById(R.id.number);
            row.telImage = (ImageView) convertView.findViewById(R.id.tel_img);
            row.avatarImage = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(row);
        } else {
            row = (GroupMemberRowHolder) convertView.getTag();
        }
        /**
         * 显示备注
         */
        if(infos.get(position).getRemark() == null || "".equals(infos.get(position).getRemark())) {
            row.bodyText.setText(infos.get(position).getUsername()); //昵称
        }else{
            row.bodyText.setText(infos.get(position).getRemark()); //备注名称
        }

        // Both outer branches choose the icon the same way. isselected shows camera_record3x;
        // otherwise isEx picks select_true or select_false and the number view is hidden.
        if (selectedPosition == position) {
            if (infos.get(position).isEx()) {
                if (infos.get(position).isselected()) {
                    row.telImage.setImageResource(R.drawable.camera_record3x);
                } else {
                    row.telImage.setImageResource(R.drawable.select_true);
                    infos.get(position).setEx(true);
                    row.numberView.setVisibility(View.GONE);
                }
            } else {
                if (infos.get(position).isselected()) {
                    row.telImage.setImageResource(R.drawable.camera_record3x);
                } else {
                    row.telImage.setImageResource(R.drawable.select_false);
                    infos.get(position).setEx(false);
                    row.numberView.setVisibility(View.GONE);
                }
            }
        } else {
            if (infos.get(position).isEx()) {
                if (infos.get(position).isselected()) {
                    row.telImage.setImageResource(R.drawable.camera_record3x);
                } else {
                    row.telImage.setImageResource(R.drawable.select_true);
                    infos.get(position).setEx(true);
                    row.numberView.setVisibility(View.GONE);
                }
            } else {
                if (infos.get(position).isselected()) {
                    row.telImage.setImageResource(R.drawable.camera_record3x);
                } else {
                    row.telImage.setImageResource(R.drawable.select_false);
                    infos.get(position).setEx(false);
                    row.numberView.setVisibility(View.GONE);
                }
            }
        }
        x.image().bind(row.avatarImage, infos.get(position).getHeadurl(), imageOptions);


        // A row whose successor opens a new section gets a full-width divider, and other rows get
        // one indented by 73 dp. With indexPositionList2 [0, 3, 7], row 2's successor is 3 and
        // section 1 starts at 3, so it is full width. For the last row both lookups give -1, so
        // its divider is indented.
        int section = getSectionForPosition(position);
        int nextSection = getSectionForPosition(position + 1);  // 下一个item的section（即分组）
        if (getPositionForSection(nextSection) == position + 1) {
            // 分组最后一项，分隔线不缩进
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMarginStart(0);
            row.dividerView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMarginStart(new DisplayUtils(context).dip2px(73));
            row.dividerView.setLayoutParams(params);
        }
// 如果是这个分组的第一个item，则显示该分组的标题
        if (getPositionForSection(section) == position) {
            row.headText.setVisibility(View.VISIBLE);
            row.headText.setText(ListContantsUtil.AbcList2.get(section));
        } else {
            row.headText.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections, including -1 from getSectionForPosition, return -1, which matches
        // no row.
        if (section < 0 || section >= ListContantsUtil.indexPositionList2.size()) {
            return -1;
        }
        return ListContantsUtil.indexPositionList2.get(section);
    }

    /**
     * 获得position所在的section
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= infos.size()) {
            return -1;
        }
        // binarySearch needs indexPositionList2 sorted ascending. A hit is the section starting at
        // this position. A miss returns -(insertion point)-1, and -rst-2 turns that into the
        // insertion point minus 1. For example, with [0, 3, 7], position 5 gives -3 and so section
        // 1.
        int rst = Collections.binarySearch(ListContantsUtil.indexPositionList2, position);
        rst = rst < 0 ? -rst - 2 : rst;
        return rst;
    }

    /**
     * 所有section的字符串数组
     */
    @Override
    public Object[] getSections() {
        // Entry i must be the title of the section starting at indexPositionList2 entry i.
        return ListContantsUtil.AbcList2.toArray();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
// 只有滑动的时候才会在这里设置
        if (getCount() > 0) {
            if (listViewscrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || listViewscrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                // Only during a touch scroll or fling; the casts below need the context to be an
                // AddGroupMemberActivity.
                mySideBar.setColorWhenListViewScrolling(getSectionForPosition(firstVisibleItem));   // 滚动到新的section的时候改变栏中的颜色
                // Measured on the first scrolling callback and reused; the extra 2 px widen the
                // range in which the next row counts as reaching the header.
                if (headHeight == 0) {
                    headHeight = headView.getHeight() + 2;
                }
                // Checks the row after the first visible one, clamped to the last row. If that row
                // does not open a section, it shares the first visible row's section, so
                // sectionNum is the title to show.
                int sectionNum = getSectionForPosition(Math.min(firstVisibleItem + 1, getCount() - 1));
                if (ListContantsUtil.indexPositionList2.get(sectionNum) == firstVisibleItem + 1) {
                    // Child 1 is the second visible row, which opens the next section; once its
                    // top is within headHeight, configHeadView receives that top, the height and
                    // the section.
                    View child = view.getChildAt(1);
                    if (child.getTop() <= headHeight) {
                        ((AddGroupMemberActivity) context).configHeadView(child.getTop(), headHeight, sectionNum);
                    }
                } else {
                    ((AddGroupMemberActivity) context).setHeadView(0, ListContantsUtil.AbcList2.get(sectionNum));
                    ((AddGroupMemberActivity) context).setFirstVisiablePosition(firstVisibleItem);
                }
            }

        }
    }

    /**
     * Each state change hides the soft keyboard of inputView, then stores the state for onScroll;
     * reaching idle with rows present hides the floating header.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        listViewscrollState = scrollState;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && getCount() > 0) {
            ((AddGroupMemberActivity) context).setHeadViewVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reused with its row, so getView must set every field it changes for each position it binds.
     */
    static class GroupMemberRowHolder {
        TextView headText;
        TextView bodyText;
        TextView dividerView;
        TextView numberView;
        ImageView telImage;
        ImageView avatarImage;
    }

}
