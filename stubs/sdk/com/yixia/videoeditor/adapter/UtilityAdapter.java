package com.yixia.videoeditor.adapter;

/**
 * Stand-in for the YIXIA recorder's native UtilityAdapter: the filter parser has nothing to set
 * up here.
 */
public class UtilityAdapter {

    public static void initFilterParser() {
    }

    public static void freeFilterParser() {
    }
}
