/*
 * A RecyclerView adapter that keeps the caller's list itself, not a copy. Changes made to that
 * list show up only after refreshData, which just redraws.
 */
package com.raltalix.qsapp;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list of items: setData hands the list in and redraws.
 */
public abstract class BaseAdapter2<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected List<T> dataList;

    public void setData(List<T> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public T getData(int position) {
        // An out-of-range position or an unset list gives null instead of throwing; for example,
        // position 3 of a 3-item list gives null.
        return dataList == null || position < 0 || position >= dataList.size() ? null : dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
