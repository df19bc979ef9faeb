/*
 * Inflates a layout, makes it the activity's content view, then calls the subclass's init();
 * subclasses also supply onClick.
 */
package com.raltalix.qsapp.friend.viewmodel;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseActivityView2 implements View.OnClickListener {
    protected View rootView;
    protected FragmentActivity context;

    public BaseActivityView2(FragmentActivity context, int layoutId) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(layoutId, null);
        context.setContentView(rootView);
        // init() runs inside this constructor, before any subclass field initializers have run.
        this.init();
    }

    public abstract void init();
}
