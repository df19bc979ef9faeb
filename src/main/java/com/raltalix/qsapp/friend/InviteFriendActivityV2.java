/*
 * Lists the phone's contacts in groups below an invite-code header, and lets the user invite a
 * contact by SMS or share the invite text to QQ or WeChat. onCreate binds the views with
 * ButterKnife and builds the list: a HeaderRecyclerViewAdapter wraps a FriendGroupAdapter, whose
 * per-group PersonsAdapters send item clicks back to this activity. It then starts the
 * TelPersonPresenter. The TelPersonView callbacks are how the presenter updates the screen:
 * permission requests, the upload warning dialog, and either grouped persons or an empty state.
 * Both of those last two toggle a hint inside the first header.
 */
package com.raltalix.qsapp.friend;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.adapter.HeaderRecyclerViewAdapter;
import com.raltalix.qsapp.adapter.PersonsAdapter;
import com.raltalix.qsapp.api.task.InitTelTask;
import com.raltalix.qsapp.fragment.DialogWarnUploadContactFrag;
import com.raltalix.qsapp.friend.adapter.FriendGroupAdapter;
import com.raltalix.qsapp.model.friends.Person;
import com.raltalix.qsapp.model.friends.TelFriend;
import com.raltalix.qsapp.permissionhelp.PermissionFail;
import com.raltalix.qsapp.permissionhelp.PermissionSuccess;
import com.raltalix.qsapp.presenter.TelPersonPresenter;
import com.raltalix.qsapp.utils.DisplayUtils;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.ShareUtils;
import com.raltalix.qsapp.utils.SystemUtils;
import com.raltalix.qsapp.utils.ToastUtils;
import com.raltalix.qsapp.view.utility.GridSpacingItemDecoration;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener, text watcher, person item-click listener and presenter view,
 * so every interaction below is routed into this one class.
 */
