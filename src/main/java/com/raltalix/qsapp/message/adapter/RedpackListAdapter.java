/*
 * Adapts open records to a list and reuses rows through RedPacketRecordAdapter's holder. Each row
 * is bound with a best flag. The flag is true only for the row bestPosition picks, and only while
 * allReceived (given at construction) and isV (set later) are both true.
 */
package com.raltalix.qsapp.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.fragment.RedPacketRecordAdapter;
import com.raltalix.qsapp.model.RedPacketReceiverInfo;

import java.util.ArrayList;

/**
 * The open records in a list view. Once all packets are opened and setIsV(true) was called, the
 * largest amount (the first of equal ones) is marked the best.
 */
public class RedpackListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<RedPacketReceiverInfo> records;
    private final boolean allReceived;
    private boolean isV;

    public RedpackListAdapter(Context context, ArrayList<RedPacketReceiverInfo> records, boolean allReceived) {
        this.context = context;
        this.records = records;
        this.allReceived = allReceived;
    }

    public void setIsV(boolean isV) {
        this.isV = isV;
        // Rebinds the visible rows so the best mark appears or disappears at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public RedPacketReceiverInfo getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedPacketRecordAdapter.RecordVH holder;
        if (convertView == null) {
            // The row is inflated without attaching, because the list adds it itself. The holder
            // is kept in the tag so recycled rows skip the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_red_packet_record, parent, false);
            holder = new RedPacketRecordAdapter.RecordVH(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RedPacketRecordAdapter.RecordVH) convertView.getTag();
        }
        holder.bind(getItem(position), isV && allReceived && position == bestPosition());
        return convertView;
    }

    /**
     * Scans for the highest money. The strict comparison keeps the earliest of equal amounts, so
     * 5, 9, 9 gives 1. It is reached only from getView, where a count above zero means records has
     * at least one entry.
     */
    private int bestPosition() {
        int best = 0;
        for (int i = 1; i < records.size(); i++) {
            if (records.get(i).money > records.get(best).money) {
                best = i;
            }
        }
        return best;
    }
}
