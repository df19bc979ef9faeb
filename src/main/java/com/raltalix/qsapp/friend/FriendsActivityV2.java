/*
 * Shows the user's friends in groups under sticky section headers, plus a header row that shows a
 * group count, and opens the search, add-friend, group list and user profile screens.
 * FriendsPresenter loads the data and pushes it back through updateFriendListView and
 * updateGroupCount. These feed a MyFriendGroupAdapterV2 wrapped by a HeaderRecyclerViewAdapter.
 * The activity is registered with EventBus from onCreate until onDestroy and hands matching
 * CommonEvent data to the presenter's delFriend.
 */
package com.raltalix.qsapp.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.HeaderRecyclerViewAdapter;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.friend.adapter.FriendsAdapter;
import com.raltalix.qsapp.friend.adapter.MyFriendGroupAdapterV2;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.Group;
import com.raltalix.qsapp.presenter.FriendsPresenter;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.view.stickyheaderrecycler.StickyHeaderClickListener;
import com.raltalix.qsapp.view.stickyheaderrecycler.StickyHeaderDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendsActivityV2 extends BaseActivity<FriendsPresenter> implements
		View.OnClickListener, FriendsAdapter.OnItemClickListener<Friend>, FriendsPresenter.FriendsView {

	/**
	 * The BindView fields are assigned directly by FriendsActivityV2_ViewBinding, so they cannot
	 * be private.
	 */
	@BindView(R.id.fcount) TextView mFcount;
	@BindView(R.id.top_action_layout) RelativeLayout mTopActionLayout;
	@BindView(R.id.divider_line_top) View mDividerLineTop;
	@BindView(R.id.search_action_layout) LinearLayout mSearchActionLayout;
	@BindView(R.id.divider_line_bottom) View mDividerLineBottom;
	@BindView(R.id.rv_friends) RecyclerView mRvFriends;
	@BindView(R.id.tv_add_friend) TextView tvAddFriend;
	private MyFriendGroupAdapterV2 mFriendsAdapter;
	private FriendsAdapter mSearchAdapter;
	private boolean isSearch;

	private HeaderRecyclerViewAdapter mHeaderAdapter;

	private TextView groupCountView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends);
		mPresenter = new FriendsPresenter(this);
		initViews();
		// start runs after initViews so that the adapter and the header view its callbacks update
		// already exist.
		mPresenter.start();
		EventBus.getDefault().register(this);
	}

	private void initViews() {
		// The header is inflated without a parent and shown as the first row through the header
		// adapter. It carries the group count text.
		View headView = LayoutInflater.from(this).inflate(R.layout.friends_list_head, null);
		groupCountView = (TextView) headView.findViewById(R.id.grouptext);
		tvAddFriend.setOnClickListener(this);
		mSearchActionLayout.setOnClickListener(this);
		initRecyclerView(headView);
	}

	private void initRecyclerView(View headView) {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		mFriendsAdapter = new MyFriendGroupAdapterV2();
		mFriendsAdapter.setClickListener(this);
     /* Add Sticky Header */
		mHeaderAdapter = new HeaderRecyclerViewAdapter(mFriendsAdapter);
		mFriendsAdapter.setHeaderAdapter(mHeaderAdapter);
		mRvFriends.setLayoutManager(linearLayoutManager);
		mRvFriends.setAdapter(mHeaderAdapter);
		mHeaderAdapter.addHeader(headView);

		StickyHeaderDecoration decoration = new StickyHeaderDecoration(mFriendsAdapter, linearLayoutManager.getOrientation());
		mRvFriends.addItemDecoration(decoration);

		// Taps that land on a drawn sticky header are passed to the friends adapter with that
		// header's position.
		mRvFriends.addOnItemTouchListener(new StickyHeaderClickListener(mRvFriends, decoration) {
			@Override
			public void onClickHeader(int position) {
				mFriendsAdapter.onClickHeader(mRvFriends, position);
			}
		});
	}


	public void back(View v) {
		// When isSearch is true this call does nothing.
		if (!isSearch) {
			finish();
		}
	}

	public void gotoGroup(View v) {
		startActivity(new Intent(this, GroupListActivity.class));
	}

	private void openUserProfile(Friend friend) {
		Intent intent = new Intent(FriendsActivityV2.this, UserProfileActivity.class);
		intent.putExtra("uid", friend.getUid());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_action_layout:
				HuluNavigator.navToSearch(this, null, -1);
				break;
			case R.id.tv_add_friend:
				Intent intent = new Intent(FriendsActivityV2.this, AddFriendActivityV2.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void updateFriendListView(List<Pair<Group, List<Friend>>> friendGroups) {
		mFriendsAdapter.setData(friendGroups);
	}

	@Override
	public void updateGroupCount(int count) {
		// Wraps the count in parentheses, e.g. 3 shows as (3).
		groupCountView.setText("(" + count + ")");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While isSearch is true the back key is consumed and the screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && isSearch) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 returning result code 1 closes this screen. Every other result is
		// ignored.
		if (requestCode == 0) {
			if (resultCode == 1) {
				finish();
			}
		}
	}


	@Override
	public boolean onItemClickListener(int position, Friend data) {
		openUserProfile(data);
		return true;
	}

	/**
	 * The MAIN thread mode makes EventBus deliver this on the UI thread, so the presenter is
	 * called from that thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CommonEvent event) {
		if(event.equals("event_del_friend_success")){
			mPresenter.delFriend((String) event.data);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate. Unregistering before super.onDestroy stops
		// events from reaching the activity while it is torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
