/*
 * Keeps one static PackageEnv chosen by initPackageEnv. If nothing has been chosen, getInstance
 * creates and stores a ReleaseEnv, so initPackageEnv must run first to get a non-release
 * environment.
 */
package com.sankuai.xm.login.env;

import com.sankuai.xm.protobase.ProtoLog;

/**
 * Desc: 包环境工厂类
 *
 */
public class PackageEnvFactory {

    private static PackageEnv instance = null;

    /**
     * 初始化环境(线上、开发、测试)
     */
    public static void initPackageEnv(EnvType type) {
        // Switching on a null type throws NullPointerException, and the default branch maps any
        // other value to release.
        switch (type) {
            case ENV_RELEASE:
                instance = new ReleaseEnv();
                break;
            case ENV_STAGING:
                instance = new StagingEnv();
                break;
            case ENV_DEVELOP:
                instance = new DevelopEnv();
                break;
            default:
                instance = new ReleaseEnv();
                break;
        }
    }

    /**
     * 获取环境
     */
    public static final PackageEnv getInstance() {
        if (instance == null) {
            ProtoLog.log("PackageEnvFactory no initPackageEnv,now use default env : release");
            instance = new ReleaseEnv();
        }

        return instance;
    }

}
