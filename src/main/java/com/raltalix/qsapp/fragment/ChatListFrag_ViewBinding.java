/*
 * Connects ChatListFrag to its inflated layout. The constructor looks up each required view by id
 * in the source and stores most of them in the fragment's fields. For fourteen views it also
 * attaches a debouncing click listener that forwards to the fragment's single onClick method. Each
 * clickable view is also kept in a private field of this binding so that unbind can detach its
 * listener later. super runs before any lookup here, and super.unbind runs before any clearing
 * here. unbind is meant to be called once, after which the fragment's view fields and the kept
 * click views are all null.
 */
package com.raltalix.qsapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.ChatlistLayout;
import com.raltalix.qsapp.view.HintLayout;

public class ChatListFrag_ViewBinding<T extends ChatListFrag> extends BaseFragment_ViewBinding<T> {
    /**
     * Each of these fields holds the exact view a listener was attached to, because unbind needs
     * that same reference to clear the listener. Twelve of them are not stored on the fragment by
     * this binding at all, so these fields are how unbind reaches them.
     */
    private View avatarStatusClickView;
    private View bottomHintClickView;
    private View addFriendClickView;
    private View inviteFriendClickView;
    private View createGroupClickView;
    private View addFriendLayoutClickView;
    private View syncQrcodeClickView;
    private View avatarClickView;
    private View findFriendChatClickView;
    private View bottomControlClickView;
    private View skipClickView;
    private View inviteClickView;
    private View allContactClickView;
    private View chatHintClickView;

