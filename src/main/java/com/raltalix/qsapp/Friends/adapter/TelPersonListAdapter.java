/*
 * Binds a list of contacts (Person) to rows that show a name, a phone number that can be toggled,
 * and an alphabetical section header on the first row of each section. Section lookups depend on
 * ListContantsUtil.indexPositionList, the sorted start positions of the sections, and on
 * ListContantsUtil.AbcList, the labels for those sections; the two lists must line up by index.
 * While the list is dragged or flung, onScroll colours the side bar and has the hosting
 * InviteTelPersonActivity move or relabel a floating header. onScrollStateChanged records the
 * scroll state that onScroll checks, and hides that header when scrolling stops. Tapping a row's
 * icon hides the keyboard and opens a centred invite popup over a fading mask.
 */
package com.raltalix.qsapp.Friends.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.raltalix.qsapp.Camera2.utils.DisplayUtil;
import com.raltalix.qsapp.Friends.InviteTelPersonActivity;
import com.raltalix.qsapp.Friends.model.Person;
import com.raltalix.qsapp.Friends.utils.ListContantsUtil;
import com.raltalix.qsapp.Friends.view.MySideBar;
import com.raltalix.qsapp.R;

import java.util.Collections;
import java.util.List;

/**
 * Serves as the ListView's adapter, its scroll listener and its fast-scroll section indexer, so
 * all three share the same section lists.
 */
