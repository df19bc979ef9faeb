/*
 * Presenter contract: one start() entry point, on top of SafeCaller.
 */
package com.raltalix.qsapp.presenter.base;

import retrofit2.SafeCaller;

public interface Presenter extends SafeCaller {
    void start();
}
