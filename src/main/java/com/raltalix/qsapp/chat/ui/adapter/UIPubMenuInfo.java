/*
 * Holds a type string, a name string and an Object value, all starting as null.
 */
package com.raltalix.qsapp.chat.ui.adapter;

public class UIPubMenuInfo {
    public String type = null;
    public String name = null;
    public Object value = null;
}
