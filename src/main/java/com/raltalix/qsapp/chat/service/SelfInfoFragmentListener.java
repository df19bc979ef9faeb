/*
 * Callback that hands the current user's UInfoSDK profile item to its implementer.
 */
package com.raltalix.qsapp.chat.service;

import com.raltalix.qsapp.chat.uinfo.UInfoSDK;

public interface SelfInfoFragmentListener {
	public void onMyUInfoRes(UInfoSDK.UInfoItem uInfoItem);
}
