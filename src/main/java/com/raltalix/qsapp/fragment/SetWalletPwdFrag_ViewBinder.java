/*
 * Hands ButterKnife a new SetWalletPwdFrag_ViewBinding; that binding is also the Unbinder that
 * later releases the views and listeners.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetWalletPwdFrag_ViewBinder implements ViewBinder<SetWalletPwdFrag> {

    @Override
    public Unbinder bind(Finder finder, SetWalletPwdFrag target, Object source) {
        return new SetWalletPwdFrag_ViewBinding<>(target, finder, source);
    }

}
