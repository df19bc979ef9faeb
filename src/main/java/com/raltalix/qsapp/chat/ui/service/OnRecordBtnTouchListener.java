package com.raltalix.qsapp.chat.ui.service;

/**
 * Held by MsgManager for the record button; no member is called.
 */
public interface OnRecordBtnTouchListener {
}
