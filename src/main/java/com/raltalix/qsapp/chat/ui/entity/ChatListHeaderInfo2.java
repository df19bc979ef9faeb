package com.raltalix.qsapp.chat.ui.entity;

/**
 * Chat list header row (QR code, create group, add friend).
 */
public class ChatListHeaderInfo2 extends UIChatlistInfo {
}
