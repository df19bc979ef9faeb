/*
 * Per-session paging cursor: the session id, its active time, how many messages have been fetched,
 * and the newest and oldest uuids seen. SortCache orders these records by active time, oldest
 * first. As a non-static inner class, a SortCache can only be created through an existing
 * MsgCacheInfo instance.
 */
package com.sankuai.xm.im.data;

import java.util.Comparator;

public class MsgCacheInfo {
    public final short toAppid = 1; // 对方AppId
    public long slId; // 会话id
    public long activeTs; // 会话active时间
    public int offset; // 当前拉取数量
    public String curLatestUuid; // 当前最新消息UUID
    public String curOldestUuid; // 向前获取历史的offset

    public MsgCacheInfo() {
        slId = 0;
        activeTs = 0;
        offset = 0;
        curLatestUuid = "";
        curOldestUuid = "";
    }

    // 会话按active时间升序排序
    public class SortCache implements Comparator<MsgCacheInfo> {
        @Override
        public int compare(MsgCacheInfo lhs, MsgCacheInfo rhs) {
            final MsgCacheInfo left = lhs;
            final MsgCacheInfo right = rhs;
            // Only the sign of the difference is returned; for example, activeTs 100 against 40
            // gives 1, and equal times give 0.
            long diff = left.activeTs - right.activeTs;
            if (diff > 0) {
                return 1;
            } else if (diff < 0) {
                return -1;
            }
            return 0;
        }
    }
}
