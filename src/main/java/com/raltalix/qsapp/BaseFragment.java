/*
 * Base fragment class. onCreateView inflates getLayoutResId and binds its views, onViewCreated
 * passes the view to onInflated, and onDestroyView clears the bindings. The toolbar setters do
 * nothing when the layout has no toolbar. Loading calls go to the hosting BaseActivity's shared
 * dialog, and showFragment and switchFullScreen forward to that activity too. isCancel tells
 * requests that the fragment has left its activity.
 */
package com.raltalix.qsapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.qsapp.presenter.base.Presenter;
import com.raltalix.qsapp.presenter.base.PresenterView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getLayoutResId(), binds its views and hands the view to
 * onInflated. The optional toolbar (toolbar_title_view, toolbar_right_view, toolbar_right_menu) is
 * bound by BaseFragment_ViewBinding. Loading and toasts go through the hosting BaseActivity.
 */
public abstract class BaseFragment<P extends Presenter> extends Fragment implements PresenterView<P> {

    protected final String TAG = getClass().getSimpleName();
    protected P mPresenter;
    /**
     * Package-private so that the binding class in this package can set it.
     */
    TextView titleView;
    protected View btnRight;
    protected TextView menuRight;
    private Unbinder unbinder;

    protected abstract int getLayoutResId();

    protected abstract void onInflated(View contentView, Bundle savedInstanceState);

    protected abstract void onPrepareLoading();

    protected abstract void onStartLoading();

    public abstract String getPage();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // The Unbinder is kept so that onDestroyView can null the toolbar fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onInflated runs after super, so subclasses receive a fully created view.
        onInflated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared together with the view, since a fragment on the back stack outlives it and may
        // get a new view later.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The host calls this when the fragment's page comes into view.
     */
    public void onVisible(Bundle bundle) {
    }

    /**
     * The host calls this when the fragment's page leaves the view.
     */
    public void onNotVisible(Bundle bundle) {
    }

    public void setTitle(int title) {
        // titleView is null when the layout has no toolbar_title_view.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setRightMenuText(int text) {
        if (menuRight != null) {
            menuRight.setText(text);
        }
    }

    public void setRightMenuIcon(int icon) {
        if (menuRight != null) {
            // The icon goes on the right of the text, and 0 leaves the other sides empty.
            menuRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        }
    }

    /**
     * The host has to be a BaseActivity; the fragment is placed in that activity's content frame.
     */
    public void showFragment(Fragment fragment, String tag) {
        ((BaseActivity) getActivity()).showFragment(fragment, tag);
    }

    public void switchFullScreen(boolean fullScreen) {
        ((BaseActivity) getActivity()).switchFullScreen(fullScreen);
    }

    public void hideKeyBoard() {
        Activity activity = getActivity();
        // Only a focused view gives the window token that the keyboard is hidden with.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void showToast(int str) {
        showToast(getString(str));
    }

    @Override
    public void showToast(String str) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A toast at the top, yOffset pixels down.
     */
    public void showToast(int str, int yOffset) {
        if (getActivity() != null) {
            Toast toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
            // Top gravity makes yOffset count down from the top edge.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
            toast.show();
        }
    }

    @Override
    public void showLoading() {
        showLoading((String) null, false);
    }

    @Override
    public void showLoading(int msg) {
        showLoading(getString(msg), false);
    }

    @Override
    public void showLoading(String msg) {
        showLoading(msg, false);
    }

    @Override
    public void showLoading(boolean weakActive) {
        showLoading((String) null, weakActive);
    }

    @Override
    public void showLoading(String msg, boolean weakActive) {
        // Outside a BaseActivity there is no shared dialog, so no loading dialog is shown.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(msg, weakActive);
        }
    }

    @Override
    public void closeLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).closeLoading();
        }
    }

    @Override
    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isCancel() {
        // getActivity is checked first, so the last call never meets a null activity.
        return getActivity() == null || isRemoving() || isDetached() || getActivity().isFinishing();
    }

    /**
     * Permission results go to the @PermissionSuccess / @PermissionFail methods of their code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        com.raltalix.qsapp.permissionhelp.PermissionHelp.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
