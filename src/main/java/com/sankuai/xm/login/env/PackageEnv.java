package com.sankuai.xm.login.env;

import com.sankuai.xm.login.proto.PAddr;

import java.util.ArrayList;

/**
 * Desc: 包环境接口
 *
 */
public interface PackageEnv {

	/**
	 * 获取ip
     */
	String getIp();

	/**
	 * 获取端口
     */
	short getPort();

	/**
	 * 获取http host
     */
	String getHttpHost(boolean isHttpPrefixChange);

	/**
	 * Implementations shown here may return null, so callers must handle a missing host name.
	 */
	@Deprecated
	String getHttpHostName();

	/**
	 * 获取dns ip
     */
	String getDNS();

	/**
	 * 获取dns port
     */
	short getDNSPort();

	/**
	 * 判断server type
     */
	boolean getTcpOrUdp();

	/**
	 * 获取fail over ip
     */
	String getLvsIpFallback();

	/**
	 * 获取env type
     */
	EnvType getType();

	/**
	 * 获取fall back ip
     */
	ArrayList<PAddr> getFallBackIp();
}
