/*
 * Callbacks reporting the results of group operations. Every method except onGroupNoticeRes
 * carries a resCode together with the group's gid and the request's data. IMMgr calls
 * onGroupCreateRes and onRemoveGrpListRes, and calls onQueryGInfoRes once per group in a query
 * result, each only when the SDK has a listener set.
 */
package com.sankuai.xm.im;

import java.util.ArrayList;
import java.util.HashMap;

// 群相关回调
public interface IGInfoListener {
    void onGroupCreateRes(int resCode, long gid);

    void onGroupDestroyRes(int resCode, long gid);

    void onGroupExitRes(int resCode, long gid);

    void onGroupMembersAddRes(int resCode, long gid, ArrayList<Long> adds);

    void onGroupMembersRemoveRes(int resCode, long gid, ArrayList<Long> dels);

    void onGroupManagerTransferRes(int resCode, long gid, long uid);

    void onQueryGInfoRes(int resCode, long gid, GInfoItem item);

    void onUpdateGInfoRes(int resCode, long gid, String name, String info, String avatar);

    void onSetGrpPermitsRes(int resCode, long gid, HashMap<String, Boolean> permits);

    void onQueryGrpPermitsRes(int resCode, long gid, HashMap<String, Boolean> permits);

    /**
     * Has no result code, since it carries a group notice of the given type as JSON.
     */
    void onGroupNoticeRes(long gid, int type, String jsonData);

    void onQueryGrpMembersRes(int resCode, long gid, ArrayList<GMemberInfo> members);

    void onAddGrpListRes(int resCode, long gid);

    void onRemoveGrpListRes(int resCode, long gid);
}
