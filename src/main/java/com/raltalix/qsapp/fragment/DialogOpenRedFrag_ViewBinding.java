/*
 * Connects DialogOpenRedFrag to its layout. The constructor resolves each required view into the
 * fragment's fields and attaches debouncing click listeners to the open button, the see-others
 * view and the close button, all routed to the fragment's single onClick. unbind reverses this by
 * nulling the fragment fields and detaching the three listeners.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogOpenRedFrag_ViewBinding<T extends DialogOpenRedFrag> extends BaseDialogFragment_ViewBinding<T> {
  /**
   * Held here as well as in the fragment so unbind can still detach their listeners; the close
   * button has no fragment field at all.
   */
  private View viewBtnOpenRed;

  private View viewSeeOthers;

  private View viewBtnClose;

  public DialogOpenRedFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // findRequiredView throws if the id is missing from the layout, so every view looked up here
    // must exist in the layout.
    target.top = finder.findRequiredView(source, R.id.redpack_bg_top, "field 'top'");
    target.bottom = finder.findRequiredView(source, R.id.redpack_bg_bottom, "field 'bottom'");
    view = finder.findRequiredView(source, R.id.btn_open_red, "field 'btnOpenRed' and method 'onClick'");
    target.btnOpenRed = view;
    viewBtnOpenRed = view;
    // The debouncing listener limits how many rapid repeated taps reach onClick, which matters for
    // the open button that starts a network call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hintGetRed = finder.findRequiredView(source, R.id.hint_get_red, "field 'hintGetRed'");
    target.avatarView = finder.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", ImageView.class);
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.mTvRedMsg = finder.findRequiredViewAsType(source, R.id.redpack_text_ex, "field 'mTvRedMsg'", TextView.class);
    target.hintOtherRedStatus = finder.findRequiredViewAsType(source, R.id.hint_other_red_status, "field 'hintOtherRedStatus'", TextView.class);
    view = finder.findRequiredView(source, R.id.red_see_others, "field 'seeOthers' and method 'onClick'");
    target.seeOthers = view;
    viewSeeOthers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind() {
    // The target is read into a local before super.unbind() so the fields below are cleared
    // through that reference afterwards.
    T target = this.target;
    super.unbind();

    target.top = null;
    target.bottom = null;
    target.btnOpenRed = null;
    target.hintGetRed = null;
    target.avatarView = null;
    target.nameView = null;
    target.mTvRedMsg = null;
    target.hintOtherRedStatus = null;
    target.seeOthers = null;

    viewBtnOpenRed.setOnClickListener(null);
    viewBtnOpenRed = null;
    viewSeeOthers.setOnClickListener(null);
    viewSeeOthers = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
