// Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask): no payment is made and no server
// is reached. It answers in the SDK's result format; unpaid (6001, cancelled) unless test code has
// set it to paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: whether the next payments succeed.
     */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Blocks like the real one, so callers run it off the main thread.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
