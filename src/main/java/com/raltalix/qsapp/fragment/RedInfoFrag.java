/*
 * Shows the details of one red packet: the sender header, the list of people who opened it and how
 * much the current user got. onViewCreated reads the packet id, sender uid, group id and group
 * flag from the arguments. It builds a RecyclerView whose adapter is wrapped by a header adapter
 * carrying RedPacketDetailHeadView, then requests the packet from the server. On a successful
 * reply bindData marks the best opener, fills the list and updates the header; a non-OK reply or a
 * failure only shows a toast.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.adapter.HeaderRecyclerViewAdapter;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.RedPacketInfo;
import com.raltalix.qsapp.model.RedPacketReceiverInfo;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.utils.ArithUtils;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.view.RedPacketDetailHeadView;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 红包详情
 */
public class RedInfoFrag extends BaseFragment {

    protected String senderId;
    protected String redpacketid;
    protected String gid;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    /**
     * Saved in onCreateView because RedPacketRecordAdapter is built from it later in
     * onViewCreated.
     */
    LayoutInflater inflater;
    RedPacketDetailHeadView headView;
    String currentUid;
    private RedPacketRecordAdapter mAdapter;
    private HeaderRecyclerViewAdapter mHeaderAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set from the key_im_is_group argument; it decides whether a best record is marked and is
     * passed on to the header.
     */
    private boolean isGroup = false;
    private Bundle args;

    public static RedInfoFrag newInstance(Bundle bundle) {
        RedInfoFrag fragment = new RedInfoFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_red_info;
    }

    @Override
    public String getPage() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        switchFullScreen(true);
        currentUid = Account.getUser().uid;

        // The arguments are read without a null check, so the fragment must be created through
        // newInstance with a Bundle holding these keys.
        args = getArguments();
        redpacketid = args.getString("key_redpacket_id");
        senderId = args.getString("key_redpacket_sender_uid");
        gid = args.getString("key_redpacket_sender_gid");
        isGroup = args.getBoolean("key_im_is_group");

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RedPacketRecordAdapter(inflater);
        // The record adapter is wrapped so the header view can sit above the records in the same
        // list.
        mHeaderAdapter = new HeaderRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderAdapter);
        mRecyclerView.setHasFixedSize(true);

        headView = RedPacketDetailHeadView.newInstance(mRecyclerView);
        mHeaderAdapter.addHeader(headView);
        // The header first shows sender details taken straight from the arguments; the amounts
        // arrive only after loadRedPacketInfo answers.
        headView.showSenderInfo(args);

        loadRedPacketInfo(redpacketid);
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {

    }

    @Override
    protected void onPrepareLoading() {
    }

    @Override
    protected void onStartLoading() {


    }

    @OnClick({R.id.btn_close})
    public void onClick(View view) {
        getActivity().onBackPressed();
    }


    /**
     * 加载红包详情信息
     */
    private void loadRedPacketInfo(String redPacketId) {
        ServiceManager.redPacketService.getRedPacketInfo(redPacketId).enqueue(new HuluCallback<Data<Data, Object>>() {
            @Override
            protected void onOk(Call<Data<Data, Object>> call, @NonNull Response<Data<Data, Object>> response) {
                // The outer Data wraps the payload; its data field holds the inner Data that
                // carries openrecords and redpacketinfo.
                Data data = response.body().data;
                bindData(data);
            }

            @Override
            protected void onNotOk(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                showToast("红包已过期或网络异常");
            }

            @Override
            public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                showToast("红包已过期或网络异常");
            }
        });
    }

    private void bindData(Data data) {

        // Runs before the reverse below. When several records share the top amount, the flag goes
        // to the first of them in server order, which is shown last in the reversed list.
        markBestRecord(data);

        ArrayList<RedPacketReceiverInfo> openInfos = data.openrecords;
        // Reverses the server list in place, so the adapter and updateMyMoney both see the
        // reversed order.
        Collections.reverse(openInfos);
        mAdapter.setData(openInfos);

        updateMyMoney(openInfos);

        RedPacketInfo redPacketInfo = data.redpacketinfo;

        showRedPacketInfo(isGroup, redPacketInfo);
    }

    /**
     * Finds the current user's record by uid, stopping at the first match. Its money is multiplied
     * by 0.01 and passed to ArithUtils.round with 2 places, so a stored 1234 becomes 12.34. If no
     * record matches, the header gets false and an empty string.
     */
    private void updateMyMoney(ArrayList<RedPacketReceiverInfo> openInfos) {
        boolean isGet = false;
        String money = "";
        for (int i = 0; i < openInfos.size(); i++) {
            if (TextUtils.equals(openInfos.get(i).uid, currentUid)) {
                isGet = true;
                money = String.valueOf(ArithUtils.round(openInfos.get(i).money * 0.01, 2));
                break;
            }
        }
        headView.setMyMoney(isGet, money);

    }

    /**
     * 最佳记录标记
     */
    private void markBestRecord(Data data) {
        if (data == null || !isGroup) return;

        ArrayList<RedPacketReceiverInfo> openInfos = data.openrecords;
        // A packet counts as finished only when intotal equals beopens; before that no one is
        // marked.
        boolean isFinished = (data.redpacketinfo.intotal == data.redpacketinfo.beopens);
        if (isFinished) {
            ArrayList<Long> moneys = new ArrayList<>();
            for (int i = 0; i < openInfos.size(); i++) {
                moneys.add(openInfos.get(i).money);
            }
            long maxMoney = Collections.max(moneys);
            int index = 0;
            // Ties keep the lowest index: with amounts 300, 500, 500 the maximum is 500 and index
            // 1 is flagged.
            for (int i = 0; i < openInfos.size(); i++) {
                if (openInfos.get(i).money == maxMoney) {
                    index = i;
                    break;
                }
            }
            ((RedPacketReceiverInfo) data.openrecords.get(index)).isTheBest = true;
        }
    }


    private void showRedPacketInfo(boolean isGroup, RedPacketInfo redPacketInfo) {
        // The first argument tells the header whether the current user is the sender.
        headView.showGetInfo(TextUtils.equals(senderId, currentUid), isGroup, redPacketInfo);
    }

    private void loadSenderInfo(ImageView imNewAvatar, TextView tvSenderName) {
        String name = "";
        String headUrl = "";
        if (isGroup) {
            MyGroupOne myGroupOne = DbManager2.getInstance().getGMemberByID(senderId, gid);
            if (myGroupOne != null) {
                name = TextUtils.isEmpty(myGroupOne.getRemark()) ? myGroupOne.getUsername() : myGroupOne.getRemark();
                headUrl = myGroupOne.getHeadurl();
            }
        } else {
            Friend friend = DbManager2.getInstance().getFriendByID(senderId);
            if (friend != null) {
                name = TextUtils.isEmpty(friend.getRemark()) ? friend.getUsername() : friend.getRemark();
                headUrl = friend.getHeadurl();
            }
        }
        tvSenderName.setText(name + "的红包");
        ImageLoader.loadAvatar(this, headUrl, imNewAvatar);
    }
}
