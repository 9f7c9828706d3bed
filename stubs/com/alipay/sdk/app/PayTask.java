/*
 * STAND-IN for the Alipay SDK's PayTask, which is not available to this build. Payment is a
 * billing service and is not rebuilt here: every payment ends unpaid, reported as cancelled by the
 * user (resultStatus "6001"), and no money moves.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * @param orderInfo      the order string (ignored)
     * @param showPayLoading whether the SDK would show its own progress (ignored)
     * @return keys "resultStatus", "result" and "memo"; always unpaid
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未支付");
        return result;
    }
}
