/*
 * Lets the user pick friends, groups and an optional fc header entry as recipients for a video,
 * then either sends it or returns the choice to the caller. onCreate builds the presenter, gives
 * it the ids already chosen in the intent extras, wires the grouped list and the search grid, and
 * calls start. The presenter reports back through showNoDataView, updateFriendListView and
 * initSelectedView. Each tap in the grouped list, its nested friend lists, the header or the
 * search grid goes to onItemClickListener, which edits the chip strip in mParentSend and tells the
 * presenter. Sending goes through GIF creation unless the message is forwarded.
 */
package com.raltalix.qsapp.friend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.raltalix.qsapp.adapter.HeaderRecyclerViewAdapter;
import com.raltalix.qsapp.friend.adapter.FriendGroupAdapter;
import com.raltalix.qsapp.friend.adapter.FriendsAdapter;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.presenter.SendFriendPresenter;
import com.raltalix.qsapp.utils.DisplayUtils;
import com.raltalix.qsapp.utils.GifMakerUtils;
import com.raltalix.qsapp.view.utility.GridSpacingItemDecoration;
import com.sankuai.xm.im.IMVideoInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SendFriendActivityV2 extends BaseActivity<SendFriendPresenter> implements TextWatcher, View.OnClickListener, FriendsAdapter.OnItemClickListener<Object>, SendFriendPresenter.SendFriendView, GifMakerUtils.GifCallback {


    @BindView(R.id.parent_send)
    LinearLayout mParentSend;
    @BindView(R.id.scrollview_send)
    HorizontalScrollView mScrollviewSend;
    @BindView(R.id.tipcount)
    TextView mTipcount;
    @BindView(R.id.botcontent)
    LinearLayout mBotcontent;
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
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ibtn_cancle)
    View cancle;

    /**
     * Set only when addFcHeader runs, so it stays null in game or burn-after-reading mode, where
     * the header is never added.
     */
    private ImageView mTelImg;//朋友圈选中状态图片

    private FriendGroupAdapter mGroupAdapter;
    private HeaderRecyclerViewAdapter mHeaderAdapter;
    /**
     * Replaces mHeaderAdapter in mLvShow while the search text is non-blank; switchListAdapter
     * swaps the two and their layout managers.
     */
    private FriendsAdapter mSearchAdapter;//搜索列表
    private LinearLayoutManager mLinearLayoutManager;//分组列表的LayoutManager
    private GridLayoutManager mGridLayoutManager;//搜索列表的LayoutManager
    /**
     * Added only while the search grid is shown and removed on the way back, so the grouped list
     * never gets grid spacing.
     */
    private GridSpacingItemDecoration mItemDecoration;

    /**
     * True when the trimmed search text is non-empty; back uses it to clear the search before
     * leaving.
     */
    private boolean mIsSearch;//是否搜索中
    /**
     * Used only to post the delayed scroll of the chip strip.
     */
    private Handler mHandler;

    /**
     * Carries only the game flag and the amount; tmoney is read again in onClick when the
     * game-mode send button is pressed.
     */
    public static void jumpTo(Activity activity, boolean isgame, int tmoney) {
        Intent intent = new Intent(activity, SendFriendActivityV2.class);
        intent.putExtra("isgame", isgame);
        intent.putExtra("tmoney", tmoney);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_friend_2);
        ButterKnife.bind(this);
        mHandler = new Handler();
        // The lines below all read mPresenter, so the presenter is created first; start runs last
        // because the view callbacks fill mGroupAdapter and mParentSend, which initAdapters must
        // create beforehand.
        new SendFriendPresenter(this, getIntent().getBooleanExtra("isgame", false));

        // Handing over the preselection first lets addFcHeader read the fc state when it draws the
        // header's check mark.
        loadSelectedIds();
        initAdapters();
        mPresenter.start();
    }

    /**
     * Ids arrive as comma-separated strings, e.g. "12,34" becomes {"12","34"}; a missing or empty
     * string becomes null rather than an empty array, and the fc flag defaults to false.
     */
    private void loadSelectedIds() {
        Bundle b = getIntent().getExtras();
        String send_uids = b.getString("key_send_uids");
        String send_gids = b.getString("key_send_gids");
        boolean closeFc = b.getBoolean("key_is_sending_fc", false);
        String[] selectedUids = TextUtils.isEmpty(send_uids) ? null : send_uids.split(",");
        String[] selectedGids = TextUtils.isEmpty(send_gids) ? null : send_gids.split(",");
        mPresenter.setSelectIds(selectedUids, selectedGids, closeFc);
    }

    private void initAdapters() {
        Bundle mBundle = getIntent().getExtras();
        // The title text and the cancel view's selected state both follow the forward flag.
        if (mBundle.getBoolean("key_is_foward_msg")) {
            title.setText("转发给");
            cancle.setSelected(true);
        } else {
            title.setText("发送至");
            cancle.setSelected(false);
        }
        mSearchAdapter = new FriendsAdapter(this, true);

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mGridLayoutManager = new GridLayoutManager(this, 3);

        // Two dp converted to pixels, shared by the grid decoration and the group adapter.
        int spacing = DisplayUtils.dip2px(this, 2.0F);
        mItemDecoration = new GridSpacingItemDecoration(3, spacing, false);

        // Every friend adapter the group adapter obtains through this callback gets this activity
        // as listener, so taps inside nested lists also reach onItemClickListener.
        mGroupAdapter = new FriendGroupAdapter(this, spacing, new FriendGroupAdapter.FriendGroupAdapterCallback() {
            @Override
            public BaseAdapter2 getFriendAdapter() {
                FriendsAdapter adapter = new FriendsAdapter(SendFriendActivityV2.this, true);
                adapter.setListener(SendFriendActivityV2.this);
                return adapter;
            }
        });
        // The wrapper is the grouped list's adapter; switchListAdapter recognises it by type when
        // leaving search.
        mHeaderAdapter = new HeaderRecyclerViewAdapter(mGroupAdapter);
        mLvShow.setAdapter(mHeaderAdapter);
        Bundle bundle = getIntent().getExtras();
        Boolean isBurnAfterReading = bundle.getBoolean("key_is_burn_after_reading");

        mLvShow.setLayoutManager(mLinearLayoutManager);
        // The fc header is offered only outside game mode and when the video isn't
        // burn-after-reading.
        if (!mPresenter.isGame() && !isBurnAfterReading) {
            addFcHeader();
        }
        initListeners();
    }

    private void addFcHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_send_friend, null);
        mTelImg = (ImageView) headerView.findViewById(R.id.tel_img);//朋友圈选中状态图片
        mTelImg.setImageResource(mPresenter.getFcSelected() ? R.drawable.select_true : R.drawable.select_false);
        // Header taps reuse the item handler with position -1, which onItemClickListener treats as
        // the fc entry.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener(-1, null);
            }
        });
        mHeaderAdapter.addHeader(headerView);
    }


    private void initListeners() {
        mSearchC.setOnClickListener(this);
        mEvsearch.addTextChangedListener(this);
        mTipcount.setOnClickListener(this);
        mSearchAdapter.setListener(SendFriendActivityV2.this);
        // Any scroll state change, including the start of a drag, hides the keyboard.
        mLvShow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                hideKeyboard();
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void showNoDataView() {
        // With no contacts there is nothing to search, so the text watcher is detached and typing
        // no longer switches lists.
        mEvsearch.removeTextChangedListener(SendFriendActivityV2.this);
        mTvNodata.setVisibility(View.VISIBLE);
        mLvShow.setVisibility(View.GONE);
        showToast("您通讯录没有任何人");
    }

    @Override
    public void updateFriendListView(Map<String, List<?>> dataMaps) {
        // The list is made visible again in case showNoDataView hid it earlier.
        mTvNodata.setVisibility(View.GONE);
        mLvShow.setVisibility(View.VISIBLE);
        mGroupAdapter.setData(dataMaps);
    }

    @Override
    public void initSelectedView(List itemsSelected,boolean fcSelected) {
        // Rebuilds the strip from scratch: the fc chip first with tag "-1", then each Friend by
        // uid and each MyGroup by gid; other item types get no chip.
        mParentSend.removeAllViews();

        if (fcSelected) {
            updateSelectedView("朋友圈", "-1", false);
        }
        if (itemsSelected!=null && !itemsSelected.isEmpty()) {
            for (Object obj : itemsSelected) {
                if (obj instanceof Friend) {
                    Friend friend = (Friend) obj;
                    updateSelectedView(friend.getDisplayName(), friend.getUid(), false);
                } else if (obj instanceof MyGroup) {
                    MyGroup group = (MyGroup) obj;
                    updateSelectedView(group.getName(), group.gid, false);
                }
            }
        }
        // An empty selection hides both the strip and the send button.
        if (mParentSend.getChildCount() == 0) {
            mBotcontent.setVisibility(View.GONE);
            mTipcount.setVisibility(View.GONE);
        } else {
            TextView tv = (TextView) mParentSend.getChildAt(0);
            String text = tv.getText().toString();
            if (text.startsWith(", ")) {
                text = text.replace(", ", "");
                tv.setText(text);
            }
            mTipcount.setVisibility(View.VISIBLE);
            mBotcontent.setVisibility(View.VISIBLE);
            scrollSelectedToEnd();
        }
    }

    @Override
    public boolean onItemClickListener(int position, Object o) {
        // A negative position is the fc header's marker, set in addFcHeader.
        if (position < 0) {
            //朋友圈头部
            toggleFcSelected();
        } else {
            if (o instanceof MyGroup) {
                //群组
                toggleGroupSelection((MyGroup) o);
            } else if (o instanceof Friend) {
                //好友
                toggleFriendSelection((Friend) o);
            }
        }

        // Removing the first chip promotes the next one, which still carries its separator: chips
        // "A", ", B" with A removed leave ", B", trimmed here to "B".
        if (mParentSend.getChildCount() == 0) {
            mBotcontent.setVisibility(View.GONE);
            mTipcount.setVisibility(View.GONE);
        } else {
            TextView tv = (TextView) mParentSend.getChildAt(0);
            String text = tv.getText().toString();
            if (text.startsWith(", ")) {
                text = text.substring(2);
                tv.setText(text);
            }
            mTipcount.setVisibility(View.VISIBLE);
            mBotcontent.setVisibility(View.VISIBLE);
            scrollSelectedToEnd();
        }

        // Clearing the text fires afterTextChanged, which returns to the grouped list after each
        // pick made from search results.
        if (mLvShow.getAdapter() instanceof FriendsAdapter) {
            //当前是搜索结果列表
            mEvsearch.setText("");
        }
        // Redraws the grouped list so check marks follow the presenter's new state.
        mGroupAdapter.notifyDataSetChanged();
        return true;
    }

    private void toggleFcSelected() {
        // Both the image and the chip call read the old state (selected means show unchecked and
        // remove the chip), so the presenter flip has to come last.
        mTelImg.setImageResource(mPresenter.getFcSelected() ? R.drawable.select_false : R.drawable.select_true);
        updateSelectedView("朋友圈", "-1", mPresenter.getFcSelected());
        mPresenter.fcSelectedChange(!mPresenter.getFcSelected());
    }

    private void toggleGroupSelection(MyGroup group) {
        // isEx() is read before the presenter changes the item and decides between removing and
        // adding the chip; toggleFriendSelection keeps the same order.
        updateSelectedView(group.name, group.gid, group.isEx());
        mPresenter.itemSelectedChange(group);
    }

    private void toggleFriendSelection(Friend friend) {
        updateSelectedView(friend.getDisplayName(), friend.getUid(), friend.isEx());
        mPresenter.itemSelectedChange(friend);
    }

    @Deprecated
    private void updateSelectedView(String showTxt, String tag, boolean toRemove) {
        // Chips are found by tag with equals, so the tag must match the uid, gid or "-1" used when
        // the chip was added.
        if (toRemove) {
            View targetListView = mParentSend.findViewWithTag(tag);
            mParentSend.removeView(targetListView);
        } else {
            TextView textView = new TextView(this);
            textView.setTag(tag);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(14f);

            // Each chip after the first gets a ", " prefix, so the strip reads "A, B, C".
            if (mParentSend.getChildCount() > 0) {
                showTxt = ", " + showTxt;
            }
            textView.setText(showTxt);
            mParentSend.addView(textView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_c:
                mEvsearch.setText("");
                break;
            case R.id.tipcount:
                // In game mode the button notifies the chosen friends with tmoney (0 if absent)
                // and closes without sending a video.
                if (mPresenter.isGame()) {
                    mPresenter.notifyFriends(getIntent().getIntExtra("tmoney", 0));
                    finish();
                    return;
                }
                confirmSend();
                break;
        }
    }

    private void confirmSend() {
        Bundle bundle = getIntent().getExtras();

        // The loading indicator is closed later in sendGifVideo or gifFailed.
        showLoading();
        String videoPath = bundle.getString("key_video_un_enc");
        boolean isForwardMsg = bundle.getBoolean("key_is_foward_msg", false);
        // A forwarded message skips GIF creation and sends with no GIF path; otherwise the GIF
        // maker reports to gifSuccess or gifFailed on this activity.
        if (isForwardMsg) {
            sendGifVideo(null);
        } else {
            GifMakerUtils.INSTANCE.makeGifFromVideoFile(videoPath, this);
        }
    }

    public void back(View v) {
        // The first back while searching only clears the search; a second one stores the result
        // and leaves.
        if (mIsSearch) {
            hideKeyboard();
            mEvsearch.setText("");
        } else {
            updateResult();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // System back stores the selection before closing, even while a search is open.
        updateResult();
        super.onBackPressed();
    }


    /**
     * 更新选择结果并设为返回数据
     */
    public void updateResult() {
        // Game mode and forwarding write no selection into the result.
        if (mPresenter.isGame()) {
            return;
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        boolean isForwordMsg = bundle.getBoolean("key_is_foward_msg", false);
        if (isForwordMsg) {
            return;
        }

        // The selection goes back under the same keys loadSelectedIds reads, so a later launch
        // with these extras starts with it preselected.
        String currentUids = mPresenter.getSelectedUids();
        String currentGids = mPresenter.getSelectedGids();
        intent.putExtra("key_send_uids", currentUids);
        intent.putExtra("key_send_gids", currentGids);
        intent.putStringArrayListExtra("key_send_name_list", ((SendFriendPresenter) mPresenter).getSelectedAllNames());
        intent.putExtra("key_is_sending_fc", mPresenter.getFcSelected());
        bundle.putBoolean("key_is_sending_fc", mPresenter.getFcSelected());

        String videoPath = bundle.getString("key_video_un_enc");
        // A missing video file only shows a warning; the result is still set.
        if (videoPath != null && !new File(videoPath).exists()) {
            showToast(R.string.warn_video_not_exists);
        }
        bundle.putString("key_video_un_enc", videoPath);
        intent.putExtra("key_send_video_type_initial", 0);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String key = mEvsearch.getText().toString();
        // Whitespace-only text counts as no search, e.g. "  " shows the grouped list, while a real
        // key is passed untrimmed to searchData.
        mIsSearch = !TextUtils.isEmpty(key.trim());
        if (mIsSearch) {
            mSearchC.setVisibility(View.VISIBLE);
            List list = ((SendFriendPresenter) mPresenter).searchData(key);
            // Only the first keystroke switches lists; later ones just replace the grid data.
            switchListAdapter(mSearchAdapter);
            mSearchAdapter.setData(list);
        } else {
            //取消搜索
            mSearchC.setVisibility(View.GONE);
            hideKeyboard();
            switchListAdapter(mHeaderAdapter);
        }
    }


    /**
     * 根据搜索状态确定当前showList的adapter
     */
    private void switchListAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter currentAdapter = mLvShow.getAdapter();
        // Only a change of list type reconfigures the view; asking for the adapter already shown
        // does nothing.
        if (currentAdapter == null
                || (adapter instanceof HeaderRecyclerViewAdapter && !(currentAdapter instanceof HeaderRecyclerViewAdapter))) {
            //取消搜索,恢复分组列表
            mLvShow.setLayoutManager(mLinearLayoutManager);
            // The grid decoration is removed before the linear list returns, and stale search
            // results are dropped.
            mLvShow.removeItemDecoration(mItemDecoration);
            mLvShow.invalidateItemDecorations();
            mSearchAdapter.clearData();
            mLvShow.setAdapter(adapter);
        } else if (adapter instanceof FriendsAdapter && !(currentAdapter instanceof FriendsAdapter)) {
            //进入搜索,切换为网格列表
            mLvShow.setLayoutManager(mGridLayoutManager);
            mLvShow.addItemDecoration(mItemDecoration);
            mLvShow.setAdapter(adapter);
        }
    }

    private void scrollSelectedToEnd() {

        if (mParentSend.getChildCount() > 0) {
            // The short delay lets the newly added chip be laid out, so getLeft() of the last
            // child gives the offset that brings it into view.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollviewSend.scrollTo(mParentSend.getChildAt(mParentSend.getChildCount() - 1).getLeft(), 0);
                }
            }, 5);
        }
    }


    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEvsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void gifSuccess(String gifPath) {
        sendGifVideo(gifPath);
    }

    private void sendGifVideo(final String gifPath) {
        // Runs on the UI thread whichever thread the GIF maker calls back on, since it touches
        // views and may finish the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = getIntent().getExtras();
                boolean isForwardMsg = bundle.getBoolean("key_is_foward_msg", false);
                int cate = bundle.getInt("key_msg_type", 14);
                IMVideoInfo videoInfo = (IMVideoInfo) getIntent().getExtras().getSerializable("body");
                // A null or empty path, as when forwarding, adds no gifPath entry.
                if (!TextUtils.isEmpty(gifPath)) {
                    bundle.putString("gifPath", gifPath);
                }
                // The loading view closes before the send, whatever its outcome.
                closeLoading();

                boolean sendSuccess = ((SendFriendPresenter) mPresenter).sendVideo(isForwardMsg, cate, bundle, videoInfo);
                // Forwarding sets RESULT_OK even when the send fails; the screen closes only if
                // sendVideo returns true and otherwise stays open.
                if (isForwardMsg) {
                    setResult(RESULT_OK);
                }
                if (sendSuccess) {
                    finish();
                }
            }
        });
    }

    @Override
    public void gifFailed() {
        // A failed GIF closes the loading view and leaves the screen open with its selection
        // intact.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeLoading();
                showToast(getResources().getString(R.string.gif_maker_failed));
            }
        });
    }
}
