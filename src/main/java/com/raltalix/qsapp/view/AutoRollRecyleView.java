/*
 * Scrolls the list forward one item on a fixed timer and wraps around without end. The adapter
 * reports Integer.MAX_VALUE items once its data exceeds a minimum count, and it maps each adapter
 * position back onto the data with a modulo, so the item after the last data item is the first
 * again. start() checks the adapter and layout manager, then posts a runnable that jumps one item
 * and reposts itself. stop() only clears a flag, so the loop ends at its next tick.
 */
package com.raltalix.qsapp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.raltalix.qsapp.BaseAdapter2;

/**
 * 本控件支持自动无限循环滚动，要求：
 * 1,Adapter必须继承AutoRollAdapter;
 * 2,LayoutManager必须是LinearLayoutManager;
 */
public class AutoRollRecyleView extends RecyclerView {
	private boolean mIsStop = true;
	private Runnable mRollRunnable;

	public AutoRollRecyleView(Context context) {
		super(context);
	}

	public AutoRollRecyleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoRollRecyleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Deprecated
	@Override
	public void setAdapter(RecyclerView.Adapter adapter) {
		// Plain adapters are refused with an exception, so only the AutoRollAdapter overload below
		// reaches RecyclerView.setAdapter.
		throw new NullPointerException("此方法禁用，Adapter必须继承AutoRollAdapter");
	}

	@Override
	public void setLayoutManager(RecyclerView.LayoutManager layout) {
		super.setLayoutManager(layout);
	}

	public void setAdapter(AutoRollAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * 开始滚动
	 */
	public void start(final int time) {
		// Rolling starts only when the data count is above getMinCount(). With minCount 1, three
		// items give Integer.MAX_VALUE and roll, while one item gives 1, which is not above 1.
		if (getAdapter() != null && getLayoutManager() != null && getAdapter() instanceof AutoRollAdapter && getAdapter().getItemCount() > ((AutoRollAdapter) getAdapter()).getMinCount() && getLayoutManager() instanceof LinearLayoutManager) {
			// A roll still pending from an earlier start is dropped, so only one runs.
			removeCallbacks(mRollRunnable);
			mIsStop = false;
			postDelayed(mRollRunnable = new Runnable() {
				@Override
				public void run() {
					// After stop(), the pending tick still fires, but it neither scrolls nor
					// reposts, which ends the loop.
					if (!mIsStop) {
						LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
						// Jumps to the item after the last visible one without smooth scrolling;
						// if item 4 is the last visible, it goes to 5.
						layoutManager.scrollToPosition(layoutManager.findLastVisibleItemPosition() + 1);
						requestLayout();
						postDelayed(this, time);
					}
				}
			}, time);
		}
	}

	/**
	 * 停止滚动
	 */
	public void stop() {
		mIsStop = true;
	}

	/**
	 * 是否正在滚动
	 */
	public boolean isRuning() {
		return !mIsStop;
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	public static abstract class AutoRollAdapter<V extends ViewHolder, T> extends BaseAdapter2<V, T> {
		private int mMinCount;

		public AutoRollAdapter(int minCount) {
			this.mMinCount = minCount;
		}

		/**
		 * Adapter中数据个数不超过mMinCount时，不轮询
		 *
		 * @return 最小轮询个数
		 */
		public int getMinCount() {
			return mMinCount;
		}

		@Override
		public final int getItemViewType(int position) {
			return onGetItemViewType(getPosition(position));
		}

		protected int onGetItemViewType(int position) {
			return 0;
		}

		@Override
		public final void onBindViewHolder(V holder, int position) {
			oBindView(holder, getPosition(position));
		}

		protected abstract void oBindView(V holder, int position);

		public int getPosition(int position) {
			// Maps an adapter position onto the data: with 3 items, position 7 gives 7 % 3 = 1.
			return position % getDataCount();
		}

		public int getDataCount() {
			return dataList == null || dataList.isEmpty() ? 0 : dataList.size();
		}

		@Override
		public int getItemCount() {
			// Empty or null data gives 0 items, and data not above mMinCount gives its real size.
			// Anything larger gives Integer.MAX_VALUE, so the list never reaches an end.
			return dataList == null || dataList.isEmpty() ? 0 : getDataCount() <= mMinCount ? getDataCount() : Integer.MAX_VALUE;
		}
	}
}
