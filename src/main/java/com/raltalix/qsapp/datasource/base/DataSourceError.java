/*
 * Describes a data-source failure as a numeric code, an optional message and an optional tag
 * object. When no message was given, the tag's type decides where getErrorMsg finds the text.
 */
package com.raltalix.qsapp.datasource.base;

import android.text.TextUtils;

import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.network.response.HuluResponse;

public class DataSourceError<T> {

    /**
     * Constructors without a code parameter leave this at -1, so errors built from only a
     * Throwable, a response or a message report -1.
     */
    private int mCode = -1;
    private String mErrorMsg;
    private T mTag;

    public DataSourceError() {

    }

    public DataSourceError(int code) {
        this.mCode = code;
    }

    public DataSourceError(int code, String errorMsg) {
        this.mCode = code;
        this.mErrorMsg = errorMsg;
    }

    public DataSourceError(int code, String errorMsg, T tag) {
        this.mCode = code;
        this.mErrorMsg = errorMsg;
        this.mTag = tag;
    }

    public DataSourceError(T tag) {
        this.mTag = tag;
    }

    public DataSourceError(String errorMsg, T tag) {
        this.mErrorMsg = errorMsg;
        this.mTag = tag;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * A non-empty explicit message wins; otherwise the tag is tried as Throwable, then Data, then
     * HuluResponse. For example, new DataSourceError<>(exception) returns exception.getMessage(),
     * while a tag of any other type yields the stored message, which may be null.
     */
    public String getErrorMsg() {
        if (!TextUtils.isEmpty(mErrorMsg)) return mErrorMsg;
        else if (mTag != null && mTag instanceof Throwable) {
            Throwable throwable = (Throwable) mTag;
            return throwable.getMessage();
        } else if (mTag != null && mTag instanceof Data) {
            Data data = (Data) mTag;
            return data.errmsg;
        } else if( mTag != null && mTag instanceof HuluResponse){
            HuluResponse response = (HuluResponse) mTag;
            return response.errmsg;
        } else {
            return mErrorMsg;
        }
    }

    public T getTag() {
        return mTag;
    }

}
