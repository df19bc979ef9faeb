/*
 * Feeds a ListView of message entries, where each row shows the entry's name, a relative age
 * worked out from its stored time, and an icon chosen by its type. Rows are recycled through a
 * ViewHolder kept in the row view's tag, so findViewById runs only when a new row is inflated. The
 * list passed in is used directly, so changes made to it later appear once the list is told the
 * data changed.
 */
package com.raltalix.qsapp.RecordsCamera.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.RecordsCamera.Bean.MsgListBean;

import java.util.Date;
import java.util.List;

public class MsgAdapter extends BaseAdapter {
    List<MsgListBean> mAppList;//数据集合
    Context context;//上下文
    // 分钟
     Long minuteMs = 1000 * 60L;
    // 1小时
     Long hourMs =  minuteMs * 60L;
    // 1天
    Long dayMs = hourMs * 24L;
    // 月
    Long monthMs = dayMs * 30;

    /**
     * Stores the given list without copying it. Its items must be MsgListBean, because getItem
     * casts each one when a row is drawn.
     */
    public MsgAdapter(Context context, List appList) {
        mAppList = appList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public MsgListBean getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when items are inserted or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            //创建convertView
            convertView = View.inflate(context, R.layout.item_list_app, null);
            // The result is not kept because the ViewHolder constructor stores itself in the
            // view's tag, which getTag reads back below.
            new ViewHolder(convertView);
        }
        /**
         * 通过getTag(),把viewHolder对象取出来
         */
        ViewHolder holder = (ViewHolder) convertView.getTag();
        MsgListBean item = getItem(position);
        holder.tv_name.setText(item.getName());
        // Age is now minus the item's time in milliseconds, truncated to whole units. For example,
        // 150000 ms gives 150000/60000 = 2, so the row reads 2分钟前, and anything up to one minute
        // reads 刚刚. A month is a flat 30 days, so an age of 45 days reads 1月前.
        Date date = new Date();
        Long time = date.getTime();
        Long reduce = time-item.getTime();
        if (reduce<=minuteMs){
            holder.tv_msg_time.setText("刚刚");
        }else if (reduce>minuteMs&&reduce<hourMs){
            holder.tv_msg_time.setText(reduce/minuteMs+"分钟前");
        }else if (reduce< dayMs &&reduce>hourMs){
            holder.tv_msg_time.setText(reduce/hourMs+"小时前");
        }else if (reduce< monthMs &&reduce>dayMs){
            holder.tv_msg_time.setText(reduce/ dayMs +"天前");
        }else if (reduce> monthMs) {
            holder.tv_msg_time.setText(reduce / monthMs + "月前");
        }
        // Types 0 and 1 share the text icon and type 5 uses the video icon. Any other type shows
        // no icon.
        switch (item.getType()){
            case 0:
            case 1:
                holder.iv_icon.setImageResource(R.mipmap.msglist_txt);
                break;
            case 5:
                holder.iv_icon.setImageResource(R.mipmap.msglist_shipin);
                break;
            default:
                holder.iv_icon.setImageDrawable(null);
                break;
        }
        return convertView;
    }
    /**
     * 持有item的组件
     */
    class ViewHolder {
        /**
         * 说明：
         * ImageView 用来加载消息类型图标
         * TextView  用来加载名字和时间
         */
        ImageView iv_relations;
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_msg_time;
        TextView tv_msg_state;


        /**
         * Looks up the row's child views once and attaches itself to the row as its tag.
         */
        public ViewHolder(View convertView) {
            iv_icon= (ImageView) convertView.findViewById(R.id.iv_icon);
            tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            tv_msg_time= (TextView) convertView.findViewById(R.id.tv_msg_time);
            iv_relations= (ImageView) convertView.findViewById(R.id.iv_relations);
            /**
             * viewHolder加到convertView的tag上
             */
            convertView.setTag(this);
        }
    }
}
