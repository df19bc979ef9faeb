/*
 * Connects DialogTaskShareFrag to its layout: each annotated field is looked up by id in the
 * inflated view and cast to its type, and the close and share views get click listeners that call
 * the fragment's onClick. unbind reverses this, clearing the fields and listeners so the fragment
 * holds no views once its view is gone.
 */
package com.raltalix.qsapp.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogTaskShareFrag_ViewBinding<T extends DialogTaskShareFrag> extends BaseDialogFragment_ViewBinding<T> {
    /**
     * Kept so unbind can detach the listeners it installed.
     */
    private View btnCloseView;
    private View tvShareView;

    public DialogTaskShareFrag_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);
        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // string names the field in that error.
        target.tvPercent = finder.findRequiredViewAsType(source, R.id.tv_perecent, "field 'tvPercent'", TextView.class);
        target.ivKing = finder.findRequiredViewAsType(source, R.id.iv_king, "field 'ivKing'", ImageView.class);
        target.vpViewPager = finder.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vpViewPager'", ViewPager.class);
        target.tvScore = finder.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivImag = finder.findRequiredViewAsType(source, R.id.iv_imag, "field 'ivImag'", ImageView.class);
        target.ivBottom = finder.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
        target.ivParams = finder.findRequiredViewAsType(source, R.id.iv_params, "field 'ivParams'", ImageView.class);
        target.ivGoodLuck = finder.findRequiredViewAsType(source, R.id.iv_good_luck, "field 'ivGoodLuck'", ImageView.class);
        target.ivShareHint = finder.findRequiredViewAsType(source, R.id.iv_share_hint, "field 'ivShareHint'", ImageView.class);
        View view;
        view = finder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
        btnCloseView = view;
        // The debouncing listener collapses rapid repeated taps, so a quick double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_share, "method 'onClick'");
        tvShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind() runs, then its view fields are
        // nulled.
        T target = this.target;
        super.unbind();

        target.tvPercent = null;
        target.ivKing = null;
        target.vpViewPager = null;
        target.tvScore = null;
        target.tvTitle = null;
        target.ivImag = null;
        target.ivBottom = null;
        target.ivParams = null;
        target.ivGoodLuck = null;
        target.ivShareHint = null;

        // Listeners are removed so the detached views no longer reference the fragment.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        tvShareView.setOnClickListener(null);
        tvShareView = null;
    }
}
