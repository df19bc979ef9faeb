/*
 * Connects InviteLoginFragment's annotated fields and click handlers to views found in the
 * inflated layout. The constructor looks up each required view by id and assigns it to the
 * matching target field. The main button and skip are both fields and click targets, while the
 * back arrow is only a click target. All three clicks go through a DebouncingOnClickListener to
 * the target's one onClick, and unbind clears every field and detaches those listeners.
 */
package com.raltalix.qsapp.fragment;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class InviteLoginFragment_ViewBinding<T extends InviteLoginFragment> extends BaseFragment_ViewBinding<T> {
  /**
   * The three clickable views are held here only so that unbind can remove their listeners.
   */
  private View view2131624763;

  private View view2131624759;

  private View view2131624277;

  public InviteLoginFragment_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.rootView = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.et = finder.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et'", EditText.class);
    // A view that is both a field and a click target is found once, cast to TextView for the field
    // and then given its listener, so the field and the listener refer to the same view.
    view = finder.findRequiredView(source, R.id.tv_login_invite, "field 'login' and method 'onClick'");
    target.login = finder.castView(view, R.id.tv_login_invite, "field 'login'", TextView.class);
    view2131624763 = view;
    // Each listener forwards to target.onClick, whose switch on the view id decides which action
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType looks up and casts in one call; a view missing from the layout, or of
    // another type, fails the binding instead of leaving the field null.
    target.percentLayout = finder.findRequiredViewAsType(source, R.id.percent_number, "field 'percentLayout'", PercentRelativeLayout.class);
    target.tv_number1 = finder.findRequiredViewAsType(source, R.id.tv_number1, "field 'tv_number1'", TextView.class);
    target.tv_number2 = finder.findRequiredViewAsType(source, R.id.tv_number2, "field 'tv_number2'", TextView.class);
    target.tv_number3 = finder.findRequiredViewAsType(source, R.id.tv_number3, "field 'tv_number3'", TextView.class);
    target.tv_number4 = finder.findRequiredViewAsType(source, R.id.tv_number4, "field 'tv_number4'", TextView.class);
    target.tv_number5 = finder.findRequiredViewAsType(source, R.id.tv_number5, "field 'tv_number5'", TextView.class);
    target.tv_number6 = finder.findRequiredViewAsType(source, R.id.tv_number6, "field 'tv_number6'", TextView.class);
    target.mTop = finder.findRequiredViewAsType(source, R.id.top, "field 'mTop'", RelativeLayout.class);
    target.mLlGameTop = finder.findRequiredViewAsType(source, R.id.ll_game_top, "field 'mLlGameTop'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.skip, "field 'mSkip' and method 'onClick'");
    target.mSkip = finder.castView(view, R.id.skip, "field 'mSkip'", TextView.class);
    view2131624759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvInviteHint = finder.findRequiredViewAsType(source, R.id.tv_invite_hint, "field 'mTvInviteHint'", LinearLayout.class);
    target.mLayoutNumber1 = finder.findRequiredViewAsType(source, R.id.layout_number1, "field 'mLayoutNumber1'", RelativeLayout.class);
    target.mLayoutNumber2 = finder.findRequiredViewAsType(source, R.id.layout_number2, "field 'mLayoutNumber2'", RelativeLayout.class);
    target.mLayoutNumber3 = finder.findRequiredViewAsType(source, R.id.layout_number3, "field 'mLayoutNumber3'", RelativeLayout.class);
    target.mLayoutNumber4 = finder.findRequiredViewAsType(source, R.id.layout_number4, "field 'mLayoutNumber4'", RelativeLayout.class);
    target.mLayoutNumber5 = finder.findRequiredViewAsType(source, R.id.layout_number5, "field 'mLayoutNumber5'", RelativeLayout.class);
    target.mLayoutNumber6 = finder.findRequiredViewAsType(source, R.id.layout_number6, "field 'mLayoutNumber6'", RelativeLayout.class);
    target.mLayoutInviteCode = finder.findRequiredViewAsType(source, R.id.layout_invite_code, "field 'mLayoutInviteCode'", FrameLayout.class);
    target.mTvText = finder.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mLlGameTip = finder.findRequiredViewAsType(source, R.id.ll_game_tip, "field 'mLlGameTip'", LinearLayout.class);
    target.llHint = finder.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
    // The back arrow has no field, so its view is kept only in the holder field for unbind.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131624277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Taken into a local before super.unbind(), so the fields below are cleared on the same
    // fragment the constructor bound.
    T target = this.target;
    super.unbind();

    // Nulling every bound field lets the fragment drop its view references; any code that reads
    // these fields after unbind will get null.
    target.rootView = null;
    target.et = null;
    target.login = null;
    target.percentLayout = null;
    target.tv_number1 = null;
    target.tv_number2 = null;
    target.tv_number3 = null;
    target.tv_number4 = null;
    target.tv_number5 = null;
    target.tv_number6 = null;
    target.mTop = null;
    target.mLlGameTop = null;
    target.mSkip = null;
    target.mTvInviteHint = null;
    target.mLayoutNumber1 = null;
    target.mLayoutNumber2 = null;
    target.mLayoutNumber3 = null;
    target.mLayoutNumber4 = null;
    target.mLayoutNumber5 = null;
    target.mLayoutNumber6 = null;
    target.mLayoutInviteCode = null;
    target.mTvText = null;
    target.mLlGameTip = null;
    target.llHint = null;

    // Each listener is detached before its holder is cleared, since the holder is the only
    // reference this class keeps to that view.
    view2131624763.setOnClickListener(null);
    view2131624763 = null;
    view2131624759.setOnClickListener(null);
    view2131624759 = null;
    view2131624277.setOnClickListener(null);
    view2131624277 = null;
  }
}
