/*
 * Runs a local search: each edit of the search box is trimmed and lowercased, then matched against
 * chats (SearchDBUtils), friends and phone contacts (DbManager2). Each group shows at most six
 * hits in a three-column grid, and groups with no hits are hidden. The "see all" links and the
 * global row open other activities with the query; the friend and contact links also pass the full
 * last result list. All of these launches use request code 1002, and an OK result from any of them
 * closes this screen as well. The contact grid's callbacks send friend requests or SMS invites and
 * update the tapped contact's status in place.
 */
package com.raltalix.qsapp.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.adapter.ChatListAdapter;
import com.raltalix.qsapp.adapter.TelFriendListAdapterV2;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.friend.adapter.FriendsAdapter;
import com.raltalix.qsapp.model.UnreadInfo;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.Person;
import com.raltalix.qsapp.model.friends.TelFriend;
import com.raltalix.qsapp.network.response.ItemData;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.SearchDBUtils;
import com.raltalix.qsapp.utils.SystemUtils;
import com.raltalix.qsapp.utils.ToastUtils;
import com.raltalix.qsapp.view.utility.CustomItemDecoration;
import com.raltalix.qsapp.view.utility.GridSpacingItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Acts as the search box's text watcher and as listener for the three adapters. Several of the
 * interface callbacks below have empty bodies or return null, so those adapter actions do nothing
 * on this screen.
 */
public class SearchFragment extends BaseFragment implements TextWatcher, ChatListAdapter.onMoreClickListener, TelFriendListAdapterV2.TelFriendCallback, FriendsAdapter.OnItemClickListener{

    @BindView(R.id.et_search) EditText etSearch;
    @BindView(R.id.layout_chat_result) View chatResult;
    @BindView(R.id.rv_chat) RecyclerView rvChat;
    @BindView(R.id.layout_friend_result) View friendResult;
    @BindView(R.id.rv_friends) RecyclerView rvFriends;
    @BindView(R.id.layout_contact_result) View contactResult;
    @BindView(R.id.rv_contact) RecyclerView rvContact;
    @BindView(R.id.layout_search_global) View layoutGlobal;
    @BindView(R.id.tv_global_name) TextView globalName;
    @BindView(R.id.iv_search_clear) View clearBtn;

    /**
     * Built in onInflated; afterTextChanged writes into them, so the text watcher is registered
     * only after all three exist.
     */
    ChatListAdapter chatAdapter;
    FriendsAdapter friendsAdapter;
    TelFriendListAdapterV2 telFriendAdapter;
    /**
     * These hold the full results of the latest non-empty query. Clearing the box leaves them
     * unchanged, so a later "see all" tap sends the previous results.
     */
    List<UIChatlistInfo> chatList = new ArrayList<>();
    List<Friend> friendList = new ArrayList<>();
    List<TelFriend> contactList = new ArrayList<>();



    /**
     * The arguments are stored on the fragment, but nothing in this class reads them.
     */
    public static SearchFragment newInstance(Bundle args){
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_search;
    }

