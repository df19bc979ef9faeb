/*
 * Lists the three environments PackageEnvFactory can build a PackageEnv for.
 */
package com.sankuai.xm.login.env;

/**
 * Desc: 环境类型
 *
 */
public enum EnvType {
	ENV_RELEASE,
	ENV_STAGING,
	ENV_DEVELOP,
}
