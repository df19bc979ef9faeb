/*
 * Keeps copies of sent login packets, keyed by sequence number, and re-sends the pending ones each
 * time resend() is called. addItem stores a copy of the bytes with the send time, removeItem drops
 * an entry, and clear empties the table.
 */
package com.sankuai.xm.login;

import android.util.SparseArray;

import com.sankuai.xm.protobase.ProtoLog;

public class LoginResender {
    // resend item
    private class ResendItem {
        public int seq = 0;             // pack seq
        public long time = 0;           // send time
        public byte[] data = null;      // pack data
        public int maxRetry = 0;        // max retry count
        public int retryCount = 0;      // retry count
        /**
         * Milliseconds, because resend adds it to a System.currentTimeMillis value.
         */
        public int expire = 0;          // expire time
    };

    private LoginMgr mMgr = null;
    private SparseArray<ResendItem> mResendItems = new SparseArray<ResendItem>();       // resend items

    public LoginResender(LoginMgr mgr) {
        mMgr = mgr;
    }

    // add item
    public void addItem(int seq, byte[] data, int size, int maxRetry, int expire) {
        ResendItem item = new ResendItem();
        item.seq = seq;
        item.time = System.currentTimeMillis();
        // Only the first size bytes are copied, so later changes to the caller's buffer do not
        // affect what is re-sent; a size larger than data.length makes arraycopy throw.
        item.data = new byte[size];
        System.arraycopy(data, 0, item.data, 0, size);
        item.maxRetry = maxRetry;
        item.expire = expire;
        // Adding an existing seq replaces the old entry, which restarts its retry count and send
        // time.
        mResendItems.put(item.seq, item);
    }

    public void removeItem(int seq) {
        mResendItems.remove(seq);
    }

    public void resend() {
        long time = System.currentTimeMillis();
        // More than 100 pending entries clears the whole table without sending anything in this
        // pass.
        if (mResendItems.size() > 100) {
            ProtoLog.error("LoginResender.resend, items>100, something wrong.");
            mResendItems.clear();
            return;
        }
        for (int i=0; i<mResendItems.size(); i++) {
            ResendItem item = mResendItems.valueAt(i);
            if (item != null && item.data != null && item.data.length != 0) {
                // Exhausted and expired entries are skipped but stay in the table until removeItem
                // or clear. With maxRetry 3, an entry is re-sent on at most three passes; with
                // expire 5000, a pass at or after 5000 ms from addItem skips it.
                if (item.retryCount >= item.maxRetry) {
                    continue;
                }
                if (item.time + item.expire <= time) {
                    ProtoLog.error("LoginResender.resend, expired item=" + item.seq);
                    continue;
                }
                mMgr.getLoginLink().send(item.data);
                item.retryCount++;
            }
        }
    }

    public void clear() {
        mResendItems.clear();
    }

}
