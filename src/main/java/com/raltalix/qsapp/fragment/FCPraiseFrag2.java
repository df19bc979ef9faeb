/*
 * Lists friend-circle praise notices from the system chat, one row per notice showing the user's
 * avatar, name, relative time, post thumbnail and praise count. onInflated builds the
 * RecyclerView, with a PraiseAdapter wrapped in a HeaderRecyclerViewAdapter, and then asks
 * FcHistoryMsgFrag.fetchData for the first page. The base class loads that page on a background
 * pool and calls back into refreshData, which posts the list to the view. A footer row pages
 * further back: tapping it removes it and calls onFetchMore, and notifyDataSetChanged re-adds it
 * after new entries are appended. Rows bind by casting each UIMessage body to
 * PIMCustomPOrCfcircle.
 */
package com.raltalix.qsapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.HeaderRecyclerViewAdapter;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.TimeUtils;
import com.raltalix.qsapp.view.FooterView;
import com.sankuai.xm.proto.im.custom.PIMCustomPOrCfcircle;

public class FCPraiseFrag2 extends FcHistoryMsgFrag {

	/**
	 * Footer row offered when more entries may exist; it is added to and removed from
	 * mHeaderAdapter rather than hidden.
	 */
	private FooterView footerLoadingView;

	private HeaderRecyclerViewAdapter mHeaderAdapter;
	private PraiseAdapter mAdapter;
	private LinearLayoutManager mLayoutManager;
	@BindView(R.id.interactionRecyclerView)
	protected RecyclerView mRecyclerView;


	public static FCPraiseFrag2 newInstance(@NonNull Bundle args) {
		FCPraiseFrag2 frag = new FCPraiseFrag2();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public String getPage() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void onInflated(View contentView, Bundle savedInstanceState) {
		L.i(TAG, "onInflated:");
		// The adapters must exist before fetchData runs, because its background task reaches
		// refreshData, which posts work that uses mAdapter and mRecyclerView.
		setupRecyclerView();
		fetchData(MSG_TYPE_PRAISE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.frag_fc_history_info;
	}

	@Override
	protected void onPrepareLoading() {

	}

	@Override
	protected void onStartLoading() {

	}


	private void setupRecyclerView() {
		mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new PraiseAdapter();
		mHeaderAdapter = new HeaderRecyclerViewAdapter(mAdapter);
		mRecyclerView.setAdapter(mHeaderAdapter);
		footerLoadingView = FooterView.newInstance(mRecyclerView);
		footerLoadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				L.i(TAG, "onClick:v=" + v.getId());
				// The footer comes back only through notifyDataSetChanged, and onFetchMore calls
				// that only when it finds more entries, so an empty page leaves the footer gone
				// and paging ends.
				mHeaderAdapter.removeFooter(footerLoadingView);
				onFetchMore(MSG_TYPE_PRAISE);

			}
		});
	}

	@Override
	protected void notifyDataSetChanged() {
		// Posted through the RecyclerView so the adapter changes run on the UI thread whichever
		// thread calls this; the rows are refreshed before the footer is re-added after them.
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
				mHeaderAdapter.addFooter(footerLoadingView);
			}
		});

	}

	@Override
	protected void refreshData() {
		// Reached from the fetchData background task, so the new list is handed to the adapter on
		// the UI thread through post.
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				mAdapter.setData(mMsgList);
				// Only a full first page can have older entries after it.
				if (mMsgList.size() >= IMSDKManager.QUERY_MESSAGE_COUT_A_TIME) {
					mHeaderAdapter.addFooter(footerLoadingView);
				}
			}
		});

	}

	/**
	 * Single-type adapter: every row inflates item_fc_praise_history, and each getData(i) item
	 * must be a UIMessage whose body is a praise notice.
	 */
	class PraiseAdapter extends BaseAdapter2 {

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
			bindItemViewHolder((PraiseViewHolder) holder, i);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return createItemViewHolder(viewGroup, i);
		}

		public PraiseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(FCPraiseFrag2.this.getContext()).inflate(R.layout.item_fc_praise_history, viewGroup, false);
			return new PraiseViewHolder(view);
		}

		public void bindItemViewHolder(PraiseViewHolder viewHolder, int i) {
			viewHolder.bindData((UIMessage) getData(i));
		}
	}


	class PraiseViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.avatar_view)
		protected ImageView avatar;
		@BindView(R.id.cover_view)
		protected ImageView ivCover;
		@BindView(R.id.name_view)
		protected TextView tvName;
		@BindView(R.id.time_view)
		protected TextView tvTime;
		@BindView(R.id.tv_praise_num)
		protected TextView tvPraiseNum;


		public PraiseViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		/**
		 * Each call resets every view, the avatar's click listener included, so a recycled row
		 * shows and opens only the current message's user.
		 */
		public void bindData(UIMessage message) {
			final PIMCustomPOrCfcircle msg = (PIMCustomPOrCfcircle) message.body;
			L.i(TAG, msg.toString());
			ImageLoader.loadAvatar(FCPraiseFrag2.this, msg.headurl, avatar);
			avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(), UserProfileActivity.class);
					intent.putExtra("uid", String.valueOf(msg.uid));
					v.getContext().startActivity(intent);
				}
			});
			ImageLoader.loadImage(FCPraiseFrag2.this, msg.fcThumbUrl, ivCover);
			// An empty username clears the text left by a recycled row.
			if (!TextUtils.isEmpty(msg.username)){
				tvName.setText(msg.username);
			} else {
				tvName.setText("");
			}
			// cts is read as seconds. With now at 1,000,000 s and cts at 999,880, the offset is
			// 120, which TimeUtils.showTime turns into the displayed text.
			long cts_offset = System.currentTimeMillis() / 1000 - msg.cts;
			String time = TimeUtils.showTime(cts_offset);
			tvTime.setText(time);
			int praiseCount = (int) msg.praiseCount;
			// The long count is cast to int and raised to at least 1, so a stored 0 shows as "1次".
			if (praiseCount < 1) {
				praiseCount = 1;
			}
			tvPraiseNum.setText(praiseCount+"次");
		}



	}
}
