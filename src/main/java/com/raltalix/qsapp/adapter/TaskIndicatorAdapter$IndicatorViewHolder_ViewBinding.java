/*
 * Connects an IndicatorViewHolder's seven view fields to the views of its row by resource id, and
 * clears them again. The constructor fills every field with findRequiredViewAsType, which fails
 * when an id is missing or names a view of the wrong type instead of leaving the field null.
 * unbind then nulls the same fields and drops the target.
 */
package com.raltalix.qsapp.adapter;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class TaskIndicatorAdapter$IndicatorViewHolder_ViewBinding<T extends TaskIndicatorAdapter.IndicatorViewHolder> implements Unbinder {
  protected T target;

  public TaskIndicatorAdapter$IndicatorViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.taskName = finder.findRequiredViewAsType(source, R.id.tv_task_name, "field 'taskName'", TextView.class);
    target.taskStatus = finder.findRequiredViewAsType(source, R.id.indicator_of_task_status, "field 'taskStatus'", ImageView.class);
    target.mLlLay = finder.findRequiredViewAsType(source, R.id.ll_lay, "field 'mLlLay'", LinearLayout.class);
    target.mEtYear = finder.findRequiredViewAsType(source, R.id.et_year, "field 'mEtYear'", EditText.class);
    target.mTvConfirm = finder.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.mLlYear = finder.findRequiredViewAsType(source, R.id.ll_year, "field 'mLlYear'", LinearLayout.class);
    target.llIntimate = finder.findRequiredViewAsType(source, R.id.ll_intimate, "field 'llIntimate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.taskName = null;
    target.taskStatus = null;
    target.mLlLay = null;
    target.mEtYear = null;
    target.mTvConfirm = null;
    target.mLlYear = null;
    target.llIntimate = null;

    this.target = null;
  }
}
