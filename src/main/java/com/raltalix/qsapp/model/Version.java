package com.raltalix.qsapp.model;

/**
 * Reply of the upgrade check.
 */
public class Version {
    /**
     * 0 up to date, 1 update suggested, 2 update required.
     */
    public int status;
    public String text;
    public String safari_url;
}
