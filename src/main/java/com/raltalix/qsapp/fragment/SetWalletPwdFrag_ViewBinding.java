/*
 * Looks up the three views SetWalletPwdFrag requires by id and gives both toolbar views debounced
 * click listeners that forward to the fragment's onClick. unbind undoes each step.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.passwdview.GridPasswordView;

public class SetWalletPwdFrag_ViewBinding<T extends SetWalletPwdFrag> extends BaseFragment_ViewBinding<T> {

    /**
     * The clickable views are kept here so unbind can detach their listeners after the fragment
     * fields are cleared.
     */
    private View toolbarLeftView;
    private View toolbarRightMenuView;

    public SetWalletPwdFrag_ViewBinding(
            final T target, Finder finder, Object source) {
        super(target, finder, source);
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type,
        // quoting the field name.
        target.rootView = finder.findRequiredViewAsType(source, R.id.root_view,
                "field 'rootView'", ViewGroup.class);
        target.pwdView = finder.findRequiredViewAsType(source, R.id.edit_view,
                "field 'pwdView'", GridPasswordView.class);
        target.hintInputText = finder.findRequiredViewAsType(source, R.id.hinInputPwd,
                "field 'hintInputText'", TextView.class);
        View view;
        view = finder.findRequiredView(source, R.id.toolbar_left_view,
                "method 'onClick'");
        toolbarLeftView = view;
        // DebouncingOnClickListener drops a second tap that arrives too close to the first, so a
        // fast double tap on next step opens only one stage.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_right_menu,
                "method 'onClick'");
        toolbarRightMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read before super.unbind so the local reference survives whatever the parent
        // class clears.
        T target = this.target;

        super.unbind();
        target.rootView = null;
        target.pwdView = null;
        target.hintInputText = null;

        // Removing the listeners stops the views from holding the fragment through the forwarding
        // callbacks.
        toolbarLeftView.setOnClickListener(null);
        toolbarLeftView = null;
        toolbarRightMenuView.setOnClickListener(null);
        toolbarRightMenuView = null;
    }
}
