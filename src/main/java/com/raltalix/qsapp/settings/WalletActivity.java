/*
 * Shows the wallet balance, a paged list of Collectpay records and a withdraw button. loadWallet
 * fetches page 1 on every onStart and after a successful withdrawal, and setData fills the balance
 * texts and a new DataAdapter. The scroll callbacks append further pages to the same list. page,
 * hasMore and loading are shared by both fetch paths, and a page with fewer than 20 records ends
 * paging and removes the footer.
 */
package com.raltalix.qsapp.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.fragment.BindAliFrag;
import com.raltalix.qsapp.fragment.WithDrawResultFrag;
import com.raltalix.qsapp.model.Collectpay;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.settings.adapter.DataAdapter;
import com.raltalix.qsapp.utils.NetMonitor;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class WalletActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private static final String TAG = "WalletActivity";
    public static final int REQUEST_WITH_DRAW = 4452;

    TextView remainText, getMoneyButton, headerRemainText, emptyText;
    LinearLayout emptyLayout;
    ListView listView;

    View headerView, footerView;
    DataAdapter adapter;

    /**
     * Balance from the last successful load in hundredths (setData divides by 100); passed to the
     * withdrawal screen.
     */
    Integer balance;

    /**
     * Next page for scroll loading; loadWallet resets it to 1, then sets 2 after a full first
     * page.
     */
    int page = 1;
    List<Collectpay> collectList;
    Map params = new HashMap();
    /**
     * hasMore stops scroll loading after a short page; loading blocks a second request while one
     * is in flight.
     */
    boolean hasMore = true;
    boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        init();
    }


    @Override
    protected void onStart() {
        super.onStart();
        loadWallet();
    }

    /**
     * Restarts from page 1 and replaces the list, so it also acts as a refresh. A page shorter
     * than 20 is treated as the last. Otherwise the next page is 2, and the footer is added back
     * if an earlier short page removed it.
     */
    private void loadWallet() {
        page = 1;
        params.put("page", page);

        ServiceManager.redPacketService.myWallet(page).enqueue(new AbstractSafeCallback<Data<com.raltalix.qsapp.model.Data, Object>>() {
            @Override
            public void onSafeResponse(Call<Data<com.raltalix.qsapp.model.Data, Object>> call, Response<Data<com.raltalix.qsapp.model.Data, Object>> response) {
                if (response.body().isOk()) {
                    com.raltalix.qsapp.model.Data data = response.body().data;

                    collectList = data.collectpaylist;
                    if (collectList.size() < 20) {
                        hasMore = false;
                        listView.removeFooterView(footerView);
                    } else {
                        page = 2;
                        hasMore = true;
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(footerView);
                        }
                    }
                    balance = data.balance;
                    setData(data.balance, collectList);
                    // The withdraw button appears only after a successful load, so balance is set
                    // before onWithdrawClick reads it.
                    getMoneyButton.setVisibility(View.VISIBLE);
                } else {
                    showToast(response.body().errmsg);
                }
            }

            @Override
            public void onSafeFailure(Call<Data<com.raltalix.qsapp.model.Data, Object>> call, Throwable t) {
                showToast("获取数据失败，请稍后重试");
            }
        });
    }

    public void init() {
        remainText = (TextView) findViewById(R.id.wallet_remain);
        getMoneyButton = (TextView) findViewById(R.id.wallet_getmoney);
        emptyText = (TextView) findViewById(R.id.wallet_wa);
        emptyLayout = (LinearLayout) findViewById(R.id.wallet_wl);
        listView = (ListView) findViewById(R.id.wallet_list);

        getMoneyButton.setOnClickListener(this);

        // Header and footer are added before setData sets any adapter. headerRemainText is then
        // found inside the header, which reuses the wallet_remain id.
        headerView = LayoutInflater.from(this).inflate(R.layout.wallet_header, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.wallet_footer, null);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        headerRemainText = (TextView) headerView.findViewById(R.id.wallet_remain);
    }


    public void back(View v) {
        onBackPressed();
    }


    /**
     * balance is in hundredths: 1234 becomes 12.34 and 5 becomes 0.05 under "#0.00". With records,
     * the list replaces the empty views, gets a new adapter and a scroll listener. With none, only
     * the empty views show, and this call sets up no scroll loading.
     */
    public void setData(Integer balance, List<Collectpay> collectpaylist) {
        double amount = (double) balance / 100;
        DecimalFormat df = new DecimalFormat("#0.00");

        remainText.setText(df.format(amount) + "");

        if (collectpaylist.size() != 0) {  //有收款通知
            emptyText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            headerRemainText.setText(df.format(amount) + "元");
            adapter = new DataAdapter(this, collectpaylist);
            listView.setAdapter(adapter);

            listView.setOnScrollListener(this);

        } else {  //没有收款通知

            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);

            listView.setVisibility(View.GONE);


        }
    }


    /**
     * collectList is the list handed to the adapter in setData, so adding to it and pointing
     * DataAdapter.list at it keeps the adapter in step before the redraw.
     */
    private void appendCollects(List<Collectpay> list) {
        collectList.addAll(list);
        DataAdapter.list = collectList;
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_getmoney:
                if (NetMonitor.hasNetwork(this)) {
                    onWithdrawClick();
                } else {
                    showToast(R.string.scan_no_net_hint);
                }
                break;
        }
    }

    /**
     * When isbindalipay is not 1, fetches a sign string and opens BindAliFrag with it. Otherwise
     * it opens the withdrawal screen with the balance and expects a result on REQUEST_WITH_DRAW.
     */
    private void onWithdrawClick() {
        final Bundle bundle = new Bundle();
        if (Account.getUser().isbindalipay != 1) {
            ServiceManager.redPacketService.bindAlipayAccount().enqueue(new AbstractSafeCallback<Data<com.raltalix.qsapp.model.Data, Object>>() {
                @Override
                public void onSafeResponse(Call<Data<com.raltalix.qsapp.model.Data, Object>> call, Response<Data<com.raltalix.qsapp.model.Data, Object>> response) {
                    if (response.body().isOk()) {
                        com.raltalix.qsapp.model.Data data = response.body().data;
                        bundle.putString("key_ali_pay_sign", data.alipaysign);
                        BindAliFrag.newInstance(bundle).show(WalletActivity.this, getSupportFragmentManager(), "BindAli");
                    } else {
                        showToast(R.string.wallet_bind_alipay_falied);
                    }
                }

                @Override
                public void onSafeFailure(Call<Data<com.raltalix.qsapp.model.Data, Object>> call, Throwable t) {
                    showToast(R.string.wallet_bind_alipay_falied);
                }
            });

        } else {
            bundle.putString("key_frag_type", "withDraw");
            //wallet amount
            bundle.putInt("key_wallet_amount", balance);
            HuluNavigator.navToWallet(WalletActivity.this, bundle, REQUEST_WITH_DRAW);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_WITH_DRAW:
                if (resultCode == RESULT_OK) {
                    showFragment(WithDrawResultFrag.newInstance(data.getExtras()), "withDrawResultFrag");
                    loadWallet();
                }
                break;
        }
    }

    private int lastItemIndex = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == SCROLL_STATE_IDLE && lastItemIndex == (adapter.getCount() - 1)) {
            if (hasMore && !loading) {
                loading = true;
                params.put("page", page);

                ServiceManager.redPacketService.myWallet(page).enqueue(new AbstractSafeCallback<Data<com.raltalix.qsapp.model.Data, Object>>() {
                    @Override
                    public void onSafeResponse(Call<Data<com.raltalix.qsapp.model.Data, Object>> call, Response<Data<com.raltalix.qsapp.model.Data, Object>> response) {
                        loading = false;
                        Data<com.raltalix.qsapp.model.Data, Object> resp = response.body();

                        if (resp.isOk()) {
                            com.raltalix.qsapp.model.Data list = resp.data;
                            List<Collectpay> collectList = list.collectpaylist;
                            // A null or short page ends paging; a full page advances page for the
                            // next scroll.
                            if (collectList == null || collectList.size() < 20) {
                                listView.removeFooterView(footerView);
                                hasMore = false;
                            } else {
                                page = page + 1;
                                hasMore = true;
                            }
                            if (collectList != null) {
                                appendCollects(collectList);
                            }
                        } else {
                            showToast(resp.errmsg);
                        }
                    }

                    @Override
                    public void onSafeFailure(Call<Data<com.raltalix.qsapp.model.Data, Object>> call, Throwable t) {
                        loading = false;
                        showToast(t.getMessage());

                    }
                });
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 2;
    }


}
