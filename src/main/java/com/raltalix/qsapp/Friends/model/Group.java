package com.raltalix.qsapp.Friends.model;

/**
 * A section of the friends list: its id (0-3), title and number of friends.
 */
public class Group {

    private int id;
    private String title;
    private int size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
