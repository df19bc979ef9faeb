/*
 * Connects DialogVideoRedInfoFrag to its layout by looking up each annotated view by id into the
 * fragment's fields and wiring the close button to onClick; unbind clears those fields and the
 * listener.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.settings.view.MyScrollView;

public class DialogVideoRedInfoFrag_ViewBinding<T extends DialogVideoRedInfoFrag> extends BaseDialogFragment_ViewBinding<T> {
    private View btnCloseView;

    public DialogVideoRedInfoFrag_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);
        // Each lookup fails if the id is missing or the view has a different type; the string
        // names the field in that error.
        target.avatarView = finder.findRequiredViewAsType(source, R.id.red_info_title_img, "field 'avatarView'", ImageView.class);
        target.nameView = finder.findRequiredViewAsType(source, R.id.red_info_name, "field 'nameView'", TextView.class);
        target.red_info = finder.findRequiredViewAsType(source, R.id.red_info_ex, "field 'red_info'", TextView.class);
        target.info_show_num = finder.findRequiredViewAsType(source, R.id.red_info_show_num, "field 'info_show_num'", TextView.class);
        target.myScrollView = finder.findRequiredViewAsType(source, R.id.red_info_scroll, "field 'myScrollView'", MyScrollView.class);
        target.info_list = finder.findRequiredViewAsType(source, R.id.red_info_list, "field 'info_list'", ListView.class);
        View view;
        view = finder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
        btnCloseView = view;
        // Debounced so rapid repeated taps on the close button reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is captured before super.unbind() runs and then its view fields are cleared.
        T target = this.target;
        super.unbind();

        target.avatarView = null;
        target.nameView = null;
        target.red_info = null;
        target.info_show_num = null;
        target.myScrollView = null;
        target.info_list = null;

        // Removing the listener drops the view's reference to the fragment.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }
}
