/*
 * Wraps the key-value map returned by Alipay's payV2 call, keeping resultStatus and result as they
 * come.
 */
package com.ds.taitiao.pay.alipay;

import java.util.Map;

/**
 * 支付宝支付结果：PayTask.payV2 返回的键值
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so getResultStatus has to be null-checked before it
        // is compared with "9000".
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /**
     * "9000" means paid.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
