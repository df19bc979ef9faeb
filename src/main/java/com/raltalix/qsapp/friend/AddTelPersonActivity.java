/*
 * Shows people returned by uploading the phone's contact list, in a three-column grid with prefix
 * search. onCreate builds the adapter over mData and a ContactHandler, then loadTelPersons asks
 * InitTelTask.getPersons for contacts. The handler either asks for the contacts permission
 * (message what 3) or uploads the list it received. The upload success callback writes each
 * returned person into the local friend table through DbManager2, attaches the grid and copies
 * mData into saveData. mData is what the adapter shows, saveData keeps the full result, and the
 * search watcher refills mData from saveData.
 */
package com.raltalix.qsapp.friend;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.adapter.TelFriendListAdapterV2;
import com.raltalix.qsapp.api.task.InitTelTask;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.fragment.DialogWarnUploadContactFrag;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.TelFriend;
import com.raltalix.qsapp.permissionhelp.PermissionFail;
import com.raltalix.qsapp.permissionhelp.PermissionSuccess;
import com.raltalix.qsapp.utils.DialogUtil;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener only for cancelRight, the one view that registers this activity as
 * its click listener.
 */
@Deprecated
public class AddTelPersonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Friends currently shown in the list.
     */
    private List<TelFriend> mData = new ArrayList<>();

    /**
     * Search box; every text change goes through the watcher set up in setupSearchWatcher.
     */
    private EditText fsearch;
    private RecyclerView newList;
    private TextView texttag, tip;
    /**
     * Receives contact results from InitTelTask; it must exist before loadTelPersons and
     * onRequestSuccess pass it on.
     */
    private Handler handler;
    /**
     * Built over mData; the code changes mData in place and then calls notifyDataSetChanged, and
     * never reassigns the field.
     */
    private TelFriendListAdapterV2 telFriendListAdapter;
    /**
     * Clear-search icon; shown when a search has matches or when the upload result is empty, and
     * hidden by onClick.
     */
    private ImageView cancelRight;
    /**
     * App Indexing client, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client;
    /**
     * Full upload result and the source for search; it is filled only in the upload success
     * callback, so a search before then finds nothing.
     */
    private List<TelFriend> saveData = new ArrayList<>();

    /**
     * Takes a View so it fits the click-handler signature; it only finishes the activity.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent is delivered only while the
        // activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_add_tel_person);
        // initViews must run before setupSearchWatcher, which needs fsearch, texttag and tip to be
        // looked up.
        initViews();
        telFriendListAdapter = new TelFriendListAdapterV2(this, mData);
        setupSearchWatcher();
        // Created before loadTelPersons because getPersons is given this handler to report back
        // on.
        handler = new ContactHandler();
        // The adapter is not attached to the RecyclerView yet; that happens in the upload success
        // callback.
        loadTelPersons();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        cancelRight.setOnClickListener(this);
    }

    /**
     * Builds a new view Action on each call with the same name and URL, so the start call in
     * onStart and the end call in onStop describe the same action.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("AddTelPerson Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connect comes before start so the indexing call has a client that has begun connecting.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Ends the indexing action before disconnecting, mirroring the order used in onStart.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires afterTextChanged, which restores the full list from saveData.
        fsearch.setText("");
        cancelRight.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Expects event.data to be an index into mData, the list as currently shown, which may be a
     * filtered subset of saveData rather than the full list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent<Integer> event) {
        if (event.equals("event_position")) {// friend position
            int position = event.data;
            TelFriend friend = mData.get(position);
            // Flips the friend's isEx flag, so a second event for the same position undoes the
            // first.
            if (friend.isEx()) {
                friend.setEx(false);
            } else {
                friend.setEx(true);
            }
            // The adapter is told the selected index and then the whole list is redrawn.
            telFriendListAdapter.setSelectedPosition(event.data);
            telFriendListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The loading dialog is closed by DialogUtil.cancel in the handler's empty-list branch or in
     * the upload success and error callbacks.
     */
    private void loadTelPersons() {
        DialogUtil.getDialog(this, "加载中...");
        // The second argument is passed as true; the result comes back as a message to
        // ContactHandler.
        InitTelTask.getPersons(handler, true);
    }

    /**
     * Only finds views and sets the scroll listener; the adapter and layout manager are set later,
     * after the upload succeeds.
     */
    public void initViews() {
        fsearch = (EditText) findViewById(R.id.fsearch);
        texttag = (TextView) findViewById(R.id.list_index_tv_head);
        tip = (TextView) findViewById(R.id.tip);
        newList = (RecyclerView) findViewById(R.id.lvShow);
        cancelRight = (ImageView) findViewById(R.id.cancel_right);

        // 滚动列表时隐藏软键盘
        newList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hides the keyboard on every scroll state change, including the change back to
                // idle.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

    }

    private void setupSearchWatcher() {
        // onTextChanged stores the new text in temp before afterTextChanged reads it, which is the
        // order TextWatcher callbacks run for each edit.
        TextWatcher text = new TextWatcher() {

            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query shows the full saveData list and the header again; cancelRight is
                // left as it is here.
                if (temp.length() == 0) {
                    texttag.setVisibility(View.VISIBLE);
                    tip.setVisibility(View.GONE);
                    mData.clear();
                    mData.addAll(saveData);
                    telFriendListAdapter.notifyDataSetChanged();
                } else {
                    texttag.setVisibility(View.GONE);
                    // String concatenation turns the CharSequence into the key that search matches
                    // against.
                    search(saveData, "" + temp);
                    // For example, typing "zz" when no name or remark starts with it leaves mData
                    // empty, so the tip is shown over an empty grid.
                    if (mData.size() == 0) {
                        telFriendListAdapter.notifyDataSetChanged();
                        tip.setVisibility(View.VISIBLE);
                    } else {
                        telFriendListAdapter.notifyDataSetChanged();
                        tip.setVisibility(View.GONE);
                        cancelRight.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        fsearch.addTextChangedListener(text);
    }

    /**
     * Rebuilds mData with the entries of sdata that start with key, matched case-sensitively. If
     * an entry's remark is not null, only the remark and its pinyin form are tested; otherwise the
     * username and its pinyin form are tested. For the entry whose uid equals the signed-in
     * user's, the account username is tested first; if it matches, that entry is added and the
     * loop stops, so later entries are not checked.
     */
    public void search(List<TelFriend> sdata, String key) {
        mData.clear();
        for (TelFriend f : sdata) {
            if (f.getUid().equals(Account.getUser().uid)) {
                if (Account.getUser().username.startsWith(key)) {
                    mData.add(f);
                    break;
                }
            }
            if (f.getRemark() != null) {
                if (f.getRemark().startsWith(key) || f.getPyremark().startsWith(key)) {
                    mData.add(f);
                }
            } else {
                if (f.getUsername().startsWith(key) || f.getPyuname().startsWith(key))
                    mData.add(f);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the activity is paused.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Request code 800 pairs this with onContactPermissionDenied; once access is granted, contacts
     * are fetched again through the same handler.
     */
    @PermissionSuccess(800)
    public void onRequestSuccess() {
        InitTelTask.getContactPerson(handler);
    }

    @PermissionFail(800)
    void onContactPermissionDenied() {
        showToast(getString(R.string.permission_contacts_neverask));
    }


    /**
     * Built with the no-argument constructor on the main thread in onCreate, so handleMessage runs
     * on that thread and may update views directly.
     */
    private class ContactHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the permission is requested here, the loading dialog stays open.
            if (msg.what == 3) {
                InitTelTask.requestPermission(AddTelPersonActivity.this);
            } else {
                Bundle bundle = msg.getData();
                // Copies the serializable "data" list from the message bundle into a new list
                // before it is checked and uploaded.
                List temp = new ArrayList<>();
                temp.addAll((List) bundle.getSerializable("data"));
                if (temp.size() != 0) {
                    // Uploads the contacts; exactly one of success or error is expected to close
                    // the loading dialog.
                    InitTelTask.upload(temp, new InitTelTask.TelCallBack() {
                        private GridLayoutManager LayoutManager;

                        @Override
                        public void success(List<TelFriend> data) {
                            DialogUtil.cancel();
                            if (data != null) {
                                // Returned friends are appended, so mData and saveData both grow
                                // if this callback runs more than once.
                                mData.addAll(data);
                            }
                            // Each shown friend is saved locally as a friend with relation 0, isEx
                            // false and isfriend true. If a record with that uid already exists,
                            // only its username is refreshed before it is stored again.
                            for (TelFriend f : mData) {
                                Friend friend = new Friend();
                                friend.setUid(f.getUid());
                                friend.setEx(false);
                                friend.setHeadurl(f.getHeadurl());
                                friend.setIsfriend(true);
                                friend.setPhone(f.getPhone());
                                friend.setPyremark(f.getPyremark());
                                friend.setPyuname(f.getPyuname());
                                friend.setRelation(0);
                                friend.setStatus(f.getStatus());
                                friend.setRemark(f.getRemark());
                                friend.setUsername(f.getUsername());
                                Friend tmp = DbManager2.getInstance().getFriendByID(friend.getUid());
                                if (tmp == null) {
                                    DbManager2.getInstance().insertFriend(friend);
                                } else {
                                    tmp.setUsername(f.getUsername());
                                    DbManager2.getInstance().insertFriend(tmp);
                                }
                            }

                            // Three columns; the adapter is attached only here, so the grid stays
                            // empty until an upload succeeds.
                            LayoutManager = new GridLayoutManager(AddTelPersonActivity.this, 3);
                            newList.setLayoutManager(LayoutManager);
                            newList.setAdapter(telFriendListAdapter);
                            telFriendListAdapter.notifyDataSetChanged();
                            // saveData receives the full result, which search later filters.
                            saveData.addAll(mData);

                            if (mData.size() == 0) {
                                tip.setVisibility(View.VISIBLE);
                                cancelRight.setVisibility(View.VISIBLE);
                                texttag.setVisibility(View.GONE);
                            } else {
                                tip.setVisibility(View.GONE);
                                texttag.setVisibility(View.VISIBLE);
                            }
                            // The warning dialog is shown after every successful upload, including
                            // one that returns no people.
                            DialogWarnUploadContactFrag.showFragment(AddTelPersonActivity.this, getSupportFragmentManager());
                        }

                        @Override
                        public void error(String msg) {
                            // On error only the dialog is closed; the grid stays without an
                            // adapter.
                            DialogUtil.cancel();

                        }
                    });
                } else {
                    // An empty contact list skips the upload, closes the dialog and shows the tip.
                    DialogUtil.cancel();
                    tip.setVisibility(View.VISIBLE);
                    texttag.setVisibility(View.GONE);
                }
            }
        }
    }
}
