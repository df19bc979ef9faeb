/*
 * Binds DialogForChatFrag to its layout. The top and info text views become fragment fields and
 * also click targets, while delchat, cancel and layout_dismiss are click targets only. All five
 * listeners forward to onClickActionButton, which tells them apart by id. unbind runs the base
 * binding's unbind first, then nulls the two fragment fields and detaches each listener.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogForChatFrag_ViewBinding<T extends DialogForChatFrag> extends BaseDialogFragment_ViewBinding<T> {
    private View topClickView;
    private View infoClickView;
    private View deleteChatClickView;
    private View cancelClickView;
    private View dismissLayoutClickView;

    public DialogForChatFrag_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);

        View view;
        // Each shared view is looked up once and cast to TextView for the field. The uncast
        // reference goes to the listener and to unbind, so both point at the same object.
        view = finder.findRequiredView(source, R.id.top, "field 'topDialogView' and method 'onClickActionButton'");
        target.topDialogView = finder.castView(view, R.id.top, "field 'topDialogView'", TextView.class);
        topClickView = view;
        // The debouncing listener ignores a repeat click that arrives before the main thread
        // re-enables it, so a double tap on delete calls deleteChat once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickActionButton(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.info, "field 'infoView' and method 'onClickActionButton'");
        target.infoView = finder.castView(view, R.id.info, "field 'infoView'", TextView.class);
        infoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickActionButton(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.delchat, "method 'onClickActionButton'");
        deleteChatClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickActionButton(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cancel, "method 'onClickActionButton'");
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickActionButton(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_dismiss, "method 'onClickActionButton'");
        dismissLayoutClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickActionButton(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Captured before super.unbind so the field clearing below still has the fragment,
        // whatever the superclass does with this.target.
        T target = this.target;

        super.unbind();

        target.topDialogView = null;
        target.infoView = null;

        // Removing each listener drops its captured reference to the fragment. The fields are null
        // afterwards, so a second unbind would fail here.
        topClickView.setOnClickListener(null);
        topClickView = null;
        infoClickView.setOnClickListener(null);
        infoClickView = null;
        deleteChatClickView.setOnClickListener(null);
        deleteChatClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        dismissLayoutClickView.setOnClickListener(null);
        dismissLayoutClickView = null;
    }
}
