package com.raltalix.qsapp.view.stickyheaderrecycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a header above the first item of each header id, and keeps the header of the top item
 * pinned at the top of the list. Header views come from the adapter and are not children of the
 * list; the last drawn places are kept for clicks.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public static final long NO_HEADER_ID = -1L;

    /**
     * Gives the header id of each list position (NO_HEADER_ID for none) and builds header views.
     */
    public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
        long getHeaderId(int position);

        T onCreateHeaderViewHolder(ViewGroup parent);

        void onBindHeaderViewHolder(T holder, int position);
    }

    private final StickyHeaderAdapter mAdapter;
    private final Map<Long, RecyclerView.ViewHolder> mHeaderCache = new HashMap<>();
    /**
     * Position of the item whose header was drawn -> where it was drawn.
     */
    private final Map<Integer, Rect> mDrawnHeaders = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter, int orientation) {
        this.mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstOfHeader(position)) {
            outRect.top = getHeader(parent, position).itemView.getHeight();
        }
    }

    private boolean isFirstOfHeader(int position) {
        long id = mAdapter.getHeaderId(position);
        return id != NO_HEADER_ID && (position == 0 || mAdapter.getHeaderId(position - 1) != id);
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long id = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaderCache.get(id);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mHeaderCache.put(id, holder);
        }
        mAdapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return holder;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        mDrawnHeaders.clear();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || mAdapter.getHeaderId(position) == NO_HEADER_ID) {
                continue;
            }
            boolean first = isFirstOfHeader(position);
            if (i != 0 && !first) {
                continue;
            }
            View header = getHeader(parent, position).itemView;
            int height = header.getHeight();
            int y = child.getTop() - height;
            if (i == 0) {
                // The top item's header stays pinned, pushed up by the next group's header.
                y = first ? Math.max(0, y) : 0;
                View next = parent.getChildAt(1);
                int nextPosition = next == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(next);
                if (nextPosition != RecyclerView.NO_POSITION && isFirstOfHeader(nextPosition) && next.getTop() - height < y + height) {
                    y = next.getTop() - 2 * height;
                }
            }
            c.save();
            c.translate(0, y);
            header.draw(c);
            c.restore();
            mDrawnHeaders.put(position, new Rect(0, y, parent.getWidth(), y + height));
        }
    }

    /**
     * The position whose header was drawn at (x, y), or NO_POSITION.
     */
    public int findHeaderPositionUnder(int x, int y) {
        for (Map.Entry<Integer, Rect> entry : mDrawnHeaders.entrySet()) {
            if (entry.getValue().contains(x, y)) {
                return entry.getKey();
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
