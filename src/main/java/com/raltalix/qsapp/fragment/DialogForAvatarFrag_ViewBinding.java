/*
 * Attaches debouncing click listeners on btnGallery and btnCancel that forward to
 * DialogForAvatarFrag.onClickActionButton, keeping both views so unbind can remove the listeners
 * after the base binding is released.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogForAvatarFrag_ViewBinding<T extends DialogForAvatarFrag> extends BaseDialogFragment_ViewBinding<T> {
    private View galleryClickView;
    private View cancelClickView;

    public DialogForAvatarFrag_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);

        View view;
        // findRequiredView throws with the quoted method description if the layout lacks the id,
        // so both buttons must exist in the dialog layout.
        view = finder.findRequiredView(source, R.id.btnGallery, "method 'onClickActionButton'");
        galleryClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickActionButton(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btnCancel, "method 'onClickActionButton'");
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickActionButton(p0);
            }
        });
    }

    @Override
    public void unbind() {

        super.unbind();

        // Clearing the listeners drops the anonymous classes' hold on the target fragment. A
        // second unbind would find these fields already null.
        galleryClickView.setOnClickListener(null);
        galleryClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
