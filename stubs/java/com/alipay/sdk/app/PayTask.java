// Stand-in for the Alipay SDK's PayTask: a payment service. pay() records the order (lastOrder) and
// answers unpaid (the user cancelled, status 6001), unless a test's own call set another answer
// with setAnswer, e.g. "resultStatus={9000};memo={};result={...}".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
    public static volatile String lastOrder;
    private static volatile String answer = UNPAID;

    /** For tests: the answer pay() gives from now on (null restores the unpaid one). */
    public static void setAnswer(String result) {
        answer = result != null ? result : UNPAID;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once; Alipay's pay blocks and must run off the main thread.
     */
    public String pay(String orderInfo) {
        lastOrder = orderInfo;
        return answer;
    }
}
