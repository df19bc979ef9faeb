/*
 * Serializable metrics holder with one network field, which is tagged as dimension slot 11.
 */
package com.raltalix.qsapp.statis.model;

import com.raltalix.qsapp.statis.model.annotation.IFDimension;

public class StateMetrics implements IMetrics {
    private static final long serialVersionUID = 4167310940686730213L;
    @IFDimension(slot = 11)
    public String network;
}
