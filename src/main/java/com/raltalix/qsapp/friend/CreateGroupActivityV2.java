/*
 * Lets the user pick friends for a new group and create it, while CreateGroupPresenter holds the
 * friend data and the selection. onCreate binds views, creates the presenter, sets up the list and
 * calls start; the presenter answers through the CreateGroupView callbacks implemented here. The
 * RecyclerView switches between the grouped friend list in a linear layout and search results in a
 * three-column grid, driven by the search text. Each selected friend appears as a TextView tagged
 * with its uid in the bottom strip, and tapping the count button asks the presenter to create the
 * group.
 */
package com.raltalix.qsapp.friend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.friend.adapter.FriendGroupAdapter;
import com.raltalix.qsapp.friend.adapter.FriendsAdapter;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.presenter.CreateGroupPresenter;
import com.raltalix.qsapp.utils.DisplayUtils;
import com.raltalix.qsapp.view.utility.GridSpacingItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view, the search box's watcher, the click listener, and the item
 * listener for both the search adapter and each per-group FriendsAdapter.
 */
public class CreateGroupActivityV2 extends BaseActivity<CreateGroupPresenter> implements TextWatcher, View.OnClickListener, FriendsAdapter.OnItemClickListener<Friend>, CreateGroupPresenter.CreateGroupView {
    /**
     * Create button showing the selection count; hidden while nothing is selected.
     */
    @BindView(R.id.tipcount)
    TextView mTipcount;
    @BindView(R.id.top)
    RelativeLayout mTop;
    @BindView(R.id.fsearch)
    EditText mEvsearch;
    @BindView(R.id.search_c)
    ImageView mSearchC;
    @BindView(R.id.search_bar)
    LinearLayout mSearchBar;
    @BindView(R.id.tv_nodata)
    TextView mTvNodata;
    @BindView(R.id.lvShow)
    RecyclerView mLvShow;
    /**
     * Holds one TextView per selected friend, tagged with the uid, so updateSelectView can find
     * and remove it again.
     */
    @BindView(R.id.parent_send)
    LinearLayout mParentSend;
    @BindView(R.id.scrollview_send)
    HorizontalScrollView mScrollviewSend;
    @BindView(R.id.botcontent)
    LinearLayout mBotcontent;

    /**
     * properties
     */
    private boolean mIsSearch;

    /**
     * adapters
     */
    private FriendsAdapter<Friend> mSearchAdapter; //搜索结果
    private FriendGroupAdapter mGroupAdapter; //最外层group
    /**
     * Posts the delayed scroll of the selection strip.
     */
    private android.os.Handler mHandler;

    /**
     * The linear manager is used for the grouped list, the grid manager for search results;
     * switchAdapter swaps them.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private GridLayoutManager mGridLayoutManager;


    /**
     * Added only while search results are shown, and removed when returning to the grouped list.
     */
    private GridSpacingItemDecoration mItemDecoration;

    /**
     * uid may be null; it is passed to the presenter and to each group's FriendsAdapter, where
     * null becomes "".
     */
    public static void startCreateGroupActivityV2(@NonNull Activity from, @Nullable String uid) {
        Intent intent = new Intent(from, CreateGroupActivityV2.class);
        intent.putExtra("uid", uid);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        // Views must be bound before initRecyclerViews and setupListeners use them.
        ButterKnife.bind(this);
        mHandler = new android.os.Handler();
        // The presenter must be created before initRecyclerViews, which calls mPresenter right
        // after.
        new CreateGroupPresenter(this);
        initRecyclerViews();
        mPresenter.start();
    }

    private void initRecyclerViews() {
        String uid = getIntent().getStringExtra("uid");
        mPresenter.setSelectUid(uid);
        mSearchAdapter = new FriendsAdapter<>(this, true);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mGridLayoutManager = new GridLayoutManager(this, 3);
        // Two dp converted to pixels, used for both the grid decoration and the group adapter.
        int spacing = DisplayUtils.dip2px(this, 2);
        mItemDecoration = new GridSpacingItemDecoration(3, spacing, false);
        // The callback makes a new FriendsAdapter on each call with this activity as listener, so
        // clicks in every group reach onItemClickListener.
        mGroupAdapter = new FriendGroupAdapter<Friend>(this, spacing, new FriendGroupAdapter.FriendGroupAdapterCallback() {
            @Override
            public BaseAdapter2 getFriendAdapter() {
                FriendsAdapter friendsAdapter = new FriendsAdapter(CreateGroupActivityV2.this, true, uid == null ? "" : uid);
                friendsAdapter.setListener(CreateGroupActivityV2.this);
                return friendsAdapter;
            }
        });
        // The screen starts on the grouped list with the linear manager; the grid decoration is
        // not added here.
        mLvShow.setAdapter(mGroupAdapter);
        mLvShow.setLayoutManager(mLinearLayoutManager);
        setupListeners();
    }

