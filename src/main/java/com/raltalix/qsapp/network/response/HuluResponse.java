/*
 * Wraps a server reply: errno starts at -1, so isOk() is false until a reply sets it to exactly 0.
 */
package com.raltalix.qsapp.network.response;

import java.io.Serializable;

public class HuluResponse<T> implements Serializable {

    private static final long serialVersionUID = -7513747290194102886L;

    public int errno = -1;
    public String errmsg;
    public T data;

    public boolean isOk(){
        return errno == 0;
    }
}
