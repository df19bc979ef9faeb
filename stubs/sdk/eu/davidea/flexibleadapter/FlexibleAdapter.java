package eu.davidea.flexibleadapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for FlexibleAdapter 5.0.0 (beta API; eu.davidea:flexible-adapter, not served by a
 * registry): items make their own view holders (the view type is the item's layout), a click on
 * a row reaches the OnItemClickListener passed in, and endless scrolling shows a progress item
 * and asks the EndlessScrollListener for more when a row within the threshold of the end is
 * bound, until onLoadMoreComplete brings the page.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        boolean onItemClick(int position);
    }

    public interface EndlessScrollListener {
        void onLoadMore();
    }

    private final List<T> mItems;
    public OnItemClickListener mItemClickListener;
    private EndlessScrollListener mEndlessScrollListener;
    private IFlexible mProgressItem;
    private int mThreshold = 1;
    private boolean mLoading;

    public FlexibleAdapter(List<T> items) {
        this(items, null);
    }

    // Only an OnItemClickListener is taken from listeners in this stub; the library's adapter also
    // registers the other listener types it defines, such as the long-click listener.
    public FlexibleAdapter(List<T> items, Object listeners) {
        this.mItems = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        if (listeners instanceof OnItemClickListener) {
            mItemClickListener = (OnItemClickListener) listeners;
        }
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void updateDataSet(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mLoading = false;
        notifyDataSetChanged();
    }

    public FlexibleAdapter setEndlessScrollListener(EndlessScrollListener listener, IFlexible progressItem) {
        this.mEndlessScrollListener = listener;
        this.mProgressItem = progressItem;
        return this;
    }

    public FlexibleAdapter setEndlessScrollThreshold(int threshold) {
        this.mThreshold = threshold;
        return this;
    }

    /**
     * Ends a load: the progress item goes and the new items, if any, are appended.
     */
    public void onLoadMoreComplete(List<T> newItems) {
        int progress = mItems.indexOf(mProgressItem);
        if (progress >= 0) {
            mItems.remove(progress);
            notifyItemRemoved(progress);
        }
        if (newItems != null && !newItems.isEmpty()) {
            int start = mItems.size();
            mItems.addAll(newItems);
            notifyItemRangeInserted(start, newItems.size());
        }
        mLoading = false;
    }

    public List getSectionItems(IHeader header) {
        List items = new ArrayList();
        for (T item : mItems) {
            if (item instanceof ISectionable && ((ISectionable) item).getHeader() == header) {
                items.add(item);
            }
        }
        return items;
    }

    // Always false in this stub, and there is no setter; the library answers whatever was given to
    // setHandleDragEnabled.
    public boolean isHandleDragEnabled() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getLayoutRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (T item : mItems) {
            if (item.getLayoutRes() == viewType) {
                return item.createViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
            }
        }
        throw new IllegalStateException("no item with layout " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mItems.get(position).bindViewHolder(this, holder, position, Collections.emptyList());
        if (mEndlessScrollListener != null && !mLoading && mItems.get(position) != mProgressItem
                && position >= mItems.size() - mThreshold) {
            mLoading = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mProgressItem != null) {
                        mItems.add((T) mProgressItem);
                        notifyItemInserted(mItems.size() - 1);
                    }
                    mEndlessScrollListener.onLoadMore();
                }
            });
        }
    }
}
