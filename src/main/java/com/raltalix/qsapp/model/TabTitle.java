package com.raltalix.qsapp.model;

/**
 * A tab's title: its text (a count on the circle's tabs) and whether it is marked, as the praise
 * tab is when the user has praised the video.
 */
public class TabTitle {
    public String title;
    public boolean isMarked;

    public TabTitle(String title, boolean isMarked) {
        this.title = title;
        this.isMarked = isMarked;
    }

    @Override
    public String toString() {
        return title + (isMarked ? "*" : "");
    }
}
