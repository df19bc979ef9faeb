package com.sankuai.xm.login;

import com.sankuai.xm.login.env.PackageEnv;

/**
 * The address the long link connects to, and the env it belongs to.
 */
public class LoginInfo {
    public String ip = "";
    public short port = 0;
    public PackageEnv env = null;

    public LoginInfo() {
    }

    /**
     * The address starts as the env's default.
     */
    public void setPackageEnv(PackageEnv env) {
        this.env = env;
        ip = env.getIp();
        port = env.getPort();
    }
}
