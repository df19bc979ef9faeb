/*
 * Supplies the production endpoints: one host name serves both the main connection on port 8500
 * and the DNS lookup on port 8400. Alongside these are an HTTP token URL, a single LVS fallback
 * IP, and five fallback addresses on one host that getFallBackIp converts into PAddr values.
 */
package com.sankuai.xm.login.env;

import com.sankuai.xm.login.proto.PAddr;

import java.util.ArrayList;

/**
 * Desc: ReleaseEnv
 *
 */
public class ReleaseEnv implements PackageEnv {

    private static final String ONLINE_URL_LVS = "c1.im.example";

    /**
     * Used only as the DNS port, while getPort returns 8500 for the main connection.
     */
    private static final short ONLINE_URL_LVS_PSOT = 8400;


    //备用ip
    private static final String[] fallback_ips = new String[]{
            "203.0.113.20:8500",
            "203.0.113.20:8501",
            "203.0.113.20:8502",
            "203.0.113.20:8503",
            "203.0.113.20:8504",
    };

    private static final  String  FALLBACK_IP_1 = "203.0.113.20:8500";
    private static final  String  FALLBACK_IP_2 = "203.0.113.20:8501";
    private static final  String  FALLBACK_IP_3 = "203.0.113.20:8502";
    private static final  String  FALLBACK_IP_4 = "203.0.113.20:8503";
    private static final  String  FALLBACK_IP_5 = "203.0.113.20:8504";

    private static final String TOKEN_URL_ONLINE = "http://token.c1.im.example";

    @Override
    public String getIp() {
        return ONLINE_URL_LVS;
    }

    @Override
    public short getPort() {
        return (short) 8500;
    }

    @Override
    public String getHttpHost(boolean isHttpPrefixChange) {
        // The isHttpPrefixChange flag is ignored, so both values give the same URL.
        return TOKEN_URL_ONLINE;
    }

    @Override
    public String getHttpHostName() {
        // Returns null, and the interface marks this method deprecated.
        return null;
    }

    @Override
    public String getDNS() {
        return ONLINE_URL_LVS;
    }

    @Override
    public short getDNSPort() {
        return ONLINE_URL_LVS_PSOT;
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
        return EnvType.ENV_RELEASE;
    }


    @Override
    public ArrayList<PAddr> getFallBackIp() {
        // Builds a new list on each call, in array order, so callers may change it freely. With
        // the array above it yields ports 8500 through 8504 on one ip.
        ArrayList<PAddr> fallIPs = new ArrayList<PAddr>();
        for (String fallback_ip : fallback_ips) {
            String[] ipandport = fallback_ip.split(":");
            PAddr fallIP = new PAddr();
            fallIP.ip = ReleaseEnv.ipToInt(ipandport[0]);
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
