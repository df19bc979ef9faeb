/*
 * Keeps one shared registry of chat UI callbacks. Host code registers implementations through the
 * setters, and UI code later reads them back through the getters to pass events on. All state is
 * the twelve listener fields of the single instance returned by getInstance, so a listener set in
 * one place is seen by every caller of the getters. Each slot holds at most one listener, and
 * getters return null for any slot never set, so callers must check before invoking it.
 */
package com.raltalix.qsapp.chat.ui.action;

import com.raltalix.qsapp.chat.ui.action.actionInterface.AtInputListener;
import com.raltalix.qsapp.chat.ui.action.actionInterface.AvatarClickListener;
import com.raltalix.qsapp.chat.ui.action.actionInterface.MessageClickListener;
import com.raltalix.qsapp.chat.ui.action.actionInterface.OnFragmentScrollEventListener;
import com.raltalix.qsapp.chat.ui.action.actionInterface.OnHeadItemClickListener;
import com.raltalix.qsapp.chat.ui.action.actionInterface.OnMsgLongClickItemListener;
import com.raltalix.qsapp.chat.ui.action.actionInterface.OnMsgLongClickListener;
import com.raltalix.qsapp.chat.ui.action.actionInterface.OnTextLinkClickListener;
import com.raltalix.qsapp.chat.ui.action.actionInterface.OnVideoLongClickListener;
import com.raltalix.qsapp.chat.ui.action.actionInterface.PictureLongClickListener;
import com.raltalix.qsapp.chat.ui.action.actionInterface.PluginMsgTypeClickListener;
import com.raltalix.qsapp.chat.ui.action.actionInterface.RightImgClickListener;

public class ActionManager {
    /**
     * Stays null until the first getInstance call, which creates the object; the same object is
     * then kept and reused.
     */
    private static ActionManager actionManager = null;
    /**
     * Every listener field starts null and changes only through its own setter.
     */
    private OnMsgLongClickItemListener onMsgLongClickItemListener;
    private RightImgClickListener rightImgClickListener;
    private AvatarClickListener avatarClickListener;
    private MessageClickListener messageClickListener;
    private OnHeadItemClickListener onHeadItemClickListener;
    private PluginMsgTypeClickListener pluginMsgTypeClickListener;
    private PictureLongClickListener pictureLongClickListener;
    private OnVideoLongClickListener onVideoLongClickListener;
    private OnFragmentScrollEventListener onFragmentScrollEventListener;
    private OnTextLinkClickListener onTextLinkClickListener;
    private OnMsgLongClickListener onMsgLongClickListener;
    private AtInputListener atInputListener;

    public OnMsgLongClickItemListener getOnMsgLongClickItemListener() {
        return onMsgLongClickItemListener;
    }

    /**
     * Each setter overwrites whatever listener was registered before, so a second registration
     * replaces the first instead of adding to it; passing null empties the slot.
     */
    public void setOnMsgLongClickItemListener(OnMsgLongClickItemListener onMsgLongClickItemListener) {
        this.onMsgLongClickItemListener = onMsgLongClickItemListener;
    }

    public RightImgClickListener getRightImgClickListener() {
        return rightImgClickListener;
    }

    public void setRightImgClickListener(RightImgClickListener rightImgClickListener) {
        this.rightImgClickListener = rightImgClickListener;
    }

    public AvatarClickListener getAvatarClickListener() {
        return avatarClickListener;
    }

    public void setAvatarClickListener(AvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    public MessageClickListener getMessageClickListener() {
        return messageClickListener;
    }

    public void setMessageClickListener(MessageClickListener messageClickListener) {
        this.messageClickListener = messageClickListener;
    }

    public OnHeadItemClickListener getOnHeadItemClickListener() {
        return onHeadItemClickListener;
    }

    public void setOnHeadItemClickListener(OnHeadItemClickListener onHeadItemClickListener) {
        this.onHeadItemClickListener = onHeadItemClickListener;
    }

    public PluginMsgTypeClickListener getPluginMsgTypeClickListener() {
        return pluginMsgTypeClickListener;
    }

    public void setPluginMsgTypeClickListener(PluginMsgTypeClickListener pluginMsgTypeClickListener) {
        this.pluginMsgTypeClickListener = pluginMsgTypeClickListener;
    }

    public PictureLongClickListener getPictureLongClickListener() {
        return pictureLongClickListener;
    }

    public void setPictureLongClickListener(PictureLongClickListener pictureLongClickListener) {
        this.pictureLongClickListener = pictureLongClickListener;
    }

    public void setOnVideoLongClickListener(OnVideoLongClickListener onVideoLongClickListener) {
        this.onVideoLongClickListener = onVideoLongClickListener;
    }

    public OnVideoLongClickListener getOnVideoLongClickListener() {
        return onVideoLongClickListener;
    }

    public OnFragmentScrollEventListener getOnFragmentScrollEventListener() {
        return onFragmentScrollEventListener;
    }

    public void setOnFragmentScrollEventListener(OnFragmentScrollEventListener onFragmentScrollEventListener) {
        this.onFragmentScrollEventListener = onFragmentScrollEventListener;
    }

    public OnTextLinkClickListener getOnTextLinkClickListener() {
        return onTextLinkClickListener;
    }

    public void setOnTextLinkClickListener(OnTextLinkClickListener onTextLinkClickListener) {
        this.onTextLinkClickListener = onTextLinkClickListener;
    }

    public OnMsgLongClickListener getOnMsgLongClickListener() {
        return onMsgLongClickListener;
    }

    public void setOnMsgLongClickListener(OnMsgLongClickListener onMsgLongClickListener) {
        this.onMsgLongClickListener = onMsgLongClickListener;
    }

    public AtInputListener getAtInputListener() {
        return atInputListener;
    }

    public void setAtInputListener(AtInputListener atInputListener) {
        this.atInputListener = atInputListener;
    }

    /**
     * Private, so getInstance is the only way to get an object, and every registration lands on
     * the same instance.
     */
    private ActionManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call. A
     * listener set through one reference is therefore visible through any other.
     */
    public static ActionManager getInstance() {
        if (actionManager == null) {
            actionManager = new ActionManager();
        }
        return actionManager;
    }
}
