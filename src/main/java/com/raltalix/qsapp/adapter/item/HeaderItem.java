/*
 * A FlexibleAdapter section header, identified by an id, that shows a title and a count of the
 * items in its section. Headers are draggable, and they match a filter by title. HeaderViewHolder
 * finds the title, subtitle and drag handle views, shows the handle only when the adapter enables
 * handle dragging, and makes the header span every column in a staggered grid.
 */
package com.raltalix.qsapp.adapter.item;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.utils.L;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class HeaderItem extends AbstractHeaderItem<HeaderItem.HeaderViewHolder> implements IFilterable {

    private static final long serialVersionUID = -7408637077727563374L;
    private String id;
    private String title;
    private String subtitle;

    public HeaderItem(String id) {
        this.id = id;
        // Every header can be dragged; HeaderViewHolder shows the drag handle only when the
        // adapter has handle dragging on.
        setDraggable(true);
    }

    /**
     * Two headers are equal when their ids match; title and subtitle are ignored, and a null id on
     * this item throws NullPointerException.
     */
    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof HeaderItem) {
            HeaderItem inItem = (HeaderItem) inObject;
            return this.getId().equals(inItem.getId());
        }
        return false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public HeaderViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {
        // An empty payload list means a full bind, so the title is set only then; a partial update
        // with a payload refreshes just the count text.
        if (payloads.size() <= 0) {
            holder.titleView.setText(getTitle());
        }

        List sectionableList = adapter.getSectionItems(this);
        // Four section items give "4 section items"; none gives "Empty section".
        String subText = sectionableList.isEmpty() ? "Empty section" : sectionableList.size() + " section items";
        holder.subtitleView.setText(subText);
    }

    @Override
    public boolean filter(String constraint) {
        // Only the title is lowercased and trimmed, so the constraint must already be lowercase to
        // match; a title " News " becomes "news", which matches "ew". A null title never matches.
        return getTitle() != null && getTitle().toLowerCase().trim().contains(constraint);
    }

    @Override
    public String toString() {
        return "HeaderItem[" + "id=" + id + ", title=" + title + "]";
    }

    /**
     * Provide a reference to the views for each data item.
     * <p/>
     * Complex data labels may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder.
     */
    static class HeaderViewHolder extends FlexibleViewHolder {

        public TextView titleView;
        public TextView subtitleView;
        public ImageView dragHandleView;

        public HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true);
            titleView = (TextView) view.findViewById(R.id.title);
            subtitleView = (TextView) view.findViewById(R.id.subtitle);

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the title only logs its text and adapter position.
                    L.d("HeaderTitle", "Registered internal click on Header TitleTextView! " + titleView.getText() + " position=" + getFlexibleAdapterPosition());
                }
            });

            dragHandleView = (ImageView) view.findViewById(R.id.row_handle);
            // The handle is registered for dragging only when the adapter enables handle drag;
            // otherwise it is hidden and takes no space.
            if (adapter.isHandleDragEnabled()) {
                dragHandleView.setVisibility(View.VISIBLE);
                setDragHandleView(dragHandleView);
            } else
                dragHandleView.setVisibility(View.GONE);

            // Support for StaggeredGridLayoutManager
            if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
            }
        }
    }

}
