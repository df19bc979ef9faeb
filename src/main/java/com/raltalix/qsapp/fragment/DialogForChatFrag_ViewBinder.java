/*
 * Creates a DialogForChatFrag_ViewBinding for the given fragment and source, returning it as the
 * Unbinder that later releases those bindings.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogForChatFrag_ViewBinder implements ViewBinder<DialogForChatFrag> {
    @Override
    public Unbinder bind(Finder finder, DialogForChatFrag target, Object source) {
        return new DialogForChatFrag_ViewBinding<>(target, finder, source);
    }
}
