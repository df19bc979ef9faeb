/*
 * Holds a process-wide singleton list of login server addresses. setIPs replaces the list, getAddr
 * picks one at random and steers toward port 80, and removeAddr drops a given ip and port.
 * releaseInstance empties the list and drops the singleton, so the next getInstance starts with no
 * addresses.
 */
package com.sankuai.xm.login.data;

import com.sankuai.xm.login.proto.PAddr;
import com.sankuai.xm.login.task.DnsTestTask;
import com.sankuai.xm.protobase.ProtoLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Desc: LoginIPInfos
 *
 */
public class LoginIPInfos {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LoginIPInfos sInstance = null;
    //ip 列表
    private CopyOnWriteArrayList<PAddr> mIPs = new CopyOnWriteArrayList<PAddr>();
    // 当前ip信息
    private PAddr mCurAddr = null;

    public static LoginIPInfos getInstance() {
        //先检查实例是否存在，如果不存在才进入下面的同步块
        if (sInstance == null) {
            synchronized (LoginIPInfos.class) {
                //再次检查实例是否存在，如果不存在才真的创建实例
                if (sInstance == null) {
                    try {
                        sInstance = new LoginIPInfos();
                    } catch (Exception e) {
                        ProtoLog.error("LoginIPInfos.getInstance, ex=" + e.getMessage());
                    }
                }
            }
        }
        return sInstance;
    }

    public static void releaseInstance() {
        if (sInstance != null) {
            synchronized (LoginIPInfos.class) {
                //再次检查实例是否存在
                if (sInstance != null) {
                    sInstance.clearAddrs();
                    sInstance = null;
                }
            }
        }
    }

    private void clearAddrs() {
        mIPs.clear();
    }

    public synchronized void setIPs(ArrayList<PAddr> ips) {
        // A null or empty list is ignored, so the previous addresses are kept rather than leaving
        // none.
        if (ips != null && !ips.isEmpty()) {
            mIPs.clear();
            for (int i = 0; i < ips.size(); ++i) {
                mIPs.add(ips.get(i));
            }
        }
    }

    public synchronized PAddr getAddr() {
        int size = mIPs.size();
        if (size == 0) {
            return null;
        }
        double randomseed = Math.random();
        // Example: with size 3 and a seed of 0.7 the index is 2. Math.random stays below 1, so the
        // index is always under size.
        int ridx = (int) (randomseed * size);
        PAddr ret = mIPs.get(ridx);
        // 当前和随机选中的都不是80端口时，优先换成80端口的地址
        if (mCurAddr != null && mCurAddr.port != 80 && ret.port != 80) {
            for (PAddr curip : mIPs) {
                if (curip.port == 80) {
                    ret = curip;
                    break;
                }
            }
        }
        // The remembered pick drives the port-80 preference on the next call, and neither setIPs
        // nor removeAddr resets it.
        mCurAddr = ret;
        return ret;
    }

    public synchronized void removeAddr(String ip, short port) {
        int i = 0;
        for (i = 0; i < mIPs.size(); ++i) {
            PAddr curip = mIPs.get(i);
            if (curip.port != port) {
                continue;
            }
            // Stored addresses hold the ip as an int, so it is turned back into dotted form to
            // compare with the string argument. Only the first match is removed.
            String ipStr = DnsTestTask.intToIp(curip.ip);
            if (ipStr.equals(ip)) {
                break;
            }
        }
        if (i == mIPs.size()) {
            // not found
            i = -1;
        }
        if (i != -1) {
            ProtoLog.log("LoginIPInfos.removeAddr, ip=" + ip + ", port=" + port + ", pos=" + i);
            mIPs.remove(i);
        }
    }

    public synchronized int getAddrCount() {
        return mIPs.size();
    }
}