    /**
     * findRequiredView and findRequiredViewAsType throw when the id is missing from the source or
     * the view is of the wrong class, and the error uses the quoted description, for example
     * "field 'rootView'". A layout change that drops or retypes one of these ids therefore fails
     * here at bind time rather than as a later null pointer.
     */
    public ChatListFrag_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);

        View view;
        target.rootView = finder.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ChatlistLayout.class);
        // hintLayout, layoutNetStatus, arrow, friendInfoView and inviteLayout are fetched without
        // a type, so any View subclass in the layout is accepted for them.
        target.hintLayout = finder.findRequiredView(source, R.id.blank_hint_layout, "field 'hintLayout'");
        target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_container, "field 'refreshLayout'", RecyclerRefreshLayout.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.layoutAction = finder.findRequiredViewAsType(source, R.id.layout_action, "field 'layoutAction'", LinearLayout.class);
        target.uhead = finder.findRequiredViewAsType(source, R.id.avatar_view, "field 'uhead'", ImageView.class);
        target.layoutNetStatus = finder.findRequiredView(source, R.id.layout_net_status, "field 'layoutNetStatus'");
        target.tvNetStatus = finder.findRequiredViewAsType(source, R.id.tv_net_status, "field 'tvNetStatus'", TextView.class);
        // The avatar status view is both a field and a click target. It is looked up once and cast
        // to LinearLayout for the field, and the same uncast reference is kept for the listener
        // and for unbind.
        view = finder.findRequiredView(source, R.id.layout_avatar_status, "field 'avatarStatus' and method 'onClick'");
        target.avatarStatus = finder.castView(view, R.id.layout_avatar_status, "field 'avatarStatus'", LinearLayout.class);
        avatarStatusClickView = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it,
        // so a fast double tap reaches target.onClick only once. Every listener in this
        // constructor forwards to that same method, which must tell the sources apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mIvUnread = finder.findRequiredViewAsType(source, R.id.iv_unread, "field 'mIvUnread'", ImageView.class);
        target.arrow = finder.findRequiredView(source, R.id.iv_arrow, "field 'arrow'");
        target.friendInfoView = finder.findRequiredView(source, R.id.layout_friend_info, "field 'friendInfoView'");
        target.inviteLayout = finder.findRequiredView(source, R.id.layout_invite, "field 'inviteLayout'");
        // bottomHint is stored as a plain View, so unlike avatarStatus no cast check is made on
        // it.
        view = finder.findRequiredView(source, R.id.chat_bottom_hint_layout, "field 'bottomHint' and method 'onClick'");
        target.bottomHint = view;
        bottomHintClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvBottomHint = finder.findRequiredViewAsType(source, R.id.tv_bottom_hint, "field 'tvBottomHint'", TextView.class);
        target.tvPy = finder.findRequiredViewAsType(source, R.id.tv_friend_py, "field 'tvPy'", TextView.class);
        target.nameView = finder.findRequiredViewAsType(source, R.id.tv_friend_name, "field 'nameView'", TextView.class);
        target.contactAvatar = finder.findRequiredViewAsType(source, R.id.iv_contact_avatar, "field 'contactAvatar'", ImageView.class);
        target.ivGameImage = finder.findRequiredViewAsType(source, R.id.iv_game_image, "field 'ivGameImage'", ImageView.class);
        target.hlLay = finder.findRequiredViewAsType(source, R.id.hl_lay, "field 'hlLay'", HintLayout.class);
        // From here on the views are bound only for the click, and no fragment field receives
        // them. btn_add_friend and layout_addfriend are distinct ids with separate listeners, so
        // each reaches onClick on its own.
        view = finder.findRequiredView(source, R.id.btn_add_friend, "method 'onClick'");
        addFriendClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_invate_friend, "method 'onClick'");
        inviteFriendClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_create_group, "method 'onClick'");
        createGroupClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_addfriend, "method 'onClick'");
        addFriendLayoutClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_sync_qrcode, "method 'onClick'");
        syncQrcodeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_avatar, "method 'onClick'");
        avatarClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_find_friend_chat, "method 'onClick'");
        findFriendChatClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_bottom_control, "method 'onClick'");
        bottomControlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
        skipClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_invite, "method 'onClick'");
        inviteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_all_contact, "method 'onClick'");
        allContactClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_chat_hint, "method 'onClick'");
        chatHintClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind, so the fields below can be cleared
        // through it no matter what the superclass does with this.target.
        T target = this.target;

        super.unbind();

        // Nulling the fragment's view fields lets the view hierarchy be collected while the
        // fragment object lives on. Fragment code that touches these fields after unbind will see
        // null.
        target.rootView = null;
        target.hintLayout = null;
        target.refreshLayout = null;
        target.mRecyclerView = null;
        target.layoutAction = null;
        target.uhead = null;
        target.layoutNetStatus = null;
        target.tvNetStatus = null;
        target.avatarStatus = null;
        target.mIvUnread = null;
        target.arrow = null;
        target.friendInfoView = null;
        target.inviteLayout = null;
        target.bottomHint = null;
        target.tvBottomHint = null;
        target.tvPy = null;
        target.nameView = null;
        target.contactAvatar = null;
        target.ivGameImage = null;
        target.hlLay = null;

        // Listeners are removed before the references are dropped, because each anonymous listener
        // holds the target fragment. unbind may therefore run only once: on a second call these
        // fields are already null.
        avatarStatusClickView.setOnClickListener(null);
        avatarStatusClickView = null;
        bottomHintClickView.setOnClickListener(null);
        bottomHintClickView = null;
        addFriendClickView.setOnClickListener(null);
        addFriendClickView = null;
        inviteFriendClickView.setOnClickListener(null);
        inviteFriendClickView = null;
        createGroupClickView.setOnClickListener(null);
        createGroupClickView = null;
        addFriendLayoutClickView.setOnClickListener(null);
        addFriendLayoutClickView = null;
        syncQrcodeClickView.setOnClickListener(null);
        syncQrcodeClickView = null;
        avatarClickView.setOnClickListener(null);
        avatarClickView = null;
        findFriendChatClickView.setOnClickListener(null);
        findFriendChatClickView = null;
        bottomControlClickView.setOnClickListener(null);
        bottomControlClickView = null;
        skipClickView.setOnClickListener(null);
        skipClickView = null;
        inviteClickView.setOnClickListener(null);
        inviteClickView = null;
        allContactClickView.setOnClickListener(null);
        allContactClickView = null;
        chatHintClickView.setOnClickListener(null);
        chatHintClickView = null;
    }
}
