/*
 * Adds a generic items field to CommonData, extended here as a raw type.
 */
package com.raltalix.qsapp.network.response;

public class ItemData<T> extends CommonData {

    public T items;
}
