/*
 * Search screen that filters one of three lists, chosen by the "page" argument: "chat", "friend"
 * or "contact". onInflated sets up a three-column grid, seeds the search box from the "search"
 * argument and creates only the adapter for that page. Each edit runs refreshResults, which sends
 * the lowercased, trimmed text to the matching search: SearchDBUtils for chats, an in-memory
 * filter over all friends, or a database query with a roster fallback for contacts. Adapter
 * callbacks then open a friend's profile, send friend requests through FriendDataSource and redraw
 * with the returned status, or open an SMS invite.
 */
package com.raltalix.qsapp.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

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

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 搜索Fragment
 */

public class SearchDetailFrag extends BaseFragment implements TextWatcher, ChatListAdapter.onMoreClickListener,
        TelFriendListAdapterV2.TelFriendCallback, FriendsAdapter.OnItemClickListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search_clear)
    View clearBtn;
    /**
     * Only the adapter matching page is created; the other two stay null, so every branch on page
     * must agree with onInflated.
     */
    ChatListAdapter chatAdapter;
    FriendsAdapter friendsAdapter;
    TelFriendListAdapterV2 telFriendAdapter;
    /**
     * Holds "chat", "friend" or "contact"; it is compared with equals, so a missing "page"
     * argument fails with a NullPointerException.
     */
    String page;

    /**
     * The bundle must carry "page" and "search"; the friend and contact pages also read their
     * initial list from "data".
     */
    public static SearchDetailFrag newInstance(Bundle bundle) {
        SearchDetailFrag f = new SearchDetailFrag();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        Bundle args = getArguments();

        /**
         * 设置recyclerView属性
         */
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3,
                GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(gridLayoutManager);
        // Spacing matches the grid: three columns with 10dp gaps horizontally and vertically.
        rv.addItemDecoration(new CustomItemDecoration(3,
                (int) SystemUtils.dp2px(getActivity(), 10),
                (int) SystemUtils.dp2px(getActivity(), 10)));

        etSearch.setText(args.getString("search"));
        // Puts the cursor after the seeded text so typing continues at the end.
        etSearch.setSelection(etSearch.getText().toString().length());
        clearBtn.setVisibility(View.VISIBLE);
        // The listener is added after setText, so the seeded text does not trigger
        // afterTextChanged; this is why the chat page calls refreshResults itself.
        etSearch.addTextChangedListener(this);
        page = args.getString("page");
        if (page.equals("chat")) {
            chatAdapter = new ChatListAdapter(this, true);
            rv.setAdapter(chatAdapter);
            // Same normalisation as afterTextChanged, so the first result set matches what later
            // edits would produce.
            refreshResults(etSearch.getText().toString().trim().toLowerCase());
            etSearch.setHint("搜索聊天");
        } else if (page.equals("friend")) {
            friendsAdapter = new FriendsAdapter(getActivity(), false);
            rv.setAdapter(friendsAdapter);
            // Friend and contact pages start with the whole list passed in "data"; filtering only
            // begins at the first edit of the text.
            friendsAdapter.setData((List<Friend>) args.getSerializable("data"));
            friendsAdapter.setListener(this);
            etSearch.setHint("搜索联系人");
        } else if (page.equals("contact")) {
            telFriendAdapter = new TelFriendListAdapterV2(getActivity());
            rv.setAdapter(telFriendAdapter);

            telFriendAdapter.setData((List<TelFriend>) args.getSerializable("data"));
            telFriendAdapter.setListener(this);
            etSearch.setHint("搜索通讯录");

        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_search_detail;
    }

    /**
     * Back and cancel both hide the keyboard and go back, but only cancel sets RESULT_OK first.
     */
    @OnClick({R.id.iv_back, R.id.tv_search_cancel, R.id.iv_search_clear})
    void onClick(View vw) {
        switch (vw.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                getActivity().onBackPressed();
                break;

            case R.id.tv_search_cancel:
                hideKeyboard();
                /**
                 * 设置结果为RESULT_OK后返回
                 */
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().onBackPressed();
                break;
            case R.id.iv_search_clear:
                // Setting empty text fires afterTextChanged, whose empty branch also hides the
                // list and the clear button.
                etSearch.setText("");
                rv.setVisibility(View.INVISIBLE);
                clearBtn.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Uses the search box's window token, so the field must still be bound when this is called.
     */
    private void hideKeyboard() {
        InputMethodManager inputMgr = (InputMethodManager)getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(etSearch.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public String getPage() {
        return null;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Example: typing "  Tom " searches for "tom".
     */
    @Override
    public void afterTextChanged(Editable s) {
        refreshResults(s.toString().trim().toLowerCase());
    }

    /**
     * Empty text, including input that was only spaces before trimming, hides the results and the
     * clear button instead of running a query.
     */
    private void refreshResults(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (page.equals("chat")) {
                List<UIChatlistInfo> uiChatlistInfos = SearchDBUtils.searchChat(text);
                chatAdapter.setData(uiChatlistInfos);
                chatAdapter.notifyDataSetChanged();
            } else if (page.equals("friend")) {
                List<Friend> friends = searchFriends(text);
                friendsAdapter.setData(friends);
                friendsAdapter.notifyDataSetChanged();
            } else if (page.equals("contact")) {
                List<TelFriend> telFriends = searchTelFriends(text);
                telFriendAdapter.setData(telFriends);
                telFriendAdapter.notifyDataSetChanged();
            }
            rv.setVisibility(View.VISIBLE);
            clearBtn.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.INVISIBLE);
            clearBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Friends need a non-empty username to match at all. Username and remark are matched
     * case-insensitively as substrings, and the phone only by exact equality. Example: text "138"
     * matches username "Li138", but not a phone of "13800000000". A friend with an empty username
     * is skipped even if the phone matches exactly.
     */
    private List<Friend> searchFriends(String text) {
        //遍历方式。。读取 数据库在业务层搜索
        List<Friend> friends = DbManager2.getInstance().getMyFriends();
        List<Friend> tofriends = new ArrayList<>();
        tofriends.clear();
        // The result of getMyFriends is used without a null check, so it has to be a list.
        if (!friends.isEmpty()) {
            for (int i = 0; i < friends.size(); i++) {
                Friend friend = friends.get(i);
                //用户名和备注支持模糊搜索，但手机号只支持精确搜索
                if (!TextUtils.isEmpty(friend.getUsername()) && (friend.getUsername().toLowerCase().contains(text)
                        || (!TextUtils.isEmpty(friend.getRemark()) && friend.getRemark().toLowerCase().contains(text))
                        || (!TextUtils.isEmpty(friend.getPhone()) && TextUtils.equals(friend.getPhone(), text)))) {
                    tofriends.add(friend);
                }
            }
        }
        return tofriends;
    }

    /**
     * The database result is returned if it has anything. Only when it is empty are roster entries
     * scanned and converted into TelFriend rows appended to that same list, which must therefore
     * accept additions.
     */
    private List<TelFriend> searchTelFriends(String text) {
        //在db搜索
        List<TelFriend> telFriends = DbManager2.getInstance().getInIFTelFriend(text);
        //如果db没有，直接在本地搜索
        if (telFriends.isEmpty()) {
            List<Person> persons = DbManager2.getInstance().getAllRosters();
            if (persons != null && !persons.isEmpty()) {
                for (int i = 0; i < persons.size(); i++) {
                    Person person = persons.get(i);
                    // && binds tighter than ||, so a person matches on a name substring or an
                    // exact number. Unlike searchFriends, an entry with an empty name can still
                    // match by number.
                    if (!TextUtils.isEmpty(person.getName()) && person.getName().toLowerCase().contains(text) || (!TextUtils.isEmpty(person.getNumber()) && TextUtils.equals(person.getNumber(), text))) {
                        TelFriend friend = new TelFriend();
                        friend.uid = person.getUid();
                        friend.username = person.getName();
                        friend.phone = person.getNumber();
                        /**
                         *获取姓名字段的第一个字母 换成大写，用来做导航字母功能
                         假如姓名是张，首字母取第一个拼音z
                         */
                        String[] pinyins = TextUtils.isEmpty(person.getName()) ? null
                                : PinyinHelper.toHanyuPinyinStringArray(person.getName().charAt(0));
                        // pinyin4j returns null for a character that is not Chinese. The initial
                        // then falls back to the search text's first character, which
                        // refreshResults guarantees exists. Example: name "Tom" with text "13"
                        // gives "1".
                        if (pinyins != null && pinyins.length > 0) {
                            friend.pyuname = String.valueOf(pinyins[0].toUpperCase().charAt(0));
                        } else {
                            friend.pyuname = String.valueOf(text.toUpperCase().charAt(0));
                        }
                        // Every entry built from the roster carries the same fixed status 99.
                        friend.status = 99;
                        telFriends.add(friend);
                    }
                }
            }
        }
        return telFriends;
    }

    @Override
    public void onMoreClick(Bundle bundle) {

    }

    @Override
    public UnreadInfo getUnreadInfo(long chatId) {
        return null;
    }

    @Override
    public void clearUnread(long chatId) {

    }


    @Override
    public void removeHeader() {

    }

    @Override
    public void warnNoContactPermission() {

    }

    /**
     * hasPlayed and msgType are not used; any non-null cover view is shown and loaded from
     * coverUrl, with uhead as the placeholder.
     */
    @Override
    public void updateCoverByMsgIsPlayed(boolean hasPlayed, int msgType, String coverUrl, ImageView coverView) {
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, coverUrl, coverView, R.drawable.uhead);
        }
    }

    /**
     * Only the friend page registers this listener, so the item is cast to Friend. Returning true
     * reports the click as handled.
     */
    @Override
    public boolean onItemClickListener(int position, Object item) {
        hideKeyboard();
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        intent.putExtra("uid", ((Friend) item).getUid());
        startActivity(intent);
        return true;
    }

    @Override
    public void addFriends(final TelFriend telFriend, int position) {

        // On success the status from the response is written onto the same TelFriend the adapter
        // shows, and the whole list is redrawn. The position argument is not used. On failure the
        // error is shown as a toast.
        FriendDataSource.getInstance().addfriend(telFriend.getUid(), new HuluDataSourceCallback<ItemData<Friend>>() {

            @Override
            protected void onSafeSuccess(ItemData<Friend> data) {
                updateStatus(data);
            }

            private void updateStatus(ItemData<Friend> data) {
                telFriend.status = data.status;
                telFriendAdapter.notifyDataSetChanged();
            }


            @Override
            protected void onSafeFaile(DataSourceError failue) {
                ToastUtils.showToast(String.valueOf(failue));
            }
        });
    }

    @Override
    public void waitForMe(final TelFriend telFriend, int position) {
        // Unlike addFriends, this callback is built with the fragment passed to its constructor;
        // on success the row takes the status of the returned Friend.
        FriendDataSource.getInstance().agreefriendreq(telFriend.getUid(), 1, new HuluDataSourceCallback<Friend>(this) {
            @Override
            protected void onSafeSuccess(Friend data) {
                updateStatus(data);
            }

            private void updateStatus(Friend friend) {
                telFriend.status = friend.status;
                telFriendAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onSafeFaile(DataSourceError failue) {
                ToastUtils.showToast(String.valueOf(failue));
            }
        });
    }

    @Override
    public void changOneWayToTwoWay(final TelFriend telFriend, int postion) {
        FriendDataSource.getInstance()
                .changOneWayToTwoWay(telFriend.getUid(), 1, new HuluDataSourceCallback<Object>() {
                    @Override
                    protected void onSafeSuccess(Object data) {
                        // On success the status is set to the fixed value 4 rather than taken from
                        // the response, which is typed as Object.
                        telFriend.status = 4;
                        telFriendAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onSafeFaile(DataSourceError failue) {
                        ToastUtils.showToast(String.valueOf(failue));
                    }
                });
    }

    @Override
    public void invite(TelFriend telFriend, int position) {
        hideKeyboard();
        sendInviteSms(telFriend.getPhone());
    }

    @Override
    public void notifyUserIFMatchContacts() {

    }

    @Override
    public void forceGuide() {

    }

    /**
     * ACTION_SENDTO with an smsto: URI opens a messaging app addressed to phone. The body includes
     * the current user's invite code and username, so Account.getUser() must return a user.
     */
    private void sendInviteSms(String phone) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        sendIntent.putExtra("sms_body", "使用邀请码:" + Account.getUser().myincode + "就能登录IF,快来和我视频聊天^_^!我叫:" + Account.getUser().username + "\n" + "http://www.app.example");
        startActivity(sendIntent);
    }

}