    private void setupListeners() {
        mSearchC.setOnClickListener(this);
        mEvsearch.addTextChangedListener(this);
        mTipcount.setOnClickListener(this);
        mSearchAdapter.setListener(this);

        /*滚动时隐藏软键盘*/
        mLvShow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change hides the keyboard.
                hideKeyboard();
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void showNoDataView() {
        mTvNodata.setVisibility(View.VISIBLE); //用户通讯录为空
        mLvShow.setVisibility(View.GONE);
        showToast("您通讯录没有任何人");
    }


    @Override
    public void updateFriendListView(Map<String, List<Friend>> datas) {
        mTvNodata.setVisibility(View.GONE);
        mLvShow.setVisibility(View.VISIBLE);
        mGroupAdapter.setData(datas);
    }

    @Override
    public void createGroupSuccess() {
        finish();
    }

    @Override
    public void navToChatDetail(Friend friend) {
        Bundle bundle = new Bundle();
        bundle.putShort("key_chat_type", (short) 1);
        bundle.putLong("key_chat_id", Long.parseLong(friend.getUid()));
        bundle.putString("key_chat_name", friend.getDisplayName());
        bundle.putString("key_chat_avatar", friend.getHeadurl());
        bundle.putInt("key_unread_count", 0);
        bundle.putString("key_unview_msg_uuid", "");
        bundle.putString("key_frag_type", "chatVideo");
        MsgManager.getInstance().startChatActivity(this, bundle);
    }


    /**
     * click actions
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tipcount:
                mPresenter.createGroup();
                break;
            case R.id.search_c:
                // Clearing the text fires afterTextChanged, which hides this icon and returns to
                // the grouped list.
                mEvsearch.setText("");
                break;
        }
    }

    /**
     * While searching, back leaves search mode instead of closing the screen.
     */
    public void back(View view) {
        if (mIsSearch) {
            hideKeyboard();
            if (null != mGroupAdapter) {
                // Switching first makes the switch done by the setText below a no-op, since the
                // grouped adapter is already current.
                switchAdapter(mGroupAdapter);
            }
            mEvsearch.setText("");
            return;
        }
        finish();
    }

    /**
     * edittext watcher && user search opt
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = mEvsearch.getText().toString();
        // Whitespace-only text such as "  " counts as no search.
        mIsSearch = !TextUtils.isEmpty(keyword.trim());
        if (mIsSearch) {
            mSearchC.setVisibility(View.VISIBLE);
            // The presenter gets the untrimmed keyword.
            List<Friend> list = mPresenter.searchFriend(keyword);
            // Switch first so the results go into the grid layout with its spacing.
            switchAdapter(mSearchAdapter);
            mSearchAdapter.setData(list);
        } else {
            mSearchC.setVisibility(View.GONE);
            hideKeyboard();
            switchAdapter(mGroupAdapter);
        }
    }

    /**
     * select view
     */
    @Override
    public boolean onItemClickListener(int index, Friend friend) {
        boolean ret;
        if (friend.isEx()) {
            mPresenter.remoeGroupMember(friend);
            ret = true;
        } else {
            ret = mPresenter.addGroupMember(friend);
        }
        if (ret) {
            updateSelectView(friend);
        }
        return ret;
    }

    @Override
    public void updateSelectView(Friend friend) {
        if (!friend.isEx()) {
            View view = mParentSend.findViewWithTag(friend.getUid());
            mParentSend.removeView(view);
        } else {
            TextView tempText = new TextView(this);
            tempText.setTag(friend.getUid());
            tempText.setTextColor(Color.WHITE);
            tempText.setTextSize(14);
            tempText.setText(mParentSend.getChildCount() > 0 ? ", " + friend.getDisplayName()
                    : friend.getDisplayName());
            mParentSend.addView(tempText);
        }

        if (mParentSend.getChildCount() == 0) {
            mBotcontent.setVisibility(View.GONE); //无选中人 则隐藏底部
            mTipcount.setVisibility(View.GONE);
        } else {
            // After the first child is removed, the new first child would start with ", ". For
            // example "A", ", B", ", C" becomes ", B", ", C", and this turns it into "B", ", C".
            TextView temp = (TextView) mParentSend.getChildAt(0);
            String txt = temp.getText().toString();
            if (txt.startsWith(", ")) {
                txt = txt.substring(2);
                temp.setText(txt);
            }

            mTipcount.setVisibility(View.VISIBLE);
            mBotcontent.setVisibility(View.VISIBLE);
            mTipcount.setText("创建 (" + mPresenter.getSelectCount() + ")");
            scrollSelectedToEnd();
        }
        // When the search grid is showing, a selection clears the search, which returns to the
        // grouped list.
        if (mLvShow.getAdapter() instanceof FriendsAdapter) {
            mEvsearch.setText("");
        }
    }

    /**
     * 内部list adapter 切换
     * @param adapter 要显示的adapter
     */
    private void switchAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter curAdapter = mLvShow.getAdapter();
        if (null == curAdapter || (adapter instanceof FriendGroupAdapter && !(curAdapter instanceof FriendGroupAdapter))) {
            mLvShow.setLayoutManager(mLinearLayoutManager);
            mLvShow.removeItemDecoration(mItemDecoration);
            mLvShow.invalidateItemDecorations();
            mSearchAdapter.clearData(); //clear search result
            mLvShow.setAdapter(adapter);
        } else if (adapter instanceof FriendsAdapter && !(curAdapter instanceof FriendsAdapter)){
            mLvShow.setLayoutManager(mGridLayoutManager);
            mLvShow.addItemDecoration(mItemDecoration);
            mLvShow.setAdapter(adapter);
        }
    }


    /**
     * 滚动到右侧
     */
    private void scrollSelectedToEnd() {
        // The short delay lets the just-added child be laid out before its left edge is read, so
        // the strip scrolls to the newest name.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollviewSend.scrollTo(mParentSend.getChildAt(mParentSend.getChildCount() - 1).getLeft(), 0);
            }
        }, 5);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the activity is paused.
        hideKeyboard();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During a search, the back key clears the search and is consumed instead of leaving the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsSearch) {
            hideKeyboard();
            mEvsearch.setText("");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideKeyboard() {
        // Uses the search box's window token, the field the keyboard is opened for.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEvsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
