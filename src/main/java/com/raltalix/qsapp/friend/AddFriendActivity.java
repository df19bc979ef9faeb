/*
 * Shows a list of friend requests in a three-column grid, topped by a full-width header row whose
 * two entries open the add-by-channel screen and the QR scanner. onCreate finds the views, builds
 * the grid, wraps FriendAdapter in a HeaderRecyclerViewAdapter, adds the header and hands mData to
 * the adapter. It then starts the asynchronous request load and sets the unhandled-friend count to
 * zero. Each FriendHolder draws one Friend according to its numeric status. Tapping the hint runs
 * a server action chosen by that status, and its callback updates the captured Friend and redraws
 * the list through mHeaderAdapter.
 */
package com.raltalix.qsapp.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.HeaderRecyclerViewAdapter;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.ItemData;
import com.raltalix.qsapp.ucenter.QrcodeActivity;
import com.raltalix.qsapp.utils.DialogUtil;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@Deprecated
public class AddFriendActivity extends BaseActivity {

    private static final String TAG = "AddFriendActivity";
    /**
     * Set in onCreate and used by FriendAdapter.createHolder, so it must be assigned before the
     * RecyclerView asks for its first holder.
     */
    private LayoutInflater mInflater;
    //需要验证
    public static final int STATUS_NEED_VERIFY_ME = 0;
    //需要我验证
    public static final int STATUS_NEED_VERIFY_BY_ME = 1;
    //添加成功
    public static final int STATUS_ADD_SUCCESS = 2;
    //提示添加
    public static final int STATUS_HINT_TO_ADD = 3;

    /**
     * The list handed to mAdapter.setData in onCreate; loadRequests appends to it and then calls
     * refreshData.
     */
    private List<Friend> mData = new ArrayList<>();
    private FriendAdapter mAdapter;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    private TextView searchView,sName,stip;
    private ImageView btnSearch;
    private RelativeLayout searchContainer;

    private TextView tv_invite;//邀请好友

    private GridLayoutManager mLayoutMangaer;
    /**
     * This wrapper, not mAdapter, is the RecyclerView's adapter, so the holders call
     * notifyDataSetChanged on it.
     */
    private HeaderRecyclerViewAdapter mHeaderAdapter;

    public void back(View v) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 搜索按钮
     */
    @Deprecated
    public void jumpSearch(View v) {
        startActivity(new Intent(this, SearchActivity.class));

    }

    public void goPerson(View v) {
        // Also reached from the header's rl_go_person row through setupHeader.
        AddFriendForChannelActivity.jumpTo(this, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews and the later lookups need the content view inflated first, or findViewById
        // returns null.
        setContentView(R.layout.activity_add_friend);

        mInflater = getLayoutInflater();

        initViews();
        // The layout manager must exist before setupHeader, which installs the span lookup on it.
        mLayoutMangaer = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutMangaer);
        mAdapter = new FriendAdapter();
        // mAdapter is created before the wrapper and setupHeader so that addHeader has an adapter
        // to attach to.
        mHeaderAdapter = new HeaderRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderAdapter);
        setupHeader();



