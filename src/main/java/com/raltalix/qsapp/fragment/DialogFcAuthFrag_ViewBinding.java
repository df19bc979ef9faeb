/*
 * Wires DialogFcAuthFrag's four buttons to its onClickActionButton after the base dialog binding
 * has run, keeping each button so unbind can detach it. No fragment fields are assigned here, so
 * unbind only clears listeners and this binding's own references.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogFcAuthFrag_ViewBinding<T extends DialogFcAuthFrag> extends BaseDialogFragment_ViewBinding<T> {
    /**
     * Each field keeps the view that received a listener, matched one-to-one with the four ids
     * passed to findRequiredView below.
     */
    private View permissionMeClickView;
    private View permissionFriendClickView;
    private View permissionAllClickView;
    private View closeClickView;

    public DialogFcAuthFrag_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);

        View view;
        // All four listeners forward to the same method, which branches on view.getId(). The
        // debouncing listener keeps a fast double tap from reporting a level twice.
        view = finder.findRequiredView(source, R.id.btnPermissionMe, "method 'onClickActionButton'");
        permissionMeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickActionButton(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btnPermissionFriend, "method 'onClickActionButton'");
        permissionFriendClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickActionButton(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btnPermissionAll, "method 'onClickActionButton'");
        permissionAllClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickActionButton(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_close, "method 'onClickActionButton'");
        closeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickActionButton(p0);
            }
        });
    }

    /**
     * super.unbind() runs first. Afterwards each kept view loses its listener and is nulled, so
     * unbind is meant to run once.
     */
    @Override
    public void unbind() {

        super.unbind();

        permissionMeClickView.setOnClickListener(null);
        permissionMeClickView = null;
        permissionFriendClickView.setOnClickListener(null);
        permissionFriendClickView = null;
        permissionAllClickView.setOnClickListener(null);
        permissionAllClickView = null;
        closeClickView.setOnClickListener(null);
        closeClickView = null;
    }
}
