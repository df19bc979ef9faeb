/*
 * Binds the red-packet-open holder. The recycler and the see-detail layout are both required, so a
 * layout without either fails at bind time. The see-detail layout's debounced clicks go to
 * onClick. unbind releases the base first, clears the recycler field, and detaches the listener
 * without a null check, because the view is always found.
 */
package com.raltalix.qsapp.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class CVRedOpenVH_ViewBinding<T extends CVRedOpenVH> extends BaseChatDetailVH_ViewBinding<T> {
    private View seeDetailView;

    public CVRedOpenVH_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field \'mRecyclerView\'", RecyclerView.class);
        View view = finder.findRequiredView(source, R.id.layout_see_detail, "method \'onClick\'");
        this.seeDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CVRedOpenVH target = (CVRedOpenVH) this.target;
        super.unbind();

        target.mRecyclerView = null;
        this.seeDetailView.setOnClickListener(null);
        this.seeDetailView = null;
    }
}
