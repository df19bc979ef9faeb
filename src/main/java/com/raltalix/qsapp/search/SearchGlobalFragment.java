/*
 * Shows the single user found for the text in a search box, and lets the user act on their
 * relationship with that user. Each text change runs searchUser. A result is stored in friend,
 * drawn as avatar and name, saved to the local friend database, and shown as a status label or
 * icon by updateStatusView. A tap on the status label dispatches on friend's status to add, accept
 * or change a one-way relation, and each of these redraws the status when it succeeds. friend is
 * shared state that only a successful search replaces; the avatar and status clicks read it.
 */
package com.raltalix.qsapp.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import com.bumptech.glide.Glide;
import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.ItemData;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.utils.DialogUtil;
import com.raltalix.qsapp.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class SearchGlobalFragment extends BaseFragment implements TextWatcher {

    /**
     * The bound view fields are assigned by SearchGlobalFragment_ViewBinding and set back to null
     * on unbind, which is why the search callback checks them for null before use.
     */
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search_clear)
    View clearBtn;

    @BindView(R.id.root_item)
    View friendView;
    @BindView(R.id.iv_avatar)
    ImageView avatarView;
    @BindView(R.id.n_name)
    TextView nameView;

    @BindView(R.id.ttag)
    TextView statusTv;
    @BindView(R.id.iv_status)
    View statusIv;


    /**
     * Last user returned by a non-empty search result; addFriend also updates its status so that
     * later taps dispatch on the new value.
     */
    Friend friend;

    /**
     * The arguments must hold a "search" string, which onInflated puts in the search box.
     */
    public static SearchGlobalFragment newInstance(Bundle data) {
        SearchGlobalFragment fragment = new SearchGlobalFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {

        // The watcher is registered before setText, so setting the initial text already fires
        // afterTextChanged and a search.
        etSearch.addTextChangedListener(this);
        etSearch.setText(getArguments().getString("search"));
        // Puts the cursor after the prefilled text.
        etSearch.setSelection(etSearch.getText().toString().length());
        // Shown unconditionally; the searchUser call below hides it again when the initial text is
        // empty.
        clearBtn.setVisibility(View.VISIBLE);
        searchUser(etSearch.getText().toString());

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_search_global;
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

    /**
     * One handler for the five views wired in the binding class. Cancel sets RESULT_OK before
     * going back, while back does not set a result.
     */
    @OnClick({R.id.iv_back, R.id.iv_avatar, R.id.tv_search_cancel, R.id.ttag, R.id.iv_search_clear})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                getActivity().onBackPressed();
                break;
            case R.id.iv_avatar:
                // Opens the profile of the user from the last successful search.
                UserProfileActivity.startUserProfileActivity(getActivity(), friend.getUid());
                break;
            case R.id.tv_search_cancel:
                hideKeyboard();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().onBackPressed();
                break;
            case R.id.ttag:
                handleStatusAction(friend.getStatus());
                break;
            case R.id.iv_search_clear:
                // Emptying the text also fires afterTextChanged, whose empty branch in searchUser
                // hides the same two views.
                etSearch.setText("");
                friendView.setVisibility(View.INVISIBLE);
                clearBtn.setVisibility(View.INVISIBLE);
                break;
        }

    }


    /**
     * Only codes 1 (add), 2 (accept a request) and 7 (change a one-way relation to two-way)
     * trigger an action; any other code does nothing. Both 1 and 7 show the same add label in
     * updateStatusView, so the same-looking label leads to different requests.
     */
    private void handleStatusAction(int status) {
        switch (status) {
            case 1:
                addFriend();
                break;
            case 2:
                agreeFriendRequest();
                break;
            case 7:
                changeToTwoWay();
                break;
        }
    }

    /**
     * The chat name is the remark when it is non-empty, otherwise the username; for example,
     * remark "" and username "amy" give "amy". getUid must parse as a long, or Long.parseLong
     * throws NumberFormatException.
     */
    private void saveChatSession(Friend mFriend, boolean changeStatus) {
        if (mFriend != null) {
            Bundle bundle = new Bundle();
            bundle.putShort("key_chat_type", (short) 1);
            bundle.putLong("key_chat_id", Long.parseLong(mFriend.getUid()));
            String remark = mFriend.getRemark();
            String nickNameStr = (TextUtils.isEmpty(remark)) ? mFriend.getUsername() : remark;
            bundle.putString("key_chat_name", nickNameStr);
            bundle.putString("key_chat_avatar", mFriend.getHeadurl());
            bundle.putString("key_frag_type", "chatFrag");
            if (changeStatus) {
                // Writes relation 4, the same code that updateStatusView draws as the icon only.
                DbManager2.getInstance().updateFriendRelation2(friend.getUid() + "", 4);
            }
        }

    }

    /**
     * Sends a friend request for the current result. On success it posts an add-friend event
     * carrying the uid, copies the returned status into friend, redraws the status, and then reads
     * the local record.
     */
    private void addFriend() {
        FriendDataSource.getInstance().addfriend(friend.getUid(), new HuluDataSourceCallback() {
            @Override
            protected void onSafeSuccess(Object data) {
                // The cast relies on the data source delivering an ItemData<Friend> for this call.
                onAddFriendSuccess((ItemData<Friend>) data);
            }

            @Override
            protected void onSafeFaile(DataSourceError dataSourceError) {
                // On failure a toast is shown and friend and the status view stay unchanged.
                ToastUtils.showToast("操作失败，请检查你的网络设置");
            }

            protected void onAddFriendSuccess(ItemData<Friend> data) {
                DialogUtil.cancel();
                hideKeyboard();
                EventBus.getDefault().post(new CommonEvent<String>("event_add_friend_success", friend.getUid()));
                // Keeping friend.status in step means the next tap on the label dispatches on the
                // server's new status.
                friend.status = data.status;
                updateStatusView(data.status);
                Friend mFriend = FriendDataSource.getInstance().getFriendInfoForDB(friend.getUid());
                if (mFriend != null) {
                    saveChatSession(mFriend, false);
                }
            }

        });
    }

    /**
     * Accepts the pending request from the current result, passing 1 with the uid. On success it
     * swaps the label for the icon directly and, through saveChatSession, sets the local relation
     * to 4.
     */
    private void agreeFriendRequest() {
        FriendDataSource.getInstance().agreefriendreq(friend.getUid(), 1, new HuluDataSourceCallback() {
            @Override
            protected void onSafeSuccess(Object data) {
                onAgreeSuccess((Friend) data);
            }

            @Override
            protected void onSafeFaile(DataSourceError dataSourceError) {
                ToastUtils.showToast("操作失败，请检查你的网络设置");
            }

            // The parameter shadows the field, so the field is referenced as
            // SearchGlobalFragment.this.friend.
            protected void onAgreeSuccess(Friend friend) {
                statusTv.setVisibility(View.GONE);
                statusIv.setVisibility(View.VISIBLE);
                hideKeyboard();
                saveChatSession(SearchGlobalFragment.this.friend, true);
            }
        });
    }

    /**
     * Calls the user service with the uid as a string and 1. Only a response whose body reports ok
     * sets the local relation to 4 and shows the icon.
     */
    private void changeToTwoWay() {
        Map<String, Object> body = new HashMap<>();
        body.put("fuid", friend.getUid() + "");
        body.put("status", 1);

        ServiceManager.userService.changOneWayToTwoWay(friend.getUid() + "", 1).enqueue(new AbstractSafeCallback<Data<Data, Object>>() {
            @Override
            public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                // A body that is not ok gets the same failure toast as a network failure, and the
                // views stay unchanged.
                if (response.body().isOk()) {
                    saveChatSession(SearchGlobalFragment.this.friend, true);
                    updateStatusView(4);
                    DialogUtil.cancel();
                } else {
                    ToastUtils.showToast("操作失败，请检查你的网络设置");
                }
            }

            @Override
            public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                ToastUtils.showToast("操作失败，请检查你的网络设置");
            }
        });

    }

    /**
     * 隐藏输入法
     */
    private void hideKeyboard() {
        // Needs the fragment attached to an activity and uses the search box's window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Each edit, including the programmatic setText calls, starts its own search request with
        // the trimmed text.
        searchUser(editable.toString().trim());
    }


    private void searchUser(String value) {
        // Empty text makes no request and hides both the clear button and the result row.
        if (!TextUtils.isEmpty(value)) {
            FriendDataSource.getInstance().searchuser(value, new HuluDataSourceCallback() {

                @Override
                protected void onSafeSuccess(Object data) {
                    onSearchSuccess((Friend) data);
                }

                @Override
                protected void onSafeFaile(DataSourceError dataSourceError) {
                    ToastUtils.showToast("搜索失败，请检查你的网络设置");
                }

                protected void onSearchSuccess(Friend data) {
                    // A null result or one with an empty uid counts as no match: the row is hidden
                    // and friend keeps its previous value.
                    if (data != null && !TextUtils.isEmpty(data.uid)) {
                        friend = data;
                        // The callback can arrive after the views were unbound, so each view is
                        // checked before use.
                        if (friendView != null) {
                            friendView.setVisibility(View.VISIBLE);
                        }
                        if (clearBtn != null) {
                            clearBtn.setVisibility(View.VISIBLE);
                        }
                        if (avatarView != null) {
                            // Loads the avatar URL with a 1000 ms cross-fade.
                            Glide.with(avatarView.getContext()).load(data.getHeadurl()).crossFade(1000).into(avatarView);
                        }
                        if (nameView != null) {
                            nameView.setText(data.username);
                        }
                        // A user who is not yet stored is inserted as returned. A stored user
                        // keeps its local fields and takes only the fresh username before being
                        // written back through insertFriend.
                        Friend tempFriend = DbManager2.getInstance().getFriendByID(data.getUid());
                        if (tempFriend == null) {
                            DbManager2.getInstance().insertFriend(data);
                        } else {
                            tempFriend.setUsername(data.getUsername());
                            DbManager2.getInstance().insertFriend(tempFriend);
                        }
                        if (statusTv != null && statusIv != null) {
                            updateStatusView(data.status);
                        }
                    } else {
                        if (friendView != null) {
                            friendView.setVisibility(View.INVISIBLE);
                        }
                    }

                }
            });
        } else {
            clearBtn.setVisibility(View.INVISIBLE);
            friendView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps a relation code to the status controls. 1 and 7 show an add label, 2 an accept label
     * and 3 a waiting label. 4 shows only the icon, and 5 (self) and 6 (blacklist) show labels
     * that cannot be tapped. For any other code only the clickable reset runs, and the previous
     * visibility stays.
     */
    private void updateStatusView(int status) {
        // Resets clickability first, so that a label disabled by code 5 or 6 becomes tappable
        // again for the other codes.
        statusTv.setClickable(true);
        switch (status) {
            case 1:
                statusTv.setText("添加");
                statusTv.setVisibility(View.VISIBLE);
                statusIv.setVisibility(View.GONE);
                break;
            case 2:
                statusTv.setText("接受");
                statusTv.setVisibility(View.VISIBLE);
                statusIv.setVisibility(View.GONE);
                break;
            case 3:
                statusIv.setVisibility(View.GONE);
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("等待验证");
                break;
            case 4:
                statusTv.setVisibility(View.GONE);
                statusIv.setVisibility(View.VISIBLE);
                statusIv.setClickable(false);
                break;
            case 5:
                statusIv.setVisibility(View.GONE);
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("自己");
                statusTv.setClickable(false);
                break;
            case 6:
                statusIv.setVisibility(View.GONE);
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("黑名单");
                statusTv.setClickable(false);
                break;
            case 7:
                statusTv.setText("添加");
                statusTv.setVisibility(View.VISIBLE);
                statusIv.setVisibility(View.GONE);
                break;
        }
    }


}