        // The adapter is given the list before the load starts, so friends appended later show up
        // after refreshData.
        mAdapter.setData(mData);
        loadRequests();
        // Opening this screen counts the pending requests as seen, so the unhandled count is reset
        // to 0 straight away, not after the load succeeds.
        HuluConfig.setUnHandledFriendCount(0,true);
    }

    private void setupHeader() {

        // Inflating with a null parent drops the root layout params from the XML;
        // HeaderRecyclerViewAdapter decides how the header is placed.
        View headerView1 = LayoutInflater.from(this).inflate(R.layout.view_add_friend_header, null);
        headerView1.findViewById(R.id.rl_go_person).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPerson(v);
            }
        });
        headerView1.findViewById(R.id.rl_go_scanqr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goScanQR(v);
            }
        });

        //头部占满整行
        mLayoutMangaer.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take all spans and friend rows take one. With one header and three
                // spans, position 0 fills a row by itself and positions 1 to 3 share the next row.
                return HeaderRecyclerViewAdapter.isHeaderView(mHeaderAdapter.getItemViewType(position))
                        ? mLayoutMangaer.getSpanCount() : 1;
            }
        });
        mHeaderAdapter.addHeader(headerView1);


    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    private void loadRequests() {

        // The callback is built with this activity. On success the friends are appended; on
        // failure a toast shows the error message.
        FriendDataSource.getInstance().getReqAddList(new HuluDataSourceCallback<List<Friend>>(this) {
            @Override
            protected void onSafeSuccess(List<Friend> friends) {
                onRequestsLoaded(friends);
            }

            protected void onRequestsLoaded(List<Friend> friends) {
                // A null or empty result leaves mData and the grid unchanged, so only the header
                // stays visible.
                if (friends!=null && !friends.isEmpty()) {
                    mData.addAll(friends);
                    mAdapter.refreshData();
                }
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showToast("获取请求好友列表失败(" + error.getErrorMsg() + ")");
            }
        });
    }


    /**
     * Looks up the search views and wires the invite label; it must run after setContentView.
     */
    public void initViews() {
        searchView = (TextView) findViewById(R.id.fsearch);

        stip = (TextView) findViewById(R.id.stip);

        sName = (TextView) findViewById(R.id.s_name);

        searchContainer = (RelativeLayout) findViewById(R.id.s_con);

        btnSearch = (ImageView) findViewById(R.id.s_img);

        tv_invite = (TextView) findViewById(R.id.tv_invite);
        // The intent is built from the clicked view's context, which here is this activity.
        tv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), InviteFriendActivityV2.class));
            }
        });


    }

    /**
     * 调用二维码添加好友
     *
     * @param v
     */
    public void goScanQR(View v) {

        Intent intent = new Intent(this, QrcodeActivity.class);
        // QrcodeActivity receives the integer extra "page" set to 1.
        intent.putExtra("page", 1);
        startActivity(intent);

    }

    /**
     * Every view type produces the same FriendHolder from item_new_friend1, so viewType is
     * ignored.
     */
    class FriendAdapter extends BaseAdapter2 {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder is the only place this adapter makes holders.
            bindHolder((FriendHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public FriendHolder createHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attach set to false gives the item the parent's layout
            // params; the RecyclerView attaches it itself.
            View item = mInflater.inflate(R.layout.item_new_friend1, parent, false);
            FriendHolder holder = new FriendHolder(item);
            return holder;
        }

        public void bindHolder(FriendHolder holder, int position) {
            holder.bindData(position);

        }

    }

    /**
     * An inner class, so it can reach mAdapter, mHeaderAdapter, mInflater and showToast on the
     * enclosing activity.
     */
    class FriendHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar)
        RoundImageView avatar;
        @BindView(R.id.name_view)
        TextView nameView;
        @BindView(R.id.hint_view)
        TextView hintFrom;
        @BindView(R.id.iv_status)
        ImageView ivStatus;
        @BindView(R.id.hint_need_verify)
        TextView hintNeedVerify;
        @BindView(R.id.phone)
        TextView phone;

        /**
         * mFriend and mPosition are overwritten on every bindData, because a recycled holder is
         * rebound to other rows.
         */
        private Friend mFriend;
        private int mPosition;
        /**
         * The layout's original hint text, read once in the constructor, so bindData can restore
         * it after a status code has changed the text.
         */
        private CharSequence mDefaultHint;

        public FriendHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields; hintNeedVerify is null until this runs, so the next line
            // must come after it.
            ButterKnife.bind(this, itemView);
            mDefaultHint = hintNeedVerify.getText();
        }

        @OnClick({R.id.avatar, R.id.hint_need_verify})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.avatar:
                    Bundle params = new Bundle();
                    // mFriend is the friend from the most recent bindData on this holder.
                    params.putString("uid",  mFriend.getUid());
                    HuluNavigator.navToUserProfile(AddFriendActivity.this,params,-1);
                    break;
                case R.id.hint_need_verify:
                    handleStatusClick();
                    break;
                default:
                    break;
            }

        }

        /**
         * 处理状态点击，比如发送同意,添加等.
         */
        private void handleStatusClick() {
            // Captured so that a late response updates the friend that was tapped, even if this
            // holder has been rebound to another row by then.
            final Friend boundFriend = mFriend;

            // Switches on the Friend's own status code, not on a STATUS_* view state; code 6 and
            // any unlisted code do nothing.
            switch (mFriend.getStatus()) {
                case 1:
                    // Code 1 sends an add request for this uid; unlike the other calls, the
                    // callback is built without the activity.
                    FriendDataSource.getInstance().addfriend(mFriend.getUid(), new HuluDataSourceCallback<ItemData<Friend>>() {
                        @Override
                        protected void onSafeSuccess(ItemData<Friend> friendItemData) {
                            onAddFriendResult(friendItemData);
                        }

                        protected void onAddFriendResult(final ItemData<Friend> friendItemData) {
                            DialogUtil.cancel();
                            // Only a returned status of 3 shows the success toast; any returned
                            // status is still stored on the friend.
                            if (friendItemData.status==3){
                                showToast("请求发送成功");
                            }
                            // For example, a response status of 3 becomes the friend's status, and
                            // the next bind draws it as STATUS_NEED_VERIFY_ME.
                            boundFriend.setStatus(friendItemData.status);
                            // Redraws every row through the wrapper, so this holder re-reads the
                            // new status in bindData.
                            mHeaderAdapter.notifyDataSetChanged();
                        }
                        @Override
                        protected void onSafeFaile(DataSourceError error) {
                            DialogUtil.cancel();
                        }
                    });

                    break;
                case 2:
                    // Code 2 accepts the incoming request, passing 1 as the second argument.
                    FriendDataSource.getInstance().agreefriendreq(mFriend.getUid(),1, new HuluDataSourceCallback<Friend>(AddFriendActivity.this) {
                        @Override
                        protected void onSafeSuccess(Friend friend) {
                            onAgreeResult(friend);
                        }

                        protected void onAgreeResult(Friend friend) {

                            // mPosition is read when the response arrives, so it is the position
                            // from this holder's latest binding, not necessarily the row that was
                            // tapped.
                            if(mPosition < mAdapter.getItemCount()) {
                                boundFriend.setStatus(4);
                                mHeaderAdapter.notifyDataSetChanged();
                            }
                        }
                        @Override
                        protected void onSafeFaile(DataSourceError error) {
                            showToast("接受好友请求失败(" + error.getErrorMsg() + ")");
                        }
                    });

                    break;
                case 3:
                    // Codes 3 and 4 make no request; they only show a toast.
                    showToast("等待对方验证");
                    break;
                case 4:
                    showToast("已添加对方为好友");
                    break;
                case 7:
                    final HashMap<String,Object> map=new HashMap<>();
                    map.put("fuid",""+mFriend.getUid());
                    map.put("status",1);
                    // Code 7 sends the uid as a string with 1 to changOneWayToTwoWay. An ok body
                    // moves the friend to status 4; any other outcome logs the message and shows a
                    // failure toast.
                    Call<Data<Data, Object>> d=ServiceManager.userService.changOneWayToTwoWay(""+mFriend.getUid(),1);
                    d.enqueue(new AbstractSafeCallback<Data<Data, Object>>() {

                        @Override
                        public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                            if (response.body().isOk()){
                                boundFriend.setStatus(4);
                                mHeaderAdapter.notifyDataSetChanged();
                                // Writes the same relation value, 4, to the local database so that
                                // it matches the in-memory status.
                                DbManager2.getInstance().updateFriendRelation2("" + boundFriend.getUid(), 4);
                                DialogUtil.cancel();
                            }
                            else {
                                L.i("ONE_TO_DOUBLE ","    "+response.body().errmsg);
                                DialogUtil.cancel();
                                showToast("添加好友失败！");
                            }

                        }

                        @Override
                        public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                            L.i("ONE_TO_DOUBLE ","    "+t.getMessage());
                            showToast("添加好友失败！");
                            DialogUtil.cancel();
                        }
                    });
                    break;
                default:
                    break;

            }

        }

        public void bindData(int position) {
            // Reads the friend from mAdapter at this position; the remark wins when it is
            // non-empty. For example, a remark of "" or null shows the username.
            mFriend = (Friend) mAdapter.getData(position);
            mPosition = position;
            String remark = mFriend.getRemark();
            String name = "";
            if (TextUtils.isEmpty(remark)) {
                name = mFriend.getUsername();
            } else {
                name = remark;
            }
            nameView.setText(name);
            String ppcode = mFriend.getPhone();
            phone.setText(ppcode);
            String momo = mFriend.getHeadurl();

            // The avatar URL is loaded with a 1000 ms cross-fade.
            Glide.with(avatar.getContext()).load(momo).crossFade(1000).into(avatar);
            int status = mFriend.getStatus();
            // The hint is reset first because holders are recycled; otherwise a row last bound to
            // code 3 or 6 would keep that text for a friend with another code.
            hintNeedVerify.setText(mDefaultHint);

            // Friend status codes map onto the view states: 1 and 7 map to STATUS_HINT_TO_ADD, 2
            // to STATUS_NEED_VERIFY_BY_ME, 3 to STATUS_NEED_VERIFY_ME and 4 to STATUS_ADD_SUCCESS.
            // Code 6 shows a blacklist label; for other codes only the hint text, reset above,
            // changes.
            switch (status) {
                case 1:
                    setViewStatus(STATUS_HINT_TO_ADD);
                    break;
                case 2:
                    setViewStatus(STATUS_NEED_VERIFY_BY_ME);
                    break;
                case 3:
                    setViewStatus(STATUS_NEED_VERIFY_ME);
                    break;
                case 4:
                    setViewStatus(STATUS_ADD_SUCCESS);
                    break;
                case 7:
                    setViewStatus(STATUS_HINT_TO_ADD);
                    break;
                case 6:
                    hintNeedVerify.setText("黑名单用户");
                    hintNeedVerify.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * Takes a STATUS_* view state, not a friend status code. Each of the four states has a case;
         * for any other value the hint and icon keep whatever visibility and flags this holder
         * last had.
         */
        private void setViewStatus(int status) {
            // Logs the view state each time a row is drawn.
            L.i(TAG, "setViewStatus,status=" + status);
            switch (status) {
                case STATUS_NEED_VERIFY_ME:
                    hintNeedVerify.setVisibility(View.VISIBLE);
                    hintNeedVerify.setText("等待对方验证");
                    ivStatus.setVisibility(View.INVISIBLE);
                    break;
                case STATUS_NEED_VERIFY_BY_ME:
                    hintNeedVerify.setVisibility(View.VISIBLE);
                    ivStatus.setVisibility(View.INVISIBLE);
                    // The activated and selected flags change only ivStatus's state; while it is
                    // INVISIBLE in this state, the flags take effect only if a later state shows
                    // it.
                    ivStatus.setActivated(true);
                    break;
                case STATUS_ADD_SUCCESS:
                    hintNeedVerify.setVisibility(View.INVISIBLE);
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setActivated(false);
                    // Only this state sets selected, and no state in this method clears it, so a
                    // recycled holder keeps selected until it is bound to this state again.
                    ivStatus.setSelected(true);
                    break;
                case STATUS_HINT_TO_ADD:
                    hintNeedVerify.setVisibility(View.VISIBLE);
                    ivStatus.setVisibility(View.INVISIBLE);
                    ivStatus.setActivated(true);
                    break;
            }
        }

    }

}
