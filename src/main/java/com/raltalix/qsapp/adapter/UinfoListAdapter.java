/*
 * A thin FlexibleAdapter subclass: the constructor hands the items and the listener object to
 * FlexibleAdapter unchanged.
 */
package com.raltalix.qsapp.adapter;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

/**
 * The profile's list of posts by day.
 */
public class UinfoListAdapter<T extends IFlexible> extends FlexibleAdapter<T> {

    public UinfoListAdapter(List<T> items, Object listeners) {
        super(items, listeners);
    }
}
