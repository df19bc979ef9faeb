package com.raltalix.qsapp.model;

/**
 * One entry of the opened-red-packet list a message extension carries as JSON
 * (IMMsgHelper.fromJsonStr).
 */
public class OpenRedItem {
}
