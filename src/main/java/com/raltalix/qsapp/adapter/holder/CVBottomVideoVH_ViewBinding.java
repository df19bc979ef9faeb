/*
 * Wires a video bottom holder's snap placeholder and cover image on top of the base binding. Both
 * are required lookups, so a layout missing either fails at bind time. unbind releases the base
 * first, then clears both fields.
 */
package com.raltalix.qsapp.adapter.holder;

import android.widget.ImageView;

import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class CVBottomVideoVH_ViewBinding<T extends CVBottomVideoVH> extends BaseChatDetailBottomVH_ViewBinding<T> {
    public CVBottomVideoVH_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);
        target.snapView = finder.findRequiredView(source, R.id.snap_view, "field 'snapView'");
        target.coverView = finder.findRequiredViewAsType(source, R.id.cover_view, "field 'coverView'", ImageView.class);
    }

    @Override
    public void unbind() {
        CVBottomVideoVH target = (CVBottomVideoVH) this.target;
        super.unbind();

        target.snapView = null;
        target.coverView = null;
    }
}
