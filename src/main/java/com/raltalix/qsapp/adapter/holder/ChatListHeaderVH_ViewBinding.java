/*
 * Binds the eight view fields of ChatListHeaderVH and attaches debounced click listeners to the
 * upload prompt, the notify button and the ignore button, each forwarding to target.onClick. The
 * views that take clicks are also kept privately, so unbind can detach their listeners after
 * clearing the holder's fields.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class ChatListHeaderVH_ViewBinding<T extends ChatListHeaderVH>
        extends ChatListBaseVH_ViewBinding<T> {
    private View uploadContactView;
    private View notifyButtonView;
    private View ignoreButtonView;

    public ChatListHeaderVH_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        View view;

        // This view serves both as the holder's prompt field and as a click source, so one look-up
        // feeds the field and the listener.
        view = finder.findRequiredView(source, R.id.layout_upload_contact, "field 'layoutUploadContact' and method 'onClick'");
        target.layoutUploadContact = view;
        uploadContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutNotifyFriend = finder.findRequiredView(source, R.id.layout_notify_friend, "field 'layoutNotifyFriend'");
        view = finder.findRequiredView(source, R.id.btn_notify_friend, "field 'btnNotifyFriend' and method 'onClick'");
        // castView checks that the found view really is a TextView before it is stored as
        // btnNotifyFriend.
        target.btnNotifyFriend = finder.castView(view, R.id.btn_notify_friend, "field 'btnNotifyFriend'", TextView.class);
        notifyButtonView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.tvAlphabet = finder.findRequiredViewAsType(source, R.id.tv_alphabet, "field 'tvAlphabet'", TextView.class);
        target.avatarView = finder.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", ImageView.class);
        target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
        // The spinner and the upload layout are bound as plain Views, because the holder only
        // toggles their visibility.
        target.loadingView = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.layoutUpload = finder.findRequiredView(source, R.id.layout_white_point, "field 'layoutUpload'");
        // The ignore button has no field in the holder. It is looked up only to receive clicks,
        // which onClick recognises by id.
        view = finder.findRequiredView(source, R.id.btn_ignore_friend, "method 'onClick'");
        ignoreButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears every holder field set in the constructor and detaches the three click listeners.
     * Touching these fields afterwards would hit null.
     */
    @Override public void unbind() {
        final T target = this.target;

        super.unbind();
        target.layoutUploadContact = null;
        target.layoutNotifyFriend = null;
        target.btnNotifyFriend = null;
        target.tvAlphabet = null;
        target.avatarView = null;
        target.nameView = null;
        target.loadingView = null;
        target.layoutUpload = null;
        uploadContactView.setOnClickListener(null);
        uploadContactView = null;
        notifyButtonView.setOnClickListener(null);
        notifyButtonView = null;
        ignoreButtonView.setOnClickListener(null);
        ignoreButtonView = null;
    }
}