public class TelPersonListAdapter extends BaseAdapter implements OnScrollListener,
        SectionIndexer {

    Context context; // the hosting InviteTelPersonActivity
    List<Person> infos; // Informations which is showed in the ListView
    LayoutInflater inflater = null;
    /**
     * Written only by onScrollStateChanged; onScroll reads it and does nothing unless the list is
     * being touched or flung.
     */
    int listViewscrollState = 0; // To record the present state of scrolling
    MySideBar mySideBar = null; // Label used to set color when the listView is scrolling
    View headView = null; // Head view of SectionIndex
    /**
     * Stays 0 until the first scroll frame, which measures the header view once and caches the
     * result.
     */
    int headHeight = 0; // Height of SectionIndex
    /**
     * -1 matches no row, because positions start at 0, so every row shows with its number hidden.
     */
    private int selectedPosition = -1;// 选中position
    private TextView mask;
    private EditText editText;
    private View rootView;
    PopupWindow pop;
    private View layout;


    // --------Constructor--------
    public TelPersonListAdapter(Context context, MySideBar mySideBar,
                                List<Person> infos, View head, View rootView, EditText editText) {
        this.context = context;
        this.infos = infos;
        this.mySideBar = mySideBar;
        this.inflater = LayoutInflater.from(context);
        this.headView = head;
        this.rootView = rootView;
        this.editText = editText;
        // The mask view is looked up once here, so rootView must contain R.id.mask before the
        // popup can be shown.
        mask = (TextView) rootView.findViewById(R.id.mask);
    }


    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    // --------Adapter according functions--------
    @Override
    public int getCount() {
        return this.infos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is just its position, so ids change whenever the list is reordered or
        // filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and caches child views only for a new row; a recycled row reuses its holder
        // through the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.adapter_list_index_layout, null);
            holder.head = (TextView) convertView
                    .findViewById(R.id.adapter_list_index_tv_head);
            holder.body = (TextView) convertView
                    .findViewById(R.id.adapter_list_index_tv_body);
            holder.number = (TextView) convertView
                    .findViewById(R.id.number);
            holder.img = (ImageView) convertView
                    .findViewById(R.id.tel_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.body.setText(infos.get(position).getName());
        holder.number.setText(infos.get(position).getNumber());
        // Only the selected row can show its number, and it shows it only while the person's flag
        // is false.
        if (selectedPosition == position) {
            if (infos.get(position).isEx()) {
                holder.number.setVisibility(View.GONE);
            } else {
                holder.number.setVisibility(View.VISIBLE);
            }

        } else {
            // Every other row has its flag reset to true, so a row that loses the selection starts
            // hidden again if it is selected later.
            infos.get(position).setEx(true);
            holder.number.setVisibility(View.GONE);
        }

        // According to the position to get the section the belong to
        int section = getSectionForPosition(position);

        // If it is the first one of current section, the head is visible, else,
        // it is gone
        if (getPositionForSection(section) == position) {
            // A header is shown only when this row is the start position recorded for its section,
            // e.g. position 3 with start positions [0, 3, 7].
            holder.head.setVisibility(View.VISIBLE);
            holder.head.setText(ListContantsUtil.AbcList.get(section));
        } else {
            holder.head.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so a recycled row opens the popup for its current
        // position and not for the one it first held.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐藏键盘
                InputMethodManager manager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // 此方法用于隐藏软键盘，第一个参数为windowToken,可通过view对象获取，第二个参数为隐藏软键盘的flag
                manager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                getPop(position);
            }
        });

        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        // An out-of-range section gives -1, not an exception.
        if (section >= 0 && section < ListContantsUtil.indexPositionList
                .size()) {
            return ListContantsUtil.indexPositionList.get(section);
        } else {
            return -1;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions outside the list give -1.
        if (position >= 0 && position < this.infos.size()) {
            int index = Collections.binarySearch(
                    ListContantsUtil.indexPositionList, position);
            // When there is no exact match, binarySearch returns -(insertion point)-1, so -index-2
            // is the section that starts before the position; with starts [0, 3, 7], position 5
            // gives -3, then 1.
            if (index < 0) {
                return -index - 2;
            } else {
                return index;
            }
        } else {
            return -1;
        }
    }

    @Override
    public Object[] getSections() {
        // The section labels are AbcList as an array, in the same order as the start positions.
        return ListContantsUtil.AbcList.toArray();
    }

    // --------Scrolling Listener function--------
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // An empty list is skipped, so no section lookup runs on it.
        if (this.getCount() > 0) {
            if (listViewscrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                    || listViewscrollState == SCROLL_STATE_FLING) {
                int section = getSectionForPosition(firstVisibleItem);
                mySideBar.setColorWhenListViewScrolling(section);
                // The header height is measured lazily because the view may not be laid out until
                // the list first scrolls.
                if (headHeight == 0) {
                    headHeight = headView.getHeight() + 2;
                }

                // If the next item starts a new section, move the head along with it;
                // otherwise show the head of the current section
                int nextSection = getSectionForPosition(Math.min(firstVisibleItem + 1, getCount() - 1));
                // Clamping to getCount()-1 keeps the lookup inside the list on the last row. If
                // row firstVisibleItem+1 starts a new section, the header is pushed once that
                // row's top comes within headHeight. Otherwise the header is set to that row's
                // section label and the first visible position is stored.
                if (ListContantsUtil.indexPositionList.get(nextSection) == (firstVisibleItem + 1)) {
                    // Child 1 is the second visible row, which is row firstVisibleItem+1.
                    View view2 = view.getChildAt(1);
                    if (view2.getTop() <= headHeight) {
                        // The next section's first item has reached the head
                        ((InviteTelPersonActivity) context).configHeadView(view2.getTop(),
                                headHeight, nextSection);
                    }
                } else {
                    ((InviteTelPersonActivity) context).setHeadView(0,
                            ListContantsUtil.AbcList.get(nextSection));
                    ((InviteTelPersonActivity) context)
                            .setFirstVisiablePosition(firstVisibleItem);
                }

            }
        }

    }

    /**
     * Every change of scroll state also hides the soft keyboard.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //隐藏键盘
        InputMethodManager manager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 此方法用于隐藏软键盘，第一个参数为windowToken,可通过view对象获取，第二个参数为隐藏软键盘的flag
        manager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Stored before the idle check so that onScroll reacts only to the latest state.
        listViewscrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE && (this.getCount() > 0)) {
            //When stopping scrolling, the head has no visible
            ((InviteTelPersonActivity) context).setHeadViewVisibility(View.INVISIBLE);
        }

    }

    static class ViewHolder {
        TextView head;
        TextView body;
        TextView number;
        ImageView img;
    }

    /**
     * Builds a new popup on every call, fills its two lines with the person's name and number,
     * shows it centred over rootView, and fades the mask in.
     */
    public void getPop(int i) {
        layout = LayoutInflater.from(context).inflate(R.layout.pop_invite, null);
        ImageView close = (ImageView) layout.findViewById(R.id.close);
        TextView iName = (TextView) layout.findViewById(R.id.i_name);
        TextView iName2 = (TextView) layout.findViewById(R.id.i_name2);
        LinearLayout layout = (LinearLayout) this.layout.findViewById(R.id.i_ms);
        LinearLayout layout1 = (LinearLayout) this.layout.findViewById(R.id.i_wechat);
        Person person = infos.get(i);
        iName.setText("邀请"+person.getName()+"加入");
        iName2.setText("邀请后"+person.getName()+"就可以用"+person.getNumber()+"的手机号登录");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePop();
            }
        });
        // The popup is fixed at 310 by 245 dp, converted to pixels for this device.
        pop = new PopupWindow(this.layout, DisplayUtil.dip2px(context, 310), DisplayUtil.dip2px(context, 245));
        pop.setAnimationStyle(R.style.popwin_anim_style);
        // A focusable popup takes key and touch focus from the list while it is open.
        pop.setFocusable(true);
        // 0x00000000 is fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pop.setBackgroundDrawable(dw);

        pop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // Fades the mask in from alpha 0 to 1 over 300 ms behind the popup.
        final Animation translateOut = new AlphaAnimation(0, 1);
        translateOut.setDuration(300);
        mask.startAnimation(translateOut);
        mask.setVisibility(View.VISIBLE);
        // Dismissing the popup in any way fades the mask back out and removes it.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final Animation translateOut = new AlphaAnimation(1, 0);
                translateOut.setDuration(300);
                mask.startAnimation(translateOut);
                mask.setVisibility(View.GONE);
            }
        });
    }

    /**
     * pop is set only by getPop, so getPop must run before this.
     */
    public void closePop() {
        pop.dismiss();
        final Animation translateOut = new AlphaAnimation(1, 0);
        translateOut.setDuration(300);
        mask.startAnimation(translateOut);
        mask.setVisibility(View.GONE);
    }
}
