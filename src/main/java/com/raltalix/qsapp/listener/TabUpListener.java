package com.raltalix.qsapp.listener;

/**
 * Told when a finger leaves a view that a layout watches: the view's id, and whether the gesture
 * should act (for the record button: a clip long enough was recorded).
 */
public interface TabUpListener {
    void onTabUp(int viewId, boolean doAction);
}
