/*
 * View side of a presenter pair: loading and toast calls, plus setPresenter to attach a presenter
 * of the matching type P.
 */
package com.raltalix.qsapp.presenter.base;

import retrofit2.SafeCaller;

public interface PresenterView<P extends Presenter> extends SafeCaller {

    void showLoading();

    void showLoading(int msg);

    void showLoading(String msg);

    void showLoading(String msg, boolean weakActive);

    void showLoading(boolean weakActive);
    void showToast(int str);

    void showToast(String str);

    void closeLoading();

    void setPresenter(P presenter);
}
