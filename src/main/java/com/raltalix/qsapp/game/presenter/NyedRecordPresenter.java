/*
 * Pages through the user's game records from gameService.records and keeps every page received so
 * far in mRecords. refresh sets the type, empties the list and loads mFirstPage with the caller's
 * message. loadMore asks for the page after the last one that arrived, reuses that type and sends
 * no message. Each successful reply replaces mData, which backs getAmount and getTotalMoney. The
 * view then gets the whole list again as a copy, or the empty view if nothing has arrived yet.
 */
package com.raltalix.qsapp.game.presenter;

import android.support.annotation.NonNull;

import com.raltalix.qsapp.model.game.NyedData;
import com.raltalix.qsapp.model.game.NyedFriend;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.presenter.base.AbstractPresenter;
import com.raltalix.qsapp.presenter.base.PresenterView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * My game records: the totals, the money just put in, and the game videos that took red packets
 * from my money, a page at a time from firstPage.
 */
public class NyedRecordPresenter extends AbstractPresenter<NyedRecordPresenter.NyedRecordView> {

    public interface NyedRecordView extends PresenterView<NyedRecordPresenter> {
        void showNoDataView();

        void updateRecordsView(List<NyedFriend> friends);

        void initNyedDetilView(NyedData<List<NyedFriend>> data);
    }

    private final int mFirstPage;
    private final List<NyedFriend> mRecords = new ArrayList<>();
    /**
     * The last page that arrived, not the last one asked for. It starts at 0, so a loadMore before
     * any refresh asks for page 1 with type 0.
     */
    private int mPage;
    private int mType;
    private boolean mLoading;
    private boolean mHasMore;
    private int mAmount;
    private NyedData<List<NyedFriend>> mData;

    public NyedRecordPresenter(NyedRecordView view, int firstPage) {
        super(view);
        mFirstPage = firstPage;
    }

    /**
     * The money just put in (fen), shown with the totals.
     */
    public void udpateAmount(int money) {
        mAmount = money;
    }

    /**
     * Loads the first page again; type and extraMsg tell the server of the money just put in.
     */
    public void refresh(int type, String extraMsg) {
        mType = type;
        mRecords.clear();
        load(mFirstPage, extraMsg);
    }

    public void loadMore() {
        load(mPage + 1, null);
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    /**
     * The red packets taken, which can go to the wallet (fen).
     */
    public int getAmount() {
        return mData == null ? 0 : mData.rpTotal;
    }

    /**
     * The money put in (fen).
     */
    public int getTotalMoney() {
        return mData == null ? 0 : mData.tmoney;
    }

    private void load(final int page, String msg) {
        // load does not refuse a second call while one is in flight; isLoading and hasMore are
        // exposed so the caller can decide.
        mLoading = true;
        ServiceManager.gameService.records(mType, msg, page).enqueue(new HuluCallback<HuluResponse<NyedData<List<NyedFriend>>>>(this) {
            @Override
            protected void onOk(Call<HuluResponse<NyedData<List<NyedFriend>>>> call, @NonNull Response<HuluResponse<NyedData<List<NyedFriend>>>> response) {
                mLoading = false;
                NyedData<List<NyedFriend>> data = response.body().data;
                // The amount from udpateAmount overwrites whatever the reply held, before the view
                // or the getters see it.
                data.amount = mAmount;
                mData = data;
                mPage = page;
                // An empty page ends the paging. With firstPage 1, if page 1 brings 10 records and
                // page 2 brings none, mHasMore becomes false, mPage becomes 2 and the view is sent
                // the same 10 again.
                mHasMore = data.items != null && !data.items.isEmpty();
                if (page == mFirstPage) {
                    getView().initNyedDetilView(data);
                }
                if (mHasMore) {
                    mRecords.addAll(data.items);
                }
                if (mRecords.isEmpty()) {
                    getView().showNoDataView();
                } else {
                    getView().updateRecordsView(new ArrayList<>(mRecords));
                }
            }

            @Override
            protected void onNotOk(Call<HuluResponse<NyedData<List<NyedFriend>>>> call, Response<HuluResponse<NyedData<List<NyedFriend>>>> response) {
                // On failure only the flag is reset; mPage, mData and the records stay as they
                // were, so after a failed refresh the list is left empty.
                mLoading = false;
                showFailedHint(response);
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<NyedData<List<NyedFriend>>>> call, Throwable t) {
                mLoading = false;
                showFailedHint(t);
            }
        });
    }
}
