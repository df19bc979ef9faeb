/*
 * Serializable user metrics; lc and uid are tagged as dimension slots 9 and 10, and isLogin has no
 * slot.
 */
package com.raltalix.qsapp.statis.model;

import com.raltalix.qsapp.statis.model.annotation.IFDimension;

public class UserMetrics implements IMetrics {
    private static final long serialVersionUID = -4129354795690624316L;

    public String isLogin;
    @IFDimension(slot = 9)
    public String lc;
    @IFDimension(slot = 10)
    public String uid;
}
