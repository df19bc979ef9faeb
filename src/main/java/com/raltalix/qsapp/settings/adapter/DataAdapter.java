package com.raltalix.qsapp.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltalix.qsapp.model.Collectpay;

import java.util.List;

/**
 * The wallet's records, one text row each. Only the members the wallet screen uses are here.
 */
public class DataAdapter extends BaseAdapter {

    public static List<Collectpay> list;
    private final Context mContext;

    public DataAdapter(Context context, List<Collectpay> records) {
        this.mContext = context;
        list = records;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setText(String.valueOf(list.get(position)));
        return view;
    }
}
