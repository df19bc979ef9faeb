/*
 * ButterKnife binder that hands a ChatLayout to a new ChatLayout_ViewBinding, which fills its view
 * fields.
 */
package com.raltalix.qsapp.view;

public final class ChatLayout_ViewBinder implements butterknife.internal.ViewBinder<ChatLayout> {
	@Override
	public butterknife.Unbinder bind(
			butterknife.internal.Finder finder, ChatLayout target, Object source) {
		return new ChatLayout_ViewBinding<ChatLayout>(target, finder, source);
	}
}
