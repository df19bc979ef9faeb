/*
 * Shows a list of records in a RecyclerView. Its NyedRecordsAdapter is wrapped in a
 * HeaderRecyclerViewAdapter that carries an inflated summary header, and NyedRecordPresenter fills
 * both through the NyedRecordView callbacks. onCreate and onActivityResult each read a recharge
 * money and pay type from an intent, pass them to the presenter through udpateAmount and refresh,
 * and remember the money; finish later reports that money back to the caller. When scrolling stops
 * on the last item, the next page is requested. Header and list clicks open the wallet, recharge
 * and friend-sending screens.
 */
package com.raltalix.qsapp.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.HeaderRecyclerViewAdapter;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.friend.SendFriendActivityV2;
import com.raltalix.qsapp.game.adapter.NyedRecordsAdapter;
import com.raltalix.qsapp.game.presenter.NyedRecordPresenter;
import com.raltalix.qsapp.model.game.NyedData;
import com.raltalix.qsapp.model.game.NyedFriend;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NyedRecordActivity extends BaseActivity<NyedRecordPresenter> implements View.OnClickListener, NyedRecordPresenter.NyedRecordView {
    /**
     * Request code used by jumpTo; the caller receives the result that setResultAndFinish sets.
     */
    public final static int REQUEST_CODE = 0x1004;

    public static void jumpTo(Activity activity) {
        Intent intent = new Intent(activity, NyedRecordActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.blank_hint_layout) RelativeLayout mBlankHintLayout;
    @BindView(R.id.tv_drawmoney) TextView mTvDrawMoney;

    private LinearLayoutManager mLayoutManager;
    private NyedRecordsAdapter mAdapter;
    private HeaderRecyclerViewAdapter mHeaderAdapter;
    private TextView mTvInfo, mTvHint, mTvMoney, mTvNotify;
    private LinearLayout llText1, llText2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nyed_record);
        mPresenter = new NyedRecordPresenter(this,1);
        // The view callbacks below write into the adapter and header views, so these are created
        // before the presenter is started.
        initRecyclerView();
        // Registered here and unregistered in onDestroy, so onEvent receives events only while the
        // activity exists.
        EventBus.getDefault().register(this);
        mPresenter.start();
        /** 获取充值金额*/
        Intent intent = getIntent();
        // A missing extra gives 0, and setResultAndFinish then reports RESULT_CANCELED unless a
        // later recharge result changes it.
        money = intent.getIntExtra("key_recharge_money", 0);
        int payType = intent.getIntExtra("key_pay_type",1);
        String extraMsg = intent.getStringExtra("key_red_extra_msg");
        // Pay type 0 maps to refresh type 1. Any other value maps to 0, including the default 1
        // used when the extra is missing.
        int type = 0;
        if(payType == 0) {
            type=1;
        } else {
            type=0;
        }
        mPresenter.udpateAmount(money);
        mPresenter.refresh(type,extraMsg);

    }

    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(mLayoutManager);
        mAdapter = new NyedRecordsAdapter();
        // The record adapter is wrapped so the header added in initHeaderView sits above the
        // records, which is why notifications go to mHeaderAdapter.
        mHeaderAdapter = new HeaderRecyclerViewAdapter(mAdapter);
        mRvList.setAdapter(mHeaderAdapter);
        initHeaderView();
        initListeners();
    }

    private void initListeners() {
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Paging happens only once scrolling stops. If no load is running, more pages
                    // exist and the last visible position equals the layout manager's item count
                    // minus one, the next page is loaded. Example: with an item count of 21,
                    // position 20 must be visible.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 停止
                        if(!mPresenter.isLoading() && mPresenter.hasMore()) {
                            int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                            if (lastVisibleItemPosition == mLayoutManager.getItemCount() - 1) {
                                mPresenter.loadMore();
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
        // The draw-money text is handled in this activity's onClick.
        mTvDrawMoney.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent commonEvent) {
        if (commonEvent.equals("event_update_users")) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    private void initHeaderView() {
        // Inflated without a parent. Its summary views are kept in fields so initNyedDetilView can
        // update them later.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_become_riche, null);
        mTvInfo = (TextView) headerView.findViewById(R.id.tv_info);
        mTvMoney = (TextView) headerView.findViewById(R.id.tv_money);
        mTvHint = (TextView) headerView.findViewById(R.id.tv_hint);
        llText1 = (LinearLayout)headerView.findViewById(R.id.ll_text1);
        llText2 = (LinearLayout)headerView.findViewById(R.id.ll_text2);
        mTvNotify = (TextView) headerView.findViewById(R.id.tv_notify);
        // The recharge entry and the notify text both go to this activity's onClick.
        headerView.findViewById(R.id.ll_go_putmoeny).setOnClickListener(this);
        mTvNotify.setOnClickListener(this);
        mHeaderAdapter.addHeader(headerView);
    }

    @OnClick(R.id.iv_back)
    public void onBack(View v) {
        finish();
    }

    /**
     * Last recharge amount received by intent; a non-zero value makes finish return RESULT_OK
     * carrying it.
     */
    private int money = 0;

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        // Only a successful result with data updates the amount and reloads; other results leave
        // money and the list unchanged. requestCode is not checked, so any result carrying these
        // extras is treated the same way.
        if(resultCode == Activity.RESULT_OK && data != null) {
            int type = 0;
            money = data.getIntExtra("key_recharge_money", 0);
            int payType = data.getIntExtra("key_pay_type",1);
            String extraMsg = data.getStringExtra("key_red_extra_msg");
            if(payType == 0) {
                type=1;
            } else {
                type=0;
            }
            mPresenter.udpateAmount(money);
            mPresenter.refresh(type,extraMsg);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showNoDataView() {
        mBlankHintLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateRecordsView(List<NyedFriend> friends) {
        // Hides the empty hint shown by showNoDataView once records arrive. The whole header
        // adapter is notified because its positions include the header.
        if(mBlankHintLayout.getVisibility() == View.VISIBLE) {
            mBlankHintLayout.setVisibility(View.GONE);
        }
        mAdapter.setData(friends);
        mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public void initNyedDetilView(NyedData<List<NyedFriend>> data) {

        // The totals line appears when either total is positive and is hidden when both are zero
        // or below.
        if(data.tmoney > 0 || data.rpTotal > 0) {
            mTvInfo.setText("我共塞了"+ data.getTmoney() +"元，累计领到"+data.getRpTotal()+"元现金红包");
            mTvInfo.setVisibility(View.VISIBLE);
        } else {
            mTvInfo.setVisibility(View.GONE);
        }
        float displayAmount = data.getDisplayAmount();
        // A positive display amount shows the amount, the hint and the notify link, and hides the
        // two text rows with INVISIBLE, which keeps their space. Otherwise the reverse happens,
        // with the notify link set to GONE.
        if(displayAmount > 0) {
            if(data.cashToMinute > 0) {
                // Minutes are capped at 60, so a cashToMinute of 90 shows 60 and 15 shows 15.
                mTvHint.setText("本次成功减少了游戏等待时间"+Math.min(60, data.cashToMinute)+"分钟");
            } else {
                mTvHint.setText("");
            }
            mTvMoney.setText(displayAmount + "元");
            mTvMoney.setVisibility(View.VISIBLE);
            mTvHint.setVisibility(View.VISIBLE);
            llText1.setVisibility(View.INVISIBLE);
            llText2.setVisibility(View.INVISIBLE);
            mTvNotify.setVisibility(View.VISIBLE);
        } else {
            mTvMoney.setVisibility(View.INVISIBLE);
            mTvHint.setVisibility(View.INVISIBLE);
            llText1.setVisibility(View.VISIBLE);
            llText2.setVisibility(View.VISIBLE);
            mTvNotify.setVisibility(View.GONE);
        }

    }

    @Override
    public void finish() {
        // The result is set before super.finish so it reaches the caller; this covers every
        // finish, including the one from onBack.
        setResultAndFinish();
        super.finish();
    }

    private void setResultAndFinish() {
        // Example: after a recharge result of 50 the caller gets RESULT_OK with key_recharge_money
        // 50. If money is still 0 it gets RESULT_CANCELED.
        if(money != 0) {
            Intent intent = new Intent();
            intent.putExtra("key_recharge_money", money);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_drawmoney:
                // Each target screen receives a value read from the presenter at click time.
                GoinWalletActivity.jumpTo(this, mPresenter.getAmount());
                break;
            case R.id.ll_go_putmoeny:
                NyedRechargeActivity.jumpTo(this, mPresenter.getTotalMoney());
                break;
            case R.id.tv_notify:
                SendFriendActivityV2.jumpTo(this,true, mPresenter.getTotalMoney());
                break;
        }
    }
}