    @Override
    protected void onInflated(View rootView, Bundle savedInstanceState) {
        // All three grids use 3 columns, so the six-item cap in showResults fills exactly two
        // rows.
        GridLayoutManager layoutManager2 = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        rvChat.setLayoutManager(layoutManager2);
        chatAdapter = new ChatListAdapter(this, true);
        rvChat.addItemDecoration(new GridSpacingItemDecoration(3, 2, false));
        rvChat.setAdapter(chatAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        rvFriends.setLayoutManager(layoutManager);
        // 10dp of spacing is converted to pixels and truncated to an int, for both the horizontal
        // and the vertical gap.
        rvFriends.addItemDecoration(new CustomItemDecoration(3, (int) SystemUtils.dp2px(getActivity(),10), (int) SystemUtils.dp2px(getActivity(),10)));
        friendsAdapter = new FriendsAdapter(getActivity(), false);
        rvFriends.setAdapter(friendsAdapter);

        GridLayoutManager layoutManager3 = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        rvContact.setLayoutManager(layoutManager3);
        rvContact.addItemDecoration(new CustomItemDecoration(3, (int) SystemUtils.dp2px(getActivity(),10), (int) SystemUtils.dp2px(getActivity(),10)));
        telFriendAdapter = new TelFriendListAdapterV2(getActivity());
        rvContact.setAdapter(telFriendAdapter);

        // Registered last, so the first keystroke finds every adapter and RecyclerView ready.
        etSearch.addTextChangedListener(this);



    }

    /**
     * 展示结果
     */
    private void showResults(boolean show, @Nullable List<UIChatlistInfo> chatList, @Nullable List<Friend> friendList, @Nullable List<TelFriend> contactList) {
        // With show false, every group, the global row and the clear button are hidden whatever
        // lists are passed. With show true, only null or empty groups are hidden, and the global
        // row and clear button appear even when all three groups are empty.
        if (show){
            if (chatList != null && !chatList.isEmpty()){
                chatResult.setVisibility(View.VISIBLE);
                // Caps the display at six. For example, nine matches gives subList(0, 6), the
                // first six, while six or fewer are passed whole.
                if (chatList.size() > 6){
                    chatAdapter.setData(chatList.subList(0, 6));
                }else{
                    chatAdapter.setData(chatList);
                }
               chatAdapter.notifyDataSetChanged();

            }else{
                chatResult.setVisibility(View.GONE);
            }

            if (friendList != null && !friendList.isEmpty()){
                friendResult.setVisibility(View.VISIBLE);
                if (friendList.size() > 6){
                    friendsAdapter.setData(friendList.subList(0, 6));

                }else{
                    friendsAdapter.setData(friendList);
                }
                friendsAdapter.notifyDataSetChanged();
                // The listener is attached only after a non-empty friend result, so item taps
                // reach onItemClickListener only from then on.
                friendsAdapter.setListener(this);
            }else{
                friendResult.setVisibility(View.GONE);
            }

            if (contactList != null && !contactList.isEmpty()){
                contactResult.setVisibility(View.VISIBLE);
                if (contactList.size() > 6){
                    telFriendAdapter.setData(contactList.subList(0, 6));
                }else {
                    telFriendAdapter.setData(contactList);
                }
                telFriendAdapter.notifyDataSetChanged();
                telFriendAdapter.setListener(this);
            }else{
                contactResult.setVisibility(View.GONE);
            }

            layoutGlobal.setVisibility(View.VISIBLE);
            clearBtn.setVisibility(View.VISIBLE);
        }else {
            chatResult.setVisibility(View.GONE);
            friendResult.setVisibility(View.GONE);
            contactResult.setVisibility(View.GONE);
            layoutGlobal.setVisibility(View.GONE);
            clearBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPage() {
        // Returns null; no page name is reported for this screen.
        return null;
    }

    /**
     * Nothing is preloaded; every query runs from afterTextChanged.
     */
    @Override
    protected void onStartLoading() {

    }

    @Override
    protected void onPrepareLoading() {

    }

    /**
     * The binding class routes clicks on all six of these ids here; the switch tells them apart by
     * view id.
     */
    @OnClick({R.id.tv_search_cancel, R.id.tv_see_all_chat, R.id.tv_see_all_contact, R.id.layout_search_global, R.id.iv_search_clear, R.id.tv_see_all_friend})
    void onClick(View v){
        switch (v.getId()){
            case R.id.tv_search_cancel:
                // The keyboard is hidden first, then the activity handles back, using the search
                // box's window token.
                hideKeyboard();
                getActivity().onBackPressed();
                break;
            case R.id.tv_see_all_chat:
                // The chat page gets only the query text, not the chat results.
                Intent intentToChat = new Intent(getActivity(), SearchDetailActivity.class);
                Bundle bundleChat = new Bundle();
                bundleChat.putString("page", "chat");
                bundleChat.putString("search", etSearch.getText().toString());
                intentToChat.putExtras(bundleChat);
                // Every launch here uses 1002; onActivityResult checks for that code to decide
                // whether to close this screen.
                startActivityForResult(intentToChat, 1002);
                break;
            case R.id.tv_see_all_contact:
                Intent intentToContact = new Intent(getActivity(), SearchDetailActivity.class);
                Bundle bundleContact = new Bundle();
                bundleContact.putString("page", "contact");
                // Sends the whole contact result, not just the six shown, along with the current
                // text.
                bundleContact.putSerializable("data", (Serializable) contactList);
                bundleContact.putString("search", etSearch.getText().toString());
                intentToContact.putExtras(bundleContact);
                startActivityForResult(intentToContact, 1002);
                break;
            case R.id.tv_see_all_friend:
                Intent intentToFriend = new Intent(getActivity(), SearchDetailActivity.class);
                Bundle bundleFriend = new Bundle();
                bundleFriend.putString("page", "friend");
                bundleFriend.putSerializable("data", (Serializable) friendList);
                bundleFriend.putString("search", etSearch.getText().toString());
                intentToFriend.putExtras(bundleFriend);
                startActivityForResult(intentToFriend, 1002);
                break;
            case R.id.layout_search_global:
                Intent intentToGlobal = new Intent(getActivity(), SearchGlobalActivity.class);
                Bundle bundleGlobal = new Bundle();
                bundleGlobal.putString("search", etSearch.getText().toString());
                intentToGlobal.putExtras(bundleGlobal);
                startActivityForResult(intentToGlobal, 1002);
                break;
            case R.id.iv_search_clear:
                // Setting empty text also runs afterTextChanged, which hides the results and sets
                // the global label to an empty string.
                etSearch.setText("");
                showResults(false, null, null, null);
                break;
        }
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The caller passes an already-lowercased query. A friend matches only if its username is
     * non-empty, and then if the username or remark contains the query, or the phone equals it
     * exactly. For example, "an" matches username "Dan", and "138" does not match phone
     * "13800000000".
     */
    private List<Friend> searchFriends(String search){
        List<Friend> friends = DbManager2.getInstance().getMyFriends();
        List<Friend> resultFriends = new ArrayList<>();
        resultFriends.clear();
        // A null or empty friend table gives an empty list, never null.
        if (friends != null && !friends.isEmpty()){
            for (int i=0; i<friends.size(); i++){
                Friend f = friends.get(i);
                if (!TextUtils.isEmpty(f.getUsername()) && (f.getUsername().toLowerCase().contains(search)
                        || !TextUtils.isEmpty(f.getRemark()) && f.getRemark().toLowerCase().contains(search)
                        || !TextUtils.isEmpty(f.getPhone()) && TextUtils.equals(f.getPhone(), search))){
                    resultFriends.add(f);
                }
            }
        }

        return resultFriends;
    }

    /**
     * Asks getInIFTelFriend first and scans the full roster only when that returns an empty list.
     * That list must be non-null and mutable, since roster matches are appended to it.
     */
    private List<TelFriend> searchContacts(String search){
        List<TelFriend> list = DbManager2.getInstance().getInIFTelFriend(search);
        if (list.isEmpty()){
            List<Person> people = DbManager2.getInstance().getAllRosters();
            if (people != null && !people.isEmpty()){
                for (int i=0; i<people.size(); i++){
                    Person p = people.get(i);
                    // Unlike searchFriends, a number match counts here without a name: either a
                    // non-empty name containing the query, or a number equal to the query.
                    if (!TextUtils.isEmpty(p.getName()) && p.getName().toLowerCase().contains(search)
                            || !TextUtils.isEmpty(p.getNumber()) && TextUtils.equals(p.getNumber(), search)){
                        TelFriend tf = new TelFriend();
                        tf.uid = p.getUid();
                        tf.username = p.getName();
                        tf.phone = p.getNumber();
                        // a contact matched only by number may have no name
                        String[] pinyin = TextUtils.isEmpty(p.getName()) ? null : PinyinHelper.toHanyuPinyinStringArray(p.getName().charAt(0));
                        if (pinyin != null && pinyin.length > 0){
                            tf.pyuname = String.valueOf(pinyin[0].toUpperCase().charAt(0));
                        }else{
                            tf.pyuname = String.valueOf(search.toUpperCase().charAt(0));
                        }
                        // Every contact built from the roster here gets status 99.
                        tf.status = 99;
                        list.add(tf);
                    }
                }
            }


        }
        // Returns the database result, extended with roster matches only if it was empty.
        return list;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means whitespace-only input counts as empty and hides everything. Lowercasing
        // lets searchFriends and searchContacts compare against lowercased names; phone numbers
        // are compared as typed.
        String search = s.toString().trim().toLowerCase();
        if (!TextUtils.isEmpty(search)){
            // All three queries run inside this callback, once per edit, and each replaces the
            // matching field.
            chatList = SearchDBUtils.searchChat(search);
            friendList = searchFriends(search);
            contactList = searchContacts(search);
            showResults(true, chatList, friendList, contactList);
        }else{
            showResults(false, null, null, null);
        }
        // The global row always shows the trimmed, lowercased query, including an empty one.
        globalName.setText(search);
    }

    @Override
    public void onMoreClick(Bundle bundle) {

    }

    /**
     * Returns null for every id.
     */
    @Override
    public UnreadInfo getUnreadInfo(long id) {
        return null;
    }

    @Override
    public void clearUnread(long id) {

    }

    @Override
    public void removeHeader() {

    }

    /**
     * Sends an add request for the contact's uid. On success the response is cast to
     * ItemData<Friend>, its status is copied onto the contact, and the whole contact grid is
     * redrawn. On failure the error's string form is shown as a toast; position is not used.
     */
    @Override
    public void addFriends(final TelFriend telFriend, int position) {
        FriendDataSource.getInstance().addfriend(telFriend.getUid(), new HuluDataSourceCallback() {
            @Override
            protected void onSafeSuccess(Object data) {
                updateFriendStatus((ItemData<Friend>)data);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                ToastUtils.showToast(error+"");
            }

            protected void updateFriendStatus(ItemData<Friend> itemData) {
                telFriend.status = itemData.status;
                telFriendAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void waitForMe(final TelFriend telFriend, int position) {
        // Accepts the contact's request with argument 1. Here the success data is cast to a plain
        // Friend, not ItemData, before its status is copied.
        FriendDataSource.getInstance().agreefriendreq(telFriend.getUid(), 1, new HuluDataSourceCallback(this) {
            @Override
            protected void onSafeSuccess(Object data) {
                updateFriendStatus((Friend) data);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                ToastUtils.showToast(error + "");
            }

            protected void updateFriendStatus(Friend friend) {
                telFriend.status = friend.status;
                telFriendAdapter.notifyDataSetChanged();
            }
        });
    }
    @Override
    public void changOneWayToTwoWay(final TelFriend telFriend, int postion) {
        // On success the status is set to 4 directly, without reading the response data.
        FriendDataSource.getInstance().changOneWayToTwoWay(telFriend.getUid(), 1, new HuluDataSourceCallback() {
            @Override
            protected void onSafeSuccess(Object data) {
                telFriend.status = 4;
                telFriendAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                ToastUtils.showToast(error + "");
            }
        });

    }

    @Override
    public void invite(TelFriend telFriend, int position) {
        hideKeyboard();
        sendInvite(telFriend.getPhone());

    }

    private void sendInvite(String phone) {
        // ACTION_SENDTO with an smsto: URI fills in the recipient, and the sms_body extra prefills
        // text built from the current account's invite code and username.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        smsIntent.putExtra("sms_body", "使用邀请码:" + Account.getUser().myincode + "就能登录IF,快来和我视频聊天^_^!我叫:" + Account.getUser().username +"\n" + "http://www.invite.example");
        startActivity(smsIntent);

    }

    @Override
    public void warnNoContactPermission() {

    }

    @Override
    public void forceGuide() {

    }

    @Override
    public boolean onItemClickListener(int pos, Object data) {
        hideKeyboard();
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        intent.putExtra("uid", ((Friend)data).getUid());
        startActivity(intent);
        return true;
    }

    @Override
    public void updateCoverByMsgIsPlayed(boolean isMyMsg, int read, String url, ImageView voiceHeadView) {
        // isMyMsg and read are ignored; when a view is given, it is made visible and the url is
        // loaded into it through ImageLoader with the uhead drawable.
        if (voiceHeadView != null){
            voiceHeadView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, url, voiceHeadView, R.drawable.uhead);
        }

    }

    @Override
    public void notifyUserIFMatchContacts() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from the activities started above closes this screen too. Other results
        // leave it open with the query and results kept.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK){
            getActivity().onBackPressed();
        }
    }
}
