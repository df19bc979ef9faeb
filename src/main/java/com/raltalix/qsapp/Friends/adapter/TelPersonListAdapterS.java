/*
 * Binds a flat list of contacts (Person) to rows that show a name and a phone number that can be
 * toggled, with the row header always hidden. Only the selected row can show its number, depending
 * on the person's flag. Every other row resets that flag when it is bound. Tapping a row's icon
 * hides the soft keyboard and opens a centred invite popup for that contact, with a mask view in
 * rootView fading in behind it and fading out when the popup is dismissed or closed.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltalix.qsapp.Camera2.utils.DisplayUtil;
import com.raltalix.qsapp.Friends.model.Person;
import com.raltalix.qsapp.R;

import java.util.List;

public class TelPersonListAdapterS extends BaseAdapter {

    Context context;
    List<Person> infos; // Informations which is showed in the ListView
    LayoutInflater inflater = null;
    /**
     * -1 matches no row, because positions start at 0.
     */
    private int selectedPosition = -1;// 选中position
    private TextView mask;
    private EditText editText;
    private View rootView;
    PopupWindow pop;
    private View layout;


    // --------Constructor--------
    public TelPersonListAdapterS(Context context,
                                 List<Person> infos, View rootView, EditText editText) {
        this.context = context;
        this.infos = infos;
        this.inflater = LayoutInflater.from(context);
        this.rootView = rootView;
        this.editText = editText;
        // rootView must contain R.id.mask, because the popup animations use it.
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
        // A row's id is its position, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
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

        // The selected row shows its number only while the person's flag is false.
        if (selectedPosition == position) {
            if (infos.get(position).isEx()) {
                holder.number.setVisibility(View.GONE);
            } else {
                holder.number.setVisibility(View.VISIBLE);
            }

        } else {
            // Rows that are not selected get their flag reset to true and their number hidden.
            infos.get(position).setEx(true);
            holder.number.setVisibility(View.GONE);
        }
        // The header is hidden on every bind, because the row layout has a header view that this
        // list never uses.
        holder.head.setVisibility(View.GONE);
        // The listener is reset on each bind so that recycled rows act on their current position.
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

    static class ViewHolder {
        TextView head;
        TextView body;
        TextView number;
        ImageView img;
    }

    /**
     * Creates a new popup each time, fills the invite lines with the person's name and number, and
     * shows it centred over rootView.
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
        // Fixed size of 310 by 245 dp, converted to pixels.
        pop = new PopupWindow(this.layout, DisplayUtil.dip2px(context, 310), DisplayUtil.dip2px(context, 245));
        pop.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pop.setBackgroundDrawable(dw);
        pop.setAnimationStyle(R.style.popwin_anim_style);
        pop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // Fades the mask in over 300 ms while the popup opens.
        final Animation translateOut = new AlphaAnimation(0, 1);
        translateOut.setDuration(300);
        mask.startAnimation(translateOut);
        mask.setVisibility(View.VISIBLE);
        // Any dismissal fades the mask out and sets it to GONE.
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
     * Requires an earlier getPop call, because pop is assigned only there.
     */
    public void closePop() {
        pop.dismiss();
        final Animation translateOut = new AlphaAnimation(1, 0);
        translateOut.setDuration(300);
        mask.startAnimation(translateOut);
        mask.setVisibility(View.GONE);
    }
}
