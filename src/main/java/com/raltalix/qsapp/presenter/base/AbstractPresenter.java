/*
 * Base for presenters that are bound to one PresenterView. The constructor registers the presenter
 * on its view, cancellation is read from the view, and the toast and loading helpers forward to
 * it. Each showFailedHint overload reduces its input to a message string, and the private overload
 * then shows that message or the generic request_failed text.
 */
package com.raltalix.qsapp.presenter.base;

import android.text.TextUtils;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.network.response.HuluResponse;

import retrofit2.Response;

/**
 * Base presenter: links itself to its view at construction and is cancelled with it.
 */
public abstract class AbstractPresenter<V extends PresenterView> implements Presenter {

    protected final String TAG = getClass().getSimpleName();
    private final V mView;

    @SuppressWarnings("unchecked")
    public AbstractPresenter(V view) {
        this.mView = view;
        // Registers this presenter with the view inside the constructor, before the body of any
        // subclass constructor runs.
        view.setPresenter(this);
    }

    public V getView() {
        return mView;
    }

    @Override
    public void start() {
    }

    @Override
    public boolean isCancel() {
        return mView.isCancel();
    }

    protected User getUser() {
        return Account.getUser();
    }

    protected void showToast(String msg) {
        mView.showToast(msg);
    }

    protected void showToast(int msg) {
        mView.showToast(msg);
    }

    protected void showLoading() {
        mView.showLoading();
    }

    protected void closeLoading() {
        mView.closeLoading();
    }

    /**
     * Shows the error's message, or the general failure hint when it has none.
     */
    protected void showFailedHint(DataSourceError error) {
        showFailedHint(error == null ? null : error.getErrorMsg());
    }

    protected void showFailedHint(Response<? extends HuluResponse> response) {
        showFailedHint(response == null || response.body() == null ? null : response.body().errmsg);
    }

    protected void showFailedHint(Throwable t) {
        // The throwable's own message is never shown; a failed call always gets the generic hint.
        showFailedHint((String) null);
    }

    private void showFailedHint(String msg) {
        // Null and empty both fall back to request_failed. For example, a response with no body,
        // or one with an empty errmsg, shows the generic text.
        if (TextUtils.isEmpty(msg)) {
            mView.showToast(R.string.request_failed);
        } else {
            mView.showToast(msg);
        }
    }
}
