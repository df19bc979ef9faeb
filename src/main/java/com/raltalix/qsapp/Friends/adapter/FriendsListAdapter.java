/*
 * Feeds an expandable list of friend groups and the friends in each, from the parallel lists
 * groupList and childList indexed by group position. Friend rows show the avatar, the remark or
 * username, a three-icon badge set by exchange, and action buttons; selectedPosition and
 * selectedPosition2 mark one row whose friend's ex flag picks between two layouts. The settings
 * button opens a popup from getPop with rename and delete; rename opens a second popup from
 * update. Both popups share the pop field, dim the screen with the mask view found in rootView,
 * and on a server status of 0 edit the lists in place and call notifyDataSetChanged.
 */
package com.raltalix.qsapp.Friends.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.qsapp.Camera2.utils.DisplayUtil;
import com.raltalix.qsapp.Friends.FriendsActivity;
import com.raltalix.qsapp.Friends.model.Friend;
import com.raltalix.qsapp.Friends.model.Group;
import com.raltalix.qsapp.Friends.task.DelFriendTask;
import com.raltalix.qsapp.Friends.utils.DialogUtil;
import com.raltalix.qsapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class FriendsListAdapter extends BaseExpandableListAdapter {
    /**
     * Avatar options: a 40dp crop with a 40dp corner radius, showing the head image while loading
     * and on failure.
     */
    ImageOptions imageOptions;
    protected Activity context;
    /**
     * groupList.get(i) describes the friends in childList.get(i), so both lists must stay the same
     * length and order.
     */
    private ArrayList<Group> groupList;
    private ArrayList<List<Friend>> childList;
    private LayoutInflater inflater;
    /**
     * Popup now on screen; getPop and update each replace it, and closePop dismisses whichever was
     * assigned last.
     */
    PopupWindow pop;
    /**
     * Child index of the selected row; -1 matches no row.
     */
    private int selectedPosition = -1;// 选中的位置
    /**
     * Group index of the selected row; both indexes must match for a row to count as selected.
     */
    private int selectedPosition2 = -1;// 选中的位置
    /**
     * Anchor for both popups, source of the mask view and of the window token used to hide the
     * keyboard.
     */
    private View rootView;
    private TextView mask;
    /**
     * Content view of the popup most recently built.
     */
    private View layout;

    /**
     * rootView must contain a view with id mask, since it is looked up here and animated on every
     * popup.
     */
    public FriendsListAdapter(Activity context, ArrayList<Group> groupList, ArrayList<List<Friend>> childList, View rootView) {
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(40), DensityUtil.dip2px(40))
                .setRadius(DensityUtil.dip2px(40))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.head)
                .setFailureDrawableId(R.mipmap.head)
                .build();
        this.rootView = rootView;
        mask = (TextView) rootView.findViewById(R.id.mask);
    }

    /**
     * position is the child index and position2 the group index; they take effect the next time
     * getChildView draws.
     */
    public void setSelectedPosition(int position,int position2) {
        selectedPosition = position;
        selectedPosition2 = position2;
    }
    /**
     * Indexed by relation value; each entry has three digits from 0 to 3, one per badge slot,
     * where 0 hides the slot and 1, 2 and 3 show q2, q3 and q4.
     */
    String[] relations = {
            "000",//0 无
//--------------------
            "001", //1
//----------------------
            "011",//2
            "111",//3
//----------------------
            "002",//4
            "021", "211", "211", //5 6 7
//----------------------
            "022",//8
            "221", "221", "221", //9 10 11
//----------------------
            "222", "222", "222", "222",
            //12， 13， 14， 15
//----------------------
            "003",//16
            "031", "311", "311",//17， 18， 19
//----------------------
            "032",//20
            "321", "321", "321",
            //21， 22， 23
//----------------------
            "322", "322", "322", "322", "322", "322", "322", "322",
            //24， 25， 26， 27， 28， 29， 30， 31，
//----------------------
            "033",// 32
//----------------------
            "331", "331", "331",
            //33， 34， 35，
//----------------------
            "332", "332", "332", "332", "332", "332", "332", "332", "332", "332", "332", "332",
            //36， 37， 38， 39， 40， 41， 42， 43， 44， 45， 46，47
//----------------------
            "333",//48
    };

    /**
     * The first digit drives view R.id.q3, the second R.id.q2 and the third R.id.q1, because the
     * local names are crossed. Example: relation 5 gives "021", so R.id.q3 is hidden, R.id.q2
     * shows q3 and R.id.q1 shows q2.
     */
    public void exchange(View v, int relation) {
        ImageView q1 = (ImageView) v.findViewById(R.id.q3);
        ImageView q2 = (ImageView) v.findViewById(R.id.q2);
        ImageView q3 = (ImageView) v.findViewById(R.id.q1);
        String rtag = "";
        // Out-of-range values are clamped: 60 uses the last entry "333" and -2 uses "000".
        if (relation >= relations.length) {
            rtag = relations[relations.length - 1];
        }
        if (relation < 0) {
            rtag = relations[0];
        }
        // Between them the three checks cover every int, so rtag always has three characters
        // before charAt is called.
        if (relation >= 0 && relation < relations.length) {
            rtag = relations[relation];
        }
        char first = rtag.charAt(0);
        char second = rtag.charAt(1);
        char third = rtag.charAt(2);

        switch (first) {
            case '0':
                q1.setVisibility(View.GONE);
                break;
            case '1':
                q1.setVisibility(View.VISIBLE);
                q1.setImageResource(R.mipmap.q2);
                break;
            case '2':
                q1.setVisibility(View.VISIBLE);
                q1.setImageResource(R.mipmap.q3);
                break;
            case '3':
                q1.setVisibility(View.VISIBLE);
                q1.setImageResource(R.mipmap.q4);
                break;
        }
        switch (second) {
            case '0':
                q2.setVisibility(View.GONE);
                break;
            case '1':
                q2.setVisibility(View.VISIBLE);
                q2.setImageResource(R.mipmap.q2);
                break;
            case '2':
                q2.setVisibility(View.VISIBLE);
                q2.setImageResource(R.mipmap.q3);
                break;
            case '3':
                q2.setVisibility(View.VISIBLE);
                q2.setImageResource(R.mipmap.q4);
                break;
        }
        switch (third) {
            case '0':
                q3.setVisibility(View.GONE);
                break;
            case '1':
                q3.setVisibility(View.VISIBLE);
                q3.setImageResource(R.mipmap.q2);
                break;
            case '2':
                q3.setVisibility(View.VISIBLE);
                q3.setImageResource(R.mipmap.q3);
                break;
            case '3':
                q3.setVisibility(View.VISIBLE);
                q3.setImageResource(R.mipmap.q4);
                break;
        }
    }

    @Override
    public int getGroupCount() {
        // One group row per entry of groupList.
        return groupList.size();
    }

    /**
     * Reads the child list at the same index, which is why the two lists must line up.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, so the gray text set for group id 3 cannot carry
        // over to another row.
        convertView = inflater.inflate(R.layout.group, null);
        TextView textView = (TextView) convertView.findViewById(R.id.group);
        ImageView img = (ImageView) convertView.findViewById(R.id.image);
        ImageView ghead = (ImageView) convertView.findViewById(R.id.ghead);
        // Stores the state of the group drawn last in a static field on FriendsActivity, so it
        // reflects whichever group was bound most recently.
        FriendsActivity.isExtend = isExpanded;
            // Group id picks the head icon: 0 gets q4, 1 gets q3, 2 gets q2, and 3 gets q1 with a
            // gray title; other ids keep the layout's default.
            switch (groupList.get(groupPosition).getId()) {
                case 0:
                    ghead.setImageResource(R.mipmap.q4);
                    break;
                case 1:
                    ghead.setImageResource(R.mipmap.q3);
                    break;
                case 2:
                    ghead.setImageResource(R.mipmap.q2);
                    break;
                case 3:
                    textView.setTextColor(Color.GRAY);
                    ghead.setImageResource(R.mipmap.q1);
                    break;
            }
            Group group = (Group) getGroup(groupPosition);
            // Shows the title with the stored size, for example "Family(3)"; delete keeps that
            // size in step with the child list.
            textView.setText(group.getTitle() + "(" + group.getSize() + ")");

            img.setVisibility(View.VISIBLE);

            if (isExpanded) {
                img.setImageResource(R.mipmap.down);
            } else {
                img.setImageResource(R.mipmap.right);
            }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Also inflated fresh each time; the final positions are captured by the button listeners
        // below.
        convertView = inflater.inflate(R.layout.child, null);
        TextView title = (TextView) convertView.findViewById(R.id.name);
        TextView textName = (TextView) convertView.findViewById(R.id.name2);
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        final LinearLayout ms = (LinearLayout) convertView.findViewById(R.id.ms);
        final LinearLayout qq = (LinearLayout) convertView.findViewById(R.id.qq);
        final Friend friend = (Friend) getChild(groupPosition, childPosition);
        exchange(convertView, friend.getRelation());

        // On the selected row, ex true gives the compact layout (name2 and ms hidden, qq shown)
        // and ex false shows ms and name2.
        if (selectedPosition == childPosition&&selectedPosition2 == groupPosition) {
            if (friend.isEx()) {
                textName.setVisibility(View.GONE);
                ms.setVisibility(View.GONE);
                qq.setVisibility(View.VISIBLE);
            } else {
                ms.setVisibility(View.VISIBLE);
                qq.setVisibility(View.GONE);
                textName.setVisibility(View.VISIBLE);
            }
        } else {
            // Every other row is forced back to compact and its friend's ex reset to true, so at
            // most one friend shows the open layout.
            friend.setEx(true);
            ms.setVisibility(View.GONE);
            qq.setVisibility(View.VISIBLE);
            textName.setVisibility(View.GONE);
        }

        x.image().bind(image, friend.getHeadurl(), imageOptions);
        // This runs after the layout choice, so an empty remark hides name2 even on an open row.
        // The remark must not be null, since equals is called on it.
        if (friend.getRemark().equals("")) {
            title.setText(friend.getUsername());
            textName.setVisibility(View.GONE);
        } else {
            title.setText(friend.getRemark());
            textName.setText(friend.getUsername());
        }
        ImageView m1 = (ImageView) convertView.findViewById(R.id.fset);
        ImageView m3 = (ImageView) convertView.findViewById(R.id.fms);
        ImageView m2 = (ImageView) convertView.findViewById(R.id.fcamera);
        // Hides the keyboard before opening the settings popup for this friend.
        m1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                getPop(groupPosition,childPosition);
            }
        });
        m2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets result code 1 on the hosting activity and finishes it, handing control back
                // to the activity that started it.
                context.setResult(1);
                context.finish();
            }
        });
        m3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows a short "ms" toast.
                Toast.makeText(context,"ms",Toast.LENGTH_SHORT).show();
            }
        });
        return convertView;
    }



    /**
     * Starts the given activity with id as the "item" extra, then slides the new screen in from
     * the right.
     */
    private void intentTo(Class loginActivityClass, String id) {
        Log.i("intentTo", "intentTo");
        Intent in = new Intent(context, loginActivityClass);
        in.putExtra("item", id);
        context.startActivity(in);
        context.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Builds a 280 by 190 dp popup centered on rootView, titled with the friend's remark or, if
     * that is empty, the username.
     */
    public void getPop(final int groupPosition,final int childPosition){
        layout = LayoutInflater.from(context).inflate(R.layout.pop_update, null);
        TextView close= (TextView)layout.findViewById(R.id.cancel);

        TextView iName=(TextView)layout.findViewById(R.id.i_name);
        TextView upName= (TextView)layout.findViewById(R.id.up_name);
        TextView del= (TextView)layout.findViewById(R.id.del);
        final Friend friend = (Friend) getChild(groupPosition, childPosition);
        if (friend.getRemark().equals("")) {
            iName.setText(""+friend.getUsername());
        } else {
            iName.setText(""+friend.getRemark());
        }
        upName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses this popup before update assigns pop to the rename popup, so the first
                // one does not stay on screen.
                closePop();
                update(groupPosition,childPosition);
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getDialog(context,"删除中...");
               // Delete result: status 0 removes the friend and shows a success toast; any other
               // status or an error only shows a failure toast.
               new DelFriendTask().del(friend.getUid(), new DelFriendTask.CallBack() {
                   @Override
                   public void res(int status) {
                       DialogUtil.cancel();
                       if (status==0){
                           Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                           // The friend is removed first so the new count can be read back: a
                           // group of 3 becomes 2 and its title shows "(2)". The index is the one
                           // captured when the row was drawn.
                           childList.get(groupPosition).remove(childPosition);
                           groupList.get(groupPosition).setSize( childList.get(groupPosition).size());
                           notifyDataSetChanged();
                       }else{
                           Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                       }
                   }

                   @Override
                   public void error(String error) {
                       DialogUtil.cancel();
                       Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                   }
               });
                // The popup closes as soon as the request is sent; the progress dialog covers the
                // wait.
                closePop();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePop();
            }
        });

        // Focusable so the popup gets touches and key events; the ColorDrawable with value 0 is a
        // fully transparent background.
        pop = new PopupWindow(layout, DisplayUtil.dip2px(context, 280), DisplayUtil.dip2px(context, 190));
        pop.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        pop.setBackgroundDrawable(dw);
        pop.setAnimationStyle(R.style.popwin_anim_style);
        pop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // Fades the mask in over 300 ms while the popup is shown.
        Animation translateOut = new AlphaAnimation(0, 1);
        translateOut.setDuration(300);
        mask.startAnimation(translateOut);
        mask.setVisibility(View.VISIBLE);
        // Also fades the mask out when the popup is dismissed other than through closePop.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation translateOut = new AlphaAnimation(1, 0);
                translateOut.setDuration(300);
                mask.startAnimation(translateOut);
                mask.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the 250 by 145 dp rename popup, whose heading names the friend by remark or username.
     */
    public void update(final int groupPosition, final int childPosition){
        layout = LayoutInflater.from(context).inflate(R.layout.pop_update_name, null);
        TextView close= (TextView)layout.findViewById(R.id.cancel);
        TextView  iName= (TextView)layout.findViewById(R.id.i_name);
        TextView ensure= (TextView)layout.findViewById(R.id.ensure);
        final EditText  e= (EditText)layout.findViewById(R.id.up_name);
        final Friend friend = (Friend) getChild(groupPosition, childPosition);
        if (friend.getRemark().equals("")) {
            iName.setText("修改" + friend.getUsername() + "的备注");
        } else {
            iName.setText("修改" + friend.getRemark() + "的备注");
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(e.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                closePop();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(e.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Blank or spaces-only input does nothing and leaves the popup open.
                if (!e.getText().toString().trim().equals("")) {
                    DialogUtil.getDialog(context,"修改中...");
                    // Sends the trimmed text; on status 0 the same text becomes the friend's
                    // remark locally and the list redraws.
                    new DelFriendTask().updateName(friend.getUid(), e.getText().toString().trim(), new DelFriendTask.CallBack() {
                        @Override
                        public void res(int status) {
                            DialogUtil.cancel();
                            if (status==0){
                                Toast.makeText(context,"修改成功",Toast.LENGTH_SHORT).show();

                                ((Friend)(getChild(groupPosition,childPosition))).setRemark( e.getText().toString().trim());
                                notifyDataSetChanged();
                            }else{
                                Toast.makeText(context,"修改失败",Toast.LENGTH_SHORT).show();
                                // On a failed status the input is cleared; an error only shows the
                                // failure toast.
                                e.setText("");
                            }
                        }

                        @Override
                        public void error(String error) {
                            DialogUtil.cancel();
                            Toast.makeText(context,"修改失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Closes right after sending, without waiting for the reply.
                    closePop();
                }
            }
        });
        // The keyboard toggle is posted to run after this method returns, so it happens once the
        // popup is on screen.
        popupInputMethodWindow();
        pop = new PopupWindow(layout, DisplayUtil.dip2px(context, 250), DisplayUtil.dip2px(context, 145));
        pop.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        pop.setBackgroundDrawable(dw);
        // Lets the popup resize when the keyboard appears.
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setAnimationStyle(R.style.popwin_anim_style);
        pop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        Animation translateOut = new AlphaAnimation(0, 1);
        translateOut.setDuration(300);
        mask.startAnimation(translateOut);
        mask.setVisibility(View.VISIBLE);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation translateOut = new AlphaAnimation(1, 0);
                translateOut.setDuration(300);
                mask.startAnimation(translateOut);
                mask.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Needs a popup to have been shown first, since it dismisses pop directly; it then fades out
     * the mask.
     */
    public void closePop(){
        pop.dismiss();
        Animation translateOut = new AlphaAnimation(1, 0);
        translateOut.setDuration(300);
        mask.startAnimation(translateOut);
        mask.setVisibility(View.GONE);
    }
    /**
     * toggleSoftInput shows the keyboard if hidden and hides it if shown, so its effect depends on
     * the current keyboard state.
     */
    private void popupInputMethodWindow() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);

    }
}
