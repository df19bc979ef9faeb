/*
 * Lazily creates a single LoginConfig and forwards the package environment type to
 * PackageEnvFactory, which holds it; releaseInstance() discards the singleton so the next
 * getInstance() creates a new one.
 */
package com.sankuai.xm.login;

import com.sankuai.xm.login.env.EnvType;
import com.sankuai.xm.login.env.PackageEnvFactory;

public class LoginConfig {
    public static final String LAST_DELTA_TIME = "LAST_DELTA_TIME";
    public static final String LAST_TEST_DELAY = "LAST_TEST_DELAY";
    private static LoginConfig sInstance = null;

    private boolean mIsDebug = false;

    public static LoginConfig getInstance() {
        if (sInstance == null) {
            synchronized (LoginConfig.class) {
                if (sInstance == null) {
                    sInstance = new LoginConfig();
                }
            }
        }
        return sInstance;
    }

    public static void releaseInstance() {
        if (sInstance != null) {
            synchronized (LoginConfig.class) {
                if (sInstance != null) {
                    sInstance.clear();
                    sInstance = null;
                }
            }
        }
    }

    private LoginConfig() {
    }

    private void clear() {

    }

    /**
     * Synchronized on this instance, so a set and a get on the same LoginConfig do not interleave.
     */
    public synchronized void setPackageEnvType(EnvType envType) {
        PackageEnvFactory.initPackageEnv(envType);
    }

    public synchronized EnvType getPackageEnvType() {
        return  PackageEnvFactory.getInstance().getType();
    }
}
