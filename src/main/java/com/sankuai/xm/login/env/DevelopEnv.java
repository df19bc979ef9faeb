/*
 * Supplies the development environment's endpoints: a fixed host and port for the main connection,
 * a separate DNS port, an HTTP token URL, and a fallback address list. getFallBackIp parses that
 * list from host:port strings into PAddr values using ipToInt.
 */
package com.sankuai.xm.login.env;

import com.sankuai.xm.login.proto.PAddr;

import java.util.ArrayList;

/**
 * Desc: DevelopEnv
 *
 */
public class DevelopEnv implements PackageEnv {

    private static final String URL_LVS_HOST_ALTERNATE = "192.168.1.240";

    private static final String URL_LVS_HOST = "203.0.113.10";

    /**
     * Returned by getDNSPort, while the main connection uses 18500 from getPort instead.
     */
    private static final short URL_LVS_PORT = 18400;

    private static final String[] fallback_ips = new String[]{
            "203.0.113.10:8500",
            "203.0.113.10:8501",
            "203.0.113.10:8502",
    };

    private static final  String  FALLBACK_IP_1 = "203.0.113.10:8500";
    private static final  String  FALLBACK_IP_2 = "203.0.113.10:8501";
    private static final  String  FALLBACK_IP_3 = "203.0.113.10:8502";

    private static final String TOKEN_URL_DEV = "http://203.0.113.10:18840";

    @Override
    public String getIp() {
        return URL_LVS_HOST;
    }

    @Override
    public short getPort() {
        return (short) 18500;
    }

    @Override
    public String getHttpHost(boolean isHttpPrefixChange) {
        return TOKEN_URL_DEV;
    }

    @Override
    public String getHttpHostName() {
        return null;
    }

    @Override
    public String getDNS() {
        return URL_LVS_HOST;
    }

    @Override
    public short getDNSPort() {
        return URL_LVS_PORT;
    }

    @Override
    public boolean getTcpOrUdp() {
        return true;
    }

    @Override
    public String getLvsIpFallback() {
        return null;
    }

    @Override
    public EnvType getType() {
        return EnvType.ENV_DEVELOP;
    }


    @Override
    public ArrayList<PAddr> getFallBackIp() {
        ArrayList<PAddr> fallIPs = new ArrayList<PAddr>();
        for (String fallback_ip : fallback_ips) {
            String[] ipandport = fallback_ip.split(":");
            PAddr fallIP = new PAddr();
            fallIP.ip = DevelopEnv.ipToInt(ipandport[0]);
            // Short.parseShort rejects a port above 32767 with NumberFormatException, so every
            // entry must stay within that range.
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
