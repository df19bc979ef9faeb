/*
 * Supplies the staging endpoints: a fixed connection ip and port, host-named DNS and HTTP
 * addresses, an LVS fallback ip, and two fallback addresses. getFallBackIp converts those
 * addresses into PAddr values through this class's ipToInt.
 */
package com.sankuai.xm.login.env;

import com.sankuai.xm.login.proto.PAddr;

import java.util.ArrayList;

/**
 * Desc: StagingEnv
 *
 */
public class StagingEnv implements PackageEnv {

    private static final String[] fallback_ips = new String[]{
            "10.32.77.128:8500",
            "10.32.77.129:8500",
    };

    private static final  String  FALLBACK_IP_1 = "10.32.77.128:8500";
    private static final  String  FALLBACK_IP_2 = "10.32.77.129:8500";

    @Override
    public String getIp() {
        return "203.0.113.31";
    }

    @Override
    public short getPort() {
        return (short) 8100;
    }

    @Override
    public String getHttpHost(boolean isHttpPrefixChange) {
        return "http://dxw.st.example";
    }

    @Override
    public String getHttpHostName() {
        // Unlike the release and develop environments, this one returns an actual host name
        // instead of null.
        return "dxw.st.example";
    }

    @Override
    public String getDNS() {
        // getTcpOrUdp returns true as written, so the first name is the one returned.
        if (getTcpOrUdp()) {
            return "dxl.st.example";
        } else {
            return "dxl2.st.example";
        }
    }

    @Override
    public short getDNSPort() {
        return (short) 8200;
    }

    @Override
    public boolean getTcpOrUdp() {
        return true;
    }

    @Override
    public String getLvsIpFallback() {
        return "203.0.113.30";
    }

    @Override
    public EnvType getType() {
        return EnvType.ENV_STAGING;
    }

    @Override
    public ArrayList<PAddr> getFallBackIp() {
        // Each entry is split at ':' and its port parsed as a short, so a port above 32767 would
        // throw NumberFormatException.
        ArrayList<PAddr> fallIPs = new ArrayList<PAddr>();
        for (String fallback_ip : fallback_ips) {
            String[] ipandport = fallback_ip.split(":");
            PAddr fallIP = new PAddr();
            fallIP.ip = StagingEnv.ipToInt(ipandport[0]);
            fallIP.port = Short.parseShort(ipandport[1]);
            fallIPs.add(fallIP);
        }
        return fallIPs;
    }

    // 第一段放在最低字节
    public static int ipToInt(String ipString) {
        int result = 0;
        String[] ipNum = ipString.split("\\.");
        for (int i = 0; i < ipNum.length; i++) {
            int ip = Integer.parseInt(ipNum[i]);
            result += ((ip & 0xff) << 8 * i);
        }
        return result;
    }

}
