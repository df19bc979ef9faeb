/*
 * Backs a friend-settings screen. It loads the friend's record from the local database, shows the
 * remark or nickname, and handles taps on the rename, delete, block and report rows. Delete and
 * block open the same confirmation dialog, which is told apart by the isDel flag and reports back
 * through del or lahei. setInfo writes into the text views that init looks up, so it depends on
 * init having run.
 */
package com.raltalix.qsapp.ucenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.fragment.DialogForDelFriendFrag;
import com.raltalix.qsapp.friend.viewmodel.BaseActivityView;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.ucenter.UpdateFriendNameActivity;
import com.raltalix.qsapp.utils.NetUtils;

@Deprecated
public class SetFriendInfoView extends BaseActivityView implements DialogForDelFriendFrag.hideInfoListener {

    private TextView username;
    private TextView mask;
    private TextView beizhu;
    private boolean isDel;
    private Friend friend;


    public SetFriendInfoView(BaseActivity context, Friend friend) {
        super(context, R.layout.activity_set_friend_info);
        // Only the uid of the passed friend is used; the stored record replaces the object for all
        // later reads.
        this.friend = DbManager2.getInstance().getFriendByID(friend.getUid());
    }

    @Override
    public void init() {
        TextView del = (TextView) rootView.findViewById(R.id.del);
        username = (TextView) rootView.findViewById(R.id.username);
        mask = (TextView) rootView.findViewById(R.id.mask);
        beizhu = (TextView) rootView.findViewById(R.id.beizhu);

        LinearLayout setName = (LinearLayout) rootView.findViewById(R.id.set_name);
        LinearLayout add_hei = (LinearLayout) rootView.findViewById(R.id.add_hei);

        LinearLayout jubao = (LinearLayout) rootView.findViewById(R.id.jubao);
        // All four rows go to onClick, which switches on the view id.
        del.setOnClickListener(this);
        setName.setOnClickListener(this);
        add_hei.setOnClickListener(this);
        jubao.setOnClickListener(this);
    }

    public void setInfo() {
        // Reloads from the database so that a remark changed in the rename screen shows when this
        // is called again.
        friend = DbManager2.getInstance().getFriendByID(friend.getUid());
        // A null or empty remark falls back to the username.
        if (friend.getRemark() != null && !"".equals(friend.getRemark())) {
            beizhu.setText("" + friend.getRemark());

        } else {
            beizhu.setText("" + friend.getUsername());
        }
        username.setText("昵称:  " + friend.getUsername());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_name:
                context.startActivity(new Intent(context, UpdateFriendNameActivity.class).putExtra("friend", friend));
                break;
            case R.id.del:
                // A friend with usertype 1 can be neither deleted nor blocked; a toast is shown
                // and no dialog opens.
                if(friend.usertype == 1) {
                    context.showToast("小秘书不可以被删除哦");
                    return;

                }
                // isDel true asks the shared dialog to delete. The block row below sends false
                // with the same uid and dialog tag.
                isDel = true;
                Bundle bundledel = new Bundle();
                bundledel.putBoolean("isDel", isDel);
                bundledel.putString("uid", friend.getUid());
                DialogForDelFriendFrag dialogFragmentdel = DialogForDelFriendFrag.newInstance(bundledel);
                dialogFragmentdel.setHidelistener(this);
                dialogFragmentdel.show(context, context.getSupportFragmentManager(), "chatDialog");
                break;
            case R.id.add_hei:
                if(friend.usertype == 1) {
                    context.showToast("小秘书不可以被拉黑哦");
                    return;

                }
                isDel = false;
                Bundle bundle = new Bundle();
                bundle.putBoolean("isDel", isDel);
                bundle.putString("uid", friend.getUid());
                DialogForDelFriendFrag dialogFragment = DialogForDelFriendFrag.newInstance(bundle);
                dialogFragment.setHidelistener(this);
                dialogFragment.show(context, context.getSupportFragmentManager(), "chatDialog");
                break;
            case R.id.jubao:
                // Report sends no request here; it only shows a hint, chosen by whether the
                // network is available.
                if (NetUtils.isAvailable(context)) {
                    context.showToast(R.string.fc_video_report_hint);
                } else {
                    context.showToast(R.string.scan_no_net_hint);
                }

                break;

        }
    }

    @Override
    public void del() {
        context.showToast("删除成功");
        context.onBackPressed();
    }

    @Override
    public void lahei() {
        context.showToast("拉黑成功");
    }
}
