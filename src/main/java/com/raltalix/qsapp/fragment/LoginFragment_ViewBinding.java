/*
 * Binds LoginFragment's view fields to views found by resource id in the given source, and sends
 * clicks on the check-code view and the sign-in view to the target's onRequestCheckCode. Every
 * lookup is required, so the constructor must run against an inflated layout that has all these
 * ids. unbind undoes the constructor: it nulls the target's fields and removes both click
 * listeners. The two clicked views are also kept in this binding's own fields so unbind can reach
 * them after the target's fields are cleared.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> extends BaseFragment_ViewBinding<T> {
    /**
     * This field and the one below hold the clicked views only so unbind can detach their
     * listeners.
     */
    private View tvGetCheckCodeView;
    private View actionSignInView;

    public LoginFragment_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);
        target.rootView = finder.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
        target.etPhone = finder.findRequiredViewAsType(source, R.id.edit_view, "field 'etPhone'", EditText.class);
        // One lookup serves both as the timerTextView field and as a click source, so the plain
        // View is found once and then cast.
        View view = finder.findRequiredView(source, R.id.tvGetCheckCode, "field 'timerTextView' and method 'onRequestCheckCode'");
        target.timerTextView = finder.castView(view, R.id.tvGetCheckCode, "field 'timerTextView'", TextView.class);
        tvGetCheckCodeView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before doClick forwards the
        // view to the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRequestCheckCode(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.action_sign_in, "field 'tvSignIn' and method 'onRequestCheckCode'");
        target.tvSignIn = finder.castView(view, R.id.action_sign_in, "field 'tvSignIn'", TextView.class);
        actionSignInView = view;
        // The sign-in view is wired to the same onRequestCheckCode handler, so the view argument
        // is the only thing that tells the two clicks apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRequestCheckCode(p0);
            }
        });
        target.etInputCheckCode = finder.findRequiredViewAsType(source, R.id.edit_view_check_code, "field 'etInputCheckCode'", EditText.class);
        target.inputAuthContainer = finder.findRequiredViewAsType(source, R.id.input_auth_container, "field 'inputAuthContainer'", LinearLayout.class);
        target.loadView = finder.findRequiredViewAsType(source, R.id.loading_view, "field 'loadView'", ProgressBar.class);
        target.signInLayout = finder.findRequiredViewAsType(source, R.id.sign_in_layout, "field 'signInLayout'", FrameLayout.class);
        target.toUserAgreenBtn = finder.findRequiredViewAsType(source, R.id.login_user_btn, "field 'toUserAgreenBtn'", TextView.class);
        target.loginIcon = finder.findRequiredViewAsType(source, R.id.login_if_icon, "field 'loginIcon'", ImageView.class);
        target.loginIf = finder.findRequiredViewAsType(source, R.id.login_if, "field 'loginIf'", TextView.class);
        target.mLoginInputView = finder.findRequiredViewAsType(source, R.id.login_input_view, "field 'mLoginInputView'", LinearLayout.class);
        target.layout = finder.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind() runs, so the fields below can
        // still be nulled through it.
        T target = this.target;
        super.unbind();
        target.rootView = null;
        target.etPhone = null;
        target.timerTextView = null;
        target.tvSignIn = null;
        target.etInputCheckCode = null;
        target.inputAuthContainer = null;
        target.loadView = null;
        target.signInLayout = null;
        target.toUserAgreenBtn = null;
        target.loginIcon = null;
        target.loginIf = null;
        target.mLoginInputView = null;
        target.layout = null;

        // The listeners are removed so the clicked views no longer hold the anonymous classes that
        // keep the target reachable.
        tvGetCheckCodeView.setOnClickListener(null);
        tvGetCheckCodeView = null;
        actionSignInView.setOnClickListener(null);
        actionSignInView = null;
    }
}
