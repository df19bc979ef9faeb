package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.GListItem;

import java.util.ArrayList;

/**
 * Stores the given group list as passed; run returns when it is null or empty, and otherwise has
 * no further effect.
 */
public class DBReplaceGrpListTask implements Runnable {
    private ArrayList<GListItem> mGList = null;

    public DBReplaceGrpListTask(ArrayList<GListItem> gList) {
        mGList = gList;
    }

    @Override
    public void run() {
        if (mGList == null || mGList.isEmpty()) {
            return;
        }
    }
}
