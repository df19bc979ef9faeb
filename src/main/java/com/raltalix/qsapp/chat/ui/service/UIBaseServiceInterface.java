package com.raltalix.qsapp.chat.ui.service;

/**
 * Marker for the service MsgManager is given; only a ServiceInterface is called.
 */
public interface UIBaseServiceInterface {
}
