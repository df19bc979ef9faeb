/*
 * Butter Knife binding for CvTaskDiagAdapter.VideoItem. Both views are looked up as required, so a
 * page layout lacking ll_lay or iv_img makes the constructor throw instead of leaving a field
 * null.
 */
package com.raltalix.qsapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

/**
 * Looks up the page's layout and picture when the page is created, and clears them on unbind.
 */
public class CvTaskDiagAdapter$VideoItem_ViewBinding<T extends CvTaskDiagAdapter.VideoItem> implements Unbinder {
  protected T target;

  public CvTaskDiagAdapter$VideoItem_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.llLay = finder.findRequiredViewAsType(source, R.id.ll_lay, "field 'llLay'", LinearLayout.class);
    target.ivImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llLay = null;
    target.ivImg = null;

    this.target = null;
  }
}
