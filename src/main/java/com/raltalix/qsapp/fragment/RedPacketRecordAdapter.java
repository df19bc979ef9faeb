/*
 * Each row is inflated with the injected inflater and filled by RecordVH.bind. bind picks the
 * shown name from the current account or the local friend database, turns the amount from fen into
 * yuan, and shows the best tag only on entries flagged isTheBest.
 */
package com.raltalix.qsapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.RedPacketReceiverInfo;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.utils.ArithUtils;

/**
 * The open records of a red packet: who opened it, how much, and the best one marked.
 */
public class RedPacketRecordAdapter extends BaseAdapter2<RedPacketRecordAdapter.RecordVH, RedPacketReceiverInfo> {

    /**
     * The inflater is supplied by the caller, so rows use the caller's context and theme.
     */
    private final LayoutInflater inflater;

    public RedPacketRecordAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public RecordVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordVH(inflater.inflate(R.layout.item_red_packet_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordVH holder, int position) {
        RedPacketReceiverInfo info = getData(position);
        // The best flag is passed in separately, so bind itself does not decide which entry is
        // best.
        holder.bind(info, info.isTheBest);
    }

    public static class RecordVH extends RecyclerView.ViewHolder {
        /**
         * The row views are looked up once per holder and reused each time the holder is recycled.
         */
        private final TextView nameView, moneyView, bestView;

        public RecordVH(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_view);
            moneyView = (TextView) itemView.findViewById(R.id.money_view);
            bestView = (TextView) itemView.findViewById(R.id.tv_best);
        }

        /**
         * My own name, else the friend's remark or name, else the uid.
         */
        public void bind(RedPacketReceiverInfo info, boolean best) {
            // The uid is the fallback when the receiver is neither the current user nor a stored
            // friend.
            String name = info.uid;
            Friend friend = DbManager2.getInstance().getFriendByID(info.uid);
            // The own uid is checked first, so the user's own row shows their username even if a
            // friend entry exists for it.
            if (TextUtils.equals(info.uid, Account.getUser().uid)) {
                name = Account.getUser().username;
            } else if (friend != null) {
                name = TextUtils.isEmpty(friend.getRemark()) ? friend.getUsername() : friend.getRemark();
            }
            nameView.setText(name);
            // The money is in fen. Times 0.01 gives yuan, so 1234 becomes 12.34, then
            // ArithUtils.round with 2 is applied and 元 is appended.
            moneyView.setText(ArithUtils.round(info.money * 0.01, 2) + "元");
            // Both states are set on every bind, so a recycled holder never keeps the best tag
            // from an earlier row.
            bestView.setVisibility(best ? View.VISIBLE : View.GONE);
        }
    }
}
