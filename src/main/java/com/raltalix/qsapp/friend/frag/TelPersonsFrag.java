/*
 * Builds one vertical list of phone contacts for inviting friends. Its header area holds a nested
 * three-column grid of TelFriend entries with its own title, then a title text, and below them the
 * Person groups that arrive as a map. TelPersonPresenter drives both parts through
 * updatePersonListView and updateTelFriendsView, and can ask for the contacts permission or a
 * warning dialog. Tapping a contact opens an SMS invitation, while add, accept and two-way actions
 * in the grid go to the presenter and are then reported to the host activity through BackValue.
 */
package com.raltalix.qsapp.friend.frag;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.adapter.HeaderRecyclerViewAdapter;
import com.raltalix.qsapp.adapter.PersonsAdapter;
import com.raltalix.qsapp.adapter.TelFriendListAdapterV2;
import com.raltalix.qsapp.api.task.InitTelTask;
import com.raltalix.qsapp.fragment.DialogWarnUploadContactFrag;
import com.raltalix.qsapp.friend.adapter.FriendGroupAdapter;
import com.raltalix.qsapp.model.friends.Person;
import com.raltalix.qsapp.model.friends.TelFriend;
import com.raltalix.qsapp.permissionhelp.PermissionFail;
import com.raltalix.qsapp.permissionhelp.PermissionSuccess;
import com.raltalix.qsapp.presenter.TelPersonPresenter;
import com.raltalix.qsapp.utils.DisplayUtils;
import com.raltalix.qsapp.view.utility.GridSpacingItemDecoration;

import java.util.List;
import java.util.Map;

