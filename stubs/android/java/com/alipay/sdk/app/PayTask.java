/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served by any registry) written for
 * this app. There is no Alipay here, so every payment ends unpaid: resultStatus "6001"
 * (cancelled). Only a test can make the next payV2 answer otherwise, through setNextResultForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PayTask {

    private static final AtomicReference<String> sNextResultForTest = new AtomicReference<>();

    public PayTask(Activity activity) {
    }

    /**
     * Answers the order with keys resultStatus, result and memo. Unpaid ("6001") unless a test
     * set the status of this one call.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = sNextResultForTest.getAndSet(null);
        if (status == null) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "Alipay is not available here; the order was not paid.");
        } else {
            result.put("resultStatus", status);
            result.put("result", "");
            result.put("memo", "");
        }
        return result;
    }

    /** For tests only: the status the next payV2 call answers (once), e.g. "9000" for paid. */
    public static void setNextResultForTest(String resultStatus) {
        sNextResultForTest.set(resultStatus);
    }
}
