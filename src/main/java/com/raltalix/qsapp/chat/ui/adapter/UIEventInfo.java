/*
 * Holds a type and a text string, with no behaviour.
 */
package com.raltalix.qsapp.chat.ui.adapter;

public class UIEventInfo {
    public String type;
    public String text;
}
