package com.sankuai.xm.login.task;

import android.content.Context;

import com.raltalix.qsapp.R;
import com.sankuai.xm.login.LoginMgr;
import com.sankuai.xm.login.data.LoginIPInfos;
import com.sankuai.xm.login.env.ReleaseEnv;
import com.sankuai.xm.login.proto.PAddr;
import com.sankuai.xm.protobase.ProtoLog;

import java.util.ArrayList;

/**
 * Finds the login address. The env's LVS host (dnsHost:dnsPort) is not asked: the answer is the
 * app setting im_tcp_addr ("ip:port"), a device preference in "config" that defaults to the string
 * resource of that name. The address goes to LoginIPInfos and becomes the login address.
 */
public class DnsTestTask implements Runnable {
    public static final String KEY_IM_TCP_ADDR = "im_tcp_addr";

    private LoginMgr mMgr;
    private String mDnsHost;
    private short mDnsPort;

    public DnsTestTask(LoginMgr mgr, String dnsHost, short dnsPort, boolean tcp) {
        mMgr = mgr;
        mDnsHost = dnsHost;
        mDnsPort = dnsPort;
    }

    @Override
    public void run() {
        Context context = mMgr.getSDK().getContext();
        String addr = context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString(KEY_IM_TCP_ADDR, context.getString(R.string.im_tcp_addr));
        ProtoLog.log("DnsTestTask.run, lvs=" + mDnsHost + ":" + mDnsPort + ", setting=" + addr);
        try {
            String[] ipPort = addr.trim().split(":");
            PAddr pAddr = new PAddr();
            pAddr.ip = ReleaseEnv.ipToInt(ipPort[0]);
            pAddr.port = (short) Integer.parseInt(ipPort[1]);
            ArrayList<PAddr> ips = new ArrayList<>();
            ips.add(pAddr);
            LoginIPInfos.getInstance().setIPs(ips);
            mMgr.setLoginInfo(ipPort[0], pAddr.port);
        } catch (Exception e) {
            ProtoLog.error("DnsTestTask.run, bad address " + addr + ", e=" + e.getMessage());
        }
    }

    /**
     * The first part sits in the lowest byte, as env ipToInt packs it.
     */
    public static String intToIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }
}
