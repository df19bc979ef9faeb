/*
 * Binds the extra views of a task item in the bottom chat list, on top of the base binding. The
 * time text view is required. If the layout has the open-notification view, its debounced clicks
 * go to the holder's onClick. unbind releases the base bindings first, then clears the time field
 * and detaches that listener.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class CVBottomTaskVH_ViewBinding<T extends CVBottomTaskVH> extends BaseChatDetailBottomVH_ViewBinding<T> {
    private View openNotificationView;

    public CVBottomTaskVH_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);
        target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // Optional lookup, so a layout without this view leaves the field null and gets no
        // listener.
        View view = finder.findOptionalView(source, R.id.layout_open_notification);
        if(view != null) {
            this.openNotificationView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

    }

    @Override
    public void unbind() {
        CVBottomTaskVH target = (CVBottomTaskVH)this.target;
        super.unbind();
        target.tvTime = null;
        if(this.openNotificationView != null) {
            this.openNotificationView.setOnClickListener(null);
            this.openNotificationView = null;
        }

    }
}
