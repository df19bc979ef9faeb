/*
 * Backs a friends list. Each row shows a friend's avatar, their remark or username, and three icon
 * slots chosen from the friend's relation code, plus a settings button that opens a centred popup.
 * That popup can delete the friend through DelFriendTask, or open a second popup that edits the
 * remark through updateName. On a status of 0 the backing list is changed in place and
 * notifyDataSetChanged redraws the rows. Both popups share the pop field and the mask view from
 * the root view, which fades in when a popup opens and fades out when it closes, so closePop acts
 * on whichever popup was opened last.
 */
package com.raltalix.qsapp.Friends.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.qsapp.Camera2.utils.DisplayUtil;
import com.raltalix.qsapp.Friends.model.Friend;
import com.raltalix.qsapp.Friends.task.DelFriendTask;
import com.raltalix.qsapp.Friends.utils.DialogUtil;
import com.raltalix.qsapp.R;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class FriendsListAdapterS extends BaseAdapter {
    protected Context context;
    private List<Friend> childList;
    private View rootView;
    private TextView mask;
    /**
     * Relation codes indexed by Friend.getRelation(). Each entry holds three digits from 0 to 3,
     * which exchange reads one per icon slot.
     */
    String[] relations = { "000", "001", "011", "111", "002", "021", "211",
            "211", "022", "221", "221", "221", "222", "222", "222", "222",
            "003", "031", "311", "311", "032", "321", "321", "321", "322",
            "322", "322", "322", "322", "322", "322", "322", "033", "331",
            "331", "331", "332", "332", "332", "332", "332", "332", "332",
            "332", "332", "332", "332", "332", "333" };
    /**
     * Shared avatar options, built once in the constructor: 40 dp square, 40 dp corner radius,
     * centre-cropped, with the head mipmap shown both while loading and on failure.
     */
    ImageOptions imageOptions;
    /**
     * Most recently shown popup from getPop or update. closePop dismisses it, so it must be set
     * before closePop runs.
     */
    PopupWindow pop;
    /**
     * Field owned outside this adapter; its window token is used to hide the soft keyboard before
     * the settings popup opens.
     */
    private EditText editText;

    /**
     * v must contain a view with id mask, which is looked up once here and faded in and out around
     * every popup; popups are also anchored to v.
     */
    public FriendsListAdapterS(Context context, List<Friend> childList,
                               View v, EditText editText) {
        this.context = context;
        this.childList = childList;
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(40), DensityUtil.dip2px(40))
                .setRadius(DensityUtil.dip2px(40))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.head)
                .setFailureDrawableId(R.mipmap.head).build();
        rootView = v;
        mask = (TextView) rootView.findViewById(R.id.mask);
        this.editText = editText;
    }

    /**
     * Row whose expanded state getView honours; -1 matches no position, so every row is drawn
     * collapsed.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return childList.size();
    }

    @Override
    public Object getItem(int position) {
        return childList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.child, null);
        TextView title = (TextView) v.findViewById(R.id.name);
        TextView textName = (TextView) v.findViewById(R.id.name2);
        ImageView image = (ImageView) v.findViewById(R.id.image);
        LinearLayout ms = (LinearLayout) v.findViewById(R.id.ms);
        LinearLayout qq = (LinearLayout) v.findViewById(R.id.qq);
        final Friend friend = childList.get(position);
        exchange(v, friend.getRelation());

        // Only the selected row keeps its own isEx flag: true shows the qq panel and hides ms and
        // the second name, while false shows ms and the second name. Every other row has isEx
        // reset to true, so a row that loses selection comes back collapsed the next time it is
        // selected.
        if (selectedPosition == position) {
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
            friend.setEx(true);
            ms.setVisibility(View.GONE);
            qq.setVisibility(View.VISIBLE);
            textName.setVisibility(View.GONE);
        }

        // xUtils loads the avatar into the ImageView asynchronously using the shared options.
        x.image().bind(image, friend.getHeadurl(), imageOptions);

        // An empty remark makes the username the title and hides the second name, even on an
        // expanded row. Otherwise the remark is the title and the username goes on the second
        // line.
        if (friend.getRemark().equals("")) {
            title.setText(friend.getUsername());
            textName.setVisibility(View.GONE);
        } else {
            title.setText(friend.getRemark());
            textName.setText(friend.getUsername());
        }

        ImageView m1 = (ImageView) v.findViewById(R.id.fset);
        ImageView m3 = (ImageView) v.findViewById(R.id.fms);
        ImageView m2 = (ImageView) v.findViewById(R.id.fcamera);
        m1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard opened for editText first so it does not stay over the
                // centred popup. position is the one captured by this getView call.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                getPop(position);
            }
        });
        m2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(context, "camera", Toast.LENGTH_SHORT).show();
            }
        });
        m3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(context, "ms", Toast.LENGTH_SHORT).show();
            }
        });

        return v;
    }

    /**
     * Looks up the relation's three-digit code and sets each slot from one digit: 0 hides the
     * slot, and 1, 2 and 3 show mipmaps q2, q3 and q4. Variable q1 is bound to R.id.q3 and q3 to
     * R.id.q1. Example: relation 5 gives "021", so R.id.q3 is hidden, R.id.q2 shows q3 and R.id.q1
     * shows q2.
     */
    public void exchange(View v, int relation) {

        ImageView q1 = (ImageView) v.findViewById(R.id.q3);
        ImageView q2 = (ImageView) v.findViewById(R.id.q2);
        ImageView q3 = (ImageView) v.findViewById(R.id.q1);
        char a, b, c;
        String rtag = "";
        // Out-of-range relations are clamped instead of indexing past the array: anything past the
        // end uses the last code "333", and negatives use "000". The three conditions are
        // exclusive, so exactly one of them assigns rtag.
        if (relation >= relations.length) {
            rtag = relations[relations.length - 1];
        }
        if (relation < 0) {
            rtag = relations[0];
        }
        if (relation >= 0 && relation < relations.length) {
            rtag = relations[relation];

        }

        a = rtag.charAt(0);
        b = rtag.charAt(1);
        c = rtag.charAt(2);

        // A digit outside 0 to 3 would match no case and leave that slot as it was.
        switch (a) {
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
        switch (b) {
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
        switch (c) {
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

    /**
     * Content view of the current popup, replaced by both getPop and update.
     */
    private View layout;

    /**
     * Builds and shows the per-friend options popup, 280 by 190 dp, centred on rootView. Its title
     * shows the remark, or the username when the remark is empty.
     */
    public void getPop(final int childPosition) {

        layout = LayoutInflater.from(context).inflate(R.layout.pop_update, null);
        TextView close = (TextView) layout.findViewById(R.id.cancel);
        TextView iName = (TextView) layout.findViewById(R.id.i_name);
        TextView upName = (TextView) layout.findViewById(R.id.up_name);
        TextView del = (TextView) layout.findViewById(R.id.del);

        final Friend friend = childList.get(childPosition);

        if (friend.getRemark().equals("")) {
            iName.setText("" + friend.getUsername());
        } else {
            iName.setText("" + friend.getRemark());
        }

        upName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The options popup is closed before update opens its own, since both use the pop
                // field and closePop only reaches the latest one.
                closePop();
                update(childPosition);
            }
        });
        del.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The progress dialog stays up until one of the callbacks cancels it. closePop
                // runs right after the request starts, without waiting for the result.
                DialogUtil.getDialog(context, "删除中...");
                DelFriendTask dft = new DelFriendTask();
                dft.del(friend.getUid(), new DelFriendTask.CallBack() {
                    @Override
                    public void res(int status) {
                        DialogUtil.cancel();
                        // On status 0 the friend at childPosition is removed from the shared list
                        // and the rows are redrawn. Any other status, or an error, only shows a
                        // failure toast and leaves the list unchanged.
                        if (status == 0) {
                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                            childList.remove(childPosition);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void error(String error) {
                        DialogUtil.cancel();
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
                closePop();
            }
        });
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closePop();
            }
        });

        pop = new PopupWindow(layout, DisplayUtil.dip2px(context, 280),
                DisplayUtil.dip2px(context, 190));

        // Focusable so that the popup takes key and touch input; together with the background
        // drawable, this lets outside touches and the back key dismiss it.
        pop.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00);
        pop.setBackgroundDrawable(dw);
        pop.setAnimationStyle(R.style.popwin_anim_style);
        pop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // The mask fades from transparent to opaque over 300 ms. The dismiss listener below runs
        // the reverse fade however the popup is closed.
        AlphaAnimation translateOut = new AlphaAnimation(0, 1);
        translateOut.setDuration(300);
        mask.startAnimation(translateOut);
        mask.setVisibility(View.VISIBLE);
        pop.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                AlphaAnimation translateOut = new AlphaAnimation(1, 0);
                translateOut.setDuration(300);
                mask.startAnimation(translateOut);
                mask.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the remark editor popup, 250 by 145 dp, for the friend at childPosition, and raises
     * the keyboard for it.
     */
    public void update(final int childPosition) {

        layout = LayoutInflater.from(context).inflate(R.layout.pop_update_name, null);
        TextView close = (TextView) layout.findViewById(R.id.cancel);
        TextView iName = (TextView) layout.findViewById(R.id.i_name);
        TextView ensure = (TextView) layout.findViewById(R.id.ensure);

        final EditText editName = (EditText) layout.findViewById(R.id.up_name);
        final Friend friend = childList.get(childPosition);

        if (friend.getRemark().equals("")) {
            iName.setText("修改" + friend.getUsername() + "的备注");
        } else {
            iName.setText("修改" + friend.getRemark() + "的备注");
        }

        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard that popupInputMethodWindow raised, using the edit field's
                // window token, before closing.
                imm.hideSoftInputFromWindow(editName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                closePop();
            }
        });
        ensure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // 执行接口
                if (!editName.getText().toString().trim().equals("")) {
                    DialogUtil.getDialog(context, "修改中...");
                    DelFriendTask dft = new DelFriendTask();
                    dft.updateName(friend.getUid(), editName.getText().toString().trim(), new DelFriendTask.CallBack() {
                        @Override
                        public void res(int status) {
                            DialogUtil.cancel();
                            // On status 0 the new remark is stored in the local Friend, so the
                            // redraw shows it as the title without reloading. On any other status
                            // the input field is cleared.
                            if (status == 0) {
                                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                                childList.get(childPosition).setRemark(editName.getText().toString().trim());
                                notifyDataSetChanged();

                            } else {
                                Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                                editName.setText("");
                            }
                        }

                        @Override
                        public void error(String error) {
                            DialogUtil.cancel();
                            Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    closePop();
                }
            }
        });

        // Called before the popup is shown, but the posted runnable only runs after this method
        // returns, so the keyboard toggle happens once the popup is on screen.
        popupInputMethodWindow();

        pop = new PopupWindow(layout, DisplayUtil.dip2px(context, 250), DisplayUtil.dip2px(context, 145));

        pop.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00);
        pop.setBackgroundDrawable(dw);
        // Lets the focusable popup receive keyboard input and resize to stay above the keyboard.
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setAnimationStyle(R.style.popwin_anim_style);
        pop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        AlphaAnimation translateOut = new AlphaAnimation(0, 1);
        translateOut.setDuration(300);
        mask.startAnimation(translateOut);
        mask.setVisibility(View.VISIBLE);
        pop.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                AlphaAnimation translateOut = new AlphaAnimation(1, 0);
                translateOut.setDuration(300);
                mask.startAnimation(translateOut);
                mask.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Dismisses the current popup and fades the mask out over 300 ms. pop must already be
     * non-null, so this only works after getPop or update.
     */
    public void closePop() {
        pop.dismiss();
        AlphaAnimation translateOut = new AlphaAnimation(1, 0);
        translateOut.setDuration(300);
        mask.startAnimation(translateOut);
        mask.setVisibility(View.GONE);

    }

    /**
     * toggleSoftInput flips the keyboard state rather than forcing it open. new Handler() binds to
     * the calling thread's looper, so this must run on a thread that has one, such as the UI
     * thread.
     */
    private void popupInputMethodWindow() {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        };
        handler.postDelayed(runnable, 0);
    }
}
