/*
 * Splits an Alipay result string on semicolons and keeps the braced value of each key. Empty input
 * leaves all three fields null.
 */
package com.raltalix.qsapp.model;

import android.text.TextUtils;

/**
 * An Alipay payment result, "resultStatus={9000};memo={...};result={...}": 9000 paid, 8000 still
 * being confirmed, anything else not paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, because result is also its prefix.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part);
            } else if (part.startsWith("result")) {
                result = valueOf(part);
            } else if (part.startsWith("memo")) {
                memo = valueOf(part);
            }
        }
    }

    private static String valueOf(String part) {
        // A part without "={" makes start 1, and that part, or one not ending in "}", yields an
        // empty string. "memo={ok}" gives start 6 and returns "ok".
        int start = part.indexOf("={") + 2;
        return start < 2 || !part.endsWith("}") ? "" : part.substring(start, part.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
