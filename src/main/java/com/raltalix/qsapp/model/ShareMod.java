package com.raltalix.qsapp.model;

/**
 * What a share shows: link, title and description.
 */
public class ShareMod {
    public String url;
    public String title;
    public String desc;
}
