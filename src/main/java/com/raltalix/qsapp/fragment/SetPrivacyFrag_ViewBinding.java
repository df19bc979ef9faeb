/*
 * Wires SetPrivacyFrag to its layout. The constructor finds the two switches and the version text
 * by id into the fragment's fields and gives the back, logout and blacklist views debouncing click
 * listeners that all call target.onClick. unbind undoes both, clearing the fragment's fields and
 * removing each listener.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class SetPrivacyFrag_ViewBinding<T extends SetPrivacyFrag> extends BaseFragment_ViewBinding<T>{

    /**
     * The three clickable views are kept here only so unbind can remove their listeners.
     */
    private View viewToolbarLeft;
    private View viewLogout;
    private View viewBlacklist;

    public SetPrivacyFrag_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);


        target.switchForSearch = finder.findRequiredViewAsType(source,R.id.switchForSearchByPhone,"field 'switchForSearch'",Switch.class);
        target.switchForVerify = finder.findRequiredViewAsType(source,R.id.switchForVerifyWhenAdd,"field 'switchForVerify'",Switch.class);
        target.tvVersion = finder.findRequiredViewAsType(source,R.id.setting_version_text,"field 'tvVersion'",TextView.class);


        View view;

        view = finder.findRequiredView(source,R.id.toolbar_left_view,"method 'onClick'");
        viewToolbarLeft = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly after one it has just
        // passed on, so a double tap on logout or back reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source,R.id.setting_logout_btn,"method 'onClick'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        view = finder.findRequiredView(source,R.id.setBlacklist,"method 'onClick'");
        viewBlacklist = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


    }


    @Override
    public void unbind(){
        // The fragment is taken into a local before super.unbind() so the field resets below still
        // reach it.
        SetPrivacyFrag target = (SetPrivacyFrag) this.target;
        super.unbind();
        target.switchForSearch = null;
        target.switchForVerify = null;
        target.tvVersion = null;

        // Removing the listener drops the anonymous class's hold on the fragment.
        viewToolbarLeft.setOnClickListener(null);
        viewToolbarLeft = null;

        viewLogout.setOnClickListener(null);
        viewLogout = null;


        viewBlacklist.setOnClickListener(null);
        viewBlacklist = null;
    }





}
