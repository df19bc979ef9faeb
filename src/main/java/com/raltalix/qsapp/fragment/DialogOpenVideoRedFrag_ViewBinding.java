/*
 * Connects DialogOpenVideoRedFrag to its layout. The constructor resolves each required view into
 * the fragment's fields and gives the open button, see-others view and close button debouncing
 * listeners that all call the fragment's onClick. unbind nulls those fields and detaches the three
 * listeners.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogOpenVideoRedFrag_ViewBinding<T extends DialogOpenVideoRedFrag> extends BaseDialogFragment_ViewBinding<T> {
  /**
   * Stored apart from the fragment's fields so unbind can remove their listeners; the close button
   * exists only here.
   */
  private View viewBtnOpenRed;

  private View viewSeeOthers;

  private View viewBtnClose;

  public DialogOpenVideoRedFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // Each findRequiredView call throws if its id is absent from the layout, so all of these views
    // must exist there.
    target.top = finder.findRequiredView(source, R.id.redpack_bg_top, "field 'top'");
    target.bottom = finder.findRequiredView(source, R.id.redpack_bg_bottom, "field 'bottom'");
    target.avatarView = finder.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", ImageView.class);
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_open_red, "field 'btnOpenRed' and method 'onClick'");
    target.btnOpenRed = view;
    viewBtnOpenRed = view;
    // The debouncing listener keeps rapid repeated taps from each reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hintGetRed = finder.findRequiredView(source, R.id.hint_get_red, "field 'hintGetRed'");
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
    // Reads the target into a local first so the fields can still be cleared through it after
    // super.unbind().
    T target = this.target;
    super.unbind();

    target.top = null;
    target.bottom = null;
    target.avatarView = null;
    target.nameView = null;
    target.btnOpenRed = null;
    target.hintGetRed = null;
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
