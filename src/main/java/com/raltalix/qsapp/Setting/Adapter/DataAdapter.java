package com.raltalix.qsapp.Setting.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.Setting.Bean.Collectpay;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The wallet's records; list is the one shown (WalletActivity points it at the grown list).
 */
public class DataAdapter extends BaseAdapter {

    public static List<Collectpay> list;
    private final Context context;

    public DataAdapter(Context context, List<Collectpay> collectpaylist) {
        this.context = context;
        list = collectpaylist;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Collectpay getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_wallet_record, null);
        }
        Collectpay item = getItem(position);
        ((TextView) convertView.findViewById(R.id.wallet_record_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.wallet_record_time)).setText(item.getTime());
        ((TextView) convertView.findViewById(R.id.wallet_record_money))
                .setText(new DecimalFormat("+#0.00;-#0.00").format(item.getMoney() / 100.0));
        return convertView;
    }
}
