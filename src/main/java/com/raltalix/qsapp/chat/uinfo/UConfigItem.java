package com.raltalix.qsapp.chat.uinfo;

/**
 * One user config value, stored under key1 and key2.
 */
public class UConfigItem {
    public String key1;
    public String key2;
    public String value;
}