@Deprecated
public class InviteFriendActivityV2 extends BaseActivity<TelPersonPresenter> implements TextWatcher,
        View.OnClickListener, PersonsAdapter.OnItemClickListener, TelPersonPresenter.TelPersonView {
    @BindView(R.id.search_bar)
    LinearLayout mSearchBar;
    @BindView(R.id.fsearch)
    EditText mFsearch;
    @BindView(R.id.cancel_right)
    ImageView mCancelRight;
    @BindView(R.id.lvShow)
    RecyclerView mLvShow;
    @BindView(R.id.tv_add_friend)
    TextView mTvAddFriend;
    @BindView(R.id.top)
    RelativeLayout mTop;
    private TextView inviteCount;
    private TextView mTvInviteCount;
    private PersonsAdapter mSearchAdapter;
    private FriendGroupAdapter mAllPersonAdapter;
    private HeaderRecyclerViewAdapter mHeaderAdapter;
    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private GridSpacingItemDecoration mItemDecoration;

    /**
     * Reports each share outcome with a toast; errors are also logged with the platform and
     * throwable. Nothing happens on start.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(getResources().getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(getResources().getString(R.string.share_error));
            L.d("Share Listener", platform + "      " + t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(getResources().getString(R.string.share_cancel));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        ButterKnife.bind(this);
        initViews();
        // The new presenter is not stored here, so mPresenter, used on the next line, has to be
        // set by the time start runs.
        new TelPersonPresenter(this);
        mPresenter.start();
    }

    private void initViews() {
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mGridLayoutManager = new GridLayoutManager(this, 3);
        // 10dp converted to pixels is used both as the grid spacing and as the spacing passed to
        // FriendGroupAdapter.
        int itemSpace = DisplayUtils.dip2px(this, 10);
        // The column count of 3 matches mGridLayoutManager, which this decoration is paired with
        // in switchAdapter.
        mItemDecoration = new GridSpacingItemDecoration(3, itemSpace, false);
        mLvShow.setLayoutManager(mLinearLayoutManager);
        mSearchAdapter = new PersonsAdapter(this);
        mSearchAdapter.setListener(this);
        // Each group gets its own PersonsAdapter wired to this activity, so a click in any group
        // ends in onItemClickListener.
        mAllPersonAdapter = new FriendGroupAdapter<>(this, itemSpace, new FriendGroupAdapter.FriendGroupAdapterCallback() {
            @Override
            public BaseAdapter2 getFriendAdapter() {
                PersonsAdapter personsAdapter = new PersonsAdapter(InviteFriendActivityV2.this);
                personsAdapter.setListener(InviteFriendActivityV2.this);
                return personsAdapter;
            }
        });
        mHeaderAdapter = new HeaderRecyclerViewAdapter(mAllPersonAdapter);
        mLvShow.setAdapter(mHeaderAdapter);
        // Must run after mHeaderAdapter is created, because addInviteHeader adds its view to that
        // adapter.
        addInviteHeader();
    	bindListeners();
    }

    private void bindListeners() {
        mTvAddFriend.setOnClickListener(this);
        mCancelRight.setOnClickListener(this);
        mFsearch.addTextChangedListener(this);
    }

    private void addInviteHeader() {
        // No parent is passed at inflation. This view becomes header 0, which showNoDataView and
        // updatePersonListView look up by index, so it has to stay the first header added.
        View inviteCode = LayoutInflater.from(this).inflate(R.layout.item_invite_code_special, null);
        mTvInviteCount = (TextView) inviteCode.findViewById(R.id.tv_time);
        TextView tvMyIncodeNum = (TextView) inviteCode.findViewById(R.id.tv_my_incode_num);
        inviteCount = (TextView) inviteCode.findViewById(R.id.invite_count);
        tvMyIncodeNum.setText(Account.getUser().myincode);
         
        // A long press copies the user's invite code to the clipboard and returns true, which
        // consumes the event.
        tvMyIncodeNum.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(Account.getUser().myincode);
                showToast("已复制到剪贴板");
                return true;
            }
        });
        // The WeChat and QQ rows share the activity's onClick, which tells them apart by view id.
        inviteCode.findViewById(R.id.layout_invite_wechat).setOnClickListener(this);
        inviteCode.findViewById(R.id.layout_invite_qq).setOnClickListener(this);
        mHeaderAdapter.addHeader(inviteCode);
    }

    @Override
    public void onItemClickListener(int position, final Person person) {
        // Only the contact's number is used; the SMS draft is the same for every contact.
        sendInviteSms(person.getNumber());
    }

    private void sendInviteSms(String number) {
        // ACTION_SENDTO with an smsto: URI opens an SMS app addressed to the number. The text goes
        // in the sms_body extra and is the same invite text used by shareInvite.
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + number));
        String msg = "使用邀请码:" + Account.getUser().myincode + "就能登录IF,快来和我视频聊天^_^!我叫:"
                + Account.getUser().username + "\nhttp://www.invite-app.example";
        intent.putExtra("sms_body", msg);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_invite_qq:
                shareInvite(SHARE_MEDIA.QQ);
                break;
            case R.id.layout_invite_wechat:
                shareInvite(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_add_friend:
                AddFriendActivityV2.jumpTo(this);
                break;
            case R.id.cancel_right:
                // Clearing the search field is all the clear button does here.
                mFsearch.setText("");
                break;
        }
    }

    public void back(View view) {
        hideKeyboard();
        onBackPressed();
    }

    private void shareInvite(SHARE_MEDIA type) {
        String shareTitle = "IF";
        String shareText = "使用邀请码:" + Account.getUser().myincode + "就能登录IF,快来和我视频聊天^_^!我叫:"
                + Account.getUser().username + "\nhttp://www.invite-app.example";
        String shareWebSite = "http://www.invite-app.example";
        // Shares the invite text with title IF and the site link. The last argument is null, and
        // umShareListener receives the outcome.
        ShareUtils.shareAction(InviteFriendActivityV2.this, type, umShareListener, shareWebSite, shareTitle, shareText, null
        );
    }

    public void hideKeyboard() {
        SystemUtils.hideKeyboardFromActivity(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void switchAdapter(RecyclerView.Adapter adapter) {
        // A grouped, linear layout is installed when there is no adapter yet or when moving to the
        // header adapter from another kind. In that case the grid decoration is removed and old
        // search results are cleared.
        if (mLvShow.getAdapter() == null || (adapter instanceof HeaderRecyclerViewAdapter && !(mLvShow.getAdapter() instanceof HeaderRecyclerViewAdapter))) {
            mLvShow.setLayoutManager(mLinearLayoutManager);
            mLvShow.removeItemDecoration(mItemDecoration);
            mSearchAdapter.clearData();
            mLvShow.invalidateItemDecorations();
            mLvShow.setAdapter(adapter);
        } else if (adapter instanceof PersonsAdapter && !(mLvShow.getAdapter() instanceof PersonsAdapter)) {
            mLvShow.setLayoutManager(mGridLayoutManager);
            mLvShow.addItemDecoration(mItemDecoration);
            mLvShow.setAdapter(adapter);
        }
    }

    @Override
    public void showNoDataView() {
        // The hint lives in header 0, the invite header, so the empty state appears above the list
        // instead of replacing it.
        TextView tvNoContact = (TextView) mHeaderAdapter.getHeaderViews().get(0).findViewById(R.id.tv_no_contact_hint);
        tvNoContact.setVisibility(View.VISIBLE);
    }

    @Override
    public void updatePersonListView(Map<String, List<Person>> datas) {
        // Keys of the map are the group names handed to FriendGroupAdapter. Setting data also
        // hides the no-contact hint shown by showNoDataView.
        mAllPersonAdapter.setData(datas);
        TextView tvNoContact = (TextView) mHeaderAdapter.getHeaderViews().get(0).findViewById(R.id.tv_no_contact_hint);
        tvNoContact.setVisibility(View.GONE);
    }

    @Override
    public void showUploadContactFaileView() {

    }

    @Override
    public void onRequestPermission() {
        InitTelTask.requestPermission(InviteFriendActivityV2.this);
    }

    @Override
    public void updateTelFriendsView(List<TelFriend> telFriends, int inviteNum) {
    }

    @Override
    public void checkToShowAlertUseContact() {
        DialogWarnUploadContactFrag.showFragment(this,getSupportFragmentManager());
    }

    /**
     * Runs on the success result for request code 800 and passes the presenter's Handler to
     * InitTelTask.getContactPerson.
     */
    @PermissionSuccess(800)
    public void onRequestSuccess() {
        InitTelTask.getContactPerson(mPresenter.getHandler());
    }

    /**
     * Failure for the same request code 800 only shows a toast; no contacts are loaded.
     */
    @PermissionFail(800)
    void onContactPermissionDenied() {
        showToast(getString(R.string.permission_contacts_neverask));
    }
}
