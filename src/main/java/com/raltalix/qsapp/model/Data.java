package com.raltalix.qsapp.model;

import com.raltalix.qsapp.network.response.HuluResponse;

/**
 * A reply whose data may carry a second part, items; also used as a plain payload.
 */
public class Data<T, E> extends HuluResponse<T> {
    public E items;
}
