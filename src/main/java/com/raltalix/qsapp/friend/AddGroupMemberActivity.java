/*
 * Lets the user pick friends who are not yet members of the group named by the "gid" extra, then
 * adds them. loadFriends keeps the friends with no stored membership, sorts them by name into
 * candidates, and showCandidates filters them by the search text into shown. While doing so it
 * fills two static index lists that the side bar and floating letter read. The selection is a flag
 * on each Friend, toggled by row taps. addMembers sends the picked uids, then saves each member
 * locally, tells the IM layer and returns RESULT_OK.
 */
package com.raltalix.qsapp.friend;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.Friends.utils.ListContantsUtil;
import com.raltalix.qsapp.Friends.view.MySideBar;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.api.task.GroupTask;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.friend.adapter.AddGroupMemberListAdapter;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.convertor.GMemberConvertor;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.utils.NameComparator;
import com.raltalix.qsapp.utils.Pinyin4j;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds friends to a group (extra "gid"): the friends who are not members yet, A to Z with a side
 * bar and a floating letter. The picked ones are added at the server, then to the stored members
 * and the IM's group.
 */
public class AddGroupMemberActivity extends BaseActivity implements MySideBar.OnTouchingLetterChangedListener {

    private String gid;
    private ListView lvShow;
    private View headLayout;
    private TextView head;
    private MySideBar sideBar;
    private LinearLayout parentSend;
    private TextView tipcount;
    private EditText fsearch;
    /**
     * Friends outside the group, in sorted order. Their isEx flag is the selection, so no separate
     * selected list is kept.
     */
    private final List<Friend> candidates = new ArrayList<>();
    /**
     * The adapter is handed this same list, so it is cleared and refilled in place, never
     * replaced.
     */
    private final List<Friend> shown = new ArrayList<>();
    private AddGroupMemberListAdapter adapter;
    /**
     * Set from outside through setFirstVisiablePosition; configHeadView compares it with the
     * list's current first visible row.
     */
    private int firstVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_member);
        gid = getIntent().getStringExtra("gid");
        lvShow = (ListView) findViewById(R.id.lvShow);
        headLayout = findViewById(R.id.head_hint_layout);
        head = (TextView) findViewById(R.id.list_index_tv_head);
        sideBar = (MySideBar) findViewById(R.id.myView);
        parentSend = (LinearLayout) findViewById(R.id.parent_send);
        tipcount = (TextView) findViewById(R.id.tipcount);
        fsearch = (EditText) findViewById(R.id.fsearch);

        adapter = new AddGroupMemberListAdapter(this, sideBar, shown, headLayout, fsearch);
        lvShow.setAdapter(adapter);
        // The adapter also listens to scrolling, which lets it drive the floating letter through
        // this activity's public head-view methods.
        lvShow.setOnScrollListener(adapter);
        sideBar.setOnTouchingLetterChangedListener(this);
        lvShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to lvShow, so the row position indexes shown directly.
                Friend friend = shown.get(position);
                friend.setEx(!friend.isEx());
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                updateSelectedView();
            }
        });
        fsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters from the full candidate list; a cleared box shows all
                // candidates again.
                showCandidates(s.toString().trim());
            }
        });
        tipcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMembers();
            }
        });
        loadFriends();
    }

    public void back(View view) {
        finish();
    }

    /**
     * The friends who are not in the group yet, by the pinyin of their names.
     */
    private void loadFriends() {
        FriendDataSource.getInstance().getMyFriendList(new HuluDataSourceCallback<List<Friend>>(this) {
            @Override
            protected void onSafeSuccess(List<Friend> friends) {
                // Membership is read from local storage and matched by uid. With no stored
                // members, every friend becomes a candidate.
                List<MyGroupOne> members = DbManager2.getInstance().getGroupMemberByGID(gid);
                for (Friend friend : friends) {
                    boolean member = false;
                    for (MyGroupOne one : members) {
                        // The OR keeps the flag true once any member matches; the loop does not
                        // stop early.
                        member |= TextUtils.equals(one.getUid(), friend.getUid());
                    }
                    if (!member) {
                        // Each candidate starts unselected, whatever flag the Friend object
                        // carried before.
                        friend.setEx(false);
                        candidates.add(friend);
                    }
                }
                NameComparator<Friend> comparator = new NameComparator<>(new NameComparator.NameCompartorCall<Friend>() {
                    @Override
                    public String getName(Friend friend) {
                        return friend.getDisplayName();
                    }
                });
                Collections.sort(candidates, comparator);
                comparator.relase();
                // Applies whatever was typed before the list arrived, so that text is not ignored.
                showCandidates(fsearch.getText().toString().trim());
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showToast(R.string.request_failed);
            }
        });
    }

    /**
     * Shows the candidates whose name holds the key, and indexes the shown rows by letter.
     */
    private void showCandidates(String key) {
        shown.clear();
        // Both lists are static and parallel: AbcList2 holds each section letter once, and
        // indexPositionList2 holds the shown row where that letter first appears. For pinyin "AN",
        // "BAI", "BO" they become [A, B] and [0, 1].
        ListContantsUtil.AbcList2.clear();
        ListContantsUtil.indexPositionList2.clear();
        for (Friend friend : candidates) {
            // The search is a case-sensitive substring match on the display name, not on its
            // pinyin.
            if (!TextUtils.isEmpty(key) && !friend.getDisplayName().contains(key)) {
                continue;
            }
            String pinyin = Pinyin4j.getStringPinYin(friend.getDisplayName()).toUpperCase(Locale.CHINA);
            // A name whose pinyin does not start with A to Z falls under "#".
            String letter = pinyin.matches("[A-Z].*") ? pinyin.substring(0, 1) : "#";
            if (!ListContantsUtil.AbcList2.contains(letter)) {
                ListContantsUtil.AbcList2.add(letter);
                ListContantsUtil.indexPositionList2.add(shown.size());
            }
            shown.add(friend);
        }
        sideBar.setIndexList(ListContantsUtil.AbcList2, null);
        adapter.notifyDataSetChanged();
    }

    /**
     * Scans candidates rather than shown, so friends picked and then hidden by the search stay
     * picked.
     */
    private List<Friend> selected() {
        List<Friend> list = new ArrayList<>();
        for (Friend friend : candidates) {
            if (friend.isEx()) {
                list.add(friend);
            }
        }
        return list;
    }

    private void updateSelectedView() {
        parentSend.removeAllViews();
        List<Friend> picked = selected();
        for (Friend friend : picked) {
            TextView name = new TextView(this);
            // Every name after the first gets a leading ", ", so the names read as one
            // comma-separated line.
            name.setText(parentSend.getChildCount() > 0 ? ", " + friend.getDisplayName() : friend.getDisplayName());
            parentSend.addView(name);
        }
        // The add button shows only while something is picked, and its label carries the count.
        tipcount.setVisibility(picked.isEmpty() ? View.GONE : View.VISIBLE);
        tipcount.setText("添加 (" + picked.size() + ")");
    }

    private void addMembers() {
        final List<Friend> picked = selected();
        // A tap with nothing picked sends no request.
        if (picked.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Friend friend : picked) {
            // The uids are joined with commas and no trailing separator, e.g. "12,34".
            sb.append(sb.length() > 0 ? "," : "").append(friend.getUid());
        }
        final String uids = sb.toString();
        GroupTask.addGroupMember(uids, gid, new AbstractSafeCallback<Data<Data, Object>>(this) {
            @Override
            public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                if (!response.body().isOk()) {
                    showToast(response.body().errmsg);
                    return;
                }
                // Local storage and the IM group are changed only after the server accepts.
                // Long.parseLong below throws if gid is not a number.
                for (Friend friend : picked) {
                    MyGroupOne member = new GMemberConvertor().convert(friend);
                    member.setGid(gid);
                    DbManager2.getInstance().insertGroupMember(member);
                }
                MsgManager.getInstance().addGroupMembers(Long.parseLong(gid), uids);
                // RESULT_OK is what makes the calling group screen reload its members.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                showToast(R.string.request_failed);
            }
        });
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // A letter with no shown rows returns -1 and is ignored.
        int section = ListContantsUtil.AbcList2.indexOf(letter);
        if (section >= 0) {
            lvShow.setSelection(ListContantsUtil.indexPositionList2.get(section));
            setHeadView(0, letter);
        }
    }

    /**
     * While the next section's first row (its top at offset) pushes under the floating letter of
     * the given height, the letter of the section before it moves up with it.
     */
    public void configHeadView(int offset, int height, int section) {
        // Near the top (offset up to 4) after the first visible row has changed, the letter of the
        // current section snaps to offset 0. Otherwise the previous section's letter is moved up
        // by the part already covered. With height 40 and offset 15 it sits at -25.
        if (offset <= 4 && firstVisiblePosition != lvShow.getFirstVisiblePosition()) {
            setHeadView(0, ListContantsUtil.AbcList2.get(section));
        } else if (section > 0) {
            setHeadView(offset - height, ListContantsUtil.AbcList2.get(section - 1));
        }
    }

    public void setHeadView(int offset, String letter) {
        head.setText(letter);
        // A negative translation slides the letter up and partly out of view.
        headLayout.setTranslationY(offset);
        setHeadViewVisibility(View.VISIBLE);
    }

    public void setFirstVisiablePosition(int position) {
        firstVisiblePosition = position;
    }

    public void setHeadViewVisibility(int visibility) {
        headLayout.setVisibility(visibility);
    }
}
