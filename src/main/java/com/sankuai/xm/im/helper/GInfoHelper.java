/*
 * Forwards each group-operation result to the app's IGInfoListener and drops it when no listener
 * is set. The permits version in onGrpPermitsGetRes and the flag in onUpdateGInfoRes are accepted
 * but not passed to the listener.
 */
package com.sankuai.xm.im.helper;

import com.sankuai.xm.im.IGInfoListener;
import com.sankuai.xm.im.IMMgr;

import java.util.HashMap;

/**
 * Passes the results of the group tasks to the app's group listener.
 */
public class GInfoHelper {
    private IMMgr mIMMgr = null;

    public GInfoHelper(IMMgr mgr) {
        mIMMgr = mgr;
    }

    public void onGrpDestroyRes(int res, long gid) {
        // The listener is fetched on every call, so one set or cleared later applies to the next
        // result.
        IGInfoListener l = mIMMgr.getSDK().getGInfoListener();
        if (l != null) {
            l.onGroupDestroyRes(res, gid);
        }
    }

    public void onGrpExitRes(int res, long gid) {
        IGInfoListener l = mIMMgr.getSDK().getGInfoListener();
        if (l != null) {
            l.onGroupExitRes(res, gid);
        }
    }

    public void onGrpPermitsGetRes(int res, long gid, HashMap<String, Boolean> permits, String ver) {
        IGInfoListener l = mIMMgr.getSDK().getGInfoListener();
        if (l != null) {
            l.onQueryGrpPermitsRes(res, gid, permits);
        }
    }

    public void onUpdateGInfoRes(int res, long gid, String name, String info, String avatar, int flag) {
        IGInfoListener l = mIMMgr.getSDK().getGInfoListener();
        if (l != null) {
            l.onUpdateGInfoRes(res, gid, name, info, avatar);
        }
    }
}
