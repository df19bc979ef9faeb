/*
 * Callback giving the result of setting a config value stored under two keys.
 */
package com.raltalix.qsapp.chat.ui.service;

public interface IUserConfigListener {

    void onSetConfigRes(int res, String key1, String key2, String value);
}
