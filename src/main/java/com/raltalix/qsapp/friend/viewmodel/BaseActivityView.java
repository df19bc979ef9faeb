/*
 * Inflates a layout, makes it the activity's whole content, and then calls the subclass's init.
 */
package com.raltalix.qsapp.friend.viewmodel;

import android.view.LayoutInflater;
import android.view.View;

import com.raltalix.qsapp.BaseActivity;

/**
 * As BaseActivityView2, for views whose screen is a BaseActivity (toasts, loading, results).
 */
public abstract class BaseActivityView implements View.OnClickListener {
    protected View rootView;
    protected BaseActivity context;

    public BaseActivityView(BaseActivity context, int layoutId) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(layoutId, null);
        context.setContentView(rootView);
        // init runs inside this constructor, so a subclass's field initializers run after it and
        // would overwrite anything init set.
        this.init();
    }

    public abstract void init();
}
