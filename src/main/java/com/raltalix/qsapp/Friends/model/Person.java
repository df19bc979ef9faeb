package com.raltalix.qsapp.Friends.model;

/**
 * A phone contact of the invite list; ex is whether its row is folded.
 */
public class Person extends com.raltalix.qsapp.model.friends.Person {

    private boolean ex;

    public boolean isEx() {
        return ex;
    }

    public void setEx(boolean ex) {
        this.ex = ex;
    }
}
