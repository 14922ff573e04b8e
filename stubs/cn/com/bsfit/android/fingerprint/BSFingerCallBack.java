// Stand-in for the device-fingerprint SDK's callback (cn.com.bsfit.android.fingerprint.BSFingerCallBack).
package cn.com.bsfit.android.fingerprint;

import cn.com.bsfit.android.function.FingerPrintData;

public interface BSFingerCallBack {
    void onSuccess(FingerPrintData data);

    void onFailed(String message);
}
