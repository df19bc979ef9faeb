/*
 * Base dialog class. onCreate applies setStyle, onCreateView inflates getLayoutResId and binds its
 * views, onViewCreated hands the view to onInflated, and onDestroyView unbinds. The show overloads
 * add the dialog through a transaction only while the parent activity is not finishing or the
 * parent fragment is added. Toasts go out only while an activity is attached.
 */
package com.raltalix.qsapp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's dialogs: inflates getLayoutResId() and binds its views. show() with a parent
 * does nothing once the parent is gone.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected final String TAG = getClass().getSimpleName();
    private Unbinder unbinder;

    protected abstract int getLayoutResId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is created, so it is applied in onCreate.
        setStyle();
    }

    /**
     * Sets the dialog's style; dialogs override it for their own.
     */
    protected void setStyle() {
        setStyle(STYLE_NO_TITLE, R.style.Dialog_NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // The Unbinder is kept so that the bindings can be cleared once the view goes.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInflated(view, savedInstanceState);
    }

    protected void onInflated(View contentView, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        // Bindings are dropped together with the view, since the fragment can outlive its view.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public String getPage() {
        return null;
    }

    public void show(FragmentActivity parent, FragmentManager manager, String tag) {
        if (parent != null && !parent.isFinishing()) {
            // commitAllowingStateLoss avoids an exception when the parent has already saved its
            // state.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    public void show(Fragment parent, FragmentManager manager, String tag) {
        if (parent != null && parent.isAdded()) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    /**
     * True while the dialog is on screen and attached to its activity.
     */
    public boolean isValid() {
        // isResumed is false while the dialog is paused or not yet shown.
        return isResumed() && getActivity() != null;
    }

    public void showToast(int str) {
        showToast(getString(str));
    }

    public void showToast(String str) {
        // A toast needs a context, so none is shown once the dialog is detached.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }
}
