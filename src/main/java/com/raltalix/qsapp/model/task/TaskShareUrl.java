/*
 * Holds a task's share link with its title, description and thumbnail, as TaskService.getShareUrl
 * returns it.
 */
package com.raltalix.qsapp.model.task;

public class TaskShareUrl {
    public String url;
    public String title;
    public String desc;
    public String thumburl;
}
