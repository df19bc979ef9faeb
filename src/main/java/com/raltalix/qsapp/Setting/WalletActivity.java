/*
 * Shows the user's wallet: the balance and a paged list of collect and pay records fetched from
 * the server with the session token. Each time the activity starts, page 1 is requested and
 * replaces the list. When a page holds 20 rows, the page counter advances, and scrolling to the
 * end of the list requests the next page, whose rows are appended. A page with fewer than 20 rows
 * ends paging and removes the footer. The shared map mm carries the page number, while isNext and
 * isLoading decide whether a scroll may start another request.
 */
package com.raltalix.qsapp.Setting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.Friends.utils.DialogUtil;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.Setting.Adapter.DataAdapter;
import com.raltalix.qsapp.Setting.Bean.Collectpay;
import com.raltalix.qsapp.Setting.Bean.MyWalletBean;
import com.raltalix.qsapp.Url;
import com.raltalix.qsapp.Utils.ServerUtils;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    TextView wr;
    TextView wg;
    LinearLayout wa;
    LinearLayout wl;
    ListView wlist;
    View headerV;
    View footerV;
    ScrollView mPullToRefreshView;
    /**
     * This is set in onScroll and compared with the adapter's last index to tell when the end of
     * the list is reached.
     */
    private int lastItemIndex = 0;
    List<Collectpay> collectpaylist;
    DataAdapter dataAdapter;
    /**
     * The number of the next page to request. It starts at 1 and rises only after a full page of
     * 20 rows.
     */
    int pages = 1;
    /**
     * The request body is reused for every wallet request, and only its "page" entry changes.
     */
    Map mm = new HashMap<>();
    /**
     * Becomes false once a page with fewer than 20 rows, or no rows, arrives, which stops further
     * page requests.
     */
    boolean isNext = true;
    /**
     * True while a later page request is waiting for its answer.
     */
    private boolean isLoading = false;
    TextView headerWR;
    TextView headerWG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        init();
        final ImageButton txtBaseMsg = (ImageButton) findViewById(R.id.wallet_break);

        txtBaseMsg.setFocusable(true);
        txtBaseMsg.setFocusableInTouchMode(true);
        txtBaseMsg.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        DialogUtil.getDialog(this, "");
        // Starting again resets paging, so coming back to the screen reloads from page 1 and drops
        // any appended pages.
        pages = 1;
        mm.put("page", pages);
        ServerUtils serverUtils = new ServerUtils();
        serverUtils.post(true, Url.MYWALLET + "?token=" + Constants.TOKEN, mm, new ServerUtils.ServerCallback() {
            @Override
            public void success(String data) {
                Log.i("success ", "  success     " + data);
                Gson gson = new Gson();
                MyWalletBean httpRequest = gson.fromJson(data, MyWalletBean.class);
                Log.i("success ", "  success     " + httpRequest.getErrmsg());
                DialogUtil.cancel();
                if (httpRequest.getErrno() == 0) {
                    collectpaylist = httpRequest.getData().getCollectpaylist();
                    // A full page of 20 means more may follow. pages becomes 2 after the first
                    // load, and the footer is added back if a short page had removed it.
                    if (collectpaylist.size()<20){
                        isNext=false;
                        wlist.removeFooterView(footerV);
                    }else {
                        pages++;
                        isNext=true;
                        if (wlist.getFooterViewsCount() == 0) {
                            wlist.addFooterView(footerV);
                        }
                    }
                    setData(httpRequest.getData().getBalance(), collectpaylist);
                } else {
                    show(httpRequest.getErrmsg());
                }

            }

            @Override
            public void error(String data) {
                Log.i("error ", "  error     " + data);
                show(data);
                DialogUtil.cancel();
            }
        });
    }

    /**
     * The header and footer are added once here. The header repeats the balance and getmoney
     * views, which are looked up inside the header by the same ids as in the main layout.
     */
    public void init() {
        mgTop(findViewById(R.id.wallet_title_lay));
        wr = (TextView) findViewById(R.id.wallet_remain);
        wg = (TextView) findViewById(R.id.wallet_getmoney);
        wa = (LinearLayout) findViewById(R.id.wallet_wa);
        wl = (LinearLayout) findViewById(R.id.wallet_wl);
        wlist = (ListView) findViewById(R.id.wallet_list);
        wg.setOnClickListener(this);
        headerV = LayoutInflater.from(this).inflate(R.layout.wallet_header, null);
        footerV= LayoutInflater.from(this).inflate(R.layout.wallet_footer, null);
        wlist.addHeaderView(headerV);
        wlist.addFooterView(footerV);
        headerWR = (TextView) headerV.findViewById(R.id.wallet_remain);
        headerWG = (TextView) headerV.findViewById(R.id.wallet_getmoney);

    }

    public void back(View view) {
        finish();
    }

    /**
     * The balance arrives in hundredths and is shown with two decimals, so 1234 becomes 12.34; a
     * null balance would fail on unboxing. An empty list hides the ListView and shows wa and wl.
     * Otherwise a new adapter replaces any earlier one and the scroll listener is attached, so
     * paging can only begin after a non-empty page.
     */
    public void setData(Integer balance, List<Collectpay> collectpaylist) {
        double moner = balance / 100.0;
        DecimalFormat df = new DecimalFormat("#0.00");
        wr.setText("" + df.format(moner));
        if (collectpaylist.size() != 0) {
            wa.setVisibility(View.GONE);
            wl.setVisibility(View.GONE);
            wlist.setVisibility(View.VISIBLE);
            headerWR.setText("" + df.format(moner));
            headerWG.setOnClickListener(this);
            dataAdapter = new DataAdapter(WalletActivity.this, collectpaylist);
            wlist.setAdapter(dataAdapter);
            wlist.setOnScrollListener(this);
        } else {
            wl.setVisibility(View.VISIBLE);
            wa.setVisibility(View.VISIBLE);
            wlist.setVisibility(View.GONE);

        }

    }
        /**
         * Appends the new page to the field list, points the adapter's class-level list at it, and
         * redraws. This relies on setData having created dataAdapter.
         */
        private void LoadData(List<Collectpay> collectpaylist){
        WalletActivity.this.collectpaylist.addAll(collectpaylist);
        DataAdapter.list = WalletActivity.this.collectpaylist;
        dataAdapter.notifyDataSetChanged();
        }
    /**
     * Sums each row's measured height plus the dividers between rows and sets that as the list
     * height. For example, three 100-pixel rows with a 2-pixel divider give 304.
     */
    public void setListViewHeight(ListView listView) {
        // 动态设置ListView的高度
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        Log.i("onClick", "    onClick   ");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Proceeds only when scrolling stops at the end of the list, more pages remain and no
        // request is waiting, so one scroll cannot send the same page twice.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == dataAdapter.getCount() - 1 && isNext && !isLoading) {
            Log.i("onScroll ", "   onScrollStateChanged");
            isLoading = true;
            mm.put("page", pages);
            ServerUtils serverUtils = new ServerUtils();
            serverUtils.post(true, Url.MYWALLET + "?token=" + Constants.TOKEN, mm, new ServerUtils.ServerCallback() {
                @Override
                public void success(String data) {
                    // isLoading is cleared on both success and error, so scrolling again can retry
                    // a failed request.
                    isLoading = false;
                    Log.i("success ", "  success     " + data);
                    Gson gson = new Gson();
                    MyWalletBean httpRequest = gson.fromJson(data, MyWalletBean.class);
                    Log.i("success ", "  success     " + httpRequest.getErrmsg());
                    if (httpRequest.getErrno() == 0) {
                        List<Collectpay> request= httpRequest.getData().getCollectpaylist();
                        // A missing or short page ends paging: the footer is removed and isNext is
                        // set to false.
                        if (request == null || request.size() < 20){
                            wlist.removeFooterView(footerV);
                            isNext=false;
                        }else {
                            pages++;
                            isNext=true;
                        }
                        if (request != null) {
                            LoadData(request);
                        }
                    } else {
                        show(httpRequest.getErrmsg());
                    }

                }

                @Override
                public void error(String data) {
                    isLoading = false;
                    Log.i("error ", "  error     " + data);
                    show(data);
                }
            });


        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // ListView positions count the header as 0 and the footer after the last row. With n rows
        // and the footer at n+1 as the last visible item, subtracting two gives n-1. That matches
        // the adapter's last index if it counts n rows. For example, first 15 with 6 visible gives
        // 18, which equals n-1 when n is 19.
        lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 2;
    }
}
