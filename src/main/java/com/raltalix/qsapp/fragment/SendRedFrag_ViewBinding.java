/*
 * Binds SendRedFrag's thirteen view fields by id and routes clicks on four views to the fragment's
 * onClick: the message field, the two toolbar-left views and the send button. Each click goes
 * through Butter Knife's DebouncingOnClickListener, which drops rapid repeated clicks. Views that
 * only receive clicks are kept in private fields, because unbind needs them to remove the
 * listeners after the fragment's fields are nulled.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class SendRedFrag_ViewBinding<T extends SendRedFrag> extends BaseFragment_ViewBinding<T> {
  /**
   * This and the three fields below hold the click sources, since the toolbar-left views and the
   * R.id.btnPutMoney view have no field in the fragment.
   */
  private View viewBtnEditRedMsg;

  private View viewToolbarLeftView;

  private View viewBtnPutMoney;

  private View viewToolbarLeftText;

  public SendRedFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // Each findRequiredView call fails with its quoted description if the layout has no view with
    // that id, so a layout mismatch surfaces when binding.
    target.rootView = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.toolbarView = finder.findRequiredView(source, R.id.toolbar_layout, "field 'toolbarView'");
    view = finder.findRequiredView(source, R.id.btn_edit_red_msg, "field 'tvRedMsg' and method 'onClick'");
    // The message field is both a bound EditText and a click source, so it is found once and then
    // cast.
    target.tvRedMsg = finder.castView(view, R.id.btn_edit_red_msg, "field 'tvRedMsg'", EditText.class);
    viewBtnEditRedMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editRedSize = finder.findRequiredViewAsType(source, R.id.edit_size_amount, "field 'editRedSize'", EditText.class);
    target.editTotalMoney = finder.findRequiredViewAsType(source, R.id.edit_money_amount, "field 'editTotalMoney'", EditText.class);
    // The fragment's btnPutMoney field refers to the sc_go_withdraw view, whose visibility the
    // fragment toggles. The click listener that reaches onClick's btnPutMoney branch is set on a
    // different view, the one with id R.id.btnPutMoney.
    target.btnPutMoney = finder.findRequiredView(source, R.id.sc_go_withdraw, "field 'btnPutMoney'");
    target.inputMoneyHint = finder.findRequiredViewAsType(source, R.id.showedRedMoney, "field 'inputMoneyHint'", TextView.class);
    target.bottomLayout = finder.findRequiredView(source, R.id.bottomRedLayout, "field 'bottomLayout'");
    target.toBeHideLayout = finder.findRequiredView(source, R.id.toBeHideLayout, "field 'toBeHideLayout'");
    target.redSizeLayout = finder.findRequiredView(source, R.id.red_size_layout, "field 'redSizeLayout'");
    target.translationLayout = finder.findRequiredViewAsType(source, R.id.translation_layout, "field 'translationLayout'", ViewGroup.class);
    target.groupHint = finder.findRequiredViewAsType(source, R.id.red_group_hint, "field 'groupHint'", TextView.class);
    target.layoutRed = finder.findRequiredView(source, R.id.layout_redpacket, "field 'layoutRed'");
    target.layoutLoading = finder.findRequiredView(source, R.id.layout_loading, "field 'layoutLoading'");
    // These toolbar-left views are click-only; in onClick they share the branch that hides the
    // keyboard and goes back.
    view = finder.findRequiredView(source, R.id.toolbar_left_view, "method 'onClick'");
    viewToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Clicks here run the amount and count checks and the packet request in the fragment's
    // onClick.
    view = finder.findRequiredView(source, R.id.btnPutMoney, "method 'onClick'");
    viewBtnPutMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_left_text, "method 'onClick'");
    viewToolbarLeftText = view;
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

    // The base class unbinds first; then every view field is nulled and each of the four listeners
    // is removed, so the fragment holds no views after unbinding.
    super.unbind();
    target.rootView = null;
    target.toolbarView = null;
    target.tvRedMsg = null;
    target.editRedSize = null;
    target.editTotalMoney = null;
    target.btnPutMoney = null;
    target.inputMoneyHint = null;
    target.bottomLayout = null;
    target.toBeHideLayout = null;
    target.redSizeLayout = null;
    target.translationLayout = null;
    target.groupHint = null;
    target.layoutRed = null;
    target.layoutLoading = null;

    // The listeners are cleared through the kept references, because the fragment has no fields
    // for three of these views.
    viewBtnEditRedMsg.setOnClickListener(null);
    viewBtnEditRedMsg = null;
    viewToolbarLeftView.setOnClickListener(null);
    viewToolbarLeftView = null;
    viewBtnPutMoney.setOnClickListener(null);
    viewBtnPutMoney = null;
    viewToolbarLeftText.setOnClickListener(null);
    viewToolbarLeftText = null;
  }
}
