package com.raltalix.qsapp.model.friends;

/**
 * A display group of the friend list: its index (0 to 4, named by the array
 * friend_group_names) and how many friends it holds.
 */
public class Group {

    private int gid;
    private int size;

    public static Group build(int gid, int size) {
        Group group = new Group();
        group.gid = gid;
        group.size = size;
        return group;
    }

    public int getGid() {
        return gid;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
