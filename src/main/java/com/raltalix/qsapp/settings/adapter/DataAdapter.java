/*
 * ListView adapter for wallet records: each row inflates item_wallet_record and shows the record's
 * title and its amount, turned from hundredths into a figure with two decimals. The rows come from
 * a static list that the constructor replaces, so every instance reads the list that was given
 * last.
 */
package com.raltalix.qsapp.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.Collectpay;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The wallet's records: what moved the money and how much, "+1.00" in and "-1.00" out. The list
 * is static; the wallet points it at the grown list before notifying.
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
        // A null list shows as empty instead of throwing.
        return list == null ? 0 : list.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_record, parent, false);
        }
        // The amount is divided by 100 and formatted as #0.00, with a plus sign only for positive
        // values: 150 shows +1.50, -250 shows -2.50, and 0 shows 0.00 with no sign.
        Collectpay item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText((item.amount > 0 ? "+" : "") + new DecimalFormat("#0.00").format(item.amount / 100.0));
        return convertView;
    }
}
