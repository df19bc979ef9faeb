/*
 * Binds MyQrCodeFrag's avatar, nickname, QR image, radio buttons and card layout by resource id.
 * Clicks on the sync-code button, the back view and the more view all go to the fragment's single
 * onClick, which switches on the view id. The back and more views have no field in the fragment,
 * so the binding keeps its own reference to all three clicked views. unbind nulls the fragment's
 * fields and detaches those listeners.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.settings.view.CircleImageView;

public class MyQrCodeFrag_ViewBinding<T extends MyQrCodeFrag> extends BaseFragment_ViewBinding<T> {
    private View rbSyncCodeView;
    private View backView;
    private View moreView;

    public MyQrCodeFrag_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);
        target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
        target.tv_nickname = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.iv_qrcode = finder.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
        // Found once as a View, then cast to RadioButton for the field; the plain View is kept for
        // unbind.
        View view = finder.findRequiredView(source, R.id.rb_sync_code, "field 'rb_sync_code' and method 'onClick'");
        target.rb_sync_code = finder.castView(view, R.id.rb_sync_code, "field 'rb_sync_code'", RadioButton.class);
        rbSyncCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rb_my_code = finder.findRequiredViewAsType(source, R.id.rb_my_code, "field 'rb_my_code'", RadioButton.class);
        // Bound as a plain View with no cast, since captureQrLayout only needs its drawing cache.
        target.layoutQr = finder.findRequiredView(source, R.id.layout_my_qrcode, "field 'layoutQr'");
        // The back and more views get only a listener and this binding's reference, with no field
        // on the fragment.
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.more, "method 'onClick'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();
        target.avatar = null;
        target.tv_nickname = null;
        target.iv_qrcode = null;
        target.rb_sync_code = null;
        target.rb_my_code = null;
        target.layoutQr = null;

        // Detaching the listeners drops the anonymous classes that hold the target.
        rbSyncCodeView.setOnClickListener(null);
        rbSyncCodeView = null;
        backView.setOnClickListener(null);
        backView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
