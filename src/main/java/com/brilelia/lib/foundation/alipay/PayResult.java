/*
 * Splits the SDK's raw text on semicolons and keeps only the resultStatus value, so
 * "resultStatus={9000}" yields "9000"; memo and result are dropped, and a null text or a missing
 * key leaves the status null.
 */
package com.brilelia.lib.foundation.alipay;

/**
 * The Alipay SDK's result text, "resultStatus={9000};memo={...};result={...}", read by key.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
