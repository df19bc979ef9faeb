/*
 * Shows a group's name and members, fetched from the server for the "gid" extra. From here the
 * user can rename the group, add friends, remove members (only the group's manager sees that
 * button) or leave. loadGroup fills group, and showGroup rebuilds the views from it. Clicks are
 * ignored until group is set. The rename result updates the name in place, and the member screens
 * trigger a full reload. Leaving tells the IM layer and finishes with type "exit".
 */
package com.raltalix.qsapp.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.api.task.GroupTask;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.utils.ServerUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A group's info (extra "gid"): its name and members, fetched from the server. From here the name
 * is changed, friends are added, members are removed (by the group's manager) and the group is
 * left; leaving answers the chat that opened this screen (request 5000) with type "exit".
 */
public class GroupInfoActivity extends BaseActivity {

    /**
     * Add and remove share REQUEST_MEMBERS, since both are answered the same way: by reloading the
     * group.
     */
    private static final int REQUEST_RENAME = 1;
    private static final int REQUEST_MEMBERS = 2;

    @BindView(R.id.tv_group_name) TextView mTvGroupName;
    @BindView(R.id.layout_members) LinearLayout mLayoutMembers;
    @BindView(R.id.tv_del_member) TextView mTvDelMember;

    private String gid;
    private MyGroup group;

    public static void startGroupInfoActivity(Activity activity, String gid) {
        Intent intent = new Intent(activity, GroupInfoActivity.class);
        intent.putExtra("gid", gid);
        // The caller receives the result under request code 5000, with type "exit" when the group
        // was left.
        activity.startActivityForResult(intent, 5000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        gid = getIntent().getStringExtra("gid");
        loadGroup();
    }

    private void loadGroup() {
        GroupTask.getGroupInfo(gid, new ServerUtils.ServerCallback() {
            @Override
            public void onOk(Data res) {
                // The callback's data is cast to MyGroup; showGroup then reads its name and items.
                group = (MyGroup) res.data;
                showGroup();
            }

            @Override
            public void onNotOk(int status, String msg) {
                showToast(msg);
            }

            @Override
            public void onError(String error) {
                showToast(R.string.request_failed);
            }
        });
    }

    private void showGroup() {
        mTvGroupName.setText(group.getName());
        // The member rows are rebuilt from scratch, so a reload after adding or removing shows no
        // duplicates.
        mLayoutMembers.removeAllViews();
        boolean manager = false;
        for (MyGroupOne member : group.items) {
            TextView name = new TextView(this);
            // A member's remark, when non-empty, is shown instead of the username.
            name.setText(TextUtils.isEmpty(member.getRemark()) ? member.getUsername() : member.getRemark());
            mLayoutMembers.addView(name);
            // The current user counts as manager only when the member entry with their uid has
            // ismanager "1".
            manager |= "1".equals(member.ismanager) && TextUtils.equals(member.getUid(), Account.getUser().uid);
        }
        mTvDelMember.setVisibility(manager ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.layout_group_name, R.id.tv_add_member, R.id.tv_del_member, R.id.tv_exit_group})
    public void onClick(View v) {
        // Until the first load succeeds there is no name to pass on or members to edit, so every
        // click is dropped.
        if (group == null) {
            return;
        }
        // Only the add and remove screens use this bundle; the rename screen gets its own intent
        // carrying the current name.
        Bundle extra = new Bundle();
        extra.putString("gid", gid);
        switch (v.getId()) {
            case R.id.layout_group_name:
                Intent rename = new Intent(this, UpdateGroupNameActivity.class);
                rename.putExtra("gid", gid);
                rename.putExtra("newname", group.getName());
                startActivityForResult(rename, REQUEST_RENAME);
                break;
            case R.id.tv_add_member:
                HuluNavigator.navToAddGroupMember(this, extra, REQUEST_MEMBERS);
                break;
            case R.id.tv_del_member:
                HuluNavigator.navToDeleteGroupMember(this, extra, REQUEST_MEMBERS);
                break;
            case R.id.tv_exit_group:
                exitGroup();
                break;
        }
    }

    private void exitGroup() {
        GroupTask.exitGroup(gid, new AbstractSafeCallback<Data<MyGroup, Object>>(this) {
            @Override
            public void onSafeResponse(Call<Data<MyGroup, Object>> call, Response<Data<MyGroup, Object>> response) {
                if (!response.body().isOk()) {
                    showToast(response.body().errmsg);
                    return;
                }
                // The IM layer is told only after the server accepts; Long.parseLong throws if gid
                // is not a number.
                MsgManager.getInstance().exitGroup(Long.parseLong(gid));
                setResult(RESULT_OK, new Intent().putExtra("type", "exit"));
                finish();
            }

            @Override
            public void onSafeFailure(Call<Data<MyGroup, Object>> call, Throwable t) {
                showToast(R.string.request_failed);
            }
        });
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not RESULT_OK, such as backing out, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_RENAME) {
            // The new name comes back in the "name" extra and is applied locally without asking
            // the server again.
            group.name = data.getStringExtra("name");
            mTvGroupName.setText(group.name);
        } else if (requestCode == REQUEST_MEMBERS) {
            loadGroup();
        }
    }
}
