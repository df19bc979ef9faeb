/*
 * Lets the user pick members of one group, identified by the "gid" intent extra, and remove them
 * from it. Members are loaded from the local database without the logged-in user, and are shown in
 * a full list or, while the search box has text, in a filtered search list. Tapping a row in
 * either list flips the member's isEx flag and adds or removes a uid-tagged label in a horizontal
 * strip. That strip is the record of the selection: deleteGroupMember reads the uids from its
 * children, sends them to the server, updates MsgManager on success and returns RESULT_OK.
 */
package com.raltalix.qsapp.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.api.task.GroupTask;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.friend.adapter.DelGroupMemberListAdapter;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DelGroupMemberActivity extends BaseActivity {

	private ListView lvShow, search_list;
	/**
	 * All group members except the current user. searchData holds references to these same
	 * objects, so a flag change made through either list is seen by both.
	 */
	private List<MyGroupOne> sendFriend = new ArrayList<MyGroupOne>();
	/**
	 * Rebuilt by filterMembers on every non-empty edit of the search box.
	 */
	private List<MyGroupOne> searchData = new ArrayList<MyGroupOne>();
	private EditText fsearch;
	private ImageView search_c;
	private DelGroupMemberListAdapter adapter;
	/**
	 * True while the search box holds text. While it is true, back clears the search instead of
	 * closing the screen.
	 */
	private boolean isSearch;
	private RelativeLayout iBottom;
	private TextView tipcount;
	private HorizontalScrollView scrollviewSend;
	/**
	 * parsentSend holds one TextView per selected member, tagged with that member's uid.
	 * botcontent is shown only while parsentSend has children.
	 */
	private LinearLayout parsentSend,botcontent;
	/**
	 * Used for the local member query and the delete request, and parsed as a long for the
	 * MsgManager update, so it must hold a numeric id.
	 */
	private String gid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View mainview = inflater.inflate(R.layout.activity_del_group_member, null);
		setContentView(mainview);

		gid = getIntent().getStringExtra("gid");

		// initViews must run first because loadMembers sets its adapter on lvShow.
		initViews();

		loadMembers();

		lvShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The position maps straight into sendFriend because lvShow's adapter is built on
				// that list.
				MyGroupOne myFriend = sendFriend.get(position);
				toggleMemberSelection(myFriend);
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetInvalidated();
			}
		});

		initSearchWatcher();

		//搜索结果item监听
		search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Here the position indexes searchData, the list bound to search_list.
				MyGroupOne myFriend = searchData.get(position);
				toggleMemberSelection(myFriend);
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetInvalidated();
				//收起键盘
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				search_list.setVisibility(View.GONE);
				iBottom.setVisibility(View.VISIBLE);
				// Clearing the text runs the watcher's empty branch right away. That branch sets
				// isSearch to false and rebinds lvShow to a new adapter over sendFriend, so the
				// notify call below reaches that new adapter.
				fsearch.setText("");

				// Copies each result's isEx onto the member with the same uid. Because
				// filterMembers stores the very same objects, each match is the object itself.
				for (MyGroupOne searchF : searchData) {
					for (MyGroupOne myFriend2 : sendFriend) {
						if (searchF.getUid().equals(myFriend2.getUid())) {
							myFriend2.setEx(searchF.isEx());
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		//滑动搜索结果框收起键盘
		search_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});

		//清除搜索框
		search_c.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fsearch.setText("");
			}
		});

	}

	/**
	 * A null result from the database leaves the list empty. The loop removes the first entry
	 * whose uid equals the logged-in user's, and breaks right after the remove so the for-each
	 * iterator is not advanced over a modified list.
	 */
	private void loadMembers() {
		List<MyGroupOne> localfriends = DbManager2.getInstance().getGroupMemberByGID(gid);
		if (localfriends != null) {
			sendFriend.addAll(localfriends);
		}
		for (MyGroupOne myFriend : sendFriend) {
			if (myFriend.getUid().equals(Account.getUser().uid)) {
				sendFriend.remove(myFriend);
				break;
			}
		}
		adapter = new DelGroupMemberListAdapter(this, sendFriend);
		lvShow.setAdapter(adapter);
	}

	private void initViews() {
		lvShow = (ListView) findViewById(R.id.lvShow);
		search_c = (ImageView) findViewById(R.id.search_c);
		search_list = (ListView) findViewById(R.id.search_list);
		tipcount = (TextView) findViewById(R.id.tipcount);
		fsearch = (EditText) findViewById(R.id.fsearch);
		iBottom = (RelativeLayout) findViewById(R.id.i_bottom);
		lvShow.setTextFilterEnabled(true);
		scrollviewSend = (HorizontalScrollView) findViewById(R.id.scrollview_send);
		parsentSend = (LinearLayout) findViewById(R.id.parent_send);
		botcontent = (LinearLayout) findViewById(R.id.botcontent);
	}

	/**
	 * Each edit switches between two modes. Empty text hides the search list and rebinds lvShow to
	 * a fresh adapter over sendFriend. Non-empty text filters sendFriend and binds a fresh adapter
	 * over searchData to search_list. Either way the adapter field is replaced, so later clicks
	 * notify whichever adapter was built last.
	 */
	private void initSearchWatcher() {
		TextWatcher watcher = new TextWatcher() {
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the latest text so afterTextChanged can test and filter on it.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (temp.length() == 0) {
					isSearch = false;
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					search_list.setVisibility(View.GONE);
					search_c.setVisibility(View.GONE);
					iBottom.setVisibility(View.VISIBLE);

					adapter = new DelGroupMemberListAdapter(DelGroupMemberActivity.this, sendFriend);
					lvShow.setAdapter(adapter);
				} else {
					search_list.setVisibility(View.VISIBLE);
					search_c.setVisibility(View.VISIBLE);
					iBottom.setVisibility(View.GONE);
					filterMembers(sendFriend, temp + "");
					adapter = new DelGroupMemberListAdapter(DelGroupMemberActivity.this, searchData);
					search_list.setAdapter(adapter);
					isSearch = true;
				}
			}
		};
		fsearch.addTextChangedListener(watcher);
	}

	/**
	 * A non-empty remark is the only field matched. Otherwise the username or pyuname is matched.
	 * Matching is a case-sensitive substring test. Example: key "li" skips a member with remark
	 * "Anna" and username "lily", but finds a member with no remark and username "lily".
	 */
	private void filterMembers(List<MyGroupOne> sendFriend, String key) {
		searchData.clear();
		for (MyGroupOne myFriend : sendFriend) {
			if (myFriend.getRemark() != null && !myFriend.getRemark().equals("")) {
				if (myFriend.getRemark().contains(key)) {
					searchData.add(myFriend);
				}
			} else {
				if (myFriend.getUsername().contains(key) || myFriend.getPyuname().contains(key)) {
					searchData.add(myFriend);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While searching, back leaves search mode and keeps the screen open. The setText call
		// below resets isSearch through the watcher.
		if (keyCode == KeyEvent.KEYCODE_BACK && isSearch) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			search_list.setVisibility(View.GONE);
			iBottom.setVisibility(View.VISIBLE);
			fsearch.setText("");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Behaves like the hardware back key: it exits search mode first, and finishes only when no
	 * search is active.
	 */
	public void back(View v) {
		if (isSearch) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			search_list.setVisibility(View.GONE);
			iBottom.setVisibility(View.VISIBLE);
			fsearch.setText("");
		} else {
			finish();
		}
	}

	/**
	 * 对已选的成员做处理 点击一个成员时，既可以点击list列表，也可以点击搜索结果
	 */
	private void toggleMemberSelection(MyGroupOne myFriend) {
		// Deselecting finds the strip label by its uid tag and removes it. Selecting appends a new
		// label at the end of the strip.
		if (myFriend.isEx()) {
			myFriend.setEx(false);
			TextView myTextView = (TextView) parsentSend.findViewWithTag(myFriend.getUid());
			parsentSend.removeView(myTextView);
			// The scroll is posted with a short delay so it runs after the strip is laid out
			// again. With no labels left it jumps to the start. Otherwise it scrolls to the left
			// edge of the last label.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (parsentSend.getChildCount() == 0) {
						scrollviewSend.scrollTo(0, 0);
					} else {
						scrollviewSend.smoothScrollTo(parsentSend.getChildAt(parsentSend.getChildCount() - 1).getLeft(), 0);
					}
				}
			}, 5);
		} else {
			TextView mTextView = new TextView(this);
			// deleteGroupMember reads these tags back as uid strings and parses them as longs, so
			// the tag must stay the uid.
			mTextView.setTag(myFriend.getUid());
			mTextView.setTextColor(Color.parseColor("#ffffff"));
			mTextView.setTextSize(16);
			mTextView.setText(myFriend.getUsername() + "、");
			parsentSend.addView(mTextView);
			myFriend.setEx(true);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					scrollviewSend.smoothScrollTo(parsentSend.getChildAt(parsentSend.getChildCount() - 1).getLeft(), 0);
				}
			}, 5);
		}

		// The counter and the bottom bar follow the strip's child count. Example: select three
		// members and deselect one, and the counter shows (2).
		if (parsentSend.getChildCount() == 0) {
			botcontent.setVisibility(View.GONE);
			tipcount.setVisibility(View.GONE);
		} else {
			tipcount.setVisibility(View.VISIBLE);
			botcontent.setVisibility(View.VISIBLE);
			tipcount.setText("删除 (" + parsentSend.getChildCount() + ")");
		}
	}

	public void deleteGroupMember(View v) {
		// Shows a loading dialog, which each response path below cancels.
		DialogUtil.getDialog(this, "加载中...");
		String members = "";
		final ArrayList<Long> uids = new ArrayList<>();
		// Builds the uid list from the strip. Example: tags 101 and 205 give "101,205," and the
		// substring call then cuts the trailing comma to send "101,205". The same uids are kept as
		// longs for the local update.
		for (int i = 0; i < parsentSend.getChildCount(); i++) {
			String uid = (String) parsentSend.getChildAt(i).getTag();
			members += uid + ",";
			uids.add(Long.valueOf(uid));
		}
		GroupTask.delGroupMember(members.substring(0, members.length() - 1), gid, new AbstractSafeCallback<Data<Data, Object>>() {
			@Override
			public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
				Data data = response.body();
				if (data.isOk()) {
					DialogUtil.cancel();
					// Local message state changes only after the server accepts the delete. The
					// caller gets RESULT_OK with an empty intent.
					MsgManager.getInstance().removeGroupMembers(Long.valueOf(gid), uids);
					Intent newData = new Intent();
					setResult(RESULT_OK, newData);
					finish();
				} else {
					DialogUtil.cancel();
					showToast("删除失败");
				}
			}

			@Override
			public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
				// A network failure only dismisses the dialog, and the screen stays open with the
				// selection intact.
				DialogUtil.cancel();
			}

		});
	}


}