public class TelPersonsFrag extends BaseFragment<TelPersonPresenter> implements PersonsAdapter.OnItemClickListener,
        TelFriendListAdapterV2.TelFriendCallback, TelPersonPresenter.TelPersonView {

    public static final int CHANNEL_TEL_PERSON = 0;

    @BindView(R.id.lvShow)
    RecyclerView mLvShow;
    @BindView(R.id.no_data) TextView mNoData;

    private HeaderRecyclerViewAdapter mHeaderAdapter;
    HeaderRecyclerViewAdapter ifFriendHeaderAdapter;
    private FriendGroupAdapter mTelAdapter; // 短信邀请TA
    private RecyclerView mIfFriendRecView; // 列表容器
    private TelFriendListAdapterV2 mIfFriendAdapter; // TA们都在玩IF
    BackValue callback;

    /**
     * Host activities must implement this interface, because onAttach casts the activity to it and
     * any other activity throws ClassCastException.
     */
    public static interface BackValue {
        public void SendValue(boolean flg);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        callback = (BackValue) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;

    }

    public static TelPersonsFrag getInstance() {
        TelPersonsFrag frag = new TelPersonsFrag();
        return frag;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        // mPresenter is not assigned here but is used by start() below, so it must be set by then;
        // both lists are built before start() so that early results have views to fill.
        new TelPersonPresenter(this);
        setUpContactList();
        mPresenter.start();
    }

    private void setUpContactList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLvShow.setLayoutManager(mLayoutManager);
        int spacing = DisplayUtils.dip2px(getActivity(), 10);


        // 创建短信邀请TA
        mTelAdapter = new FriendGroupAdapter(getActivity(), spacing, new FriendGroupAdapter.FriendGroupAdapterCallback() {
            @Override
            public BaseAdapter2 getFriendAdapter() {

                PersonsAdapter adapter = new PersonsAdapter(getActivity());
                adapter.setListener(TelPersonsFrag.this);
                return adapter;
            }

        });


        // 将短信邀请TA这列表头
        mHeaderAdapter = new HeaderRecyclerViewAdapter(mTelAdapter);

        // 创建TA们都在玩IF
        setUpIfFriendList();

        mHeaderAdapter.addHeader(createHeaderText("短信邀请Ta"));
        mLvShow.setAdapter(mHeaderAdapter);
    }

    private void setUpIfFriendList() {
        mIfFriendAdapter = new TelFriendListAdapterV2(getActivity());
        // 将列表头放入列表容器
        ifFriendHeaderAdapter = new HeaderRecyclerViewAdapter(mIfFriendAdapter);
        ifFriendHeaderAdapter.addHeader(createHeaderText("TA们都在玩IF"));

        mIfFriendRecView = new RecyclerView(getActivity());
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(),3);
        mIfFriendRecView.setLayoutManager(mLayoutManager);
        int spacing = DisplayUtils.dip2px(getActivity(),10);
        mIfFriendRecView.addItemDecoration(new GridSpacingItemDecoration(3, spacing, false));
        // Header rows fill all 3 columns and friends take one column each, so the grid shows its
        // title across the top and then three friends per row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = ifFriendHeaderAdapter.getItemViewType(position);
                return HeaderRecyclerViewAdapter.isHeaderView(itemType) ? 3 : 1;
            }
        });
        mIfFriendRecView.setAdapter(ifFriendHeaderAdapter);

        // 将放置列表头的列表作为大列表总列表头
        mHeaderAdapter.addHeader(mIfFriendRecView);
    }

    /**
     * The margins of 30 are in pixels and the text size 14 is in sp; RecyclerView.LayoutParams is
     * used because the view becomes a child of a RecyclerView.
     */
    private TextView createHeaderText(String text) {
        TextView headerView = new TextView(getActivity());
        headerView.setTextSize(14);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 30;
        params.topMargin = 30;
        headerView.setLayoutParams(params);
        headerView.setTextColor(getResources().getColor(R.color.base_black));
        headerView.setText(text);
        return headerView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_friends;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    @Override
    public String getPage() {
        return null;
    }

    @Override
    public void showNoDataView() {
        mNoData.setVisibility(View.VISIBLE);
        mLvShow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void updatePersonListView(Map<String, List<Person>> map) {
        // The update is skipped when the fragment is not added to an activity, so a late result
        // does not touch its views.
        if (isAdded()) {
            mNoData.setVisibility(View.INVISIBLE);
            mLvShow.setVisibility(View.VISIBLE);

            mTelAdapter.setData(map);
        }
    }

    @Override
    public void showUploadContactFaileView() {

    }

    @Override
    public void onRequestPermission() {
        InitTelTask.requestPermission(this);
    }

    @Override
    public void updateTelFriendsView(List<TelFriend> list, int position) {
        if (mIfFriendRecView.getVisibility() != View.VISIBLE) {
            mIfFriendRecView.setVisibility(View.VISIBLE);
        }

        // A negative position delivers a complete list and registers this fragment as listener
        // again; otherwise only one entry is refreshed, and positions at or past the adapter's
        // count are ignored.
        if (position < 0) {
            mIfFriendAdapter.setData(list);
            mIfFriendAdapter.setListener(this);
        } else {
            if (position >= mIfFriendAdapter.getItemCount()) return;
            mIfFriendAdapter.notifyItemChanged(ifFriendHeaderAdapter.getHeaderSize() + position);
        }
    }

    @Override
    public void checkToShowAlertUseContact() {
        DialogWarnUploadContactFrag.showFragment(this, getChildFragmentManager());
    }

    /**
     * Marked for request code 800; once the permission is granted, contact persons are requested
     * from the presenter.
     */
    @PermissionSuccess(800)
    public void onRequestSuccess() {
        mPresenter.getContactPerson();
    }

    @PermissionFail(800)
    void showContactsPermissionDenied() {
        showToast(getString(R.string.permission_contacts_neverask));
    }

    @Override
    public void onItemClickListener(int position, Person person) {
        sendInviteSms(person.getNumber());
    }

    /**
     * ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number, and sms_body
     * prefills the invitation with the current user's invite code and username, so
     * Account.getUser() must not be null here.
     */
    private void sendInviteSms(String number) {
        Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        String smsBody = "使用邀请码:" + Account.getUser().myincode + "就能登录IF,快来和我视频聊天^_^!我叫:" + Account.getUser().username+"\nhttp://www.invite-app.example";
        it.putExtra("sms_body", smsBody);
        startActivity(it);
    }

    @Override
    public void addFriends(TelFriend friend, int position) {

        // Each grid action hands the friend and its row to the presenter, then reports true to the
        // host activity.
        mPresenter.addFriend(friend, position);
        callback.SendValue(true);
    }

    @Override
    public void waitForMe(TelFriend friend, int position) {

        mPresenter.agreeFriendreq(friend, position);
        callback.SendValue(true);
    }

    @Override
    public void changOneWayToTwoWay(TelFriend friend, int postion) {

        mPresenter.changOneWayToTwoWay(friend, postion);
        callback.SendValue(true);
    }

    @Override
    public void invite(TelFriend friend, int position) {

    }
}
