/*
 * Single-method callback that receives a SwipeMenu through create.
 */
package com.raltalix.qsapp.RecordsCamera.View;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
